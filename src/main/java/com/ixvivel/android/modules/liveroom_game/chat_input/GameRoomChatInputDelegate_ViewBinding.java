/*
 * Binds the chat input delegate's view fields to views found by resource id under a source view.
 * It also routes clicks on seventeen of those views to the delegate's single onClick method
 * through debouncing listeners. The constructor does every lookup and listener setup in one pass
 * and keeps a private reference to each view it gave a listener. unbind reverses this: it nulls
 * the delegate's fields, then detaches each stored listener, and it may run only once.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PasteEditText;
import com.ixvivel.android.common.view.ResizeLayout;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionView;

public class GameRoomChatInputDelegate_ViewBinding implements Unbinder {
  /**
   * Delegate whose fields receive the views; unbind sets this to null so that a second unbind call
   * can be detected.
   */
  private GameRoomChatInputDelegate target;

  /**
   * Each view* field below holds a view that was given a click listener, so unbind can detach it
   * even when the view has no matching delegate field.
   */
  private View viewChatInputEdit;

  private View viewSendChatBtn;

  private View viewSendEmotionBtn;

  private View viewQuickSpeakLandscape;

  private View viewQuickSpeakPortrait;

  private View viewRoomBtnEmoji;

  private View viewFullscreenRoomBtnEmoji;

  private View viewLandBtnEmotion;

  private View viewLandBtnThreaterEmotion;

  private View viewEmotionDelete;

  private View viewRoomBtnEntrance;

  private View viewQuickSpeakTheaterLandscape;

  private View viewFollowTipClose;

  private View viewFollowTipCloseLandscape;

  private View viewLuckDrawTipClose;

  private View viewLuckDrawTipCloseLandscape;

  private View viewFullscreenQuickSpeakPortrait;

  /**
   * Every id must resolve under source: a missing view, or one of the wrong class, makes the
   * lookup throw, so the layout must contain all of these ids before the delegate is bound.
   */
  public GameRoomChatInputDelegate_ViewBinding(final GameRoomChatInputDelegate target, View source) {
    this.target = target;

    // Reused scratch reference for the click-only views bound at the end, which have no delegate
    // field.
    View view;
    // Plain field bindings like this one only assign the view; they add no listener and need no
    // stored reference.
    target.dashboardLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_layout, "field 'dashboardLayout'", ResizeLayout.class);
    target.buttonLayout = Utils.findRequiredView(source, R.id.game_live_bottom_button_layout, "field 'buttonLayout'");
    target.inputLayout = Utils.findRequiredView(source, R.id.live_bottom_input_layout, "field 'inputLayout'");
    // A view that is both a field and a click source is looked up once as View, cast to the
    // field's type, stored for unbind, then given a listener; the description names both, so a
    // lookup failure reports which binding broke.
    View chat_input_edit = Utils.findRequiredView(source, R.id.chat_input_edit, "field 'inputEdit' and method 'onClick'");
    target.inputEdit = Utils.castView(chat_input_edit, R.id.chat_input_edit, "field 'inputEdit'", PasteEditText.class);
    viewChatInputEdit = chat_input_edit;
    // Every listener forwards the clicked view to target.onClick, which must tell the sources
    // apart by view id; the debouncing base class drops further clicks on any debounced view until
    // a runnable posted on the clicked view re-enables them.
    chat_input_edit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Send button: the same lookup, cast, store and listener steps as the input field, typed as
    // TextView.
    View send_chat_btn = Utils.findRequiredView(source, R.id.send_chat_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(send_chat_btn, R.id.send_chat_btn, "field 'sendBtn'", TextView.class);
    viewSendChatBtn = send_chat_btn;
    send_chat_btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // touchView is bound as a plain View with no listener, so its clicks never reach onClick
    // through this binding.
    target.touchView = Utils.findRequiredView(source, R.id.live_touch_view, "field 'touchView'");
    // The send-emotion view is cast to ImageView; a view of any other class under this id makes
    // castView throw.
    View send_emotion_btn = Utils.findRequiredView(source, R.id.send_emotion_btn, "field 'sendEmotionBtn' and method 'onClick'");
    target.sendEmotionBtn = Utils.castView(send_emotion_btn, R.id.send_emotion_btn, "field 'sendEmotionBtn'", ImageView.class);
    viewSendEmotionBtn = send_emotion_btn;
    send_emotion_btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The emotion panel and the text views below are plain field bindings; the chat_et view is
    // assigned to the field chat_tv.
    target.emotionView = Utils.findRequiredViewAsType(source, R.id.emotionView, "field 'emotionView'", EmotionView.class);
    target.chat_tv = Utils.findRequiredViewAsType(source, R.id.chat_et, "field 'chat_tv'", TextView.class);
    target.fullScreenChatTv = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_chat_et, "field 'fullScreenChatTv'", TextView.class);
    target.mLandcaspeChatBtn = Utils.findRequiredViewAsType(source, R.id.land_btn_chat_input, "field 'mLandcaspeChatBtn'", TextView.class);
    // The landscape and portrait quick-speak icons each get their own stored reference and
    // listener, and both forward to the same onClick.
    View iv_quick_speak_landscape = Utils.findRequiredView(source, R.id.iv_quick_speak_landscape, "field 'ivQuickSpeakLandscape' and method 'onClick'");
    target.ivQuickSpeakLandscape = Utils.castView(iv_quick_speak_landscape, R.id.iv_quick_speak_landscape, "field 'ivQuickSpeakLandscape'", ImageView.class);
    viewQuickSpeakLandscape = iv_quick_speak_landscape;
    iv_quick_speak_landscape.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View iv_quick_speak_portrait = Utils.findRequiredView(source, R.id.iv_quick_speak_portrait, "field 'ivQuickSpeakPortrait' and method 'onClick'");
    target.ivQuickSpeakPortrait = Utils.castView(iv_quick_speak_portrait, R.id.iv_quick_speak_portrait, "field 'ivQuickSpeakPortrait'", ImageView.class);
    viewQuickSpeakPortrait = iv_quick_speak_portrait;
    iv_quick_speak_portrait.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Container and layout bindings with no click handling; a failed cast here throws just as a
    // missing id does.
    target.layoutForQuickSpeak = Utils.findRequiredView(source, R.id.layout_hide_for_quick_speak, "field 'layoutForQuickSpeak'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_dialog, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mPortraitChatContainer = Utils.findRequiredViewAsType(source, R.id.layout_land_btn_chat_input, "field 'mPortraitChatContainer'", LinearLayout.class);
    target.mFullModeChatInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_landscape_bottom_chat_bg, "field 'mFullModeChatInputLayout'", RelativeLayout.class);
    target.mThreaterChatInputLayoutBg = Utils.findRequiredViewAsType(source, R.id.rl_threater_chat_bg, "field 'mThreaterChatInputLayoutBg'", RelativeLayout.class);
    target.mThreaterChatInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_threater_chat, "field 'mThreaterChatInputLayout'", RelativeLayout.class);
    // Four emotion buttons follow, for the normal, portrait fullscreen, landscape and threater
    // layouts; each keeps its own view* reference because unbind clears them one by one.
    View nn_room_btn_emoji = Utils.findRequiredView(source, R.id.nn_room_btn_emoji, "field 'mEmotionBtn' and method 'onClick'");
    target.mEmotionBtn = Utils.castView(nn_room_btn_emoji, R.id.nn_room_btn_emoji, "field 'mEmotionBtn'", ImageView.class);
    viewRoomBtnEmoji = nn_room_btn_emoji;
    nn_room_btn_emoji.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View p_fullscreen_nn_room_btn_emoji = Utils.findRequiredView(source, R.id.p_fullscreen_nn_room_btn_emoji, "field 'FullScreenEmotionBtn' and method 'onClick'");
    target.FullScreenEmotionBtn = Utils.castView(p_fullscreen_nn_room_btn_emoji, R.id.p_fullscreen_nn_room_btn_emoji, "field 'FullScreenEmotionBtn'", ImageView.class);
    viewFullscreenRoomBtnEmoji = p_fullscreen_nn_room_btn_emoji;
    p_fullscreen_nn_room_btn_emoji.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View land_btn_emotion = Utils.findRequiredView(source, R.id.land_btn_emotion, "field 'mLandEmotionBtn' and method 'onClick'");
    target.mLandEmotionBtn = Utils.castView(land_btn_emotion, R.id.land_btn_emotion, "field 'mLandEmotionBtn'", ImageView.class);
    viewLandBtnEmotion = land_btn_emotion;
    land_btn_emotion.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View land_btn_threater_emotion = Utils.findRequiredView(source, R.id.land_btn_threater_emotion, "field 'mLandThreaterEmotionBtn' and method 'onClick'");
    target.mLandThreaterEmotionBtn = Utils.castView(land_btn_threater_emotion, R.id.land_btn_threater_emotion, "field 'mLandThreaterEmotionBtn'", ImageView.class);
    viewLandBtnThreaterEmotion = land_btn_threater_emotion;
    land_btn_threater_emotion.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The emotion containers are fields only; the delete button after them is both a field and a
    // click source.
    target.mEmotionContainer = Utils.findRequiredViewAsType(source, R.id.rl_emotion_container, "field 'mEmotionContainer'", RelativeLayout.class);
    target.mEmotionControlContainer = Utils.findRequiredViewAsType(source, R.id.rl_emotion_control, "field 'mEmotionControlContainer'", RelativeLayout.class);
    View btn_emotion_delete = Utils.findRequiredView(source, R.id.btn_emotion_delete, "field 'mEmotionDelete' and method 'onClick'");
    target.mEmotionDelete = Utils.castView(btn_emotion_delete, R.id.btn_emotion_delete, "field 'mEmotionDelete'", ImageView.class);
    viewEmotionDelete = btn_emotion_delete;
    btn_emotion_delete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The entrance container is cast to RelativeLayout yet still receives clicks, since any View
    // can take a listener.
    View nn_room_btn_entrance = Utils.findRequiredView(source, R.id.nn_room_btn_entrance, "field 'mEntranceContainer' and method 'onClick'");
    target.mEntranceContainer = Utils.castView(nn_room_btn_entrance, R.id.nn_room_btn_entrance, "field 'mEntranceContainer'", RelativeLayout.class);
    viewRoomBtnEntrance = nn_room_btn_entrance;
    nn_room_btn_entrance.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivPayChat and the portrait fullscreen input layout are bound without listeners.
    target.ivPayChat = Utils.findRequiredViewAsType(source, R.id.pay_chat_btn, "field 'ivPayChat'", ImageView.class);
    target.mPortraitFullScreenChatInputLayout = Utils.findRequiredView(source, R.id.p_fullscreen_layout_land_btn_chat_input, "field 'mPortraitFullScreenChatInputLayout'");
    // From here on, views are looked up only to receive a listener: the description names just the
    // method, and the view* field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.iv_quick_speak_theater_landscape, "method 'onClick'");
    viewQuickSpeakTheaterLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The portrait and landscape follow-tip close buttons share the same onClick path.
    view = Utils.findRequiredView(source, R.id.iv_follow_tip_close, "method 'onClick'");
    viewFollowTipClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_follow_tip_close_landscape, "method 'onClick'");
    viewFollowTipCloseLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The iv_luck_draw_tip_close pair follows the same click-only pattern.
    view = Utils.findRequiredView(source, R.id.iv_luck_draw_tip_close, "method 'onClick'");
    viewLuckDrawTipClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_luck_draw_tip_close_landscape, "method 'onClick'");
    viewLuckDrawTipCloseLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last click-only view; its stored reference is the final one cleared in unbind.
    view = Utils.findRequiredView(source, R.id.p_fullscreen_iv_quick_speak_portrait, "method 'onClick'");
    viewFullscreenQuickSpeakPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The first call detaches everything and clears target; any later call throws instead of
   * touching the views again.
   */
  @Override
  public void unbind() {
    // Copying target to a local lets the field be cleared before the delegate's fields are nulled
    // through the local.
    GameRoomChatInputDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the delegate's hold on the view tree; views with listeners
    // are also detached below, through the binding's own references.
    target.dashboardLayout = null;
    target.buttonLayout = null;
    target.inputLayout = null;
    target.inputEdit = null;
    target.sendBtn = null;
    target.touchView = null;
    target.sendEmotionBtn = null;
    target.emotionView = null;
    target.chat_tv = null;
    target.fullScreenChatTv = null;
    target.mLandcaspeChatBtn = null;
    target.ivQuickSpeakLandscape = null;
    target.ivQuickSpeakPortrait = null;
    target.layoutForQuickSpeak = null;
    target.coordinatorLayout = null;
    target.mPortraitChatContainer = null;
    target.mFullModeChatInputLayout = null;
    target.mThreaterChatInputLayoutBg = null;
    target.mThreaterChatInputLayout = null;
    target.mEmotionBtn = null;
    target.FullScreenEmotionBtn = null;
    target.mLandEmotionBtn = null;
    target.mLandThreaterEmotionBtn = null;
    target.mEmotionContainer = null;
    target.mEmotionControlContainer = null;
    target.mEmotionDelete = null;
    target.mEntranceContainer = null;
    target.ivPayChat = null;
    target.mPortraitFullScreenChatInputLayout = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture target and would otherwise keep the delegate reachable from the views.
    viewChatInputEdit.setOnClickListener(null);
    viewChatInputEdit = null;
    viewSendChatBtn.setOnClickListener(null);
    viewSendChatBtn = null;
    viewSendEmotionBtn.setOnClickListener(null);
    viewSendEmotionBtn = null;
    viewQuickSpeakLandscape.setOnClickListener(null);
    viewQuickSpeakLandscape = null;
    viewQuickSpeakPortrait.setOnClickListener(null);
    viewQuickSpeakPortrait = null;
    viewRoomBtnEmoji.setOnClickListener(null);
    viewRoomBtnEmoji = null;
    viewFullscreenRoomBtnEmoji.setOnClickListener(null);
    viewFullscreenRoomBtnEmoji = null;
    viewLandBtnEmotion.setOnClickListener(null);
    viewLandBtnEmotion = null;
    viewLandBtnThreaterEmotion.setOnClickListener(null);
    viewLandBtnThreaterEmotion = null;
    viewEmotionDelete.setOnClickListener(null);
    viewEmotionDelete = null;
    viewRoomBtnEntrance.setOnClickListener(null);
    viewRoomBtnEntrance = null;
    // Click-only views are cleared the same way, although the delegate never held them.
    viewQuickSpeakTheaterLandscape.setOnClickListener(null);
    viewQuickSpeakTheaterLandscape = null;
    viewFollowTipClose.setOnClickListener(null);
    viewFollowTipClose = null;
    viewFollowTipCloseLandscape.setOnClickListener(null);
    viewFollowTipCloseLandscape = null;
    viewLuckDrawTipClose.setOnClickListener(null);
    viewLuckDrawTipClose = null;
    viewLuckDrawTipCloseLandscape.setOnClickListener(null);
    viewLuckDrawTipCloseLandscape = null;
    viewFullscreenQuickSpeakPortrait.setOnClickListener(null);
    viewFullscreenQuickSpeakPortrait = null;
  }
}
