/*
 * Immutable nullable id and name, with data-class equality and copy.
 */
package com.miritix.ppsq.config.mvp.model

data class PostRnabean (
    val id: String?,
    val name:String?
){
}
