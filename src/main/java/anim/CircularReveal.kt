package anim

import android.animation.Animator
import android.view.View
import android.view.ViewAnimationUtils

/** A circular reveal (or hide) of this view centred on x, y, from startRadius to endRadius. */
fun View.circularReveal(x: Int, y: Int, startRadius: Float, endRadius: Float): Animator =
    ViewAnimationUtils.createCircularReveal(this, x, y, startRadius, endRadius)
