/*
 * Shows moments for one tag passed in the EXTRA_TAG extra: a hot page and a newest page, each a
 * TagMomentFragment, sit in a pager with fixed tabs and share the activity's swipe refresh layout.
 * A floating join button slides away when a fragment posts a positive scroll offset and slides
 * back on any other offset. A start-recording response, arriving as sticky event 40978, is checked
 * against device limits and kept as a pending intent, and a camera and microphone permission
 * request follows. The grant callback launches the intent once enough storage is free.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.MySwipeRefreshLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.modules.livehall.behavior.NestedScrollInfo;
import com.ixvivel.android.modules.video.momentdetail.Moment;
import com.ixvivel.android.modules.video.record.MomentRecordActivity;
import com.ixvivel.android.protocols.entity.StartMomentEntity;

import app.log.Logger;
import ui.adapter.FragmentTabAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TagMomentsActivity extends BasePermissionActivity {

  @BindView(R.id.tab_layout)
  TabLayout tabLayout;
  @BindView(R.id.viewpager)
  TagViewPager viewpager;
  @BindView(R.id.swipeRefreshLayout)
  MySwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.appbar)
  AppBarLayout appBarLayout;
  @BindView(R.id.img_join)
  ImageView imgJoin;
  @BindView(R.id.scroll_coordinatorLayout)
  CoordinatorLayout scrollCoordinatorLayout;
  @BindView(R.id.nn_title_bar)
  TitleBar mTitleBar;

  /**
   * Hot page first, then newest, in the same order as the tab titles.
   */
  List<Fragment> fragments;

  /**
   * Built when a start response passes the checks, and started only from the permission grant
   * callback.
   */
  private volatile Intent pendingIntent;
  /**
   * Target state of the join button, so each change of scroll direction starts just one animation.
   */
  private boolean joinVisible = true;
  private Moment.Tag tag;

  /**
   * Slides the join button down by its own height over 300 ms and hides it when the slide ends; a
   * cancelled hide starts a show instead.
   */
  private void hideJoinButton() {
    ViewPropertyAnimator animator = imgJoin.animate()
        .translationY(imgJoin.getHeight())
        .setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator())
        .setDuration(300L);
    animator.setListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (imgJoin != null) {
          imgJoin.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        showJoinButton();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    animator.start();
  }

  /**
   * Makes the button visible as the slide back to its resting position starts, so it is drawn
   * while it returns; a cancelled show starts a hide.
   */
  private void showJoinButton() {
    ViewPropertyAnimator animator = imgJoin.animate()
        .translationY(0.0f)
        .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
        .setDuration(300L);
    animator.setListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (imgJoin != null) {
          imgJoin.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {

      }

      @Override
      public void onAnimationCancel(Animator animation) {
        hideJoinButton();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    animator.start();
  }

  @Override
  public int getLayoutId() {
    return R.layout.nn_tag_moments_activity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // tag is used right away, so the activity must be started with EXTRA_TAG set, as
    // startTagMoments does.
    tag = getIntent().getParcelableExtra("EXTRA_TAG");

    new TagBannerDelegate(this, tag.name).bindView(this.contentView);

    fragments = new ArrayList<>();
    List<String> tabTitles = new ArrayList<>();
    String tagName1 = tag.name;
    TagMomentFragment fragment1 = new TagMomentFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("ARG_KEY_PAGE_TYPE", 1);
    bundle.putString("ARG_KEY_TAG_KEY", tagName1);
    fragment1.setArguments(bundle);
    // Each fragment gets the shared swipe layout before it is attached, since its result handlers
    // read that layout.
    fragment1.setRefreshLayout(swipeRefreshLayout);

    String tagName2 = tag.name;
    TagMomentFragment fragment2 = new TagMomentFragment();
    Bundle bundle2 = new Bundle();
    bundle2.putInt("ARG_KEY_PAGE_TYPE", 2);
    bundle2.putString("ARG_KEY_TAG_KEY", tagName2);
    fragment2.setArguments(bundle2);
    fragment2.setRefreshLayout(swipeRefreshLayout);

    fragments.add(fragment1);
    fragments.add(fragment2);
    tabTitles.add(getStringById(R.string.cmm_hot));
    tabTitles.add(getStringById(R.string.cmm_new));

    // Keeping both pages alive lets each one hold its loaded list while the other tab is shown.
    viewpager.setOffscreenPageLimit(2);
    viewpager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, fragments));
    tabLayout.setupWithViewPager(viewpager);
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    // Finger swipes no longer change the page, so only the tabs switch between hot and newest.
    viewpager.setSwipeEnabled(false);
    viewpager.addOnPageChangeListener(new TagMomentsPageListener(this));
    mTitleBar.setTitle(getResources().getString(R.string.moment_tag_pattern, tag.locales));
    appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    swipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dpToPx(context, 82.0f));
    swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
    imgJoin.setOnClickListener(new TagMomentsClickListener(this));
  }


  @Override
  public void onCameraMicrophonePermissionDenied() {
    showLongToast(getString(R.string.moment_permission_denied));
  }

  /**
   * Recording needs mounted external storage with at least 50 MB free; otherwise the device is
   * reported as unsupported and the pending intent is not started.
   */
  @Override
  public void onCameraMicrophonePermissionGranted() {
    // check for the free size of the storage
    boolean nonSdCard = false;
    String state = Environment.getExternalStorageState();

    if (state.equals(Environment.MEDIA_MOUNTED)) {
      File sdcardDir = Environment.getExternalStorageDirectory();
      StatFs sf = new StatFs(sdcardDir.getPath());
      long blockSize = sf.getBlockSize();
      long availCount = sf.getAvailableBlocks();
      // Free space in megabytes: for example, 12,800 free blocks of 4,096 bytes make 52,428,800
      // bytes, which is 50 MB and just passes.
      long avail = availCount * blockSize / 1024 / 1024;

      Logger.error("sd free size=" + avail);
      if (avail >= 50) {
        nonSdCard = true;
      }
    }
    if (!nonSdCard) {
      showShortToast(getStringById(R.string.moment_device_nonsupport));
      return;
    }
    if (pendingIntent != null) {
      startActivity(pendingIntent);
    }
  }

  /**
   * Opens the screen for a tag; a null context or a null tag does nothing.
   */
  public static void startTagMoments(Context context, Moment.Tag tag) {
    if (context == null || tag == null) {
      return;
    }
    Intent intent = new Intent(context, TagMomentsActivity.class);
    intent.putExtra("EXTRA_TAG", tag);
    context.startActivity(intent);
  }

  @Override
  protected void onStickyEvent(EventWrapper event) {
    if (event == null) {
      return;
    }
    int eventCode = event.getEventCode();
    // A start response builds the pending intent only when recording parameters exist, the
    // activity is active, the device meets the minimum memory and CPU frequency, and available is
    // 1.
    if (eventCode == 40978) {
      StartMomentEntity moment = (StartMomentEntity) event.getData();
      if (moment != null && moment.stream_params_v2 != null && isActivityActive()) {
        BaseActivity activity = getCurrentActivity();
        StartMomentEntity.RecordParamsBean paramsBean = moment.stream_params_v2;
        if (DevicePerformance.isAcceptable(activity, paramsBean.device_min_memory, paramsBean.device_min_cpu_freq)
            && moment.stream_params_v2.available == 1) {
          pendingIntent = MomentRecordActivity.createIntent(this, moment, null, tag.name);
          requestCameraMicrophonePermission();
        } else {
          showShortToast(getStringById(R.string.moment_device_nonsupport));
        }
      }
    } else if (eventCode == 40979) {
      // For a failed start, code 1000 shows the banned message, code 1 the unsupported-device
      // message, and anything else, including a null entity, the generic failure.
      FailEntity failEntity = (FailEntity) event.getData();
      if (failEntity != null && failEntity.code == 1000) {
        showFailToast(failEntity, getStringById(R.string.cmm_user_has_been_banned));
      } else if (failEntity != null && failEntity.code == 1) {
        showShortToast(getStringById(R.string.moment_device_nonsupport));
      } else {
        showFailToast(failEntity, getStringById(R.string.moment_fail_to_short_video));
      }
    } else if (eventCode == 40984) {
      // Scroll deltas come from either fragment; a positive offset hides the join button, zero or
      // a negative offset shows it, and joinVisible stops repeated animations.
      NestedScrollInfo scrollInfo = (NestedScrollInfo) event.getData();
      if (scrollInfo == null) {
        return;
      }
      if (scrollInfo.offset > 0.0f) {
        if (joinVisible) {
          joinVisible = false;
          hideJoinButton();
        }
      } else {
        if (!joinVisible) {
          joinVisible = true;
          showJoinButton();
        }
      }
    }
  }
}
