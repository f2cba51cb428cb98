/*
 * Draws one hero teaser card for a LazyRow index: a cropped image, a dark scrim and a white
 * headline at the bottom. The card's size depends on how many teasers there are and on the item's
 * position. A tap goes to onLinkClick with the index in compact mode, and to onSlideClick with the
 * slide otherwise. The image URL is passed through formatUrl, and the Coil loader comes from the
 * factory at composition time.
 */
package app.home.widgets

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.style.TextStyles
import coil.ImageLoader
import coil.compose.AsyncImage
import com.quaranix.messenger.android.io.model.receive.HeroTeaserSlide

internal class HeroTeaserItemContent(
    private val slides: List<HeroTeaserSlide>,
    private val teasers: List<HeroTeaserSlide>,
    private val context: Context,
    private val onSlideClick: ((HeroTeaserSlide) -> Unit)?,
    private val compact: Boolean,
    private val onLinkClick: (Int) -> Unit,
    private val formatUrl: (String) -> String,
    private val imageLoader: () -> ImageLoader,
) {
    /**
     * The invoke operator takes the LazyItemScope, so a single teaser can call fillParentMaxWidth,
     * which exists only in that scope.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope, index: Int,
    ) {
        // The index must be valid for slides; HeroTeaser only passes indices below slides.size.
        val slide = slides[index]
        val displayMetrics = context.resources.displayMetrics

        // A single teaser is half the screen width high, several teasers share a fixed height
        val height = if (teasers.size == 1) {
            // In dp: screen width in pixels over density, halved. For example, 1080 px at density
            // 2.75 is about 392.7dp wide, so the card is about 196.4dp high.
            displayMetrics.widthPixels / displayMetrics.density / 2
        } else {
            160f
        }
        // With several teasers the first card is 320dp wide and every later one 128dp; this width
        // is unused when there is only one teaser.
        val width = if (index == 0) 320 else 128
        val sizeModifier = Modifier.height(height.dp)
        Box(
            modifier = (if (teasers.size == 1) {
                // A lone teaser fills the LazyRow's width, which already has its 16dp side
                // padding.
                with(itemScope) { sizeModifier.fillParentMaxWidth() }
            } else {
                sizeModifier.width(width.dp)
            })
                .clip(RoundedCornerShape(8.dp))
                .clickable {
                    // In compact mode only the index is reported; otherwise a null onSlideClick
                    // makes the tap do nothing.
                    if (compact) {
                        onLinkClick(index)
                    } else {
                        onSlideClick?.invoke(slide)
                    }
                }
        ) {
            // The path carries the image id and its content type as a query parameter before
            // formatUrl turns it into the final model.
            AsyncImage(
                model = formatUrl(
                    "/web/hero-teaser-image/${slide.imageId}?contentType=${slide.imageContentType}"
                ),
                contentDescription = slide.alt,
                imageLoader = imageLoader(),
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
            // The scrim covers the whole card, darkening it toward the bottom so the white
            // headline stays readable on any image.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Brush.verticalGradient(scrimColors))
            )
            // The headline row is anchored to the card's bottom-left corner inside 16dp padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = buildAnnotatedString {
                        val headline = slide.headline
                        // Without a headline the annotated string stays empty and the card shows
                        // only its image and scrim.
                        if (headline != null) {
                            // The body style is copied with letter spacing forced to zero, and its
                            // font fields are carried over as a span.
                            val style = TextStyles.bodyMedium.copy(letterSpacing = 0.sp)
                            withStyle(
                                SpanStyle(
                                    fontSize = style.fontSize,
                                    fontWeight = style.fontWeight,
                                    fontStyle = style.fontStyle,
                                    fontFamily = style.fontFamily,
                                    letterSpacing = style.letterSpacing,
                                )
                            ) {
                                append(headline)
                            }
                        }
                    },
                    modifier = Modifier.wrapContentWidth(),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 3,
                )
            }
        }
    }
}
