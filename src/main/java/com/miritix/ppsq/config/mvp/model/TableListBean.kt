package com.miritix.ppsq.config.mvp.model

/**
 * Event: the table list should be reloaded.
 */
class TableListBean
