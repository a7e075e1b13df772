/*
 * A bottom sheet where the host picks one gift for a lucky draw. The choices are the effect gifts
 * for the current user's country that cost less than the value given in the arguments.
 * onCreateView filters that list, preselects its first entry and shows every gift in a single
 * four-column grid, which is the only page of a view pager. Taps on grid cells go through
 * GiftSelectListener to setSelectedGift, which keeps the adapter's highlight in step with
 * selectedGift. The submit button hands that gift to the LDStartDialogV2 given through
 * setStartDialog and then closes the sheet.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.giftres.HostFaceGiftManager;
import com.ixvivel.android.modules.liveroom.giftsend.GiftItem;
import com.ixvivel.android.modules.liveroom.giftsend.GiftSendAdapter;

import app.session.UserSession;
import app.util.common.AppUtils;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LDGiftDialog extends DialogFragment {

  @BindView(R.id.tv_submit)
  TextView btnSubmit;

  GiftSendAdapter gridAdapter;
  private ViewPagerAdapter pagerAdapter;
  /**
   * The price ceiling, read from SELECT_GIFT_VALUE. Without arguments it stays 0, and then no gift
   * with a non-negative price passes the strict check.
   */
  private int selectedGiftValue =0;
  GiftItem selectedGift;

  private CustomViewPager viewPager;

  /**
   * The grid adapter and the click listener share this list, and the listener indexes it by
   * adapter position.
   */
  private List<GiftItem> gifts = new ArrayList<>();

  private int columnWidth;
  private int itemSize;

  LDStartDialogV2 startDialog;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.nn_luckydraw_gift_select_dialog, null);
    ButterKnife.bind(this, view);
    Bundle bundle = getArguments();
    if (bundle != null) {
      selectedGiftValue = bundle.getInt("SELECT_GIFT_VALUE");
    }

    viewPager = (CustomViewPager) view.findViewById(R.id.gift_viewpager);
    TextView tv = (TextView) view.findViewById(R.id.tv_gift_value);
    tv.setText(String.valueOf(selectedGiftValue));

    List<GiftItem> tempGifts = new ArrayList<>();
    // With no logged-in user, an empty country string is passed to the gift lookup.
    String countryStr = "";
    UserEntity user = UserSession.getCurrentUser();
    if (user != null) {
      countryStr = user.country;
    }
    List<GiftResEntity> list = HostFaceGiftManager.getInstance().getEffectGifts(countryStr);
    if (list.size() > 0) {
      for (GiftResEntity entity : list) {
        // SVGA gifts whose resource is not present on the device are skipped.
        if (entity.isSvgaGift() && !entity.isValidSVGAResExist((Context)getActivity())) {
          // 非法的svga类型的礼物
          continue;
        }
        GiftItem item = GiftItem.fromEntity(entity);
        // The comparison is strict: with a ceiling of 100, a gift priced 99 is kept and one priced
        // 100 is not. contains drops duplicates according to GiftItem equality.
        if (item != null && !tempGifts.contains(item) && item.price < selectedGiftValue) {
          tempGifts.add(item);
        }
      }
    }

    // The first gift is selected by default. If nothing passed the filter, selectedGift stays null
    // and submit only dismisses.
    if (tempGifts.size() > 0) {
      selectedGift = tempGifts.get(0);
    }

    gifts.clear();
    gifts.addAll(tempGifts);

    int width = ScreenUtils.getScreenWidth((Context) getActivity());
    // For example, a 1080-pixel-wide screen gives square cells of 270 pixels and a pager 675
    // pixels tall, which shows two and a half rows.
    columnWidth = width / 4;
    itemSize = columnWidth;
    ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
    lp.height = (int) (itemSize * 2.5);
    viewPager.setLayoutParams(lp);
    // viewpager
    List<View> pageViews = new ArrayList<>();
    GiftSendAdapter adapter =
        new GiftSendAdapter((Context) getActivity(), columnWidth, itemSize, false, false);
    this.gridAdapter = adapter;
    adapter.setData(gifts);
    adapter.setSelectedItem(selectedGift);
    adapter.setVisible(false);
    adapter.setOnItemClickListener(new GiftSelectListener());

    RecyclerView recyclerView = new RecyclerView(getActivity());
    GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
    recyclerView.setLayoutManager(manager);
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    recyclerView.setAdapter(gridAdapter);

    // Only this one page is ever added, so all gifts scroll inside one grid.
    pageViews.add(recyclerView);

    ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
    this.pagerAdapter = pagerAdapter;
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      private int lastPage = 0;

      @Override
      public void onPageSelected(int position) {
        lastPage = position;
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    // The callback runs only when both a gift and a start dialog are set; the sheet closes in
    // every case.
    btnSubmit.setOnClickListener(v -> {
      if (selectedGift != null && startDialog != null) {
        startDialog.onGiftSelected(LDGiftDialog.this.selectedGift);
      }
      dismissAllowingStateLoss();
    });

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // 设置宽度为屏宽、靠近屏幕底部。
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        WindowManager.LayoutParams wlp =
            AppUtils.setBackgroundAndGetAttributes(Color.TRANSPARENT, window);
        wlp.width = ScreenUtils.getScreenWidth(getContext());
        // Unlike the other draw dialogs, this one wraps its content height and sets no dim.
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
      }
    }
  }

  public void setStartDialog(LDStartDialogV2 dialog) {
    this.startDialog = dialog;
  }

  private class GiftSelectListener implements BaseRecyclerAdapter.OnItemClickListener {

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
      // A position outside the list is caught and printed, so a bad tap does not crash the dialog.
      try {
        setSelectedGift(gifts.get(position));
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  private void setSelectedGift(GiftItem item) {
    // Null items and repeat taps on the current gift are ignored, so the adapter hears only about
    // real changes.
    if (item != null && !item.equals(selectedGift)) {
      selectedGift = item;
      if (gridAdapter != null) {
        gridAdapter.setSelectedItem(selectedGift);
      }
    }
  }

}
