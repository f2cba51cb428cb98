/*
 * Base input row that resolves its injection component through the screen that hosts it.
 */
package chatbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl

/**
 * Base of the chat's input box: a horizontal row whose component is the app component of the
 * screen it sits in ([injected] tells that its fields are filled).
 */
abstract class BaseInputView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    GeneratedComponentManager<Any> {

    var injected = false

    init {
        orientation = HORIZONTAL
    }

    override fun generatedComponent(): Any {
        // Requires the view's context to be the screen itself; any other context fails this cast
        // with ClassCastException.
        val screen = context as GeneratedComponentManager<*>
        return (screen.generatedComponent() as ActivityComponentImpl).appComponent
    }
}
