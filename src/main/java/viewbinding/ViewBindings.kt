package viewbinding

import java.lang.reflect.Method
import java.lang.reflect.Modifier

/** Reflection over the view binding classes. */
object ViewBindings {
    /**
     * The static inflate method of a binding class: inflate(LayoutInflater, ViewGroup) for merge
     * layouts, else inflate(LayoutInflater, ViewGroup, boolean).
     */
    fun findInflateMethod(bindingClass: Class<*>): Method =
        bindingClass.methods.filter { it.name == "inflate" && Modifier.isStatic(it.modifiers) }
            .maxByOrNull { it.parameterTypes.size }
            ?: throw IllegalArgumentException("${bindingClass.name} has no inflate method")
}
