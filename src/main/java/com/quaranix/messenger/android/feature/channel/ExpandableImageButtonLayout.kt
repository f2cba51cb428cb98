/*
 * Draws a row of chat image buttons that widens or narrows between ChatImgBtnState values.
 * setState animates the view's width to the new state's target, staggers per-button slide
 * animations and slides the expand button in or out. currentAnimation is non-null only while a
 * switch runs. During that time it blocks further setState calls and stops the layout listener
 * from resetting the width, and the end of the size animation commits the new state and clears it.
 * The state is written to and read back from the saved instance state.
 */
package com.quaranix.messenger.android.feature.channel

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import chat.ChatImgBtnState
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ExpandableChatImageButtonsLayoutBinding
import inflation.inflateMethod
import ui.SizeAnimation
import app.camera.ViewUtils

class ExpandableImageButtonLayout(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    /**
     * Changes only when a size animation ends, not when setState is called.
     */
    private var state: ChatImgBtnState = ChatImgBtnState.DEFAULT
    /**
     * Serves as a busy marker: the set itself is never started, only the animations added to it.
     */
    private var currentAnimation: AnimationSet? = null
    private val expandAnimation: Animation
    private val buttons = ArrayList<ImageButton>()
    private val collapseAnimation =
        AnimationUtils.loadAnimation(context, R.anim.slide_right_out_20)
            .apply {
                duration = 250
            }

    // the binding's inflate method takes (inflater, parent) or (inflater, parent, attachToParent)
    private val binding: ExpandableChatImageButtonsLayoutBinding = run {
        val inflater = LayoutInflater.from(context)
        val method = inflateMethod(ExpandableChatImageButtonsLayoutBinding::class.java)
        if (method.parameterTypes.size == 3) {
            method.invoke(null, inflater, this, true) as ExpandableChatImageButtonsLayoutBinding
        } else {
            method.invoke(null, inflater, this) as ExpandableChatImageButtonsLayoutBinding
        }
    }

    init {
        // Slides in over 250 ms after a 125 ms delay, so it plays in the second half of the 250 ms
        // width change.
        expandAnimation =
            AnimationUtils.loadAnimation(context, R.anim.slide_left_in_20).apply {
                duration = 250
                startOffset = 125
            }

        // while expanded the buttons sit 36dp further towards the start
        if (state == ChatImgBtnState.EXPANDED) {
            buttons.forEach { button ->
                val params = button.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = params.marginStart - ViewUtils.dpToPx(context, 36)
            }
        }

        // Outside a transition, each layout pass snaps the width to the current state's target.
        viewTreeObserver.addOnGlobalLayoutListener {
            if (currentAnimation == null) {
                layoutParams.width = state.targetWidth(this)
            }
        }
    }

    fun setState(n: ChatImgBtnState) {
        // Requests are dropped, not queued, while a transition runs or when the state is already
        // n.
        if (state == n || currentAnimation != null) return

        val oldHeight = this.layoutParams.height
        val oldWidth = this.layoutParams.width

        currentAnimation = AnimationSet(true).apply {
            duration = 250
        }

        // Height stays the same; only the width moves, from the current layout width to n's
        // target.
        val tmpanim = SizeAnimation(
            view = this,
            startHeight = oldHeight,
            endHeight = oldHeight,
            startWidth = oldWidth,
            endWidth = n.targetWidth(this)
        )
        tmpanim.duration = 250L
        currentAnimation?.addAnimation(tmpanim)
        currentAnimation?.addAnimation(expandAnimation)
        currentAnimation?.addAnimation(collapseAnimation)
        // Only the end of the size animation commits the state, so button animations that are
        // still running do not delay it.
        tmpanim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                state = n
                currentAnimation = null
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        this.startAnimation(tmpanim)

        buttons.mapIndexed { i, button ->
            val anim = AnimationUtils.loadAnimation(
                context, n.buttonAnimation
            ).apply {
                duration = 250
                // Each button starts 50 ms after the previous one, in reverse order when
                // collapsing. With four buttons the offsets are 0, 50, 100 and 150 ms when
                // expanding, and 150, 100, 50 and 0 ms otherwise.
                startOffset = if (n == ChatImgBtnState.EXPANDED) {
                    (i * 250L) / 5
                } else {
                    ((buttons.size - i - 1) * 250L) / 5
                }

                currentAnimation?.addAnimation(this)
            }
            button.startAnimation(anim)
            button
        }
        binding.btnExpand.startAnimation(
            if (n == ChatImgBtnState.EXPANDED) collapseAnimation else expandAnimation
        )
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        super.dispatchRestoreInstanceState(container)
        val state = container?.get(2131362072) as ChatImgBtnState
        // A saved state that differs from the current one is applied through setState, so
        // restoring animates to it instead of jumping.
        if (this.state != state) setState(state)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        super.dispatchSaveInstanceState(container)
        container!!.append(2131362072, state)
    }

    companion object {
        const val DEFAULT_STATE_INDEX = 0
    }
}
