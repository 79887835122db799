package com.miritix.ppsq.base.model

/**
 * expiration is kept as a raw string and is not parsed here.
 */
class Credentials {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var expiration: String? = null
    var securityToken: String? = null
}
