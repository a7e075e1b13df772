/*
 * Shows a banner carousel of room activities that arrive as onActivity commands over the event
 * bus, keeping them in an adapter sorted by weight, heaviest first. The view stub is inflated
 * lazily by refreshVisibility when the first onActivity command arrives. Visibility is recomputed
 * from orientation, the VS delegate, the chat keyboard (event 8212), the page state (event 8305)
 * and a user hide (event 8207) that lasts until reset. Tapping an item opens its link in
 * BrowserActivity with host parameters appended, and hitTest reports touches inside the visible
 * content.
 */
package com.ixvivel.android.modules.liveroom.common_activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.banner.BannerLayout;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.BloodVolumeBar;
import com.ixvivel.android.common.view.RoundAngleFrameLayout;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.landscape.HitTester;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity;

import app.session.UserSession;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class CommonActivityDelegate extends LiveRoomDelegate implements HitTester {
    @BindView(R.id.common_activity_banner_layout)
    BannerLayout mBannerLayout;
    @BindView(R.id.ly_common_activity_content)
    RoundAngleFrameLayout mCommonActivityContent;
    @BindView(R.id.fl_common_activity_buff)
    RelativeLayout mBuffLayout;
    @BindView(R.id.volume_bar_buff)
    BloodVolumeBar mBloodVolumeBar;
    @BindView(R.id.iv_common_activity_gift)
    ImageView mGiftIV;
    @BindView(R.id.iv_buff_effect)
    ImageView mBuffIV;
    @BindView(R.id.activity_root_view)
    View activityRootView;

    /**
     * Holds the banner's activities; it is null until refreshVisibility first inflates the view,
     * and getAdapterCount treats that as zero items.
     */
    private CommonActivityAdapterV2 adapter;
    /** View ready */
    private boolean adapterReady = false;
    /**
     * Mirrors the keyboard-visible flag carried by event 8212; while it is true, canShowBanner
     * refuses.
     */
    private boolean chatInputShowing;
    /** Page state, 0 is the default page */
    private int pageState = 0;
    /** Hidden by user */
    private boolean hiddenByUser = false;
    /** Saved top margin */
    private int savedTopMargin = 0;
    /** Bottom margin */
    private int bottomMargin = 0;
    /** Container view */
    private View containerView;

    /**
     * May be null, in which case VS counts as not showing.
     */
    private VsActivityDelegate vsDelegate;

    public CommonActivityDelegate(BaseActivity activity, VsActivityDelegate vsDelegate) {
        super(activity);
        this.vsDelegate = vsDelegate;
    }

    /**
     * Get activity count
     * @return activity count
     */
    private int getAdapterCount() {
        // Returns zero before the first inflation, so every count check treats a missing adapter
        // as an empty list.
        if (adapter != null) {
            return adapter.getData().size();
        }
        return 0;
    }

    /**
     * Refresh visibility
     */
    private void refreshVisibility() {
        if (rootView == null) {
            // Inflation happens only here; containerView is taken from the new rootView so that
            // margin changes apply to it.
            inflateView();
            containerView = rootView;
            // Receives whether the host is a LivePusherActivity.
            adapter = new CommonActivityAdapterV2(activity instanceof LivePusherActivity);
            // Falls back to a direct lookup when binding left the banner field null.
            if (rootView != null && mBannerLayout == null) {
                mBannerLayout = rootView.findViewById(R.id.common_activity_banner_layout);
            }
            if (mBannerLayout != null) {
                mBannerLayout.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    // The lambda parameter named adapter hides the field, so the field is reached
                    // through CommonActivityDelegate.this.
                    ChatActivityEntity data = CommonActivityDelegate.this.adapter.getItem(position);
                    if (data != null) {
                        openActivityLink(data);
                    }
                });

            }
            // Marks the view as inflated, which event 8195 requires before refreshing.
            adapterReady = true;
        }
        /// Whether is landscape mode
        if (isLandscape() || ScreenUtils.isScreenLandscape(getActivity()) || getAdapterCount() <= 0) {
            // The banner is hidden in landscape, whether by the delegate's flag or by the screen,
            // and when the list is empty. This method ignores VS, chat input and user hiding,
            // leaving those checks to callers.
            rootView.setVisibility(View.GONE);
        } else {
            if (getActivity() instanceof GameLiveRoomActivity) {
                // In game rooms a non-default page keeps the banner's space but makes it
                // invisible.
                rootView.setVisibility(pageState == 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the 8212 handler, this check does not include hiddenByUser.
     */
    private boolean canShowBanner() {
        return rootView != null               /// View inflated?
                && getAdapterCount() > 0          /// List count > 0?
                && !isVsShowing()       /// Not VS shown
                && !chatInputShowing          /// Chat input not showing?
                && !isLandscape()         /// Portrait mode?
                && pageState == 0;     /// In default page?
    }

    private boolean isVsShowing() {
        if (vsDelegate == null) return false;
        return vsDelegate.isShowing();
    }

    /**
     * Apply container margins
     */
    private void applyContainerMargins() {
        // Does nothing before inflation.
        if (containerView != null) {
            // The cast requires the container to sit in a RelativeLayout. Left and right margins
            // are set to 0, and the top margin stays 0 until event 16441 saves one.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            params.setMargins(0, savedTopMargin, 0, bottomMargin);
            containerView.setLayoutParams(params);
        }
    }


    /**
     * Clears the list and the user hide only when views exist, but it always restores the default
     * bottom margin, so it can also run before inflation.
     */
    public void reset() {
        if (rootView != null && adapter != null) {
            rootView.setVisibility(View.GONE);
            adapter.setNewData(new ArrayList<>());
            mBannerLayout.refresh();
            hiddenByUser = false;
        }
        bottomMargin = getDimen(R.dimen.nn_room_common_activity_margin_bottom);
        applyContainerMargins();
    }

    @Override
    public void setViewStub(ViewStub viewStub) {
        super.setViewStub(viewStub);
        // Seeds the default bottom margin before any reset or margin event uses it.
        bottomMargin = getDimen(R.dimen.nn_room_common_activity_margin_bottom);
    }

    @Override
    public void unbindView() {
        // reset runs first so it sees the views as they are before super.unbindView.
        reset();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Events are dropped when null or when the activity is no longer active.
        if (event == null || !isActivityActive()) return;
        switch (event.getEventCode()) {
            case 49153:
                // This is the room message payload; only a cmd of onActivity, compared ignoring
                // case, is handled.
                JSONObject object = (JSONObject) event.getData();
                String cmdType = object.optString("cmd");
                // Activity
                if ("onActivity".equalsIgnoreCase(cmdType)) {
                    // Get activity
                    final ChatActivityEntity rawActivity = ChatActivityEntity.fromJson(object);
                    // Parse success
                    if (rawActivity != null && !TextUtils.isEmpty(rawActivity.activityId)) {
                        // Point V2 or default V2
                        boolean bV2OK = rawActivity.isPointV2() || rawActivity.isDefaultV2();
                        if (bV2OK) {
                            // Disabled activity: remove it
                            if (rawActivity.enable != 1) {
                                // Inflates the view and creates the adapter if needed, so the
                                // adapter exists for the remove below.
                                refreshVisibility();
                                // Activity index
                                int index = -1;
                                // Linear search by activityId; only the first match is removed,
                                // and an unknown id removes nothing.
                                for (int i = 0; i < getAdapterCount(); i++) {
                                    ChatActivityEntity item = adapter.getItem(i);
                                    if (item == null) continue;
                                    if (rawActivity.activityId.equals(item.activityId)) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index > -1) {
                                    adapter.remove(index);
                                }
                                // Hide when no activity is left or VS is showing
                                if (getAdapterCount() == 0 || isVsShowing()) {
                                    rootView.setVisibility(View.GONE);
                                }
                            } else {
                                // Update activity
                                try {
                                    // Same inflation step as the removal path; any exception while
                                    // updating is caught and printed below.
                                    refreshVisibility();
                                    // Activity index
                                    int index = -1;
                                    for (int i = 0; i < getAdapterCount(); i++) {
                                        ChatActivityEntity item = adapter.getItem(i);
                                        if (item == null) continue;
                                        if (rawActivity.activityId.equals(item.activityId)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    // Works on a copy, then replaces the adapter data with the
                                    // sorted list.
                                    List<ChatActivityEntity> list = new ArrayList<>(adapter.getData());
                                    if (index > -1) {
                                        list.set(index, rawActivity);
                                        // Sorts by descending weight, so weights 5, 10 and 1 end
                                        // up as 10, 5, 1; Collections.sort is stable, so equal
                                        // weights keep list order.
                                        Collections.sort(list, (s1, s2) -> Integer.compare(s2.weight, s1.weight));
                                        adapter.setNewData(list);
                                    } else {
                                        list.add(rawActivity);
                                        Collections.sort(list, (s1, s2) -> Integer.compare(s2.weight, s1.weight));
                                        adapter.setNewData(list);
                                        // Only an added activity refreshes the banner layout; a
                                        // replacement relies on setNewData alone.
                                        mBannerLayout.refresh();
                                    }
                                    // The updated list is shown only if canShowBanner allows it;
                                    // otherwise the banner is hidden.
                                    if (canShowBanner()) {
                                        rootView.setVisibility(View.VISIBLE);
                                    } else {
                                        rootView.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            case 8207:
            case 8231:
                // Both codes hide the banner, but only 8207 sets hiddenByUser, which stops 8212
                // and 8305 from showing it again until reset.
                if (event.getEventCode() == 8207) {
                    hiddenByUser = true;
                }
                if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
                    rootView.setVisibility(View.GONE);
                }
                break;
            case 8195:
                /// Only refresh in portrait, without VS, once the view is ready.
                if (!isLandscape() && !isVsShowing() && adapterReady) {
                    // Requires portrait, no VS and an inflated view; in every other case the
                    // banner is hidden.
                    refreshVisibility();
                } else {
                    if (rootView != null) {
                        rootView.setVisibility(View.GONE);
                    }
                }
                break;
            case 8212:
                // The payload is cast to boolean; ChatInputResizeListener posts it when the
                // keyboard changes.
                chatInputShowing = (boolean) event.getData();
                if (rootView != null) {
                    // Neither branch runs when the banner may not show and the input is closed,
                    // for example in landscape, so visibility is left as it is.
                    if (canShowBanner() && !hiddenByUser) {
                        rootView.setVisibility(View.VISIBLE);
                    } else if (chatInputShowing) {
                        rootView.setVisibility(View.GONE);
                    }
                }
                break;
            case 16441:
                // When true, the container loses its top margin and sits 50 dp from the bottom;
                // when false, the saved top margin and the default bottom margin are restored.
                boolean isShow = (boolean) event.getData();
                if (isShow) {
                    if (containerView != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
                        // Saved so that applyContainerMargins can put it back later.
                        savedTopMargin = params.topMargin;
                        params.setMargins(0, 0, 0, ScreenUtils.dp2px(getActivity(), 50.0F));
                        containerView.setLayoutParams(params);
                        containerView.requestLayout();
                    }
                } else {
                    applyContainerMargins();
                }
                break;
            case 8217:
            case 45317:
                // Both codes clear the activity list and the user hide.
                reset();
                break;
            case 8334:
                // Reapplies the stored margins without changing them.
                applyContainerMargins();
                break;
            case 8305:
                // Stored before the early return so that later checks see the new page even when
                // the view is missing or hidden by the user.
                pageState = (int) event.getData();
                if (rootView == null || hiddenByUser) return;
                // Only the default page, in portrait and without VS, refreshes; any other page
                // hides the banner.
                if (!isLandscape() && !isVsShowing() && pageState == 0) {
                    refreshVisibility();
                } else {
                    if (rootView != null) {
                        rootView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Open activity link
     *
     * @param activity {@link ChatActivityEntity}
     */
    private void openActivityLink(ChatActivityEntity activity) {
        // Get host entity
        UserEntity hostEntity;
        // In these two host activities the logged-in user is used as host; elsewhere the room's
        // user entity is used.
        if (getActivity() instanceof LivePusherActivity || getActivity() instanceof GameLivingActivity) {
            hostEntity = UserSession.currentUser;
        } else {
            hostEntity = getUserEntity();
        }
        // Activity link
        String visitLink = "";
        // Default V2 content is checked before point V2; either content may be missing, which
        // leaves the link empty and opens nothing.
        if (activity.isDefaultV2() && activity.defaultContent != null) {
            visitLink = activity.defaultContent.linkUrl;
        } else if (activity.isPointV2()) {
            if (activity.pointContent != null) {
                visitLink = activity.pointContent.linkUrl;
            }
        }
        // Open activity link
        if (hostEntity == null || TextUtils.isEmpty(visitLink)) return;
        StringBuilder string = AppUtils.newBuilderString(visitLink);
        // A link that already has a query string is extended with &, and one without gets ?, so
        // host_id always starts a new parameter.
        if (visitLink.contains("?")) {
            string.append("&");
        } else {
            string.append("?");
        }
        // Append page params
        string.append("host_id=");
        string.append(hostEntity.user_id);
        string.append("&host_name=");
        // The AppUtils helpers receive the value and the key of the following parameter, so
        // host_name, host_avatar and host_level come out in that order.
        AppUtils.appendEncodedString(hostEntity.loginname, string, "&host_avatar=");
        AppUtils.appendEncodedProtocol(hostEntity.avatar, string, "&host_level=");
        string.append(hostEntity.level);
        getActivity().startActivity(BrowserActivity.createIntent(getActivity(), string.toString()));
    }

    @Override
    public boolean hitTest(float rawX, float rawY) {
        // True only while the content frame is shown and the raw screen point lies inside it.
        return mCommonActivityContent != null && mCommonActivityContent.isShown() &&
                CommonUtils.isPointInViewFloat(mCommonActivityContent, rawX, rawY);
    }
}
