/*
 * Base chat-starting activity that hosts a contact search fragment as its whole content.
 */
package channelbase

import android.os.Bundle
import androidx.annotation.LayoutRes
import app.base.ChatScreen
import app.contacts.ui.ContactSearchFragment

/**
 * Base of the screens that start a chat: their content is the contact selection fragment that
 * [getFragment] makes, put in place on the first start and found again after a recreation.
 */
abstract class ComponentActivityBase(@LayoutRes contentLayoutId: Int) : ChatScreen(contentLayoutId) {

    /**
     * Lazy: it looks for the fragment restored after recreation before asking getFragment for a
     * new one.
     */
    val contactsFragment: ContactSearchFragment by lazy {
        supportFragmentManager.findFragmentById(android.R.id.content) as? ContactSearchFragment ?: getFragment()
    }

    abstract fun getFragment(): ContactSearchFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an empty container gets the fragment; after recreation the restored one stays.
        if (supportFragmentManager.findFragmentById(android.R.id.content) == null) {
            // commitNow attaches the fragment before onCreate returns.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, contactsFragment).commitNow()
        }
    }
}
