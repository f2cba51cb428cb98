/*
 * Bottom sheet that lists the same paged wiki articles as WikiAppFragment and lets the user pick
 * one. A tap closes the sheet and hands the article to parentWikiClick. That listener is taken
 * from the host in onAttach when the host implements OnArticleClickListener. The view model comes
 * from the activity-level factory that Hilt supplies. A show listener opens the sheet fully
 * expanded.
 */
package app.wiki

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaranix.messenger.android.databinding.DialogWikiArticlePickerBinding
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WikiArticlePickerDialog : BottomSheetDialogFragment(), OnArticleClickListener {
    /**
     * Assigned in onAttach only when the host context implements the listener. Otherwise a caller
     * must set it before any click, or reading it throws.
     */
    lateinit var parentWikiClick: OnArticleClickListener
    lateinit var binding: DialogWikiArticlePickerBinding

    private val viewModel: WikiViewModel2 by viewModels()
    /**
     * Lazy so that the view model is read only once the dialog is attached; touching it earlier
     * throws.
     */
    private val adapter by lazy { WikiArticleAdapter({ onArticleClick(it) }, viewModel.translationsRepository) }

    /** The app graph's view models, as Hilt's generated base of an entry point gives them. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(requireActivity(), super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each new paged list replaces the adapter's contents, and the observer stops when the
        // view is destroyed.
        viewModel.pagedList.observe(
            viewLifecycleOwner,
            Observer {
                adapter.submitList(it)
            },
        )
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@WikiArticlePickerDialog.adapter
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener {
                // The root's parent is the sheet container that carries the BottomSheetBehavior.
                // Expanding it shows the whole list instead of the peek height.
                BottomSheetBehavior.from(binding.root.parent as View).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The binding is inflated with no parent here and set as the dialog's content.
        // onCreateView assigns the field again later.
        binding = DialogWikiArticlePickerBinding.inflate(LayoutInflater.from(context), null, false)
        dialog.setContentView(binding.root)
    }

    override fun onArticleClick(wikiArticle: WikiArticle) {
        // Dismissing first closes the sheet before the listener acts on the chosen article.
        dismiss()
        parentWikiClick.onArticleClick(wikiArticle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement the listener leave parentWikiClick unassigned.
        if (context is OnArticleClickListener) {
            parentWikiClick = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogWikiArticlePickerBinding.inflate(inflater, container, false)
        return binding.root
    }
}
