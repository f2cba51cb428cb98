/*
 * Getters rather than stored fields: each read asks ArchTaskExecutor again, so a delegate set on
 * it later, as in tests, is picked up.
 */
package app.executor

import androidx.arch.core.executor.ArchTaskExecutor
import java.util.concurrent.Executor

/** The Architecture Components' executors: one for IO work, one that runs on the main thread. */
object TaskExecutors {
    val ioThreadExecutor: Executor get() = ArchTaskExecutor.getIOThreadExecutor()
    val mainThreadExecutor: Executor get() = ArchTaskExecutor.getMainThreadExecutor()
}
