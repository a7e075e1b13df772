/*
 * Hosts the playback chat list: once the view exists it builds a PlaybackChatController over the
 * bound RecyclerView and feeds it from event-bus events. JSON bodies are routed by their "cmd"
 * field, "onChat" to TtsChatEntity (kept only when isNotIgnored) and "onPayMsg" to PayChatEntity.
 * Single bodies and batches are appended, while pages from pull-to-refresh are prepended.
 * Pull-to-refresh posts a load request unless the summary state is at its end, and touch scrolling
 * of the list is blocked while a refresh runs. Other events clear the list, toggle the progress
 * bar, set badges from night mode, scroll to the bottom or redraw rows.
 */
package com.ixvivel.android.modules.playback.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.websocket.room_im.entity.ItemTypeProvider;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  回播评论区
 */
public class PlaybackChatFragment extends BaseModuleFragment implements PlaybackChatCallback {

    /**
     * Null until onViewCreated, so every use checks it and chat events arriving earlier are
     * dropped.
     */
    private PlaybackChatController chatController;
    /**
     * These fields are filled by PlaybackChatFragment_ViewBinding and set back to null when it
     * unbinds.
     */
    @BindView(R.id.ly_swipe_playback) MySwipeRefreshLayout swipePlaybackLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.iv_more_chat_msg_down) View ivMoreMsgDown;
    @BindView(com.facebook.R.id.progress_bar) ProgressBar progressBar;

    /**
     * True after onChatHidden until the next onChatShown.
     */
    private boolean chatHidden;

    public PlaybackChatFragment() {
        WeakHandler weakHandler = new WeakHandler();
    }

    /**
     * True only when the host is PlaybackVideoActivity and its controls are shown; the
     * scroll-to-bottom event is skipped in that case.
     */
    public boolean isPlaybackTheater() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity instanceof PlaybackVideoActivity) {
            PlaybackVideoActivity playbackActivity = (PlaybackVideoActivity) baseActivity;
            return playbackActivity.isControlsShown();
        }
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_playback_chat;
    }

    @Override
    public void onChatShown(int keyboardHeight) {
        if (chatHidden) {
            chatHidden = false;
        }
    }

    @Override
    public void onChatHidden() {
        chatHidden = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear also drops pending scroll and tip messages, so none run after destroy.
        if (null != chatController) {
            chatController.clear();
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);

        if (wrapper == null) {
            return;
        }

        switch (wrapper.getEventCode()) {
            // Carries one JSONObject; optString yields an empty string for a missing "cmd", which
            // matches neither branch.
            case 28708: {
                // receive new message
                JSONObject jsonBody = (JSONObject) wrapper.getData();
                String cmdString = jsonBody.optString("cmd");
                if ("onChat".equalsIgnoreCase(cmdString)) {
                    TtsChatEntity entity = TtsChatEntity.fromJson(jsonBody);
                    if (entity != null
                            && entity.isNotIgnored()
                            && chatController != null) {
                        chatController.receiveMessage(entity);
                    }
                } else if ("onPayMsg".equalsIgnoreCase(cmdString)) {
                    PayChatEntity entity = PayChatEntity.fromJson(jsonBody);
                    if (entity != null && chatController != null) {
                        chatController.receiveMessage(entity);
                    }
                }
                break;
            }
            case 28709: {
                // Carries a list of bodies; null bodies and unmatched or filtered commands are
                // left out of the batch.
                List<JSONObject> list = (List<JSONObject>) wrapper.getData();
                if (list == null || list.size() == 0) {
                    return;
                }

                List<ItemTypeProvider> providers = new ArrayList<>();
                for (JSONObject jsonBody : list) {
                    if (jsonBody == null) {
                        continue;
                    }

                    String cmdString = jsonBody.optString("cmd");
                    if ("onChat".equalsIgnoreCase(cmdString)) {
                        TtsChatEntity entity = TtsChatEntity.fromJson(jsonBody);
                        if (entity != null && entity.isNotIgnored()) {
                            providers.add(entity);
                        }
                    } else if ("onPayMsg".equalsIgnoreCase(cmdString)) {
                        PayChatEntity entity = PayChatEntity.fromJson(jsonBody);
                        if (entity != null) {
                            providers.add(entity);
                        }
                    }
                }

                // The controller is called only when at least one entity survived filtering.
                if (providers.size() != 0 && chatController != null) {
                    chatController.receiveMessages(providers);
                }

                break;
            }
            // Clears both the rows and the controller's queued scroll and tip messages.
            case 28710: {
                if (chatController != null) {
                    chatController.clear();
                }
                break;
            }
            case 28712: {
                // The payload is a boolean: true shows the progress bar, false hides it.
                boolean loading = (boolean) wrapper.getData();
                if (null != progressBar) {
                    if (loading) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Badge highlighting follows night mode, as at view creation.
            case 8352: {
                if (!isViewCreated()) {
                    break;
                }

                if (chatController != null) {
                    chatController.setShowBadges(NightModeManager.getInstance().isNightMode());
                }
                break;
            }
            case 57347: {
                if (isPlaybackTheater()) {
                    break;
                }

                if (!isViewCreated()) {
                    break;
                }

                if (chatController != null) {
                    chatController.scrollToBottom();
                }
                break;
            }
            // Carries the bodies of an older page from pull-to-refresh; they are parsed like event
            // 28709 but prepended through insertMessages.
            case 28714: {
                List<JSONObject> jsonBodies = (List<JSONObject>) wrapper.getData();
                // This runs before the empty check, so a reply with no bodies still reaches
                // swipePlaybackLayout.setRefreshing(false).
                if (null != swipePlaybackLayout) {
                    swipePlaybackLayout.setRefreshing(false);
                }
                if (null == jsonBodies || jsonBodies.size() == 0) {
                    return;
                }

                List<ItemTypeProvider> providers = new ArrayList<>();
                for (JSONObject jsonBody : jsonBodies) {
                    if (jsonBody != null) {
                        String cmdString = jsonBody.optString("cmd");
                        if ("onChat".equalsIgnoreCase(cmdString)) {
                            TtsChatEntity entity = TtsChatEntity.fromJson(jsonBody);
                            if (entity != null && entity.isNotIgnored()) {
                                providers.add(entity);
                            }
                        } else if ("onPayMsg".equalsIgnoreCase(cmdString)) {
                            PayChatEntity entity = PayChatEntity.fromJson(jsonBody);
                            if (entity != null) {
                                providers.add(entity);
                            }
                        }
                    }
                }

                if (providers.size() != 0 && chatController != null) {
                    chatController.insertMessages(providers);
                }

                break;
            }
            // Redraws every row while keeping data and scroll position.
            case 8328:
                if (isViewCreated()) {
                    if (chatController != null) {
                        chatController.refresh();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The controller is built with hideHeader false, so the header row is shown and the adapter is
     * not full screen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatController = new PlaybackChatController(getBaseActivity(),
                recyclerView, ivMoreMsgDown, false);
        chatController.setShowBadges(NightModeManager.getInstance().isNightMode());

        swipePlaybackLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner settles 82dp down and a pull must travel 120dp to start a refresh.
        swipePlaybackLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(getBaseActivity(), 82.0F));
        swipePlaybackLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(getBaseActivity(), 120.0F));
        swipePlaybackLayout.setOnRefreshListener(() -> {
            // When the summary history has reached its end, no load event is posted and a "no
            // more" toast is shown.
            if (PlaybackSummaryState.getInstance().isEof()) {
                ToastUtils.showToast(getBaseActivity(), R.string.cmm_no_more, Toast.LENGTH_SHORT);
                swipePlaybackLayout.setRefreshing(false);
            } else {
                // Posts event 28713; the spinner stays on until event 28714 turns it off.
                postEventId(28713);
            }
        });
        // Returning true from an OnTouchListener consumes the event, so the RecyclerView only
        // scrolls when swipePlaybackLayout.isRefreshing() is false.
        recyclerView.setOnTouchListener((v, event) -> {
            return swipePlaybackLayout.isRefreshing();
        });
    }

    /**
     * Does nothing before the controller exists, without author info or when the author's user_id
     * is 0; otherwise that user is highlighted in the list.
     */
    public void applyAuthorChat(PlayBackEntity entity) {
        if (null == chatController || null == entity || null == entity.author_info || entity.author_info.user_id == 0) {
            return;
        }
        chatController.setHighlightUserId(entity.author_info.user_id);
    }
}
