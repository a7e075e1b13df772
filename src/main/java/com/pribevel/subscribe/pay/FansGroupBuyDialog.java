/*
 * Presents the fan-group purchase sheet for one host: it requests the host's page info, builds one
 * tab page per described level, and drives a bottom bar that offers joining, renewing or
 * cancelling for the selected level. Control starts in onViewCreated, which reads hostId, sends
 * the page request with a PageInfoLoadCallback and shows the loading layout. buildPageInfos,
 * setupTabs, refreshBottomLayout, showReloadedPage and showErrorLayout then render from the shared
 * pageInfoEntity, dataReady and selectedIndex fields. A purchase first creates a server order
 * through SubscribeProtocol and only then starts Google billing in SubscribePayModule, while
 * event-bus codes close, reload or finish the dialog.
 */
package com.pribevel.subscribe.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.common.BaseCommonDialogFragment;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.VerticalImageSpan;
import com.pribevel.subscribe.SubscribeProtocol;
import com.pribevel.subscribe.pay.entity.FansGroupPageInfo;
import com.pribevel.subscribe.pay.entity.FansGroupPageInfoListEntity;
import com.pribevel.subscribe.pay.entity.GoogleSubOrderEntity;

import app.util.CommonUtils;
import app.util.common.AppUtils;
import ui.adapter.FragmentTabAdapter;
import app.util.text.span.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansGroupBuyDialog extends BaseCommonDialogFragment implements View.OnClickListener {
    /**
     * Tab titles in the same order as fragments; setupTabs adds to both in one step, so index i of
     * each list refers to the same tab.
     */
    ArrayList<String> tabTitles;
    /**
     * Host whose fan group is shown; stays 0 until onViewCreated reads it from the arguments, and
     * is sent as a string in every protocol request.
     */
    int hostId = 0;
    /**
     * Zero-based position of the selected tab, read as level selectedIndex + 1, so position 0
     * means level 1.
     */
    int selectedIndex = 0;
    /**
     * Gate for showReloadedPage: while false, that method leaves the current loading or error
     * layout untouched.
     */
    boolean dataReady;
    TabLayout tabLayout;

    private ImageView infoButton;
    private FrameLayout bottomLayout;
    private TextView priceText;
    private RelativeLayout joinNowLayout;
    private TextView joinAlreadyText;
    private RelativeLayout alreadyLayout;
    private TextView tabTitleText;
    private TextView nextSubscribeTimeText;
    private ImageView backButton;

    CustomViewPager viewPager;
    /**
     * Pages added by setupTabs, one per description with a level of at least 1.
     */
    List<Fragment> fragments = new ArrayList<>();
    View contentLayout;
    View loadingLayout;
    View errorLayout;
    /**
     * Also used by FansGroupSubscribeCallback and SubscribeCancelListener, which reach it through
     * this dialog to send cancel and reload requests.
     */
    SubscribeProtocol protocol = new SubscribeProtocol();
    /**
     * Latest page-info response; null before any response is stored, and every method here that
     * reads it returns early, returns null or yields an empty list while it is null.
     */
    FansGroupPageInfoListEntity pageInfoEntity;
    /**
     * Activity captured in onViewCreated and used by getDialogHeight to measure the screen height.
     */
    private Context activity2;

    @Override
    public int getLayoutResId() {
        // The layout choice follows isLandscape, which is whatever CommonService.isGameLiveRoomLandscape
        // reports, not the device orientation.
        if(isLandscape()) {
            return R.layout.nn_fans_group_buy_landscape_dialog;
        }
        return R.layout.nn_fans_group_buy_dialog;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getAnimator() {
        // Inside a live-room activity the plain dialog animation is used; anywhere else, or when
        // CommonService cannot be resolved, the right-to-left style without alpha is returned.
        CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
        if (commonService != null && commonService.isLiveRoomActivity(getHostActivity())) {
            return R.style.dialogAnim;
        }
        super.getAnimator();
        return R.style.dialogR2LAnimWithoutAlpha;
    }

    @Override
    public int getDialogHeight() {
        return ScreenUtils.getScreenHeight(activity2);
    }

    @Override
    public void dismiss() {
        // Routed to dismissAllowingStateLoss so that closing from a click or an event does not
        // throw once the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_info) {
            if(getFragmentManager() != null) {
                FansGroupDescDialog.show(getFragmentManager());
            }

        } else if(id == R.id.iv_back) {
            dismiss();
        } else if(id == R.id.layout_join_now) {
            // Join now needs both a pay module and a pay entry for the selected level, otherwise
            // the click does nothing; without billing support only a toast is shown.
            SubscribePayModule payModule = getPayModule();
            if(payModule != null && getSelectedPayInfo() != null) {
                if (payModule.isBillingSupported()) {
                    startGooglePurchase();
                } else {
                    showToast(resolveString(R.string.topup_google_nonsupport));
                }
            }
        }
    }

    void startGooglePurchase() {
        final SubscribePayModule payModule = getPayModule();
        if (getSelectedPayInfo() == null || payModule == null) {
            return;
        }
        FansGroupPageInfoListEntity.PayInfo payInfo = getSelectedPayInfo();
        // The server order is created first, sending the host, the selected level and the module's
        // current SKUs and purchases JSON; billing starts only from onOrderCreated, using the
        // product, order and linked product ids the server returned.
        protocol.createGoogleSubOrder(String.valueOf(hostId), String.valueOf(payInfo.level),
                payModule.getSubscribedSkus(), payModule.getPurchasesJson(),
                new SubscribeProtocol.OrderListener() {
            @Override
            public void onOrderCreated(GoogleSubOrderEntity orderObj) {
                // The reply can arrive after the view is gone, so it is checked first, and billing
                // support is checked again at reply time before subscribe is called.
                if (orderObj != null && isViewReady()) {
                    if (payModule.isBillingSupported()) {
                        payModule.subscribe(String.valueOf(hostId),
                                orderObj.product_id, orderObj.order_id, orderObj.link_product_id);
                    } else {
                        showToast(resolveString(R.string.topup_google_nonsupport));
                    }
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                // A failure only toasts the server message, and only while the view is still
                // ready.
                if(isViewReady()) {
                    showToast(fail.message);
                }
            }
        });
    }

    FansGroupPageInfoListEntity.PayInfo getSelectedPayInfo() {
        if(pageInfoEntity == null) {
            return null;
        }
        List<FansGroupPageInfoListEntity.PayInfo> list = pageInfoEntity.pay_info;
        if(list == null) {
            return null;
        }

        // Returns the first pay entry whose level equals selectedIndex + 1, so tab position 2
        // picks level 3; null when no entry matches.
        for(FansGroupPageInfoListEntity.PayInfo info : list) {
            if(info.level == selectedIndex + 1) {
                return info;
            }
        }
        return null;
    }

    SubscribePayModule getPayModule() {
        // Looks up the module registered under this class name in the host activity's registry;
        // every caller skips the purchase when the result is null.
        return (SubscribePayModule) getHostActivity().getModuleRegistry().getPage(
                SubscribePayModule.class.getName());
    }

    boolean isLandscape() {
        // False whenever CommonService cannot be resolved; otherwise the live-room landscape state
        // decides, and both the layout choice and the window sizing in onStart follow it.
        CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
        if(commonService != null) {
            return commonService.isGameLiveRoomLandscape(getHostActivity());
        }
        return false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if(eventWrapper == null) {
            return;
        }
        // Event codes are matched as raw numbers; 8195, 8207 and 45316 all close the dialog at
        // once.
        switch (eventWrapper.getEventCode()) {
            case 8195:
            case 8207:
            case 45316:
                dismissAllowingStateLoss();
                break;
            // posted after a successful Google subscription
            case 53267:
                // After dismissing, the congratulation dialog is added to the host activity's
                // fragment manager rather than to this dialog's.
                if(isViewReady()) {
                    dismiss();
                    if(getFragmentManager() != null) {
                        CongratulationDialog.show(getHostActivity().getSupportFragmentManager());
                    }
                }
                break;
            case 8329:
                // Re-requests page info for the same host with the reload callback while the view
                // exists, the same request FansGroupSubscribeCallback sends after a cancel
                // succeeds.
                if(isViewReady()) {
                    protocol.requestPageInfo(String.valueOf(hostId),
                            new PageInfoReloadCallback(this));
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal; onViewCreated posts 8353 when the dialog opens.
        AppUtils.postEvent(8354, EventBus.getDefault());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window == null) {
            return;
        }
        // Only the landscape case changes the window: it sets immersive full-screen system UI
        // flags, then sets a 0.5 dim and pins a 375dp-wide, full-height, end-aligned window with a
        // transparent background.
        if(isLandscape()) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            int sdkInt = Build.VERSION.SDK_INT;
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            WindowManager.LayoutParams windowAttributes = window.getAttributes();
            windowAttributes.dimAmount = getDimAmount();
            windowAttributes.width = ScreenUtils.dpToPx(getContext(), 375);
            windowAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            windowAttributes.gravity = Gravity.END;
            window.setAttributes(windowAttributes);
            window.setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity2 = getActivity();
        setStyle(STYLE_NO_TITLE, 0);
        // Arguments must be set, as show() does with both keys; with none, getInt cannot be called
        // here.
        hostId = getArguments().getInt("hostId");
        int pageFrom = getArguments().getInt("pageFrom");
        View parentLayout = view.findViewById(R.id.layout_buy_dialog);

        infoButton = view.findViewById(R.id.iv_info);
        tabLayout = view.findViewById(R.id.tl_tabs);
        viewPager = view.findViewById(R.id.vp_content);
        contentLayout = view.findViewById(R.id.layout_content);
        loadingLayout = view.findViewById(R.id.layout_loading);
        errorLayout = view.findViewById(R.id.layout_error_data);
        bottomLayout = (FrameLayout) view.findViewById(R.id.fl_bottom_layout);
        priceText = view.findViewById(R.id.tv_price);
        joinNowLayout = view.findViewById(R.id.layout_join_now);
        joinAlreadyText = view.findViewById(R.id.tv_join_already);
        alreadyLayout = view.findViewById(R.id.rl_already_layout);
        tabTitleText = view.findViewById(R.id.tv_tab_title1);
        nextSubscribeTimeText = view.findViewById(R.id.tv_next_subcribe_time);
        backButton = view.findViewById(R.id.iv_back);
        infoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        joinNowLayout.setOnClickListener(this);
        // The page request is sent before the loading layout is shown, and the three state layouts
        // are switched only when all three are found in the inflated layout.
        protocol.requestPageInfo(String.valueOf(hostId), new PageInfoLoadCallback(this));
        if(contentLayout != null && errorLayout != null && loadingLayout != null) {
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        joinAlreadyText.setOnClickListener(new ClickForwarder(this));
        // Announces that the dialog has opened; onDismiss posts 8354 as its counterpart.
        AppUtils.postEvent(8353, EventBus.getDefault());
        return;
    }

    List<FansGroupPageInfo> buildPageInfos() {
        List<FansGroupPageInfo> list = new ArrayList<>();
        // A missing response or missing descriptions or pay_info list yields an empty list, which
        // gives setupTabs no tabs.
        if(pageInfoEntity == null || pageInfoEntity.descriptions == null || pageInfoEntity.pay_info == null) {
            return list;
        }
        // One page per description in server order, each sharing the same fans_group entity and
        // taking the pay entry of equal level. The inner loop never stops early, so with duplicate
        // levels the last pay entry wins, and a level with no entry leaves payInfo null.
        for(int i = 0; i < pageInfoEntity.descriptions.size(); i++) {
            FansGroupPageInfo pageInfo = new FansGroupPageInfo();
            pageInfo.entity = pageInfoEntity.fans_group;
            pageInfo.description = pageInfoEntity.descriptions.get(i);
            int level = pageInfo.description.level;
            for(FansGroupPageInfoListEntity.PayInfo payInfo:pageInfoEntity.pay_info) {
                if(payInfo.level == level) {
                    pageInfo.payInfo = payInfo;
                }
            }
            list.add(pageInfo);
        }
        return list;
    }

    void refreshBottomLayout() {
        if(!isViewReady() || pageInfoEntity == null) {
            return;
        }
        //fans_group_type是用户当前的粉丝团等级
        int currentLevel = 0;
        // Without a user_fans_group the current level stays 0, so every tab falls into the
        // join-now branch.
        if(pageInfoEntity.user_fans_group != null) {
            currentLevel = pageInfoEntity.user_fans_group.fans_group_type;
        }
        // Compares the selected level with the user's level. For example, with user level 2: tab 0
        // (level 1) hides the bar, tab 1 (level 2) shows the already-joined state, and tab 2
        // (level 3) shows the join price.
        if(selectedIndex+1 < currentLevel) {
            bottomLayout.setVisibility(View.GONE);
        } else if(selectedIndex+1 == currentLevel) {
            if(pageInfoEntity == null || pageInfoEntity.user_fans_group == null || pageInfoEntity.pay_info == null) {
                return;
            }
            bottomLayout.setVisibility(View.VISIBLE);
            joinNowLayout.setVisibility(View.GONE);
            alreadyLayout.setVisibility(View.VISIBLE);
            FansGroupPageInfoListEntity.Description description = null;
            if(pageInfoEntity != null && pageInfoEntity.descriptions != null) {
                for(FansGroupPageInfoListEntity.Description des : pageInfoEntity.descriptions) {
                    if(des.level == selectedIndex + 1) {
                        description = des;
                        break;
                    }
                }
            }
            // If no description has the selected level, the already-joined layout is shown but its
            // title, button and tip texts keep their previous values.
            if(description != null) {
                tabTitleText.setText(description.tab);

                int width = ScreenUtils.dpToPx(getHostActivity(), 18);
                Drawable leftDrawable;
                // auto_renew == 1 turns the button into a cancel action with the buy icon; any
                // other value makes it a renew button with the renew icon and the price text. Both
                // tips put the formatted effect_end into the string resource's placeholder.
                if(pageInfoEntity.user_fans_group.auto_renew == 1) {
                    leftDrawable = getResources().getDrawable(R.drawable.nn_fansgoup_buy_icon);
                    leftDrawable.setBounds(0, 0, width, width);
                    SpannableBuilder builder = new SpannableBuilder();
                    // The placeholder text "[/left]" is drawn as the 18dp icon span, followed by
                    // two spaces and the label.
                    builder.appendSpan("[/left]", new VerticalImageSpan(leftDrawable, 2));
                    builder.appendText("  ");
                    builder.appendText(resolveString(R.string.fansgroup_sucribe_cancel));
                    joinAlreadyText.setText(builder);
                    int padding = ScreenUtils.dpToPx(getHostActivity(), 8);
                    int vPadding = ScreenUtils.dpToPx(getHostActivity(), 6.5f);
                    joinAlreadyText.setVisibility(View.VISIBLE);
                    joinAlreadyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    joinAlreadyText.setPaddingRelative(padding, vPadding, padding, vPadding);
                    joinAlreadyText.setTextColor(getResources().getColor(R.color.color_theme_background_color));
                    joinAlreadyText.setBackgroundResource(R.drawable.nn_fansgroup_buy_already_bg);
                    nextSubscribeTimeText.setText(String.format(Locale.US, resolveString(R.string.fansgroup_auto_renew_tips),
                            CommonUtils.formatDate(pageInfoEntity.user_fans_group.effect_end)));
                } else {
                    SpannableBuilder builder = new SpannableBuilder();
                    joinAlreadyText.setVisibility(View.VISIBLE);
                    joinAlreadyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    int padding = ScreenUtils.dpToPx(getHostActivity(), 10);
                    int vPadding = ScreenUtils.dpToPx(getHostActivity(), 3.5f);
                    leftDrawable = getResources().getDrawable(R.drawable.nn_fansgroup_buy_renew);
                    leftDrawable.setBounds(0, 0, width, width);
                    builder.appendSpan("[/left]", new VerticalImageSpan(leftDrawable, 2));
                    // The price is appended only when the selected pay entry has a non-empty
                    // display_price2; otherwise the button shows the icon alone.
                    if(getSelectedPayInfo() != null && !TextUtils.isEmpty(getSelectedPayInfo().display_price2)) {
                        builder.appendText(getSelectedPayInfo().display_price2);
                    }
                    joinAlreadyText.setText(builder);
                    joinAlreadyText.setPaddingRelative(padding, vPadding, padding, vPadding);
                    joinAlreadyText.setTextColor(getResources().getColor(R.color.white));
                    joinAlreadyText.setBackgroundResource(R.drawable.nn_subscribe_btn_selected);
                    nextSubscribeTimeText.setText(String.format(Locale.US, resolveString(R.string.fansgroup_renew_tips),
                            CommonUtils.formatDate(pageInfoEntity.user_fans_group.effect_end)));
                }
            }

        } else {
            if(pageInfoEntity == null) {
                return;
            }
            bottomLayout.setVisibility(View.VISIBLE);
            // The bar is made visible before the pay entry is checked, so when this level has no
            // entry it stays visible with whatever price and buttons it last showed.
            FansGroupPageInfoListEntity.PayInfo payInfo = getSelectedPayInfo();
            if(payInfo == null) {
                return;
            }
            priceText.setText(payInfo.display_price);
            joinNowLayout.setVisibility(View.VISIBLE);
            joinAlreadyText.setVisibility(View.GONE);
            alreadyLayout.setVisibility(View.GONE);
        }

    }

    void showReloadedPage() {
        // Does nothing unless dataReady is set. Otherwise it returns the pager to the first tab
        // when pages exist, refreshes the bottom bar and swaps to the content layout.
        if(dataReady) {
            if(viewPager != null && fragments != null && fragments.size() > 0) {
                viewPager.setCurrentItem(0);
            }
            refreshBottomLayout();
            if(contentLayout != null && errorLayout != null && loadingLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    void showErrorLayout() {
        // Shows only the error layout; like the other switches, it needs all three views to be
        // present.
        if(contentLayout != null && errorLayout != null && loadingLayout != null) {
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    void setupTabs(List<FansGroupPageInfo> pageInfos) {
        if(!isViewReady()) {
            return;
        }
        tabTitles = new ArrayList<>();
        for(FansGroupPageInfo pageInfo : pageInfos) {
            FansGroupPageInfoListEntity.Description description = pageInfo.description;
            // Descriptions without a level of at least 1 get no tab. Because selectedIndex + 1 is
            // read as the level, tab positions and levels line up only when the kept descriptions
            // arrive in level order starting at 1.
            if(description != null && description.level >= 1) {
                tabTitles.add(description.tab);
                Fragment fragment = new FansGroupBuyInfoFragment();
                Bundle args = new Bundle();
                args.putParcelable("FANSGROUP_PAGE_INFO_KEY", pageInfo);
                args.putBoolean("FANSGROUP_LANDSCAPE_KEY", isLandscape());
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }
        // Runs before the adapter is set, so the bar reflects selectedIndex as it stands, which is
        // 0 for a fresh dialog.
        refreshBottomLayout();
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setSwipeEnabled(true);
        // The offscreen limit equals the page count, so the pager keeps every page created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // setupWithViewPager builds the tabs from the adapter, so the titles are applied
        // afterwards from tabTitles, by position.
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null) {
                tab.setText(tabTitles.get(i));
            }
        }
    }

    void onJoinAlreadyClick() {
        // Needs the response, the user's membership and a pay entry for the selected level;
        // otherwise the click is ignored.
        if(pageInfoEntity == null || pageInfoEntity.user_fans_group == null || getSelectedPayInfo() == null) {
            return;
        }
        FansGroupPageInfoListEntity.UserJoinInfo userFansGroup = pageInfoEntity.user_fans_group;
        if(userFansGroup.auto_renew == 1) {
            // auto renewal is on: ask whether to cancel it
            int type = userFansGroup.fans_group_type;
            // Types 1 to 3 map to level-name strings; any other type leaves the name empty in the
            // message.
            String levelName = type == 1 ? resolveString(R.string.fansgroup_level1)
                    : type == 2 ? resolveString(R.string.fansgroup_level2)
                    : type == 3 ? resolveString(R.string.fansgroup_level3) : "";
            String endTime = CommonUtils.formatDate(pageInfoEntity.user_fans_group.effect_end);
            ConfirmDialog confirmDialog = ConfirmDialog.create(getHostActivity());
            confirmDialog.setTitleText(resolveString(R.string.fansgroup_sucribe_cancel_title));
            confirmDialog.setContent(String.format(Locale.US, resolveString(R.string.fansgroup_sucribe_cancel_content), levelName, endTime));
            // Both buttons get only labels; the cancel request itself is sent by
            // SubscribeCancelListener, which is attached through setConfirmListener.
            confirmDialog.setPositiveButton(resolveString(R.string.fansgroup_sucribe_cancel), (ConfirmDialog.ConfirmListener) null);
            confirmDialog.setNegativeButton(resolveString(R.string.fansgroup_sucribe_cancel_finish), (DialogInterface.OnCancelListener) null);
            confirmDialog.setConfirmListener(new SubscribeCancelListener(this));
            confirmDialog.show();
        } else {
            // Without auto renewal, the button renews through the same order-then-billing path as
            // join now.
            SubscribePayModule payModule = getPayModule();
            if(payModule != null && getSelectedPayInfo() != null) {
                if(payModule.isBillingSupported()) {
                    startGooglePurchase();
                } else {
                    showToast(resolveString(R.string.topup_google_nonsupport));
                }
            }
        }
    }

    public static void show(FragmentManager manager, int hostId, int pageFrom) {
        // An existing instance under the tag, unless it is already being removed, is removed in
        // its own transaction before a fresh one is added. Both commits allow state loss, so this
        // can also run after the host has saved its state.
        Fragment dialog = manager.findFragmentByTag("FansGroupBuyDialog");
        if(dialog != null && !dialog.isRemoving()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(dialog);
            transaction.commitAllowingStateLoss();
        }
        dialog = new FansGroupBuyDialog();
        Bundle args = new Bundle();
        args.putInt("hostId", hostId);
        args.putInt("pageFrom", pageFrom);
        dialog.setArguments(args);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "FansGroupBuyDialog");
        transaction.commitAllowingStateLoss();
    }
}
