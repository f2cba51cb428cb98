/*
 * Gathers many small callback roles into one class, and a constructor integer selects the branch
 * each interface method runs. The class holds only that integer, which never changes, so each
 * instance is built for one role and used through whichever interface fits that role. JSON parsing
 * covers four record shapes, each checked for required fields. Other methods map values, read
 * transport contexts from SQLite, pad views from window insets, build loader modules, pick
 * registrar callbacks, match frame ids and route repository actions. A kind with no matching
 * branch in a method falls through to that method's default.
 */
package app.transport

import A0.TextUtil
import Da.FilteredResultsAdapter
import Dh.ApiResponse
import Ma.BinaryImage
import Ma.FileContents
import Ma.ProtocolEncoding
import Ma.RolloutAssignmentBuilder
import Ma.RolloutIdentity
import Ma.StackFrameList
import N3.ModuleProvider
import Q8.TagMatcher
import Q8.ValueExtractor
import Qd.Unit
import R4.AppRepository
import R4.ItemInsertAdapter
import R4.RequestApi
import T3.LoaderModule
import T3.ResultTransformer
import T8.EventFactory
import U3.LoaderFactory
import W3.TimestampConstants
import W3.TimestampHolder
import a9.ValueMapper
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Base64
import android.util.JsonReader
import android.view.View
import com.google.firebase.datatransport.TransportRegistrar
import d9.PriorityMapper
import e3.MessageOptions
import e3.NameValuePair
import ge.Function1
import id.ResultConsumer
import java.nio.charset.Charset
import ra.ModuleLambda
import app.insets.InsetsApplier
import app.insets.InsetsState
import x.CommentsInteractor
import z3.BaseMessageLoader
import z3.ErrorHandler

/**
 * The value of kind decides behaviour in every overridden method, and a kind unknown to a method
 * takes its else branch.
 */
class SwitchDelegate(val kind: Int) :
    FeaturedPostItem, FilteredResultsAdapter, ResultConsumer, ItemInsertAdapter,
    ErrorHandler,
    InsetsApplier, ModuleLambda, TagMatcher, ValueExtractor, ModuleProvider,
    ValueMapper {
    /**
     * The function argument is not stored, so this object behaves the same as one built from kind
     * alone.
     */
    constructor(kind: Int, fn: Function1?) : this(kind)

    /**
     * Kinds 0 to 3 each read one object shape and throw IllegalStateException when a required
     * field is absent. Any other kind hands the reader to JsonParsing.parseFrame.
     */
    override fun parseFromJson(reader: JsonReader): Any? = when (kind) {
        2 -> {
            var name: String? = null
            var importance = 0
            var frames: List<Any?>? = null
            // importance is a primitive with no null to mark it as absent, so bit 1 records that
            // it was read.
            var setMask = 0
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "name" -> name = reader.nextString()
                        ?: throw NullPointerException("Null name")

                    "importance" -> {
                        importance = reader.nextInt()
                        setMask = setMask or 1
                    }

                    "frames" -> {
                        // Elements are parsed by a kind-4 instance, which has no branch here and
                        // so falls through to JsonParsing.parseFrame.
                        frames = JsonParsing.parseArray(reader, SwitchDelegate(4))
                            ?: throw NullPointerException("Null frames")

                    }

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            if (setMask == 1 && name != null) {
                if (frames != null) return StackFrameList(importance, name, frames)
            }
            // Example: an object holding only "name" leaves setMask at 0 and frames at null, so sb
            // becomes " importance frames" before the error is thrown.
            val sb = StringBuilder()
            if (name == null) sb.append(" name")
            if (setMask and 1 == 0) sb.append(" importance")
            if (frames == null) sb.append(" frames")
            error(TextUtil.withPrefix(sb, "Missing required properties:"))
        }

        3 -> {
            var name: String? = null
            var baseAddress = 0L
            var size = 0L
            var uuid: String? = null
            // Bit 1 marks baseAddress and bit 2 marks size, and both are primitives. uuid is
            // optional and may stay null.
            var setMask = 0
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "baseAddress" -> {
                        baseAddress = reader.nextLong()
                        setMask = setMask or 1
                    }

                    "size" -> {
                        size = reader.nextLong()
                        setMask = setMask or 2
                    }

                    "name" -> name = reader.nextString()
                        ?: throw NullPointerException("Null name")

                    "uuid" -> uuid = String(
                        Base64.decode(reader.nextString(), 2),
                        ProtocolEncoding.charset
                    )

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Example: an object with only size and name gives setMask 2, which fails this check
            // and produces " baseAddress".
            if (setMask == 3 && name != null) {
                return BinaryImage(name, baseAddress, size, uuid)
            }
            val sb = StringBuilder()
            if (setMask and 1 == 0) sb.append(" baseAddress")
            if (setMask and 2 == 0) sb.append(" size")
            if (name == null) sb.append(" name")
            error(TextUtil.withPrefix(sb, "Missing required properties:"))
        }

        1 -> {
            // The builder collects the fields, and any check of them is left to its build method.
            val builder = RolloutAssignmentBuilder()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "rolloutVariant" -> {
                        var rolloutId: String? = null
                        var variantId: String? = null
                        // The nested object needs both ids. A missing one throws at once and ends
                        // the whole parse.
                        reader.beginObject()
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "rolloutId" -> rolloutId = reader.nextString()
                                    ?: throw NullPointerException("Null rolloutId")
                                "variantId" -> variantId = reader.nextString()
                                    ?: throw NullPointerException("Null variantId")

                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                        if (rolloutId != null && variantId != null) {
                            builder.rolloutVariant = RolloutIdentity(rolloutId, variantId)
                        } else {
                            val sb = StringBuilder()
                            if (rolloutId == null) sb.append(" rolloutId")
                            if (variantId == null) sb.append(" variantId")
                            val message = TextUtil.withPrefix(sb, "Missing required properties:")
                            error(message)
                        }
                    }

                    "parameterKey" -> {
                        builder.parameterKey = reader.nextString()
                            ?: throw NullPointerException("Null parameterKey")
                    }

                    "parameterValue" -> {
                        builder.parameterValue = reader.nextString()
                            ?: throw NullPointerException("Null parameterValue")
                    }

                    "templateVersion" -> {
                        builder.templateVersion = reader.nextLong()
                        // templateVersion is primitive, so the builder's bit 1 records that it was
                        // set.
                        builder.setMask = builder.setMask or 1
                    }

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return builder.build()
        }

        0 -> {
            var filename: String? = null
            var contents: ByteArray? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "filename" -> filename = reader.nextString()
                        ?: throw NullPointerException("Null filename")

                    "contents" -> contents = Base64.decode(reader.nextString(), 2)
                        ?: throw NullPointerException("Null contents")

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Both fields are required, and contents holds the decoded bytes, not the Base64 text.
            if (filename != null && contents != null) {
                return FileContents(contents, filename)
            }
            val sb = StringBuilder()
            if (filename == null) sb.append(" filename")
            if (contents == null) sb.append(" contents")
            error(TextUtil.withPrefix(sb, "Missing required properties:"))
        }

        else -> JsonParsing.parseFrame(reader)
    }

    /**
     * The kind decides which cast is applied to the argument and which conversion follows. A value
     * of the wrong type throws ClassCastException.
     */
    override fun apply(transformation: Any?): Any? = when (kind) {
        // The encoder's text output is returned as UTF-8 bytes.
        5 -> JsonParsing.encoder.encode(
            transformation as ProtocolEncoding
        ).toByteArray(Charset.forName("UTF-8"))

        12 -> transformation as ResultTransformer?
        // An unset timestamp is reported as 0.
        20 -> (transformation as TimestampHolder).timestamp
            .takeIf { it != -9223372036854775807L } ?: 0L

        27 -> {
            // The join keeps only contexts that have at least one event, and distinct removes the
            // duplicates that come from several events per context.
            val query = (transformation as SQLiteDatabase).rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf<String>()
            )
            mutableListOf<Any?>().also { it ->
                try {
                    // Column indices follow the SELECT order, so 1 is backend_name, 2 is priority
                    // and 3 is extras. _id at 0 is not read.
                    while (query.moveToNext()) {
                        val builder = EventFactory.newBuilder()
                        builder.setBackendName(query.getString(1))
                        builder.priority = PriorityMapper.fromValue(query.getInt(2))
                        val encodedExtras = query.getString(3)
                        // A null extras column stays null instead of being decoded.
                        builder.extras = if (encodedExtras == null) null else Base64.decode(encodedExtras, 0)
                        it.add(builder.build())
                    }
                } finally {
                    // The cursor closes in finally, so a failure while building a row still
                    // releases it.
                    query.close()
                }
            }
        }

        // For example, name "a" and value "b" give "a: b".
        28 -> (transformation as NameValuePair)
            .run { "$name: $value" }

        else -> (transformation as MessageOptions).run {
            // Only non-zero fields are put, so a MessageOptions with all three at 0 gives an empty
            // Bundle.
            Bundle().apply {
                if (type != 0) putInt(MessageOptions.KEY_TYPE, type)
                if (flags != 0) putInt(MessageOptions.KEY_FLAGS, flags)
                if (extra != 0) putInt(MessageOptions.KEY_EXTRA, extra)
            }
        }
    }


    /**
     * Both branches return the same insets object they receive.
     */
    override fun applyWindowInsets(view: View, insets: InsetsState): InsetsState {
        when (kind) {
            21 -> {
                val bars = insets.impl.getInsets(655)
                // The view's padding is replaced on all four sides by the insets chosen by the
                // mask.
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                return insets
            }

            else -> {
                insets.impl.getInsets(2)
                // Left, top and right padding are kept, and only the bottom is set to 0.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
                return insets
            }
        }
    }

    /**
     * Each kind returns a one-element array, a LoaderModule for kind 13 and a LoaderFactory for
     * every other kind.
     */
    override fun createModules(): Array<BaseMessageLoader> = when (kind) {
        13 -> arrayOf<BaseMessageLoader>(LoaderModule(TimestampConstants.DEFAULT, 16))
        else -> arrayOf<BaseMessageLoader>(
            LoaderFactory()
        )
    }

    /**
     * Kinds 17 and 16 choose registrar functions b and c, and all other kinds use a.
     */
    override fun extractValue(commentsInteractor: CommentsInteractor): Any? = when (kind) {
        17 -> TransportRegistrar.b(commentsInteractor)
        16 -> TransportRegistrar.c(commentsInteractor)
        else -> TransportRegistrar.a(commentsInteractor)
    }

    /**
     * Errors passed here are dropped with no effect.
     */
    override fun onError(throwable: Exception) {}

    // Accepts the frame ids "COMM" and "MLLT".
    override fun matchesTag(
        length: Int,
        charMatchOne: Int,
        charMatchTwo: Int,
        charMatchThree: Int,
        charMatchFour: Int
    ): Boolean = when {
        // When length is 2 the fourth character is not checked, so "COM" followed by any character
        // matches.
        charMatchOne == 67 && charMatchTwo == 79 && charMatchThree == 77
                && (charMatchFour == 77 || length == 2) -> true

        charMatchOne == 77 && charMatchTwo == 76 && charMatchThree == 76
                && (charMatchFour == 84 || length == 2) -> true

        else -> false
    }

    /**
     * The kind picks one action on key, and every kind other than 6 to 9 calls reset.
     */
    override fun dispatchResult(key: RequestApi, type: AppRepository, init: Boolean) {
        when (kind) {
            6 -> key.bind(type)
            7 -> key.unbind(type)
            8 -> key.update(type)
            9 -> key.clear()
            else -> key.reset()
        }
    }

    override fun accept(pair: Any?) {
        when (kind) {
            // Kind 19 rethrows the argument, so it must be a Throwable or a ClassCastException is
            // thrown in its place.
            19 -> throw (pair as Throwable)
            24 -> {
                // This branch only casts the argument. A null passes, and nothing is done with the
                // value.
                val pair: ApiResponse? = pair as ApiResponse?
            }
            else -> {
                val pair: Unit? = pair as Unit?
            }
        }
    }
}
