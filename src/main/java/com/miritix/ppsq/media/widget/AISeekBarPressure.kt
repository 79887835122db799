package com.miritix.ppsq.media.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * The AI player's bar over the action segments: max is the number of segments and progress the one
 * shown, from 1.
 */
class AISeekBarPressure @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs)
