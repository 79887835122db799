package com.miritix.ppsq.config.mvp.model

/**
 * @desc: 操作类型
 */

object RecordConst {
    /**
     * 暂停到播放 1
     */
    const val PAUSE_TO_PLAY = 1

    /**
     * 播放到暂停 0
     */
    const val PLAY_TO_PAUSE = 0

    /**
     * 播放到自动 2
     */
    const val PLAY_TO_AUTO = 2

    /**
     * 自动到播放 3
     */
    const val AUTO_TO_PLAY = 3

    /**
     * 播放到错误 4
     */
    const val PLAY_TO_ERR = 4

    /**
     * 错误到播放 5
     */
    const val ERR_TO_PLAY = 5

    /**
     * 提取准备命令
     */
    const val GET_READY = -1

    /**
     * 入库 10
     */
    const val ITEM_IN = 10

    /**
     * false 到 true
     */
    const val ITEM_F_T = 12

    /**
     * true 到 false
     */
    const val ITEM_T_F = 11

    /**
     * 选中 13
     */
    const val ITEM_CHECK = 13

    /**
     * 未选中 14
     */
    const val ITEM_CHECK_NO = 14

    /**
     * 出库 15
     */
     const val ITEM_OUT = 15

}
