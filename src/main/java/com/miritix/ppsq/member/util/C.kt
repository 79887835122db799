/*
 * Declares a C singleton that holds one empty nested object, setting.
 */
package com.miritix.ppsq.member.util

object C {
    object setting
}
