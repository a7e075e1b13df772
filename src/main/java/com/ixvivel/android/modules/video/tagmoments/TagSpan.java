/*
 * Link span for a moment tag: its URL is the tag name, it draws without an underline in the given
 * color, and a click opens TagMomentsActivity for that tag and logs a tclick event under
 * videopage.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.ixvivel.android.modules.video.momentdetail.Moment;

import app.analytics.AppLogger;

public class TagSpan extends URLSpan {

  private int color = 0;
  private boolean needColor = false;
  private Moment.Tag tag;

  /**
   * Stores the color and sets needColor; a span rebuilt from a parcel keeps neither the color nor
   * the tag, and draws with the default link color.
   */
  public TagSpan(int c, Moment.Tag tag) {
    super(tag.name);
    color = c;
    needColor = true;
    this.tag = tag;
  }

  @Override
  public void onClick(View widget) {
    TagMomentsActivity.startTagMoments(widget.getContext(), tag);
    AppLogger.logEvent6(widget.getContext(), "videopage", "tclick", tag.name, null);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    ds.setUnderlineText(false);
    if (needColor) {
      ds.setColor(color);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  protected TagSpan(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<TagSpan> CREATOR = new Parcelable.Creator<TagSpan>() {
    @Override
    public TagSpan createFromParcel(Parcel source) {
      return new TagSpan(source);
    }

    @Override
    public TagSpan[] newArray(int size) {
      return new TagSpan[size];
    }
  };
}
