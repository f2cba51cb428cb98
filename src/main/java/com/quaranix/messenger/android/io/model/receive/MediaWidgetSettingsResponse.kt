/*
 * Holds media widget settings in which the album and the file list are required and the shared
 * _hideMobile flag is optional. The secondary constructor throws a missing-field exception unless
 * both bits of mask 6 (elements 1 and 2) are set, so a seen1 of 2 or 4 fails while 6 or 7 passes;
 * _hideMobile is taken as given. write$Self writes the flag only when needed and always writes the
 * other two.
 */
package com.quaranix.messenger.android.io.model.receive

import app.serialization.MediaWidgetSettingsResponseSerializer
import app.serialization.WidgetMediaAlbumResponseSerializer
import app.serialization.WidgetMediaFileResponseSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Settings of a media widget: the album it shows and its files.
 */
@Serializable
data class MediaWidgetSettingsResponse(
    override val _hideMobile: Boolean? = null,
    val album: WidgetMediaAlbumResponse,
    val _media: List<WidgetMediaFileResponse>
) : WidgetSettingsResponse() {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, _hideMobile: Boolean?, album: WidgetMediaAlbumResponse?, _media: List<*>?) : this(
        _hideMobile.also { if (6 != (6 and seen1)) throwMissingFieldException(seen1, 6, MediaWidgetSettingsResponseSerializer.instance.descriptor) },
        album as WidgetMediaAlbumResponse,
        _media as List<WidgetMediaFileResponse>
    )

    /**
     * The entries follow element order: the nullable flag, then the album, then the file list.
     */
    companion object {
        /** Serializers of the elements, in descriptor order, each built on first use. */
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { Boolean.serializer().nullable }, lazy { WidgetMediaAlbumResponseSerializer },
            lazy { ListSerializer(WidgetMediaFileResponseSerializer) })

        @JvmStatic
        fun `write$Self`(self: MediaWidgetSettingsResponse, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // A null flag is left out unless the encoder asks for defaults.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self._hideMobile != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self._hideMobile)
            }
            // The album and the files are always written, since they have no default and decoding
            // requires both.
            output.encodeSerializableElement(serialDesc, 1, WidgetMediaAlbumResponseSerializer, self.album)
            // A new list serializer is created for each write.
            output.encodeSerializableElement(serialDesc, 2, ListSerializer(WidgetMediaFileResponseSerializer), self._media)
        }
    }
}
