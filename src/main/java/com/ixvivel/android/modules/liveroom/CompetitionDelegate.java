/*
 * Shows a two-team vote panel with a countdown in the live room. Event-bus messages whose cmd is
 * onCompetition are parsed into a PromoListEntity and stored in competitionInfo. The first such
 * message runs updateTeams, which inflates the stub, fills images, names, colors and vote bars,
 * and starts a repeating Timer. While the view exists, later messages only refresh vote counts,
 * bar progress and the countdown text. calcRemainingMillis and formatCountdown turn an end time,
 * or the daily 04:00 GMT+7 boundary, into an hh:mm:ss string, and unbindView cancels the timer so
 * that a new one can be scheduled after rebinding.
 */
package com.ixvivel.android.modules.liveroom;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.room_im.entity.PromoListEntity;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionDelegate extends BasePresenter {

    @BindView(R.id.team_a_img)
    ImageView teamAImg;
    @BindView(R.id.team_a_name_text)
    TextView teamANameText;
    @BindView(R.id.team_a_process)
    ProgressBar teamAProcess;
    @BindView(R.id.team_a_vote_text)
    TextView teamAVoteText;
    @BindView(R.id.team_b_img)
    ImageView teamBImg;
    @BindView(R.id.team_b_name_text)
    TextView teamBNameText;
    @BindView(R.id.team_b_process)
    ProgressBar teamBProcess;
    @BindView(R.id.team_b_vote_text)
    TextView teamBVoteText;
    @BindView(R.id.vs_img)
    ImageView vsImg;
    @BindView(R.id.countdown_text)
    TextView countdownText;

    /**
     * Latest parsed competition. The click listener reads it at tap time, so the link it follows
     * comes from the most recent message.
     */
    private PromoListEntity competitionInfo;
    /**
     * Last computed time left in milliseconds. It is package-visible, and the Timer task is
     * constructed with this delegate.
     */
    long remainingMillis;
    /**
     * Non-null from the first updateTeams until unbindView; the null check keeps a second timer
     * from being scheduled.
     */
    private Timer countdownTimer;

    public CompetitionDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Returns the milliseconds from GuestInfoManager's cloud time to endTime. It returns 0 when
     * endTime parses to a non-positive value or lies in the past. A null or empty endTime takes
     * the daily-boundary branch instead.
     */
    private long calcRemainingMillis(String endTime) {
        long cloudTime = GuestInfoManager.getCloudTime();
        if (CommonUtils.isNotEmpty(endTime)) {
            long endTimeMillis = CommonUtil.parseTimeMillis(endTime);
            if (endTimeMillis > 0L && endTimeMillis > cloudTime) {
                return endTimeMillis - cloudTime;
            }
        } else {
            // Without an end time, count down to the next 04:00 in GMT+7
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
            calendar.setTimeInMillis(cloudTime);

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // From 04:00 onward the target rolls over to tomorrow's 04:00.
            if (hour >= 4) {
                calendar.add(Calendar.DATE, 1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 4);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long resultMillis = calendar.getTimeInMillis();
            return resultMillis - cloudTime;

        }
        return 0;
    }

    /**
     * Builds the panel once: everything inside runs only while rootView is null, so later calls do
     * nothing and onEventBusMainThread updates the changing values itself. Expects competitionInfo
     * to be set before it is called.
     */
    private void updateTeams() {
        if (rootView == null) {
            inflateView();
            // The listener reads competitionInfo when tapped and opens the title in
            // BrowserActivity only if the title starts with http.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (competitionInfo != null && CommonUtils.isNotEmpty(competitionInfo.title) &&
                            competitionInfo.title.startsWith("http")) {
                        getActivity().startActivity(BrowserActivity.createIntent(getActivity(), competitionInfo.title));
                    }
                }
            });
            // Only the first two items are shown. With fewer than two, the images, names, colors
            // and bars are skipped, but the countdown and timer below still start.
            if (competitionInfo.items != null && competitionInfo.items.size() > 1) {
                PromoListEntity.PromoItem itemA = competitionInfo.items.get(0);
                PromoListEntity.PromoItem itemB = competitionInfo.items.get(1);
                AppInitHelper.getImageLoader().loadImage(getActivity(),
                        DispatcherUrls.appendImageSize(itemA.icon, 200, 200), teamAImg, R.drawable.nn_icon_me_userhead_default);
                AppInitHelper.getImageLoader().loadImage(getActivity(),
                        DispatcherUrls.appendImageSize(itemB.icon, 200, 200), teamBImg, R.drawable.nn_icon_me_userhead_default);
                teamANameText.setText(CommonUtils.truncateDefault(itemA.name));
                teamBNameText.setText(CommonUtils.truncateDefault(itemB.name));
                if (CommonUtils.isNotEmpty(competitionInfo.footer)) {
                    AppInitHelper.getImageLoader().displayImage(getActivity(),
                            DispatcherUrls.resolveImgUrl(competitionInfo.footer), vsImg, R.drawable.nn_icon_me_userhead_default);
                }
                teamAVoteText.setText(String.valueOf(itemA.amount));
                teamBVoteText.setText(String.valueOf(itemB.amount));
                // The defaults apply when desc is empty, and a desc that Color.parseColor rejects
                // is caught and replaced by the same default.
                int progressBgColor = Color.parseColor("#4c4c4c");
                int progressAColor = Color.parseColor("#1ce48e");
                if (CommonUtils.isNotEmpty(itemA.desc)) {
                    try {
                        progressAColor = Color.parseColor(itemA.desc);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressAColor = Color.parseColor("#1ce48e");
                    }
                }
                LayerDrawable progressA = makeProgressDrawable(progressBgColor, progressAColor);
                teamAProcess.setProgressDrawable(progressA);

                int progressBColor = Color.parseColor("#d72925");
                if (CommonUtils.isNotEmpty(itemB.desc)) {
                    try {
                        progressBColor = Color.parseColor(itemB.desc);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBColor = Color.parseColor("#d72925");
                    }
                }
                LayerDrawable progressB = makeProgressDrawable(progressBgColor, progressBColor);
                teamBProcess.setProgressDrawable(progressB);

                // Each bar gets its integer percentage of the total, so amounts 1 and 2 give 33
                // and 66. A zero total leaves both bars untouched. With a negative amount such as
                // -50 against 100, the clamps turn -100 and 200 into 0 and 100.
                long total = itemA.amount + itemB.amount;
                if (total > 0) {
                    int progressAValue = (int) (itemA.amount * 100 / total);
                    if (progressAValue < 0) {
                        progressAValue = 0;
                    } else if (progressAValue > 100) {
                        progressAValue = 100;
                    }
                    teamAProcess.setProgress(progressAValue);

                    int progressBValue = (int) (itemB.amount * 100 / total);
                    if (progressBValue < 0) {
                        progressBValue = 0;
                    } else if (progressBValue > 100) {
                        progressBValue = 100;
                    }
                    teamBProcess.setProgress(progressBValue);
                }

                if (CommonUtils.isNotEmpty(competitionInfo.subtitle)) {
                    remainingMillis = calcRemainingMillis(competitionInfo.subtitle);
                    countdownText.setText(formatCountdown(remainingMillis));
                }
            }
            remainingMillis = calcRemainingMillis(null);
            countdownText.setText(formatCountdown(remainingMillis));

            // The first run comes after 500 ms and then every second, on the Timer's own
            // background thread.
            if (countdownTimer == null) {
                countdownTimer = new Timer("Timer-Competition");
                countdownTimer.schedule(new CountdownTask(this), 500, 1000);
            }
        }


    }

    @Override
    public void unbindView() {
        // Cancelling and clearing the timer lets the next updateTeams schedule a fresh one, since
        // a cancelled Timer accepts no new tasks.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        // Ignores null wrappers and events that arrive while the activity is not active.
        if (null == wrapper || !isActivityActive()) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 49153:
                // For this event code the data is cast to JSONObject, and only messages whose cmd
                // is onCompetition are used.
                JSONObject result = (JSONObject) wrapper.getData();
                if ("onCompetition".equalsIgnoreCase(result.optString("cmd"))) {
                    PromoListEntity promoListEntity = new PromoListEntity();
                    result.optString("cmd");
                    // Message fields map onto the entity: link goes to title, endTime to subtitle
                    // and vsImg to footer. Missing keys become empty strings through optString.
                    promoListEntity.title = result.optString("link");
                    promoListEntity.subtitle = result.optString("endTime");
                    promoListEntity.footer = result.optString("vsImg");
                    // items stays null without a teamList key and is an empty list when teamList
                    // is empty. Each entry's name, img, vote (default 0) and color become name,
                    // icon, amount and desc.
                    if (result.has("teamList")) {
                        promoListEntity.items = new ArrayList<>();
                        JSONArray teamList = result.optJSONArray("teamList");
                        if (teamList != null && teamList.length() > 0) {
                            int size = teamList.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject item = teamList.optJSONObject(i);
                                PromoListEntity.PromoItem promoItem = new PromoListEntity.PromoItem();
                                promoItem.name = item.optString("name");
                                promoItem.icon = item.optString("img");
                                promoItem.amount = item.optLong("vote", 0);
                                promoItem.desc = item.optString("color");
                                promoListEntity.items.add(promoItem);
                            }
                        }
                    }
                    competitionInfo = promoListEntity;
                    if (competitionInfo != null) {
                        // On the first message this builds the panel; after that, the code below
                        // carries the new vote counts, shares and countdown.
                        updateTeams();
                        if (competitionInfo.items != null && competitionInfo.items.size() > 1) {
                            PromoListEntity.PromoItem itemA = competitionInfo.items.get(0);
                            PromoListEntity.PromoItem itemB = competitionInfo.items.get(1);
                            teamAVoteText.setText(String.valueOf(itemA.amount));
                            teamBVoteText.setText(String.valueOf(itemB.amount));
                            long total = itemA.amount + itemB.amount;
                            if (total > 0) {
                                int progressAValue = (int) (itemA.amount * 100 / total);
                                if (progressAValue < 0) {
                                    progressAValue = 0;
                                } else if (progressAValue > 100) {
                                    progressAValue = 100;
                                }
                                teamAProcess.setProgress(progressAValue);

                                int progressBValue = (int) (itemB.amount * 100 / total);
                                if (progressBValue < 0) {
                                    progressBValue = 0;
                                } else if (progressBValue > 100) {
                                    progressBValue = 100;
                                }
                                teamBProcess.setProgress(progressBValue);
                            }
                            // Only an explicit endTime resets the countdown here; otherwise the
                            // previously computed value is kept.
                            if (CommonUtils.isNotEmpty(competitionInfo.subtitle)) {
                                remainingMillis = calcRemainingMillis(competitionInfo.subtitle);
                                countdownText.setText(formatCountdown(remainingMillis));
                            }
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void setViewStub(ViewStub viewStub) {
        super.setViewStub(viewStub);
    }

    /**
     * Builds a bar drawable: a fully shown background layer under a left-anchored, horizontally
     * clipped color layer.
     */
    private LayerDrawable makeProgressDrawable(int bgColor, int progressColor) {
        LayerDrawable layerDrawable = null;
        // background
        ClipDrawable bgClip = new ClipDrawable(new ColorDrawable(bgColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // 10000 is the ClipDrawable level that shows the whole drawable, so the background always
        // spans the bar.
        bgClip.setLevel(10000);

        // used for both secondaryProgress and progress
        ClipDrawable progressClip = new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // One ClipDrawable instance sits under both the secondaryProgress and progress ids, so
        // both layers draw whichever level was set on it last.
        Drawable[] layers = {bgClip, progressClip, progressClip};
        layerDrawable = new LayerDrawable(layers);

        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        return layerDrawable;
    }

    /**
     * Negative input is shown as zero, and hours do not wrap at a day: 90061000 ms gives
     * 25h:01m:01s.
     */
    String formatCountdown(final long millis) {
        long remainingMillis = millis;
        if (remainingMillis < 0) {
            remainingMillis = 0;
        }
        long hours = remainingMillis / (60 * 60 * 1000);
        remainingMillis -= hours * 60 * 60 * 1000;
        long mins = remainingMillis / (60 * 1000);
        remainingMillis -= mins * 60 * 1000;
        long secs = remainingMillis / 1000;
        return String.format(Locale.US, "%02dh:%02dm:%02ds", hours, mins, secs);
    }
}
