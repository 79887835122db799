/*
 * Lets the user name a chosen video before upload, with a horizontal indicator listing three
 * steps. The video path arrives as a sticky LocalMedia event, which is received while the fragment
 * is started and is then removed from the bus. Tapping next posts a PhotoBean with that path and
 * the typed name. If the box is empty, it uses the timestamped default shown as the hint instead.
 * It then resets the box for another entry. The back and to_next_f buttons just finish the
 * activity.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoUp

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.model.PhotoBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.member.mvp.ui.adapter.MemberIndicatorAdapter
import com.luck.picture.lib.entity.LocalMedia

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/PhotoChangeNameFragment")
class PhotoChangeNameFragment : BaseFragment() {

    private var indicator_list: RecyclerView? = null
    private var adapter: MemberIndicatorAdapter? = null
    /**
     * Step labels for the indicator, rebuilt on every onViewCreated.
     */
    private val indicatorList = mutableListOf<String>()
    var path: String=""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_photo_name, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        indicator_list = getView()?.findViewById(R.id.indicator_list)
        // Clearing first keeps a recreated view from showing the labels twice.
        indicatorList.clear()
        indicatorList.add("·选择视频")
        indicatorList.add("·视频命名")
        indicatorList.add("·上传视频")
        adapter = MemberIndicatorAdapter(indicatorList, 1)
        val manage =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        indicator_list?.setLayoutManager(manage)
        indicator_list?.setAdapter(adapter)
        // Default name: a fixed prefix plus TimeUtils.parseTime7(). It is shown as the hint and
        // used when nothing is typed.
        var name="Android上传"+TimeUtils.parseTime7()
        getView()!!.findViewById<EditText>(R.id.ed_name).setHint(name)
        getView()?.findViewById<View>(R.id.back)?.setOnClickListener {
            activity?.finish()
        }

        // 未输入名称时使用提示中的默认名称
        getView()?.findViewById<View>(R.id.to_next)?.setOnClickListener {
            // An empty box falls back to the hint. Typing nothing submits the generated default,
            // while typing "trip" submits "trip".
            name = if (getView()!!.findViewById<EditText>(R.id.ed_name).text.length>0)
                getView()!!.findViewById<EditText>(R.id.ed_name).text.toString()
            else
                getView()!!.findViewById<EditText>(R.id.ed_name).hint.toString()
            // path is still "" if no LocalMedia has been received yet.
            BusUtils.post(PhotoBean(path,"","01","","01",name,1))
            getView()!!.findViewById<EditText>(R.id.ed_name).setText(null)
            // A fresh timestamp is taken so the next submission does not reuse the old default.
            name="Android上传"+TimeUtils.parseTime7()
            getView()!!.findViewById<EditText>(R.id.ed_name).setHint(name)
        }

        getView()?.findViewById<View>(R.id.to_next_f)?.setOnClickListener {
            activity?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart, paired with onStop, limits delivery to the time the fragment is
        // started. A sticky LocalMedia posted earlier is delivered as soon as registration
        // happens.
        BusUtils.register(this)
    }
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun postVideo(bean: LocalMedia) {
        // Removing the sticky event keeps it from being delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(bean)
        path = bean.path
        val name="Android上传"+TimeUtils.parseTime7()
        // Refreshes the default hint once a video is chosen.
        getView()!!.findViewById<EditText>(R.id.ed_name).setHint(name)
    }
}
