/*
 * Shows wiki articles as a stack of fragments and manages its own dependency-injection component.
 * The component manager is created lazily under a lock, initComponent keeps its saved-state
 * holder, and onDestroy clears that holder. Each article click adds a new, animated fragment on
 * the back stack, and Back is offered to the top fragment before the default handling runs.
 */
package com.quaranix.messenger.android.feature.apps.wikis

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.ChatScreen
import app.search.ActivityInjector
import app.wiki.OnArticleClickListener
import app.wiki.WikiFragment
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

class WikiAppActivity : ChatScreen(2131558471), OnArticleClickListener, GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    private val componentLock = Any()
    var componentHolder: SavedStateHandleHolder? = null

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    init {
        // The injection listener is registered in init so it is in place before creation runs.
        addOnContextAvailableListener(ActivityInjector(this, 16))
    }

    override fun onArticleClick(wikiArticle: WikiArticle) {
        showWiki(wikiArticle.id, addToBackStack = true, animate = true)
    }

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a finished manager, and
     * the second check inside the lock makes sure only one is created.
     */
    fun getComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager as ActivityComponentManager
    }

    fun showWiki(id: String, addToBackStack: Boolean, animate: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = WikiFragment()

        // Without intent extras the bundle is null, so the fragment gets no arguments and not the
        // clicked id; the comment flags are always copied from the intent.
        val bundle = intent.extras
        bundle?.let {
            it.putString("wikiAppClickedWikiId", id)
            it.putBoolean("openSubComment", intent.getBooleanExtra("openSubComment", false))
            it.putString("mainCommentId", intent.getStringExtra("mainCommentId"))
        }
        fragment.arguments = bundle

        // animations only apply to operations added after they are set
        if (animate) {
            transaction.setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
        }

        // add keeps earlier wiki fragments under the new one instead of replacing them.
        transaction.add(2131363610, fragment)

        if (addToBackStack) {
            transaction.addToBackStack(id)
        }

        transaction.commit()
    }

    /**
     * Calls super.onCreate itself, so onCreate must call this first and not call super again.
     */
    fun initComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = getComponentManager().savedStateHandleHolder
            componentHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.fragments.lastOrNull()
        // With no fragments lastOrNull is null and the default Back runs.
        if (fragment is WikiFragment && fragment.handleBackPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Wraps the inherited factory with the injection library's activity factory.
     */
    override fun z(): ViewModelProvider.Factory {
        return DefaultViewModelFactories.getActivityFactory(this, super.z())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initComponent(savedInstanceState)

        val wikiId = intent.getStringExtra("wikiAppClickedWikiId")
        // After recreation the fragment manager restores the fragments, so adding one again would
        // duplicate it; a missing id becomes an empty string.
        if (savedInstanceState == null) {
            showWiki(wikiId ?: "", addToBackStack = false, animate = false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        componentHolder?.clear()
    }
}
