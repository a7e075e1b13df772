/*
 * Hosts the fans-group list screen and picks which fragment to show from a white-user request.
 * onCreate binds views, wires the two tab listeners, sends requestIsWhiteUser and shows the
 * loading overlay. FansWhiteUserCallback then calls applyWhiteState, which either shows the tab
 * row with FansGroupMyFragment selected or hides the tabs and shows only FansGroupJoinFragment.
 * Both fragments share fl_container and are switched by hiding one and adding or showing the
 * other, so an added fragment is reused rather than recreated.
 */
package com.pribevel.subscribe.profile.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pribevel.android.R;
import com.pribevel.base.common.BaseCommonActivity;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.views.TitleBar;
import com.pribevel.subscribe.SubscribeProtocol;

public class FansGroupListActivity extends BaseCommonActivity {
    /**
     * Sends the white-user request, both from onCreate and from the retry button.
     */
    private SubscribeProtocol protocol;
    TextView joinTab;
    View joinTabLine;
    RelativeLayout joinTabLayout;
    TextView myTab;
    View myTabLine;
    RelativeLayout myTabLayout;
    FrameLayout container;
    private FansGroupJoinFragment joinFragment;
    private FansGroupMyFragment myFragment;
    LinearLayout tabLayout;
    TitleBar titleBar;

    public FansGroupListActivity() {
        this.protocol = new SubscribeProtocol();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_fans_group_list_activity;
    }

    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleBar = (TitleBar) findViewById(R.id.nn_title_bar);
        this.container = (FrameLayout) findViewById(R.id.fl_container);
        this.tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
        this.myTab = (TextView) findViewById(R.id.tv_my_fansgoup);
        this.myTabLine = findViewById(R.id.line_my);
        this.joinTabLine = findViewById(R.id.line_join);
        this.joinTab = (TextView) findViewById(R.id.tv_join_fansgoup);
        this.myTabLayout = (RelativeLayout) findViewById(R.id.rl_my);
        this.joinTabLayout = (RelativeLayout) findViewById(R.id.rl_join);
        this.titleBar.setTitle(getStringRes(R.string.fansgroup_subscribe_host));
        this.myTabLayout.setOnClickListener(new MyTabClickListener(this));
        this.joinTabLayout.setOnClickListener(new JoinTabClickListener(this));
        // The answer arrives through FansWhiteUserCallback, which ignores it unless the activity
        // is still created.
        this.protocol.requestIsWhiteUser(new FansWhiteUserCallback(this));
        initLoadManager();
    }

    private void initLoadManager() {
        // The loading overlay covers fl_container; its retry button shows the content view and
        // sends the white-user request again.
        initLoadingManager(this.container, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View loadingView) {
                if (loadingView != null) {
                    TextView emptyText = (TextView) loadingView.findViewById(R.id.empty_text);
                    if (emptyText != null) {
                        emptyText.setText(FansGroupListActivity.this.getResources().getString(R.string.cmm_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View loadingView) {
                if (loadingView != null) {
                    View btnRetry = loadingView.findViewById(R.id.id_btn_retry);
                    if (btnRetry != null) {
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                FansGroupListActivity.this.showContentView();
                                FansGroupListActivity.this.protocol.requestIsWhiteUser(new FansWhiteUserCallback(FansGroupListActivity.this));
                            }
                        });
                    }
                }
            }
        });
        showLoadingView();
    }

    /**
     * With isShowMy true, the tab row and the my fragment are shown and tab 0 is highlighted. With
     * false, the tab row is hidden, so the join fragment is the only view and the tabs cannot
     * switch.
     */
    void applyWhiteState(boolean isShowMy) {
        showLoadingView();
        if (isShowMy) {
            this.tabLayout.setVisibility(View.VISIBLE);
            showMyFragment();
            updateTabState(0);
            return;
        }
        this.tabLayout.setVisibility(View.GONE);
        showJoinFragment();
    }

    /**
     * Does nothing until the activity is created and the container is bound. Creates the my
     * fragment on first use and hides the join fragment if it is added and visible. It then adds
     * the my fragment under tag fansMy, or shows it if it is already added.
     */
    final void showMyFragment() {
        FragmentTransaction ft;
        if (isCreated() && this.container != null) {
            if (this.myFragment == null) {
                this.myFragment = new FansGroupMyFragment();
            }
            ft = getSupportFragmentManager().beginTransaction();
            FansGroupJoinFragment fansGroupJoinFragment = this.joinFragment;
            if (fansGroupJoinFragment != null && fansGroupJoinFragment.isAdded() && !this.joinFragment.isHidden()) {
                ft.hide(this.joinFragment);
            }
            if (!this.myFragment.isAdded()) {
                ft.add(R.id.fl_container, this.myFragment, "fansMy");
            } else {
                ft.show(this.myFragment);
            }
            // commitAllowingStateLoss lets the switch commit even after the activity state has
            // been saved, where a plain commit would throw; the change may then be lost on
            // restore.
            ft.commitAllowingStateLoss();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FansGroupListActivity.class));
    }

    /**
     * Mirror of showMyFragment for the join fragment: it uses tag fansJoin and hides the my
     * fragment instead.
     */
    final void showJoinFragment() {
        FragmentTransaction ft;
        if (isCreated() && this.container != null) {
            if (this.joinFragment == null) {
                this.joinFragment = new FansGroupJoinFragment();
            }
            ft = getSupportFragmentManager().beginTransaction();
            FansGroupMyFragment fansGroupMyFragment = this.myFragment;
            if (fansGroupMyFragment != null && fansGroupMyFragment.isAdded() && !this.myFragment.isHidden()) {
                ft.hide(this.myFragment);
            }
            if (!this.joinFragment.isAdded()) {
                ft.add(R.id.fl_container, this.joinFragment, "fansJoin");
            } else {
                ft.show(this.joinFragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Position 0 highlights the my tab and shows its underline; any other value highlights the
     * join tab. Nothing happens unless all four tab views are bound.
     */
    final void updateTabState(int position) {
        if (this.myTab != null && this.joinTab != null && this.myTabLine != null && this.joinTabLine != null) {
            if (position == 0) {
                // The selected tab gets the first color resource and the other tab the second. The
                // unselected underline is set INVISIBLE, so it keeps its space in the layout.
                this.myTab.setTextColor(theme.support.content.res.ColorResolver.getColor(this, R.color.theme_color_white_38cce3));
                this.joinTab.setTextColor(theme.support.content.res.ColorResolver.getColor(this, R.color.theme_color_c3f0f7_65white));
                this.myTabLine.setVisibility(View.VISIBLE);
                this.joinTabLine.setVisibility(View.INVISIBLE);
                return;
            }
            this.joinTab.setTextColor(theme.support.content.res.ColorResolver.getColor(this, R.color.theme_color_white_38cce3));
            this.myTab.setTextColor(theme.support.content.res.ColorResolver.getColor(this, R.color.theme_color_c3f0f7_65white));
            this.joinTabLine.setVisibility(View.VISIBLE);
            this.myTabLine.setVisibility(View.INVISIBLE);
        }
    }
}
