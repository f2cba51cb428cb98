/*
 * Each type code runs one unrelated action against the object passed in, after casting it to the
 * class that action needs. A target of the wrong class throws ClassCastException. Any code outside
 * 0–17 falls through to the MainActivity branch. Several cases guard with flags so that a repeated
 * run does nothing, for example 4, 6 and 17.
 */
package oa

import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraDevice
import android.os.Trace
import android.view.MotionEvent
import android.view.Surface
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity
import com.google.android.material.textfield.TextInputLayout
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q4.p0_2
import x.f0_2
import x.s0_2
import x.z_2

// Runs one of several posted actions on the target object, chosen by [type].
class i_2(val `this`: Any?, val type: Int) : Runnable {
  override fun run() {
    when(type) {
      0 -> {
        // Posted from j_2.a(). It copies the popup's real visibility into the showing state and
        // also into dropdownPopupDirty.
        var delegate = (`this` as j_2)
        var dropdownPopupShowing = delegate.dropdown!!.isPopupShowing
        delegate.setDropdownPopupShowing(dropdownPopupShowing)
        delegate.dropdownPopupDirty = dropdownPopupShowing
      }
      1 ->  (`this` as TextInputLayout).I.requestLayout()
      2 -> { var latch = (`this` as q3.e_2)
             synchronized(latch.a) {
              if (!latch.m) {
                // Example: l = 1 drops to 0 and runs latch.a(). l = 0 drops to -1 and stores an
                // IllegalStateException in n instead. Once m is set, the count stops changing.
                latch.l--
                if (latch.l <= 0) {
                  if (latch.l < 0) {
                    val throwableDeferred = IllegalStateException()
                    synchronized(latch.a) { latch.n = throwableDeferred }
                  } else {
                    latch.a()
                  }
                }
              }
            }
      }
      3 -> (`this` as p0_2).m(true)
      4 -> {
        with(`this` as u4.j_2) {
          // L makes K.o() run at most once per object.
          if (!L) {
            L = true
            K.o()
          }
        }
      }
      5 -> (`this` as u4.g_2).e = true
      6 -> {
        with(`this` as w4.u_2) {
          // The local p is the c > 0 test. this.p is the one-shot flag: compareAndSet lets only
          // the first run continue, even when c is 0 and nothing is launched.
          val p = c > 0
          if (this.p.compareAndSet(false, true)) {
            if (p) {
              l.j().launch(s, block = app.coroutines2.K_2(this, null) as suspend CoroutineScope.() -> Unit)
            }
          }
        }
      }
      7 -> { var tag2 = `this` as z_2
        // Clears both flags before branching on the state read from K0.
        tag2.x0 = false
        tag2.w0 = false
        tag2.t("OpenCameraConfigAndClose is done, state: " + x.x_2.o(tag2.K0), null)
       when (x.x_2.n(tag2.K0)) {
         1, 4 -> {
           jg.g_2.q(
            null,
             tag2.p0.isEmpty()
           )
           tag2.u()
         }
        6 -> {
          val error = tag2.Z
          // A nonzero Z is logged and goes to S.b(). Zero calls J(false).
          if (error != 0) {
            tag2.t("OpenCameraConfigAndClose in error: " + z_2.v(error), null)
            tag2.S.b()
          } else {
            tag2.J(false)
          }
        }
        else -> tag2.t("OpenCameraConfigAndClose finished while in state: " + x.x_2.o(tag2.K0), null)
      }
     }
      8 -> (`this` as CameraDevice).close()
      9 -> { var tag2 = `this` as O9.b_2
        // Skipped when i is set. Otherwise it calls I(true) or J(true) depending on tag3.c().
        if (!tag2.i) {
          var tag3 = tag2.I as x.y_2
          jg.g_2.q(null, tag3.f.K0 == 7 || tag3.f.K0 == 6)
          if (tag3.c()) tag3.f.I(true)
          else tag3.f.J(true)
        }
      }
      10 -> {
        var tag2 = `this` as x.K_2
        var tag3 = tag2.i
        tag3.c()
      }
      11 -> (`this` as E.C_2).clear()
      12 -> {
        var repo = `this` as f0_2
        synchronized(repo.a_2) {
          if (!repo.b.isEmpty()) {
            try {
              // The finally block empties b even if i throws, so a failing batch is never retried
              // on the next run.
              repo.i(repo.b)
            } finally {
              repo.b.clear()
            }
          }
        }
      }
      13 -> {
        for (entry in `this` as LinkedHashSet<s0_2>) {
          entry.c(entry)
        }
      }
      14 -> {(`this` as y.o_2).b
        .onCameraAccessPrioritiesChanged()
      }
      15 -> { val view = `this` as y1.w_2
        view.A1 = false
        val hoverEvent: MotionEvent = view.u1_3!!
        // 10 is MotionEvent.ACTION_HOVER_EXIT. Any other stored event throws before J is called.
        if (hoverEvent.actionMasked != 10) {
          throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
        }
        view.J(hoverEvent)
      }
      16 -> { val `abstract` = `this` as y1.C_2
        Trace.beginSection("measureAndLayout")
        try{
          `abstract`.d.u(true)
        } finally {
          Trace.endSection()
        }
        Trace.beginSection("checkForSemanticsChanges")
        try {
          `abstract`.n()
        } finally {
          Trace.endSection()
        }
        `abstract`.L = false
      }
      17 -> { var release = `this` as y3.k
        val surface: Surface? = release.S
          if (surface != null) {
            // Listeners get null before the surface is released, and only when a surface exists.
            for (listener in release.e as CopyOnWriteArrayList<l3.u_2>) { listener.e.Z0(null) }
          }
        val texture: SurfaceTexture? = release.M
        if (texture != null) {
          texture.release()
        }
          if (surface != null) surface.release()
        // Nulling both fields makes a second run a no-op.
        release.M = null
        release.S = null
      }
      else -> { var activity = `this` as MainActivity
        // Users who must accept terms go to AcceptTermsActivity. Everyone else is routed by
        // redirectLazy.
        if (activity.sharedPrefsStorage.mustAcceptTerms) {
          val navigator = activity.navigator()
          navigator.isolateState(Intent(navigator.context, AcceptTermsActivity::class.java))
        } else {
          activity.redirectLazy.value.route()
        }
      }
    }
  }
}
