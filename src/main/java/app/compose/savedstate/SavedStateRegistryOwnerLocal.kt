package app.compose.savedstate

import F7.u_2
import L0.W0_2
import L0.n0_2

// Uses the platform's composition local when it can be loaded, else a local of its own
val LocalSavedStateRegistryOwner: n0_2 = run {
    try {
        val cls = F4.e_2::class.java.classLoader!!
        val localsClass =
            cls.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val m =
            localsClass.getMethod("getLocalSavedStateRegistryOwner")
        // A getter carrying a Qd.e_2 annotation is not used, so the fallback local below applies.
        if (m.annotations.any { it is Qd.e_2 })
            null
        else
            m.invoke(null) as? n0_2
    } catch (_: Throwable) {
        null
    } ?: W0_2(u_2(3))
}
