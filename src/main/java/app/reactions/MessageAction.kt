/*
 * Holds an abstract byte-encoding contract plus a companion of static helpers for reaction UI, a
 * launchpad favourite-links row, request counters, packed float pairs, charset conversion and
 * character checks. Reaction display runs from bindReactionCount to updateReactionIcons to
 * bindReactionIcon, which loads a local icon with Glide and falls back to an emoji bitmap from
 * emojiDrawable; showReactionPopup uses reactionIconRes with the same fallback.
 * FavoriteLinksSection reads LaunchpadViewModel state and shows SkeletonList while loading,
 * otherwise a row of FavoriteLinkItem tiles whose last tile can become a see-more tile.
 * getAndAddCapped, addCap and subtractRequested share one rule on an AtomicLong: Long.MAX_VALUE
 * means unbounded and is left unchanged. The packed helpers keep two 32-bit values in the high and
 * low words of a Long.
 */
package app.reactions

import app.binding.ReactionsBinding
import app.buffer.ByteStringBuilder
import app.charset.CharsetResolver
import app.content.LaunchpadLink
import app.data.LaunchpadData
import app.encoding.CharsetEncoding
import app.format.CharSequenceFormatter
import app.http.ByteStringHolder
import app.http.ContentType
import app.image.ImageCacheConfig
import app.image.ImageLoaderHelper
import app.image.ImageLoaderHolder
import app.launchpad.LaunchpadTranslations
import app.launchpad.LaunchpadViewModel
import app.loader.ContextLoader
import app.logging.Logger
import app.model.response.SocialReaction
import app.navgraph.NamedNavArgument
import app.navgraph.NavDeepLink
import app.navgraph.NavGraphBuilder
import app.navigation.NavDestinationHolder
import app.navigation.NavigatorHolder
import app.runtime.ComposableLambda
import app.source.SourceHelper
import app.ui.style.TextStyles
import app.ui.ThumbnailImage
import app.ui.shimmerEffect
import measurement.ChannelRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import java.util.concurrent.atomic.AtomicLong
import kotlinx.io.InternalIoApi
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.bytestring.decodeToString
import kotlinx.io.readByteString
import kotlinx.io.readString

abstract class MessageAction {
    abstract fun encodeBytes(input: String, output: ByteArray, offset: Int, length: Int): Int

    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeBytes(bytes: ByteArray, index: Int, size: Int): String
    abstract fun isSupported(): Boolean
    abstract fun setSecondaryFlag(enabled: Boolean)
    abstract fun setPrimaryFlag(enabled: Boolean)

    companion object {
        // Four constants that all equal 0, so comparing a value against any of them gives the same
        // result.
        const val FLAG_NONE_A = 0
        const val FLAG_NONE_B = 0
        const val FLAG_NONE_C = 0
        const val FLAG_NONE_D = 0

        // Offsets a packed float pair by a packed int pair.
        @JvmStatic
        fun addPackedFloats(packedFloats1: Long, packedFloats2: Long): Long {
            // The high word of the first argument is read as float bits, but the high word of the
            // second is read as a plain Int and added; e.g. (1.5f, 2.0f) offset by (3, -1) gives
            // (4.5f, 1.0f).
            val f1 = Float.fromBits((packedFloats1 shr 32).toInt()) +
                    (packedFloats2 shr 32).toInt()
            // Masking with 4294967295L keeps only the low word, so the sign bit of the high half
            // cannot leak into it.
            val f2 = Float.fromBits((packedFloats1 and 4294967295L).toInt()) +
                    (packedFloats2 and 4294967295L).toInt()
            val i1 = f1.toRawBits()
            val i2 = f2.toRawBits()
            // The low half is masked again because Int.toLong sign-extends; a negative float has
            // negative raw bits and would otherwise fill the high word with ones.
            return (i1.toLong() shl 32) or (i2.toLong() and 4294967295L)
        }

        // Lock-free subtraction of l1 produced items from the outstanding request count in al,
        // retried until compareAndSet succeeds against the value just read.
        @JvmStatic
        fun subtractRequested(al: AtomicLong, l1: Long) {
            var l2: Long
            do {
                l2 = al.get()
                // Long.MAX_VALUE marks an unbounded request, so it is left as is and nothing is
                // subtracted.
                if (l2 == Long.MAX_VALUE) return
                val l3 = l2 - l1
                // Producing more than requested is reported through ChannelRepository.onError but
                // the update still happens; e.g. 5 requested and 7 produced reports -2 and stores
                // 0 through the clamp in the loop condition.
                if (l3 < 0L) {
                    ChannelRepository.onError(
                        IllegalStateException(
                            "More produced than requested: $l3"
                        )
                    )
                }
            } while (!al.compareAndSet(l2, l3.coerceIn(0L, Long.MAX_VALUE)))
        }

        // Unpacks two floats from the high and low words, rounds each with Math.round (half up, so
        // 2.5f becomes 3 and -2.5f becomes -2) and packs the two Ints the same way.
        @JvmStatic
        fun roundPackedFloats(long1: Long): Long {
            val float1 = Float.fromBits((long1 shr 32).toInt())
            val float2 = Float.fromBits((long1 and 4294967295L).toInt())
            val i1 = Math.round(float1)
            val i2 = Math.round(float2)
            // The low Int is masked because toLong sign-extends; (-2).toLong() would otherwise
            // overwrite the high word with ones.
            return (i1.toLong() shl 32) or (i2.toLong() and 4294967295L)
        }

        // Shows one reaction icon in imageView: the local drawable for a known type is loaded with
        // Glide, and the matching SocialReaction's fallbackUnicode, rendered by emojiDrawable, is
        // set as the fallback.
        @JvmStatic
        fun bindReactionIcon(
            reactionType: String,
            imageView: ImageView,
            reactionTypes: List<SocialReaction>?,
        ) {
            // Made visible first so a view hidden by an earlier bind reappears; only a blank type
            // hides it again below.
            imageView.visibility = View.VISIBLE
            // Null when reactionTypes is null or has no entry with this type, and then no fallback
            // drawable is set.
            val emoji =
                reactionTypes?.firstOrNull { it.reactionType == reactionType }?.fallbackUnicode
            val context = imageView.context
            // Unknown types give null, and Glide shows the fallback drawable for a null model, so
            // such a type still renders its emoji when reactionTypes supplies one.
            val placeholderRes = when (reactionType) {
                "DISLIKE" -> 2131231120
                "LAUGHING" -> 2131231216
                "LIKE" -> 2131231223
                "HEART" -> 2131231184
                "SMILE" -> 2131231308
                "INSIGHTFUL" -> 2131231201
                "DISAGREE" -> 2131231118
                "APPLAUSE" -> 2131231033
                else -> null
            }
            // Only LIKE is tinted; every other type clears the color filter below so a tint from
            // an earlier bind of the same view does not remain.
            val colorRes =
                if (reactionType == "LIKE") R.color.app_blue else null
            // Checked after the lookups; a blank type, including the empty string
            // updateReactionIcons passes for a null type, hides the view and skips loading.
            if (reactionType.isBlank()) {
                imageView.visibility = View.GONE
                return
            }
            Glide.with(context)
                .load(placeholderRes)
                .apply(RequestOptions().fallback(emoji?.let { emojiDrawable(context, it) }))
                .into(imageView)
            if (colorRes != null)
                imageView.setColorFilter(context.getColor(colorRes))
            else
                imageView.clearColorFilter()
        }

        // Fills the like and dat count row of binding plus its three reaction icons, finding each
        // view by id from binding.root.
        @JvmStatic
        fun bindReactionCount(
            showLike: Boolean,
            showDat: Boolean,
            likeCount: LikeCountResponse?,
            datCount: Int,
            binding: ReactionsBinding,
            reactionList: List<SocialReaction>?,
            onReactionCountClicked: () -> Unit,
        ) {
            val context = binding.root.context
            val tvLikeCount: TextView = binding.root.findViewById<AppCompatTextView>(R.id.tv_like_count)
            val tvDatCount: TextView = binding.root.findViewById<AppCompatTextView>(R.id.tv_dat_count)
            val likeContainer: LinearLayoutCompat =
                binding.root.findViewById(R.id.like_container)
            val datContainer: LinearLayoutCompat =
                binding.root.findViewById(R.id.dat_container)
            val imgReaction1: AppCompatImageView =
                binding.root.findViewById(R.id.img_reaction_1)
            val imgReaction2: AppCompatImageView =
                binding.root.findViewById(R.id.img_reaction_2)
            val imgReaction3: AppCompatImageView =
                binding.root.findViewById(R.id.img_reaction_3)
            val layoutReactions: ViewGroup? = binding.root.findViewById(R.id.layout_reactions)
            // The nested lets only bundle the three icon views into a Triple for
            // updateReactionIcons.
            imgReaction1.let { it ->
                imgReaction2.let { it1 ->
                    imgReaction3.let { it2 ->
                        Triple(
                            it,
                            it1,
                            it2
                        )
                    }
                }
            }.let {
                // Each container is visible only if its flag is set and its count is above zero;
                // e.g. showLike true with a null likeCount sets the text to "0" but keeps
                // likeContainer gone.
                if (showLike || showDat) {
                    val likes = likeCount?.count ?: 0
                    tvLikeCount.text = likes.toString()
                    likeContainer.visibility = if (showLike && likes > 0) View.VISIBLE else View.GONE
                    // The like count is app_blue only when likedBySender is true; false or a null
                    // response uses o_design_100.
                    tvLikeCount.setTextColor(
                        context.getColor(
                            if (likeCount?.likedBySender == true) R.color.app_blue else R.color.o_design_100
                        )
                    )
                    tvDatCount.text = datCount.toString()
                    datContainer.visibility = if (showDat && datCount > 0) View.VISIBLE else View.GONE
                } else {
                    likeContainer.visibility = View.GONE
                    datContainer.visibility = View.GONE
                    layoutReactions?.visibility = View.GONE
                }
                // Runs after both branches, so layoutReactions ends visible exactly when at least
                // one container is visible; in the else branch this gives the same GONE set just
                // above.
                layoutReactions?.visibility =
                    if (likeContainer.visibility == View.VISIBLE || datContainer.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                // Only the like container gets a click listener here; the dat container has none.
                likeContainer.setOnClickListener {
                    onReactionCountClicked()
                }
                // Icons are refreshed in every case, even when both containers are hidden.
                updateReactionIcons(it, likeCount, reactionList, context)
            }
        }

        // Opens a focusable popup row of reaction icons above anchorView and reports the tapped
        // reaction through onReactionSelected, then dismisses the popup.
        @JvmStatic
        fun showReactionPopup(
            context: Context,
            anchorView: View,
            reactions: List<SocialReaction>,
            onReactionSelected: (SocialReaction) -> Unit,
        ) {
            // Keeps only reactions whose active is exactly true, so null counts as inactive; list
            // order is kept and at most the first five remain.
            val filteredReactions = reactions
                .filter { it.active == true }
                .take(5)

            // With zero or one active reaction no popup is created and the method returns
            // silently.
            if (filteredReactions.size < 2) return

            // A white card with 16dp corners, a 1dp grey stroke and 5dp padding; all sizes go
            // through dpToPx, so they scale with the system density.
            val container = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 16.dpToPx().toFloat()
                    setColor(android.graphics.Color.WHITE)
                    setStroke(1.dpToPx(), android.graphics.Color.parseColor("#EBECF0"))
                }
                setPadding(5.dpToPx(), 5.dpToPx(), 5.dpToPx(), 5.dpToPx())
            }

            // WRAP_CONTENT in both directions lets the window size to its icons; the last argument
            // makes the window focusable.
            val popupWindow = PopupWindow(
                container,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
            )

            // Position above the anchor
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            // The offset is in raw pixels, not dp; e.g. an anchor at screen y 800 with height 40
            // puts the popup top at 800 - 40 - 90 = 670, at the anchor's left x.
            val yOffset = -anchorView.height - 90
            popupWindow.showAtLocation(
                anchorView,
                Gravity.NO_GRAVITY,
                location[0],
                location[1] + yOffset
            )

            // Icons are added to container after showAtLocation, in filtered order; each is a 48dp
            // square with 8dp padding and its reaction type as content description.
            filteredReactions.forEach { reaction ->
                val imageView = ImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(48.dpToPx(), 48.dpToPx())
                    val reactionTypeContentDescription = reaction.reactionType
                    contentDescription = reactionTypeContentDescription
                    setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
                }
                try {
                    // A null reactionType or a type with no local icon gives a null model, so
                    // Glide shows the emoji fallback instead.
                    Glide.with(context)
                        .load(reaction.reactionType?.let { reactionIconRes(it) })
                        .apply(RequestOptions().fallback(reaction.fallbackUnicode?.let {
                            emojiDrawable(
                                context,
                                it
                            )
                        }))
                        .into(imageView)
                } catch (e: Exception) {
                    reaction.fallbackUnicode?.let { emojiDrawable(context, it) }
                }
                // The caller's callback runs first, while the popup is still showing, and the
                // popup is dismissed after it returns.
                imageView.setOnClickListener {
                    onReactionSelected(reaction)
                    popupWindow.dismiss()
                }
                container.addView(imageView)
            }
        }

        // Converts a Surface rotation constant to degrees: 0, 90, 180 or 270; any other value
        // throws IllegalArgumentException.
        @JvmStatic
        fun surfaceRotationDegrees(targetRotation: Int): Int {
            val ROTATION = 90
            return when (targetRotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> ROTATION
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> throw IllegalArgumentException("Unsupported surface rotation: $targetRotation")
            }
        }

        // Reads points as interleaved x,y pairs, rounds each coordinate to one decimal and returns
        // their bounding box; a trailing unpaired value is ignored.
        @JvmStatic
        fun boundsOfPoints(points: FloatArray): RectF {
            // Starts inverted, left and top at +infinity and right and bottom at -infinity, so the
            // first point sets all four edges.
            val rectF = RectF(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY
            )
            var i = 1
            while (i < points.size) {
                // Rounding uses Math.round on ten times the value; e.g. points [1.26, 3.04, -0.5,
                // 2.0] give (1.3, 3.0) and (-0.5, 2.0), so the box is left -0.5, top 2.0, right
                // 1.3, bottom 3.0.
                val roundedScaledInvertedXPos = Math.round(points[i - 1] * 10.0f) / 10.0f
                val roundedScaledInvertedYPos = Math.round(points[i] * 10.0f) / 10.0f

                rectF.left = if (roundedScaledInvertedXPos < rectF.left) roundedScaledInvertedXPos else rectF.left
                rectF.top = if (roundedScaledInvertedYPos < rectF.top) roundedScaledInvertedYPos else rectF.top
                rectF.right = if (roundedScaledInvertedXPos > rectF.right) roundedScaledInvertedXPos else rectF.right
                rectF.bottom = if (roundedScaledInvertedYPos > rectF.bottom) roundedScaledInvertedYPos else rectF.bottom
                i += 2
            }
            // With fewer than two values no point is read, and sort then swaps the infinite edges,
            // leaving left and top at -infinity and right and bottom at +infinity.
            rectF.sort()
            return rectF
        }

        // Fills up to three icon slots from likeCount.allReactionsByCount, passing reactionList to
        // bindReactionIcon for emoji fallbacks.
        @JvmStatic
        fun updateReactionIcons(
            reactionViews: Triple<AppCompatImageView, AppCompatImageView, AppCompatImageView>,
            likeCount: LikeCountResponse?,
            reactionList: List<SocialReaction>?,
            context: Context,
        ) {
            val imageViews =
                listOf(reactionViews.first, reactionViews.second, reactionViews.third)
            // Every slot is hidden and cleared first, so slots beyond the number of reactions stay
            // gone.
            imageViews.forEach {
                it.visibility = View.GONE
                it.setImageDrawable(null)
            }
            // Keeps the first entry per reactionType in list order, then at most three, so one
            // type never fills two slots.
            val reactions = likeCount?.allReactionsByCount?.distinctBy { it.reactionType }
                ?.take(imageViews.size)
            if (reactions.isNullOrEmpty()) {
                // Without per-type data, any positive count shows a single LIKE icon in the first
                // slot; e.g. count 4 with an empty list shows one LIKE, count 0 shows nothing.
                if ((likeCount?.count ?: 0) >= 1) {
                    bindReactionIcon("LIKE", imageViews[0], reactionList)
                }
            } else {
                // The index stays within 0..2 because the list was cut to imageViews.size; a null
                // type becomes "" and bindReactionIcon hides that slot.
                reactions.forEachIndexed { index, reaction ->
                    bindReactionIcon(reaction.reactionType ?: "", imageViews[index], reactionList)
                }
            }
        }

        // A card with the month label above the date label; modifier styles the Surface,
        // contentModifier the inner Column, and only the date's weight depends on isLast (bold
        // when true).
        @JvmStatic
        @Composable
        fun MonthDateHeader(
            modifier: Modifier,
            contentModifier: Modifier,
            month: String,
            date: String,
            isLast: Boolean,
        ) {
            androidx.compose.material3.Surface(
                modifier = modifier,
                shape = RoundedCornerShape(4.dp),
                shadowElevation = 8.dp,
            ) {
                Column(modifier = contentModifier) {
                    Text(
                        text = month,
                        style = TextStyles.typography.labelMedium
                    )

                    Text(
                        text = date,
                        style = TextStyles.typography.labelSmall,
                        fontWeight = if (isLast) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }

        // Loading placeholder of seven fixed columns, each a 64dp grey square over a 12dp bar,
        // both using shimmerEffect; FavoriteLinksSection shows it while uiState.isLoading is true.
        @JvmStatic
        @Composable
        fun SkeletonList() {
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                repeat(7) {
                    Column(
                        modifier = Modifier
                            .width(64.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(64.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFFD9D9D9))
                                .shimmerEffect()
                        ) {}
                        Spacer(modifier = Modifier.height(8.dp))
                        Box(
                            modifier = Modifier
                                .width(65.dp)
                                .height(12.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFFD9D9D9))
                                .shimmerEffect()
                        )
                    }
                }
            }
        }

        // One 64dp-wide tile of the favourite links row; when
        // shouldShowLoadingIndicatorForLastItem is true it becomes a see-more tile with a fixed
        // icon and translations.seeMore as text.
        @JvmStatic
        @Composable
        fun FavoriteLinkItem(
            item: LaunchpadLink,
            position: Int,
            imageLoader: () -> Any,
            imageFormatter: CharSequenceFormatter,
            onFavoriteLinkClicked: (LaunchpadLink, Int) -> Unit,
            onSeeMoreClicked: () -> Unit,
            shouldShowLoadingIndicatorForLastItem: Boolean,
            translations: LaunchpadTranslations,
            hasMoreResources: Boolean
        ) {
            val borderColor = colorResource(2131100538)
            val highlightColor = colorResource(R.color.app_blue)
            // The transition runs for as long as the item is composed, even when the animated
            // color is not used below.
            val infiniteTransition = rememberInfiniteTransition(label = "BorderBlinkingAnimation")
            val animatedBorderColor by infiniteTransition.animateColor(
                initialValue = borderColor,
                targetValue = highlightColor,
                animationSpec = infiniteRepeatable(
                    animation = keyframes {
                        durationMillis = 1000
                        borderColor at 0
                        highlightColor at 500
                        borderColor at 1000
                    },
                    repeatMode = RepeatMode.Restart
                ),
                label = "BorderColorAnimation"
            )

            Column(
                modifier = Modifier
                    .width(64.dp)
                    .clickable {
                        // The see-more tile ignores item and position and only calls
                        // onSeeMoreClicked.
                        if (shouldShowLoadingIndicatorForLastItem) onSeeMoreClicked()
                        else onFavoriteLinkClicked(item, position)
                    },
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The border blinks only on a see-more tile with hasMoreResources true; otherwise
                // it keeps the static color.
                val currentBorderColor =
                    if (shouldShowLoadingIndicatorForLastItem && hasMoreResources) animatedBorderColor
                    else colorResource(2131100538)
                Box(
                    modifier = Modifier
                        .border(1.dp, currentBorderColor, RoundedCornerShape(8.dp))
                        .padding(16.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                ) {
                    if (!shouldShowLoadingIndicatorForLastItem) {
                        // Link tiles show the formatted iconUrl through ThumbnailImage; the error
                        // icon color is o_blue for a non-empty iconUrl and o_design_50 when it is
                        // null or empty.
                        ThumbnailImage(
                            startIconRes = R.drawable.ic_link,
                            startIconSize = 32.dp,
                            contentDescription = "",
                            imagePlaceholder = item.iconUrl?.let {
                                imageFormatter.format(it)
                            },
                            errorIconColor = if (item.iconUrl?.isNotEmpty() == true) R.color.o_blue else R.color.o_design_50,
                            errorIconBg = R.color.app_blue,
                            imageLoader = imageLoader
                        )
                    } else {
                        Image(
                            painter = painterResource(2131231445),
                            contentDescription = "",
                            modifier = Modifier.size(32.dp),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(colorResource(R.color.app_blue))
                        )
                    }
                }
                // No text is drawn when title is null, even on a see-more tile; overflow is chosen
                // from the title's length (under 11 characters stays visible, longer ones
                // ellipsize) even when seeMore is the text shown.
                item.title?.let { title ->
                    Text(
                        text = if (!shouldShowLoadingIndicatorForLastItem) title else translations.seeMore,
                        color = colorResource(R.color.o_design_100),
                        overflow = if (title.length < 11) TextOverflow.Visible else TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = TextStyles.typography.caption.copy(fontSize = 12.sp)
                    )
                }
            }
        }

        // Collects viewModel state and renders SkeletonList while loading, otherwise a horizontal
        // LazyRow of FavoriteLinkItem tiles for the launchpad content.
        @JvmStatic
        @Composable
        fun FavoriteLinksSection(
            onSeeMoreClicked: () -> Unit,
            onFavoriteLinkClicked: (LaunchpadLink, Int) -> Unit,
            imageLoader: () -> Any,
            imageFormatter: () -> CharSequenceFormatter,
            viewModel: LaunchpadViewModel,
            hasMoreResources: Boolean
        ) {
            val uiState by viewModel.uiState.collectAsState()
            val translations = viewModel.translations.collectAsState()
            // A null data value, launchpad or content gives an empty row; a non-null data value of
            // any type other than LaunchpadData makes the cast throw ClassCastException.
            val content = (uiState.data as LaunchpadData?)?.launchpad?.content ?: emptyList()

            if (uiState.isLoading) {
                SkeletonList()
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.o_blue)),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Only the last index becomes the see-more tile, and only while
                        // hasMoreResources is true; e.g. with 6 links and more available, index 5
                        // is see-more. imageFormatter is invoked for every item composition.
                        itemsIndexed(content) { index, item ->
                            FavoriteLinkItem(
                                item = item,
                                position = index,
                                imageLoader = imageLoader,
                                imageFormatter = imageFormatter(),
                                onFavoriteLinkClicked = onFavoriteLinkClicked,
                                onSeeMoreClicked = onSeeMoreClicked,
                                shouldShowLoadingIndicatorForLastItem = hasMoreResources && index == content.lastIndex,
                                translations = translations.value,
                                hasMoreResources = hasMoreResources
                            )
                        }
                    }
                }
            }
        }

        // Adds n to requested with compareAndSet retries and returns the value held before the
        // add; once the counter is Long.MAX_VALUE it stays there and Long.MAX_VALUE is returned.
        @JvmStatic
        fun getAndAddCapped(requested: AtomicLong, n: Long): Long {
            while (true) {
                val current = requested.get()
                if (current == Long.MAX_VALUE) {
                    return Long.MAX_VALUE
                }
                // addCap saturates instead of wrapping, so a large n drives the counter to
                // Long.MAX_VALUE, which later calls then treat as unbounded.
                val next = addCap(current, n)
                if (requested.compareAndSet(current, next)) {
                    return current
                }
            }
        }

        // Returns Long.MAX_VALUE for any negative sum; e.g. Long.MAX_VALUE - 1 plus 5 wraps
        // negative and becomes Long.MAX_VALUE.
        @JvmStatic
        fun addCap(a: Long, b: Long): Long {
            val r = a + b
            return if (r < 0) Long.MAX_VALUE else r
        }

        // Throws NullPointerException with message when obj is null; it declares no contract, so
        // callers get no smart cast from it.
        @JvmStatic
        fun requireNonNull(obj: Any?, message: String) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        // Registers a composable destination for route on graphBuilder, using the NavigatorHolder
        // navigator taken from its navigator provider.
        @JvmStatic
        fun addNavDestination(
            graphBuilder: NavGraphBuilder,
            route: String,
            block: ComposableLambda
        ) {
            // Both lists are empty, so the loops below add no arguments or deep links and the
            // destination carries only its route and block.
            val deepLinks = emptyList<NavDeepLink>()
            val navArguments = emptyList<NamedNavArgument>()

            val destination =
                NavDestinationHolder(
                    graphBuilder.navigatorProvider.getNavigator(NavigatorHolder::class) as NavigatorHolder,
                    route,
                    block
                ).apply {
                    for (argument in navArguments) {
                        arguments[argument.name] = argument.argument
                    }
                    for (deepLink in deepLinks) {
                        this.deepLinks.add(deepLink)
                    }
                }
            graphBuilder.destinations.add(destination.build())
        }

        // Rejects an unbounded main-axis max size for a scroll container: Compose Constraints
        // store infinity as Int.MAX_VALUE, and that value throws IllegalStateException.
        @JvmStatic
        fun checkScrollConstraints(constraints: Constraints, orientation: Orientation) {

            // Only the axis matching orientation is checked; an infinite size on the cross axis
            // passes.
            if (orientation == Orientation.Vertical) {
                val height = constraints.maxHeight
                if (height == Int.MAX_VALUE) {
                    throw IllegalStateException(
                        "Vertically scrollable component was measured with an infinity " +
                                "maximum height constraints, which is disallowed. One of the common reasons " +
                                "is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). " +
                                "If you want to add a header before the list of items please add a header as a " +
                                "separate item() before the main items() inside the LazyColumn scope. There could be " +
                                "other reasons for this to happen: your ComposeView was added into a LinearLayout " +
                                "with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote " +
                                "a custom layout. Please try to remove the source of infinite constraints in " +
                                "the hierarchy above the scrolling container."
                    )
                }
            } else {
                val width = constraints.maxWidth
                if (width == Int.MAX_VALUE) {
                    throw IllegalStateException(
                        "Horizontally scrollable component was measured with an " +
                                "infinity maximum width constraints, which is disallowed. One of the common " +
                                "reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). " +
                                "If you want to add a header before the list of items please add a header as a " +
                                "separate item() before the main items() inside the LazyRow scope. There could " +
                                "be other reasons for this to happen: your ComposeView was added into a LinearLayout " +
                                "with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote " +
                                "a custom layout. Please try to remove the source of infinite constraints in " +
                                "the hierarchy above the scrolling container."
                    )
                }
            }
        }

        // Encodes the whole string in the charset from CharsetResolver.resolve(null) and wraps the
        // bytes, the resolved content type and the byte count in a ByteStringHolder.
        @JvmStatic
        fun encodeToByteString(charSequence: String): ByteStringHolder {
            val charSet = CharsetResolver.resolve(null)
            // Both pair elements are cast, so a first element that is not a Charset throws
            // ClassCastException; the content type may be null.
            val charset: Charset = charSet.first as Charset
            val contentType = charSet.second as ContentType?

            return ByteStringBuilder().run {
                val endIndex = charSequence.length
                val startIndex = 0
                if (endIndex < startIndex) throw IllegalArgumentException("endIndex < beginIndex: $endIndex < $startIndex")
                if (endIndex > charSequence.length)
                    throw IllegalArgumentException("endIndex > string.length: $endIndex > ${charSequence.length}")
                // UTF-8 is written straight into the builder with writeUtf8; other charsets go
                // through a substring and a toByteArray copy before write.
                if (charset == Charsets.UTF_8) {
                    writeUtf8(startIndex, endIndex, charSequence)
                } else {
                    val s = charSequence.substring(startIndex, endIndex)
                    val bytes = s.toByteArray(charset)
                    write(bytes.size, bytes)
                }
                // size is the builder's byte count after writing, which differs from the string
                // length whenever a character needs more than one byte.
                ByteStringHolder(contentType, size, this)
            }
        }

        // Builds an ImageLoaderHolder from a ContextLoader and an ImageCacheConfig whose gravity
        // comes from ImageLoaderHelper on API 31 and above and is 0 below that.
        @JvmStatic
        fun createImageLoader(context: Context): ImageLoaderHolder {
            val loader = ContextLoader(context, 2)
            val launchGravity: Int

            if (Build.VERSION.SDK_INT >= 31) {
                launchGravity = ImageLoaderHelper.resolveGravity(context)
            } else {
                launchGravity = 0
            }
            val cacheConfig = ImageCacheConfig(launchGravity)
            return ImageLoaderHolder(loader, cacheConfig)
        }

        // Renders unicode as black 40px text on a bitmap sized to fit it and wraps it in a
        // BitmapDrawable, used as the Glide fallback by the reaction helpers.
        @JvmStatic
        fun emojiDrawable(context: Context, unicode: String): BitmapDrawable {
            val fontSize = 40f
            val paint = Paint().apply {
                color = android.graphics.Color.BLACK
                textSize = fontSize
                textAlign = Paint.Align.CENTER
            }
            // ascent() is negative, so negating it gives the distance from the top edge to the
            // baseline and keeps the tallest glyph inside the bitmap.
            val baseline = -paint.ascent() // Adjust for text baseline
            // Adding 0.5 before toInt rounds to the nearest pixel; e.g. a measured width of 45.6
            // gives 46.
            val width =
                (paint.measureText(unicode) + 0.5f).toInt()
            val height = (baseline + paint.descent() + 0.5f).toInt() // Adjust height for baseline
            // An empty string measures 0 wide and Bitmap.createBitmap rejects a zero width, so
            // callers pass non-empty text.
            val bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // With Paint.Align.CENTER the x coordinate is the text's horizontal center, hence
            // width / 2.
            canvas.drawText(unicode, width / 2f, baseline, paint) // Draw text at the baseline

            return BitmapDrawable(context.resources, bitmap)
        }

        // Reads all of input as text in the decoder's charset; only charset() of the decoder is
        // used, not its decoding state.
        @JvmStatic
        @OptIn(InternalIoApi::class)
        fun decodeToString(charsetDecoder: CharsetDecoder, input: Source): String {
            // Initial capacity is the currently buffered byte count, capped at Int.MAX_VALUE
            // before conversion so toInt cannot overflow.
            return buildString(
                minOf(Int.MAX_VALUE.toLong(), input.buffer.size).toInt()
            ) {
                // UTF-8 is read straight from the source; other charsets first buffer the whole
                // source with SourceHelper.bufferAll, then decode the resulting byte string.
                if (charsetDecoder.charset() == Charsets.UTF_8) {
                    append(input.readString())
                } else {
                    SourceHelper.bufferAll(input)
                    append(input.readByteString().decodeToString(charsetDecoder.charset()))
                }
            }
        }

        // Multiplies by the system display density and truncates; e.g. 5dp at density 2.75 is
        // 13.75 and becomes 13. Resources.getSystem ignores any per-context density.
        @JvmStatic
        fun Int.dpToPx(): Int {
            return (this * Resources.getSystem().displayMetrics.density).toInt()
        }

        // Writes charSequence from start up to endIndex to destination in chunks from
        // CharsetEncoding.encode, each written as soon as it is returned.
        @JvmStatic
        fun encodeTo(
            charsetEncoder: CharsetEncoder,
            destination: Sink,
            charSequence: CharSequence,
            start: Int,
            endIndex: Int
        ) {
            var index = start
            while (index < endIndex) {
                val byteString = CharsetEncoding.encode(
                    charsetEncoder, charSequence, index, endIndex
                )
                destination.write(byteString)
                val length = byteString.size
                // check throws IllegalStateException on a negative size; otherwise the index
                // advances by the chunk's size until it reaches endIndex.
                check(length >= 0)
                index += length
            }

        }

        // Maps the eight known reaction types to their disabled icon drawables; any other string
        // gives null, which Glide in showReactionPopup turns into the emoji fallback.
        @JvmStatic
        fun reactionIconRes(reactionType: String): Int? = when (reactionType) {
            "DISLIKE" -> R.drawable.ic_reaction_dislike_disabled
            "LAUGHING" -> R.drawable.ic_reaction_laughing_disabled
            "LIKE" -> R.drawable.ic_reaction_like_disabled
            "HEART" -> R.drawable.ic_reaction_heart_disabled
            "SMILE" -> R.drawable.ic_reaction_smile_disabled
            "INSIGHTFUL" -> R.drawable.ic_reaction_insightful_disabled
            "DISAGREE" -> R.drawable.ic_reaction_disagree_disabled
            "APPLAUSE" -> R.drawable.ic_reaction_applause_disabled
            else -> null
        }

        // Covers the same eight types as reactionIconRes, each with its own resource id; matching
        // is case-sensitive, so any other string, lowercase spellings included, gives null.
        @JvmStatic
        fun reactionNameRes(reactionType: String): Int? = when (reactionType) {
            "DISLIKE" -> 2131952712
            "LAUGHING" -> 2131952713
            "LIKE" -> 2131952717
            "HEART" -> 2131952715
            "SMILE" -> 2131952714
            "INSIGHTFUL" -> 2131952716
            "DISAGREE" -> 2131952711
            "APPLAUSE" -> 2131952710
            else -> null
        }

        // Combines two rotations in degrees: opposite facing subtracts dest from source, otherwise
        // the two are added, and both results are reduced modulo 360.
        @JvmStatic
        fun relativeImageRotation(
            destRotationDegrees: Int,
            sourceRotationDegrees: Int,
            isOppositeFacing: Boolean
        ): Int {
            var rotationDegrees: Int
            if (isOppositeFacing) {
                // Adding 360 keeps the difference non-negative for inputs in 0..359; e.g. source
                // 90 and dest 270 give (90 - 270 + 360) % 360 = 180, while the same-facing case
                // gives (90 + 270) % 360 = 0.
                rotationDegrees =
                    (sourceRotationDegrees - destRotationDegrees + 360) % 360
            } else {
                rotationDegrees = (sourceRotationDegrees + destRotationDegrees) % 360
            }
            // The message is built and logged under the CameraOrientationUtil tag only when Logger
            // reports level 2 as loggable.
            if (Logger.isLoggable(2, "CameraOrientationUtil")) {
                Logger.log(
                    "CameraOrientationUtil",
                    "getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees + ", sourceRotationDegrees=" + sourceRotationDegrees +
                            ", isOppositeFacing=" + isOppositeFacing + ", result=" + rotationDegrees
                )
            }
            return rotationDegrees
        }

        // True for tab, space through '/', ';' through '@', '[' through '`' and '{' through '~';
        // letters, digits, ':' and every code point from 0x7F up give false.
        @JvmStatic
        fun isUrlSafeChar(c: Char): Boolean {
            return c == '\t' || c in ' ' until '0' || c in ';' until 'A' || c in '[' until 'a' || c in '{' until '\u007f'
        }

        // The half-open range '0' until ':' covers exactly the ASCII digits '0'..'9'; other
        // Unicode digits give false.
        @JvmStatic
        fun isDigitChar(c: Char): Boolean {
            return c in '0' until ':'
        }

        // On API 29 and above, true only if the active network has a cellular, Wi-Fi or Ethernet
        // transport; below that, the deprecated NetworkInfo.isConnected decides.
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val activeNetwork =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    // Null capabilities, as for no active network, give false; any other transport
                    // type also counts as unavailable.
                    if (activeNetwork != null) {
                        // We have an active network.
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    } else {
                        false
                    }
                } else {
                    @Suppress("DEPRECATION")
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    if (activeNetworkInfo != null) {
                        // We have an active network.
                        @Suppress("DEPRECATION")
                        activeNetworkInfo.isConnected
                    } else {
                        false
                    }
                }
            } catch (exception: Exception) {
                // We got an exception, assume we don't have a network.
                false
            }
        }

        // True for code points 0 through 8 and 0x0A through 0x1F, digits, ':', ASCII letters, and
        // 0x7F through 0xFF; tab, space, the remaining ASCII punctuation and code points above
        // 0xFF give false.
        @JvmStatic
        fun isUnescapedChar(c: Char): Boolean {
            return c in '\u0000' until '\t' || c in '\n' until ' ' || c in '0' until ':' || c == ':' ||
                    c in 'a' until '{' || c in 'A' until '[' || c in '\u007f' until '\u0100'
        }

        // True for code points 0 through '/' and 'J' through 0xFF; digits, ':' through '@', 'A'
        // through 'I' and anything above 0xFF give false.
        @JvmStatic
        fun isNonAsciiOrControl(c: Char): Boolean {
            return c in '\u0000' until '0' || c in 'J' until '\u0100'
        }
    }


}
