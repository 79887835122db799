package com.evdelia.utils.commons.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The private SharedPreferences file called name, read and written by value type.
 */
class PreTools(context: Context, name: String) {
    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * The value stored under key, read as type (String or a boxed or primitive Int, Long, Float,
     * Boolean); null when nothing is stored there or the type is none of these.
     */
    fun get(key: String, type: Class<*>): Any? {
        if (!preferences.contains(key)) return null
        return when (type) {
            String::class.java -> preferences.getString(key, null)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> preferences.getInt(key, 0)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> preferences.getLong(key, 0L)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> preferences.getFloat(key, 0f)
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> preferences.getBoolean(key, false)
            else -> null
        }
    }

    /**
     * Stores every value under its key in one edit. A null value removes the key; a value of any
     * other type than those get reads is left out.
     */
    fun put(values: Map<String, Any?>) {
        val editor = preferences.edit()
        values.forEach { (key, value) ->
            when (value) {
                null -> editor.remove(key)
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
            }
        }
        editor.apply()
    }
}
