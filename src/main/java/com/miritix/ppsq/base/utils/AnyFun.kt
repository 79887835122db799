/*
 * Runs block with the receiver only when any is non-null and equals it.
 */
package com.miritix.ppsq.base.utils

/**
 * 当any不为空且与自身相等时执行block
 */
inline fun <T> T.equalToFun(any : Any?,block:(T)-> Unit){
    if (any != null && any == this)  block(this)
}
