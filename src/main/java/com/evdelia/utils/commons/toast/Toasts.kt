package com.evdelia.utils.commons.toast

import android.content.Context
import android.widget.Toast

/**
 * Short toasts for an error, a plain note and a success. Each comes as a Context extension and,
 * where callers use it, as a function taking the context first.
 */
fun Context.Terror(msg: CharSequence?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

@JvmName("TerrorWith")
fun Terror(context: Context, msg: CharSequence?) = context.Terror(msg)

fun Context.Tnormal(msg: CharSequence?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

@JvmName("TnormalWith")
fun Tnormal(context: Context, msg: CharSequence?) = context.Tnormal(msg)

fun Context.Tsuccess(msg: CharSequence?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
