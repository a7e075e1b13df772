/*
 * Connects a ChatInputDelegate to the live room chat input views through Butter Knife. The
 * constructor finds each view by ID in source, stores most of them in the target's fields, and
 * sends clicks from ten views to the target's single onClick method. Four of those clickable views
 * also fill fields, while six are held only here so unbind can remove their listeners. Other chat
 * input classes, such as ChatInputTouchListener and ChatInputObserver, read fields bound here and
 * check them for null, because unbind clears them. A second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ChatInputDelegate_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a repeated unbind is detected.
     */
    private ChatInputDelegate target;
    /**
     * Each of these ten views has a listener that calls target.onClick; keeping them lets unbind
     * detach exactly those listeners.
     */
    private View inputEditView;
    private View sendBtnView;
    private View sendEmotionBtnView;
    private View emotionDeleteView;
    private View emotionBtnView;
    private View quickSpeakImageView;
    private View chatInputTextView;
    private View landscapeChatView;
    private View followTipCloseView;
    private View luckDrawTipCloseView;

    public ChatInputDelegate_ViewBinding(final ChatInputDelegate target, View source) {
        this.target = target;
        // findRequiredView and findRequiredViewAsType stop with an error naming the field when the
        // ID is absent or, for the typed call, when the view has another class.
        target.dashboardLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_layout, "field 'dashboardLayout'", ResizeLayout.class);
        // live_bottom_button_layout is also bound, as mContainerParentView, by
        // BottomMenuDelegate_ViewBinding.
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.live_bottom_button_layout, "field 'buttonLayout'", RelativeLayout.class);
        // inputLayout stays a plain View; ChatInputTouchListener reads its window position and its
        // isShown state.
        target.inputLayout = Utils.findRequiredView(source, R.id.live_bottom_input_layout, "field 'inputLayout'");
        // The view is found untyped first so the same View can be kept for listener removal, then
        // cast to PasteEditText for the field.
        View viewInputEdit = Utils.findRequiredView(source, R.id.chat_input_edit, "field 'inputEdit' and method 'onClick'");
        target.inputEdit = Utils.castView(viewInputEdit, R.id.chat_input_edit, "field 'inputEdit'", PasteEditText.class);
        this.inputEditView = viewInputEdit;
        // Every listener here is a debouncing one that hands the clicked view to target.onClick,
        // so onClick has to tell the sources apart by that view.
        viewInputEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewSendBtn = Utils.findRequiredView(source, R.id.send_chat_btn, "field 'sendBtn' and method 'onClick'");
        target.sendBtn = Utils.castView(viewSendBtn, R.id.send_chat_btn, "field 'sendBtn'", TextView.class);
        this.sendBtnView = viewSendBtn;
        viewSendBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // touchView, topBtn, interactLayout, roomInfoLayout and chat_input_image only fill fields
        // and get no listener here.
        target.touchView = Utils.findRequiredView(source, R.id.live_touch_view, "field 'touchView'");
        target.topBtn = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn'");
        target.interactLayout = Utils.findRequiredViewAsType(source, R.id.nn_live_room_layout_interact, "field 'interactLayout'", ViewGroup.class);
        target.roomInfoLayout = Utils.findRequiredViewAsType(source, R.id.nn_live_room_layout_roominfo, "field 'roomInfoLayout'", ViewGroup.class);
        // chat_input_image is the view that ChatInputObserver posts its snackbar task to.
        target.chat_input_image = Utils.findRequiredViewAsType(source, R.id.chat_input_image, "field 'chat_input_image'", RelativeLayout.class);
        View viewSendEmotion = Utils.findRequiredView(source, R.id.send_emotion_btn, "field 'sendEmotionBtn' and method 'onClick'");
        target.sendEmotionBtn = Utils.castView(viewSendEmotion, R.id.send_emotion_btn, "field 'sendEmotionBtn'", ImageView.class);
        this.sendEmotionBtnView = viewSendEmotion;
        viewSendEmotion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From emotionView to mEmotionControlContainer the views only fill fields; mEmotionDelete
        // is the next one that forwards clicks.
        target.emotionView = Utils.findRequiredViewAsType(source, R.id.emotionView, "field 'emotionView'", EmotionView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_dialog, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.inputBarLayout = Utils.findRequiredView(source, R.id.live_input_bar_layout, "field 'inputBarLayout'");
        target.mEmotionContainer = Utils.findRequiredViewAsType(source, R.id.rl_emotion_container, "field 'mEmotionContainer'", RelativeLayout.class);
        target.mEmotionControlContainer = Utils.findRequiredViewAsType(source, R.id.rl_emotion_control, "field 'mEmotionControlContainer'", RelativeLayout.class);
        View viewEmotionDelete = Utils.findRequiredView(source, R.id.btn_emotion_delete, "field 'mEmotionDelete' and method 'onClick'");
        target.mEmotionDelete = Utils.castView(viewEmotionDelete, R.id.btn_emotion_delete, "field 'mEmotionDelete'", ImageView.class);
        this.emotionDeleteView = viewEmotionDelete;
        viewEmotionDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The description names only the method, since emotion_btn fills no field here;
        // BottomMenuDelegate_ViewBinding binds the same ID as its emotionBtn field.
        View viewEmotionBtn = Utils.findRequiredView(source, R.id.emotion_btn, "method 'onClick'");
        this.emotionBtnView = viewEmotionBtn;
        viewEmotionBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on each view only routes clicks, so this binding's own field is its sole
        // reference to it.
        View viewQuickSpeak = Utils.findRequiredView(source, R.id.iv_quick_speak_input_image, "method 'onClick'");
        this.quickSpeakImageView = viewQuickSpeak;
        viewQuickSpeak.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewChatInput = Utils.findRequiredView(source, R.id.tv_chat_input, "method 'onClick'");
        this.chatInputTextView = viewChatInput;
        viewChatInput.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewLandscapeChat = Utils.findRequiredView(source, R.id.btn_liveroom_landscape_chat, "method 'onClick'");
        this.landscapeChatView = viewLandscapeChat;
        viewLandscapeChat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewFollowTipClose = Utils.findRequiredView(source, R.id.iv_follow_tip_close, "method 'onClick'");
        this.followTipCloseView = viewFollowTipClose;
        viewFollowTipClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewLuckDrawTipClose = Utils.findRequiredView(source, R.id.iv_luck_draw_tip_close, "method 'onClick'");
        this.luckDrawTipCloseView = viewLuckDrawTipClose;
        viewLuckDrawTipClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChatInputDelegate chatInputDelegate = this.target;
        if (chatInputDelegate == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After these assignments the delegate holds none of the bound views;
        // ChatInputTouchListener then returns false and ChatInputObserver drops its list.
        chatInputDelegate.dashboardLayout = null;
        chatInputDelegate.buttonLayout = null;
        chatInputDelegate.inputLayout = null;
        chatInputDelegate.inputEdit = null;
        chatInputDelegate.sendBtn = null;
        chatInputDelegate.touchView = null;
        chatInputDelegate.topBtn = null;
        chatInputDelegate.interactLayout = null;
        chatInputDelegate.roomInfoLayout = null;
        chatInputDelegate.chat_input_image = null;
        chatInputDelegate.sendEmotionBtn = null;
        chatInputDelegate.emotionView = null;
        chatInputDelegate.coordinatorLayout = null;
        chatInputDelegate.inputBarLayout = null;
        chatInputDelegate.mEmotionContainer = null;
        chatInputDelegate.mEmotionControlContainer = null;
        chatInputDelegate.mEmotionDelete = null;
        // Each listener is set to null before the reference is dropped, because the anonymous
        // listener captures target and would keep calling its onClick from a view that outlives
        // the binding.
        this.inputEditView.setOnClickListener(null);
        this.inputEditView = null;
        this.sendBtnView.setOnClickListener(null);
        this.sendBtnView = null;
        this.sendEmotionBtnView.setOnClickListener(null);
        this.sendEmotionBtnView = null;
        this.emotionDeleteView.setOnClickListener(null);
        this.emotionDeleteView = null;
        // The six click-only views are cleared the same way; their listeners are the only tie this
        // binding made to them.
        this.emotionBtnView.setOnClickListener(null);
        this.emotionBtnView = null;
        this.quickSpeakImageView.setOnClickListener(null);
        this.quickSpeakImageView = null;
        this.chatInputTextView.setOnClickListener(null);
        this.chatInputTextView = null;
        this.landscapeChatView.setOnClickListener(null);
        this.landscapeChatView = null;
        this.followTipCloseView.setOnClickListener(null);
        this.followTipCloseView = null;
        this.luckDrawTipCloseView.setOnClickListener(null);
        this.luckDrawTipCloseView = null;
    }
}
