/*
 * Holds the chat's expand, attachment, camera and gallery buttons in a row that animates between
 * ChatImgBtnState widths and forwards taps. The binding is inflated and attached first. Then,
 * outside the layout editor, this view becomes the click listener of all four buttons, which are
 * kept in a list for the staggered animation. setState runs one transition at a time, with
 * expandAnimation marking it as in progress until the width animation ends and commits the state.
 * onClick expands on the expand button and calls one of three handler properties for the others.
 */
package com.quaranix.messenger.android.feature.channel

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.LinearLayout
import chat.ChatImgBtnState as ExpandedState
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ExpandableChatImageButtonsLayout2Binding
import ui.SizeAnimation

class ExpandableImageButtonLayout2(
    context: Context,
    set: AttributeSet?
) : LinearLayout(context, set, 0, 0), View.OnClickListener {

    /**
     * These handlers start as no-ops, so those taps do nothing until the owner assigns them.
     */
    var chooseFromGalleryClickHandler: () -> Unit = { }
    var chooseFromFilesClickHandler: () -> Unit = { }
    var takePictureHandler: () -> Unit = { }

    private val buttons = ArrayList<ImageButton>()
    private val collapseAnimation =
        AnimationUtils.loadAnimation(context, R.anim.slide_right_out_20)
            .apply { duration = 250 }
    /**
     * Slide-in animation, 250 ms after a 125 ms delay; setState adds it to the set and plays it on
     * the expand button for any state other than EXPANDED.
     */
    private val currentAnimation =
        AnimationUtils.loadAnimation(context, R.anim.slide_left_in_20)
            .apply { duration = 250L; startOffset = 125 }

    private var state: ExpandedState = ExpandedState.EXPANDED
    /**
     * Non-null only during a transition. It is never started itself; its presence blocks setState
     * and the layout listener.
     */
    private var expandAnimation: AnimationSet? = null

    var collapsedWidth: Int = 0
    var expandedWidth: Int = 0

    val binding: ExpandableChatImageButtonsLayout2Binding =
        ExpandableChatImageButtonsLayout2Binding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    init {
        // Skipped in the layout editor, where the inflated buttons show with no listeners or state
        // setup.
        if (!isInEditMode) {
            with(binding) {
                expandButton.setOnClickListener(this@ExpandableImageButtonLayout2)
                cameraButton.setOnClickListener(this@ExpandableImageButtonLayout2)
                attachmentButton.setOnClickListener(this@ExpandableImageButtonLayout2)
                galleryButton.setOnClickListener(this@ExpandableImageButtonLayout2)
            }

            // List order sets the stagger, from expandButton first to galleryButton last.
            buttons.run {
                add(binding.expandButton)
                add(binding.attachmentButton)
                add(binding.cameraButton)
                add(binding.galleryButton)
            }


            setState(state)

            // Outside a transition, each layout pass resets the width to the current state's
            // target.
            viewTreeObserver.addOnGlobalLayoutListener {
                if (expandAnimation == null) {
                    layoutParams.width = state.targetWidth(this)
                }
            }
        }
    }

    fun setState(n: ExpandedState) {
        // Calls made while a transition runs, or for the current state, are ignored.
        if (state == n || expandAnimation != null) return

        val oldHeight = this.layoutParams.height
        val oldWidth = this.layoutParams.width

        expandAnimation = AnimationSet(true).apply {
            duration = 250
        }

        // Keeps the height and animates only the width, from the current layout width to n's
        // target.
        val tmpanim = SizeAnimation(
            view = this,
            startHeight = oldHeight,
            endHeight = oldHeight,
            startWidth = oldWidth,
            endWidth = n.targetWidth(this)
        )
        tmpanim.duration = 250L
        expandAnimation?.addAnimation(tmpanim)
        expandAnimation?.addAnimation(currentAnimation)
        expandAnimation?.addAnimation(collapseAnimation)
        tmpanim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // The state switches only when the width animation ends, so a tap on expand during
            // those 250 ms is ignored.
            override fun onAnimationEnd(animation: Animation?) {
                state = n
                expandAnimation = null
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        this.startAnimation(tmpanim)


        buttons
            .forEachIndexed { i, button ->
                AnimationUtils.loadAnimation(context, n.buttonAnimation)
                    .apply {
                        duration = 250
                        // With the four listed buttons, expanding starts them at 0, 50, 100 and
                        // 150 ms in list order. Collapsing starts them at 150, 100, 50 and 0 ms,
                        // so the gallery button moves first.
                        startOffset = if (n == ExpandedState.EXPANDED) {
                            (i * 250L) / 5
                        } else {
                            ((buttons.size - i - 1) * 250L) / 5
                        }

                        expandAnimation?.addAnimation(this)
                    }.also { itAnim ->
                        button.startAnimation(itAnim)
                    }
            }

        // Expanding slides the expand button out; any other state slides it back in after the 125
        // ms delay.
        binding.expandButton.startAnimation(
            if (n == ExpandedState.EXPANDED) collapseAnimation else currentAnimation
        )
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        super.dispatchRestoreInstanceState(container)
        val state = container?.get(2131362072) as ExpandedState
        // A differing saved state goes through setState, so restoring animates to it and takes
        // effect only when no transition is running.
        if (this.state != state) setState(state)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        super.dispatchSaveInstanceState(container)
        container?.append(2131362072, state)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // expand button
            2131362478 -> {
                setState(ExpandedState.EXPANDED)
            }

            // camera button
            2131362027 -> {
                takePictureHandler()
            }

            // attachment button
            2131361917 -> {
                chooseFromFilesClickHandler()
            }

            // gallery button
            2131362566 -> {
                chooseFromGalleryClickHandler()
            }
        }
    }

    companion object {
        const val DEFAULT_STATE_INDEX = 0
    }
}
