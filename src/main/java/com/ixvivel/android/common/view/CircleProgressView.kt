/*
 * Draws a filled disc under a round-capped arc whose sweep is progress/maxProgress of a full turn,
 * starting at startAngle and running clockwise when direction is 1 and counter-clockwise
 * otherwise. The constructor sets up both paints and then applies the styled attributes through
 * the public setters. onSizeChanged fits the circle into the view, centres it and insets arcBounds
 * by half the stroke width so that the ring stays inside the view. onDraw reads those bounds on
 * every frame.
 */
package com.ixvivel.android.common.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.pribevel.android.R
import app.res.attrs.StyleableAttrs

/**
 * 圆形进度条的View
 */

class CircleProgressView : View {
    /**
     * 用于填充View的画笔
     */
    private var fillPaint: Paint
    /**
     * 用于绘制描边的画笔
     */
    private var strokePaint: Paint

    /**
     * 起始角度
     */
    private var startAngle: Float = 0.toFloat()

    /**
     * 当前进度
     */
    private var progress: Float = 0.toFloat()

    /**
     * 最大值
     */
    private var maxProgress: Float = 0.toFloat()

    /**
     * 内圆半径
     */
    private var radius: Float = 0.toFloat()

    /**
     * 环宽度
     */
    private var strokeWidth: Float = 0.toFloat()

    /**
     * This square holds the ring. It is set only in onSizeChanged, so it stays empty until the
     * view has been sized.
     */
    private val arcBounds = RectF()

    /**
     * 环的方向
     * 1是顺时针
     * 其他是逆时针
     */
    private var direction: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context,attributeSet,defStyleAttr) {
        fillPaint = Paint()

        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL

        strokePaint = Paint()
        strokePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        /**
         * 默认值初始化
         */
        this.maxProgress = 100f
        // These are provisional values. The attribute reads below replace the radius with 15dp and
        // the stroke width with 2dp unless the layout gives other values.
        this.radius = dpToPx(this.resources, 2f)
        this.strokeWidth = dpToPx(this.resources, 2f)
        this.direction = 1

        // The typed array is recycled once all attributes have been read, so no reads may follow
        // a.recycle().
        val a = context.obtainStyledAttributes(attributeSet, StyleableAttrs.CircleProgressView)
        this.setProgress(a.getFloat(R.styleable.CircleProgressView_cp_progress, 0f))
        this.setMaxProgress(a.getFloat(R.styleable.CircleProgressView_cp_maxProgress, 100f))
        this.setRadius(a.getDimension(R.styleable.CircleProgressView_cp_radius, dpToPx(resources, 15f)))
        this.setStrokeWidth(a.getDimension(R.styleable.CircleProgressView_cp_strokeWidth, dpToPx(resources, 2f)))
        this.setStrokeColor(a.getColor(R.styleable.CircleProgressView_cp_strokeColor,Color.WHITE))
        this.setFillColor(a.getColor(R.styleable.CircleProgressView_cp_fillColor,Color.TRANSPARENT))
        this.setStartAngle(a.getFloat(R.styleable.CircleProgressView_cp_startAngle,0f))
        this.setDirection(a.getInteger(R.styleable.CircleProgressView_cp_direction,1))
        a.recycle()

    }

    fun setMaxProgress(maxProgress:Float){
        this.maxProgress = maxProgress
        invalidate()
    }

    fun setProgress(progress:Float){
        this.progress = progress
        invalidate()
    }

    fun setRadius(radius:Float){
        this.radius = radius
        requestLayout()
        invalidate()
    }

    fun setStartAngle(angle:Float){
        this.startAngle = angle
        invalidate()
    }

    fun setStrokeWidth(strokeWidth:Float){
        this.strokeWidth = strokeWidth
        // The paint carries the actual stroke width, so it must change together with the field
        // that the bounds inset uses.
        strokePaint.strokeWidth = this.strokeWidth
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(arcBounds.centerX(),arcBounds.centerY(),radius,fillPaint)
        val progress = progress
        val maxProgress = maxProgress
        var directionFactor = 1
        // Any value other than 1 counts as counter-clockwise. For example, 0 and -1 both give a
        // negative sweep.
        if (direction != 1) {
            directionFactor = -1
        }
        // Example: progress 25 with max 100 sweeps 90 degrees from startAngle, where 0 points to
        // three o'clock. The division is on floats, so a maxProgress of 0 throws nothing but gives
        // an infinite or NaN sweep.
        canvas.drawArc(arcBounds, startAngle, directionFactor * 360 * (progress / maxProgress), false, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val minWidth = Math.min(w,h).toFloat()
        val minCircleWidth = this.radius * 2f
        // The diameter is the smaller of the view's short side and twice the radius. Because
        // setRadius below stores the result, a later, larger size does not grow the circle back.
        val availableWidth:Float = Math.min(minWidth,minCircleWidth)
        val dx:Float = (w-availableWidth) / 2f
        val dy:Float = (h-availableWidth) / 2f

        // Example: w=100, h=60, radius 40, stroke 6. The available width is min(60, 80) = 60, so
        // dx=20, dy=0, the radius becomes 30 and the bounds become (23, 3, 77, 57).
        setRadius(availableWidth/2f)
        arcBounds.set(
                dx + this.strokeWidth/2,
                dy + this.strokeWidth/2,
                availableWidth + dx - this.strokeWidth/2,
                availableWidth + dy - this.strokeWidth/2
        )
    }

    fun setFillColor(@ColorInt color:Int){
        fillPaint.color = color
        invalidate()
    }

    fun setDirection(direction:Int){
        this.direction = direction
        invalidate()
    }

    fun setStrokeColor(@ColorInt color:Int){
        strokePaint.color = color
        invalidate()
    }

    fun dpToPx(resources: Resources, dp:Float):Float {
        // Adding 0.5 is not followed by truncation. So 2dp at density 2 gives 4.5, not 4.
        return dp * resources.displayMetrics.density + 0.5f
    }
}
