/*
 * Shows a post detail sheet over the live room when an event bus message carries a post, and
 * closes it on the landscape events or the back key. The dialog is built on first use and reused
 * after that. Its dismiss listener puts the window back into resize mode. The view fields are
 * bound in bindView, so coordinatorLayout must be bound before the first post event.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;

public class SocialPostDelegate extends BasePresenter {

  @BindView(R.id.coordinator_dialog)
  CoordinatorLayout coordinatorLayout;
  @BindView(R.id.video_view_main)
  View videoViewMain;

  /**
   * Null until the first post event builds it, so every method checks it before use.
   */
  private SocialPostDetailDialog dialog;
  public interface SocialPostCallback {}  
  public SocialPostDelegate(BaseActivity activity) {
    super(activity);
  }

  private void applySoftInputMode(int softInputMode) {
    // Each call also ORs in the always-hidden keyboard state, so every mode change keeps the
    // keyboard closed when the window gains focus.
    getActivity().getWindow().setSoftInputMode(softInputMode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  @Override
  public void bindView(View rootView) {
    super.bindView(rootView);
    applySoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  @Override
  public void onEventBusMainThread(EventWrapper wrapper) {
    // Events that arrive while the activity is not active are dropped.
    if (wrapper == null || !isActivityActive()) {
      return;
    }
    int event = wrapper.getEventCode();
    // 28705: open a social post; 8195 / 8207: switch to landscape
    if (event == 28705) {
      if (wrapper.getData() instanceof SocialPostEntity) {
        SocialPostEntity entity = (SocialPostEntity) wrapper.getData();
        if (entity == null || TextUtils.isEmpty(entity.id)) {
          return;
        }
        String postId = entity.id;
        // In landscape a post event does nothing, and no dialog is built.
        if (!isLandscape() && !TextUtils.isEmpty(postId)) {
          if (dialog == null) {
            dialog = new SocialPostDetailDialog(getActivity(), coordinatorLayout);
            dialog.setOnDismissListener(new SocialPostDismissListener(this));
          }
          // The sheet is given the full screen height.
          int sheetHeight = ScreenUtils.getScreenHeight(getActivity());
          // Set to adjust-nothing before show, so the keyboard does not resize the layout under
          // the sheet; the dismiss listener sets resize mode again.
          applySoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
          dialog.show(sheetHeight, postId, entity);
        }
      }
    } else if (event == 8195 || event == 8207) {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    }
  }

  public void hidePostDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (dialog != null && dialog.isShowing()) {
        // While the dialog shows, back goes to the dialog and is consumed; otherwise false lets
        // the activity handle it.
        dialog.handleBack();
        return true;
      }
    }
    return false;
  }
}
