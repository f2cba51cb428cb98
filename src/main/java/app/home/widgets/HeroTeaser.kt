/*
 * Draws a horizontal carousel of hero teaser slides in Compose. Outside compact mode a header
 * image is drawn above the carousel. Inside a box, a fixed white band sits behind the upper part
 * of the row, and a LazyRow draws one HeroTeaserItemContent per slide. Each item gets the
 * callbacks, URL formatter and loader factory, and slide size and tap handling are decided there.
 * scrimColors is the gradient each item draws over its image.
 */
package app.home.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.quaranix.messenger.android.io.model.receive.HeroTeaserSlide

@Composable
fun HeroTeaser(
    slides: List<HeroTeaserSlide>,
    formatUrl: (String) -> String,
    onSlideClick: ((HeroTeaserSlide) -> Unit)?,
    imageLoader: () -> ImageLoader,
    compact: Boolean = false,
    topPadding: Float = 12f,
    bottomPadding: Float = 12f,
    onLinkClick: (Int) -> Unit = { _ -> },
) {

    // The context is read here and passed into each item, which uses its display metrics to size
    // single teasers.
    val context = LocalContext.current

    if (!compact) {
        // Drawn only in the non-compact layout, full width and scaled to fill that width.
        Image(
            painter = painterResource(2131231027),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // This band has no alignment in the outer Box, so it sits at the top, 108dp high, with the
        // teaser row layered over it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(108.dp)
                .background(Color.White)
        )
        // The vertical padding comes from the caller, in dp, while the sides are fixed at 16dp
        // with 16dp between cards.
        LazyRow(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = topPadding.dp,
                    end = 16.dp,
                    bottom = bottomPadding.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // One item per slide index; the same slides list is passed as both the slides and the
            // teasers arguments, so the item sees the full count.
            items(slides.size) { index ->
                HeroTeaserItemContent(slides, slides, context, onSlideClick, compact, onLinkClick, formatUrl, imageLoader).invoke(this, index)
            }
        }
    }
}

// Vertical scrim from transparent to 80% black, drawn behind the teaser headline
val scrimColors = listOf(
    Color(0x00000000),
    Color(0x0A000000),
    Color(0x18000000),
    Color(0x2B000000),
    Color(0x3F000000),
    Color(0x55000000),
    Color(0x6B000000),
    Color(0x81000000),
    Color(0x97000000),
    Color(0xA9000000),
    Color(0xBA000000),
    Color(0xC5000000),
    Color(0xCC000000),
)
