/*
 * Hosts the total gift-rank screen. A CustomViewPager linked to a TabLayout holds two
 * BaseTotalRankFragment pages, receivers and spenders, each with a custom tab view. The user for
 * the pinned rank row comes from intent extras, falling back to the session user and region
 * country, and goes to the receive fragment and to a UserRankHolder over that row. Both fragments
 * report through GiftRankCallback: onRankItemClick fills the pinned row, onAction shows its
 * no-rank message, and hide removes it. Page and tab changes are handed to TotalRankPageListener
 * and TotalRankTabListener, which both receive this activity.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.giftrank.GiftRankCallback;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;
import app.util.CommonUtils;
import ui.adapter.FragmentTabAdapter;
import app.util.ui.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TotalRankActivity extends BaseActivity implements GiftRankCallback {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @BindView(R.id.other_rank_item_root)
    View otherRankItemRoot;

    @BindView(R.id.loading_view)
    View loadingView;

    @BindView(R.id.rl_rank_title)
    RelativeLayout mTitle;

    /**
     * 0 means no user was given; onCreate then replaces it with the session user's id.
     */
    private int userId = 0;
    private String userCountry = null;

    private UserRankHolder userRankHolder;

    private ArrayList<String> tabTitles;

    @Override
    public int getLayoutId() {
        return R.layout.nn_total_rank_activity;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            userId = getIntent().getIntExtra("ARG_USER_ID", 0);
            userCountry = getIntent().getStringExtra("ARG_USER_COUNTRY");
        }

        // A userId extra of 0, the value sent by start(Context) and start(Context, int), switches
        // to the logged-in user. The country is replaced too, even if one was passed.
        if (userId == 0) {
            userId = UserSession.getUserId();
            userCountry = DispatcherUrls.getRegionCountry();
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        tabTitles = new ArrayList<>();
        tabTitles.add(getStringById(R.string.cmm_rank_receiver));
        tabTitles.add(getStringById(R.string.cmm_rank_spender));

        List<Fragment> fragmentList = new ArrayList<>();

        ReceiveRankFragment receiveFragment;
        // The receive fragment gets arguments only when the id is positive and the country is
        // non-empty. Otherwise it is created with no arguments.
        if (userId > 0 && CommonUtils.isNotEmpty(userCountry)) {
            receiveFragment = new ReceiveRankFragment();
            Bundle args = new Bundle();
            args.putInt("ARG_USER_ID", userId);
            args.putString("ARG_USER_COUNTRY", userCountry);
            receiveFragment.setArguments(args);
        } else {
            receiveFragment = new ReceiveRankFragment();
        }
        // Both fragments call back into this activity through GiftRankCallback.
        receiveFragment.setRankCallback(this);

        BaseTotalRankFragment spendFragment = new SendRankFragment();
        spendFragment.setRankCallback(this);

        fragmentList.add(receiveFragment);
        fragmentList.add(spendFragment);

        if (viewpager != null && tabLayout != null) {
            // With the offscreen limit equal to the page count, both fragments stay alive while
            // the user switches tabs.
            viewpager.setOffscreenPageLimit(fragmentList.size());
            FragmentTabAdapter pagerAdapter = new FragmentTabAdapter(
                    getSupportFragmentManager(), tabTitles, fragmentList);
            viewpager.setAdapter(pagerAdapter);
            viewpager.addOnPageChangeListener(new TotalRankPageListener(this, fragmentList));
            tabLayout.setupWithViewPager(viewpager);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            // Custom tab views are set after setupWithViewPager because that call rebuilds the
            // tabs from the adapter. createTabView gives tab 0 the selected style by default.
            tabLayout.addOnTabSelectedListener(new TotalRankTabListener(this));
            for (int i = 0; i < tabLayout.getTabCount(); ++i) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(createTabView(i));
                }
            }

            // userRankHolder is created only here. onAction and onRankItemClick use it without a
            // null check, so they rely on the pager, tab layout and pinned row all being present.
            if (otherRankItemRoot != null) {
                userRankHolder = new UserRankHolder(otherRankItemRoot, userId);
                // Touches on the pinned row are consumed, so they are not passed on to views
                // behind it.
                otherRankItemRoot.setOnTouchListener(ConsumeTouchListener.INSTANCE);
            }

            if (getIntent() != null) {
                // The tab defaults to 0 and must be a valid index, because updateTitleColor
                // indexes fragmentList directly. The title is colored here because for position 0
                // setCurrentItem does not change the page, so no page-change callback would fire.
                int position = getIntent().getIntExtra("TAB_POSITION", 0);
                viewpager.setCurrentItem(position);
                updateTitleColor(fragmentList, position);
            }
        }
    }

    /**
     * Always consumes the touch and ignores both arguments.
     */
    static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    @OnClick({R.id.back_btn, R.id.loading_back_btn})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_btn || viewId == R.id.loading_back_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All three start overloads go through launch. An omitted tab position or user id becomes 0
     * and an omitted country becomes null, which onCreate reads as the first tab and the session
     * user.
     */
    public static void start(Context context) {
        launch(context, 0, 0, null);
    }

    public static void start(Context context, int userId, String userCountry) {
        launch(context, 0, userId, userCountry);
    }

    public static void start(Context context, int tabPosition) {
        launch(context, tabPosition, 0, null);
    }

    private static void launch(Context context, int tabPosition, int userId, String userCountry) {
        Intent intent = new Intent(context, TotalRankActivity.class);
        intent.putExtra("TAB_POSITION", tabPosition);
        intent.putExtra("ARG_USER_ID", userId);
        intent.putExtra("ARG_USER_COUNTRY", userCountry);
        context.startActivity(intent);
    }

    private void setOtherRankVisibility(int visibility) {
        if (otherRankItemRoot != null) {
            otherRankItemRoot.setVisibility(visibility);
        }
    }

    /**
     * Casts the fragment at position to BaseTotalRankFragment, so position must be inside
     * fragmentList. The value returned by dispatchLazyLoad becomes the title background color. The
     * fragment's theme color goes to the status bar, but only on API 23 or higher and only when
     * the title view exists.
     */
    void updateTitleColor(List<Fragment> fragmentList, int position) {
        BaseTotalRankFragment rankFragment = (BaseTotalRankFragment) fragmentList.get(position);
        int backgroundColor = 0;
        int themeColor;
        if (rankFragment != null) {
            backgroundColor = rankFragment.dispatchLazyLoad();
            themeColor = rankFragment.getThemeBackgroundColor();
            if (mTitle != null) {
                mTitle.setBackgroundColor(backgroundColor);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtil.setColor(getCurrentActivity(), themeColor, 0);
                }
            }
        }
    }

    /**
     * Shows the message and avatar from the fragment in the pinned row. The row is made visible
     * only when userId is positive and is hidden otherwise.
     */
    @Override
    public void onAction(String msg, String avatar) {
        userRankHolder.showNoRank(msg, avatar);
        setOtherRankVisibility(userId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A null entity is ignored. Otherwise the pinned row binds the entity at the zero-based
     * rankPosition and hides its no-rank part, with visibility again depending on userId.
     */
    @Override
    public void onRankItemClick(UiRankEntity rankEntity, int rankPosition) {
        if (rankEntity != null) {
            userRankHolder.bindUserRank(rankEntity, rankPosition);
            userRankHolder.hideNoRank();
            setOtherRankVisibility(userId > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inflates one tab view. Index 0 gets the selected style (18dp, white, underline visible) and
     * every other index gets the unselected style (14dp, alpha_80_white, underline invisible).
     * These values must stay in step with styleSelectedTab and styleUnselectedTab.
     */
    public View createTabView(int i) {
        View tabView = LayoutInflater.from(getBaseContext()).inflate(R.layout.nn_layout_rank_tab_item, null);
        TextView textView = (TextView) tabView.findViewById(R.id.text);
        View lineView = tabView.findViewById(R.id.tab_line);
        textView.setText(tabTitles.get(i));

        if (i == 0) {
            lineView.setVisibility(View.VISIBLE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(getColorById(R.color.white));
        } else {
            lineView.setVisibility(View.INVISIBLE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(getColorById(R.color.alpha_80_white));
        }

        return tabView;
    }

    /**
     * Applies the same values as tab 0 in createTabView. A null tab or a tab without a custom view
     * is left unchanged.
     */
    public void styleSelectedTab(TabLayout.Tab tab) {
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView textView = (TextView) tabView.findViewById(R.id.text);
                View lineView = tabView.findViewById(R.id.tab_line);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTextColor(getColorById(R.color.white));
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors the non-zero branch of createTabView so that a deselected tab matches the initial
     * unselected look.
     */
    public void styleUnselectedTab(TabLayout.Tab tab) {
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView textView = (TextView) tabView.findViewById(R.id.text);
                View lineView = tabView.findViewById(R.id.tab_line);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setTextColor(getColorById(R.color.alpha_80_white));
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called by the fragments through GiftRankCallback to remove the pinned row, whatever userId
     * is.
     */
    @Override
    public void hide() {
        setOtherRankVisibility(View.GONE);
    }
}
