package com.miritix.ppsq.base.mqtt

import android.util.Base64

import java.util.Random

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Tool {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    /** A random string of letters and digits, length n. */
    @JvmStatic
    fun getRandomString(n: Int): String {
        val random = Random()
        return (1..n).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
    }

    /** The HMAC-SHA1 signature of text under secret, in Base64: the MQTT password. */
    @JvmStatic
    fun macSignature(text: String, secret: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA1"))
        return Base64.encodeToString(mac.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
