/*
 * Paging source keyed by Int position that turns rows into ListItem pages, with one abstract
 * query, fetchRange, that subclasses supply. C serves the initial load: it snaps the requested
 * window to a page boundary, calls fetchRange, and hands the callback a result only when the row
 * count matches what it asked for. D and observeChanges each build a reactive chain whose errors
 * go to errorHandler.handle, and each keeps its subscription in disposables. C and observeChanges
 * cast this to CursorPagedSource, so a concrete subclass must also be one.
 */
package app.paging

import E0.c1_2
import androidx.lifecycle.T_2
import app.datasource.CursorPagedSource
import app.dispatch.DeferredTask
import app.errors.ErrorHandler
import app.websocket.TaskHandler
import app.wiring.LambdaDispatcher
import cd.k
import cd.o_2
import q4.b0_2
import q4.g2_2
import q4.k0_2
import q4.x1_2
import rd.W_2
import tasks.r_2

abstract class BasePagedSource(
  val errorHandler: ErrorHandler,
  val mainScheduler: o_2,
  val dbScheduler: o_2
) : x1_2<Int, ListItem>(1) {
  /**
   * Set to true just before the fetch in C and back to false once its result is in hand.
   */
  val loadingState = T_2<Boolean>()
  /**
   * Holds the subscriptions created by D and by observeChanges.
   */
  val disposables = fd.a(0)

  companion object {
    @JvmField
    val invalidations = Ed.d_2<Any>().also { it.a(md.h_2(l3.s_2(
      LambdaDispatcher(3), 15), kd.b_2.e)) }
  }

  abstract fun fetchRange(offset: Long, limit: Long): rd.s_2
  /**
   * On success the chain passes its result on through the wrapped callback. On failure it passes
   * the error to errorHandler.handle.
   */
  final override fun D(params: c1_2, callback: b0_2) {
    var task = DeferredTask(this, 7)
    var action = io.ktor.client.plugins.websocket.b_2(7, this, params)
    var dispatchingSource = l3.s_2(action, 16)
    var taskHandler = TaskHandler(this, 26)
    var dispatchingTask = l3.s_2(taskHandler, 10)
    var startupFlow = W_2(task, dispatchingSource, dispatchingTask)
    var callbackAction = io.ktor.client.plugins.websocket.b_2(6, callback, this)
    var dispatchingCallback = l3.s_2(callbackAction, 11)
    var errorDispatch = l3.s_2(errorHandler::handle, 12)
    var subscription = md.h_2(dispatchingCallback, errorDispatch)
    startupFlow.a(subscription)
    r_2.s(disposables, subscription)
  }

  final override fun C(params: g2_2, callback: b0_2) {
    // Throws ClassCastException unless the concrete source is a CursorPagedSource.
    var count = (this as CursorPagedSource).items.delegate.size
    // An empty list returns position 0, total 0 and no items without calling fetchRange.
    if(count == 0) {
      callback.j(0,0, emptyList<Any>())
      return
    }
    var startPosition = params.a
    var requestedLoadSize = params.b
    var pageSize = params.c
    // Align the start to a page boundary, clamped so the last page is not cut short.
    var pageStart = startPosition/pageSize*pageSize
    // Example: count 95, load 30, page 10, start 87. The start snaps to 80, and the clamp bound is
    // (95-30+9)/10*10 = 70, so the page starts at 70. With count 5 the bound is -10, and max(0, …)
    // lifts it to 0.
    pageStart = Math.max(0, Math.min((count - requestedLoadSize + pageSize - 1) / pageSize * pageSize, pageStart))
    // Continuing the example, min(95-70, 30) = 25 rows are requested.
    var requestedSize = Math.min(count - pageStart, requestedLoadSize)
    loadingState.i(true)
    var fetch = fetchRange(pageStart.toLong(), requestedSize.toLong())
      .h(dbScheduler)
      .c() as List<*>
    loadingState.i(false)
    // A short or long result is never passed to the callback; p() runs instead.
    if (fetch.size == requestedSize) {
      callback.j(pageStart, count, fetch as List<Any?>)
    } else {
      p()
    }
  }

  /**
   * Merges a one-value source, so an emission happens right away, with the items' change stream,
   * then chains the result with mainScheduler. Each emission reaches a TaskHandler bound to the
   * adapter, and errors go to errorHandler.
   */
  fun observeChanges() {
    c(k0_2(invalidationObserver))
    var adapter = this as CursorPagedSource
    var source = cd.h_2.g(Unit)
    var changes = rd.o_2(adapter.items.changes, 1)
    var source2 = rd.s_2(changes,
      l3.s_2(LambdaDispatcher(5), 18),
      2
    )
    var merged = Eh.c_2(arrayOf<k>(source, source2), 5).f(kd.b_2.a, 2)
    var scheduled = rd.T_2(rd.T_2(merged, 0), 1).h(mainScheduler)
    var observer = md.h_2(l3.s_2(TaskHandler(adapter, 25), 13), l3.s_2(errorHandler::handle, 14))
    scheduled.a(observer)
    r_2.s(disposables, observer)
  }

  /**
   * Built during construction, so it is set before any call to observeChanges made after the
   * object exists.
   */
  val invalidationObserver = androidx.lifecycle.i_2(this, 11)
}
