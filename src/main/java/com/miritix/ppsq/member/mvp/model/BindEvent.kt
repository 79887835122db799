/*
 * Immutable event holding a single boolean flag.
 */
package com.miritix.ppsq.member.mvp.model

data class BindEvent(
       val flag:Boolean
)
