/*
 * Hosts the news screen: on a fresh start it picks one fragment from the launching intent, gives
 * it the intent extras and adds it to the container. The Hilt plumbing lazily builds one
 * ActivityComponentManager, serves its generated component and view model factory, and ties the
 * SavedStateHandleHolder to the activity's lifetime.
 */
package com.quaranix.messenger.android.feature.home.news

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quaranix.messenger.android.R
import app.feed2.FeedHostFragment as BaseMessageLoader
import dagger.hilt.internal.GeneratedComponentManager
import app.search.ActivityInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import app.base.ChatScreen
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

class BlogArticlesActivity : ChatScreen(R.layout.activity_favorites), GeneratedComponentManager<Any> {

    var injectionHelper: SavedStateHandleHolder? = null

    @Volatile
    var componentManagerInstance: ActivityComponentManager? = null

    val componentManagerLock = Any()

    @JvmField
    var injected = false

    init {
        // The injector is registered in init so that it is in place before onCreate makes the
        // context available.
        addOnContextAvailableListener(ActivityInjector(this, 5))
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first callers share one
     * ActivityComponentManager.
     */
    fun componentManager(): ActivityComponentManager {
        if (componentManagerInstance == null) {
            synchronized(componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = ActivityComponentManager(this as Activity)
                }
            }
        }
        return componentManagerInstance!!
    }

    fun injectOnCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs here, so onCreate must call this first; the holder gets default
        // extras only when it reports itself invalid.
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val helper = componentManager().savedStateHandleHolder
            injectionHelper = helper
            if (helper.isInvalid()) {
                helper.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        injectOnCreate(savedInstanceState)
        // A restored activity already has its fragment back from the saved state.
        if (savedInstanceState != null) return

        val transaction = supportFragmentManager.beginTransaction()
        // Opened with an article (Navigator.openNewsItem) it shows the article, else the feeds.
        val feedFrag = if (intent.hasExtra("newsItem")) app.feed2.BaseMessageLoader() else BaseMessageLoader()
        // All launch extras, newsItem included when present, become the fragment's arguments.
        feedFrag.arguments = intent.extras
        transaction.add(R.id.fragment_container_view, feedFrag)
        transaction.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // injectionHelper is set only when the application hosts generated components, hence the
        // safe call.
        injectionHelper?.clear()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun z(): ViewModelProvider.Factory {
        return DefaultViewModelFactories.getActivityFactory(this, super.z())
    }

}
