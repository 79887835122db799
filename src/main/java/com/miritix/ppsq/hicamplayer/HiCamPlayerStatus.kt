/*
 * Holds the what-codes for the player fragment's Handler messages and fixed byte sizes for frame
 * buffers.
 */
package com.miritix.ppsq.hicamplayer

object HiCamPlayerStatus {
    const val PLAYER_ASR_CHANGE = 1
    const val SEEK_BAR_SETVISIBLE = 33
    const val SEEK_BAR_REFRESH = 31
    const val UPDATE_LOADING_PERCENT = 38
    const val PLAYER_ONPAUSED = 36
    const val PLAYER_ONPLAYED = 37
    const val SEEK_BAR_DISPPEAR_TIME = 8000
    const val SEEK_BAR_DISPPEAR = 32
    const val PLAYER_START_ERR = 29
    const val PLAYER_PLAY_ERR = 30


    const val SHOW_LOADINGVIEW = 34
    const val HIDE_LOADINGVIEW = 35

    /**
     * These come to 1,048,576, 192,000 and 4,147,200 bytes.
     */
    const val MAX_VIDEO_FRAME_SIZE = 1024 * 1024
    const val MAX_AUDIO_FRAME_SIZE = 48000 * 4
    const val MAX_YUV_FRAME_SIZE = 1920 * 1080 * 2
}
