/*
 * Turns timeline item responses into rows and saves them through a TimelineRepository. Each item
 * is enriched with its story target, a translatable flag, bookmark state, target link and the
 * given sender id. Attachments are converted into a map keyed by response id. Plain conversions
 * are inserted one by one through timelineItemDao before savePosts receives the enriched list, the
 * attachments and hasMore.
 */
package app.coroutines

import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.model.receive.BookmarkResponse
import com.quaranix.messenger.android.io.model.receive.LanguageMapping
import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import java.util.Locale

class TimelineSaveBlock(
    private val store: TimelineRepository,
    val timelineItems: List<TimelineItemResponse>,
    private val timelineSenderId: String,
    private val hasMore: Boolean,
    private val bookmarks: List<BookmarkResponse>?,
    private val targetLinks: Map<String, Boolean>?,
    private val storyTargets: List<StoryTargetItemResponse>?,
    private val translationStatus: Map<String, LanguageMapping>,
    private val contentLanguage: String,
    private val activeLanguages: List<String>
) : Function1<a, Unit> {

    override fun invoke(connection: a) {

        // Process the timeline items, including the nested bookmark
        val timelineItemsList = timelineItems.map { item ->
            val timelineItem = item.toTimelineItem().apply {
                // With several matches on contentId the last one wins; with none, storyTarget is
                // left as converted.
                storyTargets?.forEach {
                    if (it.contentId == contentId) {
                        // nested StoryTarget object
                        storyTarget = it
                    }
                }
                // True only for a mapping whose language differs from contentLanguage and is in
                // activeLanguages; a missing entry or null mappings give false.
                translatable = when (type) {
                    TimelineItemType.PRAISE, TimelineItemType.POST -> {
                        // use targetId for finding translations
                        translationStatus[targetId]?.let { lm ->
                            lm.languageMappings?.any {
                                it.key == "MESSAGE".lowercase() && it.value.language != contentLanguage && activeLanguages.contains(
                                    it.value.language
                                )
                            }
                        } ?: false
                    }

                    TimelineItemType.STORY_POST -> {
                        translationStatus[contentId]?.let { lm ->
                            lm.languageMappings?.any {
                                // Story posts look up by contentId, accept any mapping key and
                                // uppercase the language first: with contentLanguage "EN" and
                                // activeLanguages ["DE"], a mapping in "de" gives true.
                                it.value.language.uppercase(Locale.ROOT) != contentLanguage && activeLanguages.contains(
                                    it.value.language.uppercase(Locale.ROOT)
                                )
                            }
                        } ?: false
                    }

                    else -> false
                }
                // Matches on the item's target or its relevant share; the id of the last matching
                // bookmark is kept.
                bookmarks?.forEach { bookmark ->
                    if (bookmark.targetId == targetId || bookmark.targetId == relevantShare?.id) {
                        // nested Bookmark object
                        bookmarked = true
                        bookmarkId = bookmark.id
                    }
                }
                targetLinks?.forEach {
                    if (it.key == contentId) {
                        targetLink = it.value
                    }
                }
                // nested sender
                senderId = timelineSenderId
            }
            timelineItem
        }

        // A response without attachments maps to an empty list; a repeated response id keeps the
        // last list.
        val attachments = timelineItems.associate { response ->
            response.id to (response.attachments?.map {
                it.toAttachment(response.id, it.id)
            } ?: emptyList())
        }

        // These rows are converted again from each response, not taken from timelineItemsList.
        timelineItems.forEach { item ->
            store.timelineItemDao.insert(item.toTimelineItem().toEntity())
        }

        // Reflect changes in Room DB then.
        store.savePosts(timelineItemsList, attachments, hasMore)
    }
}
