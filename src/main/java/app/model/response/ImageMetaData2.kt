/*
 * Holds an optional image width, height and orientation, all null by default, and hands encoding
 * and decoding to ImageMetaDataSerializer. In the decoding constructor, seen1 = 5 keeps width and
 * orientation and sets height to null.
 */
package app.model.response

import kotlinx.serialization.Serializable

@kotlinx.serialization.Serializable(with = ImageMetaDataSerializer::class)
public data class ImageMetaData2(
  public val width: Int? = null,
  public val height: Int? = null,
  public val orientation: Int? = null,
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, width: Int?, height: Int?, orientation: Int?, serializationConstructorMarker: Nothing? = null) : this(
        if (seen1 and 1 != 0) width else null,
        if (seen1 and 2 != 0) height else null,
        if (seen1 and 4 != 0) orientation else null
    )

    companion object {
    }

  /**
   * Prints all three fields in order, showing an absent one as "null".
   */
  override fun toString(): String =
      "ImageMetaData(width=" + width + ", height=" + height + ", orientation=" + orientation + ")"
}
