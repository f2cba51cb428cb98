/*
 * Passes a string to LikesFragment: mode 0 sets it as the title text, and any other mode shows it
 * as a toast on the fragment's activity.
 */
package app.likes

import app.util2.showToast

internal class TextObserver(private val fragment: LikesFragment, private val mode: Int) : Function1<String?, Unit> {
    override fun invoke(text: String?) {
        return when (this.mode) {
            0 -> run {
                val text1 = text
                fragment.binding.titleText.setText(text1)
            }

            else -> run {
                // Toast mode needs non-null text; a null throws here.
                val p_ = text!!
                showToast(fragment.activity, p_)
            }
        }
    }
}
