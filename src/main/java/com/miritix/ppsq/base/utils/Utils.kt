/*
 * Collects helpers used across screens: ARouter navigation with a fallback to the
 * /other/EmptyActivity route, dp/px conversion from the display density, soft-keyboard control
 * through InputMethodManager, random ids and a string codec for lists. start and navigationFra use
 * the empty route for blank paths, and navigationFra also uses it when a route does not yield a
 * Fragment. The list codec ends each item with "&&&", and splitting reverses it.
 */
package com.miritix.ppsq.base.utils

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import java.util.ArrayList
import java.util.Objects
import java.util.UUID

/**
 * Description: 工具类
 */
object Utils {
    /**
     * Description:注入ARouter
     */
    fun inject(objects: Any) = ARouter.getInstance().inject(objects)

    /**
     * Description:初始化ARouter跳转
     */
    fun start(path:String):Postcard{
        // A blank path, including one of only whitespace, is swapped for the empty route, so build
        // always gets a non-blank path.
        val s= if (path.isBlank()) "/other/EmptyActivity" else path
        return ARouter.getInstance().build(s)
    }

    /**
     * Description:跳转，有些明确的逻辑才用，尽量使用open
     */
    fun navigation(path:String) {
        ARouter.getInstance().build(path).navigation()
    }

    fun navigation(context:Context,path: String) {
        ARouter.getInstance().build(path).navigation(context)
    }

    fun navigationFra(context:Context,path: String?):Fragment?{
        //防止没有注册Fragment或为注册
        if (path == null || path.isBlank()) {
            navigation(context, "/other/EmptyActivity")
            return null
        }
        // ARouter returns the instance for a Fragment route; any other kind of result is treated
        // as an unusable route.
        val navigation = ARouter.getInstance().build(path).navigation(context)
        return if (navigation is Fragment)
            navigation else {
            navigation("/other/EmptyActivity")
            null
        }
    }


    fun genUUID(): String {
        val uuid = UUID.randomUUID().toString()
        // Removing the four hyphens leaves the 32 hex digits of the random UUID.
        return uuid.replace("-".toRegex(), "")
    }
    /**
     * Description:根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel: 3.3 dp at density 1.5 gives
        // 4.95 + 0.5 = 5.45, so 5.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Description:根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2Px(context: Context?, dipValue: Int): Float {
        // A null context falls back to scale 1. The result keeps the added 0.5 as a Float, so 10
        // gives 10.5.
        val scale = context?.resources?.displayMetrics?.density ?: 1F
        return dipValue * scale + 0.5f
    }
    /**
     * Description:根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }
    fun hideSoftInputFromWindow(context: Context,editText:View){
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    fun hideSoftInputFromWindow2(context: Context,editText:View){
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun showSoftInputFromWindow(context: Context,editText:View){
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    fun showChangeInputFromWindow(context: Context,editText:View){
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
    fun showInputFromWindow(context: Context,editText:View){
        val systemService = (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        systemService.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS)
        systemService.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT)
    }
    /**
     * array->string
     */
    fun arrrylistStringSerialization(arrayList: ArrayList<String>):String{
        val builder = StringBuilder()
        for (i in arrayList.indices){
            // Every element, the last included, is followed by the separator, so ["a", "b"]
            // becomes "a&&&b&&&" and an empty list becomes an empty string.
            builder.append(arrayList[i]+"&&&")
        }
        return builder.toString()
    }

    /**
     * string->array
     */
    fun arraylistStringUnserialization(s:String):ArrayList<String>{
        val arrayList:ArrayList<String> = ArrayList()
        // This drops the empty piece after the final separator, along with any empty elements at
        // the end of the original list. Empty input yields an empty list, and an element that
        // contains &&& is split apart.
        val s: List<String> = s.split("&&&".toRegex()).dropLastWhile { it.isEmpty() }
        for (i in s)
        arrayList.add(i)
        return arrayList
    }

}
