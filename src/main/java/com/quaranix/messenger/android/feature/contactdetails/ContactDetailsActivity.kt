/*
 * Shows a contact's profile, with most state and actions coming from ContactDetailsViewModel
 * through LiveData. The activity connects its panels to view-model actions. Once profile data
 * arrives, it embeds a user-timeline feed fragment. It also turns a camera or gallery image into
 * edit mode. Edit mode (pageEditMode) ties several parts together: it shows the image-edit button,
 * makes the first menu item save instead of edit, and makes back cancel the edit. The edit and
 * report menu items are shown according to whose profile this is, the active feed tab and the
 * server domain.
 */
package com.quaranix.messenger.android.feature.contactdetails

import app.activity.DelegatingActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityContactDetailsBinding
import com.quaranix.messenger.android.feature.contactdetails.report.ReportUserActivity
import contacts.ContactDetailsViewModel
import contacts.ErrorConsumer
import app.camera.ViewUtils
import app.util2.observeForeverOnce
import viewbinding.viewBinding
import feed.ContactDetailsHost
import app.feed2.FeedHostFragment
import app.images.ContactImageLoader
import tabs.FeedTab
import kotlinx.coroutines.launch
import app.data.Contact
import app.files.FileUtils
import app.feed2.FeedType
import app.feed2.FeedHostFragment as NewsFragment
import app.tracking.ContactTracker
import app.websocket.ChannelNestedUser
import java.io.File
import java.net.URI
import javax.inject.Inject

class ContactDetailsActivity : DelegatingActivity(7),
    ContactDetailsHost, ErrorConsumer {
    private val viewModel by viewModels<ContactDetailsViewModel>()
    private val binding by viewBinding(ActivityContactDetailsBinding::bind)

    @Inject lateinit var profileRepository: ChannelNestedUser

    @Inject lateinit var imageLoader: ContactImageLoader

    @Inject lateinit var tracker: ContactTracker

    private var currentUser: Contact = Contact.EMPTY

    private val lazyProfileUri by lazy { URI(currentUser.profileImageUrl.orEmpty()) }
    private val lazyAppKey by lazy { currentUser.id }
    private var isUserProfileScreen: Boolean = false
    private var menuAONA: MenuItem? = null
    private var menuAbuseReport: MenuItem? = null
    private var hasPendingUpload = false
    private var cameraFile: File? = null
    var feedFragment: FeedHostFragment? = null

    private val noOpObserver = Observer<Any?> { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userKey = viewModel.userKey
        // The profile is loaded on the IO dispatcher only when the key matches neither the
        // signed-in user's id nor the stored slug. A null key matches neither, so it also triggers
        // a load.
        if (userKey != viewModel.userStore.currentUserId() &&
                userKey != viewModel.userStore.store.getString("slug", "").get()) {
            viewModel.launch(viewModel.ioDispatcher) { viewModel.loadProfile() }
        }
        val ownStore = viewModel.userStore
        // A key equal to the own id or slug is tracked as "My Profile"; any other key, including
        // null, is tracked as "User Profile".
        val eventName =
            if (userKey != null && (userKey == ownStore.currentUserId() ||
                        userKey == ownStore.store.getString("slug", "").get())) {
                "My Profile"
            } else {
                "User Profile"
            }

        viewModel.mixpanelManager.track(eventName)

        with(binding) {
            // Sets the layout's viewModel variable and lifecycle owner so the layout's bound
            // expressions follow the LiveData.
            viewModel = this@ContactDetailsActivity.viewModel
            setLifecycleOwner(this@ContactDetailsActivity)
        }
        ViewUtils.dpToPx(24)

        binding.mainLayout.contactName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        binding.mainLayout.ivContactImage.setOnClickListener {
            // Request code 102 is the gallery pick handled in onActivityResult.
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 102)
        }
        binding.mainPanel.setOnClickListener { viewModel.openConversation() }
        binding.sharedPanel.setOnClickListener { viewModel.openSharedMedia() }
        binding.communitiesPanel.setOnClickListener { viewModel.openCommunities() }
        binding.contactBlocked.setOnClickListener { viewModel.toggleBlocked() }
        binding.deleteConversation.setOnClickListener { viewModel.deleteConversation() }
        binding.followButton.setOnClickListener { viewModel.toggleFollow() }
        binding.emailPanel.setOnClickListener { viewModel.sendEmail() }

        // currentUser is read by getFollowVisibility and by lazyProfileUri.
        viewModel.profileData.observeForeverOnce(Observer { currentUser = it })
        viewModel.blockedState.observe(this, Observer { invalidateOptionsMenu() })
        viewModel.navigation.observe(this, Observer { it(navigator) })
        viewModel.profileData.observe(this, Observer { value ->
            val target = this@ContactDetailsActivity
            val contact = value as Contact?

            if (contact != null) {
                // A fragment already present under this tag, for example after recreation, is
                // reused; only a new one gets arguments.
                var detailFragment = target.supportFragmentManager
                    .findFragmentByTag("profile_feeds_fragment_tab") as NewsFragment?
                if (detailFragment == null) {
                    detailFragment = NewsFragment()
                    val sentArgs = Bundle()
                    sentArgs.putSerializable("feedType", FeedType.USER_TIMELINE)
                    sentArgs.putString("senderId", contact.id)
                    sentArgs.putString("senderName", contact.displayName)
                    sentArgs.putBoolean("activeTimeline", true)
                    sentArgs.putBoolean(
                        "editProfileEnabled",
                        target.intent.extras?.getBoolean("editProfileEnabled") ?: false,
                    )
                    // The feed gets permission to create timeline items only if the session's
                    // global permissions include CREATE_TIMELINE_ITEM.
                    sentArgs.putBoolean(
                        "createTimelineItemPermission",
                        target.session()
                            .globalPermissions
                            .contains("CREATE_TIMELINE_ITEM"),
                    )
                    detailFragment.arguments = sentArgs
                }
                // feedFragment is reassigned on every profile emission, but the fragment is added
                // only once.
                target.feedFragment = detailFragment

                // commitAllowingStateLoss lets the add go through even after the activity's state
                // was saved.
                if (!detailFragment.isAdded) {
                    val fragmentManager = target.supportFragmentManager
                    fragmentManager.beginTransaction()
                        .add(
                            target.binding().feedContainer.id,
                            target.feedFragment!!,
                            "profile_feeds_fragment_tab",
                        ).commitAllowingStateLoss()
                }
            }
        })
        viewModel.isConversationDeleted.observe(this, Observer { if (it == true) finish() })
        viewModel.profileData.observe(this,
            Observer { binding.followButton.visibility = getFollowVisibility() })
        viewModel.profileData.observe(this, Observer { imageLoader.showContactAvatar(it, binding.mainLayout.ivContactImage, null) })
        viewModel.contactName.observe(this,
            Observer { binding.mainLayout.contactName.text = it })
        // The file name carries the current time in milliseconds, and cameraFile keeps it so the
        // result handler knows where the picture was written.
        binding.editImage.setOnClickListener {
            // The camera writes the picture to a new file of the cache's camera folder (res/xml/file_paths).
            val file = File(cacheDir, "camera").apply { mkdirs() }.resolve("IMG_${System.currentTimeMillis()}.jpg").also { cameraFile = it }
            // FLAG_GRANT_WRITE_URI_PERMISSION lets the camera app write to the provider URI; the
            // result returns with request code 101.
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 101)
        }
        // Every emitted path is uploaded. Only the camera branch of onActivityResult emits here;
        // gallery picks go to photoPathByGallery, which only previews the image.
        viewModel.currentPhotoPath.observe(this, Observer { viewModel.uploadProfileImage(it) })
        viewModel.photoPathByGallery.observe(this,
            Observer { imageLoader.loadLocalFile(it).into(binding.mainLayout.ivContactImage) })
        viewModel.hasPendingUpload.observe(this, Observer { hasPendingUpload = it == true })
        // The lazy URI is fixed at this first read from whatever currentUser holds now; later
        // profile updates don't change it.
        if (lazyProfileUri.toString().isNotBlank()) {
            viewModel.editProfile()
        }
        // Entering or leaving edit mode rebuilds the menu, so onPrepareOptionsMenu runs again.
        viewModel.pageEditMode.observe(this, Observer {
            binding.editImage.visibility = if (it == true) View.VISIBLE else View.GONE
            invalidateOptionsMenu()
        })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This item switches between edit and save: in edit mode it emits a save request,
            // otherwise it starts editing.
            R.id.menu_follow_user -> {
                if (viewModel.pageEditMode.value == true) {
                    viewModel.saveProfile.emit(true)
                    return true
                }
                viewModel.editProfile()
                return true
            }

            // The report screen gets the profile's key as its target; the method then returns
            // whatever the superclass returns.
            R.id.menu_report_abuse -> {
                val intent = Intent(this@ContactDetailsActivity, ReportUserActivity::class.java).putExtra("reportUserOrPost", true)
                    .putExtra("targetId", viewModel.userKey)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // In edit mode, back cancels the edit and the screen stays open.
        if (viewModel.pageEditMode.value == true) {
            viewModel.cancelEditProfile.emit(true)
            return
        }

        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_contact_details, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The camera's picture is the file it was given; a picked one is a local copy of the
        // returned Uri, and a pick without data does nothing and leaves edit mode off.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    cameraFile?.path?.let {
                        // Edit mode is emitted before the path, so the upload observer sees the
                        // photo only after edit mode is on.
                        viewModel.pageEditMode.emit(true)
                        viewModel.currentPhotoPath.emit(it)
                    }
                }

                102 -> {
                    intent?.data?.let { FileUtils.getLocalUri(this, it).path }?.let {
                        viewModel.pageEditMode.emit(true)
                        viewModel.photoPathByGallery.emit(it)
                    }
                }
            }

        }
    }

    /**
     * Runs again on every invalidateOptionsMenu, for example on blocked-state or edit-mode
     * changes, so visibility is recomputed each time.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menuAONA = menu?.findItem(R.id.menu_follow_user)
        menuAbuseReport = menu?.findItem(R.id.menu_report_abuse)
        observeMenuItem(R.color.black, menuAONA)
        observeMenuItem(R.color.black, menuAbuseReport)
        // The edit item needs all three: the user-profile tab active, the key equal to the own id
        // or slug, and canEditProfile() true.
        menuAONA?.isVisible = isUserProfileScreen && viewModel.userKey.let { userKey ->
            val ownStore = viewModel.userStore
            userKey != null &&
                (userKey == ownStore.currentUserId() ||
                    userKey == ownStore.store.getString("slug", "").get()) &&
                viewModel.canEditProfile()
        }
        val serverName = viewModel.actionBarProvider.sharedPrefsStorage.getDomain()
        // The report item appears only when the stored domain equals this one server name.
        menuAbuseReport?.isVisible = serverName == "mobilereview.example"
        return true
    }

    /**
     * For the user_profile tab, applies the same own-profile rule as onPrepareOptionsMenu and
     * records the tab, so later menu rebuilds keep the item. Any other tab hides the item and
     * clears the flag.
     */
    fun updateOwnProfileMenu(appKeyName: FeedTab) {
        when (appKeyName.key) {
            "user_profile" -> {
                menuAONA?.isVisible = viewModel.userKey.let { userKey ->
                    val ownStore = viewModel.userStore
                    userKey != null &&
                        (userKey == ownStore.currentUserId() ||
                            userKey == ownStore.store.getString("slug", "").get()) &&
                        viewModel.canEditProfile()
                }
                isUserProfileScreen = true
            }

            else -> {
                isUserProfileScreen = false
                menuAONA?.isVisible = false
            }
        }
    }

    /**
     * Lets the profile observer above reach the binding through the activity reference.
     */
    fun binding(): ActivityContactDetailsBinding = binding

    fun session() = sessionStore

    /**
     * Only the view model's relevant characters of the number are dialed, labelled with the
     * nh_phone string.
     */
    override fun callCHPhoneNumber(phone: String) {
        navigator.dial(
            viewModel.filterRelevantCharacters(phone),
            resources.getString(R.string.nh_phone)
        )
    }

    /**
     * The follow button shows only when the shown contact is not the signed-in user and the
     * enabled features include FOLLOW_USER.
     */
    fun getFollowVisibility(): Int {
        if (currentUser.id != sessionStore.currentUserId()
                && viewModel.actionBarProvider.sharedPrefsStorage.getEnabledFeatures().contains("FOLLOW_USER")) {
            return View.VISIBLE
        }
        return View.GONE
    }

    /**
     * The title is wrapped in a span covering its full length with the given color, and the
     * observer reapplies it whenever the translated title changes.
     */
    fun observeMenuItem(@ColorRes menuTint: Int, item: MenuItem?) {
        try {
            if (item == null) return
            when (item.itemId) {
                R.id.menu_follow_user -> viewModel.followMenuTitle.observe(this@ContactDetailsActivity,
                    Observer {
                        item.title = SpannableString(it).apply {
                            setSpan(ForegroundColorSpan(getColor(menuTint)), 0, length, 0)
                        }
                    })
                R.id.menu_report_abuse -> viewModel.translatedReportAbuse.observe(this@ContactDetailsActivity,
                    Observer {
                        item.title = SpannableString(it).apply {
                            setSpan(ForegroundColorSpan(getColor(menuTint)), 0, length, 0)
                        }
                    })
            }
        } catch (e: IndexOutOfBoundsException) {
        }
    }
}
