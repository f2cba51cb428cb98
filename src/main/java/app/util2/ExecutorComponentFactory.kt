/*
 * Wraps one of Firebase's qualified Executor components as a Kotlin CoroutineDispatcher, so
 * coroutine code runs on the same pools as the rest of the Firebase components. The integer kind
 * fixed at construction decides which qualifier annotation create() looks up, and the companion
 * holds one ready-made instance per kind.
 */
package app.util2

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorComponentFactory(
    @JvmField val kind: Int
) : ComponentFactory<CoroutineDispatcher> {

    override fun create(container: ComponentContainer): CoroutineDispatcher {
        // Kind 1 maps to Blocking, 2 to Background, 3 to Lightweight and 4 to UiThread. Any other
        // value, including the 0 used by DEFAULT_EXECUTOR, falls back to the UI-thread executor.
        // Each branch fetches the Executor registered under that qualifier and adapts it with
        // asCoroutineDispatcher.
        return when (kind) {
            1 -> container.get(Qualified.qualified(Blocking::class.java, Executor::class.java)).asCoroutineDispatcher()
            2 -> container.get(Qualified.qualified(Background::class.java, Executor::class.java)).asCoroutineDispatcher()
            3 -> container.get(Qualified.qualified(Lightweight::class.java, Executor::class.java)).asCoroutineDispatcher()
            4 -> container.get(Qualified.qualified(UiThread::class.java, Executor::class.java)).asCoroutineDispatcher()
            else -> container.get(Qualified.qualified(UiThread::class.java, Executor::class.java)).asCoroutineDispatcher()
        }
    }

    companion object {

        @JvmField
        val BLOCKING_EXECUTOR = ExecutorComponentFactory(1)

        @JvmField
        val BACKGROUND_EXECUTOR = ExecutorComponentFactory(2)

        @JvmField
        val LIGHTWEIGHT_EXECUTOR = ExecutorComponentFactory(3)

        @JvmField
        val UI_EXECUTOR = ExecutorComponentFactory(4)

        @JvmField
        val DEFAULT_EXECUTOR = ExecutorComponentFactory(0)
    }

}
