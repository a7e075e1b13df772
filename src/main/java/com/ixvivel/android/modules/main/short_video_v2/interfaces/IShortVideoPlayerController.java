/*
 * Base FrameLayout for player control overlays: subclasses receive playback state through
 * updateState and report buffering, errors, completion, start, seeks and retries to the
 * PlayerActionListener that the host sets.
 */
package com.ixvivel.android.modules.main.short_video_v2.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class IShortVideoPlayerController extends FrameLayout {
  /**
   * Stays null until setPlayerActionListener is called, and it can be replaced or cleared by
   * calling it again.
   */
  protected PlayerActionListener listener;

  public IShortVideoPlayerController(Context context) {
    super(context);
  }

  public IShortVideoPlayerController(Context context, AttributeSet paramAttr) { super(context, paramAttr); }

  public void setPlayerActionListener(PlayerActionListener paramBlock) {
    this.listener = paramBlock;
  }

  public interface PlayerActionListener {
    void onBuffering();
    void onError();
    void onPlayComplete();
    void onPlayStart();
    void onSeek(long l);
    void onRetry();
  }

  public abstract void updateState(int state, boolean fromGift);
}
