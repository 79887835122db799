/*
 * Builds an exchange screen with menu and back buttons, the user's avatar, a search box, and a
 * tabbed ViewPager of three router-created child fragments. A search query goes out as a sticky
 * MyExchangeBean event in two cases: when the select button is tapped, or when a lone newline is
 * typed into the box. The fragment registers on the bus at the end of onViewCreated and
 * unregisters in onDestroy. While registered, ViewPagerBean switches the tab and clears the
 * search, and UpImg reloads the avatar.
 */
package com.miritix.ppsq.media.mvp.ui.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.model.MainActionEvent
import com.miritix.ppsq.base.model.MyExchangeBean
import com.miritix.ppsq.base.model.UpImg
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.navigationPostCardFra
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.ScrollToPosition
import com.miritix.ppsq.media.mvp.model.ViewPagerBean
import com.miritix.ppsq.media.mvp.ui.adapter.ViewPagerFragmentAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.rx.bindview.bindClick
import de.hdodenhof.circleimageview.CircleImageView
import android.support.v4.view.ViewPager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/ExchangeFragment")
class ExchangeFragment : BaseFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_exchange, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // key is bound first because the select listener, the text watcher and upViewpager all
        // read it.
        key = view.findViewById(R.id.key)
        view.findViewById<ImageButton>(R.id.btn_menu).bindClick({
            BusUtils.post(MainActionEvent())
        }, 1L, this)
        view.findViewById<ImageButton>(R.id.back_up).bindClick({
            // Being sticky, the ScrollToPosition(1) event is still delivered to a subscriber that
            // registers after the post.
            BusUtils.postSticky(ScrollToPosition(1))
        }, 1L, this)
        // 用户中心
        var userContract = AppManager.instance.userContract
        var userData = userContract?.getUserData()
        var imageView = view.findViewById<ImageView>(R.id.imageView)
        // If there is no user contract or no head URL, the load still runs with an empty string
        // and the user image options.
        imageView.loadImgUrlWithManager(
                Glide.with(activity!!),
                userData?.head ?: "",
                ImgOption.userOption
        )
        val selectLy = view.findViewById<RelativeLayout>(R.id.select_ly)
        selectLy.setVisibility(View.VISIBLE)
        val select = view.findViewById<ImageButton>(R.id.select)
        if(null != select){
            select.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    Utils.hideSoftInputFromWindow(activity!!,key!!)
                    BusUtils.postSticky(MyExchangeBean(key!!.text.toString(),-1))
                }
            })
        }

        //ViewPage
        val mTitles = arrayOf("热门视频", "评论最多", "最新上传")
        // Tab position equals page_type, so the order here must match mTitles; each !! throws if
        // the router returns no fragment.
        val mFragments = arrayOf(
                Utils.start("/media/ExchangeSonFragment")
                        .withInt("page_type", 0).navigationPostCardFra()!!,
                Utils.start("/media/ExchangeSonFragment")
                        .withInt("page_type", 1).navigationPostCardFra()!!,
                Utils.start("/media/ExchangeSonFragment")
                        .withInt("page_type", 2).navigationPostCardFra()!!
        )
        val adapter: ViewPagerFragmentAdapter = ViewPagerFragmentAdapter(childFragmentManager, mFragments, mTitles)
        view.findViewById<ViewPager>(R.id.viewpager).adapter = adapter

        // The tabs take their titles from the adapter built from mTitles.
        view.findViewById<TabLayout>(R.id.tabs) //TabLayout与ViewPager建关联(达到绑定的效果)
                .setupWithViewPager(view.findViewById<ViewPager>(R.id.viewpager))

        if(key != null){
            key!!.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(s == null){
                        return
                    }
                    // start to start + count is the text just inserted; typing a newline after
                    // "abc" gives start 3, count 1, substring "\n", while pasting "x\n" gives
                    // "x\n" and does not match.
                    var substring = s.toString().substring(start, start + count);
                    if (substring == "\n") {
                        // The first newline in the whole text is removed, which is not always the
                        // one just typed; setText fires this watcher again with start 0 and count
                        // equal to the new length.
                        key?.setText(s.toString().replaceFirst("\n", ""))
                        if (key != null) {
                            // setText moves the cursor back to the start, so it is put after the
                            // last character again.
                            key?.setSelection(key?.getText().toString().length);
                        }
                        Utils.hideSoftInputFromWindow(activity!!,key!!)
                        BusUtils.postSticky(MyExchangeBean(key!!.text.toString(),-1))

                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        // Registration comes last because sticky events are delivered on register, and their
        // handlers need the view and key to exist already.
        BusUtils.register(this)

    }

    private var key: EditText? = null

    override fun onDestroy() {
        // Unregistering in onDestroy rather than onDestroyView keeps events arriving while the
        // fragment has no view.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun upViewpager(bean: ViewPagerBean) {
        // A num of -1 selects the first tab; any other value is used directly as the tab index.
        if (null != bean.num && bean.num == -1) {
            view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0)
        } else {
            view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(bean.num!!)
        }
        // Clearing the box and posting an empty sticky query resets the search whenever the tab is
        // changed this way.
        key?.setText(null)
        BusUtils.postSticky(MyExchangeBean("",-1))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun fromEvent(bean: UpImg) {
        // Removing the sticky UpImg stops it from being delivered again on a later register.
        BusUtils.removeStick(bean)
        var userContract = AppManager.instance.userContract
        var userData = userContract?.getUserData()
        view?.findViewById<CircleImageView>(R.id.imageView).loadImgUrlWithManager(
                Glide.with(activity!!),
                userData?.head ?: "",
                ImgOption.userOption
        )
    }

}
