/*
 * Connects a NonoPlayerControllerView to the child views inside a source view. The constructor
 * looks up each required view by id, stores it in the target's fields, and sends clicks on the
 * full-screen button to the target's onClick. unbind undoes this once by nulling the fields and
 * removing the click listener. A second call to unbind throws IllegalStateException.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class NonoPlayerControllerView_ViewBinding implements Unbinder {
  private NonoPlayerControllerView target;

  /**
   * Kept here so unbind can still reach the button and remove its click listener after the
   * target's field has been nulled.
   */
  private View fullScreenBtnView;

  public NonoPlayerControllerView_ViewBinding(final NonoPlayerControllerView target, View source) {
    this.target = target;

    View view;
    // The description text goes into the exception message if the id is missing, naming the field
    // and method that needed the view.
    view = Utils.findRequiredView(source, R.id.full_screen_btn, "field 'mFullScreenBtn' and method 'onClick'");
    target.mFullScreenBtn = Utils.castView(view, R.id.full_screen_btn, "field 'mFullScreenBtn'", ImageView.class);
    fullScreenBtnView = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession before
    // they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPlayTimeText = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTimeText'", TextView.class);
    target.mTotalTimeText = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTimeText'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mCacheProgressBar = Utils.findRequiredViewAsType(source, R.id.video_cache_progress, "field 'mCacheProgressBar'", ProgressBar.class);
    // No cast is made here, because findRequiredView already returns a plain View.
    target.mControllerBar = Utils.findRequiredView(source, R.id.controller_bar, "field 'mControllerBar'");
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'loadingProgress'", ImageView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    NonoPlayerControllerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the check above instead
    // of running again.
    this.target = null;

    target.mFullScreenBtn = null;
    target.mPlayTimeText = null;
    target.mTotalTimeText = null;
    target.mSeekBar = null;
    target.mCacheProgressBar = null;
    target.mControllerBar = null;
    target.loadingProgress = null;
    target.imgCover = null;

    fullScreenBtnView.setOnClickListener(null);
    fullScreenBtnView = null;
  }
}
