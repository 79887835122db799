/*
 * Holds a nullable Boolean isPublic, which is false unless another value is passed.
 */
package com.miritix.ppsq.base.ver

class VideoPublicBean(var isPublic: Boolean? = false)
