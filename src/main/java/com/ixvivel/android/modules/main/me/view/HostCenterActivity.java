/*
 * Host center screen: a menu list of host functions with a banner strip above it. onCreate fills
 * the menu and asks PlaybackSwitchManager whether to append My Playbacks. It then starts the
 * banner with the still-empty bannerList and requests the profile banners, whose observer resizes
 * and refills it. Menu taps go through MenuItemClickListener to removeKeyListener, which maps the
 * item's label to an action and runs it through the login callback.
 */
package com.ixvivel.android.modules.main.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.Banner;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.category.BannerImageLoader;
import com.ixvivel.android.modules.main.home_v3.HomeProtocol;
import com.ixvivel.android.modules.main.me.adapter.MeFuncListItem;
import com.ixvivel.android.modules.main.me.adapter.MeItemAdapter;
import com.ixvivel.android.modules.playback.PlaybackSwitchManager;
import com.ixvivel.android.modules.playback.MyPlaybacksActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;

import app.session.UserSession;
import app.settings.RemoteConfig;
import app.util.CommonUtils;

public class HostCenterActivity extends BaseActivity {
    MeItemAdapter adapter;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Empty when the banner starts; BannerClickListener looks taps up in this list.
     */
    List<BannerEntity> bannerList = new ArrayList();
    @BindView(R.id.layout_banner_parent)
    View layoutBannerParent;
    private HomeProtocol mHomeProtocol = new HomeProtocol();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must be bound by then.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new MeItemAdapter(this, new ArrayList());
        this.recyclerView.setAdapter(this.adapter);
        List<MeFuncListItem> dataList = new ArrayList();
        // These labels are matched verbatim in removeKeyListener, so renaming one here needs the
        // same change there.
        dataList.add(new MeFuncListItem(1, "Host Tasks", false));
        // The Data row is listed only when remote config enables it.
        if (RemoteConfig.getInstance().isMeHostDataEnabled()) {
            dataList.add(new MeFuncListItem(1, "Data", false));
        }
        dataList.add(new MeFuncListItem(1, "Activity post", false));
        dataList.add(new MeFuncListItem(1, "Pusher tutorial", false));
        this.adapter.setNewData(dataList);
        // Its listener may append My Playbacks to whatever list the adapter holds at that point.
        PlaybackSwitchManager.getInstance().load(this, new PlaybackPermissionListener(this));
        this.adapter.setOnItemClickListener(new MenuItemClickListener(this));
        // With the empty list this hides the banner parent and gives the banner height 0 until
        // banners arrive.
        updateBannerLayout(this.banner, this.bannerList);
        this.banner.setBannerData(this.bannerList).setImageLoader(new BannerImageLoader()).setBannerStyle(7).setDelayTime(5000).setOnBannerListener(new BannerClickListener(this)).start();
        // The fetched list is applied by HostBannerObserver.
        this.mHomeProtocol.fetchBanners("profile").subscribe(new HostBannerObserver(this));
    }

    /**
     * Width is the screen width minus 16 dp. Height keeps a 352:110 ratio, rounded half up, and is
     * 0 when the list is null or empty. Example: 1080 px minus a 48 px margin is 1032, and 1032 ×
     * 110 / 352 = 322.5, plus 0.5 gives 323. Does nothing when context, the view or the parent is
     * null.
     */
    void updateBannerLayout(Banner v, List<BannerEntity> bannerList) {
        if (this.context != null && v != null && this.layoutBannerParent != null) {
            int surplusSpace = ScreenUtils.getScreenWidth(this.context) - ScreenUtils.dpToPx(this.context, 16.0f);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int bannerHeight = 0;
            if (bannerList == null || bannerList.size() <= 0 || this.layoutBannerParent == null) {
                View view = this.layoutBannerParent;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                View view2 = this.layoutBannerParent;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                bannerHeight = (int) ((110.0f * ((float) surplusSpace)) / 352.0f + 0.5f);
            }
            lp.width = surplusSpace;
            lp.height = bannerHeight;
            v.setLayoutParams(lp);
        }
    }

    /**
     * Maps an item label to an action index; labels outside the five cases map to -1 and do
     * nothing. Each action is passed as an EntityCallback to LoginActivity.startLoginWithCallback.
     */
    void removeKeyListener(MeFuncListItem entity) {
        int index;
        String name = entity.getName();
        switch (name) {
            case "Pusher tutorial":
                index = 3;
                break;
            case "Host Tasks":
                index = 1;
                break;
            case "Activity post":
                index = 2;
                break;
            case "Data":
                index = 0;
                break;
            case "My Playbacks":
                index = 4;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                LoginActivity.startLoginWithCallback(getCurrentActivity(), "", new EntityCallback() {
                    @Override
                    public void invoke() {
                        HostCenterActivity.this.startActivity(BrowserActivity.createIntent(HostCenterActivity.this.context, DispatcherUrls.getHostDataUrl()));
                    }
                });
                return;
            case 1:
                LoginActivity.startLoginWithCallback(getCurrentActivity(), "", new EntityCallback() {
                    @Override
                    public void invoke() {
                        String h5Url = DispatcherUrls.getH5SvrUrl();
                        // Fills the server and user id placeholders into the host task page. An
                        // empty H5 server URL passes an empty string to the browser intent
                        // instead.
                        HostCenterActivity.this.startActivity(BrowserActivity.createIntent(HostCenterActivity.this.context, CommonUtils.isNotEmpty(h5Url) ? "${server_url}/views/host_task.html?user_id=${user_id}".replace("${server_url}", h5Url).replace("${user_id}", String.valueOf(UserSession.getUserId())) : ""));
                    }
                });
                return;
            case 2:
                LoginActivity.startLoginWithCallback(getCurrentActivity(), "", new EntityCallback() {
                    @Override
                    public void invoke() {
                        String h5Url = DispatcherUrls.getH5SvrUrl();
                        // Same rule as the host task page, with only the server placeholder
                        // filled.
                        HostCenterActivity.this.startActivity(BrowserActivity.createIntent(HostCenterActivity.this.context, CommonUtils.isNotEmpty(h5Url) ? "${server_url}/views/activity_center.html".replace("${server_url}", h5Url) : ""));
                    }
                });
                return;
            case 3:
                LoginActivity.startLoginWithCallback(getCurrentActivity(), "", new EntityCallback() {
                    @Override
                    public void invoke() {
                        String h5Url = DispatcherUrls.getH5SvrUrl();
                        HostCenterActivity.this.startActivity(BrowserActivity.createIntent(HostCenterActivity.this.context, CommonUtils.isNotEmpty(h5Url) ? "${server_url}/views/course_middle.html".replace("${server_url}", h5Url) : ""));
                    }
                });
                return;
            case 4:
                LoginActivity.startLoginWithCallback(getCurrentActivity(), "", new EntityCallback() {
                    @Override
                    public void invoke() {
                        // Opens MyPlaybacksActivity with an explicit class intent from the current
                        // activity.
                        Intent i = new Intent();
                        i.setClass(HostCenterActivity.this.getCurrentActivity(), MyPlaybacksActivity.class);
                        HostCenterActivity.this.startActivity(i);
                    }
                });
                return;
            default:
                return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_host_center;
    }
}
