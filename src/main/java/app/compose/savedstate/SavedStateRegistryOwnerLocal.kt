package app.compose.savedstate

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.savedstate.SavedStateRegistryOwner

// Uses the platform's composition local when it can be loaded, else a local of its own
val LocalSavedStateRegistryOwner: ProvidableCompositionLocal<SavedStateRegistryOwner> = run {
    try {
        val cls = SavedStateRegistryOwner::class.java.classLoader!!
        val localsClass =
            cls.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val m =
            localsClass.getMethod("getLocalSavedStateRegistryOwner")
        // A getter carrying a Deprecated annotation is not used, so the fallback local below applies.
        if (m.annotations.any { it is Deprecated })
            null
        else
            m.invoke(null) as? ProvidableCompositionLocal<SavedStateRegistryOwner>
    } catch (_: Throwable) {
        null
    } ?: staticCompositionLocalOf { error("CompositionLocal LocalSavedStateRegistryOwner not present") }
}
