/*
 * Draws a hint bubble: a light grey triangle at the top points up from one sixth of the screen
 * width, and a rounded bar below it holds the string resource text. Its colour comes from a colour
 * resource. All sizes and shapes are worked out once in init from dp values, the screen width and
 * the measured text. onDraw only paints them. onMeasure always reports full screen width by arrow
 * plus body height, whatever the layout asks for.
 */
package com.ixvivel.android.modules.video.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.CommonUtils;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;

public class FiveSecondToastView extends View {
    private int arrowHeight;
    private int arrowWidth;
    private int bodyHeight;
    private int cornerRadius;
    private int bubbleColor;
    private int viewWidth;
    private int viewHeight;
    private int bubbleWidth;
    private Paint paint;
    private Path arrowPath;
    private RectF bubbleRect;
    private String text;
    private int textColor;
    private float textWidth;
    private int paddingLeft;
    private int textPadding;
    private float textOffset;
    private int textSize;

    public FiveSecondToastView(Context context) {
        super(context);
        init(context);
    }

    public FiveSecondToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiveSecondToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        arrowHeight = ScreenUtils.dpToPx(context, 14);
        arrowWidth = ScreenUtils.dpToPx(context, 12);
        bodyHeight = ScreenUtils.dpToPx(context, 40);
        cornerRadius = ScreenUtils.dpToPx(context, 20);
        paddingLeft = ScreenUtils.dpToPx(context, 15);
        textPadding = ScreenUtils.dpToPx(context, 15);
        textSize = ScreenUtils.dpToPx(context, 16);
        text = context.getString(R.string.moment_five_second_toast);

        // The view is always as wide as the screen; the bubble inside it is sized to the text.
        viewWidth = ScreenUtils.screenWidth(context);
        viewHeight = arrowHeight + bodyHeight;
        bubbleColor = Color.parseColor("#f2f2f2");
        textColor = context.getResources().getColor(R.color.default_theme_red_002);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);

        // The tip is on the top edge and the base lies arrowHeight lower, spanning arrowWidth on
        // each side of the tip, so the base is twice arrowWidth wide.
        int arrowCenterX = viewWidth / 6;// 箭头指向中心
        arrowPath = new Path();// 箭头路径
        arrowPath.moveTo(arrowCenterX, 0);
        arrowPath.lineTo(arrowCenterX - arrowWidth, arrowHeight);
        arrowPath.lineTo(arrowCenterX + arrowWidth, arrowHeight);
        arrowPath.close();

        textWidth = paint.measureText(text);
        // Treats 0.85 of the text size as the height of the glyphs above the baseline; onDraw uses
        // it to centre the text vertically.
        textOffset = textSize * 0.85f;// 字体居中偏移

        // 矩形框
        bubbleWidth = (int) (textWidth + textPadding * 2);
        // The bubble starts paddingLeft from the left edge, independent of where the arrow is, and
        // spans from the arrow's base to the bottom of the view.
        bubbleRect = new RectF(paddingLeft, arrowHeight, paddingLeft + bubbleWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CommonUtils.isEmpty(text)) {
            return;
        }
        paint.setColor(bubbleColor);
        canvas.drawPath(arrowPath, paint);// 绘制箭头
        canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, paint);// 绘制矩形框
        paint.setColor(textColor);
        // x reduces to paddingLeft + textPadding. The baseline sits (bodyHeight - textOffset)/2
        // above the bottom. Example in dp: body 40 and text 16 give offset 13.6, so the baseline
        // is 13.2 above the bottom and the glyphs end 13.2 below the bubble's top, which centres
        // them.
        canvas.drawText(text, paddingLeft + (bubbleWidth - textWidth) / 2, viewHeight - (bodyHeight - textOffset) / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored, so a parent cannot shrink or stretch the view.
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
