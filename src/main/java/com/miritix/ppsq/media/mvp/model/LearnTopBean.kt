package com.miritix.ppsq.media.mvp.model

/**
 * A study-time tile of the learn tab: its label and the time learned.
 */
class LearnTopBean(var tv: String, var time: String?)
