/*
 * Builds Jetpack Compose sections for an event details page and a home communities strip, together
 * with separate static helpers and a SQLite insert base. EventDetails stacks the sections top to
 * bottom, reading its labels from a UiTranslations State, and shows each section only when its
 * event fields and flags allow. The Cookie header parser walks the string in parseCookieHeader,
 * hands attribute values to cookieValue and names to addCookie, and trims every slice through
 * substringTrimmed. The other companion helpers stand on their own: fling absorption at an edge, a
 * prefix tree over caller-defined entries, audio frame and time conversions, context and
 * session-token resolution, and flag formatting. Subclasses supply getSql and bindValues, and
 * insert and insertAll call them in the order prepare, bind, step.
 */
package app.event.ui

import android.content.ComponentCallbacks
import android.content.Context
import android.media.ImageReader
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.widget.EdgeEffect
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.versionedparcelable.ParcelImpl
import androidx.versionedparcelable.VersionedParcelable
import app.adapter.FilteredResultsAdapter
import app.camera.ClientConfig
import app.camera.ImageReaderHolder
import app.camera.WebUrlResolver
import app.dashboard.LaunchpadState
import app.dashboard.SectionUiState
import app.data.Attachment
import app.data.Community
import app.data.ErrorSource
import app.di.KoinHolder
import app.di.KoinScope
import app.event.model.UiTranslations
import app.gallery.ImageItem
import app.home.HomeSection
import app.media.MediaItem
import app.media.MediaState
import app.people.ui.ChangeCountUtil
import app.picker.MediaTab
import app.picker.MediaType
import app.picker.PickerRequest
import app.reactive.Subscriber
import app.search.TernaryTree
import app.search.node.TreeNode
import app.serialization.Participant
import app.ui.banner.InfoBanner
import app.ui.banner.InviteBar
import app.ui.card.CardContainer
import app.ui.compose.ModuleLambda
import app.ui.context.AttributionContexts
import app.ui.context.DeviceContexts
import app.ui.edge.EdgeEffectCompat
import app.ui.lambdas.CookiePair
import app.ui.lambdas.CookieSet
import app.ui.loading.SearchBar
import app.ui.scroll.SplineConstants
import app.ui.style.TextStyles
import app.ui.text.TextLayoutHolder
import app.ui.text.TextLayoutOptions
import com.quaranix.messenger.android.R
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToInt

/**
 * Abstract base whose instance side is a SQLite insert helper: a subclass supplies the SQL text
 * and the parameter binding, and insert and insertAll drive the statement. Everything else lives
 * in the companion and needs no instance.
 */
abstract class EventScreens {

    /**
     * SQL text that insert and insertAll pass to connection.prepare on each call; bindValues fills
     * its parameter slots.
     */
    abstract fun getSql(): String
    /**
     * Binds one entity's values into the prepared statement, and is called only with a non-null
     * entity, right before step. In insertAll the same statement is reset and bound again for each
     * entity, and a SQLite reset keeps earlier bindings, so any parameter this method leaves unset
     * keeps the previous entity's value.
     */
    abstract fun bindValues(statement: SQLiteStatement, entity: Any)
    companion object {
        // Rounds each edge separately with Math.round, which rounds halves toward positive
        // infinity: Rect(1.5, 2.4, -0.5, 3.6) becomes IntRect(2, 2, 0, 4). Because the edges round
        // independently, the integer width or height can differ by one from the rounded float
        // size.
        @JvmStatic
        fun toRoundedRect(rect: Rect): IntRect {
            return IntRect(
                Math.round(rect.left),
                Math.round(rect.top),
                Math.round(rect.right),
                Math.round(rect.bottom)
            )
        }
        // Delivers exactly one terminal signal to the subscriber, however many callers reach this
        // point; the shared counter decides which call does it.
        @JvmStatic
        fun emitTerminal(
            subscriber: Subscriber,
            done: AtomicInteger,
            errors: ErrorSource
        ) {
            // getAndIncrement returns 0 only to the first caller, and every later or concurrent
            // caller sees a positive value and returns without touching the subscriber. For that
            // reason done must start at 0 and be shared by all callers for one subscriber.
            if (done.getAndIncrement() != 0) return

            val error = errors.terminate()
            // A non-null result from terminate goes to onError and null goes to onComplete, so a
            // subscriber never receives both.
            if (error != null) {
                subscriber.onError(error)
            } else {
                subscriber.onComplete()
            }
        }
        // Splits a header into CookieSet entries. Commas separate cookies. Within a cookie, the
        // trimmed text before the first ';' becomes the CookieSet name (value included), and each
        // later ';'-separated attribute becomes a CookiePair. Example: "a=1; Path=/; Secure, b=2"
        // gives CookieSet("a=1", [Path=/, Secure]) and CookieSet("b=2", []).
        @JvmStatic
        fun parseCookieHeader(headerValue: String?): List<CookieSet> {
            // A null header gives an empty list. An empty string does too, because the outer loop
            // never runs.
            if (headerValue == null) return emptyList()

            // Lazy without locking: the result list is allocated only when the first cookie is
            // added, and the isInitialized check at the end turns the no-cookie case into
            // emptyList().
            val cookies = lazy(LazyThreadSafetyMode.NONE) { ArrayList<CookieSet>() }

            // i marks where the current cookie starts. It moves past each comma and finally past
            // the last character, which ends the loop.
            var i = 0
            while (i <= headerValue.lastIndex) {
                // Attribute list for the current cookie, created fresh for every cookie and
                // allocated only when a pair is actually added.
                val pairs = lazy(LazyThreadSafetyMode.NONE) { ArrayList<CookiePair>() }
                // Stays null until this cookie's first ';'. When it is still null at a comma or at
                // the end, the cookie name runs up to that point.
                var nameEnd: Int? = null
                // run lets the comma branch leave this cookie with return@run while the outer loop
                // goes on to the next one.
                run {
                    var j = i
                    // j walks the current cookie. The attribute branches set j to the delimiter
                    // that ended them and continue here without incrementing, so this when
                    // examines that ';' or ',' again.
                    scan@ while (j <= headerValue.lastIndex) {
                        when (headerValue[j]) {
                            ';' -> {
                                // Only the first semicolon fixes where the cookie name ends;
                                // semicolons reached while parsing attributes leave it unchanged.
                                if (nameEnd == null) {
                                    nameEnd = j
                                }
                                // Parse rest of cookie for values.
                                val pairStart = j + 1
                                // foundAt searches for the end of the attribute name. A ',' or ';'
                                // means a flag attribute with an empty value, and an '=' hands the
                                // value over to cookieValue.
                                var foundAt = pairStart
                                while (foundAt <= headerValue.lastIndex) {
                                    when (headerValue[foundAt]) {
                                        ',', ';' -> {
                                            // new cookie pair
                                            addCookie(pairs, headerValue, pairStart, foundAt, "")
                                            j = foundAt
                                            continue@scan
                                        }
                                        '=' -> {
                                            // cookieValue returns the index just past the value
                                            // (the next delimiter, or just past a closing quote)
                                            // together with the value, and the attribute name is
                                            // the text from pairStart up to the '='. For "
                                            // Path=/;" the name is "Path", the value is "/", and j
                                            // lands on the ';'.
                                            val (index, value) = cookieValue(headerValue, foundAt, foundAt + 1)
                                            addCookie(pairs, headerValue, pairStart, foundAt, value)
                                            j = index
                                            continue@scan
                                        }
                                        else -> foundAt++
                                    }
                                }
                                // for loop exit condition
                                addCookie(pairs, headerValue, pairStart, foundAt, "")
                                // The attribute ran to the end of the header with no '=' or
                                // delimiter, as in a trailing "; Secure", and was just added with
                                // an empty value. j becomes the length, so the scan loop ends and
                                // the final CookieSet is added below.
                                j = foundAt
                                continue@scan
                            }
                            ',' -> {
                                // new cookie
                                cookies.value += CookieSet(
                                    substringTrimmed(i, nameEnd ?: j, headerValue),
                                    if (pairs.isInitialized()) pairs.value else emptyList()
                                )
                                // Skips the comma and starts the next cookie there;
                                // substringTrimmed later removes the leading spaces. A comma at
                                // the very end starts no further cookie because the outer loop
                                // then stops. A comma with nothing before it still adds a
                                // CookieSet with an empty name, because only pair names are
                                // filtered.
                                j++
                                i = j
                                return@run
                            }
                        }
                        j++
                    }
                    // End of the header: the last cookie is always added, even when its text is
                    // only spaces and trims to an empty name, as after the comma in "a, ".
                    cookies.value += CookieSet(
                        substringTrimmed(i, nameEnd ?: j, headerValue),
                        if (pairs.isInitialized()) pairs.value else emptyList()
                    )
                    // i now equals the header length, which ends the outer loop.
                    i = j
                }
            }
            return if (cookies.isInitialized()) cookies.value else emptyList()
        }
        /**
         * returns a pair of (end index, cookie value)
         */
        private fun cookieValue(
            headerValue: String,
            equalsIndex: Int,
            start: Int
        ): Pair<Int, String> {
            // Reads the value after the '=' at equalsIndex, with start being the first character
            // after it. An '=' that is the last character of the header gives an empty value and
            // leaves the index at the end.
            if (headerValue.length == start) return start to ""

            // A value that opens with a double quote is unquoted here, with escapes handled. Any
            // other value is taken as it stands, up to the next ';' or ','.
            if (headerValue[start] == '"') {
                val builder = StringBuilder()
                // equalsIndex + 2 skips both the '=' and the opening quote. It equals start + 1
                // because parseCookieHeader passes start = equalsIndex + 1.
                var i = equalsIndex + 2
                while (i <= headerValue.lastIndex) {
                    when (val c = headerValue[i]) {
                        '"' -> {
                            // A quote ends the value only when, after any spaces, it is followed
                            // by ';', ',' or the end of the header; otherwise it is kept as an
                            // ordinary character. The returned index is just past the quote, so
                            // the caller's scan then steps over those spaces.
                            var potentialEnd = i + 1
                            // skip whitespace
                            while (
                                potentialEnd < headerValue.length &&
                                headerValue[potentialEnd] == ' '
                            ) {
                                potentialEnd++
                            }

                            if (
                                potentialEnd == headerValue.length ||
                                headerValue[potentialEnd] == ';' ||
                                headerValue[potentialEnd] == ','
                            ) {
                                return i + 1 to builder.toString()
                            } else {
                                builder.append(c)
                            }
                        }
                        '\\' -> {
                            // A backslash copies the next character and skips it, but only when at
                            // least three characters follow the backslash; closer to the end it
                            // stays as a literal backslash. In k="a\"b" the escaped quote joins
                            // the value and the result is a"b.
                            if (i < headerValue.lastIndex - 2) {
                                builder.append(headerValue[i + 1])
                                i++
                            } else {
                                builder.append(c)
                            }
                        }
                        else -> {
                            builder.append(c)
                        }
                    }
                    i++
                }

                // With no closing quote before the end, the value keeps its opening quote, so an
                // unterminated "ab comes back as "ab, and the index is the header length.
                return i to "\"${builder.toString()}"
            } else {
                // Not a quoted cookie, treat this all as part of the value.
                for (i in start..headerValue.lastIndex) {
                    // The first ';' or ',' ends an unquoted value, and the returned index points
                    // at that delimiter so the caller can act on it.
                    when (headerValue[i]) {
                        ';', ',' -> {
                            return i to substringTrimmed(start, i, headerValue)
                        }
                        else -> {
                        }
                    }
                }
                // No delimiter follows, so the value runs to the end and the index equals the
                // length, which stops the caller's scan.
                return headerValue.length to substringTrimmed(start, headerValue.length, headerValue)
            }
        }
        // Appends one attribute whose name is the trimmed text between start and end. Reading
        // pairs.value is what allocates the caller's lazy list.
        @JvmStatic
        fun addCookie(
            pairs: Lazy<ArrayList<CookiePair>>,
            headerValue: String,
            start: Int,
            end: Int,
            value: String
        ) {
            val name = substringTrimmed(start, end, headerValue)
            // Blank names are dropped, so "a=1;;" or "a=1; =x" adds no pair for the empty part,
            // although the value after that '=' has already been read.
            if (name.isEmpty()) return
            pairs.value += CookiePair(name, value)
        }
        // Returns a MediaState that survives recomposition and restoring from saved instance
        // state, and adds the given items to its mediaHandler.stub list.
        @JvmStatic
        @Composable
        fun rememberMediaState(vararg mediaItems: MediaItem): MediaState {
            val context = LocalContext.current

            // The items act as keys, so a fresh MediaState is built when the arguments change. The
            // Saver stores the state as the Bundle returned by saveState, and rebuilds it by
            // creating a new MediaState and calling restoreState on that Bundle.
            val state = rememberSaveable(
                *mediaItems,
                saver = Saver<MediaState, Bundle>(
                    save = { it.saveState() },
                    restore = { MediaState(context).apply { restoreState(it) } }
                )
            ) {
                // Initial state for the first composition or after a key change, tied to the
                // current LocalContext.
                MediaState(context)
            }.apply {
                // Runs on every recomposition; items already in the stub list are not added again.
                mediaItems.forEach {
                    if (it !in mediaHandler.stub) {
                        mediaHandler.stub.add(it)
                    }
                }
            }

            return state
        }
        // Converts a byte count to whole frames with integer division, dropping any partial frame:
        // 1003 bytes at 4 bytes per frame gives 250. A bytesPerFrame of 0 or less throws
        // IllegalArgumentException before any division.
        @JvmStatic
        fun bytesToFrameCount(
            bytesPerFrame: Int,
            numBytes: Long
        ): Long {
            require(bytesPerFrame > 0) { "bytesPerFrame must be greater than 0." }
            return numBytes / bytesPerFrame
        }
        // substring throws unless 0 <= start <= end <= length. The cookie parsing calls pass
        // indexes from a forward scan, so start never exceeds end. trim then strips whitespace at
        // both ends.
        @JvmStatic
        fun substringTrimmed(start: Int, end: Int, string: String): String {
            return string.substring(start, end).trim()
        }
        // Draws a divider between two 24dp gaps, then a heading and the about text in a platform
        // TextView; tapping anywhere on that TextView calls linkMessageClickedHandler.
        @JvmStatic
        @Composable
        fun AboutSection(
            about: String?,
            labelAbout: String,
            linkMessageClickedHandler: () -> Unit
        ) {
            Spacer(modifier = Modifier.size(24.dp))
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.separator),
                thickness = 1.dp
            )
            Spacer(modifier = Modifier.size(24.dp))
            Column {
                Text(
                    text = labelAbout,
                    style = TextStyles.headlineSmall.copy(color = colorResource(R.color.textNormal))
                )
                // The text and click listener are applied once, when AndroidView creates the
                // TextView in factory.
                AndroidView(factory = { context ->
                    TextView(context).apply {
                        text = about
                        setOnClickListener { linkMessageClickedHandler() }
                    }
                })
            }
        }
        // Always draws the divider and its spacing. The heading and one tappable 40dp row per
        // admin appear only when adminsList is not empty, and each row shows a 32dp avatar and the
        // admin's role in bold.
        @JvmStatic
        @Composable
        fun AdminsSection(
            labelAdmins: String,
            adminsList: List<Participant>,
            imageLoader: () -> WebUrlResolver,
            imageUrlFormatter: () -> ClientConfig?,
            onAdminClicked: (Participant) -> Unit
        ) {
            Spacer(modifier = Modifier.size(24.dp))
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.separator),
                thickness = 1.dp
            )
            Spacer(modifier = Modifier.size(24.dp))
            if (adminsList.isNotEmpty()) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = labelAdmins,
                        style = TextStyles.headlineSmall.copy(color = colorResource(R.color.textNormal))
                    )
                    for (admin in adminsList) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .clickable {
                                    // Each row captures its own admin, so the click reports the
                                    // participant that was tapped.
                                    onAdminClicked(admin)
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            ImageItem(
                                size = 32.dp,
                                title = admin.name,
                                subtitle = admin.images?.avatar?.let {
                                    // The URL is null when the participant has no images or
                                    // avatar, or when imageUrlFormatter returns null; otherwise it
                                    // is the result of toWebUrl on the avatar.
                                    imageUrlFormatter()?.toWebUrl(it)
                                },
                                onClick = imageLoader
                            )
                            Text(
                                text = admin.role,
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyles.headlineSmall.copy(
                                    color = colorResource(R.color.textNormal),
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    }
                    // This bottom spacing sits inside the non-empty branch, so with an empty list
                    // the section ends right after the divider.
                    Spacer(modifier = Modifier.size(24.dp))
                }
            }
        }
        // Fixed 255 by 86 dp card that shows only the community name, inside 8dp padding.
        @JvmStatic
        @Composable
        fun CommunityItem(
            item: Community,
            index: Int,
            imageLoader: WebUrlResolver,
            clientConfig: ClientConfig?,
            onCommunityClicked: (Community, Int) -> Unit,
            getMembersCount: (Community) -> Int
        ) {
            CardContainer.Card(
                modifier = Modifier.width(255.dp).height(86.dp),
                content = {
                    Row(
                        modifier = Modifier.padding(8.dp)
                    ) {
                        Text(
                            text = item.name
                        )
                    }
                }
            )
        }
        // Pairs a string resource id with a font weight, Normal by default, and a default
        // TextLayoutOptions.
        @JvmStatic
        fun createTextLayout(
            resId: Int,
            fontWeight: FontWeight = FontWeight.Normal
        ): TextLayoutHolder {
            return TextLayoutHolder(
                resId = resId,
                fontWeight = fontWeight,
                options = TextLayoutOptions()
            )
        }
        // Shows the date on the left with an optional time under it, and a calendar icon in a 48dp
        // bordered circle on the right.
        @JvmStatic
        @Composable
        fun DateTimeText(formattedDate: String, formattedTime: String) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = formattedDate,
                        style = TextStyles.headlineSmall.copy(color = colorResource(R.color.textNormal))
                    )
                    // An empty formattedTime hides the second line entirely instead of leaving a
                    // blank row.
                    if (formattedTime.isNotEmpty()) {
                        Text(
                            text = formattedTime,
                            style = TextStyles.headlineSmall.copy(
                                color = colorResource(R.color.textNormal),
                                fontWeight = FontWeight(400)
                            )
                        )
                    }
                }
                // A 48dp corner radius on a 48dp box is limited to half the side, so the border
                // draws a full circle.
                Column(
                    modifier = Modifier
                        .width(48.dp)
                        .height(48.dp)
                        .border(1.dp, colorResource(R.color.iconBorder), RoundedCornerShape(48.dp)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_faded_calendar),
                        contentDescription = null,
                        modifier = Modifier.height(24.dp).width(24.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
        // Full event page: a vertical column of sections whose visibility depends on the event
        // fields and the flags passed in, with labels taken from uiTranslationsState.
        @JvmStatic
        @Composable
        fun EventDetails(
            event: Attachment,
            linkMessageClickedHandler: () -> Unit,
            uiTranslationsState: State<UiTranslations>,
            imageLoader: () -> WebUrlResolver,
            imageUrlFormatter: () -> ClientConfig?,
            canShareEvent: Boolean,
            allEventParticipantsState: State<List<Participant>>,
            adminEventParticipantsState: State<List<Participant>>,
            onAdminClicked: (Participant) -> Unit,
            onShareClicked: (Attachment) -> Unit
        ) {

            val view = LocalView.current
            // nestedScroll with the interop connection passes scroll deltas to a View-based nested
            // scrolling parent that hosts this composable, so the surrounding View can react to
            // scrolling here.
            Column(
                modifier = Modifier
                    .nestedScroll(rememberNestedScrollInteropConnection(view))
                    .fillMaxSize()
                    .background(colorResource(R.color.screenBackground))
                    .padding(horizontal = 20.dp)
            ) {
                // Reading the State here subscribes this content, so new translations recompose
                // the page.
                val uiTranslations = uiTranslationsState.value
                Spacer(modifier = Modifier.size(16.dp))
                // start
                DateTimeText(
                    formattedDate = uiTranslations.date,
                    formattedTime = uiTranslations.time
                )
                // end
                uiTranslations.endDate?.let { endDate ->
                    Spacer(modifier = Modifier.size(24.dp))
                    // The end block appears only when endDate is non-null, and its time line is
                    // still hidden when endTime is empty.
                    DateTimeText(
                        formattedDate = endDate,
                        formattedTime = uiTranslations.endTime
                    )
                }
                // location
                event.location?.let { location ->
                    if (location.isNotEmpty()) {
                        // Location needs a string that is both non-null and non-empty. Taps on it
                        // go to the same handler as the description text.
                        LocationSection(
                            locationLabel = uiTranslations.locationLabel,
                            locationText = location,
                            linkMessageClickedHandler = linkMessageClickedHandler
                        )
                    }
                }
                // private
                if (event.isPublic == false) {
                    // Only an explicit false shows the private label; a null isPublic is treated
                    // the same as public.
                    PrivateLabel(
                        labelPrivate = uiTranslations.privateLabel,
                        labelPrivateInfo = uiTranslations.privateInfo
                    )
                }
                // participants
                if (event.showParticipants == true) {
                    event.participantsCount?.let {
                        // Participants need showParticipants to be true (null hides them) and a
                        // non-null count. The section's first line is uiTranslations.participants
                        // and its bold second line is participantsLabel.
                        ParticipantsSection(
                            participantsCount = it.toInt(),
                            participants = allEventParticipantsState.value,
                            imageLoader = imageLoader,
                            imageUrlFormatter = imageUrlFormatter,
                            adminsLabel = uiTranslations.participants,
                            participantsLabel = uiTranslations.participantsLabel
                        )
                    }
                }
                // about
                event.description?.let {
                    if (it.isNotEmpty()) {
                        // The description is shown only when it is non-null and non-empty.
                        AboutSection(
                            about = it,
                            labelAbout = uiTranslations.about,
                            linkMessageClickedHandler = linkMessageClickedHandler
                        )
                    }
                }
                // host
                event.host?.let {
                    it.displayName?.let { hostedByName ->
                        val avatar = it.imageUrls.avatar
                        // The host block needs a display name. The image URL is built only for a
                        // non-blank avatar, and missing initials become an empty string.
                        HostedBySection(
                            hostedByLabel = uiTranslations.hostedBy,
                            hostedByName = hostedByName,
                            hostedByImageUrl = if (!avatar.isNullOrBlank()) imageUrlFormatter()?.toWebUrl(
                                avatar
                            ) else null,
                            hostedByIntitals = it.displayNameInitials ?: "",
                            imageLoader = imageLoader
                        )
                    }
                }
                // admins
                AdminsSection(
                    labelAdmins = uiTranslations.admins,
                    adminsList = adminEventParticipantsState.value,
                    imageLoader = imageLoader,
                    imageUrlFormatter = imageUrlFormatter,
                    onAdminClicked = onAdminClicked
                )
                // share
                if (canShareEvent) {
                    // Share options appear only when canShareEvent is true, and the click hands
                    // the whole event back to onShareClicked.
                    ShareSection(
                        event = event,
                        shareEvent = uiTranslations.share,
                        optionsLabel = uiTranslations.options,
                        onSareClicked = onShareClicked
                    )
                }
            }
        }
        // Divider, then a label above the host's bold name, with a 48dp image with 4dp corners at
        // the end that gets the initials as title and the image URL as subtitle.
        @JvmStatic
        @Composable
        fun HostedBySection(
            hostedByLabel: String,
            hostedByName: String,
            hostedByImageUrl: String?,
            hostedByIntitals: String?,
            imageLoader: () -> WebUrlResolver
        ) {
            Spacer(modifier = Modifier.size(24.dp))
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.separator),
                thickness = 1.dp
            )
            Spacer(modifier = Modifier.size(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = hostedByLabel,
                        style = TextStyles.headlineSmall.copy(color = colorResource(R.color.textNormal))
                    )
                    Text(
                        text = hostedByName,
                        style = TextStyles.headlineSmall.copy(
                            color = colorResource(R.color.textNormal),
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                ImageItem(
                    size = 48.dp,
                    title = hostedByIntitals,
                    subtitle = hostedByImageUrl,
                    shape = RoundedCornerShape(4.dp),
                    onClick = imageLoader
                )
            }
        }
        // Home-screen communities strip driven by three StateFlows. While the section is loading
        // it shows a placeholder. Afterwards it shows the title with a view-all action, followed
        // either by the communities row (with an invite bar when invitations exist) or by a banner
        // for pending invitations or for discovering communities.
        @JvmStatic
        @Composable
        fun HomeCommunitiesSection(
            homeSection: HomeSection,
            sectionUiState: StateFlow<SectionUiState>,
            invitedCommunitiesData: StateFlow<SectionUiState>,
            imageLoader: () -> WebUrlResolver,
            imageUrlFormatter: () -> ClientConfig?,
            onCommunityClicked: (Community, Int) -> Unit,
            onViewAllClicked: () -> Unit,
            onDiscoverCommunitiesClicked: () -> Unit,
            getMembersCount: (Community) -> Int,
            onInviteBarButtonClicked: () -> Unit,
            uiTranslationsState: StateFlow<LaunchpadState>
        ) {
            // collectAsState subscribes for the life of this composition, so a new value from any
            // of the three flows recomposes the section.
            val sectionState = sectionUiState.collectAsState()
            val translationsState = uiTranslationsState.collectAsState()
            val invitedState = invitedCommunitiesData.collectAsState()
            // While loading, only the 158dp SearchBar placeholder with 255 by 116 dp items is
            // shown, and the invitation state is not consulted.
            if (sectionState.value.isLoading) {
                SearchBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(158.dp),
                    itemSize = DpSize(255.dp, 116.dp)
                )
            } else {
                // items must hold Community elements. The cast is unchecked, so a list of another
                // type fails only when CommunityItem reads an element. The invited list is only
                // tested for emptiness, so its element type does not matter.
                Column(
                    modifier = Modifier.padding(top = 16.dp)
                ) {
                    // render title
                    @Suppress("UNCHECKED_CAST")
                    val sectionCommunities = sectionState.value.items as List<Community>?
                    val invitedSectionCommunities = invitedState.value.items as List<*>?
                    FilteredResultsAdapter.render(
                        title = translationsState.value.sectionTitle,
                        sectionId = homeSection.id,
                        showViewAll = true,
                        onViewAllClicked = onViewAllClicked
                    )
                    // render spaces
                    if (!sectionCommunities.isNullOrEmpty()) {
                        // render update you community bar
                        if (!invitedSectionCommunities.isNullOrEmpty()) {
                            // When both lists have items, the invite bar appears above the
                            // communities row.
                            InviteBar(
                                iconRes = R.drawable.ic_communities,
                                headerText = translationsState.value.inviteBarHeader,
                                actionButtonText = translationsState.value.inviteBarAction,
                                onInviteBarButtonClicked = { onInviteBarButtonClicked() }
                            )
                        }
                        // render communities
                        Spacer(modifier = Modifier.height(12.dp))
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // imageLoader and imageUrlFormatter are invoked once per item here,
                            // and each item receives its position in the list.
                            itemsIndexed(sectionCommunities) { index, community ->
                                CommunityItem(
                                    item = community,
                                    index = index,
                                    imageLoader = imageLoader(),
                                    clientConfig = imageUrlFormatter(),
                                    onCommunityClicked = onCommunityClicked,
                                    getMembersCount = getMembersCount
                                )
                            }
                        }
                    } else {
                        // With no communities, pending invitations take priority over the discover
                        // banner, and their button calls onInviteBarButtonClicked rather than
                        // onDiscoverCommunitiesClicked.
                        if (!invitedSectionCommunities.isNullOrEmpty()) {
                            InfoBanner(
                                iconRes = R.drawable.ic_communities,
                                headerText = translationsState.value.invitedHeader,
                                actionButtonText = translationsState.value.invitedAction,
                                paragraphText = translationsState.value.invitedParagraph,
                                onInviteBarButtonClicked = { onInviteBarButtonClicked() }
                            )
                        } else {
                            // When neither list has items, the discover banner sends its button
                            // tap to onDiscoverCommunitiesClicked.
                            InfoBanner(
                                iconRes = R.drawable.ic_communities,
                                headerText = translationsState.value.discoverHeader,
                                actionButtonText = translationsState.value.discoverAction,
                                paragraphText = translationsState.value.discoverParagraph,
                                onInviteBarButtonClicked = { onDiscoverCommunitiesClicked() }
                            )
                        }
                    }
                }
            }
        }
        // Shows the label and tappable location text, with a location icon in a 48dp circle at the
        // end. It opens with 24dp of spacing and no divider.
        @JvmStatic
        @Composable
        fun LocationSection(
            locationLabel: String,
            locationText: String,
            linkMessageClickedHandler: () -> Unit
        ) {
            Spacer(modifier = Modifier.size(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the text column take the width that remains, so a long location
                // wraps instead of pushing the fixed 48dp icon off the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    Text(
                        text = locationLabel,
                        style = TextStyles.headlineSmall.copy(color = colorResource(R.color.textNormal))
                    )
                    // As in AboutSection, the TextView gets its text and listener once, when
                    // factory creates it.
                    AndroidView(factory = { context ->
                        TextView(context).apply {
                            text = locationText
                            setOnClickListener { linkMessageClickedHandler() }
                        }
                    })
                }
                Column(
                    modifier = Modifier
                        .width(48.dp)
                        .height(48.dp)
                        .border(1.dp, Color(0xFFEBECF0), RoundedCornerShape(48.dp)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_fill_location),
                        contentDescription = null,
                        modifier = Modifier.height(24.dp).width(24.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
        // Two label lines on the left and a horizontally scrolling row of 32dp participant avatars
        // on the right.
        @JvmStatic
        @Composable
        fun ParticipantsSection(
            participantsCount: Int,
            participants: List<Participant>,
            imageLoader: () -> WebUrlResolver,
            imageUrlFormatter: () -> ClientConfig?,
            adminsLabel: String,
            participantsLabel: String
        ) {
            Spacer(modifier = Modifier.size(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    Text(
                        text = adminsLabel,
                        style = TextStyles.headlineSmall.copy(color = colorResource(R.color.textNormal))
                    )
                    Text(
                        text = participantsLabel,
                        style = TextStyles.headlineSmall.copy(
                            color = colorResource(R.color.textNormal),
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                // Avatars overlap each other.
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy((-16).dp)
                ) {
                    // One avatar per participant, in list order. A missing avatar or a null
                    // formatter result passes a null image URL to ImageItem.
                    items(participants) { participant ->
                        ImageItem(
                            size = 32.dp,
                            title = participant.name,
                            subtitle = participant.images?.avatar?.let {
                                imageUrlFormatter()?.toWebUrl(it)
                            },
                            onClick = imageLoader
                        )
                    }
                }
            }
        }
        // Returns a picker request limited to images and opening on the default tab.
        @JvmStatic
        fun getPickerRequest(): PickerRequest {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ModuleLambda.extensionVersion() >= 2)
            ) {
                MediaStore.getPickImagesMaxLimit()
            }
            return PickerRequest().apply {
                mediaType = MediaType.IMAGE_ONLY
                defaultTab = MediaTab.DEFAULT
            }
        }
        // Divider, then the private heading and its explanation in black, with a private icon in a
        // 48dp circle set 10dp apart from the text.
        @JvmStatic
        @Composable
        fun PrivateLabel(
            labelPrivate: String,
            labelPrivateInfo: String
        ) {
            Spacer(modifier = Modifier.size(24.dp))
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.separator),
                thickness = 1.dp
            )
            Spacer(modifier = Modifier.size(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    Text(
                        text = labelPrivate,
                        style = TextStyles.headlineSmall.copy(color = Color.Black)
                    )
                    Text(
                        text = labelPrivateInfo,
                        style = TextStyles.headlineSmall.copy(
                            color = Color.Black,
                            fontWeight = FontWeight(400)
                        )
                    )
                }
                // size(48.dp) comes after the 10dp start padding, so the circle keeps its full
                // 48dp and the padding is added outside it.
                Column(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(48.dp)
                        .border(1.dp, Color(0xFFEBECF0), RoundedCornerShape(48.dp)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_private_label),
                        contentDescription = null,
                        modifier = Modifier.height(24.dp).width(24.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
        // Options heading above a row with the bold share label and a round share button; tapping
        // the 48dp circle passes event to onSareClicked.
        @JvmStatic
        @Composable
        fun ShareSection(
            event: Attachment,
            shareEvent: String,
            optionsLabel: String,
            onSareClicked: (Attachment) -> Unit
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(28.dp)
            ) {
                Text(
                    text = optionsLabel,
                    style = TextStyles.headlineSmall.copy(color = colorResource(R.color.textNormal))
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = shareEvent,
                        style = TextStyles.headlineSmall.copy(
                            color = colorResource(R.color.textNormal),
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // clickable comes before border in the chain, so the touch target covers the
                    // whole 48dp box, border included.
                    Column(
                        modifier = Modifier
                            .width(48.dp)
                            .height(48.dp)
                            .clickable(
                                onClick = {
                                    onSareClicked(event)
                                }
                            )
                            .border(1.dp, colorResource(R.color.shareBorder), RoundedCornerShape(48.dp)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_share_option),
                            contentDescription = null,
                            modifier = Modifier.height(24.dp).width(24.dp),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }

        const val STYLE_NONE: Int = 0

        const val MODE_NONE: Int = 0

        const val FLAGS_NONE: Int = 0

        const val LEVEL_NONE: Int = 0

        // Decides whether a fling that reaches an edge is taken by the EdgeEffect. It estimates
        // how far the fling would travel and compares that with the effect's current distance
        // scaled by height. It returns the velocity when the edge takes it and 0 otherwise.
        @JvmStatic
        fun absorbEdgeVelocity(
            edgeEffect: EdgeEffect,
            velocity: Float,
            height: Float,
            density: Density
        ): Float {
            val abs = abs(velocity)
            val spline = SplineConstants
            // Deceleration grows in proportion to density.density, so the estimated travel scales
            // with screen density.
            val splineDeceleration = density.density * 386.0878f * 160.0f * 0.84f

            // The sign is dropped first, so flings in either direction give the same estimate, and
            // 35 percent of the speed feeds the formula below.
            val midValue = abs * 0.35f

            // Distance the fling would travel at this velocity.
            val l = spline.frictionScale * splineDeceleration.toDouble()
            // These lines compute l * (midValue / l)^dr as exp(dr * ln(midValue / l)) * l, and
            // edgeVelocity stores that travel estimate. When midValue equals l, the logarithm is 0
            // and the estimate is exactly l.
            val ld = ln(midValue / l)
            val dr = SplineConstants.exponentNumerator / SplineConstants.exponentDenominator
            val edgeVelocity = (exp(dr * ld) * l).toFloat()

            // The current distance is read only from API 31 on. Earlier versions use 0, so there
            // the absorb branch needs an estimate of 0 or less.
            val absorbDistance =
                if (Build.VERSION.SDK_INT >= 31) EdgeEffectCompat.getDistance(edgeEffect) else 0f
            if (edgeVelocity <= absorbDistance * height) {
                val intVelocity = velocity.roundToInt()
                if (Build.VERSION.SDK_INT >= 31) {
                    // From API 31 the velocity is always passed to onAbsorb. Earlier it is passed
                    // only when the effect has finished, and the fling is reported as taken either
                    // way.
                    edgeEffect.onAbsorb(intVelocity)
                } else {
                    if (edgeEffect.isFinished) {
                        edgeEffect.onAbsorb(intVelocity)
                    }
                }
                // Returning the full velocity tells the caller that the edge consumed it, while 0f
                // means nothing was consumed.
                return velocity
            }
            return 0f

        }
        // Builds a prefix tree over arbitrary entries using the caller's length and charAtIndex
        // accessors. An empty list throws NoSuchElementException and any zero-length entry throws
        // IllegalArgumentException. The root holds a NUL character, no matches, and the top-level
        // nodes from addTreeNodes.
        @JvmStatic
        fun buildTernaryTree(
            from: List<Any>,
            length: (Any) -> Int,
            charAtIndex: (Any, Int) -> Char
        ): TernaryTree {
            val longest = from.maxByOrNull { length(it) }
                ?: throw NoSuchElementException("Unable to build char tree from an empty list")
            length(longest)
            for (entry in from) {
                // Rejecting zero-length entries keeps charAtIndex(entry, 0) in range for every
                // entry at the first level.
                require(length(entry) != 0) { "There should be no empty entries" }
            }
            val tree = ArrayList<Any>()
            addTreeNodes(tree, from, 0, length, charAtIndex)
            // trimToSize shrinks the backing array to the number of top-level nodes.
            tree.trimToSize()
            return TernaryTree(TreeNode('\u0000', emptyList(), tree))
        }
        // Adds one node per distinct character at position depth, in first-seen order because of
        // the LinkedHashMap. Each node lists the entries that end at that character and gets
        // children built recursively from the entries that continue past it. Example: "ab", "a",
        // "ac" at depth 0 give one node 'a' matching "a", with children 'b' matching "ab" and 'c'
        // matching "ac".
        @JvmStatic
        fun addTreeNodes(
            tree: ArrayList<Any>,
            entries: List<Any>,
            depth: Int,
            length: (Any) -> Int,
            charAtIndex: (Any, Int) -> Char
        ) {
            // Group the entries by their character at this depth
            val currentGroupMap = entries.groupByTo(LinkedHashMap()) { entry: Any ->
                charAtIndex(entry, depth)
            }
            // Mapping of char to match to a group
            for ((character, group) in currentGroupMap) {
                val nextDepth = depth + 1
                val belowSubTree =
                    ArrayList<Any>()
                // Only entries longer than nextDepth go down a level, so every recursive call
                // reads charAtIndex at an index below the entry's length. Recursion stops when a
                // group has no longer entries, which leaves an empty child list.
                addTreeNodes(
                    belowSubTree, group.filter { (length(it)) > nextDepth },
                    nextDepth, length, charAtIndex
                )
                belowSubTree.trimToSize()
                // Entries whose length is exactly nextDepth end here, and duplicate entries all
                // appear together in this node's match list.
                val node = TreeNode(
                    character, group.filter { (length(it)) == nextDepth },
                    belowSubTree
                )
                tree.add(node)
            }
        }
        // Throws NullPointerException with the given message when arg is null; any non-null value
        // returns normally.
        @JvmStatic
        fun checkNotNullArg(arg: Any?, errorMessage: String) {
            if (arg == null) throw NullPointerException(errorMessage)
        }
        // Creates a platform ImageReader with the given size, format and buffer count and wraps it
        // in an ImageReaderHolder; the platform's own argument checks apply unchanged.
        @JvmStatic
        fun createImageReader(
            width: Int,
            height: Int,
            imageFormat: Int,
            maxImages: Int
        ): ImageReaderHolder {
            val imageReader: ImageReader = ImageReader.newInstance(width, height, imageFormat, maxImages)
            return ImageReaderHolder(imageReader)
        }
        // Multiplies by 1,000,000,000 before dividing so that sub-second precision is kept: 441
        // samples at 44,100 Hz give 10,000,000 ns. The product overflows Long once numSamples
        // exceeds about 9.2 billion, and a sampleRate of 0 or less throws
        // IllegalArgumentException.
        @JvmStatic
        fun samplesToNanos(sampleRate: Int, numSamples: Long): Long {
            require(sampleRate > 0) { "sampleRate must be greater than 0." }
            return java.util.concurrent.TimeUnit.SECONDS.toNanos(1) * numSamples / sampleRate
        }
        // Returns the application context adjusted to match the host context's device id and
        // attribution tag, on platform levels that have them.
        @JvmStatic
        fun resolveApplicationContext(hostContext: Context): Context {
            var updatedContext = hostContext.applicationContext
            // Device ids are checked from UPSIDE_DOWN_CAKE on. The device context is created
            // first, so the attribution step below wraps it and the result keeps both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val hostDeviceId = DeviceContexts.getDeviceId(hostContext)
                if (hostDeviceId != DeviceContexts.getDeviceId(updatedContext)) {
                    updatedContext = DeviceContexts.createDeviceContext(updatedContext, hostDeviceId)
                }
            }
            // Attribution tags are checked from R on, and the host's tag is applied only when it
            // differs. Otherwise the context, adjusted for the device or not, is returned as it
            // is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val hostAttributionTag = AttributionContexts.getAttributionTag(hostContext)
                val appAttributionTag = AttributionContexts.getAttributionTag(updatedContext)
                if (hostAttributionTag != appAttributionTag) {
                    return AttributionContexts.createAttributionContext(updatedContext, hostAttributionTag)
                }
            }
            return updatedContext
        }
        // Names the set bits 4, 1 and 2 in that fixed order, joined by '|'. For 7 the result is
        // "IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE" and for 3 it is "PREVIEW|VIDEO_CAPTURE". A value
        // of 0, or one with only other bits set, gives an empty string.
        @JvmStatic
        fun describeCaptureFlags(flags: Int): String {
            return buildList {
                // The infix and binds more tightly than !=, so each test reads as (flags and mask)
                // != 0.
                if (flags and 4 != 0) {
                    add("IMAGE_CAPTURE")
                }
                if (flags and 1 != 0) {
                    add("PREVIEW")
                }
                if (flags and 2 != 0) {
                    add("VIDEO_CAPTURE")
                }
            }.joinToString("|")
        }
        // Returns the scope of the application held in KoinHolder.app, and throws
        // IllegalStateException when none is stored there.
        @JvmStatic
        fun ComponentCallbacks.getKoinScope(): KoinScope {
            val app = KoinHolder.app
                ?: throw IllegalStateException("KoinApplication has not been started")
            return app.koin.scope
        }
        // Reads a session token from media extras. The nested Bundle under the SESSION_TOKEN2 key
        // must hold a ParcelImpl under "a", and its versionedParcel is returned. Null extras, a
        // missing bundle, any other parcel type, or any RuntimeException while unparcelling all
        // give null.
        @JvmStatic
        fun extractSessionToken(extras: Bundle?): VersionedParcelable? {
            try {
                val tokenBundle = extras?.getParcelable<Bundle>(
                    "android.support.v4.media.session.SESSION_TOKEN2"
                )
                if (tokenBundle != null) {
                    // Setting the class loader before reading lets the nested Parcelable be
                    // unmarshalled with this app's classes instead of a default loader.
                    tokenBundle.classLoader = EventScreens::class.java.classLoader
                    val parcel = tokenBundle.getParcelable<Parcelable>("a")
                    if (parcel !is ParcelImpl) {
                        // This exception is caught just below, so a wrong parcel type ends as a
                        // null return.
                        throw IllegalArgumentException("Invalid parcel")
                    }
                    return parcel.versionedParcel
                }
            } catch (_: RuntimeException) {
            }
            return null
        }
    }
    /**
     * Inserts one entity and returns the value that ChangeCountUtil.getTotalChangedRows reports
     * for the connection. A null entity returns 0 without preparing anything.
     */
    open fun insert(connection: SQLiteConnection, entity: Any?): Int {
        if (entity == null) return 0

        // use closes the statement after its single step, including when binding or stepping
        // throws.
        connection.prepare(getSql()).use { statement ->
            bindValues(statement, entity)
            statement.step()
        }
        return ChangeCountUtil.getTotalChangedRows(connection)
    }
    /**
     * Inserts each non-null entity through one shared prepared statement. A null iterable returns
     * at once, and null elements are skipped.
     */
    open fun insertAll(connection: SQLiteConnection, entities: Iterable<Any?>?) {
        if (entities == null) return

        connection.prepare(getSql()).use { statement ->
            entities.forEach { entity ->
                if (entity == null) return@forEach

                bindValues(statement, entity)
                statement.step()
                // reset readies the statement for the next step but keeps its bindings, so each
                // entity's bindValues call has to set the new values.
                statement.reset()
                ChangeCountUtil.getTotalChangedRows(connection)
            }
        }
    }
}
