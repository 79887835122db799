/*
 * Lets the user type a new alias and, while typing, strips the text down to letters, digits and
 * CJK characters. The alias is sent to the presenter only when a MemberEvent with TO_SET_NAME
 * arrives on the bus. On success it shows a toast and finishes the host activity. The bus
 * registration starts after the view is set up and lasts until onDestroy.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.contract.UserInfoModifyContract
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.mvp.presenter.UserInfoModifyPresenter
import com.evdelia.utils.commons.toast.Tnormal

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/SettingAliasFragment")
class SettingAliasFragment : BaseFragment(), UserInfoModifyContract.View {
    private var hint: TextView? = null
    private var name: EditText? = null
    /**
     * Lazy, so it is created and registered on first use in toSave.
     */
    private val presenter: UserInfoModifyContract.Presenter by lazy {
        val result = UserInfoModifyPresenter()
        result.register(this, handler)
        result
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_modify_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        BusUtils.register(this)
    }

    private fun initView(view: View) {
        hint = view.findViewById(R.id.text_hint)
        hint?.text = "注意！新的昵称将会取代旧昵称，且不可撤销！"
        name = view.findViewById(R.id.member_name)
        name?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Calling setText below runs this listener again, but the second pass finds the
                // text already filtered and stops, so there is exactly one extra call. For
                // example, "ab c!" becomes "abc" and the cursor moves to position 3.
                val str = name?.text.toString()
                val str1 = stringFilter(str)
                if (str != str1) {
                    name?.setText(str1)
                    name?.setSelection(str1.length)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
        })
    }


    /*
    *@function 过滤掉特殊字符，只保留字母、数字和汉字
    *@param str
    *@return String
    */
    @Throws(PatternSyntaxException::class)
    fun stringFilter(str: String): String {
        // Any character that is not an ASCII letter, an ASCII digit or in the range U+4E00 to
        // U+9FA5 is removed, and a new Pattern is compiled on every call.
        val pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]")// 正则表达式
        val m = pattern.matcher(str)
        return m.replaceAll("").trim()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSave(bean: MemberEvent) {
        BusUtils.removeStick(bean)
        // Every MemberEvent reaches this method, but only TO_SET_NAME triggers a save.
        if (bean.event == MemberEventConst.TO_SET_NAME) {
            // The field already holds filtered text, so this sends the alias exactly as it is
            // shown.
            presenter.toModifyAlias(this, name?.text.toString())
        }
    }

    override fun toSuccess(content: String?, msg: Array<String>?) {
        activity?.Tnormal("昵称修改成功")
        // Finishes the whole host activity, not only this fragment.
        activity?.finish()
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }
}
