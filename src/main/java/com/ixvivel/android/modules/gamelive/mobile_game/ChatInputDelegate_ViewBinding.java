/*
 * Binds the chat input delegate's view fields to views in an inflated layout and routes clicks
 * from six of them to its onClick; unbind undoes all of it. The constructor looks each view up by
 * id, casts it to the field's type and keeps the clickable ones so their listeners can be removed
 * later. unbind must follow the constructor and may run only once.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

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
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionView;

public class ChatInputDelegate_ViewBinding implements Unbinder {
    private ChatInputDelegate target;
    private View viewSendChatBtn;
    private View viewSendEmotionBtn;
    private View viewChatInputEdit;
    private View viewEmotionDelete;
    private View viewEmotionBtn;
    private View viewChatBtn;

    /**
     * Each required lookup fails with an error naming the field when the id is missing or has the
     * wrong type, so every listed id must exist in the source layout. The description strings only
     * feed those error messages.
     */
    public ChatInputDelegate_ViewBinding(final ChatInputDelegate target, View source) {
        this.target = target;
        target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", ResizeLayout.class);
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.live_bottom_button_layout, "field 'buttonLayout'", RelativeLayout.class);
        target.inputLayout = Utils.findRequiredView(source, R.id.live_bottom_input_layout, "field 'inputLayout'");
        // The edit text is both a field and a click source, so it is found once, cast for the
        // field and kept for unbinding.
        View chatInputEditView = Utils.findRequiredView(source, R.id.chat_input_edit, "field 'inputEdit' and method 'onClick'");
        target.inputEdit = Utils.castView(chatInputEditView, R.id.chat_input_edit, "field 'inputEdit'", PasteEditText.class);
        this.viewChatInputEdit = chatInputEditView;
        // The debouncing listener drops clicks that follow another too closely, then passes the
        // view to onClick, which switches on its id.
        chatInputEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View sendChatBtnView = Utils.findRequiredView(source, R.id.send_chat_btn, "field 'sendBtn' and method 'onClick'");
        target.sendBtn = Utils.castView(sendChatBtnView, R.id.send_chat_btn, "field 'sendBtn'", TextView.class);
        this.viewSendChatBtn = sendChatBtnView;
        sendChatBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.touchView = Utils.findRequiredView(source, R.id.live_touch_view, "field 'touchView'");
        target.liveInfoLayout = Utils.findRequiredViewAsType(source, R.id.live_info_layout, "field 'liveInfoLayout'", ViewGroup.class);
        View sendEmotionBtnView = Utils.findRequiredView(source, R.id.send_emotion_btn, "field 'sendEmotionBtn' and method 'onClick'");
        target.sendEmotionBtn = Utils.castView(sendEmotionBtnView, R.id.send_emotion_btn, "field 'sendEmotionBtn'", ImageView.class);
        this.viewSendEmotionBtn = sendEmotionBtnView;
        sendEmotionBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.emotionView = Utils.findRequiredViewAsType(source, R.id.emotionView, "field 'emotionView'", EmotionView.class);
        target.publicView = Utils.findRequiredViewAsType(source, R.id.public_chat_view_layout, "field 'publicView'", EdgeTransparentView.class);
        target.mEmotionContainer = Utils.findRequiredViewAsType(source, R.id.rl_emotion_container, "field 'mEmotionContainer'", RelativeLayout.class);
        target.mEmotionControlContainer = Utils.findRequiredViewAsType(source, R.id.rl_emotion_control, "field 'mEmotionControlContainer'", RelativeLayout.class);
        View btnEmotionDeleteView = Utils.findRequiredView(source, R.id.btn_emotion_delete, "field 'mEmotionDelete' and method 'onClick'");
        target.mEmotionDelete = Utils.castView(btnEmotionDeleteView, R.id.btn_emotion_delete, "field 'mEmotionDelete'", ImageView.class);
        this.viewEmotionDelete = btnEmotionDeleteView;
        btnEmotionDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // emotion_btn and chat_btn have no field on the delegate; only their views are kept here,
        // for listener removal.
        View emotionBtnView = Utils.findRequiredView(source, R.id.emotion_btn, "method 'onClick'");
        this.viewEmotionBtn = emotionBtnView;
        emotionBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View chatBtnView = Utils.findRequiredView(source, R.id.chat_btn, "method 'onClick'");
        this.viewChatBtn = chatBtnView;
        chatBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Nulls all thirteen view fields on the delegate, after which the delegate's own null checks
     * on those views take effect, then clears the six click listeners.
     */
    @Override
    public void unbind() {
        ChatInputDelegate target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes any later unbind hit the check above.
        this.target = null;
        target.resizeLayout = null;
        target.buttonLayout = null;
        target.inputLayout = null;
        target.inputEdit = null;
        target.sendBtn = null;
        target.touchView = null;
        target.liveInfoLayout = null;
        target.sendEmotionBtn = null;
        target.emotionView = null;
        target.publicView = null;
        target.mEmotionContainer = null;
        target.mEmotionControlContainer = null;
        target.mEmotionDelete = null;
        // Removing the listeners stops clicks from being forwarded to onClick after unbinding.
        this.viewChatInputEdit.setOnClickListener(null);
        this.viewChatInputEdit = null;
        this.viewSendChatBtn.setOnClickListener(null);
        this.viewSendChatBtn = null;
        this.viewSendEmotionBtn.setOnClickListener(null);
        this.viewSendEmotionBtn = null;
        this.viewEmotionDelete.setOnClickListener(null);
        this.viewEmotionDelete = null;
        this.viewEmotionBtn.setOnClickListener(null);
        this.viewEmotionBtn = null;
        this.viewChatBtn.setOnClickListener(null);
        this.viewChatBtn = null;
    }
}
