/*
 * ButterKnife binding for ChatInputDelegate. The constructor looks up each annotated view in
 * source by id and assigns it to the delegate's fields. It also gives the six clickable views a
 * DebouncingOnClickListener that forwards to target.onClick, and keeps those views for later.
 * unbind reverses this by nulling every field and detaching each listener, and it can succeed only
 * once per binding.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.EdgeTransparentView;
import com.ixvivel.android.common.view.PasteEditText;
import com.ixvivel.android.common.view.ResizeLayout;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionView;

public class ChatInputDelegate_ViewBinding implements Unbinder {
  private ChatInputDelegate target;

  /**
   * Kept only so unbind can detach the click listener; the same holds for the other five view
   * fields below.
   */
  private View viewChatInputEdit;

  private View viewSendChatBtn;

  private View viewSendEmotionBtn;

  private View viewEmotionDelete;

  private View viewContainerEmotion;

  private View viewContainerChat;

  /**
   * Each required lookup throws if the id is missing from source, and its message names the field
   * or method. castView and findRequiredViewAsType also check the view's type.
   */
  public ChatInputDelegate_ViewBinding(final ChatInputDelegate target, View source) {
    this.target = target;

    View view;
    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", ResizeLayout.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.live_bottom_button_layout, "field 'buttonLayout'", RelativeLayout.class);
    target.inputLayout = Utils.findRequiredView(source, R.id.live_bottom_input_layout, "field 'inputLayout'");
    view = Utils.findRequiredView(source, R.id.chat_input_edit, "field 'inputEdit' and method 'onClick'");
    target.inputEdit = Utils.castView(view, R.id.chat_input_edit, "field 'inputEdit'", PasteEditText.class);
    viewChatInputEdit = view;
    // DebouncingOnClickListener drops a click that arrives too soon after an earlier one, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_chat_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_chat_btn, "field 'sendBtn'", TextView.class);
    viewSendChatBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.touchView = Utils.findRequiredView(source, R.id.live_touch_view, "field 'touchView'");
    target.interactLayout = Utils.findRequiredViewAsType(source, R.id.nn_livepusher_layout_interact, "field 'interactLayout'", ViewGroup.class);
    target.roomInfoLayout = Utils.findRequiredViewAsType(source, R.id.nn_livepusher_layout_roominfo, "field 'roomInfoLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.send_emotion_btn, "field 'sendEmotionBtn' and method 'onClick'");
    target.sendEmotionBtn = Utils.castView(view, R.id.send_emotion_btn, "field 'sendEmotionBtn'", ImageView.class);
    viewSendEmotionBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emotionView = Utils.findRequiredViewAsType(source, R.id.emotionView, "field 'emotionView'", EmotionView.class);
    target.publicView = Utils.findRequiredViewAsType(source, R.id.public_chat_view_layout, "field 'publicView'", EdgeTransparentView.class);
    target.mWatingLayout = Utils.findRequiredViewAsType(source, R.id.include_multi_guest_waiting_layout, "field 'mWatingLayout'", RelativeLayout.class);
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.menu_btn, "field 'btnMenu'", MenuItemLayout.class);
    target.rootMenu = Utils.findRequiredViewAsType(source, R.id.root_livepusher_menu, "field 'rootMenu'", ViewGroup.class);
    target.mEmotionContainer = Utils.findRequiredViewAsType(source, R.id.rl_emotion_container, "field 'mEmotionContainer'", RelativeLayout.class);
    target.mEmotionControlContainer = Utils.findRequiredViewAsType(source, R.id.rl_emotion_control, "field 'mEmotionControlContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_emotion_delete, "field 'mEmotionDelete' and method 'onClick'");
    target.mEmotionDelete = Utils.castView(view, R.id.btn_emotion_delete, "field 'mEmotionDelete'", ImageView.class);
    viewEmotionDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // container_emotion and container_chat have no field; they are bound only for onClick.
    view = Utils.findRequiredView(source, R.id.container_emotion, "method 'onClick'");
    viewContainerEmotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_chat, "method 'onClick'");
    viewContainerChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears target first, so a second call throws IllegalStateException. It then nulls every field
   * and removes each listener, so the views no longer call the delegate.
   */
  @Override
  public void unbind() {
    ChatInputDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resizeLayout = null;
    target.buttonLayout = null;
    target.inputLayout = null;
    target.inputEdit = null;
    target.sendBtn = null;
    target.touchView = null;
    target.interactLayout = null;
    target.roomInfoLayout = null;
    target.sendEmotionBtn = null;
    target.emotionView = null;
    target.publicView = null;
    target.mWatingLayout = null;
    target.btnMenu = null;
    target.rootMenu = null;
    target.mEmotionContainer = null;
    target.mEmotionControlContainer = null;
    target.mEmotionDelete = null;

    // Listeners are removed through the saved view references because the target's fields were
    // just nulled.
    viewChatInputEdit.setOnClickListener(null);
    viewChatInputEdit = null;
    viewSendChatBtn.setOnClickListener(null);
    viewSendChatBtn = null;
    viewSendEmotionBtn.setOnClickListener(null);
    viewSendEmotionBtn = null;
    viewEmotionDelete.setOnClickListener(null);
    viewEmotionDelete = null;
    viewContainerEmotion.setOnClickListener(null);
    viewContainerEmotion = null;
    viewContainerChat.setOnClickListener(null);
    viewContainerChat = null;
  }
}
