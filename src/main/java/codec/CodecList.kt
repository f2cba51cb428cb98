/*
 * Access to the device's media codec list: the codec count, info by index from 0 up to that count,
 * and feature checks on capabilities.
 */
package codec

import android.media.MediaCodecInfo

/** The device's media codecs and what they support. */
interface CodecList {
    fun getCodecCount(): Int
    fun getCodecInfoAt(index: Int): MediaCodecInfo
    fun secureDecodersExplicit(): Boolean
    fun isFeatureRequired(s: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
    fun isFeatureSupported(s: String?, s1: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
}
