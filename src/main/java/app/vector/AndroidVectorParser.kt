/*
 * Reads float attributes from a TypedArray for an XML resource parser and merges the
 * changing-configuration flags of each array it reads. readFloat returns the default when the
 * parser lacks the named attribute. Equality and the hash use only the parser and config, not
 * floatBuffer.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser

import app.graphics.VectorBuffer

import androidx.core.content.res.TypedArrayUtils

import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(xmlParser: XmlResourceParser) {
    val xmlParser: XmlPullParser = xmlParser
    var config = 0
    val floatBuffer: VectorBuffer =
        VectorBuffer().apply {
            values = FloatArray(64)
        }

    fun readFloat(
        array: TypedArray,
        name: String,
        index: Int,
        defaultValue: Float,
    ): Float {
        val value =
            if (TypedArrayUtils.hasAttribute(xmlParser, name)) {
                array.getFloat(index, defaultValue)
            } else {
                defaultValue
            }
        // Flags are merged even when the default was returned. Example: config 0x1 and flags 0x4
        // give 0x5.
        addConfig(array.changingConfigurations)
        return value
    }

    fun addConfig(config: Int) {
        // OR only adds bits, so config never loses a flag once set.
        this.config = this.config or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if (xmlParser != other.xmlParser) return false
        return config == other.config
    }

    override fun hashCode(): Int = config.hashCode() + xmlParser.hashCode() * 31

    override fun toString(): String = "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
