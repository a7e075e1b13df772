/*
 * Hosts the wallet screen: a title bar, a tab strip and a view pager whose tabs and pages come
 * from a wallet tab list requested in onCreate. The request's callback fills the shared titles,
 * fragments and tabEntities lists and builds the adapter. The tab views, back handling and page
 * listeners then read those lists. The functionType extra chooses which tab opens first.
 */
package com.ixvivel.android.modules.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.recharge.googlepay.GooglePayTopupPresenter;
import com.ixvivel.android.modules.webview.BrowserFragment;
import com.ixvivel.android.protocols.WalletProtocol;
import com.ixvivel.android.protocols.entity.WalletTabList;

import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;
    @BindView(R.id.wallet_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.ly_wallet_content)
    FrameLayout walletContent;
    @BindView(R.id.wallet_viewpager)
    CustomViewPager walletViewPager;
    @BindView(R.id.tab_container)
    RelativeLayout mTabContainer;
    /**
     * Pages shown in the pager, kept at the same index as titles. WalletTabsCallback fills this
     * list, and back handling reads it.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Raw tab entries from the last successful response, in server order, including entries that
     * got no page.
     */
    List<WalletTabList.WalletTabEntity> tabEntities = new ArrayList<>();
    /**
     * The requested tab type from the intent. It defaults to 1, which WalletTabsCallback turns
     * into the top-up page.
     */
    int functionType = 1;
    FragmentPagerAdapter pagerAdapter;
    GooglePayTopupPresenter rechargeHelper;
    private final WalletProtocol walletProtocol = new WalletProtocol();

    public WalletActivity() {
        new WeakHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_wallet_main_activity;
    }

    /**
     * Installs the loading-and-retry overlay on walletContent. It runs in onCreate before the
     * first request, so the overlay exists when the callback shows loading or retry views.
     */
    private void getKeyHelper() {
        WalletActivity.this.setLoadingManager(walletContent, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View loadingView) {
                if (loadingView != null) {
                    TextView textView = loadingView.findViewById(R.id.empty_text);
                    if (textView != null) {
                        textView.setText(getString(R.string.cmm_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View retryView) {
                View retryBtn = retryView.findViewById(R.id.id_btn_retry);
                TextView retryText = retryView.findViewById(R.id.id_tv_retry);
                if (retryText != null) {
                    retryText.setText(getString(R.string.cmm_failed));
                }
                // Retry hides the overlay and requests the tab list again with a new callback; a
                // second failure shows this retry view again.
                retryBtn.setOnClickListener((v) ->  {
                    hideLoadingView();
                    walletProtocol.getWalletTabList(new WalletTabsCallback(WalletActivity.this));
                });
            }
        });
    }

    /**
     * Builds a tab's custom view from the title at that position, with an underline sized to the
     * measured text width. Position 0 starts styled as selected, and later changes go through
     * updateTabStyle. The position must be below titles.size().
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.nn_wallet_tab_item, null);
        TextView tabName = view.findViewById(R.id.text);
        View view_line = view.findViewById(R.id.tab_line);
        tabName.setText(titles.get(position));
        ViewGroup.LayoutParams layoutParams = view_line.getLayoutParams();
        // measureText gives the title's pixel width in the tab's paint; for example, 84.6 px
        // becomes an 84 px line after the int cast.
        layoutParams.width = (int) tabName.getPaint().measureText(titles.get(position));
        view_line.setLayoutParams(layoutParams);
        if (position == 0) {
            view_line.setVisibility(View.VISIBLE);
            tabName.setTextColor(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_white_38cce3));
            view_line.setBackground(ColorResolver.getDrawable(getCurrentActivity(), R.drawable.nn_rank_tab_bottom_line));
        } else {
            view_line.setVisibility(View.INVISIBLE);
            tabName.setTextColor(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_70white_65white));
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra falls back to 1.
        if(getIntent() != null) {
            functionType = getIntent().getIntExtra("WALLET_FUNCTION_URL", 1);
        }
        mTabContainer.setVisibility(View.GONE);
        // The title bar's back arrow follows the same rule as the hardware back key in onKeyDown.
        titleBar.setLeftActionImageClickListener(v ->  {
            if (fragments != null && fragments.size() > 0) {
                // A web tab handles back itself before the activity closes
                Fragment fragment = fragments.get(walletViewPager.getCurrentItem());
                if (fragment instanceof BrowserFragment) {
                    ((BrowserFragment) fragment).handleBackPress();
                    return;
                }
            }
            finish();
        });

        // The presenter is created before the request, so top-up fragments built in the callback
        // can receive it.
        rechargeHelper = new GooglePayTopupPresenter(this);
        rechargeHelper.bindView(contentView);

        getKeyHelper();
        // The overlay starts hidden while the request runs, and the callback later shows the
        // loading or retry view.
        hideLoadingView();
        walletProtocol.getWalletTabList(new WalletTabsCallback(this));
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is caught, and only when the current page is a browser;
        // returning true keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (fragments != null && fragments.size() > 0) {
                    Fragment fragment = fragments.get(walletViewPager.getCurrentItem());
                    if (fragment instanceof BrowserFragment) {
                        ((BrowserFragment) fragment).handleBackPress();
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Uses function type 1, so the wallet opens on the top-up tab when the list has one.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, 1);
    }

    public static Intent createIntent(Context context, int functionType) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("WALLET_FUNCTION_URL", functionType);
        return intent;
    }

    /**
     * Restyles a tab's custom view. A selected tab gets the highlight color and a visible
     * underline. An unselected tab gets the dim color and an invisible underline that still keeps
     * its space. Tabs without a custom view are skipped.
     */
    void updateTabStyle(TabLayout.Tab tab, boolean isPressed) {
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView titleTextView = view.findViewById(R.id.text);
                View v = view.findViewById(R.id.tab_line);
                if (isPressed) {
                    v.setBackground(ColorResolver.getDrawable(getCurrentActivity(), R.drawable.nn_rank_tab_bottom_line));
                    titleTextView.setTextColor(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_white_38cce3));
                    v.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setTextColor(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_70white_65white));
                    v.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
