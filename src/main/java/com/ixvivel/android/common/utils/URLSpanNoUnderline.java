/*
 * Link span that keeps URLSpan's colour and click handling but draws no underline.
 */
package com.ixvivel.android.common.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class URLSpanNoUnderline extends URLSpan {

  public URLSpanNoUnderline(String url) {
    super(url);
  }

  @Override public void onClick(View widget) {
    // Opening the link can throw, e.g. when no app handles the URL; the stack trace is printed
    // rather than crashing.
    try {
      super.onClick(widget);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void updateDrawState(TextPaint tp) {
    // Must follow the super call, which turns the underline on.
    super.updateDrawState(tp);
    tp.setUnderlineText(false);
  }


  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Write the URL so that the Parcel constructor can read it back.
    super.writeToParcel(dest, flags);
  }

  protected URLSpanNoUnderline(Parcel in) {
    super(in);
  }

  /**
   * Restores the subclass, not a plain URLSpan, when unparcelled.
   */
  public static final Parcelable.Creator<URLSpanNoUnderline> CREATOR = new Parcelable.Creator<URLSpanNoUnderline>() {
    @Override public URLSpanNoUnderline createFromParcel(Parcel source) {
      return new URLSpanNoUnderline(source);
    }

    @Override public URLSpanNoUnderline[] newArray(int size) {
      return new URLSpanNoUnderline[size];
    }
  };
}
