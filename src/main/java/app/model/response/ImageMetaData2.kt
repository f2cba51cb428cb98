package app.model.response

import kotlinx.serialization.Serializable

@Serializable
public data class ImageMetaData2(
  public val width: Int? = null,
  public val height: Int? = null,
  public val orientation: Int? = null,
) {
  /**
   * The text uses the name ImageMetaData, not the class name, so logs show that label.
   */
  override fun toString(): String =
      "ImageMetaData(width=" + width + ", height=" + height + ", orientation=" + orientation + ")"
}
