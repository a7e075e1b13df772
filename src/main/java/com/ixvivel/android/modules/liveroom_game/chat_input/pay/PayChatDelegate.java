/*
 * Drives the live-room strip of paid messages. A PayChatViewModel scoped to the activity supplies
 * a message list, which is filtered into two horizontal lists: one for portrait, and one for
 * landscape or special mode. While messages exist, a one-second ticker redraws both lists and a
 * delayed task asks the view model to drop expired entries. Event-bus codes change shielding,
 * pinning, visibility, dialog state and server-pushed data, and the codes that affect visibility
 * end in updateMessageVisibility. The send button leads through a login helper to a PayChatDialog
 * for picking a charge, then to a ChatInputDialog for the text, while tapping a message opens a
 * detail popup under it. The list observer uses both adapters, which bindView creates, so bindView
 * comes before the first list update.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.modules.liveroom_game.chat_input.pay.edit.PayChatDialog;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.PayChatConfigEntity;
import com.ixvivel.android.protocols.entity.PayMessageListEntity;
import com.pribevel.subscribe.ShieldRecordHolder;
import com.pribevel.subscribe.emotion.EmotionListManager;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.util.CommonUtils;

import app.util.text.span.SpannableBuilder;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PayChatDelegate extends LiveRoomDelegate {

    @BindView(R.id.coordinator_dialog)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.rcv_pay_message)
    RecyclerView mPayMessageRecyclerView;
    @BindView(R.id.rcv_landscape_pay_message_list)
    RecyclerView mLandscapeRecyclerView;
    @BindView(R.id.rl_pay_message)
    RelativeLayout rlPayMessage;

    /**
     * Obtained from ViewModelProviders with the activity as owner, so any other component asking
     * for the same activity gets this same instance and its live data.
     */
    PayChatViewModel viewModel;

    /**
     * Created lazily on the first showPayChatInput and reused after that; its listener is attached
     * only once, at creation.
     */
    PayChatDialog payChatPopup;

    /**
     * Replaced by a new dialog on every charge pick; the event handlers dismiss or reset whichever
     * one was created last.
     */
    private ChatInputDialog chatInputDialog;
    private WeakHandler handler = new WeakHandler();

    /**
     * Both lists are refilled in place on each update and never reassigned, because these same
     * list objects were handed to the adapters in bindView.
     */
    private List<PayMessageListEntity.PayMessageItem> portraitMessages = new ArrayList<>();
    private List<PayMessageListEntity.PayMessageItem> landscapeMessages = new ArrayList<>();

    private PayMessageAdapter portraitAdapter = null;
    private PayMessageAdapter landscapeAdapter = null;
    private PopupWindow messagePopup;
    /**
     * True when the room shield record has isShieldPayMsg == 1; it hides both lists whatever the
     * orientation.
     */
    private boolean payMsgShielded = false;

    /**
     * Pin flag taken from event 8305; only 0 lets the portrait strip show, and any other value
     * hides it.
     */
    private int pinnedState = 0;

    /**
     * Posted with the view model's remaining time so expired messages are removed when due; the
     * activity check keeps it from acting once the screen is no longer active.
     */
    private Runnable hideMessagesTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityActive()) {
                if (viewModel != null) {
                    viewModel.removeExpiredMessages();
                }
            }
        }
    };

    /**
     * The one-second redraw subscription; at most one is alive, because cancelTicker runs before
     * each new one is made.
     */
    private Disposable tickerSubscription;

    public PayChatDelegate(BaseActivity baseActivity) {
        super(baseActivity);
        viewModel = ViewModelProviders.of(baseActivity).get(PayChatViewModel.class);

        // Both observers compute topMargin = max(count - status, 0) from their own new value and
        // the other one's current value, reading an absent value as 0; for example count 120 and
        // status 40 give 80, while count 30 and status 50 give 0.
        viewModel.getCountLiveData().observe(getActivity(), count -> {
            if (count == null || rlPayMessage == null) {
                return;
            }

            int status = 0;
            MutableLiveData<Integer> statusLiveData = viewModel.getStatusLiveData();
            if (statusLiveData != null && viewModel.getStatusLiveData().getValue() != null) {
                status = viewModel.getStatusLiveData().getValue();
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlPayMessage.getLayoutParams();
            params.topMargin = count - status > 0 ? count - status : 0;
            rlPayMessage.setLayoutParams(params);
        });

        // Mirror of the count observer, so the margin also follows a change in status alone.
        viewModel.getStatusLiveData().observe(getActivity(), status -> {
            if (status == null || rlPayMessage == null) {
                return;
            }

            int count = 0;
            MutableLiveData<Integer> countLiveData = viewModel.getCountLiveData();
            if (countLiveData != null && viewModel.getCountLiveData().getValue() != null) {
                count = viewModel.getCountLiveData().getValue();
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlPayMessage.getLayoutParams();
            params.topMargin = count - status > 0 ? count - status : 0;
            rlPayMessage.setLayoutParams(params);
        });

        // Each new list first closes any open detail popup, since the popup shows an item taken
        // from the previous list.
        viewModel.getMessageList().observe(getActivity(), messageItems -> {
            dismissMessagePopup();

            portraitMessages.clear();
            landscapeMessages.clear();

            // Items from blocked users or failing isTopValid are dropped; the rest go into both
            // lists in the same order.
            for (PayMessageListEntity.PayMessageItem item : messageItems) {
                if (!BlackListManager.getInstance().isBlocked(item.user_id) && item.isTopValid()) {
                    portraitMessages.add(item);
                    landscapeMessages.add(item);
                }
            }

            portraitAdapter.notifyDataSetChanged();
            landscapeAdapter.notifyDataSetChanged();

            // An empty list stops both the ticker and any pending expiry task, so nothing keeps
            // running while there is nothing to show.
            if (messageItems.isEmpty()) {
                cancelTicker();
                handler.removeCallbacks(hideMessagesTask);
            } else {
                // refresh every second
                cancelTicker();
                // interval(0, 1, SECONDS) fires at once and then every second; each tick rebinds
                // every row of both lists and is ignored once the activity is not active.
                tickerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .compose(RxSchedulers.getSchedulersTransformer())
                        .subscribe((Consumer<Long>) tick -> {
                            if (!isActivityActive()) {
                                return;
                            }
                            if (portraitAdapter != null) {
                                portraitAdapter.notifyDataSetChanged();
                            }
                            if (landscapeAdapter != null) {
                                landscapeAdapter.notifyDataSetChanged();
                            }
                        });

                // Any earlier expiry task is removed first so only one is pending; a remaining
                // time of 0 or less runs it on the handler's next turn instead of after a delay.
                handler.removeCallbacks(hideMessagesTask);
                long remainingTime = viewModel.getRemainingTime();
                if (remainingTime > 0) {
                    handler.postDelayed(hideMessagesTask, remainingTime);
                } else {
                    handler.post(hideMessagesTask);
                }
            }
            updateMessageVisibility();
        });
    }

    private void dismissMessagePopup() {
        if (messagePopup != null && messagePopup.isShowing()) {
            messagePopup.dismiss();
        }
    }

    /**
     * Builds the horizontal landscape list; a tap posts event 8319 and opens the detail popup 26
     * dp below the tapped item's position in the window.
     */
    private void initLandscapeList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mLandscapeRecyclerView.setLayoutManager(linearLayoutManager);
        landscapeAdapter = new PayMessageAdapter(R.layout.nn_pay_chat_message_item_landscape, landscapeMessages, true);
        mLandscapeRecyclerView.setAdapter(landscapeAdapter);
        landscapeAdapter.bindToRecyclerView(mLandscapeRecyclerView);
        landscapeAdapter.setOnItemClickListener((adapter, view, position) -> {
            postEventId(8319);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            showMessagePopup(landscapeAdapter.getData().get(position), location, ScreenUtils.dp2px(getActivity(), 26.0F));
        });
    }

    /**
     * Same as the landscape list, but with the portrait row layout, no tap event and a popup
     * offset of 36 dp.
     */
    private void initPortraitList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mPayMessageRecyclerView.setLayoutManager(linearLayoutManager);
        portraitAdapter = new PayMessageAdapter(R.layout.nn_pay_chat_message_item, portraitMessages, false);
        mPayMessageRecyclerView.setAdapter(portraitAdapter);
        portraitAdapter.bindToRecyclerView(mPayMessageRecyclerView);
        portraitAdapter.setOnItemClickListener((adapter, view, position) -> {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            showMessagePopup(portraitAdapter.getData().get(position), location, ScreenUtils.dp2px(getActivity(), 36.0F));
        });
    }

    /**
     * Checks in priority order: missing views do nothing; shielding or playback hides both lists;
     * landscape or special mode shows only the landscape list; otherwise the portrait strip shows
     * only when it has at least one item and pinnedState is 0.
     */
    private void updateMessageVisibility() {
        if (rlPayMessage == null || mLandscapeRecyclerView == null) {
            return;
        }

        if (payMsgShielded || PlaybackChatState.getInstance().isPlaybackMode()) {
            rlPayMessage.setVisibility(View.GONE);
            mLandscapeRecyclerView.setVisibility(View.GONE);
            return;
        }

        if (isLandscape() || isSpecialMode()) {
            mLandscapeRecyclerView.setVisibility(View.VISIBLE);
            rlPayMessage.setVisibility(View.GONE);
        } else {
            mLandscapeRecyclerView.setVisibility(View.GONE);
            if (portraitAdapter != null && portraitAdapter.getData().size() > 0) {
                rlPayMessage.setVisibility(pinnedState == 0 ? View.VISIBLE : View.GONE);
            } else {
                rlPayMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the charge picker, building it and its listener on first use. Nothing is shown when
     * the config entity, its base config or its charges list is missing or empty.
     */
    private void showPayChatInput() {
        if (payChatPopup == null) {
            payChatPopup = new PayChatDialog(getActivity(), mCoordinatorLayout);
            payChatPopup.setListener(new PayChatDialog.Listener() {
                @Override
                public void onChargeSubmit(PayChatConfigEntity.BaseConfig.PayChatConfigItem config, String message) {
                    // A blank message or no selected charge sends nothing; otherwise the payload
                    // goes out as event 8367, the picker closes, and a send event is logged with
                    // the user id and getRoomMode() as host_id.
                    if (TextUtils.isEmpty(message) || config == null) {
                        return;
                    }
                    SendPayMsgEntity sendPayMsgEntity = new SendPayMsgEntity();
                    sendPayMsgEntity.config = config;
                    sendPayMsgEntity.message = message;
                    postEvent(new EventWrapper(8367, sendPayMsgEntity));
                    dismissPayChatInput();
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", String.valueOf(UserSession.getUserId()));
                    params.put("host_id", String.valueOf(getRoomMode()));
                    AppLogger.logEvent(getActivity(), "liveroom", "superchat", "send", params);
                }

                // Stores the picked charge in the view model and reads it back, then opens a new
                // ChatInputDialog whose emotion panel is offered only when that charge allows
                // emoticons and whose text starts from the saved draft.
                @Override
                public void onChargeClick(PayChatConfigEntity.BaseConfig.PayChatConfigItem item) {
                    if (viewModel == null) {
                        return;
                    }
                    viewModel.setSelectedConfig(item);
                    PayChatViewModel viewModel = PayChatDelegate.this.viewModel;
                    if (viewModel == null) {
                        return;
                    }
                    PayChatConfigEntity.BaseConfig.PayChatConfigItem config = viewModel.getSelectedConfig();
                    if (config == null) {
                        return;
                    }

                    ChatInputDialog.InitType type = ChatInputDialog.InitType.TEXT;
                    if (config.canSendEmoticon()) {
                        type = ChatInputDialog.InitType.TEXT_AND_EMOTION;
                    }

                    chatInputDialog = new ChatInputDialog(getActivity(), type, isLandscape(), new PayChatSendListener(PayChatDelegate.this));
                    chatInputDialog.setInputMode(getRoomMode());
                    chatInputDialog.setChatConfig(config);
                    chatInputDialog.setDraftText(PayChatDelegate.this.viewModel.getInputText());

                    chatInputDialog.show();
                }
            });
        }

        // Reset before the config check, so every call, even one that returns without showing,
        // starts with no draft and no selected charge.
        viewModel.setInputText("");
        viewModel.setSelectedConfig((PayChatConfigEntity.BaseConfig.PayChatConfigItem) null);

        PayChatConfigEntity payChatConfigEntity = viewModel.getConfigEntity();

        if (payChatConfigEntity == null || payChatConfigEntity.base_config == null || payChatConfigEntity.base_config.charges == null || payChatConfigEntity.base_config.charges.size() <= 0) {
            return;
        }
        payChatPopup.showDialog(payChatConfigEntity, "", null, isLandscape());
    }

    /**
     * Disposes the current ticker only if it is still live; a second call after disposal does
     * nothing.
     */
    private void cancelTicker() {
        if (tickerSubscription != null && !tickerSubscription.isDisposed()) {
            tickerSubscription.dispose();
        }
    }

    public void dismissPayChatInput() {
        if (payChatPopup != null && payChatPopup.isShowing()) {
            payChatPopup.dismiss();
        }
    }

    /**
     * Sets the message count from getRoomMode() and then reloads; without a view model it does
     * nothing.
     */
    public void refreshPayChatData() {
        if (viewModel != null) {
            viewModel.setMessageCount(getRoomMode());
            viewModel.reload();
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Passing null removes every pending callback and message, hideMessagesTask included, so
        // no expiry runs after the views are unbound.
        handler.removeCallbacksAndMessages(null);
        cancelTicker();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Null events and any event arriving while the activity is not active are ignored.
        if (event == null || !isActivityActive()) {
            return;
        }

        switch (event.getEventCode()) {
            // Closes the chat input dialog, the charge picker and the detail popup, then works out
            // visibility again.
            case 8195:
                if (chatInputDialog != null && chatInputDialog.isShowing()) {
                    chatInputDialog.dismiss();
                }
                dismissPayChatInput();
                dismissMessagePopup();
                updateMessageVisibility();
                break;
            case 8368:
                dismissPayChatInput();
                break;
            // Pin changes are ignored in landscape; the event data is cast to Integer and becomes
            // the new pinnedState.
            case 8305: {
                if (isLandscape()) {
                    return;
                }
                pinnedState = (Integer) event.getData();
                dismissMessagePopup();
                updateMessageVisibility();
                break;
            }
            // Server push: only cmd runCmdNotify with a runBody object is handled. runCmd and type
            // come from the outer object and room_id from runBody, so a missing room_id reads as 0
            // and matches only when getRoomMode() is 0.
            case 49153: {
                JSONObject json = (JSONObject) event.getData();

                if (json == null || !"runCmdNotify".equalsIgnoreCase(json.optString("cmd"))) {
                    break;
                }

                JSONObject runBody = json.optJSONObject("runBody");

                if (runBody == null) {
                    break;
                }

                String runCmd = json.optString("runCmd");
                int type = json.optInt("type");

                // A sticky_paid_message of type 3 parses runBody as a PayMessageListEntity and
                // hands it to updateMessages; a null parse result is dropped.
                if ("sticky_paid_message".equals(runCmd) && type == 3) {
                    // update message
                    if (runBody.optInt("room_id", 0) != getRoomMode()) {
                        break;
                    }
                    PayMessageListEntity entity = CommonUtils.fromJsonWithAppGson(runBody.toString(), PayMessageListEntity.class);
                    if (entity == null) {
                        break;
                    }
                    if (viewModel == null) {
                        break;
                    }
                    viewModel.updateMessages(entity);
                } else if ("paid_message_switch".equals(runCmd) && type == 3) {
                    // update switch
                    if (runBody.optInt("room_id", 0) != getRoomMode()) {
                        break;
                    }
                    // A switch of 1 enables paid messages; 0, a missing key or any other value
                    // disables them.
                    int switchStatus = runBody.optInt("switch", 0);
                    if (viewModel == null) {
                        break;
                    }
                    viewModel.setSwitchEnabled(switchStatus == 1);
                }
                break;
            }
            case 8351:
                if (viewModel != null) {
                    viewModel.refreshMessageList();
                }
                break;
            // A null record clears shielding; otherwise only isShieldPayMsg == 1 turns it on.
            case 8306:
                ShieldRecordManager.ShieldRecordParam shieldConfig = (ShieldRecordManager.ShieldRecordParam) event.getData();
                payMsgShielded = shieldConfig == null ? false : (shieldConfig.isShieldPayMsg == 1);
                updateMessageVisibility();
                break;
            // Closes both input dialogs but leaves the detail popup and visibility as they are.
            case 8207:
                if (chatInputDialog != null && chatInputDialog.isShowing()) {
                    chatInputDialog.dismiss();
                }
                dismissPayChatInput();
                break;
            case 8202:
                if (payChatPopup != null) {
                    payChatPopup.updateAmountTips();
                }
                break;
            case 8380:
                updateMessageVisibility();
                break;
            // 8385 and 8386 show and hide the existing picker without rebuilding it; before the
            // picker is first built, neither does anything.
            case 8385:
                if (payChatPopup != null) {
                    payChatPopup.show();
                }
                break;
            case 8386:
                if (payChatPopup != null) {
                    payChatPopup.hide();
                }
                break;
            // Both codes reset the emotion panel of the most recent chat input dialog, if there is
            // one.
            case 8290:
            case 8289:
                if (chatInputDialog != null) {
                    chatInputDialog.resetEmotionView();
                }
                break;
            case 8377:
                updateMessageVisibility();
                break;
            case 8358:
                dismissMessagePopup();
                break;
        }
    }

    /**
     * super.bindView runs first so the bound views exist before the adapters are attached to them;
     * the shield state is then read and applied.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        initPortraitList();
        initLandscapeList();
        // No saved record (none saved yet) counts as not shielded, as the 8306 handler reads it.
        ShieldRecordManager.ShieldRecordParam shieldRecord = ShieldRecordHolder.getShieldRecordParam();
        payMsgShielded = shieldRecord != null && shieldRecord.isShieldPayMsg == 1;
        updateMessageVisibility();
    }

    /**
     * Back closes the charge picker and consumes the key; any other key, or back with no picker
     * showing, returns false so the key passes on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payChatPopup != null && payChatPopup.isShowing()) {
                payChatPopup.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Event 8365 is posted on every tap. The host-cannot-send toast shows when getRoomMode()
     * equals the current user id; otherwise an open event is logged and showPayChatInput is handed
     * to the login callback helper.
     */
    @OnClick(R.id.pay_chat_btn)
    public void onClick(View v) {
        if (v.getId() == R.id.pay_chat_btn) {
            postEventId(8365);

            if (getRoomMode() == UserSession.getUserId()) {
                showToast(getActivity().getStringById(R.string.pay_chat_host_cannot_send));
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("user_id", String.valueOf(UserSession.getUserId()));
            params.put("host_id", String.valueOf(getRoomMode()));
            AppLogger.logEvent(getActivity(), "liveroom", "superchat", "open", params);
            LoginActivity.startLoginWithCallback(getActivity(), "", () -> showPayChatInput());
        }
    }

    /**
     * Shows a detail card for one message at the tapped item's window position, moved down by
     * offsetY; a null item shows nothing, and any open popup is closed first so only one exists at
     * a time.
     */
    private void showMessagePopup(PayMessageListEntity.PayMessageItem messageItem, int[] location, int offsetY) {

        if (messageItem == null) {
            return;
        }

        dismissMessagePopup();

        // Portrait special mode uses the full screen width plus 12 dp, and plain portrait uses the
        // screen width. Landscape starts from the screen height, the real height when a navigation
        // bar is shown, and passes it to the chat panel width helpers, adding 6 dp outside mode
        // two.
        int width;
        View popView = null;
        if (!isLandscape()) {
            if (isSpecialMode()) {
                popView = LayoutInflater.from(getActivity()).inflate(R.layout.nn_pay_message_popup_p_full_screen, null, false);
                width = ScreenUtils.getFullScreenWidth(getActivity()) + ScreenUtils.dp2px(getActivity(), 12.0F);
            } else {
                popView = LayoutInflater.from(getActivity()).inflate(R.layout.nn_pay_message_popup, null, false);
                width = ScreenUtils.getScreenWidth(getActivity());
            }
        } else {
            int widthDp;
            if (ScreenUtils.isNavigationBarShown(getActivity())) {
                widthDp = ScreenUtils.getRealScreenHeight(getActivity());
            } else {
                widthDp = ScreenUtils.getScreenHeight(getActivity());
            }
            if (isModeTwo()) {
                width = ScreenUtils.getFullChatPanelWidth(getActivity(), widthDp);
            } else {
                width = ScreenUtils.getChatPanelWidth(getActivity(), widthDp) + ScreenUtils.dp2px(getActivity(), 6.0F);
            }
            popView = LayoutInflater.from(getActivity()).inflate(R.layout.nn_pay_message_popup_landscape, null, false);
        }

        if (popView != null) {
            CardView cardView = popView.findViewById(R.id.cv_pay_chat);
            TextView coins = popView.findViewById(R.id.tv_coins);
            TextView chat = popView.findViewById(R.id.tv_input_pay_chat);
            ImageView userHead = popView.findViewById(R.id.iv_user_head);
            TextView username = popView.findViewById(R.id.tv_username);

            Context context = getActivity();

            // Charge levels 1 to 8 each choose their own card colour; any other level, such as 0
            // or 9, uses the default colour.
            int chargesLevel = messageItem.charges_level;
            if (chargesLevel == 1) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_a5b7d6_cca5b7d6));
            } else if (chargesLevel == 2) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_add6a5_ccadd6a5));
            } else if (chargesLevel == 3) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_79dae5_cc79dae5));
            } else if (chargesLevel == 4) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_8cc5f7_cc8cc5f7));
            } else if (chargesLevel == 5) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_f49dbd_ccf49dbd));
            } else if (chargesLevel == 6) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_f8a3a3_ccf8a3a3));
            } else if (chargesLevel == 7) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_f7c579_ccf7c579));
            } else if (chargesLevel == 8) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_c5a5f4_ccc5a5f4));
            } else {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.theme_color_c97d85_ccc97d85));
            }

            coins.setText(String.valueOf(messageItem.coins));

            final SpannableBuilder builder = new SpannableBuilder();
            float size = chat.getLineHeight();
            final String originMessage = TextUtils.isEmpty(messageItem.msg) ? "" : messageItem.msg;
            // Text holding both "[/" and "]" goes through EmotionHelper with images sized at 1.4
            // times the line height, for example 1.4 × 41 px = 57.4, cast to 57 px; other text is
            // appended as it is.
            final boolean hasRichText = originMessage.contains("[/") && originMessage.contains("]");
            if (hasRichText) {
                final CharSequence richMessageToDisplay = EmotionHelper.toSpannableFiltered(getActivity(), originMessage, (int) (1.4 * size),
                        messageItem.fansgroupType,
                        messageItem.user_id == getRoomMode(),
                        messageItem.emotion == 0,
                        EmotionListManager.INSTANCE.getAllEmotions());
                builder.append(richMessageToDisplay);
            } else {
                builder.append(originMessage);
            }
            chat.setText(builder);

            // A null avatar URL becomes an empty string before the 200 by 200 size is appended;
            // the default head drawable is passed for the image view.
            String userImage = DispatcherUrls.appendImageSize(messageItem.user_img == null ? "" :
                    messageItem.user_img, 200, 200);
            ImageLoader.getImageLoader().loadImage(getActivity(), userImage, userHead, R.drawable.nn_icon_me_userhead_default);
            username.setText(CommonUtils.truncate(messageItem.user_name, 8));
        }

        // The popup is focusable and outside-touchable with a transparent background, so taps
        // outside it can close it; closing it for any reason posts event 8341.
        messagePopup = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        messagePopup.setFocusable(true);
        messagePopup.setOutsideTouchable(true);
        messagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        messagePopup.setOnDismissListener(() -> postEventId(8341));

        // Special mode pins the card to x 0 with a 5 dp gap; otherwise it starts at the item's x,
        // with an 11 dp gap in landscape and 5 dp in portrait. For example, at density 2 a
        // portrait item at y 300 px lands at 300 + 72 + 10 = 382 px.
        if (isSpecialMode()) {
            messagePopup.showAtLocation(rootView, Gravity.TOP | Gravity.START, 0, location[1] + offsetY + ScreenUtils.dp2px(getActivity(), 5.0F));
        } else {
            int margin = isLandscape() ? ScreenUtils.dp2px(getActivity(), 11.0F) : ScreenUtils.dp2px(getActivity(), 5.0F);
            messagePopup.showAtLocation(rootView, Gravity.TOP | Gravity.START, location[0], location[1] + offsetY + margin);
        }
    }
}
