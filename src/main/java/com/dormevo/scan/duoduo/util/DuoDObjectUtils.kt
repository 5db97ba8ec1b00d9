package com.dormevo.scan.duoduo.util

object DuoDObjectUtils {
    /**
     * True for null, empty text, an empty collection or map, and an array without elements.
     */
    fun isEmpty(obj: Any?): Boolean {
        return when {
            obj == null -> true
            obj is CharSequence -> obj.isEmpty()
            obj is Collection<*> -> obj.isEmpty()
            obj is Map<*, *> -> obj.isEmpty()
            // Also covers primitive arrays. Zero and false count as not empty.
            obj.javaClass.isArray -> java.lang.reflect.Array.getLength(obj) == 0
            else -> false
        }
    }
}
