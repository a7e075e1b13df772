/*
 * An EditText drawn as a row of PIN cells. Each draw fills a rounded border, covers its inside
 * with a white rounded rectangle, draws digitCount - 1 dividers and puts a dot in each of the
 * first inputLength cells. onTextChanged updates inputLength, redraws, stores the text and
 * notifies the listener. Size and colour defaults can be overridden by PasswordInputView
 * attributes.
 */
package com.ixvivel.android.common.view;

import com.pribevel.android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;


@SuppressLint("DrawAllocation")
public class PasswordInputView extends AppCompatEditText {

    public interface OnTextChangedListener {
        void onChanged();
    }

    /**
     * Copy of the current content, refreshed on each text change.
     */
    private String text;

    /**
     * Defaults are raw pixels and apply when the matching attribute is absent.
     */
    private int digitCount = 6; // 数字的个数
    private int borderWidth = 8; // 边框宽度
    private int cornerRadius = 6; // 边框弧度
    private int borderColor = 0xFF333333; // 边框颜色
    private int dotRadius = 12; // 数字圆点的半径
    private int dotColor = 0xFF000000; // 数字圆点的颜色
    /**
     * lineWidth and innerPadding have no attributes and always use these pixel values.
     */
    private int lineWidth = 3; // 分隔线的宽度
    private int innerPadding = 2;

    /**
     * Null input is ignored. The text is stored before the listener runs, so getPasswordText
     * already returns the new value inside onChanged.
     */
    public void updatePassword(CharSequence text) {
        if (text != null) {
            this.text = text.toString();
            if (this.listener != null) {
                this.listener.onChanged();
            }
        }
    }

    public String getPasswordText() {
        return text;
    }

    private Paint borderPaint;
    private Paint dotPaint;
    private int inputLength;

    private OnTextChangedListener listener;


    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
        // If reading an attribute throws, the values read before it are kept and the rest keep
        // their defaults.
        try {
            digitCount = a.getInt(R.styleable.PasswordInputView_piv_digitCount, digitCount);
            borderWidth = a.getDimensionPixelSize(R.styleable.PasswordInputView_piv_borderWidth, borderWidth);
            cornerRadius = a.getDimensionPixelSize(R.styleable.PasswordInputView_piv_cornerRadius, cornerRadius);
            borderColor = a.getColor(R.styleable.PasswordInputView_piv_borderColor, borderColor);
            dotRadius = a.getDimensionPixelSize(R.styleable.PasswordInputView_piv_dotRadius, dotRadius);
            dotColor = a.getColor(R.styleable.PasswordInputView_piv_dotColor, dotColor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        a.recycle();

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // Fill style makes each rounded rectangle solid; the visible border is the gap left around
        // the inset white rectangle.
        borderPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);
        dotPaint.setStrokeWidth(dotRadius);
    }

    public PasswordInputView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shapes are drawn after super, so the white fill covers the characters and cursor
        // drawn by EditText.
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        RectF rectF = new RectF(0, 0, width, height);
        // borderPaint is shared by all three steps, so its colour is set before each one.
        borderPaint.setColor(borderColor);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.borderPaint);

        rectF = new RectF(rectF.left + innerPadding, rectF.top + innerPadding,
                rectF.right - innerPadding, rectF.bottom - innerPadding);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.borderPaint);

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(lineWidth);

        for (int i = 1; i < digitCount; i++) {
            // Integer division fixes the divider positions. Example: width 600 with 6 digits puts
            // dividers at 100, 200, 300, 400 and 500.
            float x = width * i / digitCount;
            canvas.drawLine(x, 0, x, height, borderPaint);
        }
        int y = height / 2;
        // Half a cell width centres each dot; with width 600 and 6 digits, dx is 50, so dots sit
        // at x 50, 150, 250 and so on.
        int dx = (width / digitCount) / 2;
        for (int i = 0; i < inputLength; i++) {
            float x = width * i / digitCount;
            canvas.drawCircle(x + dx, y, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // This can run while the superclass sets initial text, before listener is set, so no
        // callback fires then.
        inputLength = text.length();
        invalidate();
        updatePassword(text);
    }

    public int getDigitCount() {
        return digitCount;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }
}
