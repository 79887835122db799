/*
 * Mutable holder of two nullable strings, both null until assigned.
 */
package com.miritix.ppsq.media.mvp.model

class AssumedRoleUser {
    var arn: String? = null
    var assumedRoleId: String? = null
}
