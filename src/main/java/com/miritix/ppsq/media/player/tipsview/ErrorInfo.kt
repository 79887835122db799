/*
 * Error states a tips view can show: normal, offline and two kinds of server failure.
 */
package com.miritix.ppsq.media.player.tipsview

enum class ErrorInfo {
    Normal,
    UnConnectInternet,
    ServerResponseError,
    ServerRequestError,
}
