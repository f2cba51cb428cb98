/*
 * Compose building blocks for a gallery screen: avatar-style items, chips, title and search bars,
 * and an attachment image grid. ImageGrid filters the incoming list and picks a layout by count.
 * One image gets a wide ImageView, two go to ImagePair, and more go to ImageRow, which shows a
 * large first image over up to three tiles. ImageView builds each request URL from the image's url
 * and timestamp, runs it through the AttachmentImageUrlFormatter, and adds a GIF badge or a blur
 * or dim layer on top. Every click callback gets the filtered list plus the tapped index, so the
 * index always refers to that list.
 */
package app.gallery

import app.data.ImageSource
import app.camera.AttachmentImageUrlFormatter
import coil.ImageLoader
import coil.compose.AsyncImage
import app.ui.style.TextStyles
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import android.os.Build

/**
 * The first usable source wins: a non-blank imageUrl, then iconRes, then title. When all three are
 * absent the box stays an empty filled shape. imageLoader is a lambda that is only called in the
 * image branch.
 */
@Composable
fun ImageItem(
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    itemSize: Dp = 40.dp,
    title: String?,
    imageUrl: String?,
    shape: Shape = CircleShape,
    fontSize: TextUnit = 16.sp,
    backgroundColorRes: Int = 2131100529,
    textColorRes: Int = 2131100526,
    imageLoader: () -> ImageLoader,
) {
    // The background follows clip, so the fill is drawn inside the shape rather than as a square
    // behind it.
    Box(
        modifier = modifier.size(itemSize).clip(shape).background(colorResource(backgroundColorRes)),
        contentAlignment = Alignment.Center,
    ) {
        // A blank URL such as "  " counts as missing, so the icon or title is shown instead.
        if (!imageUrl.isNullOrBlank()) {
            AsyncImage(
                model = imageUrl,
                contentDescription = stringResource(2131951624),
                imageLoader = imageLoader(),
                contentScale = ContentScale.Crop,
            )
        } else if (iconRes != null) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                colorFilter = ColorFilter.tint(colorResource(2131099675)),
            )
        } else if (title != null) {
            Text(
                text = title,
                modifier = Modifier.wrapContentSize().align(Alignment.Center),
                color = colorResource(textColorRes),
                fontSize = fontSize,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A pill-style button whose background comes from the remembered checked flag. The flag starts
 * false for each new composition, so the first of the two enabled colours applies. Disabled
 * buttons use their own background colour.
 */
@Composable
fun ChipButton(
    modifier: Modifier,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.button,
    enabled: Boolean = true,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    onClick: () -> Unit,
) {
    val checked = remember { mutableStateOf(false) }
    // defaultMinSize only sets a floor on the height, so a larger text style can still make the
    // button taller.
    Button(
        modifier = modifier.defaultMinSize(minHeight = dimensionResource(2131165352)),
        enabled = enabled,
        elevation = elevation,
        colors = ButtonDefaults.buttonColors(
            disabledBackgroundColor = colorResource(2131099679),
            backgroundColor = if (!checked.value) colorResource(2131099675) else colorResource(2131099677),
        ),
        onClick = { onClick() },
    ) {
        Text(text = text, style = textStyle)
    }
}

/**
 * A 40dp circular "GIF" badge. ImageView overlays it in the centre of an image whose mimeType is
 * exactly "image/gif".
 */
@Composable
fun GifPlaceholder() {
    Box(
        modifier = Modifier.size(40.dp).clip(CircleShape).background(colorResource(2131100532), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.fillMaxSize().clip(CircleShape).background(colorResource(2131100532)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "GIF",
                color = colorResource(2131100663),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(fontSize = 12.sp),
            )
        }
    }
}

/**
 * A flat app bar whose back arrow calls onFirst. A text action showing subtitle is added to the
 * right only when flag is enabled.
 */
@Composable
fun TitleBar(
    modifier: Modifier,
    title: String,
    subtitle: String = "",
    flag: Boolean? = false,
    onFirst: () -> Unit = {},
    onSecond: () -> Unit = {},
) {
    TopAppBar(
        title = { Text(text = title) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onFirst) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            if (flag == true) {
                // flag is nullable, and the == true test treats null the same as false, so the
                // action is hidden in both cases.
                TextButton(onClick = onSecond) {
                    Text(text = subtitle)
                }
            }
        },
        backgroundColor = colorResource(2131100663),
        contentColor = colorResource(2131099702),
        elevation = 0.dp,
    )
}

/**
 * A 16dp checkbox that shows only the checked value it is given. The callback ignores the new
 * value, so the caller must flip its own state inside onCheckedChanged or the box will not change.
 */
@Composable
fun ToggleRow(
    modifier: Modifier = Modifier,
    onCheckedChanged: () -> Unit,
    checked: Boolean,
) {
    Checkbox(
        checked = checked,
        onCheckedChange = { onCheckedChanged() },
        modifier = Modifier.size(16.dp),
        colors = CheckboxDefaults.colors(
            checkmarkColor = colorResource(2131100663),
            checkedColor = colorResource(2131099675),
        ),
    )
}

@Composable
fun ActionButton(modifier: Modifier = Modifier, onPressButton: () -> Unit) {
    // A 50dp circular floating button with an add icon; each press calls onPressButton.
    FloatingActionButton(
        onClick = { onPressButton() },
        modifier = Modifier.size(50.dp),
        shape = CircleShape,
        backgroundColor = colorResource(2131099675),
    ) {
        Icon(Icons.Filled.Add, contentDescription = null)
    }
}

/**
 * Draws iconRes at its natural size, centred in a 40dp circle with a 1dp ring in the colour from
 * borderColorRes.
 */
@Composable
fun BorderedIcon(
    modifier: Modifier = Modifier,
    iconRes: Int,
    borderColorRes: Int,
) {
    val border = BorderStroke(1.dp, colorResource(borderColorRes))
    val borderModifier = Modifier
        .size(40.dp)
        .clip(CircleShape)
        .border(border, CircleShape)
    Box(modifier = borderModifier, contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.wrapContentSize().clip(CircleShape).align(Alignment.Center),
        )
    }
}

@Composable
fun ImageGrid(
    images: List<ImageSource>,
    imageLoader: ImageLoader,
    imageUrlFormatter: AttachmentImageUrlFormatter,
    onImageClick: (List<ImageSource>, Int) -> Unit,
) {
    // Working on a new mutable list leaves the caller's images untouched. Entries whose toString()
    // is empty are dropped before counting. Indices passed to onImageClick therefore point into
    // list1, not into images.
    val list1 = images.toMutableList()
    list1.removeIf { it.toString().isEmpty() }
        when {
            // No branch matches an empty list, so nothing is drawn when every entry was filtered
            // out.
            list1.size == 1 -> {
                // A single image is shown full width at a 2:1 ratio. The click handler sits on
                // extraModifier, which replaces ImageView's default width-and-ratio modifier.
                ImageView(
                    image = list1[0],
                    imageLoader = imageLoader,
                    modifier = Modifier.fillMaxWidth().aspectRatio(2.0f),
                    imageUrlFormatter = imageUrlFormatter,
                    contentScale = ContentScale.FillWidth,
                    extraModifier = Modifier.fillMaxWidth().clickable { onImageClick(list1, 0) },
                )
            }

            list1.size == 2 -> {
                ImagePair(
                    images = list1,
                    imageLoader = imageLoader,
                    modifier = Modifier.fillMaxWidth(),
                    imageUrlFormatter = imageUrlFormatter,
                    onClick = onImageClick
                )
            }

            // Three images give a large first image and two tiles. Four give three tiles. From
            // five up the third tile carries a count label, for example "+3" for six images.
            list1.size > 2 -> {
                ImageRow(
                    images = list1,
                    imageLoader = imageLoader,
                    modifier = Modifier.fillMaxWidth(),
                    imageUrlFormatter = imageUrlFormatter,
                    showExtra = list1.size > 4,
                    onClick = onImageClick
                )
            }
        }
}

/**
 * Fills all available space with a single solid colour and has no content of its own.
 */
@Composable
fun LoadingIndicator() {
    Box(modifier = Modifier.fillMaxSize().background(colorResource(2131099701)))
}

/**
 * A top bar that becomes a search field while enabled is true. The field is controlled: it shows
 * searchTerm and sends each edit to setSearchTerm, so the caller must store the text and pass it
 * back. The placeholder prefers trailing over title. The back arrow calls onAction and the search
 * icon calls onLeading.
 */
@Composable
fun SearchBar(
    modifier: Modifier,
    focusRequester: FocusRequester,
    title: String,
    enabled: Boolean,
    searchTerm: String,
    trailing: String?,
    setSearchTerm: (String) -> Unit,
    onLeading: () -> Unit = {},
    onTrailing: (() -> Unit)?,
    onAction: () -> Unit = {},
) {
    val focusManager = LocalFocusManager.current
    TopAppBar(
        title = {
            if (enabled) {
                // focusRequester is attached only while this TextField exists, so focus can be
                // moved into it only when enabled is true.
                TextField(
                    value = searchTerm,
                    onValueChange = setSearchTerm,
                    modifier = modifier.focusRequester(focusRequester),
                    placeholder = { Text(text = trailing ?: title) },
                )
            } else {
                Text(text = title)
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onAction) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            IconButton(onClick = onLeading) {
                Icon(Icons.Filled.Search, contentDescription = null)
            }
        },
        backgroundColor = colorResource(2131100663),
        elevation = 0.dp,
    )
}

/**
 * Loads one ImageSource into a centred Box. modifier sizes the Box and takes any click, and
 * extraModifier sizes the image itself. Its default reads the aspectRatio argument of the same
 * call.
 */
@Composable
fun ImageView(
    image: ImageSource,
    imageLoader: ImageLoader,
    modifier: Modifier,
    imageUrlFormatter: AttachmentImageUrlFormatter,
    aspectRatio: Float = 1.0f,
    rounded: Boolean = false,
    contentScale: ContentScale = ContentScale.Crop,
    extraModifier: Modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
) {
    // With rounded set on API 31 or newer, the whole Box is blurred, including the GIF badge.
    // Content drawn outside this call, such as ImageRow's count label, stays sharp.
    val m = if (rounded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        modifier.blur(8.dp)
    } else {
        modifier
    }
    Box(modifier = m, contentAlignment = Alignment.Center) {
        // For url "a/b.png" and timestamp 5, the formatter receives "a/b.png?timestamp=5". A new
        // timestamp yields a different model string, so Coil treats it as a separate request.
        AsyncImage(
            model = imageUrlFormatter.format("${image.url}?timestamp=${image.timestamp}"),
            contentDescription = "",
            imageLoader = imageLoader,
            modifier = extraModifier,
            contentScale = contentScale,
        )

        // Below API 31 blur is unavailable, so a dimming overlay is drawn instead
        if (rounded && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)) {
            LoadingIndicator()
        }

        if (image.mimeType == "image/gif") {
            GifPlaceholder()
        }
    }
}

/**
 * Expects at least two images, because images.first() and rest[0] are read without a check.
 * ImageGrid only calls this with three or more.
 */
@Composable
fun ImageRow(
    images: List<ImageSource>,
    imageLoader: ImageLoader,
    modifier: Modifier,
    imageUrlFormatter: AttachmentImageUrlFormatter,
    showExtra: Boolean,
    onClick: (List<ImageSource>, Int) -> Unit,
) {
    Column(
        modifier = modifier.wrapContentSize(),
    ) {
        ImageView(
            image = images.first(),
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxWidth().clickable { onClick(images, 0) },
            imageUrlFormatter = imageUrlFormatter,
            aspectRatio = 2f,
            contentScale = ContentScale.FillWidth,
        )
        // rest holds the images at indices 1 to 3; anything after index 3 is not drawn.
        val rest = images.drop(1).take(3)
        Row(
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Each tile takes weight 1f, so two or three tiles split the row width equally with
            // 4dp gaps.
            ImageView(
                image = rest[0],
                imageLoader = imageLoader,
                modifier = Modifier.weight(1f).fillMaxSize().clickable { onClick(images, 1) },
                imageUrlFormatter = imageUrlFormatter
            )
            if (rest.size > 1) {
                ImageView(
                    image = rest[1],
                    imageLoader = imageLoader,
                    modifier = Modifier.weight(1f).fillMaxSize().clickable { onClick(images, 2) },
                    imageUrlFormatter = imageUrlFormatter
                )
            }
            if (rest.size > 2) {
                // The click sits on the wrapping Box rather than the ImageView, so taps on the
                // count label also report index 3.
                Box(
                    modifier = Modifier.weight(1f).clickable { onClick(images, 3) },
                    contentAlignment = Alignment.Center,
                ) {
                    ImageView(
                        image = rest[2],
                        imageLoader = imageLoader,
                        modifier = Modifier.fillMaxSize(),
                        imageUrlFormatter = imageUrlFormatter,
                        rounded = showExtra,
                    )
                    if (showExtra) {
                        // The label is images.size minus 3, so seven images give "+4". It is drawn
                        // after the ImageView, on top of the blurred or dimmed image.
                        Text(
                            text = "+${images.size - 3}",
                            color = colorResource(2131100663),
                            style = TextStyles.labelMedium.copy(fontSize = 20.sp, lineHeight = 24.sp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows only the first two images side by side, each at weight 1f. Reading images[1] requires at
 * least two entries.
 */
@Composable
fun ImagePair(
    images: List<ImageSource>,
    imageLoader: ImageLoader,
    modifier: Modifier,
    imageUrlFormatter: AttachmentImageUrlFormatter,
    onClick: (List<ImageSource>, Int) -> Unit,
) {
    Row(
        modifier = modifier,
    ) {
        ImageView(
            image = images[0],
            imageLoader = imageLoader,
            modifier = Modifier.weight(1f).fillMaxHeight().clickable { onClick(images, 0) },
            imageUrlFormatter = imageUrlFormatter
        )
        ImageView(
            image = images[1],
            imageLoader = imageLoader,
            modifier = Modifier.weight(1f).fillMaxHeight().clickable { onClick(images, 1) },
            imageUrlFormatter = imageUrlFormatter
        )
    }
}

/**
 * A full-width cropped thumbnail with a drawable centred on top. imageLoader is called on each
 * composition of this function.
 */
@Composable
fun ThumbnailImage(
    imageLoader: () -> ImageLoader,
    thumbnailUrl: String,
    modifier: Modifier,
) {
    Box(modifier = modifier.fillMaxWidth().withEmptyDescription()){
            AsyncImage(
                model = thumbnailUrl,
                contentDescription = "",
                imageLoader = imageLoader(),
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop,
            )
            // Declared after AsyncImage, so it is drawn above the thumbnail.
            Image(
                painter = painterResource(2131231061),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
            )
    }
}

@Composable
private fun Modifier.withEmptyDescription() = then(Modifier)

// Clears the current focus (e.g. hides the keyboard) when the area is tapped
fun Modifier.clearFocusOnTap(): Modifier = composed {
    // composed lets each place that uses this modifier read the focus manager from its own
    // composition.
    val focusManager = LocalFocusManager.current
    // With the Unit key, the tap detector starts once and keeps running across recompositions
    // instead of restarting.
    pointerInput(Unit) {
        detectTapGestures(onTap = { focusManager.clearFocus() })
    }
}
