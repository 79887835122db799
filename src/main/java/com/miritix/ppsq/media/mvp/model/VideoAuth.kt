/*
 * Groups a request id with an assumed-role user and credentials, each nullable and unset.
 */
package com.miritix.ppsq.media.mvp.model

import com.miritix.ppsq.base.model.Credentials

class VideoAuth {
    var requestId : String?            = null
    var assumedRoleUser : AssumedRoleUser?   = null
    var credentials     : Credentials?       = null
}
