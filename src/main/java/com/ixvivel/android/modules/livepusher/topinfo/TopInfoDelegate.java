/*
 * Drives the top info bar of the host's live-push screen: host ID, gift revenue, hourly rank and
 * viewer count. bindView fills these from the logged-in user and the start-live data. After that,
 * onEventBusMainThread updates them from room socket messages and live-state events. Revenue and
 * viewer count go through setters that skip non-positive values, and revenue only ever goes up.
 * Clicks on the revenue or rank text open ranking screens, with a one-second guard against
 * repeated clicks.
 */
package com.ixvivel.android.modules.livepusher.topinfo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.HourRankEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.LiveGiftRankActivity;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankActivity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftCoinEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.HostRankEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserCountEntity;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.chat.protocol.RoomStats;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The view fields are package-private and are assigned by TopInfoDelegate_ViewBinding; they are
 * null once unbound, which is why the update methods check them.
 */
public class TopInfoDelegate extends BaseLivePusherDelegate implements View.OnClickListener {

    @BindView(R.id.host_id_text)
    PreciousIDTextView hostIdText;

    @BindView(R.id.top_text)
    TextView topText;

    @BindView(R.id.hour_rank_text)
    TextView hourRankText;

    /**
     * Starts at 0, so the first click always gets through the one-second guard.
     */
    private long lastClickTime = 0;

    @BindView(R.id.people_num_text)
    TextView viewerNumberTxt;

    @BindView(R.id.vip_list)
    RecyclerView vipListView;

    @BindView(R.id.live_input_bar_layout)
    View inputBarLayout;

    /**
     * Highest revenue shown so far. setGiftRevenue compares against it so that a smaller value
     * arriving late cannot overwrite the display.
     */
    private double giftRevenue = 0;

    /**
     * Any pending callbacks on this handler are cleared in unbindView.
     */
    private WeakHandler handler = new WeakHandler();

    public TopInfoDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View rootView) {
        // super.bindView runs first; the fields used below are expected to be bound by then.
        super.bindView(rootView);
        if (UserSession.isLoggedIn()) {
            // ignoreZero is false here, but setViewerNumber still skips a count of 0 or less
            // because of its second check.
            setViewerNumber(UserSession.currentUser.viewers, false);
            // The shown ID is my_id when useMyID() is true and user_id otherwise; the text size is
            // reset before each one is set.
            if (UserSession.currentUser.useMyID()) {
                hostIdText.resetTextSize();
                hostIdText.setText(String.format(Locale.US, "ID:%d", UserSession.currentUser.my_id));
            } else {
                hostIdText.resetTextSize();
                hostIdText.setText(String.format(Locale.US, "ID:%d", UserSession.currentUser.user_id));
            }
            // Seeds the revenue baseline, so socket updates below this session value are ignored.
            giftRevenue = UserSession.currentUser.gift_revenue_history;
            topText.setText(CommonUtils.formatNumberShort(giftRevenue, false));

            StartLiveEntity entity = getStartLiveEntity();
            if(entity != null){
                if (entity.hour_rank != null) {
                    HourRankEntity hourRankEntity = entity.hour_rank;
                    String no_rank_str = null;
                    // Ranks 1 to 99 are shown as they are; any other value is shown as "99+". For
                    // example, rank 5 shows "5", while rank 0 and rank 150 both show "99+".
                    if (hourRankEntity.rank > 0 && hourRankEntity.rank < 100) {
                        no_rank_str = getActivity().getString(R.string.liveroom_hour_rank_no, String.valueOf(hourRankEntity.rank));
                    } else {
                        no_rank_str = getActivity().getString(R.string.liveroom_hour_rank_no, "99+");
                    }
                    hourRankText.setText(no_rank_str);
                    hourRankText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void unbindView() {
        // Clears pending handler work before the views are released, so nothing runs against null
        // fields.
        handler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    @Override
    @OnClick({R.id.top_text, R.id.hour_rank_text})
    public void onClick(View view) {
        // Ignore clicks within one second of the previous one
        long current = System.currentTimeMillis();
        // For example, clicks at 10 000 ms and 10 600 ms: the second one is 600 ms after the
        // first, so it is dropped and lastClickTime stays at 10 000.
        if (current - lastClickTime < 1000) {
            return;
        }
        lastClickTime = current;
        switch (view.getId()){
            case R.id.hour_rank_text:
                TotalRankActivity.start(getActivity());
                break;
            case R.id.top_text:
                LiveGiftRankActivity.start(getActivity(), UserSession.getUserId(), UserSession.getLoginName());
                // Only the revenue text logs an analytics event; the rank text just opens its
                // screen.
                AppLogger.logEvent(getActivity(), String.valueOf(UserSession.getUserId()), "golive", "top", null, null, null);
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        // A null wrapper is ignored; event codes not listed below fall through without effect.
        if (wrapper == null) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 49153:
                // The payload is used as a JSONObject, and its "cmd" field is matched
                // case-insensitively to pick the handler.
                JSONObject object = (JSONObject) wrapper.getData();
                String cmd = object.optString("cmd");
                if ("onAdd".equalsIgnoreCase(cmd)) {
                    EnterRoomMessage message = EnterRoomMessage.fromJson(object);
                    if (message != null) {
                        setViewerNumber(message.userCount, true);
                        // An enter-room message updates both the viewer count and the revenue.
                        setGiftRevenue(message.getGiftCoinValue(), true);
                    }
                } else if ("onGift".equalsIgnoreCase(cmd)) {
                    GiftEntity message = GiftEntity.fromJson(object);
                    if (message != null) {
                        setGiftRevenue(message.getGiftCoinValue(), true);
                    }
                } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                    PayChatEntity message = PayChatEntity.fromJson(object);
                    if (message != null) {
                        setGiftRevenue(message.giftCoinV2, true);
                    }
                } else if ("onGiftCoin".equalsIgnoreCase(cmd)) {
                    GiftCoinEntity message = GiftCoinEntity.fromJson(object);
                    if (message != null) {
                        setGiftRevenue(message.getGiftCoinValue(), true);
                    }
                } else if ("onUserCount".equalsIgnoreCase(cmd)) {
                    RoomUserCountEntity message = RoomUserCountEntity.fromJson(object);
                    if (message != null) {
                        setViewerNumber(message.userCount, true);
                    }
                } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                    // runCmd is compared case-sensitively, unlike cmd. The hour rank is updated
                    // only for "onHourRankUpdate" with type 3 and a runBody object present.
                    String runCmd = object.optString("runCmd");
                    int type = object.optInt("type");
                    JSONObject runCmdObject = object.optJSONObject("runBody");
                    if (runCmdObject != null &&
                            "onHourRankUpdate".equals(runCmd) &&
                            type == 3) {
                        updateHourRank(runCmdObject);
                    }
                }
                break;
            case 8207:
                // This event hides the viewer count, the revenue text and the input bar; nothing
                // here shows them again.
                viewerNumberTxt.setVisibility(View.GONE);
                topText.setVisibility(View.GONE);
                inputBarLayout.setVisibility(View.GONE);
                break;
            case 45122:
                FailEntity entity = (FailEntity) wrapper.getData();
                showFailMessage(entity, getActivity().getString(R.string.liveroom_get_gift_top_failed));
                break;
            case 49154:
                // Refreshes the count and revenue from the current live state. The usual rules
                // still apply: zero is skipped and revenue never goes down.
                RoomStats state = getLiveState();
                setViewerNumber(state.userCount, true);
                setGiftRevenue(state.getGiftCoinValue(), true);
                break;
            // Matched explicitly but has no effect.
            case 8223:
                break;
        }
    }

    /**
     * Both paths drop counts of 0 or less, so once a positive count is shown it is never replaced
     * by zero. Updating a null view is a no-op.
     */
    private void setViewerNumber(int userCount, boolean ignoreZero) {
        if (ignoreZero && userCount <= 0) {
            return;
        }
        if (viewerNumberTxt!= null && userCount > 0) {
            viewerNumberTxt.setText(String.valueOf(userCount));
        }
    }

    private void updateHourRank(JSONObject jsonObject) {
        // Rank updates can be about other hosts; only the logged-in host's own entry changes the
        // text.
        HostRankEntity rankEntity = HostRankEntity.fromJson(jsonObject);
        if (rankEntity.hostId != UserSession.getUserId()) {
            return;
        }
        // The same 1–99 versus "99+" rule as in bindView. The text is made visible in case no rank
        // was available at bind time.
        if (hourRankText != null) {
            String no_rank_str = null;
            if (rankEntity.rank > 0 && rankEntity.rank < 100) {
                no_rank_str = getActivity().getString(R.string.liveroom_hour_rank_no, String.valueOf(rankEntity.rank));
            } else {
                no_rank_str = getActivity().getString(R.string.liveroom_hour_rank_no, "99+");
            }
            hourRankText.setText(no_rank_str);
            hourRankText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The display changes only when the new value is greater than the stored maximum. For example,
     * with giftRevenue at 1200, a value of 900 is ignored and 1500 becomes the new value shown.
     */
    private void setGiftRevenue(double revenue, boolean ignoreZero) {
        if (ignoreZero && revenue <= 0) {
            return;
        }
        if (topText != null && revenue > giftRevenue) {
            giftRevenue = revenue;
            topText.setText(CommonUtils.formatNumberShort(giftRevenue, false));
        }
    }
}
