/*
 * Shows a nickname entry screen whose text field strips out, as the user types, every character
 * that stringFilter rejects, and sends the name on to the presenter. Both buttons go through
 * toModifyAlias: the next button sends the typed text and the skip button sends a fixed default
 * alias. When the presenter reports success through toSuccess, a MemberEvent asking for the
 * head-picture step is posted on the bus.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.addColorId
import com.miritix.ppsq.base.utils.newSpan
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.contract.UserInfoModifyContract
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.mvp.presenter.UserInfoModifyPresenter
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment
import com.evdelia.utils.rx.bindview.bindClick

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

@Route(path = "/user/MemberNameSetFragment")
class MemberNameSetFragment : BaseMsgBoxFragment(), UserInfoModifyContract.View {

    /**
     * Built on first use, when a button is first clicked; it registers this view and the base
     * class handler, so results come back through toSuccess.
     */
    private val presenter: UserInfoModifyContract.Presenter by lazy {
        val modifyPresenter = UserInfoModifyPresenter()
        modifyPresenter.register(this, handler)
        modifyPresenter
    }
    private var name: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_set_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        val builder = SpannableStringBuilder("*昵称请由")
        builder.append(addColorId(newSpan("数字、汉字、或英文字母(最多32个字符)"), R.color.appColor)).append(addColorId(newSpan("组成"), R.color.color444444))
        view.findViewById<TextView>(R.id.text_hint).text = builder
        name = view.findViewById(R.id.member_name)
        name?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The text is read from the field itself and not from s, so the check always sees
                // the field's full current contents.
                val str: String = name?.text.toString()
                val repStr = stringFilter(str)
                // The field is rewritten only when filtering changed something. setText runs this
                // listener again, but on that second pass nothing is left to strip, so this
                // comparison ends the loop. For example, "ab c!" becomes "abc".
                if (str != repStr) {
                    name?.setText(repStr)
                    // setText moves the cursor back, so it is placed at the end of the filtered
                    // text again.
                    name?.setSelection(repStr.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        view.findViewById<View>(R.id.to_next).bindClick({
            // The text has already been filtered by the watcher, so only allowed characters are
            // sent.
            presenter.toModifyAlias(this, name?.text.toString())
        }, 1L, this)
        view.findViewById<View>(R.id.btn_skip).bindClick({
            presenter.toModifyAlias(this, "乒乓用户")
        }, 1L, this)
    }

    /**
     * 过滤特殊字符(这里是只保存数字/字母/汉字)
     */
    @Throws(PatternSyntaxException::class)
    fun stringFilter(str: String): String {
        // The class is negated, so each character that is not an ASCII letter, a digit or inside
        // the given range matches and is removed, including spaces and underscores.
        val regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"
        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        // For example, "张三_01 a" becomes "张三01a". An empty input returns an empty string.
        return m.replaceAll("").trim()
    }


    override fun toSuccess(content: String?, msg: Array<String>?) {
        BusUtils.post(MemberEvent(MemberEventConst.TO_SET_HEAD))
    }
}
