/*
 * Drives an exposed dropdown menu end icon for a text field. m attaches the AutoCompleteTextView,
 * toggleDropdown opens or closes its popup, and o handles accessibility clicks and focus. The
 * showing state lives in dropdownPopupShowing. dropdownPopupDirty and lastTouchTime swallow one
 * toggle that follows within 300 ms of an accessibility toggle. r must run before a, o and
 * setDropdownPopupShowing, because they dereference accessibilityManager and the animators with
 * !!. m must run before a, which dereferences dropdown. s detaches the listeners that m installed.
 */
package oa

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import app.insets.N_2

class j_2(m_: m_2) : n_2(m_) {

  var editTextFocused = false
  @JvmField var dropdown: AutoCompleteTextView? = null

  // Whether the dropdown popup is treated as showing; flipped by setDropdownPopupShowing.
  @JvmField var dropdownPopupShowing = false

  // Set after an accessibility-driven toggle; the next toggle within 300 ms is skipped once.
  @JvmField var dropdownPopupDirty: Boolean = false

  var accessibilityManager: AccessibilityManager? = null
  /**
   * Long.MAX_VALUE makes the first time difference negative, so toggleDropdown clears any dirty
   * flag until o records a real time.
   */
  var lastTouchTime = 9223372036854775807L
  var fadeOutAnimator: ValueAnimator? = null
  var fadeInAnimator: ValueAnimator? = null
  val fadeInDuration: Int
  val fadeOutDuration: Int
  val interpolator: TimeInterpolator

  val dropdownClickListener = D6.a(this, 27)
  val focusChangeListener: a = oa.a(this, 1)
  val dismissListener: l3.s_2 = l3.s_2(this, 19)

  init {
    fadeInDuration = com.bumptech.glide.c_2.A(m_.context, 2130969466, 67)
    fadeOutDuration = com.bumptech.glide.c_2.A(m_.context, 2130969466, 50)
    interpolator = com.bumptech.glide.c_2.B(m_.context, 2130969475, L9.a.a_2)
  }

  override fun a() {
    if (accessibilityManager!!.isTouchExplorationEnabled && kotlin.jvm.internal.v_2.s(dropdown) && !d.hasFocus()) {
      dropdown!!.dismissDropDown()
    }

    // Posting i_2 type 0 syncs the showing state from the popup's actual visibility after the
    // current UI work finishes.
    dropdown!!.post(i_2(this, 0))
  }

  override fun c(): Int {
    return 2131952010
  }

  override fun d(): Int {
    return 2131231458
  }

  override fun e(): View.OnFocusChangeListener {
    return focusChangeListener
  }

  override fun f(): View.OnClickListener {
    return dropdownClickListener
  }

  override fun h(): l3.s_2 {
    return dismissListener
  }

  override fun i(mode: Int): Boolean {
    // True for any nonzero mode.
    return (mode != 0)
  }

  override fun j(): Boolean {
    return editTextFocused
  }

  override fun l(): Boolean {
      return dropdownPopupShowing
    }

  override fun m(editText: EditText) {
    // Any other EditText type throws a RuntimeException, so dropdown is set only for an
    // AutoCompleteTextView.
    if (editText !is AutoCompleteTextView) {
      throw RuntimeException(
        "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used."
      )
    } else {
      dropdown = editText
      editText.setOnTouchListener(D8.D_2(this, 2))
      dropdown?.setOnDismissListener(h_2(this))
      dropdown?.setThreshold(0)
      a_2.setErrorIconDrawable(null as Drawable?)
      if (!kotlin.jvm.internal.v_2.s(editText) && accessibilityManager!!.isTouchExplorationEnabled) {
        val a = N_2.a
        d.setImportantForAccessibility(2)
      }
      a_2.setEndIconVisible(true)
    }
  }

  override fun n(nodeInfo: x2.f_2) {
    val info: AccessibilityNodeInfo = nodeInfo.a

    if (!kotlin.jvm.internal.v_2.s(dropdown)) {
      nodeInfo.i(Spinner::class.java.name)
    }

    if (info.isShowingHintText) {
      info.hintText = null
    }
  }

  override fun o(event: AccessibilityEvent) {
    if (accessibilityManager!!.isEnabled && !kotlin.jvm.internal.v_2.s(dropdown)) {
      val focusedWhileHidden = (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
        || event.eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) && dropdownPopupShowing && !dropdown!!.isPopupShowing
      if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED || focusedWhileHidden) {
        toggleDropdown()
        // Marks this toggle and its time so that a click-driven toggle arriving within 300 ms is
        // skipped once.
        dropdownPopupDirty = true
        lastTouchTime = System.currentTimeMillis()
      }
    }
  }

  override fun r() {
    fadeInAnimator = ValueAnimator.ofFloat(0f, 1f)
    fadeInAnimator?.setInterpolator(interpolator)
    fadeInAnimator?.setDuration(fadeInDuration.toLong())
    fadeInAnimator?.addUpdateListener(i0.k(this,1))
    fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f)
    fadeOutAnimator?.setInterpolator(interpolator)
    fadeOutAnimator?.setDuration(fadeOutDuration.toLong())
    fadeOutAnimator?.addUpdateListener(i0.k(this,1))
    fadeOutAnimator?.addListener(D8.J_2(this, 8))
    accessibilityManager = c.getSystemService("accessibility") as AccessibilityManager
  }

  override fun s() {
    dropdown?.setOnTouchListener(null)
    dropdown?.setOnDismissListener(null)
  }

  fun setDropdownPopupShowing(dropdownPopupShowing: Boolean) {
    // Does nothing when the value is unchanged. When it changes, fade-in is cancelled and fade-out
    // started, whichever direction the change goes.
    if (this.dropdownPopupShowing != dropdownPopupShowing) {
      this.dropdownPopupShowing = dropdownPopupShowing
      fadeInAnimator!!.cancel()
      fadeOutAnimator!!.start()
    }
  }

  fun toggleDropdown() {
    if (dropdown == null) return

    // Example: lastTouchTime 1000. At 1200 the difference of 200 keeps the dirty flag, and a dirty
    // toggle is swallowed and the flag cleared. At 1400 the difference of 400 clears the flag
    // first, so the toggle goes ahead.
    var tsDiff = System.currentTimeMillis() - lastTouchTime
      if (tsDiff < 0L || tsDiff > 300L) {
        dropdownPopupDirty = false
      }

      if (!dropdownPopupDirty) {
        setDropdownPopupShowing(!dropdownPopupShowing)
        // Reads the state just flipped. Showing asks for focus before opening the popup, and
        // hidden dismisses it.
        if (dropdownPopupShowing) {
          dropdown?.requestFocus()
          dropdown?.showDropDown()
        } else {
          dropdown?.dismissDropDown()
        }
      } else {
        dropdownPopupDirty = false
      }
    }
}
