/*
 * Hosts the screen a host sees while streaming a PC game live. onCreate reads the start entity and
 * params from the intent, publishes shared ChatMessageBuilder parameters, sizes the full-screen
 * layouts, then builds each room delegate, binding most of them to contentView. It also persists
 * the start data asynchronously and posts event 16397. Back and the close button both route
 * through showExitDialog. Socket commands reach onLifecycleEvent, where onLiveEnd triggers
 * reloadRoom and event 49154 from ChatListDelegate sends a user event. onDestroy dismisses any
 * open exit dialog and clears the shared parameters.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.mobile_game.ChatInputDelegate;
import com.ixvivel.android.modules.gamelive.mobile_game.LiveInfoDelegate;
import com.ixvivel.android.modules.gamelive.mobile_game.TopInfoDelegate;
import com.ixvivel.android.modules.gamelive.mobile_game.sound.FollowGiftSoundNotifier;
import com.ixvivel.android.modules.livepusher.LiveCardDelegate;
import com.ixvivel.android.modules.livepusher.LiveEndDelegate;
import com.ixvivel.android.modules.livepusher.StartLiveHolder;
import com.ixvivel.android.modules.livepusher.banchat.BanChatDelegate;
import com.ixvivel.android.modules.livepusher.socket.SocketSender;
import com.ixvivel.android.modules.livepusher.treasurebox.TreasureBoxDelegate;
import com.ixvivel.android.modules.liveroom.BubbleDelegate;
import com.ixvivel.android.modules.liveroom.board_rich_msg.msgboard.MsgBoardDelegate;
import com.ixvivel.android.modules.liveroom.danmu.DanmuDelegate_V2;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.BigGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.SmallGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestUtilsKt;
import com.ixvivel.android.modules.liveroom_game.chat_input.RecallMessagePopup;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.chat.protocol.ChatMessageBuilder;
import app.session.UserSession;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLiveManager;

import org.json.JSONObject;

@lib.support.annotation.ActivityMarker
public class PcGameLivingActivity extends BaseActivity {
  /**
   * Bound by PcGameLivingActivity_ViewBinding; initLayoutSize gives all three FixSizeLayouts the
   * same size.
   */
  @BindView(R.id.fix_layout) FixSizeLayout fixSizeLayout;
  @BindView(R.id.gift_fix_layout) FixSizeLayout giftLayout;
  @BindView(R.id.gift_fix_layout_z0) FixSizeLayout giftLayoutZ0;
  @BindView(R.id.small_gift_view_stub)
  ViewStub smallGiftViewStub;
  @BindView(R.id.room_enter_room_stub)
  ViewStub roomEnterRoomStub;
  @BindView(R.id.room_enter_room_stub_v2)
  ViewStub roomEnterRoomStubV2;
  @BindView(R.id.room_bubble_stub)
  ViewStub roomBubbleStub;
  @BindView(R.id.treasure_common_entry)
  ViewStub treasureBoxDrawStub;

  /**
   * Package-private and built before HostForbiddenDelegate, whose constructor receives it.
   */
  ChatListDelegate chatListDelegate;
  private BanChatDelegate banChatDelegate;
  private SmallGiftAnimDelegate smallGiftAnimDelegate;
  private TreasureBoxDelegate treasureBoxDelegate;
  private TopInfoDelegate topInfoDelegate;
  private BigGiftAnimDelegate bigGiftDelegate;
  private LiveInfoDelegate liveInfoDelegate;
  private FollowGiftSoundNotifier followGiftSoundNotifier;
  private LiveEndDelegate liveEndDelegate;
  private PreviewVideoDelegate previewVideoDelegate;
  private MsgBoardDelegate msgBoardDelegate;
  private DanmuDelegate_V2 danmuDelegate;
  private BubbleDelegate bubbleDelegate;
  private LiveCardDelegate liveCardDelegate;
  private SocketSender liveStartDelegate;
  private HostForbiddenDelegate giftHelper;
  private RecallMessagePopup chatInputHelper;
  private ChatInputDelegate chatInputDelegate;
  /**
   * The most recent dialog from showExitDialog, kept so onDestroy can dismiss it if it is still
   * showing.
   */
  private ConfirmDialog exitDialog;

  /**
   * When the live-end view is already showing, the activity finishes without asking. Otherwise a
   * confirm dialog uses PcGameMenuListener for OK and PcGameCancelListener for cancel. Each call
   * builds a new dialog and replaces exitDialog.
   */
  private void showExitDialog() {
    if (liveEndDelegate != null && liveEndDelegate.isLiveEndShowing()) {
      finish();
      return;
    }
    ConfirmDialog confirmDialog = ConfirmDialog.create(getCurrentActivity());
    confirmDialog.setMessage(getStringById(R.string.game_close_waring));
    confirmDialog.setPositiveButton(getCurrentActivity().getString(R.string.cmm_ok), new PcGameMenuListener(this));
    confirmDialog.setNegativeButton(getCurrentActivity().getString(R.string.cmm_cancel), new PcGameCancelListener(this));
    confirmDialog.show();
    exitDialog = confirmDialog;
  }

  /**
   * Runs on the onLiveEnd socket command: shows a loading indicator, asks the server to stop this
   * user's live, and clears the start data that onCreate saved with saveAsync.
   */
  final void reloadRoom() {
    showProgress(getCurrentActivity().getString(R.string.cmm_loading));
    new LiveRoomProtocol().stopLiveDefault(UserSession.getUserId());
    PcGameLiveManager.getInstance().clearAsync();
  }


  /**
   * Height leaves out the status bar; for example, a 1920 px screen with a 63 px status bar gives
   * 1857 px. The close button shares the back key's exit path.
   */
  private void initLayoutSize() {
    int width = ScreenUtils.getScreenWidth(this.getCurrentActivity());
    int height = ScreenUtils.getScreenHeight(this.getCurrentActivity()) - ScreenUtils.getStatusBarHeight(this.getCurrentActivity());
    fixSizeLayout.setFixedSize(width, height);
    giftLayout.setFixedSize(width, height);
    giftLayoutZ0.setFixedSize(width, height);

    findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showExitDialog();
      }
    });
  }

  /**
   * The null check covers a call arriving before onCreate has built the preview delegate.
   */
  @Override
  public void onPrepare() {
    if (previewVideoDelegate != null) {
      previewVideoDelegate.onFloatWindowDismiss();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.nn_game_activity_pc_living_layout;
  }

  @Override public boolean isStatusBarVisible() {
    return false;
  }

  @Override public boolean isStatusBarColorEnabled() {
    return false;
  }

  /**
   * Created with the activity; onCreate fills it from the intent extras when they are present.
   */
  StartLiveHolder startLiveHolder = new StartLiveHolder();

  public StartLiveHolder getKeyHelper() {
    return startLiveHolder;
  }

  /**
   * Returns null when no start params came with the intent.
   */
  static String getGameType(PcGameLivingActivity activity) {
    StartLiveHolder holder = activity.startLiveHolder;
    if (holder != null) {
      StartLiveParams params = holder.getStartParams();
      if (params != null) {
        return params.getGameType();
      }
    }
    return null;
  }

  @Override
  public void onBackPressed() {
    showExitDialog();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Window eachWindow = getWindow();
    // Keeps the display on for the whole live session, and the next line makes the hardware volume
    // keys adjust media volume.
    eachWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // Both extras are stored only when the entity extra exists and is non-null; params without an
    // entity are ignored.
    if (getIntent() != null && getIntent().hasExtra("START_LIVE_ENTITY_KEY")) {
      StartLiveEntity entity = getIntent().getParcelableExtra("START_LIVE_ENTITY_KEY");
      StartLiveParams startLiveParams = getIntent().getParcelableExtra("START_LIVE_PARAMS_KEY");
      if (entity != null) {
        startLiveHolder.setEntity(entity);
        startLiveHolder.setStartParams(startLiveParams);
      }
    }

    // Region stays null for a logged-out user.
    String region = null;
    if (UserSession.isLoggedIn()) {
      region = UserSession.getCurrentUser().getHostOfficialType();
    }

    // Version and channel default to 2 without start params; params with live_type 1 and
    // live_subtype 3 give version 1 and channel 3. The shared params are set before any delegate
    // is built and are cleared in onDestroy.
    int version = 2;
    int channel = 2;
    StartLiveParams startLiveParams = startLiveHolder.getStartParams();
    if (startLiveParams != null) {
      version = startLiveParams.live_type;
      channel = startLiveParams.live_subtype;
    }
    ChatMessageBuilder.CommonParams params = new ChatMessageBuilder.CommonParams();
    params.setPlatform(UserSession.getUserId());
    params.setVersion(version);
    params.channel = channel;
    params.setRegion(region);
    ChatMessageBuilder.setSharedParams(params);

    initLayoutSize();

    // ChatListDelegate.bindView starts its reconnect timer and resets TTS state, so the chat
    // socket logic is live from here on.
    chatListDelegate = new ChatListDelegate(this);
    chatListDelegate.bindView(contentView);

    chatInputDelegate = new ChatInputDelegate(this);
    chatInputDelegate.bindView(contentView);

    chatInputHelper = new RecallMessagePopup(this);
    chatInputHelper.bindView(contentView);

    giftHelper = new HostForbiddenDelegate(this, chatListDelegate);
    giftHelper.bindView(contentView);

    banChatDelegate = new BanChatDelegate(this);
    banChatDelegate.bindView(contentView);

    treasureBoxDelegate = new TreasureBoxDelegate(this);
    // This delegate and the small-gift one take a ViewStub instead of binding to contentView.
    treasureBoxDelegate.setViewStub(treasureBoxDrawStub);

    topInfoDelegate = new TopInfoDelegate(this);
    topInfoDelegate.bindView(contentView);

    liveInfoDelegate = new LiveInfoDelegate(this);
    liveInfoDelegate.bindView(contentView);

    liveEndDelegate = new LiveEndDelegate(this);
    liveEndDelegate.bindView(contentView);

    previewVideoDelegate = new PreviewVideoDelegate(this);
    previewVideoDelegate.bindView(contentView);

    smallGiftAnimDelegate = new SmallGiftAnimDelegate(this);
    smallGiftAnimDelegate.setViewStub(smallGiftViewStub);
    bigGiftDelegate = new BigGiftAnimDelegate(this);
    bigGiftDelegate.bindView(contentView);

    bubbleDelegate = new BubbleDelegate(this);
    bubbleDelegate.setupBubble(roomBubbleStub);
    bubbleDelegate.setBubbleEnabled(true);

    liveCardDelegate = new LiveCardDelegate(this);
    liveCardDelegate.bindView(contentView);

    danmuDelegate = new DanmuDelegate_V2(this);
    danmuDelegate.bindView(contentView);

    msgBoardDelegate = new MsgBoardDelegate(this);
    msgBoardDelegate.bindView(contentView);

    followGiftSoundNotifier = new FollowGiftSoundNotifier(this);
    followGiftSoundNotifier.bindView(contentView);

    // A separate SocketSender sends the user id with the dispatcher cluster once at start-up.
    liveStartDelegate = new SocketSender();
    liveStartDelegate.sendMessage(UserSession.getUserId(), DispatcherUrls.getCluster(), false);

    StartLiveHolder holder = getKeyHelper();
    if (holder != null) {
      StartLiveEntity entity = holder.getEntity();
      StartLiveParams params1 = holder.getStartParams();
      // Saved asynchronously; reloadRoom clears the same data with clearAsync.
      PcGameLiveManager.getInstance().saveAsync(entity, params1);
    }
    // Posted only after every delegate exists; the floating window is then stopped and reset.
    postEventCode(16397);
    FloatWindowManager.getInstance().stopAndReset();
  }

  /**
   * Dismissing here stops the dialog from outliving its window; the shared params set in onCreate
   * are cleared before super tears down.
   */
  @Override
  protected void onDestroy() {
    if (exitDialog != null && exitDialog.isShowing()) {
      exitDialog.dismiss();
    }
    ChatMessageBuilder.setSharedParams(null);
    super.onDestroy();
  }

  /**
   * The extra keys must match the ones onCreate reads.
   */
  public static void start(Context context, StartLiveEntity entity, StartLiveParams startLiveParams) {
    Intent intent = new Intent(context, PcGameLivingActivity.class);
    intent.putExtra("START_LIVE_ENTITY_KEY", entity);
    intent.putExtra("START_LIVE_PARAMS_KEY", startLiveParams);
    context.startActivity(intent);
  }

  /**
   * On 49153 only the onLiveEnd command matters here; 49154 is posted by ChatListDelegate after a
   * successful enter-room reply.
   */
  @Override
  protected void onLifecycleEvent(EventWrapper eventWrapper) {
    if (eventWrapper == null) {
      return;
    }

    switch (eventWrapper.getEventCode()) {
      case 49153: {
        JSONObject jsonObject = (JSONObject) eventWrapper.getData();
        String cmd = jsonObject.optString("cmd");
        if ("onLiveEnd".equalsIgnoreCase(cmd)) {
          reloadRoom();
        }
        break;
      }
      case 49154:
        GuestUtilsKt.sendUserEvent();
        break;
    }

  }
}
