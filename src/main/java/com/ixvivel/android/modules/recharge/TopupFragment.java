/*
 * Shows the coin top-up screen: it requests the purchasable items, groups them by coin amount into
 * products and drives the purchase of the one the user picks. onViewCreated builds the list, the
 * banner header and a five-minute refresh timer, then starts loading. Results arrive
 * asynchronously in onEvent, keyed by event code, which fills the adapter or shows the retry view.
 * A pick flows through showGroup (a platform dialog when several platforms sell the same amount),
 * startPurchase (an optional tips dialog) and launchPurchase (login, then order creation). The
 * created order is finished either by the Google Pay presenter or in a browser, with selectedItem
 * linking these steps.
 */
package com.ixvivel.android.modules.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.URLUtil;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.view.BannerGallery;
import com.ixvivel.android.common.view.CircleIndicator;
import com.ixvivel.android.modules.liveroom.multi_guest.dialog.GuestDialogs;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.recharge.googlepay.GooglePayTopupPresenter;
import com.ixvivel.android.modules.recharge.topupitems.PlatformTopupItem;
import com.ixvivel.android.modules.recharge.topupitems.TopupItemUtils;
import com.ixvivel.android.modules.recharge.topupitems.TopupProduct;
import com.ixvivel.android.modules.wallet.SelectableFragment;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.TopupProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.PayItem;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary;

import app.session.UserSession;
import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * TOP UP fragment
 * Nono.android.modules.recharge.TopupFragment
 */
@ViewPagerAware
public class TopupFragment extends BaseModuleFragment implements SelectableFragment {

    @BindView(R.id.top_up_recycler_view)
    RecyclerView topUpRecyclerView;
    @BindView(R.id.top_up_retry_stub)
    ViewStub topUpRetryStub;

    /**
     * Inflated from topUpRetryStub on the first failure and afterwards only shown or hidden, since
     * a ViewStub can be inflated only once.
     */
    private View retryView;

    TopupMainAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;

    /**
     * The banner header and its gallery, indicator and adapter are built once per fragment
     * instance and kept when the view is recreated. Each new list adapter receives the same header
     * view.
     */
    private View bannerHeader;
    private BannerGallery bannerGallery;
    private CircleIndicator bannerIndicator;
    private TopupBannerAdapter bannerAdapter;

    private TopupPlatformDialog platformDialog;

    /**
     * Written after an order is created and read back by coin amount in showGroup to preselect a
     * platform.
     */
    private TopupItemCache topupHelper;

    private GooglePayTopupPresenter walletListener;

    private Timer refreshTimer;
    /**
     * Set when a list request is sent and cleared only by the list result or list failure events
     * (45293, 45294). Loads requested meanwhile are dropped.
     */
    private boolean requesting = false;
    /**
     * Only decides whether showFailure displays its message; the pager sets it through
     * setSelectedPage.
     */
    private boolean visibleToUser = true;

    /**
     * The item being bought. It is set by showGroup or the platform dialog, read when the login
     * callback creates the order, and read again when the order result arrives.
     */
    private TopupCoinBuyItems.TopupItemBean selectedItem;
    private TopupClickRecorder tracker = new TopupClickRecorder();
    private TopupTipsDialog tipsDialog = null;
    /**
     * Compared by reference in startPurchase to decide whether the tips dialog must be rebuilt.
     */
    private TopupCoinBuyItems.TopupItemBean tipsDialogItem;   // item the tips dialog was built for

    /**
     * Message 1001 forms a self-repeating tick: each run refreshes the coin views and the open
     * platform dialog's window, then queues itself again after 5000 ms. Removing pending copies
     * first keeps only one tick queued. onEvent starts the tick only when the adapter reports a
     * sale item, but once running it repeats until removed.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001 && adapter != null && topUpRecyclerView != null) {
                adapter.refreshCoinViews(topUpRecyclerView);
                if (platformDialog != null && platformDialog.isShowing()) {
                    platformDialog.setupWindow();
                }
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 5000);
            }
            return true;
        }
    });

    @Override
    public int getLayoutResId() {
        return R.layout.nn_topup_main_fragment;
    }

    /**
     * Sends the list request for the current channel; the answer comes back later as an event
     * handled in onEvent.
     */
    void loadTopupData(boolean useCache) {
        if (requesting) {
            return;
        }
        requesting = true;
        String channel = ChannelManager.getChannelName(getBaseActivity());
        new TopupProtocol().getCoinBuyItems(channel);
    }

    /**
     * Fills the placeholders of a banner link with the log server URL, user id, URL-encoded login
     * name and region. Example: with user id 42, "?uid=${user.user_id}" becomes "?uid=42", and a
     * login name "a b" is inserted as "a+b". If encoding throws, that placeholder stays as is
     * while the others are still replaced. Null or empty links are returned unchanged.
     */
    final String resolvePlaceholders(String link) {
        if (CommonUtils.isNotEmpty(link)) {
            String serverUrl = DispatcherUrls.getAppLogSvrUrl();
            int userId = UserSession.getUserId();
            String loginName = UserSession.getLoginName();
            String location = DispatcherUrls.getRegionCountry();
            link = link.replace("${server_url}", serverUrl);
            link = link.replace("${user.user_id}", String.valueOf(userId));
            try {
                link = link.replace("${user.loginname}", URLEncoder.encode(loginName, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            link = link.replace("${location}", location);
        }
        return link;
    }

    // control visibleToUser value
    @Override
    public void setSelectedPage(boolean selected) {
        visibleToUser = selected;
    }

    @Override
    public void onDestroyView() {
        // Dialogs are dismissed here so they do not outlive the view and leak their window.
        if (platformDialog != null && platformDialog.isShowing()) {
            platformDialog.dismiss();
        }

        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            // a cancelled timer cannot be reused, let onViewCreated create a new one
            refreshTimer = null;
        }

        // Only the gallery is released; bannerHeader itself is kept and reused by the next
        // onViewCreated.
        if (bannerGallery != null) {
            bannerGallery.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is built on the first view creation only.
        if (bannerHeader == null) {
            bannerHeader = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_livehall_banner_layout, null);
            bannerGallery = bannerHeader.findViewById(R.id.bannerGallery);
            bannerIndicator = bannerHeader.findViewById(R.id.circle_indicator);

            getBaseActivity();
            bannerAdapter = new TopupBannerAdapter();
            bannerGallery.setAdapter(bannerAdapter);
            bannerIndicator.setGallery(bannerGallery);
            // A click opens the banner's link, with placeholders resolved, in the in-app browser.
            // Banners without a link do nothing.
            bannerGallery.setOnItemClickListener((parent, view1, position, id) -> {
                if (bannerAdapter != null) {
                    TopupCoinBuyItems.BannerBean item = bannerAdapter.getItem(position);
                    if (item != null) {
                        if (CommonUtils.isNotEmpty(item.link)) {
                            String resolved = resolvePlaceholders(item.link);
                            startActivity(BrowserActivity.createIntent(getBaseActivity(), resolved));
                        }
                    }
                }
            });
        }

        BaseActivity activity = getBaseActivity();
        TopupSpaceItemDecoration spaceItemDecoration = new TopupSpaceItemDecoration(activity);
        topUpRecyclerView.addItemDecoration(spaceItemDecoration);
        layoutManager = new WrapContentLinearLayoutManager(getBaseActivity());
        topUpRecyclerView.setLayoutManager(layoutManager);
        adapter = new TopupMainAdapter(getBaseActivity());
        adapter.setBannerView(bannerHeader);
        adapter.setClickListener(new TopupFragmentItemListener(TopupFragment.this));
        topUpRecyclerView.setAdapter(adapter);

        // The progress shown here is dismissed by either list event in onEvent.
        showProgress(getStringOrEmpty(R.string.cmm_loading));
        loadTopupData(true);

        // Fixed-rate schedule: the first run is after 300000 ms (five minutes) and later runs
        // follow every five minutes. The task runs on the timer's own thread, not the main thread.
        if (refreshTimer == null) {
            refreshTimer = new Timer("RefreshTopupData");
            refreshTimer.scheduleAtFixedRate(new TopupFragmentHideTask(this), 300000, 300000);
        }

        topupHelper = new TopupItemCache(getBaseActivity());
    }

    /**
     * Hides the list and shows the retry view, whose button reloads and shows progress again. The
     * error message appears only when the fragment is visible and its page is selected, so a page
     * in the background fails quietly.
     */
    private void showFailure(FailEntity entity) {
        if (topUpRecyclerView != null) {
            topUpRecyclerView.setVisibility(View.GONE);
        }
        if (retryView == null) {
            retryView = topUpRetryStub.inflate();
            retryView.findViewById(R.id.id_btn_retry).setOnClickListener(v -> {
                loadTopupData(true);
                showProgress(getStringOrEmpty(R.string.cmm_loading));
            });
        }
        if (retryView != null) {
            retryView.setVisibility(View.VISIBLE);
        }
        if (isFragmentVisible() && visibleToUser) {
            // only when in current page
            showFailMessage(entity, getStringOrEmpty(R.string.cmm_no_data));
        }
    }

    /**
     * launchPurchase and the order result use the presenter only when one has been set here.
     */
    public void setWalletListener(GooglePayTopupPresenter listener) {
        walletListener = listener;
    }

    /**
     * A Google wallet item is refused with a toast when the presenter exists but its setup did not
     * succeed. Otherwise the user is asked to log in, and the callback requests an order. The
     * lambda reads selectedItem when it runs, not when this method was called, and the outcome
     * returns as event 45295 or 45296.
     */
    private void launchPurchase() {
        if (selectedItem == null) {
            return;
        }
        if (selectedItem.isGoogleWallet()) {
            if (walletListener != null && !walletListener.isSetupSuccessful()) {
                showToast(getStringOrEmpty(R.string.topup_invalid_gp_msg));
                return;
            }
        }
        // check login
        LoginActivity.startLoginWithCallback(getBaseActivity(), "", () -> {
            showProgress(getStringOrEmpty(R.string.cmm_loading));
            TopupProtocol protocol = new TopupProtocol();
            protocol.createOrder(selectedItem.product_id,
                    selectedItem.coins,
                    selectedItem.currency,
                    selectedItem.price,
                    selectedItem.platform,
                    selectedItem.method, "");
        });
    }

    /**
     * When tracker.isClicked reports the item, a tips dialog comes first; it is rebuilt only for a
     * different item object, otherwise reused. In its listener, ok with confirm records the click
     * and then buys, ok alone just buys, and anything else does nothing. When isClicked is false
     * the item is bought at once.
     */
    private void startPurchase(TopupCoinBuyItems.TopupItemBean item) {
        if (tracker.isClicked(item)) {
            if (tipsDialog == null || tipsDialogItem != item) {
                tipsDialog = new TopupTipsDialog(getBaseActivity(), item);
                tipsDialogItem = item;
                tipsDialog.setListener((ok, confirm, item1) -> {
                    if (ok && confirm) {
                        tracker.recordClick(item1);
                    }
                    if (ok) {
                        launchPurchase();
                    }
                });
            }
            tipsDialog.show();
        } else {
            launchPurchase();
        }
    }

    @Override
    public void onEvent(EventWrapper wrapper) {
        if (wrapper == null || !isViewCreated()) {
            return;
        }

        int eventCode = wrapper.getEventCode();

        if (eventCode == 45293) {
            requesting = false;
            dismissProgress();

            TopupCoinBuyItems data = (TopupCoinBuyItems) wrapper.getData();
            // The list counts as usable only with at least one item; a null payload or an empty
            // list goes to showFailure(null).
            boolean success = data != null && data.topupItems != null && data.topupItems.size() > 0;
            if (success) {
                if (topUpRecyclerView != null) {
                    topUpRecyclerView.setVisibility(View.VISIBLE);
                }
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }
                // The tick is stopped before the list is replaced and restarted below only if the
                // new list has a sale item.
                handler.removeMessages(1001);
                // banner
                if (adapter != null
                        && bannerGallery != null
                        && bannerAdapter != null) {
                    // A single banner is shown without scrolling. Two or more get page dots and
                    // auto-scroll; for example, three banners set the indicator to 3 pages. With
                    // no banners the header is hidden.
                    if (data.banner != null
                            && data.banner.size() > 0) {
                        bannerAdapter.setBanners(data.banner);
                        bannerGallery.setSelection(0);
                        if (data.banner.size() > 1) {
                            bannerIndicator.setPageCount(data.banner.size());
                            bannerGallery.startAutoScroll();
                        } else {
                            bannerGallery.stopAutoScroll();
                        }
                        adapter.setBannerVisible(true);
                    } else {
                        adapter.setBannerVisible(false);
                    }
                }
                // data
                List<TopupProduct> target = new ArrayList<>();
                int extraCoinsMode = 0;
                // Products are built only when platforms are present too. With no platforms,
                // target stays empty and the adapter receives an empty list while the retry view
                // stays hidden.
                if (data.topupItems != null
                        && data.topupItems.size() > 0
                        && data.platforms != null
                        && data.platforms.size() > 0) {
                    // Items are sorted and then split into runs of consecutive items that
                    // equalCoins treats as equal, so each run is one coin amount sold on one or
                    // more platforms. Example: coins 100, 100, 500 give the groups [100, 100] and
                    // [500]. The split relies on the sort placing equal items next to each other.
                    Collections.sort(data.topupItems, TopupItemUtils::compareCoins);
                    List<List<TopupCoinBuyItems.TopupItemBean>> list = new ArrayList<>();
                    List<TopupCoinBuyItems.TopupItemBean> temp = null;
                    TopupCoinBuyItems.TopupItemBean last = null;
                    for (TopupCoinBuyItems.TopupItemBean bean : data.topupItems) {
                        if (!bean.equalCoins(last)) {
                            if (temp != null) {
                                list.add(temp);
                                temp = null;
                            }
                        }
                        if (temp == null) {
                            temp = new ArrayList<>();
                        }
                        temp.add(bean);
                        last = bean;
                    }
                    if (temp != null) {
                        list.add(temp);
                    }
                    if (list.size() > 0) {
                        for (List<TopupCoinBuyItems.TopupItemBean> group : list) {
                            if (group != null && group.size() > 0) {
                                // The group's first bean stands for the product. Each bean becomes
                                // a platform entry only if its platform key is found in
                                // data.platforms, so a product can end up with fewer entries, or
                                // none.
                                TopupCoinBuyItems.TopupItemBean copy = group.get(0);
                                List<PlatformTopupItem> items = new ArrayList<>();
                                for (TopupCoinBuyItems.TopupItemBean bean : group) {
                                    TopupCoinBuyItems.PlatformBean platformBean = data.getPlatform(bean.getPlatformKey());
                                    if (platformBean != null) {
                                        items.add(new PlatformTopupItem(platformBean, bean));
                                    }
                                }
                                target.add(new TopupProduct(copy, items));
                            }
                        }
                    }

                    // extraCoinsMode ends as the largest number of platform entries of any
                    // product: groups with 2 and 3 entries give 3, and it stays 0 when nothing was
                    // built.
                    for (TopupProduct item : target) {
                        if (item == null || item.items == null) {
                            continue;
                        }
                        int size = item.items.size();
                        if (extraCoinsMode < size) {
                            extraCoinsMode = size;
                        }
                    }
                }

                adapter.setExtraCoinsMode(extraCoinsMode);
                adapter.setItems(target, data.entries);

                // An open platform dialog still shows the old products, so it is closed.
                if (platformDialog != null && platformDialog.isShowing()) {
                    platformDialog.dismiss();
                }
                handler.removeMessages(1001);
                if (adapter != null && adapter.hasSaleItem()) {
                    handler.sendEmptyMessageDelayed(1001, 5000);
                }

                tracker.updatePlatforms(data);
            } else {
                showFailure(null);
            }
        } else if (eventCode == 45294) {
            // Failure of the list request clears requesting, so a retry can send again, and shows
            // the retry view with the server's error.
            requesting = false;
            dismissProgress();
            showFailure((FailEntity) wrapper.getData());
        } else if (eventCode == 45295) {
            dismissProgress();
            // An order was created. A result for an item other than selectedItem, as judged by
            // equalsPayItem, is logged with both platforms and otherwise ignored.
            PayItem item = (PayItem) wrapper.getData();
            if (selectedItem == null || item == null) {
                return;
            }
            if (!selectedItem.equalsPayItem(item)) {
                String detail = selectedItem.platform + "|" + item.platform;
                AppLogger.logEvent4(AppHelper.getContext(), "topup", "create_order_success", "order_diff","", "", detail);
                return;
            }
            // Stored so showGroup can preselect this item for the same coin amount next time.
            if (topupHelper != null) {
                topupHelper.saveItem(selectedItem);
            }
            String order_id = item.order_id;
            if (null != selectedItem) {
                AppLogger.logRequestOrder(getBaseActivity(), null, null, "1", String.valueOf(order_id), selectedItem.platform, String.valueOf(selectedItem.price), String.valueOf(selectedItem.coins), String.valueOf(selectedItem.currency));
            }
            // Google wallet items pass the product id and order id to the presenter. Other items
            // open the redirect URL in the browser and finish the hosting activity, but only when
            // the URL is valid.
            if (selectedItem.isGoogleWallet()) {
                if (walletListener != null) {
                    walletListener.launchPurchase(selectedItem.product_id, order_id);
                }
            } else {
                String redirect_url = item.redirect_url;
                if (redirect_url != null && URLUtil.isValidUrl(redirect_url)) {
                    startActivity(BrowserActivity.createIntent(getBaseActivity(), item.redirect_url, "topup"));
                    getBaseActivity().finish();
                }
            }
        } else if (eventCode == 45296) {
            // Order creation failed: the error is shown and, when an item is selected, logged with
            // status "0" and an empty message if none came.
            dismissProgress();
            FailEntity failEntity = (FailEntity) wrapper.getData();
            showFailMessage(failEntity, getString(R.string.topup_failed_to_create_order));
            if (selectedItem != null) {
                String message = failEntity == null ? "" : failEntity.message;
                AppLogger.logRequestOrder(getBaseActivity(), null, message, "0", null, selectedItem.platform, String.valueOf(selectedItem.price), String.valueOf(selectedItem.coins), String.valueOf(selectedItem.currency));
            }
        } else if (eventCode == 8202) {
            if (null != adapter) {
                adapter.notifyItemChanged(1);
            }
        } else if (eventCode == 8277) {
            // The live-end dialog appears only while the fragment is visible.
            if (isFragmentVisible()) {
                MsgOnOfflineSummary.MsgData msgData = (MsgOnOfflineSummary.MsgData) wrapper.getData();
                GuestDialogs.showLiveEndDialog(getBaseActivity(), msgData);
            }
        } else if (eventCode == 53266) {
            if (UserSession.isLoggedIn()) {
                UserSession.currentUser.available_account = (Long) wrapper.getData();
            }
            if (null != adapter) {
                adapter.notifyItemChanged(1);
            }
        }
    }

    /**
     * size is the number of platform entries the caller counted for the product. With more than
     * one, the platform dialog is created once and reused. It is opened with the item remembered
     * for product.coins as its preselection, and its choice becomes selectedItem. With one or
     * fewer, the product's first bean is bought directly.
     */
    void showGroup(TopupProduct product, int size) {
        if (size > 1) {
            // 多平台
            if (platformDialog == null) {
                platformDialog = new TopupPlatformDialog(getBaseActivity());
                platformDialog.setListener(item -> {
                    selectedItem = item;
                    startPurchase(selectedItem);
                });
            }
            TopupCoinBuyItems.TopupItemBean model = topupHelper != null ? topupHelper.getItem(product.coins) : null;
            platformDialog.showFor(product, model);
        } else {
            // 单平台
            selectedItem = product.getFirstBean();
            startPurchase(selectedItem);
        }
    }
}
