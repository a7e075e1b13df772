/*
 * A settings screen for either video comments (PAGE_TYPE 1) or video likes (PAGE_TYPE 2), with one
 * toggle for the red dot and one for push. onCreate reads the saved flags from PushConfigManager
 * to set the toggles. The action methods show a loading dialog and send a MsgBoxProtocol request
 * with 1 or 2 for the page. The reply arrives as an event code in onLifecycleEvent. That method
 * dismisses the dialog, moves the toggles and the push row, writes the flags back, and on success
 * posts event 28682.
 */
package com.ixvivel.android.modules.message_box;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.firebase.PushConfigManager;
import com.ixvivel.android.protocols.MsgBoxProtocol;

import app.log.Logger;

public class MsgVideoSettingActivity extends BaseActivity {

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tips1_textview)
    TextView tips1Textview;
    @BindView(R.id.read_point_toggle)
    ToggleButton readPointToggle;
    @BindView(R.id.tips1_hint_text)
    TextView tips1HintText;
    @BindView(R.id.red_point_set_layout)
    RelativeLayout redPointSetLayout;
    @BindView(R.id.tips2_textview)
    TextView tips2Textview;
    @BindView(R.id.push_toggle)
    ToggleButton pushToggle;
    @BindView(R.id.tips2_hint_text)
    TextView tips2HintText;
    @BindView(R.id.push_set_layout)
    RelativeLayout pushSetLayout;
    /**
     * 0 until onCreate reads the extra. Only 1 and 2 select a page.
     */
    private int pageType = 0;
    /**
     * Created at the end of onCreate, so the action methods need onCreate to have run.
     */
    MsgBoxProtocol protocol;

    @Override
    public int getLayoutId() {
        return R.layout.nn_message_video_setting_activity;
    }

    // Reopens the red dot, keeping push closed or open as saved for this page
    static void openReadPoint(MsgVideoSettingActivity activity) {
        // The stored push state is read as "push closed"; for other page types it is false and the
        // block below does nothing. It is saved in the 45273 case as the inverse of the push
        // toggle. For example, an unchecked toggle stores true, which leads here to
        // disableVideoMessages.
        boolean pushClosed = activity.isCommentPage()
                ? PushConfigManager.getInstance().getVideoCommentPushState(activity.context)
                : activity.isLikePage() ? PushConfigManager.getInstance().getVideoLikePushState(activity.context) : false;
        if (activity.isCommentPage() || activity.isLikePage()) {
            if (pushClosed) {
                Logger.debug("openShortVideoReadPointAndClosePush");
                // The dialog is dismissed in onLifecycleEvent when the reply event arrives.
                activity.showProgress(activity.getStringById(R.string.cmm_loading));
                if (activity.isCommentPage()) {
                    activity.protocol.disableVideoMessages(1);
                } else if (activity.isLikePage()) {
                    activity.protocol.disableVideoMessages(2);
                }
            } else {
                Logger.debug("openShortVideoReadPointAndOpenPush");
                activity.showProgress(activity.getStringById(R.string.cmm_loading));
                if (activity.isCommentPage()) {
                    activity.protocol.enableVideoMessages(1);
                } else if (activity.isLikePage()) {
                    activity.protocol.enableVideoMessages(2);
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then calls muteVideoPush with 1 on the comment page or 2 on the
     * like page.
     */
    final void getKeyHelper() {
        Logger.debug("closeShortVideoPushOnly");
        showProgress(getStringById(R.string.cmm_loading));
        if (isCommentPage()) {
            protocol.muteVideoPush(1);
        } else if (isLikePage()) {
            protocol.muteVideoPush(2);
        }
    }

    final void closeReadPointAndPush() {
        Logger.debug("closeShortVideoReadPointAndClosePush");
        // The push row fades out before the request goes out. Failure cases in onLifecycleEvent
        // either fade it back in or keep it hidden.
        CommonHelper.fadeView(pushSetLayout, false, 200L);
        showProgress(getStringById(R.string.cmm_loading));
        if (isCommentPage()) {
            protocol.blockVideoNotifications(1);
        } else if (isLikePage()) {
            protocol.blockVideoNotifications(2);
        }
    }

    final boolean isCommentPage() {
        return pageType == 1;
    }

    final boolean isLikePage() {
        return pageType == 2;
    }

    final void openPushOnly() {
        Logger.debug("openShortVideoPushOnly");
        showProgress(getStringById(R.string.cmm_loading));
        if (isCommentPage()) {
            protocol.enableVideoNotifications(1);
        } else if (isLikePage()) {
            protocol.enableVideoNotifications(2);
        }
    }

    private void updateSettingOn() {
        // Writes 1 to the push-closed flag. The success cases call this when the push toggle ends
        // unchecked.
        if (this.isCommentPage()) {
            PushConfigManager.getInstance().setVideoCommentPushClosed(1);
        } else if (this.isLikePage()) {
            PushConfigManager.getInstance().setVideoLikedPushClosed(1);
        }
    }

    private void updateSettingOff() {
        // Writes 0 to the push-closed flag, matching a push toggle left checked.
        if (this.isCommentPage()) {
            PushConfigManager.getInstance().setVideoCommentPushClosed(0);
        } else if (this.isLikePage()) {
            PushConfigManager.getInstance().setVideoLikedPushClosed(0);
        }
    }

    private void updateSettingCleared() {
        // Writes 0 to the messages-closed flag. Both success cases that show the push row again
        // call this.
        if (this.isCommentPage()) {
            PushConfigManager.getInstance().setVideoCommentMsgClosed(0);
        } else if (this.isLikePage()) {
            PushConfigManager.getInstance().setVideoLikedMsgClosed(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extra, pageType stays 0.
        if (intent != null && intent.hasExtra("PAGE_TYPE")) {
            this.pageType = intent.getIntExtra("PAGE_TYPE", 0);
        }

        if (!this.isCommentPage() && !this.isLikePage()) {
            // finish() does not end onCreate. The rest still runs, and with no branch matching
            // below, both flags stay false.
            this.finish();
        }

        if (this.isCommentPage()) {
            mTitleBar.setTitleResource(R.string.cmm_msg_comment_setting);
        } else if (this.isLikePage()) {
            mTitleBar.setTitleResource(R.string.cmm_msg_like_setting);
        }

        readPointToggle.setOnClickListener(new ReadPointToggleListener(this));
        pushToggle.setOnClickListener(new PushToggleListener(this));

        boolean msgClosed = false;
        boolean pushClosed = false;
        if (this.isCommentPage()) {
            msgClosed = PushConfigManager.getInstance().isVideoCommentMsgClosed();
            pushClosed = PushConfigManager.getInstance().isVideoCommentPushClosed();
            this.tips1HintText.setText(this.getStringById(R.string.message_setting_red_dot_comment_tips));
            this.tips2Textview.setText(this.getStringById(R.string.message_setting_comment_notification));
            this.tips2HintText.setText(this.getStringById(R.string.message_setting_comment_notification_tips));
        } else if (this.isLikePage()) {
            msgClosed = PushConfigManager.getInstance().isVideoLikedMsgClosed();
            pushClosed = PushConfigManager.getInstance().isVideoLikedPushClosed();
            this.tips1HintText.setText(this.getStringById(R.string.message_setting_red_dot_like_tips));
            this.tips2Textview.setText(this.getStringById(R.string.message_setting_like_notification));
            this.tips2HintText.setText(this.getStringById(R.string.message_setting_like_notification_tips));
        }

        // A checked toggle means enabled. The push row is hidden while messages are closed.
        this.readPointToggle.setChecked(!msgClosed);
        this.pushToggle.setChecked(!pushClosed);
        this.pushSetLayout.setVisibility(msgClosed ? View.GONE : View.VISIBLE);

        protocol = new MsgBoxProtocol();
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        // Every event code dismisses the dialog, including codes that reach the default branch.
        this.dismissProgressDialog();
        switch (event.getEventCode()) {
            // Ends with the red dot open and push off: the push row is shown, the push toggle
            // unchecked, the messages flag 0 and the push flag 1.
            case 45269:
                CommonHelper.fadeView(this.pushSetLayout, true, 200L);
                this.pushToggle.setChecked(false);
                this.updateSettingCleared();
                this.updateSettingOn();
                this.postEventCode(28682);
                break;
            case 45270:
                // Failure codes 45270, 45272, 45274, 45276 and 45278 put the toggles back and show
                // a toast from the FailEntity, with cmm_server_unavailable as fallback text.
                this.readPointToggle.setChecked(false);
                CommonHelper.fadeView(this.pushSetLayout, false, 200L);
                this.showFailToast((FailEntity) event.getData(), this.getStringById(R.string.cmm_server_unavailable));
                break;
            case 45271:
                // Like 45269, but push ends on: the toggle is checked and the push flag is 0.
                CommonHelper.fadeView(this.pushSetLayout, true, 200L);
                this.pushToggle.setChecked(true);
                this.updateSettingCleared();
                this.updateSettingOff();
                this.postEventCode(28682);
                break;
            case 45272:
                CommonHelper.fadeView(this.pushSetLayout, false, 200L);
                this.readPointToggle.setChecked(false);
                this.showFailToast((FailEntity) event.getData(), this.getStringById(R.string.cmm_server_unavailable));
                break;
            case 45273: {
                // The inverse of the push toggle is saved as the push state so openReadPoint can
                // restore it later. Example: a checked toggle saves false, and reopening then
                // sends enableVideoMessages.
                boolean enable = !this.pushToggle.isChecked();
                if (this.isCommentPage()) {
                    PushConfigManager.getInstance().setVideoCommentMsgClosed(1);
                    PushConfigManager.getInstance().setVideoCommentPushState(context, enable);
                } else if (this.isLikePage()) {
                    PushConfigManager.getInstance().setVideoLikedMsgClosed(1);
                    PushConfigManager.getInstance().setVideoLikePushState(context, enable);
                }

                this.updateSettingOn();
                this.pushToggle.setChecked(false);
                this.postEventCode(28682);
                break;
            }
            case 45274:
                CommonHelper.fadeView(this.pushSetLayout, true, 200L);
                this.readPointToggle.setChecked(true);
                this.showFailToast((FailEntity) event.getData(), this.getStringById(R.string.cmm_server_unavailable));
                break;
            case 45275:
                // Codes 45275 and 45277 only write the push flag (0 and 1 respectively) and leave
                // the toggles untouched.
                this.updateSettingOff();
                break;
            case 45276:
                this.pushToggle.setChecked(false);
                this.showFailToast((FailEntity) event.getData(), this.getStringById(R.string.cmm_server_unavailable));
                break;
            case 45277:
                this.updateSettingOn();
                break;
            case 45278:
                this.pushToggle.setChecked(true);
                this.showFailToast((FailEntity) event.getData(), this.getStringById(R.string.cmm_server_unavailable));
                break;
            default:
                break;
        }
    }
}
