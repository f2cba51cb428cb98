/*
 * Holds the serializable settings of an image widget as a PolymorphicValue. Every constructor
 * parameter has a default, so empty settings have hideMobile false, key empty and every other
 * field null. Equality, hashing and the text form are written out over the same eight properties.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
class ImageWidgetSettings(
    val hideMobile: Boolean = false,
    val key: String = "",
    val imageId: String? = null,
    val imageSenderId: String? = null,
    val url: String? = null,
    var width: Float? = null,
    var height: Float? = null,
    val linkTarget: Boolean? = null
) : PolymorphicValue() {

    /**
     * Two instances are equal only when all eight properties match. Because width and height are
     * var, changing either after construction changes the result here and in hashCode.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ImageWidgetSettings) return false

        if (hideMobile != o.hideMobile) return false
        if (key != o.key) return false
        if (imageId != o.imageId) return false
        if (imageSenderId != o.imageSenderId) return false
        if (url != o.url) return false
        if (width != o.width) return false
        if (height != o.height) return false
        if (linkTarget != o.linkTarget) return false

        return true
    }

    /**
     * Folds the same eight properties as equals, each null one counting as 0, so equal settings
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = hideMobile.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (imageSenderId?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (linkTarget?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageWidgetSettings(hideMobile=$hideMobile, key=$key, imageId=$imageId, imageSenderId=$imageSenderId, url=$url, width=$width, height=$height, linkTarget=$linkTarget)"
    }
}
