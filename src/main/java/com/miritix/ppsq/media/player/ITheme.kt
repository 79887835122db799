/*
 * Contract for anything that can apply a theme through setTheme.
 */
package com.miritix.ppsq.media.player

interface ITheme {
    fun setTheme()
}
