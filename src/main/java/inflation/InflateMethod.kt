/*
 * Finds a binding class's inflate method by reflection, so callers can inflate bindings of any
 * type.
 */
package inflation

import android.view.LayoutInflater
import android.view.ViewGroup
import java.lang.reflect.Method

/**
 * The static inflate method of a view binding class: (inflater, parent, attachToParent), or
 * (inflater, parent) for a binding of a merge layout.
 */
fun inflateMethod(bindingClass: Class<*>): Method =
    try {
        bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
    } catch (e: NoSuchMethodException) {
        // Merge-layout bindings lack the attach flag. If neither form exists, the exception
        // propagates.
        bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
    }
