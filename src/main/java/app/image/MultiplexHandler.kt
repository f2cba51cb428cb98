/*
 * One class implements many callback interfaces, and the integer id fixed at construction picks
 * what apply and create return and whether invoke changes state. The secondary constructors
 * discard their arguments and only set id to 5 or 21. accept releases the held resource, transform
 * returns its input unchanged and release does nothing. The companion decode wraps bitmap decoding
 * and turns parse and IO failures into ImageDecoderException.
 */
package app.image

import android.graphics.Bitmap
import android.util.Log

import androidx.media3.common.ParserException
import androidx.media3.exoplayer.image.ImageDecoderException

import app.bitmap.BitmapDecoding

import app.callbacks.Transformer

import app.collections.CollectionFilters
import app.collections.FrozenList

import app.components.ComponentFactory
import app.components.ComponentKey

import app.easing.Easing

import app.functions.ValueConsumer

import app.inject.DependencyContainer

import app.listeners.ValueMapper

import app.mediasource.ItemFilter
import app.mediasource.LoadData
import app.mediasource.LoadInfo
import app.mediasource.MediaSnapshot
import app.mediasource.ResourceHolder

import app.payload.Payload

import app.player.ListenerEvent
import app.player.ReleaseHandle

import app.sessions.SessionEvent
import app.sessions.SessionEventLogger
import app.sessions.SessionEvents

import app.tasks.Mapper

import app.useragent.UserAgentPublisher
import app.useragent.VersionEntry
import app.useragent.VersionRegistry

import com.google.firebase.sessions.FirebaseSessionsRegistrar

import java.io.IOException

/**
 * Shared implementation of several callbacks; [id] selects the behaviour.
 */
class MultiplexHandler(val id: Int) :
    ReleaseHandle,
    ComponentFactory,
    ValueMapper,
    ValueConsumer,
    Transformer,
    Easing,
    Mapper,
    ListenerEvent {
    /**
     * None of these parameters is stored; the instance only gets id 5, which is the one id that
     * makes invoke set the state's mode.
     */
    constructor(
        event: PlaybackEvent,
        loadInfo: LoadInfo,
        loadData: LoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) : this(5)

    /**
     * The logger is not kept; id 21 is what makes apply encode session events into bytes.
     */
    constructor(logger: SessionEventLogger) : this(21)

    override fun transform(fraction: Float): Float = fraction

    override fun accept(value: Any?) {
        (value as ResourceHolder).resource.release()
    }

    /**
     * Each branch casts value first, so a value of the wrong type throws ClassCastException; every
     * id other than 21 and 27 takes the else branch and returns a frozen copy of the snapshot's
     * current items that pass ItemFilter(0).
     */
    override fun apply(value: Any?): Any? =
        when (id) {
            21 -> {
                val sessionEvent = value as SessionEvent
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent)

                // The logged type is fixed text, whatever event was actually encoded.
                Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
                encoded.toByteArray(Charsets.UTF_8)
            }
            27 -> (value as Payload).javaClass.simpleName
            else ->
                FrozenList.copyOf(
                    CollectionFilters.filter((value as MediaSnapshot).current().items, ItemFilter(0)),
                )
        }

    override fun create(container: DependencyContainer): Any? =
        when (id) {
            17 -> {
                val versions = container.setOf(ComponentKey.of(VersionEntry::class.java))
                // shared registry, created once under the class lock
                val registry =
                    VersionRegistry.instance ?: synchronized(VersionRegistry::class.java) {
                        // The second null check inside the lock makes a thread that waited while
                        // another built the registry reuse that one instead of replacing it.
                        VersionRegistry.instance ?: VersionRegistry().also { VersionRegistry.instance = it }
                    }
                UserAgentPublisher(versions, registry)
            }
            // Every id other than 17 and 23 goes to the else branch.
            23 -> FirebaseSessionsRegistrar.b(container)
            else -> FirebaseSessionsRegistrar.a(container)
        }

    override fun invoke(value: Any?) {
        // The cast runs for every id, so a wrong value type throws even when nothing is changed.
        val state = value as ListenerState
        if (id == 5) {
            state.mode = 1
        }
    }

    override fun release() {
    }

    companion object {
        @JvmStatic
        @Throws(ImageDecoderException::class)
        fun decode(
            length: Int,
            data: ByteArray,
        ): Bitmap =
            try {
                BitmapDecoding.decode(data, length, -1)
            } catch (e: ParserException) {
                throw ImageDecoderException(
                    "Could not decode image data with BitmapFactory. (data.length = ${data.size}, input length = $length)",
                    e,
                )
            } catch (e: IOException) {
                throw ImageDecoderException(e)
            }
    }
}
