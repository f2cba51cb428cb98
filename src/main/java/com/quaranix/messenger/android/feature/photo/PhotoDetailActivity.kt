/*
 * Pages through a list of images at full size and shares the one on screen. The image list,
 * starting index and adapter come lazily from PhotoDetailSupplier. onCreate fills the adapter,
 * jumps to the starting index and keeps the toolbar title in step with the pager. Sharing runs
 * through the view model: the share menu item asks it for a file, and its imageCache result either
 * hands a content URI to FileOpener or shows an error dialog. Tapping the photo, reported through
 * the host interface, toggles the toolbar.
 */
package com.quaranix.messenger.android.feature.photo

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.activity.DelegatingActivity as BaseActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityPhotoDetailBinding
import app.camera.AttachmentImageUrlFormatter
import app.data.ImageSource
import app.di.WorkerFactory
import app.dispatch.FileOpener
import javax.inject.Inject
import photodetail.ImageClickListener as PhotoDetailHost
import photodetail.PhotoDetailActionHandler
import photodetail.PhotoDetailSupplier
import photodetail.PhotoGridAdapter
import photodetail.PhotoShareScope as PhotoDetailViewModel
import photodetail.ShareData
import viewbinding.viewBinding as viewBindingActivity

/**
 * Shows images full size in a pager and lets the user share the current one.
 */
class PhotoDetailActivity : BaseActivity(9), PhotoDetailHost {

    val viewModel: PhotoDetailViewModel by viewModels()
    private val binding by viewBindingActivity(ActivityPhotoDetailBinding::bind)

    /**
     * Lazy, so the supplier is first asked when onCreate checks whether the list is empty.
     */
    private val images by lazy {
        @Suppress("UNCHECKED_CAST")
        (PhotoDetailSupplier(this, 0)() as ArrayList<ImageSource>)
    }

    private val initialPosition: Int by lazy {
        PhotoDetailSupplier(this, 1)() as Int
    }

    private val pagerAdapter by lazy { PhotoDetailSupplier(this, 2)() as PhotoGridAdapter }

    @Inject
    lateinit var imageLoader: WorkerFactory

    @Inject
    lateinit var attachmentsImageUrlFormatter: AttachmentImageUrlFormatter

    @Inject
    lateinit var fileOpener: FileOpener


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (images.isEmpty()) {
            viewModel.shareStatus.observe(this) { status -> showMessage(status) }
        }

        // The resolved file of a share, or null when its download failed.
        viewModel.imageCache.observe(this) { share: ShareData? ->
            if (share == null) showSaveDialog(getString(R.string.errors__generic)) else shareFile(share)
        }

        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_close)
            setNavigationOnClickListener { finish() }

            // Half-transparent black: an alpha of 127 out of 255 lets the photo show through the
            // toolbar.
            background = ColorDrawable(Color.BLACK).apply { alpha = 127 }
            popupTheme = R.style.ThemeOverlay_AppCompat_Dark
            // The toolbar becomes the action bar after styling, so onCreateOptionsMenu inflates
            // the share menu into it.
            setSupportActionBar(this)
        }

        supportActionBar?.setDisplayShowTitleEnabled(true)

        with(binding) {
            with(pager) {
                adapter = pagerAdapter
                orientation = RecyclerView.HORIZONTAL
                registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(i: Int) {
                            // Page index is zero-based, so page 0 shows as 1 in the title.
                            updateTitle(i + 1)
                        }
                    }
                )
            }
        }

        // The list is filled only after the pager has its adapter and page callback.
        // notifyDataSetChanged is needed because addAll alone does not tell the adapter.
        pagerAdapter.images.addAll(images)
        pagerAdapter.notifyDataSetChanged()

        // updateTitle is called directly because moving to the page already shown fires no
        // onPageSelected. For example, initialPosition 2 of 5 images gives the title 3/5.
        binding.pager.setCurrentItem(initialPosition)
        updateTitle(initialPosition + 1)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.photo_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_share -> {
                val position = binding.pager.currentItem
                // The item still counts as handled, so the event goes no further.
                if (position < 0) return true

                val image = images[position]
                // An image with neither a remote URL nor a local path has nothing to share yet, so
                // the pending-upload message is shown instead.
                if (image.url != null || image.localPath != null) {
                    viewModel.shareImage(image)
                } else {
                    showMessage(R.string.file_upload__image_pending)
                }

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun updateTitle(i: Int) {
        // A list of one image or none keeps its current title, so no 1/1 counter appears.
        if (images.size <= 1) return

        // The activity's title, which onPostCreate hands to the toolbar again after onCreate.
        title = "$i/${images.size}"
    }

    /** A tap on the photo shows or hides the toolbar. */
    override fun onImageClick() {
        binding.toolbar.isVisible = !binding.toolbar.isVisible
    }

    private fun showMessage(message: String) = PhotoDetailActionHandler(this, 0)(message)

    private fun showMessage(message: Int) = showMessage(getString(message))

    private fun showSaveDialog(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    private fun shareFile(share: ShareData) {
        fileOpener.share(FileProvider.getUriForFile(this, fileOpener.authority, share.image), share.type.ifBlank { "image/*" })
    }
}
