package com.miritix.ppsq.base.model

/**
 * The body of /app/vli/saveMemberVideo: the uploaded object's path and the name it is listed under.
 */
class UpPhotoBean(val path: String?, val fileName: String?)
