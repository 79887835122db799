package com.miritix.ppsq.record.mvp.model

/**
 * Event codes must stay distinct, or two events could not be told apart. Values are not in order
 * of their meaning.
 */
object RecordConst {
    // 停止 to 播放中
    const val PAUSE_TO_PLAY = 1

    //    播放中 to 停止
    const val PLAY_TO_PAUSE = 0

    //    播放中 to 播放中 自动断线
    const val PLAY_TO_PAUSE2 = 8

    //    准备to播放中
    const val AUTO_TO_PLAY = 3

    //    播放中 to 自动
    const val PLAY_TO_AUTO = 2

    //    播放中 to error
    const val PLAY_TO_ERR = 4

    //    error to 滑动中
    const val ERR_TO_PLAY = 5

    //    停止 to 滑动中
    const val PAUSE_TO_PLAY_LOADING = 6
//    停止 to 滑动中
    const val PAUSE_TO_PLAY_LOADING2 = 7

    //    停机准备中
    const val LOCKE_READY = 9

    //    files 进入图片详情
    const val ITEM_IN = 10
    /**
     * The only negative code.
     */
    const val GET_READY = -1

    //    files ui停->播
    const val ITEM_F_T = 12
    //    files ui播->停
    const val ITEM_T_F = 11

    //    files 勾选状态
    const val ITEM_CHECK = 13
    const val ITEM_CHECK_NO = 14
    const val ITEM_OUT = 15
    const val ITEM_UP_LOAD = 16

    //播放中切换流
    const val PLAY_TO_PAUSE_ING = 21
}
