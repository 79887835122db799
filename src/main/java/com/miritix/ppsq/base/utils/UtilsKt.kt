/*
 * Adds Postcard extensions that navigate and return the resulting Fragment, or open the
 * /other/EmptyActivity route and return null when the route does not produce one. Top-level forms
 * take the card as an argument and delegate to them.
 */
package com.miritix.ppsq.base.utils

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.Postcard

/**
 * 得到FragMent Card
 */
fun Postcard.navigationPostCardFra():Fragment?{
    val navigation = this.navigation()
    return if (navigation is Fragment)
        navigation else {
        Utils.navigation("/other/EmptyActivity")
        null
    }

}

/**
 * 得到Fragment Card
 */
fun Postcard.navigationPostCardFra(context: Context):Fragment?{
    val navigation = this.navigation(context)
    return if (navigation is Fragment)
        navigation else {
        // The fallback navigation does not use the given context.
        Utils.navigation("/other/EmptyActivity")
        null
    }

}

/**
 * The same, called with the card as the argument.
 */
@JvmName("navigationPostCardFraOf")
fun navigationPostCardFra(postcard: Postcard): Fragment? = postcard.navigationPostCardFra()

@JvmName("navigationPostCardFraOf")
fun navigationPostCardFra(postcard: Postcard, context: Context): Fragment? = postcard.navigationPostCardFra(context)
