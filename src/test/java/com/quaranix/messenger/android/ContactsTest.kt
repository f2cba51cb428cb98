package com.quaranix.messenger.android

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckedTextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import app.feed2.HomeContactsListFragment
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import com.quaranix.messenger.android.feature.contactdetails.report.ReportUserActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.news.NewsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tabs.FeedTab
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Home's colleagues tab: searching by name, and a colleague's details with their options menu and block; the own profile's picture. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest : StandInTest() {
    private val app get() = RuntimeEnvironment.getApplication() as CoyoApplication

    /** Signs Ada in and opens home's colleagues tab, once it lists the colleagues. */
    private fun colleagues(): Pair<HomeActivity, HomeContactsListFragment> {
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.navView.selectedItemId = 103
        waitFor("colleagues tab") { home.activeFragment is HomeContactsListFragment && home.activeFragment.isVisible }
        val fragment = home.activeFragment as HomeContactsListFragment
        waitFor("colleagues") { "Grace Hopper" in rows(fragment) }
        return home to fragment
    }

    private fun rows(fragment: HomeContactsListFragment) =
        views(fragment.binding.rvContacts).filterIsInstance<CheckedTextView>().map { it.text.toString() }

    /** Opens Grace's details from the colleagues tab, as a tap on her row does. */
    private fun graceDetails(): ContactDetailsActivity {
        val (home, fragment) = colleagues()
        views(fragment.binding.rvContacts).first { (it as? CheckedTextView)?.text == "Grace Hopper" }.performClick()
        var intent: Intent? = null
        waitFor("Grace's details") { shadowOf(home).nextStartedActivity?.takeIf { it.component?.className == ContactDetailsActivity::class.java.name }?.also { intent = it } != null }
        assertEquals(grace.id, intent!!.getStringExtra("contactId"))
        return Robolectric.buildActivity(ContactDetailsActivity::class.java, intent).setup().get()
    }

    @Test(timeout = 120_000)
    fun typedNameNarrowsTheColleagues() {
        val (_, fragment) = colleagues()
        val search = fragment.binding.toolbarSearch
        views(search).first { it is ActionMenuItemView }.performClick()
        search.binding.searchEditTextSearch.setText("Grace")
        waitFor("Grace alone") { rows(fragment) == listOf("Grace Hopper") && fragment.binding.emptyView.visibility == View.GONE }
        search.binding.searchEditTextSearch.setText("Nobody")
        waitFor("the empty view") { fragment.binding.emptyView.visibility == View.VISIBLE }
    }

    /** The colleagues' view is taken down and made again (detach, attach, as on a return from the back stack): the list shows once more. */
    @Test(timeout = 120_000)
    fun colleaguesListComesBackWithItsView() {
        val (home, fragment) = colleagues()
        home.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        home.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor("colleagues again") { "Grace Hopper" in rows(fragment) }
    }

    @Test(timeout = 120_000)
    fun colleaguesOptionsMenuShowsAndReportsThem() {
        val details = graceDetails()
        val menu = { views(details.window.decorView).filterIsInstance<Toolbar>().single().menu }
        waitFor("options menu") { menu().findItem(R.id.menu_report_abuse)?.title?.toString() == "Report user" }
        // Reporting is offered on one domain only; editing only on the user's own profile.
        assertFalse(menu().findItem(R.id.menu_report_abuse).isVisible || menu().findItem(R.id.menu_follow_user).isVisible)
        app.sessionStore.setDomain("mobilereview.example")
        details.invalidateOptionsMenu()
        waitFor("report item") { menu().findItem(R.id.menu_report_abuse).isVisible }
        menu().performIdentifierAction(R.id.menu_report_abuse, 0)
        val report = shadowOf(details).nextStartedActivity
        assertEquals(ReportUserActivity::class.java.name to grace.id, report.component?.className to report.getStringExtra("targetId"))
    }

    @Test(timeout = 120_000)
    fun blockTogglesAndStaysForTheColleague() {
        val details = graceDetails()
        val block = details.binding().contactBlocked
        assertEquals("Block", block.text.toString())
        block.performClick()
        assertEquals("Unblock", block.text.toString())
        val again = Robolectric.buildActivity(ContactDetailsActivity::class.java, details.intent).setup().get()
        assertEquals("Unblock", again.binding().contactBlocked.text.toString())
        again.binding().contactBlocked.performClick()
        assertEquals("Block", again.binding().contactBlocked.text.toString())
    }

    /**
     * Ada's own profile (as a tap on her name opens it), on its profile tab: Edit profile shows; the camera's picture,
     * then Save, becomes her avatar at the server and on the profile; a picture picked from the gallery, then Back, sends nothing;
     * one the gallery hands back as a content URI, then Save, is sent.
     */
    @Test(timeout = 120_000)
    fun ownProfilePictureIsSavedAndBackSendsNothing() {
        SignedIn.signIn(backend, ada.email, "secret")
        val details = Robolectric.buildActivity(ContactDetailsActivity::class.java, Intent(app, ContactDetailsActivity::class.java).putExtra("contactId", ada.id)).setup().get()
        lateinit var feed: NewsFragment
        waitFor("profile tab") { allFragments(details.supportFragmentManager).filterIsInstance<NewsFragment>().firstOrNull { it.view != null && it.feedsTabAdapter.indexOf(FeedTab.USER_PROFILE) >= 0 }?.also { feed = it } != null }
        feed.binding.viewPager.currentItem = feed.feedsTabAdapter.indexOf(FeedTab.USER_PROFILE)
        val menu = { views(details.window.decorView).filterIsInstance<Toolbar>().single().menu }
        waitFor("Edit profile") { menu().findItem(R.id.menu_follow_user)?.let { it.isVisible && it.title.toString() == "Edit profile" } == true }
        val picture = File(app.cacheDir, "me.png").also { file ->
            ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file)
        }
        fun handBack(tap: View) {
            tap.performClick()
            shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        menu().performIdentifierAction(R.id.menu_follow_user, 0)
        // The camera is a device: the test stands in for it, writes the picture where the screen asks and hands back no data.
        details.binding().editImage.performClick()
        val camera = shadowOf(details).nextStartedActivityForResult.intent
        app.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(picture.readBytes()) }
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null)
        menu().performIdentifierAction(R.id.menu_follow_user, 0)
        waitFor("the new avatar") { backend.avatars[ada.id]?.let { backend.uploads[it] }?.bytes?.contentEquals(picture.readBytes()) == true && details.binding().editImage.visibility == View.GONE }
        // The profile fetches the new avatar and fades it in: the crossfade ends on its bitmap.
        val image = details.binding().mainLayout.ivContactImage
        waitFor("the picture shown") {
            backend.served["GET /web/uploads/${backend.avatars[ada.id]}"] != null &&
                image.drawable.let { (it as? TransitionDrawable)?.getDrawable(it.numberOfLayers - 1) ?: it } is BitmapDrawable
        }

        menu().performIdentifierAction(R.id.menu_follow_user, 0)
        handBack(image)
        details.onBackPressed()
        // Back dropped the picked picture: a Save after it sends nothing either.
        repeat(2) { menu().performIdentifierAction(R.id.menu_follow_user, 0) }
        runPendingWork()
        assertEquals(1 to View.GONE, backend.served["POST /web/uploads"] to details.binding().editImage.visibility)

        // A gallery hands its picture back as a content URI: Save sends it too.
        val shared = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", picture.copyTo(File(app.cacheDir, "uploads/picked.png"), true))
        menu().performIdentifierAction(R.id.menu_follow_user, 0)
        image.performClick()
        shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(shared))
        menu().performIdentifierAction(R.id.menu_follow_user, 0)
        waitFor("the picked picture sent") { backend.served["POST /web/uploads"] == 2 }
    }
}
