/*
 * Shows a search bar above one fragment that is picked by the route string in pageName. When the
 * user taps the select button or types a line break, the keyboard is hidden and a MyMediaBean
 * holding the query text and pageName is posted on the bus. initView must run before initData,
 * because initData uses the key and title_name views that initView looks up.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.model.MyMediaBean
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.evdelia.utils.commons.logger.LoggerPrinter

import kotlin.jvm.JvmField

@Route(path = "/media/MyMediaListActivity")
class MyMediaListActivity : BaseActivity() {
    override fun getLayoutResource() = R.layout.media_activity_m100

    /**
     * Plain field, so the generated injector can write the value from the launching intent; the
     * default applies when the intent carries no pageName.
     */
    @JvmField
    @Autowired
    var pageName = "/media/M100Activity"

    private var title_name: TextView? = null
    private var key: EditText? = null

    /**
     * Utils.inject runs before initView and initData because both of them read pageName.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        LoggerPrinter.log(Log.ERROR, null, pageName.toString())
        initView()
        initData()
    }

    private fun initView() {
        findViewById<View>(R.id.back)?.run { setOnClickListener { onBackPressed() } }
        findViewById<ImageButton>(R.id.select)?.run {
            setOnClickListener {
                Utils.hideSoftInputFromWindow(this@MyMediaListActivity, key!!)
                // The event carries the query together with pageName, so it names the page the
                // search came from.
                BusUtils.post(MyMediaBean(key!!.text.toString(), pageName))
            }
        }

        title_name = findViewById(R.id.title_name)
        key = findViewById<EditText>(R.id.key)
        findViewById<RelativeLayout>(R.id.select_ly).visibility = View.VISIBLE
    }

    private fun initData() {

        // A typed line break submits the search instead of being inserted
        key?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    return
                }
                // The substring is the text just inserted. Pressing Enter inserts a single "\n"
                // and matches, but pasting "ab\n" inserts three characters and does not match.
                if (s.toString().substring(start, start + count) == "\n") {
                    key?.setText(s.toString().replaceFirst("\n", ""))
                    key?.run {
                        // Moves the cursor to the end, since the text was just replaced.
                        setSelection(key?.text.toString().length)
                    }
                    Utils.hideSoftInputFromWindow(this@MyMediaListActivity, key!!)
                    BusUtils.post(MyMediaBean(key!!.text.toString(), pageName))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        // Each known route gets its own title, and any other pageName falls to the else branch.
        when (pageName) {
            "/media/MyCollectActivity" -> title_name?.text = "我的收藏"
            "/media/M100Activity" -> title_name?.text = "P5"
            "/media/MyShearActivity" -> title_name?.text = "我的剪辑"
            "/media/MyUploadActivity" -> title_name?.text = "我的上传"
            else -> title_name?.text = "错误页面"
        }
        LoggerPrinter.log(Log.ERROR, null, "page$pageName")
        // A fragment already tagged with pageName, such as one restored after the activity is
        // recreated, is reused before navigationFra builds a new one.
        var fragment =
                supportFragmentManager.findFragmentByTag(pageName) ?: Utils.navigationFra(this@MyMediaListActivity, pageName)
        // The fragment is added only if it is not already attached. Tagging it with pageName lets
        // the lookup above find it next time. If navigationFra returns null, nothing is added.
        fragment?.takeIf { !it.isAdded }?.run { supportFragmentManager.beginTransaction().add(R.id.fragment_pager, this, pageName).commit() }
    }
}
