/*
 * Shows a bottom sheet with one tappable row per ItemOption. The caller sets options before the
 * dialog is created. onCreateDialog then adds rows in list order and sizes the peek height from
 * the row count. Tapping a row runs its callback and then dismisses the sheet. Options are cleared
 * when the view is destroyed.
 */
package app.channel2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.camera.ViewUtils
import com.quaranix.messenger.android.databinding.BottomSheetOptionsBinding
import com.quaranix.messenger.android.databinding.ItemOptionBinding

open class OptionsBottomSheet : BottomSheetDialogFragment() {
  @JvmField
  public var options: List<ItemOption> = emptyList()



  public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    val bindingOptions = BottomSheetOptionsBinding.inflate(
      this.layoutInflater,
      null,
      false,
    )
    val contentView = bindingOptions.root
    dialog.setContentView(contentView)
    for (option in options) {
      val context = contentView.context
      val optionView = ItemOptionView(context, null, 0)
      val optionBinding = ItemOptionBinding.inflate(LayoutInflater.from(context), optionView, true)
      optionBinding.icon.setImageResource(option.icon)
      val title = optionBinding.title
      title.setTextAppearance(option.style)
      title.text = context.getString(option.textResource)
      optionView.setOnClickListener {
        // The callback gets the sheet's root view, not the tapped row. The sheet is dismissed only
        // after the callback returns.
        option.clickCallback(contentView)
        dismiss()
      }
      contentView.addView(optionView)
    }
    // Height of the sheet: 64dp per option
    dialog.behavior.peekHeight = ViewUtils.dpToPx(contentView.context, options.size * 64)
    return dialog
  }



  public override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the list drops the callbacks. A recreated sheet then shows no rows unless options
    // are set again.
    this@OptionsBottomSheet.options = emptyList()
  }
}
