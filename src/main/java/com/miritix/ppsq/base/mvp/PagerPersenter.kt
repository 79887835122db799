/*
 * Keeps one PostPagerBean whose page getList resets or advances, then passes that same bean to the
 * view's refreshList through equalToFunc; pageBack steps the page back.
 */
package com.miritix.ppsq.base.mvp

import com.miritix.ppsq.base.contract.BasePresenterImpl
import com.miritix.ppsq.base.model.post.PostPagerBean

class PagerPersenter : BasePresenterImpl(), PageContract.Persenter {

    private val postBean = PostPagerBean()
    private var lastTime: Long = -1

    override fun getList(view: PageContract.View, isAdd: Boolean) {
        val nowTime = System.currentTimeMillis()
        // ignore requests made within one second of the previous one
        if(nowTime - lastTime <= 1000)
            return
        // Because lastTime starts at -1, the first call always gets through.
        lastTime = nowTime
        if (!isAdd) {
            postBean.page = 1
        }else{
            postBean.page++
        }
        equalToFunc(view) { it.refreshList(isAdd, postBean) }
    }

    override fun pageBack() {
        // Page 3 drops to 2, but a page of 2 or below is left as it is.
        if (postBean.page > 2) {
            postBean.page--
        }
    }
}
