/*
 * Immutable event holding a single path string.
 */
package com.miritix.ppsq.member.mvp.model

data class UriEvent(
       val path:String
)
