package com.quaranix.messenger.android.feature.photo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.activity.DelegatingActivity as BaseActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityPhotoDetailBinding
import common.PageChangeListener
import app.dispatch.FileOpener
import javax.inject.Inject
import model.Image
import photodetail.PhotoDetailAdapter
import photodetail.PhotoDetailHost
import photodetail.PhotoDetailPageChangeListener
import photodetail.PhotoDetailViewModel
import viewbinding.viewBinding as viewBindingActivity

/**
 * Shows images full size in a pager and lets the user share the current one.
 */
class PhotoDetailActivity : BaseActivity(9), PhotoDetailHost {

    private val viewModel: PhotoDetailViewModel by viewModels()
    private val binding by viewBindingActivity(ActivityPhotoDetailBinding::bind)

    private val images by lazy {
        intent.getParcelableArrayListExtra<Image>(EXTRA_IMAGES) as ArrayList<Image>
    }

    private val initialPosition: Int by lazy {
        intent.getIntExtra(EXTRA_INITIAL_POSITION, 0)
    }

    private val pagerAdapter by lazy { PhotoDetailAdapter() }

    @Inject
    lateinit var pageChangeListener: PageChangeListener

    @Inject
    lateinit var fileOpener: FileOpener


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (images.isEmpty()) {
            viewModel.shareStatus.observe(this) { interaction ->
                when (interaction) {
                    is Completed -> Unit
                    is Error -> showMessage(interaction.error.toString())
                    Progress -> showMessage(R.string.file__downloading)
                }
            }
        }

        viewModel.job.observe(this) {
            showSaveDialog(getString(R.string.errors__generic))
        }

        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_close)
            setNavigationOnClickListener { finish() }

            background = ColorDrawable(Color.BLACK).apply { alpha = 127 }
            popupTheme = R.style.ThemeOverlay_AppCompat_Dark
            setSupportActionBar(this)
        }

        supportActionBar?.S()

        with(binding) {
            with(pager) {
                adapter = pagerAdapter
                orientation = RecyclerView.HORIZONTAL
                registerOnPageChangeCallback(
                    PhotoDetailPageChangeListener(
                        host = this@PhotoDetailActivity,
                    )
                )
            }
        }

        pagerAdapter.dataSet.addAll(images)
        pagerAdapter.notifyDataSetChanged()

        binding.pager.setCurrentItem(initialPosition)
        updateTitle(initialPosition + 1)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.photo_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_share -> {
                val position = binding.pager.currentItem
                if (position < 0) return true

                val image = images[position]
                if (image.isShareable) {
                    viewModel.shareImage(image)
                } else {
                    viewModel.shareError.observe(this) {
                        showMessage(R.string.file_upload__image_pending)
                    }
                }

                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    fun updateTitle(i: Int) {
        if (images.size <= 1) return

        binding.toolbar.title = "$i/${images.size}"
    }
}
