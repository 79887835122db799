/*
 * Wraps a RecyclerView item view with setters that find a child by id and change it. Each setter
 * goes through getView, which searches the item view for the child the first time and keeps it in
 * a soft-reference cache keyed by id, so later binds skip the search. Setters ask for a nullable
 * view type and use safe calls, so an id absent from the layout is ignored. Every setter returns
 * the holder, so an adapter can bind several children in one chained expression.
 */
package com.evdelia.utils.commons.recyleview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.text.util.Linkify
import android.util.SparseArray
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import java.lang.ref.SoftReference

open class BaseRecyleHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Created on the first getView call; soft references let the garbage collector reclaim cached
     * children under memory pressure, and getView then looks them up again.
     */
    private val views: SparseArray<SoftReference<View>> by lazy {
        SparseArray<SoftReference<View>>()
    }
    fun setText(@IdRes viewId: Int, value: CharSequence?) : BaseRecyleHolder {
        getView<TextView?>(viewId)?.setText(value)
        return this
    }
    /**
     * strId is a string resource id, not a number to display; use the CharSequence overload for
     * that.
     */
    fun setText(@IdRes viewId: Int,@StringRes strId: Int) : BaseRecyleHolder {
        getView<TextView?>(viewId)?.setText(strId)
        return this
    }
    fun setImageResource(@IdRes viewId: Int,@DrawableRes imageResId: Int) : BaseRecyleHolder {
        getView<ImageView?>(viewId)?.setImageResource(imageResId)
        return this
    }
    fun setBackgroundColor(@IdRes viewId: Int,@ColorInt color: Int) : BaseRecyleHolder {
        getView<View?>(viewId)?.setBackgroundColor(color)
        return this
    }
    fun setBackgroundRes(@IdRes viewId: Int,@DrawableRes backgroundRes: Int) : BaseRecyleHolder {
        getView<View?>(viewId)?.setBackgroundResource(backgroundRes)
        return this
    }

    fun setTextColor(@IdRes viewId: Int,@ColorInt textColor: Int) : BaseRecyleHolder {
        getView<TextView?>(viewId)?.setTextColor(textColor)
        return this
    }
    fun setImageDrawable(@IdRes viewId: Int,drawable: Drawable?) : BaseRecyleHolder {
        getView<ImageView?>(viewId)?.setImageDrawable(drawable)
        return this
    }
    fun setImageBitmap(@IdRes viewId: Int,bitmap: Bitmap?) : BaseRecyleHolder {
        getView<ImageView?>(viewId)?.setImageBitmap(bitmap)
        return this
    }
    fun setAlpha(@IdRes viewId: Int,value: Float) : BaseRecyleHolder {
        // View.alpha exists only from API 11, so older devices fake it with an animation.
        if (Build.VERSION.SDK_INT >= 11) {
            getView<View?>(viewId)?.alpha = value
        } else {
            val alpha = AlphaAnimation(value, value)
            // A zero-length animation with fillAfter applies the alpha at once and keeps it after
            // the animation ends.
            alpha.duration = 0
            alpha.fillAfter = true
            getView<View?>(viewId)?.startAnimation(alpha)
        }
        return this
    }

    fun setVisible(@IdRes viewId: Int,visible: Boolean) : BaseRecyleHolder {
        // GONE rather than INVISIBLE, so a hidden child takes no space in the layout.
        getView<View?>(viewId)?.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }
    fun linkify(@IdRes viewId: Int) : BaseRecyleHolder {
        val view = getView<TextView?>(viewId)
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // current text into links.
        if (view != null) Linkify.addLinks(view, Linkify.ALL)
        return this
    }
    fun setProgress(@IdRes viewId: Int,progress: Int) : BaseRecyleHolder {
        getView<ProgressBar?>(viewId)?.progress= progress
        return this
    }
    fun setProgress(@IdRes viewId: Int,progress: Int, max: Int = 100) : BaseRecyleHolder {
        // Max is set before progress because ProgressBar clamps progress to the current max;
        // setting progress 150 while max is still 100 would store 100.
        getView<ProgressBar?>(viewId)?.max= max
        getView<ProgressBar?>(viewId)?.progress= progress
        return this
    }
    fun setMax(@IdRes viewId: Int,max: Int) : BaseRecyleHolder {
        getView<ProgressBar?>(viewId)?.max= max
        return this
    }
    fun setRating(@IdRes viewId: Int,rating: Float) : BaseRecyleHolder {
        getView<RatingBar?>(viewId)?.rating= rating
        return this
    }
    fun setRating(@IdRes viewId: Int,rating: Float, max: Int) : BaseRecyleHolder {
        // Max is applied first so the rating is taken against the new star count.
        getView<RatingBar?>(viewId)?.max= max
        getView<RatingBar?>(viewId)?.rating= rating
        return this
    }


    fun setOnClickListener(@IdRes viewId: Int,listener: (() -> Unit)?) : BaseRecyleHolder {
        // A null listener still installs a click listener that does nothing, which also makes the
        // view clickable.
        getView<View?>(viewId)?.setOnClickListener(View.OnClickListener { listener?.invoke() })
        return this
    }
    fun setOnTouchListener(@IdRes viewId: Int,listener: View.OnTouchListener) : BaseRecyleHolder {
        getView<View?>(viewId)?.setOnTouchListener(listener)
        return this
    }
    fun setOnCheckedChangeListener(@IdRes viewId: Int,listener: CompoundButton.OnCheckedChangeListener) : BaseRecyleHolder {
        getView<CompoundButton?>(viewId)?.setOnCheckedChangeListener(listener)
        return this
    }
    fun setTag(@IdRes viewId: Int,tag: Any) : BaseRecyleHolder {
        getView<View?>(viewId)?.tag= tag
        return this
    }
    /**
     * Android requires key to be an application resource id; other values make setTag throw.
     */
    fun setTag(@IdRes viewId: Int,key: Int, tag: Any) : BaseRecyleHolder {
        getView<View?>(viewId)?.setTag(key,tag)
        return this
    }
    fun setChecked(@IdRes viewId: Int,checked: Boolean) : BaseRecyleHolder {
        val view = getView<View?>(viewId)
        // Views that are not Checkable are left unchanged.
        if (view is Checkable) {
            view.isChecked = checked
        }
        return this
    }


    // Looks the view up once and caches it softly by id
    fun <T : View?> getView(@IdRes viewId: Int): T {
        val viewSoftReference = getViews().get(viewId)
        var view: View? = null
        if (viewSoftReference != null) {
            // The referent may have been cleared by the garbage collector, leaving view null so
            // the lookup below runs again.
            view = viewSoftReference.get()
        }
        if (view == null) {
            // Searches only this item view's subtree; a missing id yields null, which is cached
            // too, so such ids are searched on every call.
            view = itemView.findViewById(viewId)
            getViews().put(viewId, SoftReference(view))
        }
        // Unchecked cast: T must match the real view class, or a ClassCastException appears where
        // the caller uses the result.
        return view as T
    }

    /**
     * Gives the accessor the JVM name viewCache; Kotlin code still calls it getViews.
     */
    @JvmName("viewCache")
    private fun getViews(): SparseArray<SoftReference<View>> {
        return views
    }
}
