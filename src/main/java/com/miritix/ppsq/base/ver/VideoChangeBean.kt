/*
 * Carries one nullable, mutable Int named num and nothing else.
 */
package com.miritix.ppsq.base.ver

class VideoChangeBean(var num: Int?)
