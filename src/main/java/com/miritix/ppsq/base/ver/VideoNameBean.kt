/*
 * Holds one nullable name, which is null when constructed without arguments.
 */
package com.miritix.ppsq.base.ver

class VideoNameBean(var name: String? = null)
