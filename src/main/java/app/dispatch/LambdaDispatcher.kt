/*
 * Adapts many different callbacks to a single Function1 object: each instance carries an integer
 * kind plus two captured values, receiver and payload, and invoke picks one branch by kind and
 * applies the per-call argument p1 to them. Each branch casts receiver, payload and p1 to the
 * types it expects, so the three values must be built together to match the chosen kind; a
 * mismatch fails with a ClassCastException when invoke runs, not at construction. Most branches
 * update views, LiveData or Compose state and return Unit, while a few return a value the caller
 * consumes: a repository result, an RxJava Single, a status constant, a copied settings object or
 * a dispose handle. Any kind not matched by an explicit branch falls to the final branch, which
 * treats the values as an attendance state, a Compose boolean and an attachment.
 */
package app.dispatch

import android.content.Context
import android.graphics.Rect
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import attachments.AddByURLFragmentViewModel
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.quaranix.messenger.android.feature.settings.SettingsActivity
import com.quaranix.messenger.android.feature.settings.password.PasswordFragment
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity
import com.quaranix.messenger.android.io.model.EventStatus
import com.quaranix.messenger.android.io.model.receive.TermsResponse
import com.quaranix.messenger.android.io.network.exceptions.BadRequestException
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import com.quaranix.messenger.android.views.LoadingIndicator
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import common.ViewClickListener
import app.camera.ViewUtils
import app.communities.info.CommunitiesListFragment
import communities.CommunityClickListener
import app.communities.info.CommunityInfoFragment
import communityinfo.CommunityInfoSettings
import communityinfo.CommunityInfoSettingsAdapter
import communityinfo.CommunityInfoSettingsFragment
import communitysettings.CommunitySettingsViewModel
import communitysettings.SettingsSavedAction
import app.websocket.ConnectedState
import app.websocket.ConnectionState
import app.websocket.RetryState
import databinding.ActivityAcceptTermsBinding
import databinding.FeedbackDialogBinding
import databinding.FragmentChangePasswordBinding
import databinding.FragmentCommunitiesBinding
import databinding.FragmentCommunityItemInfoBinding
import databinding.FragmentOnboardingLoginBinding
import databinding.FragmentOnboardingStepBinding
import databinding.FragmentSearchBinding
import databinding.LayoutRecyclerWithFabBinding
import databinding.LayoutSettingsBinding
import dialog.DialogParams
import eventlist.EventListItem
import events.EventAttendanceState
import extensions.fadeIn
import extensions.fadeOut
import extensions.scrollToTop
import extensions.setVisible
import extensions.showKeyboard
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.launch
import listeners.FragmentClickListener
import mapping.toListState
import app.data.Attachment
import app.data.Attachment2
import model.AuthProvider
import app.data.Community
import model.CommunitySettings
import model.PageSubscription
import model.Searchable
import network.ApiResponse
import login.OnBoardingLoginFragment
import onboarding.OnboardingStepFragment
import login.OnboardingViewModel
import onboarding.RecyclerAction
import cybetor.CybeTorFragment
import app.page.PagesListFragment
import password.AddToCalendarViewModel
import password.CalendarTarget
import password.PasswordDialogListener
import password.PasswordMode
import search.SearchFragment
import settings.ui.SettingsClickListener
import settings.SettingsItemUpdater
import state.ListState
import app.dispatch2.StateUpdateTask
import timber.log.Timber
import toggles.SettingsToggleUpdater
import kotlin.math.max

/**
 * kind selects the branch in invoke and never changes; receiver and payload are fixed per
 * instance, so one dispatcher object serves one callback site, with p1 varying per call.
 */
class LambdaDispatcher(val kind: Int, val receiver: Any?, val payload: Any?) : Function1<Any?, Any?> {

    /**
     * Every branch returns from inside the when, so the result is whatever the chosen branch
     * yields; p1 is unused in some branches (for example kinds 0 and 24), where callers may pass
     * anything.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // p1 is ignored here; the title comes from payload and the rest from the view
                // model's current state.
                val vm = receiver as ChannelViewModel
                val title = payload as String
                // When currentChannel holds no value the update is sent with an empty id list
                // rather than skipped; the repository call's result is returned unchanged to the
                // caller.
                return vm.channelsRepository.updateChannel(vm.channelId, title, vm.currentChannel.value?.map { it.id } ?: emptyList())
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val cb = receiver as Function1<Attachment2, Unit>
                val weight = payload as Attachment2
                // p1 must be a ConnectionState; the callback on the attachment fires only for the
                // two states listed, e.g. ConnectedState gives invoke then SUCCESS, any other
                // state gives NOT_DOWNLOADED without calling back.
                val state = p1 as ConnectionState
                return if (state == ConnectedState || state == RetryState) {
                    cb.invoke(weight)
                    ClientConfig.SUCCESS

                } else {
                    ClientConfig.NOT_DOWNLOADED
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val cb = receiver as Function1<Any?, Unit>
                @Suppress("UNCHECKED_CAST")
                val source = payload as MutableState<Boolean>
                val state = p1 as Boolean
                // The Compose state is written before the callback runs, so anything the callback
                // reads from it already sees the new value.
                source.value = state
                cb.invoke(state)
                return Unit
            }
            3 -> {
                val cb = receiver as OnboardingStepFragment
                val binding = payload as FragmentOnboardingStepBinding
                val state = p1 as Boolean
                // requireActivity throws if the fragment is not attached when the boolean arrives;
                // the view update itself is posted to the UI thread as a StateUpdateTask carrying
                // the value and the binding.
                cb.requireActivity().runOnUiThread(StateUpdateTask(state, 1, binding))
                return Unit
            }
            4 -> {
                val df = receiver as OnBoardingLoginFragment
                val binding = payload as FragmentOnboardingLoginBinding
                @Suppress("UNCHECKED_CAST")
                val data = p1 as List<AuthProvider>
                // notifyDataSetChanged rebinds every row, since the whole provider list is swapped
                // at once.
                df.adapter.providers = data
                df.adapter.notifyDataSetChanged()
                // With the auth-provider flag on, only the SSO button is wired and the providers
                // list visibility is left as it was; with it off, the list shows only when at
                // least one provider exists, e.g. an empty list gives GONE.
                if (df.sharedPrefsStorage.isAuthProviderEnabled()) {
                    binding.ssoButton.setOnClickListener(ViewClickListener(4, data, df))
                } else {
                    binding.providersList.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
                }
                return Unit
            }
            5 -> {
                val vm = receiver as OnboardingViewModel
                @Suppress("UNCHECKED_CAST")
                val callback = payload as Function2<Boolean, Int, Unit>
                val error = p1 as Throwable
                Timber.e(error)
                // Loading is cleared before anything else so the spinner stops even when
                // handleError consumes the error and returns early.
                vm.loadingState.postValue(false)
                // A true result from handleError means the view model dealt with the error itself,
                // so the generic connection-error callback is not sent.
                if (vm.handleError(error)) {
                    return Unit
                }
                callback.invoke(true, R.string.connection_error)
                return Unit
            }
            6 -> {
                val vm = receiver as OnboardingViewModel
                @Suppress("UNCHECKED_CAST")
                val callback = payload as Function2<Boolean, Int, Unit>
                val response = p1 as ApiResponse<*>
                // Loading is cleared for every response, successful or not, before the result is
                // mapped.
                vm.loadingState.postValue(false)
                // Success maps to a completed Single; status 400 also tells the UI the username is
                // invalid before failing; any other failure, e.g. 500, fails with the same
                // exception but sends no callback.
                return if (response.response.isSuccessful) {
                    Single.just(Unit)
                } else if (response.response.code == 400) {
                    callback.invoke(true, R.string.password_reset_invalid_username)
                    Single.error<Unit>(BadRequestException("Bad request"))
                } else {
                    Single.error<Unit>(BadRequestException("Bad request"))
                }
            }
            8 -> {
                val context = receiver as Context
                @Suppress("UNCHECKED_CAST")
                val callback = payload as Function1<MenuItem, Unit>
                val item = p1 as MenuItem
                // The indicator starts hidden and carries a check icon, so the menu item shows
                // nothing until something later changes its visibility.
                val progressBar = LoadingIndicator(context, null, 0)
                progressBar.visibility = View.GONE
                progressBar.setImageResource(R.drawable.ic_check)

                // A freshly built view usually has no layout params yet, so the branch below
                // creates an 18 dp square; if params already exist they are resized in place
                // instead.
                val size = ViewUtils.dp(18)
                var params = progressBar.layoutParams
                if (params != null) {
                    params.width = size
                    params.height = size
                } else {
                    params = ViewGroup.LayoutParams(size, size)
                }
                progressBar.layoutParams = params

                // The action view is installed before the callback runs, so the callback receives
                // the item with the indicator already attached.
                item.actionView = progressBar
                callback.invoke(item)
                return Unit
            }
            9 -> {
                val handlerContext = receiver as HandlerContext
                val runnable = payload as Runnable
                // p1 must be a Throwable here; the result of HandlerContext.p0 for these three
                // values is returned as is.
                return HandlerContext.p0(handlerContext, runnable, p1 as Throwable)
            }
            10 -> {
                val fragment = receiver as CommunitiesListFragment
                val binding = payload as FragmentCommunitiesBinding
                val emptyText = binding.emptyText
                val invitationsEmptyText = binding.invitationsEmptyText
                val emptyState = binding.emptyState
                @Suppress("UNCHECKED_CAST")
                val data = p1 as PagedList<Community>?
                val state = if (data != null && !data.isEmpty()) ListState.FILLED else ListState.EMPTY

                when (state) {
                    ListState.LOADING -> {
                        emptyState.visibility = View.GONE
                    }
                    ListState.EMPTY -> {
                        // Only an explicit false from hasCommunities shows an empty message,
                        // choosing the invitations text for the INVITATIONS type and the general
                        // text otherwise; true or null hides both.
                        if (fragment.viewModel.hasCommunities.value == false) {
                            invitationsEmptyText.visibility = if (fragment.viewModel.localType == CommunityLocalType.INVITATIONS) View.VISIBLE else View.GONE
                            emptyText.visibility = if (fragment.viewModel.localType == CommunityLocalType.INVITATIONS) View.GONE else View.VISIBLE
                        } else {
                            invitationsEmptyText.visibility = View.GONE
                            emptyText.visibility = View.GONE
                        }
                        emptyState.visibility = View.VISIBLE
                        // Submitting the empty or null list still clears any rows left from an
                        // earlier emission.
                        fragment.adapter.submitList(data)
                    }
                    ListState.FILLED -> {
                        val recyclerView = binding.communitiesActivityRecycler
                        emptyState.visibility = View.GONE
                        // Despite its name, this is true when the list is already at its top and
                        // had rows before the update; it is read before submitList so the position
                        // reflects the old content.
                        val reachedEnd = !recyclerView.canScrollVertically(-1) && fragment.adapter.itemCount > 0
                        fragment.adapter.submitList(data)
                        if (reachedEnd) {
                            // Scrolling back to the top after submission keeps the view pinned to
                            // the top when new items arrive above the current first row.
                            recyclerView.scrollToTop(RecyclerAction(19))
                        }
                    }
                }
                // postValue applies asynchronously on the main thread, so the flag reads false
                // only after this callback returns.
                fragment.viewModel.hasCommunities.postValue(false)
                return Unit
            }
            11 -> {
                val activity = receiver as CommunityDetailsActivity
                val community = payload as Community
                val communityName = p1 as String
                val titleTextView = activity.binding.parentCommunityName
                titleTextView.text = communityName
                // The title turns into a tappable link styled in the blue theme color, and its
                // click is handled with both the activity and the community.
                titleTextView.setTextColor(titleTextView.context.getColor(R.color.color_blue_theme))
                titleTextView.setOnClickListener(CommunityClickListener(activity, community))
                return Unit
            }
            12 -> {
                val binding = receiver as FragmentCommunityItemInfoBinding
                val fragment = payload as CommunityInfoFragment
                // p1 may be null; name and description then become null text and the info line is
                // set to an empty string.
                val community = p1 as Community?
                binding.communityName.text = community?.name
                binding.communityDescription.text = community?.description
                if (community == null) {
                    binding.communityInfo.text = ""
                } else {
                    val members = community.memberCount
                    // Pages always use the page type label; other communities use the closed label
                    // only when privacy is exactly "PRIVATE" and the open label for any other
                    // value.
                    if (community.isPage) {
                        binding.communityInfo.text = String.format("%s %s %s",
                            fragment.resources.getString(R.string.community_type_page),
                            fragment.getString(R.string.community_privacy_private_page),
                            fragment.resources.getQuantityString(R.plurals.community_members_count_plural, members, fragment.numberFormat.format(members)))
                    } else {
                        binding.communityInfo.text = String.format("%s %s %s",
                            fragment.resources.getString(if (community.privacy == "PRIVATE") R.string.community_type_closed else R.string.community_type_open),
                            fragment.getString(R.string.community_privacy_private_page),
                            fragment.resources.getQuantityString(R.plurals.community_members_count_plural, members, fragment.numberFormat.format(members)))
                    }
                }
                // Old chips are removed first so repeated emissions do not stack duplicate
                // category chips.
                binding.categoriesContainer.removeAllViews()
                community?.categories?.forEach {
                    // Each category gets its own inflated chip with no parent, then it is added to
                    // the container, so the chip order follows the category order.
                    val categoryChip = FeedbackDialogBinding.inflate(fragment.layoutInflater, null, false)
                    categoryChip.categoryName.text = it.name
                    binding.categoriesContainer.addView(categoryChip.root)
                }

                // The settings area shows only when the manage permission is exactly true; a null
                // community or null permissions hide it.
                fragment.binding.settingsContainerBackground.setVisible(community?.permissions?.manage == true)
                fragment.binding.settingsLabel = fragment.communityViewModel.textFor(R.string.community_settings)
                fragment.binding.settingsButton.setOnClickListener(FragmentClickListener(fragment, 8))
                // The observer is tied to the fragment's view lifecycle, so it stops when the view
                // is destroyed.
                fragment.communityViewModel.details.observe(fragment.viewLifecycleOwner, Observer(BindingAction(binding, 18)))
                binding.categoriesSection.visibility = if (!community?.categories.isNullOrEmpty()) View.VISIBLE else View.GONE
                // The members button appears only for APPROVED or ADMIN membership; a null
                // community fails both checks and hides it.
                if (community?.membershipStatus != MembershipStatus.APPROVED && community?.membershipStatus != MembershipStatus.ADMIN) {
                    binding.membersButton.visibility = View.GONE
                } else {
                    binding.membersButton.visibility = View.VISIBLE
                    // The listener captures this emission's community, so a later emission
                    // installs a new listener with the new value.
                    binding.membersButton.setOnClickListener(ViewClickListener(13, fragment, community))
                }
                return Unit
            }
            13 -> {
                val fragment = receiver as PagesListFragment
                val pagesBinding = payload as LayoutRecyclerWithFabBinding
                @Suppress("UNCHECKED_CAST")
                val data = p1 as PagedList<PageSubscription>?

                when (toListState(fragment.pagesViewModel.localType)) {
                    ListState.LOADING -> {
                        pagesBinding.emptyState.visibility = View.GONE
                    }
                    ListState.EMPTY -> {
                        pagesBinding.emptyState.visibility = View.VISIBLE
                    }
                    ListState.FILLED -> {
                        val recyclerView = pagesBinding.pageSubscriptionRecyclerView
                        pagesBinding.emptyState.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // Read before submitList, this is true when the list sits at its top and
                        // already had rows, so the scroll below keeps new top items visible.
                        val reachedEnd = !recyclerView.canScrollVertically(-1) && fragment.pageListAdapter.itemCount > 0
                        fragment.pageListAdapter.submitList(data)
                        if (reachedEnd) {
                            recyclerView.scrollToTop(RecyclerAction(25))
                        }
                    }
                }
                // Loading is cleared on every emission, whichever state was chosen.
                fragment.pagesViewModel.loading.postValue(false)
                return Unit
            }
            14 -> {
                val fragment = receiver as CommunityInfoSettingsFragment
                val adapter = payload as CommunityInfoSettingsAdapter.ViewHolder
                val text = p1 as String
                // The value to copy is looked up by the view holder's key in the current settings;
                // nothing is copied when settings or that key have no value.
                fragment.viewModel.settings.value?.valueFor(adapter.key)?.let {
                    fragment.clipboard().copy(it, fragment.resources.getString(R.string.community_url_copied))
                }
                return Unit
            }
            15 -> {
                val community = receiver as CommunitySettings
                val settings = payload as CommunityInfoSettings
                @Suppress("UNCHECKED_CAST")
                val copy = community.copy(values = p1 as Map<String, String>)
                settings.editMode.value == true
                return copy
            }
            16 -> {
                val fragment = receiver as CybeTorFragment
                val subscribers = payload as String
                val page = p1 as String
                val communityName = fragment.binding.adminLabel
                // If the fragment has no context, the safe calls yield null and the label is
                // cleared instead of formatted.
                val currentLanguage = fragment.context?.resources?.getString(R.string.page_admin_label, subscribers, page)
                communityName.text = currentLanguage
                return Unit
            }
            17 -> {
                val activity = receiver as CybeTorActivity
                // The two captured strings are spread as the format arguments of the admin label
                // in this order: payload first, then p1.
                val subscribers = arrayOf(payload as String?, p1 as String?)
                activity.binding.adminLabel.text = activity.getString(R.string.page_admin_label, *subscribers)
                return Unit
            }
            18 -> {
                val fragment = receiver as SearchFragment
                val binding = payload as FragmentSearchBinding
                val noResultState = binding.searchNoResultState
                val recyclerView = binding.searchRecyclerView
                @Suppress("UNCHECKED_CAST")
                val searchResults = p1 as PagedList<Searchable>
                // The list is submitted before the fade so the adapter content matches whichever
                // view becomes visible.
                fragment.resultsAdapter.submitList(searchResults)
                if (searchResults.isEmpty()) {
                    recyclerView.fadeOut()
                    noResultState.fadeIn()
                } else {
                    recyclerView.fadeIn()
                    noResultState.fadeOut()
                }
                return Unit
            }
            19 -> {
                val view = receiver as View
                @Suppress("UNCHECKED_CAST")
                val isOpened = payload as MutableState<Boolean>
                // This branch serves as a DisposableEffect body: the listener is added on entry
                // and the returned handle removes it when the effect leaves composition.
                val effectScope = p1 as DisposableEffectScope
                val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val r = Rect()
                        view.viewTreeObserver.let {
                            view.getWindowVisibleDisplayFrame(r)
                            // heightDiff is the root height minus the visible frame height, e.g. a
                            // 2400 px root with a 1500 px visible frame gives 900 px hidden.
                            val heightDiff = view.rootView.height - (r.bottom - r.top)
                            // if more than 200 dp are cut off from the screen then say it's open
                            val pxValue = max(200f, 200 * (r.right / r.bottom.toFloat()))
                            // With density 2.75, a 900 px difference is about 327 dp, above 200,
                            // so the state becomes true.
                            isOpened.value = heightDiff / view.resources.displayMetrics.density > pxValue //in the return we make pixels as DP ( because px not mean same with different screens )
                        }
                    }
                }
                // The listener runs on every global layout pass, so the state is recomputed on
                // each resize, not only once.
                view.viewTreeObserver.addOnGlobalLayoutListener(listener)
                // Removing the same listener instance on dispose keeps it from outliving the
                // composition that owns the state.
                return effectScope.onDispose { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
            }
            20 -> {
                val activity = receiver as SettingsActivity
                val items = payload as LayoutSettingsBinding
                val enabled = p1 as Boolean?
                if (enabled != null) {
                    // All three observers use the activity as lifecycle owner, so they are removed
                    // when it is destroyed.
                    activity.viewModel.primaryOptions.observe(activity, Observer(SettingsItemUpdater(items, 2)))
                    activity.viewModel.secondaryOptions.observe(activity, Observer(SettingsItemUpdater(items, 3)))
                    activity.viewModel.toggleOptions.observe(activity, Observer(SettingsToggleUpdater(enabled, 1, items)))
                    activity.binding.toolbarLayout.root.setOnClickListener(SettingsClickListener(activity, 5))
                }
                return Unit
            }
            21 -> {
                val btnView = receiver as MaterialButton
                val fragment = payload as PasswordFragment
                val parameters = p1 as DialogParams
                // The dialog uses the button's context and the app dialog style; the positive
                // button is handled with the password fragment, the negative one by a separate
                // listener.
                MaterialAlertDialogBuilder(btnView.context, R.style.App_Dialog)
                        .setTitle(parameters.title)
                        .setMessage(parameters.message)
                        .setPositiveButton(parameters.positiveText, PasswordDialogListener(fragment, 1))
                        .setNegativeButton(parameters.negativeText, DialogButtonListener(3))
                        .show()
                return Unit
            }
            22 -> {
                val binding = receiver as FragmentChangePasswordBinding
                val fragment = payload as PasswordFragment
                val mode = p1 as PasswordMode?

                when (mode) {
                    PasswordMode.LOW -> {
                        binding.inputPassword.visibility = View.GONE
                        binding.inputPin.visibility = View.VISIBLE
                        binding.inputPin.setItemCount(4)
                        // The keyboard opens automatically only when the accessibility state
                        // reports disabled.
                        if (!fragment.viewModel.accessibilityState.isEnabled()) {
                            binding.inputPin.showKeyboard()
                        }
                    }
                    PasswordMode.MEDIUM -> {
                        binding.inputPassword.visibility = View.GONE
                        binding.inputPin.visibility = View.VISIBLE
                        binding.inputPin.setItemCount(6)
                        if (!fragment.viewModel.accessibilityState.isEnabled()) {
                            binding.inputPin.showKeyboard()
                        }
                    }
                    PasswordMode.HIGH -> {
                        binding.inputPin.visibility = View.GONE
                        binding.inputPassword.visibility = View.VISIBLE
                        if (!fragment.viewModel.accessibilityState.isEnabled()) {
                            binding.inputPassword.showKeyboard()
                        }
                    }
                    else -> {}
                }
                // Both inputs are cleared whichever mode arrived, so switching modes never carries
                // text across.
                binding.inputPin.text = null
                binding.inputPassword.editText?.text = null
                // The description depends on the fragment's own mode and required password mode,
                // not on the emitted mode; e.g. VERIFY with HIGH shows the long verify text.
                binding.passwordDescription.text = when (fragment.mode) {
                    PasswordFragment.Mode.ENTER -> if (fragment.requiredPasswordMode() == PasswordMode.HIGH) fragment.getString(R.string.enter_password_long_desc) else fragment.getString(R.string.enter_password_short_desc)
                    PasswordFragment.Mode.VERIFY -> if (fragment.requiredPasswordMode() == PasswordMode.HIGH) fragment.getString(R.string.verify_password_long_desc) else fragment.getString(R.string.verify_password_short_desc)
                    else -> if (fragment.requiredPasswordMode() == PasswordMode.HIGH) fragment.getString(R.string.choose_password_long_desc) else fragment.getString(R.string.choose_password_short_desc)
                }

                binding.errorText.setText("")
                // The submit button is refreshed last, after the inputs and error text are reset.
                fragment.refreshSubmitButton()
                return Unit
            }
            23 -> {
                val fragment = receiver as AddToCalendarViewModel
                val eventId = payload as String?
                val selectedCalendar = p1 as String?
                fragment._navigateToCalendarApp.value = CalendarTarget(eventId!!, selectedCalendar!!)
                return Unit
            }
            24 -> {
                val viewModel = receiver as CommunitySettingsViewModel
                val settings = payload as CommunitySettings
                // The save result is returned for the caller to use; the saved action is attached
                // to that result and runs only on its success.
                return viewModel.communityRepository.updateSettings(settings).doOnSuccess(SettingsSavedAction(viewModel, 3))
            }
            25 -> {
                val binding = receiver as ActivityAcceptTermsBinding
                val activity = payload as AcceptTermsActivity
                val terms = p1 as TermsResponse
                // The title is set for every response, but the page body is loaded only when the
                // terms text is non-empty.
                binding.toolbar.title = terms.title
                val termsText = terms.text
                if (termsText != null && termsText.isNotEmpty()) {
                    val web = binding.webView
                    // The base URL is built from the stored domain so relative references in the
                    // page, such as the stylesheet, resolve against that host.
                    val baseUrl = "https://${activity.sharedPrefsStorage.getDomain()}/"
                    // Color resources are read as strings here and passed to ViewUtils.toCss
                    // before being placed in the CSS.
                    val linkColor = activity.resources.getString(R.color.link_color)
                    val textColor = activity.resources.getString(R.color.color_blue_theme)
                    val videoColor = activity.resources.getString(R.color.color_black)
                    // The terms text is inserted into the page markup as given, inside a div,
                    // after the style block that sets link, video and body colors.
                    val styles = "<html>\n    <head>\n        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n        <link rel=\"stylesheet\" href=\"styles.css\">\n        <link rel=\"stylesheet\" href=\"https://fonts.googleapis.com/css?family=Source+Sans+Pro\" type=\"text/css\">\n    </head>\n    <style>\n        :root { --link-color: ${ViewUtils.toCss(linkColor)}; }\n" +
                            " a:visited { color: green !important; }" +
                            "        video { background-color: ${ViewUtils.toCss(videoColor)}; }\n" +
                            "        body  { background-color: white; font-family: Source Sans Pro; font-size: 1em; color: ${ViewUtils.toCss(textColor)}; }\n    </style>\n" +
                            "    <div class=\"fr-view\">$termsText</div>\n" +
                            "    </body>\n</html>"

                    // The page is loaded as UTF-8 HTML with no history URL.
                    web.loadDataWithBaseURL(baseUrl, styles, "text/html", "utf-8", null)
                }
                return Unit
            }
            26 -> {
                val fileUrlText = receiver as AddByURLFragmentViewModel
                val progressCircle = payload as Attachment
                val fileid = p1 as String
                // A missing page id on the attachment is passed as an empty string rather than
                // null.
                fileUrlText.navigator().openEvent(fileid, progressCircle.pageId ?: "")
                return Unit
            }
            27 -> {
                @Suppress("UNCHECKED_CAST")
                val list = receiver as List<Attachment>
                @Suppress("UNCHECKED_CAST")
                val row = payload as Function2<EventStatus, Attachment, Unit>
                val dialogParams = p1 as LazyListScope
                // Each index maps to one EventListItem for the attachment at that position, all
                // sharing the same row callback.
                dialogParams.items(list.size) { index -> EventListItem(list[index], row) }
                return Unit
            }
            28 -> {
                @Suppress("UNCHECKED_CAST")
                val f = receiver as Function2<EventStatus, Attachment?, Unit>
                val eventStatus = payload as EventStatus
                val event = p1 as Attachment?
                f.invoke(eventStatus, event)
                return Unit
            }
            else -> {
                val vm = receiver as EventAttendanceState
                @Suppress("UNCHECKED_CAST")
                val calendarEventLiveData = payload as MutableState<Boolean>
                val event = p1 as Attachment
                // The Compose state becomes true only when attending is exactly true; false or
                // null both give false.
                calendarEventLiveData.value = event.attending == true
                // The event is stored before the launch so the calendar status load reads the new
                // event.
                vm.event = event
                // The load runs in the view model's scope and this call returns without waiting
                // for it.
                vm.scope.launch { vm.loadCalendarStatus() }
                return Unit
            }
        }
    }

}
