/*
 * Describes one row of the options bottom sheet. Java callers get an extra constructor without
 * style, which falls back to a bold body style.
 */
package app.channel2

import android.view.View
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.quaranix.messenger.android.R

data class ItemOption @JvmOverloads constructor(
  @StringRes
  @JvmField public val textResource: Int,
  @JvmField public val icon: Int,
  @StyleRes
  @JvmField public val style: Int = R.style.Text_Body1_PrimaryContrast_Bold,
  @JvmField public val clickCallback: (View) -> Unit,
)
