/*
 * Pairs a file with its MIME type; toString prints it as Share(...).
 */
package photodetail

import java.io.File

data class ShareData(val image: File, val type: String) {
  override fun toString(): String = "Share(image=$image, type=$type)"
}
