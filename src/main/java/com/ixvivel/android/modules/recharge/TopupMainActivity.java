/*
 * Shows a list of coin top-up products with an optional banner, fetched through TopupProtocol and
 * answered as lifecycle events in onLifecycleEvent, with a timer that runs TopupMainRefreshTask
 * every five minutes. Items with equal coins are grouped into one TopupProduct, and its platform
 * count decides whether a platform picker appears before buying. A purchase goes through an
 * optional tips dialog, then login, then order creation; the order-success event either starts the
 * Google Pay flow or opens the redirect URL in a browser. selectedItem is shared state: it is set
 * on click and read again when the order event arrives.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Intent;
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
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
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
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.TopupProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.PayItem;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.session.UserSession;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

@Deprecated
public class TopupMainActivity extends BaseActivity {
  /**
   * These three fields are filled by TopupMainActivity_ViewBinding and are null before binding and
   * after unbind.
   */
  @BindView(R.id.top_up_recycler_view) RecyclerView topUpRecyclerView;
  @BindView(R.id.top_up_retry_stub) ViewStub topUpRetryStub;
  @BindView(R.id.nn_title_bar) TitleBar mTitleBar;
  /**
   * Inflated from topUpRetryStub the first time showError runs, then reused.
   */
  private View retryView;
  /**
   * Banner header built once in onCreate and handed to the adapter, which shows or hides it per
   * response.
   */
  private View bannerView;
  private BannerGallery bannerGallery;
  private CircleIndicator indicator;
  private TopupBannerAdapter bannerAdapter;

  /**
   * Drives a 5-second refresh loop through message 1001; onDestroy and the list-success handler
   * remove pending 1001 messages to stop or restart it.
   */
  private WeakHandler handler;

  /**
   * Remembers the platform item last ordered for a coin amount: saveItem on a matching order
   * success, getItem(coins) in onGroupClick.
   */
  private TopupItemCache stateHelper;
  private Timer refreshTimer;           // 5分钟刷新timer
  TopupMainAdapter adapter;
  private WrapContentLinearLayoutManager layoutManager;

  /**
   * True while a list request is pending, so requestTopupData sends no second request; cleared
   * only by the list success (45293) or failure (45294) events.
   */
  private boolean orderInProgress = false;
  private GooglePayTopupPresenter googleWalletHelper; // 内购流程
  private TopupClickRecorder tipsPolicy;
  private TopupTipsDialog tipsDialog;
  /**
   * Compared by reference with the clicked item to decide whether tipsDialog can be reused.
   */
  private TopupCoinBuyItems.TopupItemBean tipsDialogItem;   // item the tips dialog was built for

  private TopupPlatformDialog platformDialog;         // coins合并时的选择弹窗
  /**
   * Set by onGroupClick or the platform dialog, then read by startPurchase and again by the
   * order-created events, so it must still hold the ordered item when they arrive.
   */
  private TopupCoinBuyItems.TopupItemBean selectedItem;     // 当前选中的

  public TopupMainActivity() {
    tipsPolicy = new TopupClickRecorder();
    tipsDialog = null;
    // Only a message that passes the check reschedules itself, so if adapter or topUpRecyclerView
    // is null when 1001 arrives the loop ends until the next list success restarts it.
    handler = new WeakHandler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        // 每5秒刷新一次列表中的coins显示
        if (msg.what == 1001 && adapter != null && topUpRecyclerView != null) {
          adapter.refreshCoinViews(topUpRecyclerView);
          if (platformDialog != null && platformDialog.isShowing()) {
            platformDialog.setupWindow();
          }
          // Removing before re-sending keeps at most one pending 1001 message, so the loop never
          // doubles up.
          handler.removeMessages(1001);
          handler.sendEmptyMessageDelayed(1001, 5000);
        }
        return true;
      }
    });
  }

  /**
   * Nothing happens without a selection; a Google wallet item is refused with a toast only when
   * the presenter exists and its billing setup failed. The order is created after login succeeds,
   * and its result comes back as event 45295 or 45296.
   */
  private void startPurchase() {
    if (selectedItem == null) {
      return;
    }
    if (selectedItem.isGoogleWallet()) {
      if (null != googleWalletHelper && !googleWalletHelper.isSetupSuccessful()) {
        showLongToast(getStringById(R.string.topup_invalid_gp_msg));
        return;
      }
    }
    LoginActivity.startLoginWithCallback(getBaseContext(), "", () -> {
      showProgress(getStringById(R.string.cmm_loading));
      new TopupProtocol().createOrder(selectedItem.product_id, selectedItem.coins, selectedItem.currency, selectedItem.price,
          selectedItem.platform, selectedItem.method, "");
    });
  }

  // region 数据请求
  final String buildUrl(String url) {
    // Placeholders are replaced only when CommonUtils.isNotEmpty accepts the url; otherwise it is
    // returned as passed. Example: "${server_url}/p?uid=${user.user_id}" with user id 42 becomes
    // the log server URL followed by "/p?uid=42".
    if (CommonUtils.isNotEmpty(url)) {
      final String appLogSvrUrl = DispatcherUrls.getAppLogSvrUrl();
      final int userId = UserSession.getUserId();
      final String loginName = UserSession.getLoginName();
      final String location = DispatcherUrls.getRegionCountry();

      url = url.replace("${server_url}", appLogSvrUrl);
      url = url.replace("${user.user_id}", String.valueOf(userId));
      try {
        // The login name is URL-encoded, so "a b" becomes "a+b"; if encoding throws, the exception
        // is printed and "${user.loginname}" stays in the url.
        url = url.replace("${user.loginname}", URLEncoder.encode(loginName, "UTF-8"));
      } catch (Exception e) {
        e.printStackTrace();
      }
      url = url.replace("${location}", location);
    }
    return url;
  }

  final void requestTopupData() {
    if (orderInProgress) {
      return;
    }
    // The flag is set before the request, so a retry tap or timer run during a pending request is
    // ignored.
    orderInProgress = true;
    String channel = ChannelManager.getChannelName(this);
    new TopupProtocol().getCoinBuyItems(channel);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The bound views are used right after super.onCreate, so they must be set by then.
    super.onCreate(savedInstanceState);

    // 标题栏右侧点击进入充值记录
    mTitleBar.setRightActionTextClickListener(v -> startActivity(new Intent(context, TopupHistoryActivity.class)));

    // 初始化banner
    if (bannerView == null) {
      // Guarded by the null check so the banner view, gallery and adapter are built once; a tap
      // opens the banner link in the browser after buildUrl fills its placeholders.
      bannerView = LayoutInflater.from(context).inflate(R.layout.nn_livehall_banner_layout, null);
      bannerGallery = (BannerGallery) bannerView.findViewById(R.id.bannerGallery);
      indicator = (CircleIndicator) bannerView.findViewById(R.id.circle_indicator);
      bannerAdapter = new TopupBannerAdapter();
      bannerGallery.setAdapter(bannerAdapter);
      indicator.setGallery(bannerGallery);
      bannerGallery.setOnItemClickListener((parent, view, position, id) -> {
        if (bannerAdapter != null) {
          TopupCoinBuyItems.BannerBean banner = bannerAdapter.getItem(position);
          if (banner != null && CommonUtils.isNotEmpty(banner.link)) {
            String url = buildUrl(banner.link);
            startActivity(BrowserActivity.createIntent(getCurrentActivity(), url));
          }
        }
      });
    }

    // 初始化列表
    TopupSpaceItemDecoration topupSpaceItemDecoration = new TopupSpaceItemDecoration(this);
    // The adapter gets the banner header and a TopupMainItemListener before it is attached.
    topUpRecyclerView.addItemDecoration(topupSpaceItemDecoration);
    layoutManager = new WrapContentLinearLayoutManager(this);
    topUpRecyclerView.setLayoutManager(layoutManager);
    adapter = new TopupMainAdapter(this);
    adapter.setBannerView(bannerView);
    adapter.setClickListener(new TopupMainItemListener(this));
    topUpRecyclerView.setAdapter(adapter);
    // 初始化内购流程
    googleWalletHelper = new GooglePayTopupPresenter(this);
    // contentView comes from BaseActivity and must already exist here.
    googleWalletHelper.bindView(contentView);

    // 请求数据，并定时刷新
    requestTopupData();
    // The first request runs now; the timer waits 5 * 60 * 1000 = 300000 ms before its first run
    // and then repeats at that rate on its own Timer thread.
    if (refreshTimer == null) {
      refreshTimer = new Timer("RefreshTopupData");
      refreshTimer.scheduleAtFixedRate(new TopupMainRefreshTask(this), 5 * 60 * 1000, 5 * 60 * 1000);
    }
    stateHelper = new TopupItemCache(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.nn_topup_main_activity;
  }

  @Override
  protected void onDestroy() {
    // Dialogs are dismissed, the timer thread cancelled and the 1001 loop removed before
    // super.onDestroy, so nothing redraws or requests after the activity ends.
    if (null != platformDialog) {
      if (platformDialog.isShowing()) {
        platformDialog.dismiss();
      }
    }
    if (null != tipsDialog) {
      if (tipsDialog.isShowing()) {
        tipsDialog.dismiss();
      }
    }
    if (refreshTimer != null) {
      refreshTimer.cancel();
    }
    handler.removeMessages(1001);
    if (bannerGallery != null) {
      bannerGallery.release();
    }
    super.onDestroy();
  }

  /**
   * When tipsPolicy.isClicked reports the item, a tips dialog is shown first; it is rebuilt only
   * for a different item object. Confirming with the option selected records the click, and
   * confirming in any case starts the purchase; otherwise the purchase starts at once.
   */
  private void checkTipsAndPurchase(TopupCoinBuyItems.TopupItemBean item) {
    if (tipsPolicy.isClicked(item)) {
      if (tipsDialog == null || tipsDialogItem != item) {
        tipsDialog = new TopupTipsDialog(getCurrentActivity(), item);
        tipsDialogItem = item;
        tipsDialog.setListener((ok, selected, item1) -> {
          if (ok && selected) {
            tipsPolicy.recordClick(item1);
          }
          if (ok) {
            startPurchase();
          }
        });
      }
      tipsDialog.show();
    } else {
      startPurchase();
    }
  }

  // region 数据刷新
  @Override
  public void onLifecycleEvent(EventWrapper event) {
    // Events are ignored until the activity is created, since the views and adapter are needed
    // below.
    if (null == event || !isCreated()) {
      return;
    }
    int eventCode = event.getEventCode();
    if (eventCode == 45293) {  // 充值列表获取成功
      orderInProgress = false;
      dismissProgressDialog();
      TopupCoinBuyItems bean = (TopupCoinBuyItems) event.getData();
      if (null != bean) {
        if (topUpRecyclerView != null) {
          topUpRecyclerView.setVisibility(View.VISIBLE);
        }
        if (retryView != null) {
          retryView.setVisibility(View.GONE);
        }
        // The refresh loop is stopped while the list is rebuilt and restarted below only if sale
        // items remain.
        handler.removeMessages(1001);
        // 刷新banner和list
        if (adapter == null || bannerGallery == null || bannerAdapter == null) {
          // do nothing
        } else if (bean.banner != null && bean.banner.size() > 0) {
          // Auto-play and the page indicator are used only for more than one banner: three banners
          // give three indicator pages and auto-play, one banner stops auto-play.
          bannerAdapter.setBanners(bean.banner);
          bannerGallery.setSelection(0);
          if (bean.banner.size() > 1) {
            indicator.setPageCount(bean.banner.size());
            bannerGallery.startAutoPlay();
          } else {
            bannerGallery.stopAutoPlay();
          }
          adapter.setBannerVisible(true);
        } else {
          adapter.setBannerVisible(false);
        }
        // 按coins分组生成product
        List<TopupProduct> products = new ArrayList<>();
        // Stays 0, and products stays empty, unless the response has both items and platforms.
        int localExtraType = 0;
        if (bean.topupItems != null && bean.topupItems.size() > 0) {    // 自身有topup items
          if (bean.platforms != null && bean.platforms.size() > 0) {    // 有平台信息
            List<TopupCoinBuyItems.TopupItemBean> orgList = bean.topupItems;
            // Sorting by coins makes equal-coin items adjacent, so one pass can cut groups where
            // the coins change; coins 100, 100, 500 give groups [100, 100] and [500].
            Collections.sort(orgList, TopupItemUtils::compareCoins);
            List<TopupCoinBuyItems.TopupItemBean> lastGroupList = null;
            TopupCoinBuyItems.TopupItemBean preItemBean = null;
            List<List<TopupCoinBuyItems.TopupItemBean>> groupList = new ArrayList<>();
            for (TopupCoinBuyItems.TopupItemBean itemBean : orgList) {
              if (itemBean.equalCoins(preItemBean)) {
              } else {
                if (null != lastGroupList) {
                  groupList.add(lastGroupList);
                  lastGroupList = new ArrayList<>();
                }
              }
              // On the first item no group exists yet, so one is started here whatever equalCoins
              // returns for a null previous item.
              if (null == lastGroupList) {
                lastGroupList = new ArrayList<>();
              }
              lastGroupList.add(itemBean);
              preItemBean = itemBean;
            }
            // The last group is closed after the loop because no later item triggers its add.
            if (null != lastGroupList) {
              groupList.add(lastGroupList);
            }
            // 创建product
            if (groupList.size() > 0) {
              for (List<TopupCoinBuyItems.TopupItemBean> eachList : groupList) {
                if (null != eachList && eachList.size() > 0) {
                  // The first item of the group stands for the product; items whose platform key
                  // matches no PlatformBean are dropped, so a product can hold fewer items than
                  // its group.
                  TopupCoinBuyItems.TopupItemBean representBean = eachList.get(0);
                  List<PlatformTopupItem> platformTopupItems = new ArrayList<>();
                  for (TopupCoinBuyItems.TopupItemBean eachBean : eachList) {
                    TopupCoinBuyItems.PlatformBean platformBean = bean.getPlatform(eachBean.getPlatformKey());
                    if (null != platformBean) {
                      platformTopupItems.add(new PlatformTopupItem(platformBean, eachBean));
                    }
                  }
                  TopupProduct topupProduct = new TopupProduct(representBean, platformTopupItems);
                  products.add(topupProduct);
                }
              }
            }
            // 统计单个product的最大平台数
            for (TopupProduct eachItem : products) {
              // localExtraType becomes the largest platform count of any product: products with 2
              // and 1 platforms give 2.
              if (eachItem != null && eachItem.items != null) {
                if (localExtraType < eachItem.items.size()) {
                  localExtraType = eachItem.items.size();
                }
              }
            }
          }
        }

        adapter.setExtraCoinsMode(localExtraType);
        adapter.setItems(products, bean.entries);
        // 数据刷新后关闭平台选择弹窗
        if (null != platformDialog) {
          // An open platform dialog may show products from the old list, so it is closed.
          if (platformDialog.isShowing()) {
            platformDialog.dismiss();
          }
        }
        // 开启刷新
        handler.removeMessages(1001);
        if (adapter != null && adapter.hasSaleItem()) {
          handler.sendEmptyMessageDelayed(1001, 5000);
        }
        // 执行policy
        tipsPolicy.updatePlatforms(bean);
      } else {  // 返回数据为空
        // A success event without data is shown the same way as a failure.
        showError(null);
      }
    } else if (eventCode == 45294) {  // 充值列表获取失败
      orderInProgress = false;
      dismissProgressDialog();
      FailEntity failEntity = (FailEntity) event.getData();
      showError(failEntity);
    } else if (eventCode == 45295) {  // 创建订单成功
      dismissProgressDialog();
      PayItem bean = (PayItem) event.getData();
      // If the returned PayItem differs from selectedItem, the difference is logged and no
      // purchase is started; on a match the item is saved as the last choice for its coins before
      // the purchase starts.
      if (null != selectedItem && bean != null) {
        if (!selectedItem.equalsPayItem(bean)) {
          // 记录校验差异
          AppLogger.logEvent4(AppHelper.getContext(), "topup", "create_order_success", "order_diff", "", "",
              selectedItem.platform + "|" + bean.platform);
        } else {
          if (null != stateHelper) {
            stateHelper.saveItem(selectedItem);
          }
          // Google钱包走内购流程，否则走H5充值流程
          String order_id = bean.order_id;
          if (selectedItem.isGoogleWallet()) {
            if (null != googleWalletHelper) {
              googleWalletHelper.launchPurchase(selectedItem.product_id, order_id);
            }
          } else {
            String url = bean.redirect_url;
            // With a missing or invalid redirect URL no page opens, but the order is still logged
            // below.
            if (url != null && URLUtil.isValidUrl(url)) {
              startActivity(BrowserActivity.createIntent(getCurrentActivity(), bean.redirect_url, "topup"));
            }
          }

          if (selectedItem != null) {
            AppLogger.logRequestOrder(this, null, null, "1", String.valueOf(order_id),
                selectedItem.platform, String.valueOf(selectedItem.price), String.valueOf(selectedItem.coins), String.valueOf(selectedItem.currency));
          }
        }
      }
    } else if (eventCode == 45296) {  // 创建订单失败
      // The failure reason is the FailEntity message, or an empty string when no entity came with
      // the event.
      dismissProgressDialog();
      FailEntity failEntity = (FailEntity) event.getData();
      showFailToast(failEntity, getString(R.string.topup_failed_to_create_order));
      if (null != selectedItem) {
        String reason = failEntity == null ? "" : failEntity.message;
        AppLogger.logRequestOrder(this, null, reason, "0", null, selectedItem.platform, String.valueOf(selectedItem.price),
            String.valueOf(selectedItem.coins), String.valueOf(selectedItem.currency));
      }
    } else if (eventCode == 8202) {
      // Only adapter position 1 is redrawn for event 8202.
      if (null != adapter) {
        adapter.notifyItemChanged(1);
      }
    } else if (eventCode == 8277) {
      // The live-end dialog is shown only while the activity is resumed.
      if (isResumed()) {
        GuestDialogs.showLiveEndDialog(getCurrentActivity(), (MsgOnOfflineSummary.MsgData) event.getData());
      }
    }
  }

  private void showError(FailEntity failEntity) {
    // The list is hidden and the retry view shown; the stub is inflated only once because the
    // retryView check skips it on later errors.
    if (topUpRecyclerView != null) {
      topUpRecyclerView.setVisibility(View.GONE);
    }
    if (retryView == null) {
      retryView = topUpRetryStub.inflate();
      retryView.findViewById(R.id.id_btn_retry).setOnClickListener(v -> {
        // If a request is still pending, requestTopupData does nothing, but the progress dialog is
        // still shown and closes when that request's event arrives.
        requestTopupData();
        showProgress(getStringById(R.string.cmm_loading));
      });
    }
    if (retryView != null) {
      retryView.setVisibility(View.VISIBLE);
    }
    // The toast appears only while resumed, though the retry view is shown either way.
    if (isResumed()) {
      showFailToast(failEntity, getStringById(R.string.cmm_no_data));
    }
  }

  // endregion

  void onGroupClick(TopupProduct topupProduct, int platformNum) {
    // With more than one platform, the reused picker opens preselected with the last item ordered
    // for those coins, and a choice there sets selectedItem; with one or none, the first bean is
    // bought directly.
    if (platformNum > 1) {
      if (null == platformDialog) {
        platformDialog = new TopupPlatformDialog(getCurrentActivity());
        platformDialog.setListener((bean) -> {
          selectedItem = bean;
          checkTipsAndPurchase(bean);
        });
      }
      TopupCoinBuyItems.TopupItemBean lastPlatformBean = null;
      if (null != stateHelper) {
        lastPlatformBean = stateHelper.getItem(topupProduct.coins);
      }
      platformDialog.showFor(topupProduct, lastPlatformBean);
    } else {
      selectedItem = topupProduct.getFirstBean();
      checkTipsAndPurchase(selectedItem);
    }
  }
  // endregion
}
