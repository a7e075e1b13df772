/*
 * Shows a small recall button over a chat message when an 8357 event carries that message's data,
 * then asks for confirmation and sends a recall request over the room socket. The button sits in
 * one of two reusable popup windows: in landscape it goes below a message that lies within 100 dp
 * of the top; otherwise it goes above the message. Showing either popup, dismissing it, and
 * opening or closing the confirm dialog each call scheduleHide. After 500 ms, scheduleHide posts
 * event 8359 reporting whether any popup or the dialog is still visible. Events 8195 and 8358, and
 * unbinding, dismiss all of them; bindView must run first because it supplies the anchor view.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.publicchat.RecallMessageData;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

import app.util.CommonUtils;
import app.log.Logger;
import app.chat.protocol.ResponseCallback;
import app.session.UserSession;
import websocket.RoomSocketManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RecallMessagePopup extends BasePresenter {

   /**
    * The what value of the handler's only message type; any other what is ignored.
    */
   private static final int EVENT_DISMISS_POPUP = 101010;

   /**
    * Holds the presenter only weakly, so a queued delayed message does not keep it alive; if the
    * presenter is gone, the message does nothing.
    */
   private static class RecallHandler extends Handler {
      private WeakReference<RecallMessagePopup> ownerRef;

      public RecallHandler(RecallMessagePopup presenter) {
         ownerRef = new WeakReference<>(presenter);
      }

      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case EVENT_DISMISS_POPUP:
               RecallMessagePopup presenter = ownerRef != null ? ownerRef.get() : null;
               if (presenter != null) {
                  // Nothing is reported until an 8357 event has stored recallData.
                  RecallMessageData data = presenter.recallData;
                  if (data != null) {
                     String message_id = data.messageId;
                     boolean isShowing =
                             presenter.popupWindow != null && presenter.popupWindow.isShowing() ||
                                     presenter.topPopupWindow != null && presenter.topPopupWindow.isShowing() ||
                                     presenter.confirmDialog != null && presenter.confirmDialog.isShowing();
                     // report whether any recall popup is still visible
                     presenter.postEvent(new EventWrapper(8359, message_id, isShowing ? 1 : 0));
                  }
               }
               break;
         }
      }
   }

   /**
    * Built with the no-argument Handler constructor, so the presenter must be created on a thread
    * with a Looper, and messages run on that thread.
    */
   private RecallHandler handler = new RecallHandler(this);

   /**
    * popupWindow and topPopupWindow are each built once, on first use, and then reused; only their
    * position and dismiss listener change per event.
    */
   private PopupWindow popupWindow;
   private PopupWindow topPopupWindow;
   /**
    * Set by bindView and passed as the parent view to showAtLocation.
    */
   private View anchorView;
   private ConfirmDialog confirmDialog;
   /**
    * Last message data received; the popups' click handlers and the confirm dialog read it at
    * click time, so a later event retargets an already open popup.
    */
   private RecallMessageData recallData;

   public RecallMessagePopup(BaseActivity activity) {
      super(activity);
   }

   @Override
   public void onEventBusMainThread(EventWrapper eventWrapper) {
      if (eventWrapper == null) return;
      // Events that arrive while the activity is not active are ignored entirely, including the
      // dismiss events.
      if (!isActivityActive()) return;
      int eventId = eventWrapper.getEventCode();
      if (eventId == 8357) {
         RecallMessageData data = (RecallMessageData) eventWrapper.getData();
         if (data == null) return;
         // Stored before any check on messageId, so even an event that shows nothing replaces the
         // data that the handler and the confirm dialog use.
         recallData = data;
         int[] location = data.location;
         String message_id = data.messageId;
         String message = data.message;
         long uptime = data.time;
         // A null or too-short location throws inside the log call; catching it lets handling
         // continue to the checks below, which reject such data.
         try {
            Logger.verbose("RecallMessage", "recall message_id: " + message_id + " message: " + message + " time: " + uptime + " loc\uff1a(" + location[0] + ", " + location[1] + ") width: " + data.width + " height:" + data.height);
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (CommonUtils.isNotEmpty(message_id)) {
            // The button goes below the message only in landscape when the message's y is under
            // 100 dp; every other case takes the above-message branch.
            if (isLandscape() && location != null && location[1] < ScreenUtils.dpToPx(getActivity(), 100.0F)) {
               /* message is near the top, so the button is shown below it */
               if (recallData != null) {
                  int[] loc = recallData.location;
                  int width = recallData.width;
                  int height = recallData.height;
                  String message_id_cop = recallData.messageId;
                  // Both coordinates are required, so any location array other than exactly two
                  // ints stops here without showing anything.
                  if (CommonUtils.isEmpty(message_id_cop) || loc == null || loc.length != 2) return;
                  // Popup width is fixed at 80 dp, and the x offset centres the popup on the
                  // message: with loc[0] 200, width 300 and popupWidth 240 px, x is 200 + 150 -
                  // 120 = 230.
                  final int popupWidth = ScreenUtils.dpToPx(getActivity(), 80.0F);
                  if (topPopupWindow == null) {
                     View drawView = LayoutInflater.from(getActivity()).inflate(R.layout.nn_room_recall_msg_btn_view_top, null, false);
                     // The handler reads the field at click time, so one listener serves every
                     // later message shown in this reused popup.
                     drawView.setOnClickListener(v -> {
                        if (topPopupWindow != null && topPopupWindow.isShowing()) {
                           topPopupWindow.dismiss();
                        }
                        showRecallConfirm();
                     });
                     topPopupWindow = new PopupWindow(drawView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                     topPopupWindow.setFocusable(true);
                     topPopupWindow.setOutsideTouchable(true);
                     topPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                  }

                  // y is the message's bottom edge, loc[1] + height, which places the button just
                  // under the message.
                  topPopupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP,
                          loc[0] + width / 2 - popupWidth / 2, loc[1] + height);

                  // Replaced after each show; dismissal posts 8341 and restarts the 500 ms
                  // visibility report.
                  topPopupWindow.setOnDismissListener(() -> {
                     postEventId(8341);
                     scheduleHide();
                  });
                  // The report is also scheduled right after showing, so listeners learn that the
                  // popup is visible.
                  scheduleHide();
               }
            } else {
               if (recallData != null) {
                  int[] loc = recallData.location;
                  int width = recallData.width;
                  String message_id_cop = recallData.messageId;
                  if (CommonUtils.isEmpty(message_id_cop) || loc == null || loc.length != 2) return;
                  final int popupWidth = ScreenUtils.dpToPx(getActivity(), 80.0F);
                  if (popupWindow == null) {
                     View drawView = LayoutInflater.from(getActivity()).inflate(R.layout.nn_room_recall_msg_btn_view, null, false);
                     // The night background is used only in a GameLiveRoomActivity that is not
                     // landscape, and it is chosen once, when the popup is first inflated.
                     boolean isNightMode = getActivity() instanceof GameLiveRoomActivity ? !((GameLiveRoomActivity)getActivity()).isLandscape() : false;
                     drawView.setBackgroundResource(isNightMode ? R.drawable.nn_room_recall_btn_bg_night : R.drawable.nn_room_recall_btn_bg);
                     drawView.setOnClickListener(v -> {
                        if (popupWindow != null && popupWindow.isShowing()) {
                           popupWindow.dismiss();
                        }
                        showRecallConfirm();
                     });
                     popupWindow = new PopupWindow(drawView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                     popupWindow.setFocusable(true);
                     popupWindow.setOutsideTouchable(true);
                     popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                  }

                  // Positioned 36 dp above the message's top edge, with the same horizontal
                  // centring as the top popup.
                  popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP,
                          loc[0] + width / 2 - popupWidth / 2, loc[1] - ScreenUtils.dpToPx(getActivity(), 36.0F));

                  popupWindow.setOnDismissListener(() -> {
                     postEventId(8341);

                     scheduleHide();
                  });
                  scheduleHide();
               }
            }
         }
      } else if (eventId == 8195 ||
              eventId == 8358) {
         // Both events close every open popup and the dialog, which in turn fires their dismiss
         // listeners.
         dismissPopups();
      }
   }

   /**
    * Debounces the visibility report: each call cancels any pending message, so calls at 0 ms and
    * 300 ms yield a single report at 800 ms.
    */
   private void scheduleHide() {
      handler.removeMessages(EVENT_DISMISS_POPUP);
      handler.sendEmptyMessageDelayed(EVENT_DISMISS_POPUP, 500L);
   }

   /**
    * Refuses a recall when the message time is known and more than 60000 ms behind cloud time; a
    * time of 1000000 with cloud time 1070000 is 70000 ms old, so only the 1002 toast shows, and a
    * time of 0 skips the check.
    */
   private void showRecallConfirm() {
      if (recallData == null) return;
      long uptime = recallData.time;
      if (uptime > 0 && GuestInfoManager.getCloudTime() - uptime  > 60 * 1000) {
         ToastUtils.show(getActivity(), R.string.liveroom_recall_fail_1002, Toast.LENGTH_SHORT);
         return;
      }
      // Each call creates a new dialog and replaces the field, so dismissPopups and the visibility
      // report see only the latest one.
      confirmDialog = ConfirmDialog.create(getActivity());
      confirmDialog.setMessage(getString4(R.string.liveroom_recall_confirm_msg));
      confirmDialog.setPositiveButton(getString4(R.string.cmm_ok), this::recallMessage);
      confirmDialog.setNegativeButton(getString4(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
      confirmDialog.showDialog();
      // The dismiss listener is attached after showDialog; closing the dialog restarts the
      // visibility report.
      confirmDialog.setOnDismissListener(dialog -> scheduleHide());

      scheduleHide();
   }

   /**
    * Sends the recall for the stored message; the request carries roomId, msgType and messageId.
    */
   private void recallMessage() {
      if (recallData == null) return;
      String message_id = recallData.messageId;
      String liveUuid = recallData.message;
      int msgType = recallData.msgType;
      Logger.verbose("RecallMessage", "do recallMsg message_id: " + message_id + " message: " + liveUuid + " " + msgType);
      RoomSocketManager socketManager = RoomSocketManager.getInstance();
      BaseActivity activity = getActivity();
      int roomId;
      RoomState data;
      // roomId comes from getTotalCount of the room data when a live or game room activity has
      // that data; otherwise it falls back to the user id, which includes a game room with no
      // data.
      if (activity instanceof LiveRoomActivity && (data = ((LiveRoomActivity)activity).getRoomInfo()) != null) {
         roomId = data.getTotalCount();
      } else if (activity instanceof GameLiveRoomActivity) {
         data = ((GameLiveRoomActivity)activity).getRoomData();
         roomId = data != null ? data.getTotalCount() : UserSession.getUserId();
      } else {
         roomId = UserSession.getUserId();
      }

      socketManager.sendRecallMsg(roomId, msgType, message_id, new ResponseCallback() {
         @Override
         public void onResponse(JSONObject jsonObject) {
            // Codes 0, 1002 and 1004 map to fixed toasts; any other code goes to showRecallError.
            int result = jsonObject.optInt("rst");
            if (result == 0) {
               ToastUtils.show(getActivity(), R.string.liveroom_recall_success, Toast.LENGTH_SHORT);
            } else if (result == 1002) {
               ToastUtils.show(getActivity(), R.string.liveroom_recall_fail_1002, Toast.LENGTH_SHORT);
            } else if (result == 1004) {
               ToastUtils.show(getActivity(), R.string.liveroom_recall_fail_1004, Toast.LENGTH_SHORT);
            } else {
               // toast for error.
               showRecallError(jsonObject);
            }

            // Runs after every response, whatever its code.
            onRecalled(msgType);
         }
      });
   }

   private void onRecalled(int msgType) {
      // nothing to do after a recall
   }

   /**
    * Dismissing here keeps popups from outliving the view they were anchored to; their dismiss
    * listeners still fire and queue a report.
    */
   @Override
   public void unbindView() {
      super.unbindView();
      dismissPopups();
   }

   /**
    * Only windows that are showing are dismissed, so calling this with nothing open does nothing.
    */
   public void dismissPopups() {
      if (popupWindow != null && popupWindow.isShowing()) {
         popupWindow.dismiss();
      }

      if (topPopupWindow != null && topPopupWindow.isShowing()) {
         topPopupWindow.dismiss();
      }

      if (confirmDialog != null && confirmDialog.isShowing()) {
         confirmDialog.dismiss();
      }
   }

   @Override
   public void bindView(View view) {
      super.bindView(view);
      anchorView = view;
   }

   /**
    * Prefers the server's desc text; without it, shows the generic failure string followed by the
    * code in brackets, for example the string followed by [1003].
    */
   private void showRecallError(JSONObject json) {
      int errorCode = json.optInt("rst");
      String desc = json.optString("desc");
      if (CommonUtils.isNotEmpty(desc)) {
         ToastUtils.show(getActivity(), desc);
      } else {
         String errorText = getString4(R.string.liveroom_recall_fail) + "[" + errorCode + "]";
         ToastUtils.show(getActivity(), errorText);
      }
   }
}
