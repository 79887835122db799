/*
 * Immutable event holding a single integer event code.
 */
package com.miritix.ppsq.member.mvp.model

data class MemberEvent(
       val event:Int
)
