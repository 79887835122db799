package com.evdelia.utils.commons.utils

import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Copies a bean's own fields (those its class declares, statics left out) by name.
 */
object BeanUtils {

    /** Sets each field of obj that has a value stored under its name in pres; others keep theirs. */
    fun getObjectPre(obj: Any, pres: PreTools) {
        fields(obj).forEach { field ->
            pres.get(field.name, field.type)?.let { field.set(obj, it) }
        }
    }

    /** Stores every field of obj under its name; a null field removes what was stored. */
    fun putObjectInPre(obj: Any, pres: PreTools) {
        pres.put(fields(obj).associate { it.name to it.get(obj) })
    }

    /**
     * Copies each non-null field of source into target, which must be of the same class. Returns
     * false only when there is no source; merging an object into itself changes nothing and gives
     * true.
     */
    fun mergeObject(target: Any, source: Any?): Boolean {
        if (source == null) return false
        fields(target).forEach { field ->
            field.get(source)?.let { field.set(target, it) }
        }
        return true
    }

    private fun fields(obj: Any): List<Field> =
        obj.javaClass.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }
}
