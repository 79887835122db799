package com.miritix.ppsq.base.model

/**
 * A picked video handed to the upload page: packName is the name the user gave it, localPath the
 * file on the device.
 */
class PhotoUpBean(val packName: String?, val localPath: String?, val type: Int)
