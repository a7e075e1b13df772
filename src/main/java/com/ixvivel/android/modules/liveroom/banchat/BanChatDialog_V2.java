/*
 * Dialog pinned to the screen bottom that shows ban-related pages in a tabbed pager. It reads the
 * host's user ID from its arguments and always builds the blocked-list page. When the viewer is
 * the host, or the tag is TAG_HOST, it adds a manager page in front. Hosts see the tab row, while
 * others see a plain title instead. onStart sizes the window to full screen width and 396 dp tall.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.common.utils.ScreenUtils;

import app.util.common.AppUtils;
import ui.adapter.FragmentTabAdapter;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class BanChatDialog_V2 extends DialogFragment {
  @BindView(R.id.tab_layout) TabLayout         tabLayout;
  @BindView(R.id.viewpager) CustomViewPager    viewpager;
  @BindView(R.id.block_list_title_text) View blockListTitleText;
  /**
   * Stays 0 when no arguments are given, since getInt on a missing key returns 0.
   */
  private int       hostUserId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.nn_liveroom_banchat_dialog, null);
    // Binds the fields through BanChatDialog_V2_ViewBinding. They must be bound before the pager
    // and tabs are configured below.
    ButterKnife.bind(this, root);

    Bundle bundle = getArguments();
    if (bundle != null) {
      hostUserId = bundle.getInt("HOST_USER_ID");
    }

    getContext();
    // requestWindowFeature must come before the dialog's content is set, and onCreateView runs
    // before that point.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

    int hostUserId = this.hostUserId;
    // 黑名单fragment
    BanChatListFragment blackListFragment = new BanChatListFragment();
    Bundle pageInfoBundle2 = new Bundle();
    // Per the comments here, PAGE_TYPE 2 is the blocked-list page and 3 is the manager page, both
    // read by BanChatListFragment.
    pageInfoBundle2.putInt("PAGE_TYPE", 2);
    pageInfoBundle2.putInt("HOST_USER_ID", hostUserId);
    blackListFragment.setArguments(pageInfoBundle2);

    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();

    // BanChatDelegate shows this dialog with tag TAG_MANAGER, so on that path only the ID
    // comparison can make the viewer a host.
    boolean isHost = "TAG_HOST".equals(getTag()) || hostUserId == UserSession.getUserId();

    // 管理员列表
    if (isHost) {
      int hostUserId1 = this.hostUserId;
      BanChatListFragment addAdminFragment = new BanChatListFragment();
      Bundle pageInfoBundle = new Bundle();
      pageInfoBundle.putInt("PAGE_TYPE", 3);
      pageInfoBundle.putInt("HOST_USER_ID", hostUserId1);
      addAdminFragment.setArguments(pageInfoBundle);
      String addAdminStr = getString(R.string.cmm_manager);

      // Added before the blocked list, so a host gets the manager page at index 0 and the blocked
      // list at index 1. Others get only the blocked list.
      titleList.add(addAdminStr);
      fragmentList.add(addAdminFragment);
    }

    String blockListStr = getString(R.string.liveroom_blocked_list);
    titleList.add(blockListStr);
    fragmentList.add(blackListFragment);


    // The limit equals the page count (2 for a host, 1 otherwise), so every page stays alive.
    viewpager.setOffscreenPageLimit(titleList.size());
    viewpager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), titleList, fragmentList));
    tabLayout.setupWithViewPager(viewpager);
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    // INVISIBLE rather than GONE keeps the space of whichever of the two views is hidden.
    tabLayout.setVisibility(isHost? View.VISIBLE : View.INVISIBLE);
    blockListTitleText.setVisibility(!isHost? View.VISIBLE : View.INVISIBLE);

    return root;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Sizing happens here because the dialog window exists by onStart. Both the dialog and its
    // window are checked for null.
    Dialog dialog = this.getDialog();
    if (dialog != null) {
      Window dialogWindow = dialog.getWindow();
      if (dialogWindow != null) {
          // set background and get window lp
          WindowManager.LayoutParams lp =
                  AppUtils.setBackgroundAndGetAttributes(0, dialogWindow);
          lp.width = ScreenUtils.getScreenWidth(getContext());
          lp.height = ScreenUtils.dpToPx(getContext(), 396.0F);
          lp.gravity = Gravity.BOTTOM;

          // commit
          dialogWindow.setAttributes(lp);
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
