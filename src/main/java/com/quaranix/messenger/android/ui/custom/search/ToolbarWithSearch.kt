/*
 * Wraps a toolbar with a search field that opens and closes with a circular reveal, and calls
 * host-supplied callbacks when each animation ends. show records the touch origin and the current
 * AppBarLayout scroll flags, then clears the flags so the bar stays put while searching. hide
 * restores those flags and collapses the reveal back toward the same origin. subscribeToText must
 * be called before text changes drive the clear button, and those subscriptions are cleared when
 * the view detaches.
 */
package com.quaranix.messenger.android.ui.custom.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import anim.circularReveal
import com.quaranix.messenger.android.R
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding4.widget.textChanges
import databinding.ToolbarWithSearchBinding

class ToolbarWithSearch @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    val binding = ToolbarWithSearchBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Shared so that both clear-button subscriptions in subscribeToText read a single text-change
     * stream from the edit text.
     */
    var charSequenceObservable = binding.searchEditTextSearch.textChanges().share()
    var animStartX = 0
    var animStartY = 0
    internal var searchState = false
    var currentScrollFlags = 0
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    internal var searchViewShown: (() -> Unit)? = null
    internal var searchViewHide: (() -> Unit)? = null
    var searchViewCleared: (() -> Unit)? = null

    internal var imeOptions = 0

    init {
        // Clearing the text sends an empty string through charSequenceObservable, which hides the
        // clear button once subscribeToText has run.
        binding.clearButton.setOnClickListener { binding.searchEditTextSearch.setText("") }
        binding.toolbar.let {
            it.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            // The back arrow only clears the text; it does not call hide.
            it.setNavigationOnClickListener { binding.searchEditTextSearch.setText("") }
            binding.clearButton.setColorFilter(it.context.getColor(R.color.colorPrimary))
        }
    }

    fun show(x: Int, y: Int) {

        try {
            // Saved before DEFAULT_FLAGS replaces them so hide can put them back; a parent that is
            // not an AppBarLayout leaves this at 0.
            currentScrollFlags = (layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags ?: 0
        } catch (e: ClassCastException) {
        }

        try {
            // If the params are not AppBarLayout.LayoutParams, the cast throws, the catch swallows
            // it, and the flags stay unchanged.
            layoutParams = (layoutParams as AppBarLayout.LayoutParams).apply {
                this.scrollFlags = DEFAULT_FLAGS
            }
        } catch (e: ClassCastException) {
        }

        // Stored so that hide collapses toward the same point that show expanded from.
        animStartX = x
        animStartY = y
        binding.toolbar.let {
            // The radius grows from 0 to the view width over 100 ms, and searchViewShown runs only
            // after the animation ends.
            val animator = it.circularReveal(x, y, 0f, width.toFloat()).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 100
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        searchViewShown?.invoke()
                    }
                })
            }
            it.visibility = VISIBLE
            animator.start()
        }
    }

    fun hide() {
        try {
            layoutParams = (layoutParams as AppBarLayout.LayoutParams).apply {
                this.scrollFlags = currentScrollFlags
            }
        } catch (e: ClassCastException) {
        }

        // A detached toolbar is not animated, so this returns early and searchViewHide is never
        // called, although the scroll flags above have already been restored.
        if (!binding.toolbar.isAttachedToWindow) return

        binding.toolbar.circularReveal(animStartX, animStartY, width.toFloat(), 0F).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 100
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    searchViewHide?.invoke()
                }
            })
        }.start()
    }

    fun subscribeToText() {

        charSequenceObservable
            .filter { it.isEmpty() }
            .subscribe({ binding.clearButton.visibility = INVISIBLE }, { })
            .let { disposables.add(it) }

        charSequenceObservable
            .filter { it.isNotEmpty() }
            .subscribe({ binding.clearButton.visibility = VISIBLE }, { })
            .let { disposables.add(it) }

        try {
            // Capturing the flags here as well lets hide restore the layout's flags even if show
            // was never called.
            currentScrollFlags = (layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags ?: 0
        } catch (e: ClassCastException) {
        }
    }

    override fun onDetachedFromWindow() {
        // Unlike dispose, clear leaves the composite usable, so a later subscribeToText can add
        // new subscriptions.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
