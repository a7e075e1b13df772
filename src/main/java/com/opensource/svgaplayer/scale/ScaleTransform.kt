/*
 * Computes the scale and translation that place an image of a given size inside a view, following
 * ImageView scale types. A caller runs computeTransform and then reads the five read-only
 * properties, which are applied as scale first and then translation. If any view or image
 * dimension is zero, the call returns early and the properties keep the values from the previous
 * call. Every case chooses its branch by comparing the image's width-to-height ratio with the
 * view's.
 */
package com.opensource.svgaplayer.scale

import android.widget.ImageView
import kotlin.math.max

/**
 * 类似于ImageView 的转换逻辑。
 */
internal class ScaleTransform {

    /**
     * X position to draw the initial bitmap (after scale and translate)
     */
    var translateX = 0f
        private set

    /**
     * Y position to draw the initial bitmap (after scale and translate)
     */
    var translateY = 0f
        private set

    /**
     * X scale factor to apply to the initial bitmap (before scale and translate)
     */
    var scaleX = 1f
        private set

    /**
     * Y scale factor to apply to the initial bitmap (before scale and translate)
     */
    var scaleY = 1f
        private set

    /**
     * true when the width ratio decides the scale (for FIT_XY: when it is the larger ratio)
     */
    var clipped = false
        private set

    fun computeTransform(
            viewWidth: Float,
            viewHeight: Float,
            imageWidth: Float,
            imageHeight: Float,
            scaleType: ImageView.ScaleType) {

        // Returning here prevents division by zero in the ratios computed below and leaves the
        // previous results untouched.
        if (viewWidth == 0f || viewHeight == 0f) {
            return
        }

        if (imageWidth == 0f || imageHeight == 0f) {
            return
        }

        // Resets the results so each scale type only has to set the values that differ from
        // identity.
        translateX = 0f
        translateY = 0f
        scaleX = 1f
        scaleY = 1f
        clipped = false

        // Offsets that center the image at its unscaled size; they are negative when the image is
        // larger than the view.
        val dx = (viewWidth - imageWidth) / 2
        val dy = (viewHeight - imageHeight) / 2

        // Example used below: a 200x100 image has ratio 2, a 100x100 view has ratio 1, heightRatio
        // is 1 and widthRatio is 0.5.
        val bitmapRatio: Float = imageWidth / imageHeight
        val viewRatio = viewWidth / viewHeight
        val heightRatio = viewHeight / imageHeight
        val widthRatio = viewWidth / imageWidth

        when (scaleType) {
            ImageView.ScaleType.CENTER -> {
                // center
                translateX = dx
                translateY = dy
            }

            ImageView.ScaleType.CENTER_CROP -> {
                // A relatively wider image is scaled by height so the view is filled and the sides
                // overflow: 200x100 into 100x100 gives scale 1 and translateX (100-200)*0.5 = -50.
                if (bitmapRatio > viewRatio) {
                    clipped = false
                    scaleX = heightRatio
                    scaleY = heightRatio
                    // center_horizontal
                    translateX = (viewWidth - (imageWidth * heightRatio)) * 0.5f
                } else {
                    clipped = true
                    scaleX = widthRatio
                    scaleY = widthRatio
                    // center_vertical
                    translateY = (viewHeight - (imageHeight * widthRatio)) * 0.5f
                }
            }

            ImageView.ScaleType.CENTER_INSIDE -> {
                // Only an image smaller than the view in both dimensions keeps its size, and it is
                // centered: 50x40 in 100x100 gives translation 25, 30. Otherwise the branches
                // match FIT_CENTER.
                if (imageWidth < viewWidth && imageHeight < viewHeight) {
                    // center
                    translateX = dx
                    translateY = dy
                } else if (bitmapRatio > viewRatio) {
                    clipped = true
                    scaleX = widthRatio
                    scaleY = widthRatio
                    // center_vertical
                    translateY = (viewHeight - (imageHeight * widthRatio)) * 0.5f
                } else {
                    clipped = false
                    scaleX = heightRatio
                    scaleY = heightRatio
                    // center_horizontal
                    translateX = (viewWidth - (imageWidth * heightRatio)) * 0.5f
                }
            }

            ImageView.ScaleType.FIT_CENTER -> {
                // A relatively wider image is scaled by width: 200x100 into 100x100 gives scale
                // 0.5, and translateY is (100-50)*0.5 = 25.
                if (bitmapRatio > viewRatio) {
                    clipped = true
                    scaleX = widthRatio
                    scaleY = widthRatio
                    // center_vertical
                    translateY = (viewHeight - (imageHeight * widthRatio)) * 0.5f
                } else {
                    clipped = false
                    scaleX = heightRatio
                    scaleY = heightRatio
                    // center_horizontal
                    translateX = (viewWidth - (imageWidth * heightRatio)) * 0.5f
                }
            }

            ImageView.ScaleType.FIT_START -> {
                // Uses the same scale as FIT_CENTER but no translation, so the image sits at the
                // top-left.
                if (bitmapRatio > viewRatio) {
                    clipped = true
                    scaleX = widthRatio
                    scaleY = widthRatio
                    // top
                } else {
                    clipped = false
                    scaleX = heightRatio
                    scaleY = heightRatio
                    // left
                }
            }

            ImageView.ScaleType.FIT_END -> {
                // Uses the same scale as FIT_CENTER, with the full leftover space as the offset:
                // 200x100 into 100x100 gives translateY 100-50 = 50.
                if (bitmapRatio > viewRatio) {
                    clipped = true
                    scaleX = widthRatio
                    scaleY = widthRatio
                    // bottom
                    translateY = viewHeight - (imageHeight * widthRatio)
                } else {
                    clipped = false
                    scaleX = heightRatio
                    scaleY = heightRatio
                    // right
                    translateX = viewWidth - (imageWidth * heightRatio)
                }
            }

            ImageView.ScaleType.FIT_XY -> {
                val convertValue = max(widthRatio, heightRatio)
                clipped = widthRatio > heightRatio
                // Each axis is scaled on its own to fill the view, which can distort the image:
                // 200x100 into 100x100 gives scaleX 0.5 and scaleY 1.
                scaleX = widthRatio
                scaleY = heightRatio
            }

            else -> {
                // Any other scale type, such as MATRIX, is scaled by width ratio with no
                // translation.
                clipped = true
                scaleX = widthRatio
                scaleY = widthRatio
            }
        }
    }
}
