package com.evdelia.utils.commons.basetype

import java.security.MessageDigest

object StringUtils {
    /** The MD5 of the UTF-8 bytes of str, as 32 lower-case hex digits. */
    fun str2MD5(str: String): String =
        MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }
}
