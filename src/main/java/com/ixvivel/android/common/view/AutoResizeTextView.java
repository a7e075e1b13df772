/*
 * Shrinks the text step by step until it fits the view, and truncates it with "..." when even the
 * minimum size is too tall. autoResize starts at originalTextSize, capped by maxTextSize when that
 * is positive. It lowers the size by textSizeStep until a StaticLayout of the text fits the height
 * or minTextSize is reached. onLayout runs autoResize when the bounds changed or when needsResize
 * was set by a size or text change. The public setTextSize overrides update originalTextSize, but
 * autoResize applies its size through super.setTextSize, so each resize restarts from the
 * requested size.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 主要是自动调整TextView的文本，使其填满TextView，并在超出是自动调整成省略号结尾。
 * 利用了预设字体大小能容纳的行数，测量字符串是否能容纳在TextView中。
 * */

public class AutoResizeTextView extends AppCompatTextView {
  private boolean needsResize = false;
  private float originalTextSize;
  private float maxTextSize = 0F;
  /**
   * Sizes are pixel values, matching getTextSize and the COMPLEX_UNIT_PX setter.
   */
  private float minTextSize = 20F;
  private float textSizeStep = 2F;
  private float lineSpacingMultiplier = 1.0F;
  private float lineSpacingAdd = 0F;
  private boolean autoResizeEnabled = true;

  public AutoResizeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    originalTextSize = getTextSize();
  }

  /**
   * 设置文本的宽和高，获取后重新测量文本内容，如果超出高，则重新设置字体大小，大于最小字体小时，效果不理想
   * 此时直接获取整行文本，以...结尾显示。
   * */
  public void autoResize(int textWidth, int textHeight) {
    CharSequence text = getText();
    if (text == null || text.length() == 0) return;
    // A zero original size means no usable base to shrink from.
    if (textHeight <= 0 || textWidth <= 0 || originalTextSize == 0) return;

    TextPaint textPaint = getPaint();
    float textSize = textPaint.getTextSize();
    textSize = (maxTextSize > 0) ? Math.min(originalTextSize, maxTextSize) : originalTextSize;
    int tempTextHeight = measureTextHeight(text, textPaint, textWidth, textSize);
    while ((tempTextHeight > textHeight)
        && textSize > minTextSize) {
      // Clamping lands the last step exactly on minTextSize, which the equality test below depends
      // on. For example, from 25 the sizes go 23, 21, then 20.
      textSize = Math.max(textSize - textSizeStep, minTextSize);
      tempTextHeight = measureTextHeight(text, textPaint, textWidth, textSize);
    }

    // 自适应按照文本最小字体仍然大于textView高度时，省略文字（省略号方式处理）
    if (autoResizeEnabled && textSize == minTextSize && tempTextHeight > textHeight) {
      TextPaint textPaintTemp = new TextPaint(textPaint);
      textPaintTemp.setTextSize(textSize);
      StaticLayout staticLayout = new StaticLayout(text, textPaintTemp, textWidth, Layout.Alignment.ALIGN_NORMAL,
          lineSpacingMultiplier, lineSpacingAdd, false);
      if (staticLayout.getLineCount() > 0) {
        // The line at textHeight is cut off at the bottom, so the line before it is the last one
        // kept. A result of -1 means not even the first line fits, and the text is cleared.
        int lastLine = staticLayout.getLineForVertical(textHeight) - 1;
        if (lastLine < 0) {
          setText("");
        } else {
          int start = staticLayout.getLineStart(lastLine);
          int end = staticLayout.getLineEnd(lastLine);
          float lineWidth = staticLayout.getLineWidth(lastLine);
          float ellipseWidth = textPaintTemp.measureText("...");
          // Drops characters from the end of the kept line until the line plus "..." fits within
          // textWidth.
          while (textWidth < lineWidth + ellipseWidth) {
            lineWidth = textPaintTemp.measureText(text.subSequence(start, --end + 1).toString());
          }
          // setText fires onTextChanged, which sets needsResize and restores the original size.
          // The size and the cleared flag applied after this call override both.
          setText(text.subSequence(0, end) + "...");
        }
      }
    }
    // The super setter leaves originalTextSize alone, so the next resize starts from it again.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    // Goes through the override, so the stored spacing values stay in step with the view.
    setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);
    needsResize = false;
  }

  private int measureTextHeight(CharSequence text, TextPaint textPaint, int textWidth, float textSize) {
    TextPaint p = new TextPaint(textPaint);
    p.setTextSize(textSize);
    StaticLayout l = new StaticLayout(text, p, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
        lineSpacingAdd, true);
    return l.getHeight();
  }

  public void resetTextSize() {
    if (originalTextSize > 0) {
      super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
      maxTextSize = originalTextSize;
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (changed || needsResize) {
      // Compound padding includes drawables, so the limits are the area left for text alone.
      int widthLimit = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
      int heightLimit = bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop();
      autoResize(widthLimit, heightLimit);
    }
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (w != oldw || h != oldh) needsResize = true;
  }

  @Override
  protected void onTextChanged(final CharSequence text, final int start, final int before,
      final int after) {
    needsResize = true;
    // Restoring the original size also makes it the cap, so the next autoResize starts there.
    resetTextSize();
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    super.setLineSpacing(add, mult);
    lineSpacingMultiplier = mult;
    lineSpacingAdd = add;
  }

  @Override
  public void setTextSize(float size) {
    super.setTextSize(size);
    // getTextSize returns pixels, so originalTextSize is in pixels whatever unit the caller used.
    originalTextSize = getTextSize();
  }

  @Override
  public void setTextSize(int unit, float size) {
    super.setTextSize(unit, size);
    originalTextSize = getTextSize();
  }

}
