/*
 * Loads a list of video records for the screen that asks and keeps the results in one list that
 * persists across calls. refreshList takes a request handler for pageName. It picks the request by
 * matching the caller's route path, attaches a subscriber that merges or replaces the results,
 * sets afterEnd, and only then starts the handler. getList returns the same list instance that is
 * passed to the view.
 */
package com.miritix.ppsq.media.mvp.presenter

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.contract.BasePresenterImpl
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.post.PostStateBean
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.contract.MylistContract
import com.miritix.ppsq.media.mvp.model.VideoResVo

class MyLIstPresenter : BasePresenterImpl(), MylistContract.Presenter  {

    /**
     * Only a refresh with isAdd false clears this list. Otherwise each page is appended, so 10
     * items plus a page of 10 gives 20.
     */
    val listSon = mutableListOf<VideoResVo>()

    override fun refreshList(
            view: MylistContract.View,
            isAdd: Boolean,
            pageName: String,
            stat: PostStateBean
    ) {

        val handlerSon = handler.createNetWork(pageName)
        // the request depends on the page that asks for the list
        handlerSon?.observable = when (pageName) {

            "/media/MyUploadActivity" -> MediaApiService.uploadList(stat)

            "/media/M100Activity" -> MediaApiService.m100List(stat)

            "/media/MyShearActivity" -> MediaApiService.clipList(stat)

            "/media/MyCollectActivity" -> MediaApiService.startList(stat)

            "/media/AIListFragment" -> MediaApiService.memberAiTasksList(stat)

            "/media/CoachListFragment" -> MediaApiService.teachSelectStandar(stat.pager!!)

            "/media/UnitListFragment" -> MediaApiService.teachActions(stat.pager!!)

            "/media/ERRListFragment" -> MediaApiService.teachSyMarkup()

            else -> null
        }


        handlerSon?.disposable = object :
                BaseCallSubscriber<MutableList<VideoResVo>>() {
            override fun onSuccess(rsps: BaseRsps<MutableList<VideoResVo>>?) {

                var list: MutableList<VideoResVo>? = rsps?.data

                if (!isAdd) listSon.clear()

                // A null or empty page still triggers refreshView afterwards, so on a refresh the
                // view gets back() followed by an empty list.
                if (list != null && list.isNotEmpty()) listSon.addAll(list)
                else equalToFunc(view) { it.back() }

                equalToFunc(view) { it.refreshView(listSon) }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                equalToFunc(view) { it.err() }
            }

            override fun onEnd() {
                super.onEnd()
                // afterEnd is read only when onEnd runs, which comes after its assignment below
                // and the start call.
                handlerSon?.afterEnd?.invoke()
            }
        }

        handlerSon?.afterEnd = {
            equalToFunc(view) { it.refreshOnEnd(isAdd) }
        }
        handlerSon?.start()
    }

    override fun getList(): MutableList<VideoResVo> {
        return listSon
    }


}
