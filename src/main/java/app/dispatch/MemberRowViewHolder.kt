package app.dispatch

import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.data.ChannelMemberItem
import app.data.NewsItem
import app.databinding.ChannelMemberItemBinding
import app.databinding.NewsItemBinding
import app.files.ClickActions
import app.images.ContactImageLoader
import app.news.NewsListItem
import app.persistence.schema.ListItem
import app.persistence.schema.ListItemViewHolder
import app.roles.UserRoleRenderer
import app.text.SpanUtils
import app.util.UiUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quaranix.messenger.android.io.model.UserRole
import com.quaranix.messenger.android.io.persistence.data.ChannelType

// Variant 0 shows a channel member row, variant 1 a news row.
class MemberRowViewHolder : ListItemViewHolder {
    /**
     * Holds the last bound item, including null, so click actions created here can read it later.
     */
    var item: ListItem? = null
    val variant: Int
    val binding: ViewDataBinding
    val imageLoader: ContactImageLoader

    // Role renderer for member rows, lifecycle owner for news rows.
    val dependency: Any

    constructor(
        binding: ChannelMemberItemBinding,
        imageLoader: ContactImageLoader,
        userRoleRenderer: UserRoleRenderer
    ) : super(binding.root) {
        variant = 0
        this.binding = binding
        this.imageLoader = imageLoader
        dependency = userRoleRenderer
    }

    constructor(
        binding: NewsItemBinding,
        imageLoader: ContactImageLoader,
        userId: String,
        lifecycleOwner: LifecycleOwner
    ) : super(binding.root) {
        variant = 1
        this.binding = binding
        this.imageLoader = imageLoader
        dependency = lifecycleOwner
    }

    /**
     * The item must match the constructor used: a member row needs a ChannelMemberItem or null, a
     * news row a NewsListItem or null, or the cast fails.
     */
    override fun bind(listItem: ListItem?) {
        when (variant) {
            0 -> {
                val memberItem = listItem as ChannelMemberItem?
                val row = binding as ChannelMemberItemBinding
                item = memberItem
                if (memberItem != null) {
                    val contact = memberItem.contact
                    if (contact != null) {
                        val subtitle = contact.subtitle
                        val lastName = contact.lastName
                        val firstName = contact.firstName
                        // Both names must be non-blank to show them split; otherwise the display
                        // name goes in the first field and the last name field is cleared, so a
                        // recycled row keeps no stale name.
                        if (firstName != null && !firstName.isBlank() && lastName != null && !lastName.isBlank()) {
                            row.contactRow.firstNameText.text = firstName.trim()
                            row.contactRow.lastNameText.text = lastName.trim()
                        } else {
                            row.contactRow.firstNameText.text = contact.displayName?.trim() ?: ""
                            row.contactRow.lastNameText.text = ""
                        }
                        val contactRow = row.contactRow
                        val nameText = contactRow.firstNameText
                        // Bold is applied on every bind, keeping the typeface already set on the
                        // view as the base.
                        nameText.setTypeface(nameText.typeface, Typeface.BOLD)
                        val subtitleText = contactRow.subtitleText
                        subtitleText.setLines(2)
                        // A blank subtitle hides the view entirely instead of leaving an empty
                        // two-line gap.
                        if (subtitle != null && !subtitle.isBlank()) {
                            subtitleText.visibility = View.VISIBLE
                            subtitleText.text = subtitle
                        } else {
                            subtitleText.visibility = View.GONE
                        }
                        contactRow.badge.visibility = if (contact.hasBadge) View.VISIBLE else View.GONE
                        val avatar = contactRow.avatar
                        imageLoader.loadAvatar(contact, avatar.avatarImage, avatar.avatarInitial)
                    }

                    // Reached even when the contact is null, and the non-null assertion on contact
                    // then throws.
                    val roleRenderer = dependency as UserRoleRenderer
                    val context = roleRenderer.context
                    val isCurrentUser = roleRenderer.sessionManager.isCurrentUser(contact!!.id)
                    val isAdmin = memberItem.role == UserRole.ADMIN
                    val isGroup = memberItem.channel.type == ChannelType.GROUP
                    var label = ""
                    // The current user gets the same label whether or not they are an admin of a
                    // group, so this branch and the next show the same text.
                    if (isCurrentUser && isAdmin && isGroup) {
                        label = context.getString(2131952703)
                    } else if (isCurrentUser) {
                        label = context.getString(2131952703)
                    } else if (isAdmin && isGroup) {
                        label = context.getString(2131952232)
                    }
                    // An empty label is always written so a recycled row loses its previous role
                    // text.
                    row.roleText.text = label
                }
            }
            else -> {
                val newsListItem = listItem as NewsListItem?
                val row = binding as NewsItemBinding
                item = newsListItem
                val lifecycleOwner = dependency as LifecycleOwner
                val news = newsListItem?.news
                // A null news item still binds, using empty placeholder values so every view is
                // reset.
                val shown = news ?: NewsItem.empty()
                val header = row.header
                val authorText = header.authorText
                val newsImage = header.newsImage
                val sender = shown.sender
                val imageVersion = shown.imageVersion
                val imageKey = shown.imageKey
                val authorName = shown.authorName
                // The sender's display name wins over the stored author name when a sender is
                // present.
                authorText.text = sender?.displayName ?: authorName

                val originalAuthor = shown.originalAuthor
                if (originalAuthor != null) {
                    // When showOriginalAuthor is off, the news author's name fills the text
                    // instead of the original author's.
                    val original = rootView.context.getString(
                        2131952665,
                        if (news != null && !news.showOriginalAuthor) news.authorName else originalAuthor.displayName
                    )
                    // The clickable span is built on a new string that is never assigned to a view
                    // here.
                    SpanUtils.addClickableSpan(
                        SpannableString(original),
                        (if (news != null && !news.showOriginalAuthor) news.authorName else originalAuthor.displayName).toString(),
                        ClickActions(this, 12)
                    )
                }

                header.titleText.text = shown.title
                header.bodyText.text = shown.body

                val dateText = header.dateText
                val timestamp = shown.timestamp
                val date = if (timestamp != null) UiUtils.formatDate(timestamp) else null
                dateText.text = date ?: ""

                val imageUrl = shown.imageUrl
                if (imageUrl != null) {
                    // The inner request with the same key and version is passed as the last
                    // argument to the outer one.
                    imageLoader.loadImage(
                        imageUrl,
                        imageKey.toString(),
                        imageVersion.toString(),
                        lifecycleOwner,
                        imageLoader.loadImage(imageUrl, imageKey.toString(), imageVersion.toString(), lifecycleOwner, null)
                    ).into(newsImage)
                    newsImage.visibility = View.VISIBLE
                } else {
                    newsImage.visibility = View.GONE
                }

                val pageAvatarImage = header.pageAvatarImage
                val pageAvatarReplacementInitial = header.pageAvatarReplacementInitial
                val avatarUrl = shown.sender?.imageUrls?.avatar
                val initial = authorName?.take(1)
                if (avatarUrl != null && !avatarUrl.isBlank()) {
                    // INVISIBLE rather than GONE keeps the avatar slot's size, so the header
                    // layout does not shift between rows.
                    pageAvatarReplacementInitial.visibility = View.INVISIBLE
                    pageAvatarImage.visibility = View.VISIBLE
                    imageLoader.load(avatarUrl)
                        .transform(CenterCrop(), RoundedCorners(UiUtils.dpToPx(rootView.context, 5)))
                        .placeholder(2131231194)
                        .error(2131231130)
                        .into(pageAvatarImage)
                } else {
                    pageAvatarImage.visibility = View.INVISIBLE
                    pageAvatarReplacementInitial.visibility = View.VISIBLE
                    // Takes the first character of the author name; a null name leaves the initial
                    // empty.
                    pageAvatarReplacementInitial.text = initial
                }
            }
        }
    }
}
