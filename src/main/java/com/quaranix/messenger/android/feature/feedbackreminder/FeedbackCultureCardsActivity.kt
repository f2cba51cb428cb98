/*
 * Declares the feedback-culture cards screen; its behavior comes from DelegatingActivity, chosen
 * by variant 17.
 */
package com.quaranix.messenger.android.feature.feedbackreminder

import app.activity.DelegatingActivity
import app.di.ViewModelFactory

/** The feedback-culture cards (DelegatingActivity variant 17: activity_feedback_culture_cards). */
class FeedbackCultureCardsActivity : DelegatingActivity(17) {

    /**
     * lateinit: reading it before it is assigned throws.
     */
    lateinit var viewModelFactory: ViewModelFactory
}
