/*
 * Couples a list view and its presenter: refreshList is handed the View it reports to through
 * refreshView, refreshOnEnd, back or err, and getList returns the presenter's VideoResVo list.
 */
package com.miritix.ppsq.media.mvp.contract

import com.miritix.ppsq.base.model.post.PostStateBean
import com.miritix.ppsq.media.mvp.model.VideoResVo

interface MylistContract {
    interface View{
        fun refreshView(list: MutableList<VideoResVo>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
    interface Presenter{
        fun refreshList(view:View, isAdd: Boolean,pageName:String,stat: PostStateBean)
        fun getList():MutableList<VideoResVo>
    }

}
