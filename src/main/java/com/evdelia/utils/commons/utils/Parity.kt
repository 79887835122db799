package com.evdelia.utils.commons.utils

import com.evdelia.utils.commons.logger.Lerror

/*
 * Input checks. Each gives true when the value passes; otherwise it runs fail and gives false, so
 * checks chain with && and only the first failure is reported.
 */

/** n matches regex as a whole; a null n is checked as "". */
fun parity(n: String?, regex: String, fail: () -> Unit): Boolean =
    passOr((n ?: "").matches(Regex(regex)), fail)

/** n is neither null nor "". */
fun parityEmpty(n: String?, fail: () -> Unit): Boolean = passOr(!n.isNullOrEmpty(), fail)

/** The length of n (0 when null) is between min and max, both included. */
fun paritySize(n: String?, min: Int, max: Int, fail: () -> Unit): Boolean =
    passOr((n?.length ?: 0) in min..max, fail)

fun parityEquals(n1: String?, n2: String?, fail: () -> Unit): Boolean = passOr(n1 == n2, fail)

private fun passOr(pass: Boolean, fail: () -> Unit): Boolean {
    if (!pass) fail()
    return pass
}

/** Runs block; an exception it throws is logged and goes no further. */
fun safe(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        Lerror("safe", e)
    }
}
