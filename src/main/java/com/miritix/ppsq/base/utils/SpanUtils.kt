package com.miritix.ppsq.base.utils

import android.support.annotation.ColorRes
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import com.miritix.ppsq.base.core.AppManager

/**
 * Small helpers for styled text: each takes a SpannableString, styles the whole of it and hands
 * it back, so calls chain and append to a SpannableStringBuilder.
 */
fun newSpan(text: String = ""): SpannableString = SpannableString(text)

@JvmName("newSpanOf")
fun String.newSpan(): SpannableString = SpannableString(this)

fun SpannableString.addColor(color: Int): SpannableString =
    apply { setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

@JvmName("addColorTo")
fun addColor(span: SpannableString, color: Int): SpannableString = span.addColor(color)

fun SpannableString.addColorId(@ColorRes id: Int): SpannableString = addColor(AppManager.instance.findColor(id))

@JvmName("addColorIdTo")
fun addColorId(span: SpannableString, @ColorRes id: Int): SpannableString = span.addColorId(id)

fun addSize(span: SpannableString, proportion: Float): SpannableString =
    span.apply { setSpan(RelativeSizeSpan(proportion), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

/** style is a Typeface style: Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC. */
fun SpannableString.addStringStyle(style: Int): SpannableString =
    apply { setSpan(StyleSpan(style), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

fun getSplanString(text: String, proportion: Float, color: Int): SpannableString =
    addSize(newSpan(text), proportion).addColor(color)
