/*
 * A plain holder of two LiveData values with no logic; others set terms and navigation, and the
 * screen observes them.
 */
package terms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaranix.messenger.android.io.model.receive.TermsResponse

/** The terms screen's state: the terms to show and where the screen goes on. */
class TermsViewModel : ViewModel() {
    /**
     * Starts with no value, so observers receive nothing until terms are set.
     */
    val terms = MutableLiveData<TermsResponse>()
    val navigation = MutableLiveData<TermsNavigation>()
}
