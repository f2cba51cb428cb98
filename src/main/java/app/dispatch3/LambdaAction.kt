/*
 * Turns one callable into many: the constructor's kind picks which branch of invoke runs, and
 * target is the object that branch works on. Both are fixed at construction, so each instance
 * always runs the same branch. Each branch casts target and the call argument to the exact types
 * it expects, so a mismatched pairing fails with a cast exception rather than being ignored.
 * Branches that compute something return it straight away; every other branch ends at the final
 * return of Unit. Any kind outside 0 to 28 reaches the else branch.
 */
package app.dispatch3

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.HomepageActivity
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import com.quaranix.messenger.android.feature.search.SearchDomain
import com.quaranix.messenger.android.feature.settings.LanguageActivity
import com.quaranix.messenger.android.feature.settings.SettingsActivity
import com.quaranix.messenger.android.feature.settings.password.PasswordFragment
import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.TermsResponse
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import java.net.URI
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt
import kotlinx.serialization.internal.TripleSerializer
import base.BaseActivity
import channel.ChannelViewModel
import community.CommunityRepository
import conversation.ConversationLinkHandler
import conversation.ConversationViewModel
import databinding.HomepageFragmentBinding
import databinding.InfoFragmentBinding
import databinding.LikesFragmentBinding
import databinding.PasswordFragmentBinding
import databinding.TitleBinding
import dialogs.DialogContent
import app.data.ChannelEntity
import app.data.FileUpload
import extensions.SpanBuilder
import extensions.exhaustive
import extensions.toVisibility
import homepage.HomepageFragment
import info.InfoFragment
import likes.LikesFragment
import members.MemberListFragment
import navigation.openLink
import overview.OverviewViewModel
import app.feed.PageRepository
import password.PasswordFragmentUIModel
import password.PasswordInputViewModel
import photo.PhotoController
import q4.Q2_2
import q4.p0_2
import app.model.response.RecentlyViewedItem
import app.content.Resource
import searchpaging.SearchDataSourceFactory
import sections.Section
import sections.SectionType
import settings.ui.SettingsSection
import terms.TermsNavigation

/**
 * Function object whose [kind] selects which callback runs on [target].
 */
public class LambdaAction (
  val target: Any?,
  val kind: Int,
) : (Any?) -> Any? {
  /**
   * The meaning of p1 depends on kind: a query string, a settings entry, a boolean flag, an entry
   * or element to render, and so on, as cast in each branch.
   */
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val `viewModel` = target as LaunchpadState
        val `query` = p1 as String
        val `d` = q.b_2.e
        val `fd` = q.b_2.f
        // The when is used as a value, so the language requires it to cover every SearchDomain
        // value. Both branches build the same paging pipeline and differ only in which repository
        // the SearchDataSourceFactory reads from.
        val `readWorker` = when (`viewModel`.searchDomain) {
                    SearchDomain.COMMUNITY -> {
                      val `filters` = `viewModel`.searchFilters()
                      val `factory` = SearchDataSourceFactory(
            `query`,
            `viewModel`.repositories.communityRepository as CommunityRepository,
            `filters`,
            `viewModel`.errorHandler
          )
                      val `config` = PageRepository.pagedListConfig
                      // fd is wrapped once and the same dispatcher is passed both inside Q2_2 and
                      // as the last argument to p0_2, while d is wrapped separately for the other
                      // dispatcher slot.
                      val `fetchDispatcher` = `fd`.asCoroutineDispatcher()
                      p0_2(
          GlobalScope,
          `config`,
          null,
          Q2_2(`fetchDispatcher`, d1.w_2(12, `fetchDispatcher`, `factory`)),
          `d`.asCoroutineDispatcher(),
          `fetchDispatcher`,
        )
                    }
                    SearchDomain.PAGE -> {
                      val `filters` = `viewModel`.searchFilters()
                      val `factory` = SearchDataSourceFactory(
            `query`,
            `viewModel`.repositories.pageRepository as PageRepository,
            `filters`,
            `viewModel`.errorHandler
          )
                      val `config` = PageRepository.pagedListConfig
                      val `fetchDispatcher` = `fd`.asCoroutineDispatcher()
                      p0_2(
          GlobalScope,
          `config`,
          null,
          Q2_2(`fetchDispatcher`, d1.w_2(12, `fetchDispatcher`, `factory`)),
          `d`.asCoroutineDispatcher(),
          `fetchDispatcher`,
        )
                    }
                  }
        return `readWorker`
      }
      1 -> {
        val `activity` = target as LanguageActivity
        val `it` = p1 as String
        // Shows the emitted string in the language field.
        `activity`.binding.languageText.setText(`it`)
      }
      2 -> {
        val `activity` = target as SettingsActivity
        val `section` = p1 as SettingsSection
        // Calling exhaustive on the when makes it an expression, so a SettingsSection entry
        // without a branch fails to compile.
        when (`section`) {
                  // CHECK_FOR_UPDATES, NETWORK_DIAGNOSTICS, OSS_LICENSES and REPORT_BUG call
                  // onPrimaryAction first. ENTERPRISE_API calls onSecondaryAction. LANGUAGE calls
                  // neither before it navigates.
                  SettingsSection.CHECK_FOR_UPDATES -> {
                  `activity`.actionController().onPrimaryAction()
                }
                  SettingsSection.ENTERPRISE_API -> {
                  `activity`.actionController().onSecondaryAction()
                }
                  // LOGOUT is observed in SettingsActivity.
                  SettingsSection.LOGOUT -> {}
                  SettingsSection.NETWORK_DIAGNOSTICS -> {
                  `activity`.actionController().onPrimaryAction()
                      val `nav` = `activity`.navigator()
                  `nav`.openUrl(`nav`.activity.getString(2131952173))
                }
                  SettingsSection.OSS_LICENSES -> {
                  `activity`.actionController().onPrimaryAction()
                      val `nav` = `activity`.navigator()
                  `nav`.launch(Intent(`nav`.activity, OssLicensesMenuActivity::class.java))
                }
                  SettingsSection.REPORT_BUG -> {
                  `activity`.actionController().onPrimaryAction()
                      val `nav` = `activity`.navigator()
                  // ACTION_SENDTO with a mailto: URI limits the offered apps to those that handle
                  // mail addresses. The recipient, subject and body travel as extras.
                  val `intent` = Intent(Intent.ACTION_SENDTO)
                  val `feedbackEmail` = `nav`.activity.getString(2131952028) ?: "feedback@mail.example"
                  `intent`.type = "text/plain"
                  `intent`.setData(Uri.parse("mailto:"))
                  `intent`.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(`feedbackEmail`),
                  )
                  `intent`.putExtra(
                    Intent.EXTRA_SUBJECT,
                    `nav`.activity.resources?.getString(2131952032, `nav`.activity.getString(2131951691)),
                  )
                  // The body is a formatted resource filled with the device manufacturer, model
                  // and OS release, an app string, a fixed version string and number, and the text
                  // from sessionInfo.describe().
                  `intent`.putExtra(
                    Intent.EXTRA_TEXT,
                    `nav`.activity.resources?.getString(2131952018, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, `nav`.activity.getString(2131951691) ?: "", "6.62.0", 2090884957, `nav`.sessionInfo.describe()),
                  )
                  // The chooser lets the user pick the mail app. Unlike the other sections, this
                  // one starts the activity directly on nav.activity instead of going through
                  // nav.launch.
                  `nav`.activity.startActivity(Intent.createChooser(`intent`, `nav`.activity.getString(2131952598)))
                }
                  SettingsSection.LANGUAGE -> {
                      val `nav` = `activity`.navigator()
                  `nav`.launch(Intent(`nav`.activity, LanguageActivity::class.java))
                }
                }.exhaustive
      }
      3 -> {
        return PolymorphicSerializer.b(target as PolymorphicSerializer<*>, p1 as ClassSerialDescriptorBuilder)
      }
      4 -> {
        val `fragment` = target as PasswordFragment
        val `it` = p1 as DialogContent
        // Builds the dialog from the DialogContent: the title comes from f, a_2.f is set to the
        // message and a_2.k to false. c is called only after both buttons are wired.
        val `builder` = X9.b_2(`fragment`.H0(), 2132017471).f(`it`.title)
        `builder`.a_2.f = `it`.message
        `builder`.a_2.k = false
        // Each button calls back into the fragment. Negative goes to onPasswordNegative and
        // positive goes to onPasswordPositive.
        `builder`.d(`it`.negativeText) { _, _ ->
        `fragment`.onPasswordNegative()
        }
        `builder`.e(`it`.positiveText) { _, _ ->
        `fragment`.onPasswordPositive()
        }
        `builder`.c()
      }
      5 -> {
        val `viewModel` = target as PasswordFragmentBinding
        val `it` = p1 as PasswordFragmentUIModel
        // Pushes the latest UI model into the binding so bound views refresh.
        `viewModel`.setUiModel(`it`)
      }
      6 -> {
        val `fragment` = target as PasswordInputViewModel
        val `playerId` = p1 as String
        // Registers on formState with a label from resourceText. The callback forwards each value
        // to onSourceChanged, together with the playerId captured when this branch ran.
        `fragment`.formState.m(`fragment`.resourceText(2131952509)) { value ->
        `fragment`.onSourceChanged(`playerId`, value)
        }
      }
      7 -> {
        val `activity` = target as ShareReceiverActivity
        val `avatar` = p1 as URI?
        if  (`avatar` != null) {
          val `nav` = `activity`.navigator()
          val `contactId` = `activity`.userSession().currentUserId()
          val `intent` = Intent(`nav`.activity, ContactDetailsActivity::class.java)
          `intent`.putExtra("contactId", `contactId`)
          `intent`.putExtra("sharedAvatar", `avatar`)
          `intent`.putExtra("editProfileEnabled", true)
          `nav`.launch(`intent`)
        } 
      }
      8 -> {
        return ObjectSerializer.a(target as ObjectSerializer<*>, p1 as ClassSerialDescriptorBuilder)
      }
      9 -> {
        // Here p1 is an integer index passed on to the descriptor helper.
        return PluginGeneratedSerialDescriptorKt.a(target as SerialDescriptor, p1 as Int)
      }
      10 -> {
        return TripleSerializer.a(target as TripleSerializer<*, *, *>, p1 as ClassSerialDescriptorBuilder)
      }
      11 -> {
        val `activity` = target as AcceptTermsActivity
        val `navigation` = p1 as TermsNavigation?
        when (`navigation`) {
                  TermsNavigation.FINISHED -> {
                  val `nav` = `activity`.navigator()
                  val `intent` = Intent(`nav`.activity, HomeActivity::class.java)
                  // NEW_TASK together with CLEAR_TASK starts the home screen as a fresh task, so
                  // the terms screen cannot be returned to with Back.
                  `intent`.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                  `nav`.launch(`intent`)
                }
                  TermsNavigation.ERROR -> {
                  val `nav` = `activity`.navigator()
                  val `intent` = Intent(`nav`.activity, OnBoardingActivity::class.java)
                  `intent`.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                  // On ERROR, onboarding is launched first, with the back stack cleared the same
                  // way. After that, the terms URL is opened if one is available.
                  `nav`.launch(`intent`)
                      val `terms` = `activity`.termsViewModel
                    .terms
                    .d() as TermsResponse?
                  val `url` = `terms`
                        ?.url
                  // A missing terms response, a null URL or a blank URL skips opening it. For
                  // example, a URL of only spaces opens nothing.
                  if  (`url` != null && !`url`.isBlank()) {
                    `activity`.navigator()
                    .openUrl(`url`)
                  } 
                }
                  else -> {}
                }
      }
      12 -> {
        val `fragment` = target as MemberListFragment
        val `id` = p1 as String
        // Opens the member's profile, passing true as the second argument.
        `fragment`.fragmentNavigator().openUserProfile(`id`, true)
      }
      13 -> {
        // Renders one element of a collection. An element that is the collection itself prints a
        // placeholder, so the text does not recurse into the collection. A null element prints
        // "null".
        return if  (p1 === target) "(this Collection)" else p1.toString()
      }
      14 -> {
        val `entry` = p1 as Map.Entry<*, *>
        val `key` = `entry`.key
        val `value` = `entry`.value
        // The key and the value are checked separately. For example, an entry with key "a" whose
        // value is the map itself renders as a=(this Map).
        return (if (`key` === target) "(this Map)" else `key`.toString()) + "=" +
          (if (`value` === target) "(this Map)" else `value`.toString())
      }
      15 -> {
        val `controller` = target as PhotoController
        val `photoUrl` = p1 as String
        // Hands the chosen photo URL to the controller.
        `controller`.onPhotoSelected(`photoUrl`)
      }
      16 -> {
        val `viewModel` = target as OverviewViewModel
        val `resource` = p1 as Resource<*>
        // Null data is treated as an empty list. Sections are ordered by type, with equal types
        // keeping their incoming order, and each one is expanded into rows by buildSection using a
        // title resource chosen per type.
        @Suppress("UNCHECKED_CAST")
        return (`resource`.data() as List<Section>?)
        .orEmpty()
        .sortedBy {
          `it`.type
        }
        .flatMap {
                  // Null items become an empty list, so buildSection always receives a list.
                  val `items` = `it`.items.orEmpty()
                  val `id` = `it`.id
                  val `type` = `it`.type
                  when (`type`) {
                    SectionType.TYPE1 -> OverviewViewModel.buildSection(2131952075, `id`, `items`, `type`)
                    SectionType.TYPE2 -> OverviewViewModel.buildSection(2131952071, `id`, `items`, `type`)
                    SectionType.TYPE3 -> OverviewViewModel.buildSection(2131951938, `id`, `items`, `type`)
                    SectionType.TYPE4 -> OverviewViewModel.buildSection(2131952076, `id`, `items`, `type`)
                    SectionType.TYPE5 -> OverviewViewModel.buildSection(2131952070, `id`, `items`, `type`)
                    SectionType.TYPE6 -> OverviewViewModel.buildSection(2131952078, `id`, `items`, `type`)
                    SectionType.TYPE7 -> OverviewViewModel.buildSection(2131952074, `id`, `items`, `type`)
                    // TYPE8 rows appear only while the feature flag is on. For example, with the
                    // flag off, the input [TYPE8, TYPE1] yields only TYPE1's rows. Any unlisted
                    // type contributes no rows.
                    SectionType.TYPE8 -> if  (`viewModel`.featureFlags.isFeatureEnabled()) OverviewViewModel.buildSection(2131952077, `id`, `items`, `type`) else emptyList()
                    else -> emptyList()
                  }
        }
      }
      17 -> {
        // Two recently viewed items count as the same when their ids match, whatever their other
        // fields hold.
        return (p1 as RecentlyViewedItem).id == (target as RecentlyViewedItem).id
      }
      18 -> {
        val `fragment` = target as LikesFragment
        // True shows the like indicator and false hides it, through toVisibility.
        val `isLiked` = p1 as Boolean
        (`fragment`.viewBinding as LikesFragmentBinding).likeIndicator.visibility = `isLiked`.toVisibility()
      }
      19 -> {
        val `activity` = target as BaseActivity
        val `isConnected` = p1 as Boolean
        // Acts only when all three hold: the user is logged in, the activity is in the foreground,
        // and connectivity was lost. A true value never triggers handleDisconnect.
        if  ((`activity`.sessionManager().isLoggedIn() && `activity`.isInForeground() && !`isConnected`)) {
          `activity`.navigator()
        .handleDisconnect(false, null)
        } 
      }
      20 -> {
        val `fragment` = target as InfoFragment
        val `user` = p1 as SpanBuilder
        // The colour is resolved through the header view's context. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text typed at either edge of the span from taking on the colour.
        `user`.span = (`fragment`.viewBinding as InfoFragmentBinding).header.context.getColor(2131099675)
        .let(::ForegroundColorSpan)
        `user`.flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      }
      21 -> {
        val `viewModel` = target as ConversationViewModel
        @Suppress("UNCHECKED_CAST") val `uploads` = p1 as ArrayList<FileUpload>
        // Returns the repository's observation for the ids of the given uploads. An empty list
        // asks for an empty set of ids.
        return `viewModel`
        .fileUploadRepository
        .observeUploads(`uploads`.map { upload ->
          upload.id
        })
      }
      22 -> {
        val `upload` = target as FileUpload
        val `it` = p1 as FileUpload
        // Uploads are matched by id alone.
        return `it`.id == `upload`.id
      }
      23 -> {
        val `activity` = target as HomepageActivity
        val `item` = p1 as SenderItemResponse
        // V receives the sender's display name, and the call is skipped when I() returns null.
        `activity`.I()?.V(`item`.displayName)
        // A new fragment is created on every call. Its arguments are the activity intent's extras
        // plus homepageId. If the intent has no extras, apply does not run and K0 receives null,
        // so homepageId is not passed on.
        `activity`.homepageFragment = HomepageFragment()
        .also {
          `it`.K0(`activity`.intent.extras?.apply {
        putString("homepageId", `item`.id)
        })
        }
        // The transaction runs only when h0() is false on the freshly created fragment. The tagged
        // fragment is placed in the homepage container, and then f is called.
        if  (!`activity`.homepageFragment!!.h0()) {
          val `transaction` = R2.a(`activity`.K())
          `transaction`.h(`activity`.homepageBinding.container.id, `activity`.homepageFragment!!, "tag_home_page_container_fragment", 1)
          `transaction`.f()
        } 
      }
      24 -> {
        val `handler` = target as ConversationLinkHandler
        val `text` = p1 as String
        // Treats the whole string as a link and opens it with the handler's context.
        openLink(
          `handler`.context,
          `text`,
        )
      }
      25 -> {
        val `binding` = target as TitleBinding
        val `viewState` = p1 as String
        `binding`.title.setText(`viewState`)
      }
      26 -> {
        val `cache` = target as ag.g_2
        // Only sets Z. The argument is ignored.
        `cache`.Z = true
      }
      27 -> {
        val `binding` = target as HomepageFragmentBinding
        val `state` = p1 as Boolean
        // The refresh spinner follows the boolean state directly.
        `binding`.swipeRefresh.isRefreshing = `state`
      }
      28 -> {
        val `viewModel` = target as ChannelViewModel
        val `it` = p1 as ChannelResponse
        val `members` = `it`.members
        // No members, or an empty list, means false. Otherwise the result is true only if some
        // member is the current user, is a moderator and is not deleted. For example, the current
        // user as a deleted moderator gives false.
        if  (`members` != null && !`members`.isEmpty()) {
          return `members`.any { member -> 
        member.user.id == `viewModel`.userSession.currentUserId() && member.isModerator && !member.isDeleted
        }
        } 
        return false
      }
      else -> {
        // Reached for every other kind. Checks whether the target list contains the channel's id.
        return (target as ArrayList<*>).contains((p1 as ChannelEntity).channelId)
      }
    }
    // Branches that do not return a value end here and yield Unit.
    return Unit
  }
}
