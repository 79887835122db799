/*
 * Pairs a view that refreshes from a PostPagerBean with a presenter that loads pages or steps back
 * a page.
 */
package com.miritix.ppsq.base.mvp

import com.miritix.ppsq.base.model.post.PostPagerBean

interface PageContract {

    interface View {

        fun refreshList(isAdd: Boolean, pager: PostPagerBean)
    }

    interface Persenter {

        fun getList(view: View, isAdd: Boolean)

        fun pageBack()
    }
}
