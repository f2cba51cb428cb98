/*
 * Builds one shared set of constraint trackers, each given the application context and the same
 * task executor. The plain trackers differ only by their third constructor argument, and the
 * network tracker has its own type.
 */
package app.constraints

import android.content.Context
import app.tasks.TaskExecutor

class ConstraintTrackers(
    context: Context,
    taskExecutor: TaskExecutor
) {
    private val context: Context
    val batteryChargingTracker: ConstraintTracker
    val batteryNotLowTracker: ConstraintTracker
    val networkStateTracker: NetworkStateTracker
    val storageNotLowTracker: ConstraintTracker

    init {
        // Each tracker gets the application context, while the raw context passed in is kept only
        // in the private field.
        val applicationContext = context.applicationContext
        val applicationContext2 = context.applicationContext
        val applicationContext3 = context.applicationContext
        val applicationContext4 = context.applicationContext
        this.context = context
        batteryChargingTracker = ConstraintTracker(applicationContext, taskExecutor, 0)
        batteryNotLowTracker = ConstraintTracker(applicationContext2, taskExecutor, 1)
        networkStateTracker = NetworkStateTracker(applicationContext3, taskExecutor)
        storageNotLowTracker = ConstraintTracker(applicationContext4, taskExecutor, 2)
    }
}
