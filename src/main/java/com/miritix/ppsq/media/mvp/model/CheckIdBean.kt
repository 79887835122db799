package com.miritix.ppsq.media.mvp.model

/**
 * The reply of /app/lrr/checkUnionid; no caller reads a field of it.
 */
class CheckIdBean
