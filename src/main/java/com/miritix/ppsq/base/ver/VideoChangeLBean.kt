/*
 * Holds a single mutable, nullable Int num, with no other state.
 */
package com.miritix.ppsq.base.ver

class VideoChangeLBean(var num: Int?)
