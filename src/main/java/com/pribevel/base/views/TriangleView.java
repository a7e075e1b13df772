/*
 * Fills one isosceles triangle, pointing left, top, right or bottom according to trv_direction,
 * with any other value drawn as left. The fill colour is read from attributes and chosen once at
 * construction: the night-mode colour when CommonService, obtained through ARouter, reports night
 * mode, and the normal colour otherwise. Each measure pass sets the triangle size to the exact
 * spec size or to 10 dp, then rebuilds all four paths, so onDraw only has to pick one.
 */
package com.pribevel.base.views;

import com.pribevel.android.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pribevel.common.provider.CommonService;
import com.pribevel.common.utils.ScreenUtils;


import com.alibaba.android.arouter.launcher.ARouter;

public class TriangleView extends View {

    /**
     * These equal the last measured width and height, and the paths are built from them.
     */
    private int pathWidth, pathHeight;
    /**
     * 绘制用到的三角形
     */
    private Path leftPath, topPath, rightPath, bottomPath;
    /**
     * 绘制使用画笔
     */
    private Paint fillPaint;
    private int defaultWidthDp = 10;
    private int defaultHeightDp = 10;
    private String direction = "left";
    public TriangleView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Both colours default to opaque white, which is what a view built without attrs gets.
        int color = 0xFFFFFFFF;
        int colorCompact = 0xFFFFFFFF;

        if (attrs != null) {
            TypedArray sta = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
            color = sta.getInteger(R.styleable.TriangleView_trv_color, color);
            // Index 2 holds the colour used in night mode, and index 1 holds the direction.
            colorCompact = sta.getInteger(R.styleable.TriangleView_trv_colorCompat, colorCompact);
            // getString returns null when the attribute is absent, so the fallback below keeps
            // direction from being null in onDraw's switch.
            direction = sta.getString(R.styleable.TriangleView_trv_direction);
            if(TextUtils.isEmpty(direction)) {
                direction = "left";
            }
            sta.recycle();
        }

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The colour is chosen once, at construction. Night mode picks colorCompact.
        if (ARouter.getInstance().navigation(CommonService.class).isNightMode()) {
            fillPaint.setColor(colorCompact);
        } else {
            fillPaint.setColor(color);
        }

        fillPaint.setStyle(Paint.Style.FILL);

        // Paths are built with the 10 dp default size, so they exist before the first measure.
        pathWidth = ScreenUtils.dpToPx(getContext(), (float) defaultWidthDp);
        pathHeight = ScreenUtils.dpToPx(getContext(), (float) defaultHeightDp);

        buildPaths();
    }

    private void buildPaths() {
        leftPath = new Path();
        leftPath.moveTo(pathWidth, 0);
        // Integer division: with a height of 25 px the apex sits at y 12, half a pixel above
        // centre. The other half-size points below behave the same way.
        leftPath.lineTo(0f, pathHeight / 2);
        leftPath.lineTo(pathWidth, pathHeight);
        leftPath.close();

        topPath = new Path();
        topPath.moveTo(pathWidth / 2, 0);
        topPath.lineTo(0f, pathHeight);
        topPath.lineTo(pathWidth, pathHeight);
        topPath.close();

        rightPath = new Path();
        rightPath.moveTo(0f, 0f);
        rightPath.lineTo(pathWidth, pathHeight / 2);
        rightPath.lineTo(0f, pathHeight);
        rightPath.close();

        bottomPath = new Path();
        bottomPath.moveTo(0f, 0f);
        bottomPath.lineTo(pathWidth, 0f);
        bottomPath.lineTo(pathWidth / 2, pathHeight);
        bottomPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = null;
        // Each case assigns a path, and values other than the three named ones fall through to the
        // left triangle.
        switch (direction) {
            case "top":
                path = topPath;
                break;
            case "right":
                path = rightPath;
                break;
            case "bottom":
                path = bottomPath;
                break;
            case "left":
            default:
                path = leftPath;
                break;
        }

        if (path != null) {
            canvas.drawPath(path, fillPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeh = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeh = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY uses the spec size; AT_MOST and UNSPECIFIED both use 10 dp, even when
        // AT_MOST allows less.
        if (specModeW == MeasureSpec.EXACTLY) {
            pathWidth = specSizeW;
        } else {
            pathWidth = ScreenUtils.dpToPx(getContext(), (float) defaultWidthDp);
        }

        if (specModeh == MeasureSpec.EXACTLY) {
            pathHeight = specSizeh;
        } else {
            pathHeight = ScreenUtils.dpToPx(getContext(), (float) defaultHeightDp);
        }

        // If either size is 0, for example an exact 0 spec, the default measure is used and the
        // paths keep their last size.
        if (pathWidth > 0 && pathHeight > 0) {
            setMeasuredDimension(pathWidth, pathHeight);
            // Rebuilt on every measure pass, so the triangle always spans the new size.
            buildPaths();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
