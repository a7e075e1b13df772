/*
 * Drives the live-room interaction banner from event-bus events. The adapter is built when the
 * first open activity arrives, then updated, extended or shrunk by later activity events, and set
 * to null when the banner is cleared. Banner visibility depends on whether there is data, on
 * landscape versus portrait, on game-room mode and on the last visibility state received. Most
 * branches use rollPagerView without a null check, so they rely on bindView having run. hitTest
 * lets callers check whether a touch point lands on the shown banner.
 */
package com.ixvivel.android.modules.liveroom.interaction;

import android.view.View;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.common.banner.BannerLayout;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.landscape.HitTester;

import java.util.ArrayList;
import java.util.List;

public class InteractionActivityDelegate extends LiveRoomDelegate implements HitTester {
    /**
     * Null until an open activity arrives, and reset to null whenever the banner is cleared or the
     * data runs out.
     */
    InteractionActivityAdapterV2 adapter;
    @BindView(R.id.interaction_viewpager)
    BannerLayout rollPagerView;
    /**
     * Last value delivered by event 8305, which only game rooms record; 0 lets the banner show,
     * and any other value keeps it invisible.
     */
    private int visibilityState = 0;

    public InteractionActivityDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // The banner is paused as soon as it is bound; nothing in this class unpauses it.
        this.rollPagerView.setPaused(true);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Dropping the adapter means the next open activity after a rebind builds a fresh one.
        clearAdapter();
    }

    /**
     * Used in landscape: snap factor 0.6, and event 8339 is posted with true before the banner
     * shows. The weak variant uses 0.3 and posts nothing.
     */
    private void showBannerStrong() {
        if (this.rollPagerView != null) {
            this.rollPagerView.setSnapFactor(0.6f);
            postEvent(new EventWrapper(8339, Boolean.valueOf(true)));
            this.rollPagerView.setVisibility(View.VISIBLE);
        }
    }

    private void showBannerWeak() {
        if (this.rollPagerView != null) {
            this.rollPagerView.setSnapFactor(0.3f);
            this.rollPagerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the field is nulled; the BannerLayout keeps whatever adapter was last set on it.
     */
    private void clearAdapter() {
        if (this.adapter != null) {
            this.adapter = null;
        }
    }

    private boolean hasData() {
        if (this.adapter == null || this.adapter.getData().size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Called with the adapter position from InteractionItemClickListener. Posts 8336 with the
     * clicked entity's interaction type, and skips a position that has no item.
     */
    void onInteractionItemClick(int position) {
        if (this.adapter != null) {
            InteractionActivityEntity entity = this.adapter.getItem(position);
            if (entity != null) {
                postEvent(new EventWrapper(8336, Integer.valueOf(entity.getInteractionType())));
            }
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event != null) {
            InteractionActivityEntity data;
            switch (event.getEventCode()) {
                // Re-shows the banner only when there is data. A portrait game room with a nonzero
                // visibilityState hides it again straight away.
                case 8195:
                    if (!hasData()) {
                        return;
                    }
                    if (isLandscape()) {
                        showBannerStrong();
                    } else {
                        showBannerWeak();
                    }
                    if (isGameRoom() && !isLandscape() && this.visibilityState != 0) {
                        this.rollPagerView.setVisibility(View.INVISIBLE);
                    }
                    return;
                // Ignored outside game rooms. The data must be an Integer. Example: 1 makes the
                // banner invisible; 0 with data and no portrait display shows the weak banner.
                case 8305:
                    if (!isGameRoom()) {
                        return;
                    }
                    this.visibilityState = ((Integer) event.getData()).intValue();
                    if (isPortraitDisplayed() || !hasData() || this.visibilityState != 0) {
                        this.rollPagerView.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        showBannerWeak();
                        return;
                    }
                default:
                    return;
                // Carries an InteractionActivityEntity and is ignored when it is null or the
                // portrait view is displayed. Example: with [lucky draw] present, an open vote is
                // appended; a later closed vote removes it again, leaving one item.
                case 8340:
                    if (event.getData() != null) {
                        if (!isPortraitDisplayed()) {
                            this.rollPagerView.setVisibility(View.VISIBLE);
                            data = (InteractionActivityEntity) event.getData();
                            if (this.adapter != null) {
                                int position = this.adapter.findPosition(data);
                                if (data.isOpen()) {
                                    if (position >= 0) {
                                        // An existing entry of the same type is replaced, and the
                                        // banner scrolls to it.
                                        this.adapter.setData(position, data);
                                        this.rollPagerView.setCurrentItem(position);
                                        this.rollPagerView.refresh();
                                    } else {
                                        this.adapter.addData(data);
                                        // The new entry goes to the end, and the banner moves one
                                        // past its first visible position, for example from 0 to
                                        // 1.
                                        this.rollPagerView.setCurrentItem(this.rollPagerView.getFirstVisiblePosition() + 1);
                                        this.rollPagerView.refresh();
                                    }
                                } else if (position >= 0) {
                                    this.adapter.remove(position);
                                    this.rollPagerView.refresh();
                                    // Removing the last item drops the adapter, so the next open
                                    // activity builds a new one.
                                    if (!hasData()) {
                                        clearAdapter();
                                    }
                                }
                            } else if (data.isOpen()) {
                                List<InteractionActivityEntity> activityEntityList = new ArrayList();
                                activityEntityList.add(data);
                                this.adapter = new InteractionActivityAdapterV2(activityEntityList);
                                this.adapter.setOnItemChildClickListener(new InteractionItemClickListener(this));
                                this.rollPagerView.setAdapter(this.adapter);
                                this.adapter.notifyDataSetChanged();
                            }
                            if (hasData()) {
                                if (isLandscape()) {
                                    showBannerStrong();
                                } else {
                                    showBannerWeak();
                                }
                                // visibilityState still decides after showing; it only changes in
                                // game rooms, so other rooms keep its initial 0.
                                if (this.visibilityState == 0) {
                                    this.rollPagerView.setVisibility(View.VISIBLE);
                                } else {
                                    this.rollPagerView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                this.rollPagerView.setVisibility(View.GONE);
                            }
                            BannerLayout bannerLayout = this.rollPagerView;
                            // The indicator shows only with two or more items; for example, 2
                            // items show it and 1 item hides it.
                            bannerLayout.setIndicatorVisible(this.adapter != null && this.adapter.getData().size() > 1);
                            return;
                        }
                        return;
                    }
                    return;
                // Hides the banner completely and drops the adapter.
                case 8207:
                    this.rollPagerView.setVisibility(View.GONE);
                    clearAdapter();
                    return;
                // Same clearing, but only when the event's Boolean data is true.
                case 16441:
                    if (((Boolean) event.getData()).booleanValue()) {
                        this.rollPagerView.setVisibility(View.GONE);
                        clearAdapter();
                        return;
                    }
                    return;
                case 45316:
                    LiveEnterStudioEntity user = (LiveEnterStudioEntity) event.getData();
                    // Clears only when the entering user's user_id equals getRoomMode() and the
                    // activity is active.
                    if (user != null && user.user_id == getRoomMode() && isActivityActive()) {
                        this.rollPagerView.setVisibility(View.GONE);
                        clearAdapter();
                        return;
                    }
                    return;
            }
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        // isShown is false when this view or any ancestor is not visible, so a hidden banner never
        // claims the touch.
        return (this.rollPagerView == null || !this.rollPagerView.isShown()) ? false : CommonUtils.isPointInViewFloat(this.rollPagerView, x, y);
    }
}
