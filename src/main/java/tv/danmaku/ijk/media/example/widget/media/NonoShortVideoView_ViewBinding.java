/*
 * Fills the four view fields of a NonoShortVideoView by id and type from the given source view,
 * and fails if any view is missing or of another class. unbind nulls those fields and the stored
 * target, and throws if it is called twice.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

public class NonoShortVideoView_ViewBinding implements Unbinder {
  private NonoShortVideoView target;

  public NonoShortVideoView_ViewBinding(NonoShortVideoView target, View source) {
    this.target = target;

    // The expected class is checked here, so a layout with a different view under this id fails at
    // binding rather than at first use.
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_player_view_container, "field 'mVideoContainer'", RelativeLayout.class);
    target.mNonoPlayerControllerView = Utils.findRequiredViewAsType(source, R.id.videoControllerView, "field 'mNonoPlayerControllerView'", NonoPlayerControllerView.class);
    target.mVideoPlayButton = Utils.findRequiredViewAsType(source, R.id.iv_video_play_btn, "field 'mVideoPlayButton'", ImageView.class);
    target.imgPause = Utils.findRequiredViewAsType(source, R.id.img_pause, "field 'imgPause'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    NonoShortVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoContainer = null;
    target.mNonoPlayerControllerView = null;
    target.mVideoPlayButton = null;
    target.imgPause = null;
  }
}
