/*
 * Keeps the logged-in user's top info bar current: viewer count, ID, gift revenue and hourly rank.
 * bindView seeds these views from the session user and the start-live data. onEventBusMainThread
 * then updates them from room events, where code 49153 carries a JSON message routed by its cmd
 * field. Viewer counts also set the float window mode, and the stored revenue is only raised by
 * updates, so the shown total does not go down. Clicks on the revenue and rank texts open rank
 * screens, at most one per second.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.HourRankEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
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
import app.chat.protocol.RoomStats;
import app.session.UserSession;

import java.util.Locale;

import org.json.JSONObject;

public class TopInfoDelegate extends BaseLivePusherDelegate implements View.OnClickListener {

    @BindView(R.id.people_num_text)
    TextView viewerNumberTxt;

    @BindView(R.id.top_text)
    TextView topText;

    @BindView(R.id.host_id_text)
    PreciousIDTextView hostIdText;

    @BindView(R.id.hour_rank_text)
    TextView hourRankText;

    @BindView(R.id.live_input_bar_layout)
    View inputBarLayout;

    /**
     * Time of the last accepted click in milliseconds. Its starting value of 0 lets the first
     * click through.
     */
    private long lastClickTime = 0;

    /**
     * Largest revenue shown so far. updateGiftRevenue compares against it, so a smaller value from
     * a later event leaves the text unchanged.
     */
    private double giftRevenue = 0;

    public TopInfoDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);

        // Views are seeded only for a logged-in user; otherwise they stay as they are until events
        // update them.
        if (UserSession.isLoggedIn()) {
            // ignoreLessZero is false here, so a starting count of 0 is still shown; negatives are
            // skipped inside setViewerCount.
            setViewerCount(UserSession.currentUser.viewers, false);

            // Shows my_id when useMyID returns true and user_id otherwise, written as "ID:" plus
            // the number formatted with Locale.US.
            if (UserSession.currentUser.useMyID()) {
                hostIdText.resetTextSize();
                hostIdText.setText(String.format(Locale.US, "ID:%d", UserSession.currentUser.my_id));
            } else {
                hostIdText.resetTextSize();
                hostIdText.setText(String.format(Locale.US, "ID:%d", UserSession.currentUser.user_id));
            }

            giftRevenue = UserSession.currentUser.gift_revenue_history;
            topText.setText(CommonUtils.formatNumberShort(giftRevenue, false));

            StartLiveEntity data = getStartLiveEntity();
            if (null != data) {
                HourRankEntity hourRank = data.hour_rank;
                if (hourRank != null) {
                    String rankText;
                    // Ranks 1 to 99 show as the number. 0, negatives and 100 or more show as 99+;
                    // for example, rank 150 becomes 99+.
                    if (hourRank.rank > 0 && hourRank.rank < 100) {
                        rankText = getActivity().getString(R.string.liveroom_hour_rank_no, String.valueOf(hourRank.rank));
                    } else {
                        rankText = getActivity().getString(R.string.liveroom_hour_rank_no, "99+");
                    }
                    hourRankText.setText(rankText);
                    hourRankText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    @OnClick({R.id.top_text, R.id.hour_rank_text})
    public void onClick(View view) {
        // ignore repeated clicks within one second
        long current = System.currentTimeMillis();
        // For example, a click at 1500 ms after one accepted at 1000 ms is dropped and does not
        // move lastClickTime. The one-second window therefore counts from the last accepted click.
        if (current - lastClickTime < 1000) {
            return;
        }

        lastClickTime = current;
        switch (view.getId()) {
            case R.id.hour_rank_text:
                TotalRankActivity.start(getActivity());
                break;
            case R.id.top_text:
                LiveGiftRankActivity.start(getActivity(), UserSession.getUserId(), UserSession.getLoginName());
                AppLogger.logEvent(
                        getActivity(),
                        String.valueOf(UserSession.getUserId()),
                        "golive",
                        "top",
                        null, null, null);
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (null == event) {
            return;
        }

        int code = event.getEventCode();
        // Code 45122 carries a FailEntity, which is passed to showFailMessage together with the
        // gift-top failure string.
        if (code == 45122) {
            FailEntity fail = (FailEntity) event.getData();
            showFailMessage(fail, getActivity().getString(R.string.liveroom_get_gift_top_failed));
        } else if (code == 8207) {
            // Code 8207 hides the viewer count, the revenue text and the input bar; nothing in
            // this class makes them visible again.
            viewerNumberTxt.setVisibility(View.GONE);
            topText.setVisibility(View.GONE);
            inputBarLayout.setVisibility(View.GONE);
        } else if (code == 49153) {
            JSONObject data = (JSONObject) event.getData();
            // cmd is matched ignoring case, and an unknown cmd leaves the views unchanged.
            String cmd = data.optString("cmd");
            if ("onAdd".equalsIgnoreCase(cmd)) {
                // A join message carries both the room's user count and a gift coin value, so one
                // message refreshes both counters.
                EnterRoomMessage enterRoomMessage = EnterRoomMessage.fromJson(data);
                if (enterRoomMessage != null) {
                    setViewerCount(enterRoomMessage.userCount, true);
                    updateGiftRevenue(enterRoomMessage.getGiftCoinValue(), true);
                }
            } else if ("onGift".equalsIgnoreCase(cmd)) {
                GiftEntity giftEntity = GiftEntity.fromJson(data);
                if (giftEntity != null) {
                    updateGiftRevenue(giftEntity.getGiftCoinValue(), true);
                }
            } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                PayChatEntity payChatEntity = PayChatEntity.fromJson(data);
                if (payChatEntity != null) {
                    updateGiftRevenue(payChatEntity.giftCoinV2, true);
                }
            } else if ("onGiftCoin".equalsIgnoreCase(cmd)) {
                GiftCoinEntity giftCoinMessage = GiftCoinEntity.fromJson(data);
                if (giftCoinMessage != null) {
                    updateGiftRevenue(giftCoinMessage.getGiftCoinValue(), true);
                }
            } else if ("onUserCount".equalsIgnoreCase(cmd)) {
                RoomUserCountEntity roomUserCountEntity = RoomUserCountEntity.fromJson(data);
                if (roomUserCountEntity != null) {
                    setViewerCount(roomUserCountEntity.userCount, true);
                }
            } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                // Only notices whose runCmd is onHourRankUpdate (matched case-sensitively), with
                // type 3 and a runBody object, reach updateHourRank.
                String runCmd = data.optString("runCmd");
                int runCmdType = data.optInt("type");
                JSONObject runBody = data.optJSONObject("runBody");
                if (runBody != null) {
                    if ("onHourRankUpdate".equals(runCmd)
                            && runCmdType == 3) {
                        updateHourRank(runBody);
                    }
                }
            }

        } else if (code == 8223) {
        } else if (code == 49154) {
            // refresh the counters from the current room state
            RoomStats state = getLiveState();
            // Both calls pass ignoreLessZero, so a state still at 0 does not overwrite the shown
            // values.
            setViewerCount(state.userCount, true);
            updateGiftRevenue(state.getGiftCoinValue(), true);
        }
    }

    /**
     * Shows the viewer count and passes it to the float window controller as its mode. With
     * ignoreLessZero, 0 and negatives are dropped entirely; without it, only negatives are. For
     * example, (0, false) shows 0, while (0, true) changes nothing.
     */
    private void setViewerCount(int viewerCount, boolean ignoreLessZero) {
        if (ignoreLessZero && viewerCount <= 0) {
            return;
        }

        // After unbind clears the text view, the count is no longer shown, but the float window
        // still receives it.
        if (viewerNumberTxt != null && viewerCount >= 0) {
            viewerNumberTxt.setText(String.valueOf(viewerCount));
        }

        if (viewerCount >= 0) {
            FloatWindowController.getInstance().setWindowMode(viewerCount);
        }
    }

    /**
     * Applies a revenue only if it exceeds the stored one. For example, with 1200 stored, 950 is
     * ignored and 1300 is stored and shown in short form. While topText is null, the stored value
     * is not raised either.
     */
    private void updateGiftRevenue(double revenue, boolean ignoreLessZero) {
        if (ignoreLessZero && revenue <= 0) {
            return;
        }

        // the shown revenue only ever grows
        if (topText != null && revenue > giftRevenue) {
            giftRevenue = revenue;
            topText.setText(CommonUtils.formatNumberShort(giftRevenue, false));
        }

    }

    /**
     * Reads a host rank from the notice body and applies it only when its hostId is the logged-in
     * user's id. Ranks outside 1 to 99 show as 99+, as in bindView, and the rank text is made
     * visible.
     */
    private void updateHourRank(JSONObject data) {
        HostRankEntity hostRank = HostRankEntity.fromJson(data);
        if (hostRank.hostId != UserSession.getUserId()) {
            return;
        }

        if (hourRankText != null) {
            String rankText;
            if (hostRank.rank > 0 && hostRank.rank < 100) {
                rankText = getActivity().getString(R.string.liveroom_hour_rank_no, String.valueOf(hostRank.rank));
            } else {
                rankText = getActivity().getString(R.string.liveroom_hour_rank_no, "99+");
            }
            hourRankText.setText(rankText);
            hourRankText.setVisibility(View.VISIBLE);
        }
    }
}
