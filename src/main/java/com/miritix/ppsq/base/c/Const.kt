/*
 * Holds the fixed menu tables. Each IndexSonBean holds an icon, a label and one or two route
 * paths, and entries that share a first path differ only by their second.
 */
package com.miritix.ppsq.base.c

import com.miritix.ppsq.base.R
import com.miritix.ppsq.base.model.IndexSonBean

object Const {

    /**
     * Has the same four entries in the same order as INDEX_1. All of them use
     * /media/MyMediaListActivity, with the second path choosing P5, my uploads, my edits or my
     * favourites.
     */
    val MY_VIDEO_LIBRARY =
            arrayOf(
                    IndexSonBean(R.mipmap.m100, "P5", "/media/MyMediaListActivity", "/media/M100Activity")
                    ,IndexSonBean(R.mipmap.myup, "我的上传", "/media/MyMediaListActivity", "/media/MyUploadActivity")
                    ,IndexSonBean(R.mipmap.my_shear, "我的剪辑", "/media/MyMediaListActivity", "/media/MyShearActivity")
                    ,IndexSonBean(R.mipmap.my_collect, "我的收藏", "/media/MyMediaListActivity", "/media/MyCollectActivity"))

    /**
     * All four entries share /media/UnitListActivity and choose a fragment route by the second
     * path. The order differs from INDEX_2, and only this table has 缺点标记.
     */
    val LEARN_LIBRARY =
            arrayOf(
                    IndexSonBean(R.mipmap.intelligent_analysis, "智能分析", "/media/UnitListActivity", "/media/AIListFragment")
                    ,IndexSonBean(R.mipmap.contrast, "对比诊断", "/media/UnitListActivity", "/media/ContrastListFragment")
                    ,IndexSonBean(R.mipmap.err_sign, "缺点标记", "/media/UnitListActivity", "/media/ERRListFragment")
                    ,IndexSonBean(R.mipmap.unit, "单元课件", "/media/UnitListActivity", "/media/UnitListFragment"))




    /**
     * Built separately from MY_VIDEO_LIBRARY, so a change to one table doesn't carry over to the
     * other.
     */
    val INDEX_1 =
            arrayOf(
                IndexSonBean(R.mipmap.m100, "P5", "/media/MyMediaListActivity", "/media/M100Activity")
                ,IndexSonBean(R.mipmap.myup, "我的上传", "/media/MyMediaListActivity", "/media/MyUploadActivity")
                ,IndexSonBean(R.mipmap.my_shear, "我的剪辑", "/media/MyMediaListActivity", "/media/MyShearActivity")
                ,IndexSonBean(R.mipmap.my_collect, "我的收藏", "/media/MyMediaListActivity", "/media/MyCollectActivity"))


    /**
     * The first entry passes only one path, so IndexSonBean must accept a missing second path. The
     * other three match LEARN_LIBRARY entries in reverse order.
     */
    val INDEX_2 =
            arrayOf(
                IndexSonBean(R.mipmap.nine_course, "逐级教程", "/media/MyMediaListActivity")
                ,IndexSonBean(R.mipmap.unit, "单元课件", "/media/UnitListActivity", "/media/UnitListFragment")
                ,IndexSonBean(R.mipmap.contrast, "对比诊断", "/media/UnitListActivity", "/media/ContrastListFragment")
                ,IndexSonBean(R.mipmap.intelligent_analysis, "智能分析", "/media/UnitListActivity", "/media/AIListFragment"))


    /**
     * All three entries give only /media/MyMediaListActivity, so nothing in this table tells them
     * apart except the icon and the label.
     */
    val INDEX_3 =
            arrayOf(
                IndexSonBean(R.mipmap.hot_video, "热门视频", "/media/MyMediaListActivity")
                ,IndexSonBean(R.mipmap.most_comments, "评论最多", "/media/MyMediaListActivity")
                ,IndexSonBean(R.mipmap.new_up, "最新上传", "/media/MyMediaListActivity"))
}
