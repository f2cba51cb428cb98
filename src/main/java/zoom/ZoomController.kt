/*
 * Combines two matrices: fitted, copied once from what the layout's scale type produced, and
 * transformMatrix, the user's zoom, which applyMatrix joins into imageMatrix after switching to
 * the MATRIX scale type. setImageDrawable clears the zoom and restores the saved scale type.
 */
package zoom

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The photo details' zoomable image: a pinch scales the picture about the fingers' focus, on top of
 * its fitted size, by [transformMatrix]. Zooming in stops once [currentScale] reaches [maxScale];
 * zooming out always applies (EventAdapter.scaleMatrix).
 */
class ZoomController(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    val maxScale = 4f
    val transformMatrix = Matrix()
    private val fitted = Matrix()
    private var fitType = ScaleType.FIT_CENTER
    private val values = FloatArray(9)

    private val pinch = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = detector.scaleFactor
            // The limit is checked before scaling, so one step can pass it: at 3.8 a factor of 1.2
            // gives 4.56, and after that only factors below 1 apply.
            if (currentScale() < maxScale || scale < 1.0f) {
                transformMatrix.postScale(scale, scale, detector.focusX, detector.focusY)
                applyMatrix()
            }
            return true
        }
    })

    /**
     * Reads only transformMatrix's x scale, so 1 means the fitted size however much the fit itself
     * scaled the picture.
     */
    fun currentScale(): Float = values.also { transformMatrix.getValues(it) }[Matrix.MSCALE_X]

    /** Draws the picture at its fitted size (as the layout's scale type placed it) changed by [transformMatrix]. */
    fun applyMatrix() {
        if (scaleType != ScaleType.MATRIX) {
            // This copy is taken only on the first call, before the switch to MATRIX, because once
            // in MATRIX mode imageMatrix already includes the zoom.
            fitted.set(imageMatrix)
            fitType = scaleType
            scaleType = ScaleType.MATRIX
        }
        // postConcat applies the fit first and the zoom after it, in view coordinates, which
        // matches the focus points the detector reports.
        imageMatrix = Matrix(fitted).apply { postConcat(transformMatrix) }
    }

    /** A new picture (a recycled page's next photo) shows fitted again. */
    override fun setImageDrawable(drawable: Drawable?) {
        if (scaleType == ScaleType.MATRIX) {
            transformMatrix.reset()
            scaleType = fitType
        }
        super.setImageDrawable(drawable)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        pinch.onTouchEvent(event)
        // Two fingers zoom: the pager doesn't take them for a swipe.
        if (event.pointerCount > 1) parent?.requestDisallowInterceptTouchEvent(true)
        return event.pointerCount > 1 || pinch.isInProgress || super.onTouchEvent(event)
    }
}
