/*
 * Scans a QR code shown on the PC and, together with the StartLiveParams passed in the intent,
 * asks the server to start a live. Scanner results go through ScanResultListener to onScanResult,
 * which throttles them and calls submitLive to send the LiveRoomProtocol request. The outcome
 * returns as event 16386 or 16387 in onLifecycleEvent: success opens PcGameLivingActivity, and
 * failure shows a message and allows another scan. ScanGuideAnimDelegate starts its first-time
 * guide one second after creation. The camera is stopped in onPause and onDestroy, resumed in
 * onResume, and started once the camera permission is granted.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLivingActivity;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCodeScannerView;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCoverView;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.protocols.live.GameEntity;

import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.List;

/**
 * 主播pc直播扫描二维码
 */
public class GamePcScanActivity extends BaseActivity {

    @BindView(R.id.scanner_view)
    QRCodeScannerView mScannerView;
    @BindView(R.id.cover_view)
    QRCoverView mCoverView;

    private ScanGuideAnimDelegate scanGuide;

    private StartLiveParams liveParams = null;
    private StartLiveEntity liveEntity = null;

    /**
     * Posted on the scanner view in onCreate and removed in onDestroy, so the guide intro cannot
     * start after the screen is gone.
     */
    private final Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            scanGuide.playIntro();
        }
    };

    /**
     * Set true once the server returns an entity, so later scans are ignored. Reset to false on
     * failure so the user can scan again.
     */
    private boolean scanDone = false;
    /**
     * Starts at 0, so the first scan always passes the 2000 ms interval check.
     */
    private long lastScanTime = 0;

    private final LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();

    /**
     * Accepts a result only when no live has started yet, the text is non-empty and more than 2000
     * ms have passed since the last accepted scan. For example, after an accepted scan at t=10000,
     * a scan at 11500 has an interval of 1500 and is dropped, while one at 12100 is submitted. The
     * time is recorded after submitLive has sent the request.
     */
    final synchronized void onScanResult(String result) {
        long interval = System.currentTimeMillis() - lastScanTime;
        if (!scanDone && !TextUtils.isEmpty(result) && interval > 2000) {
            CommonUtils.putPreference(context, "hasScanned", true);
            submitLive(result);
            lastScanTime = System.currentTimeMillis();
            if ("pc".equals(liveParams == null ? null :liveParams.getGameType())) {
                AppLogger.logEvent2(context, "pc", "scan", "time", null, null, null, "1");
            }
        }
    }

    /**
     * Picks the request from the params. OBS mode calls startLiveWithTitle with the cover picture.
     * Otherwise game type "mobile" calls startGameLiveWithCover and "pc" calls startGameLive, and
     * any other type sends no request. The progress dialog is dismissed by the result events in
     * onLifecycleEvent.
     */
    private synchronized void submitLive(String qrCode) {
        showProgressDialog(getStringById(R.string.moment_record_loading), true);
        if (liveParams == null) {
            return;
        }

        if (liveParams.isObsShow()) {
            liveRoomProtocol.startLiveWithTitle(liveParams.userId, liveParams.loginName, liveParams.pic,
                    liveParams.anchor_intro, qrCode, liveParams.push_content);
        } else {
            String gameType = liveParams.getGameType();
            // Tags are null when the params carry no game entity.
            List<GameEntity.GameTag> tags = liveParams.gameEntity != null ? liveParams.gameEntity.selectedTag : null;
            if ("mobile".equals(gameType)) {
                liveRoomProtocol.startGameLiveWithCover(liveParams.userId, liveParams.loginName, liveParams.anchor_intro,
                        liveParams.getGameKey(), gameType,
                        liveParams.getGameName(), qrCode, liveParams.push_content, tags,"");
            } else if ("pc".equals(gameType)) {
                liveRoomProtocol.startGameLive(liveParams.userId, liveParams.loginName, liveParams.anchor_intro,
                        liveParams.getGameKey(), gameType,
                        liveParams.getGameName(), qrCode, liveParams.push_content, tags,"");
            }
        }
    }

    @OnClick({R.id.iv_pc_scan_close, R.id.ly_game_live_pc_scan_tips})
    public void close(View view) {
        // The close icon and the tutorial strip share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.iv_pc_scan_close:
                // The camera is stopped before finishing. The cancel event is logged only when the
                // game entity's type is "pc".
                mScannerView.stopCamera();
                String type = (liveParams != null && liveParams.gameEntity != null) ? liveParams.gameEntity.game_type : null;
                if (!"mobile".equals(type) && "pc".equals(type)) {
                    AppLogger.logEvent2(context, "pc", "scan", "cancel", null, null, null, null);
                }
                finish();
                break;
            case R.id.ly_game_live_pc_scan_tips:
                AppLogger.logEvent2(context, "mobile", "scan", null, null, "Tutorial", null, null);
                String url = "";
                if (liveParams != null && liveParams.gameEntity != null
                        && "mobile".equalsIgnoreCase(liveParams.gameEntity.game_type)) {
                    // The H5 server URL replaces the placeholder. When that URL is empty, the
                    // browser is opened with an empty address. The mobile page is chosen only for
                    // a case-insensitive "mobile" type, and every other type gets the PC page.
                    url = CommonUtils.isNotEmpty(DispatcherUrls.getH5SvrUrl()) ? "${server_url}/views/course/android.html".replace("${server_url}", DispatcherUrls.getH5SvrUrl()) : "";
                    startActivity(BrowserActivity.createIntent(this, url));
                } else {
                    url = CommonUtils.isNotEmpty(DispatcherUrls.getH5SvrUrl()) ? "${server_url}/views/course/pc.html".replace("${server_url}", DispatcherUrls.getH5SvrUrl()) : "";
                    startActivity(BrowserActivity.createIntent(this, url));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press also counts as a cancel, but here the type comes from getGameType rather
        // than from the game entity.
        if ("pc".equals(liveParams == null ? null :liveParams.getGameType())) {
            AppLogger.logEvent2(context, "pc", "scan", "cancel", null, null, null, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_game_pc_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key written by start(). finish() ends the screen when the params are missing,
        // but the rest of this method still runs, and submitLive returns early on null params.
        liveParams = getIntent().getParcelableExtra("START_LIVE_PARAMS");
        if (liveParams == null) {
            finish();
        }
        boolean isFirst = (Boolean) CommonUtils.getPreference(context, "SP_IS_FIRST_SCAN", true);
        if (!isFirst) {
            boolean hasScanned = (Boolean) CommonUtils.getPreference(context, "hasScanned", false);
            int sdkInt = Build.VERSION.SDK_INT;
        }
        // The cover animation stays off until the guide calls its listener. That happens only when
        // the guide has no views to play, for example when the guide has already been seen, so
        // playIntro finds no icon and reports finished at once.
        mCoverView.setAnimated(false);
        scanGuide = new ScanGuideAnimDelegate(this);
        scanGuide.bindView(contentView);
        scanGuide.setListener(() -> {
            if (mCoverView != null) {
                mCoverView.setAnimated(true);
            }
        });
        mScannerView.postDelayed(hideGuideTask, 1000);
        scanDone = false;
        // The scanner's own 2000 ms interval matches the throttle in onScanResult.
        mScannerView.setScanInterval(2000);
        mScannerView.setScanCallback(new ScanResultListener(this));
        // Without the camera permission, this asks for it with request code 0 and reports false.
        // onRequestPermissionsResult then starts the camera once the permission is granted.
        mScannerView.setPermissionChecker(() -> {
            int grant = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (grant != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                return false;
            } else {
                return true;
            }
        });
        mScannerView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides stopping the camera, this drops the pending guide task so it cannot run on a
        // destroyed screen.
        if (mScannerView != null) {
            mScannerView.destroyDrawingCache();
            mScannerView.stopCamera();
            mScannerView.removeCallbacks(hideGuideTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Needs exactly one result and that result granted. A denial leaves the camera off
                // without any message.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mScannerView.startCamera();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.resumeCamera();
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        switch (event.getEventCode()) {
            // Success carries a StartLiveEntity. A null entity shows the generic error and keeps
            // scanDone false, so the next scan retries. A non-null entity sets scanDone before the
            // readiness check, so further scans stay blocked even when that check fails.
            case 16386:
                dismissProgressDialog();
                liveEntity = (StartLiveEntity) event.getData();
                if (liveEntity != null) {
                    scanDone = true;
                    if (checkLiveReady()) {
                        ToastUtils.showToast(context, getStringById(R.string.game_live_pc_web_scan_success));
                        PcGameLivingActivity.start(context, liveEntity, liveParams);
                        finish();
                    }
                } else {
                    String errorMsg = getStringById(R.string.cmm_error);
                    ToastUtils.showErrorToast(context, errorMsg);
                }
                break;
            case 16387:
                // Failure allows scanning again. Code 1000 shows the banned message and code 1
                // shows the unsupported-device message. Any other code, or a null fail entity,
                // falls to the generic go-live failure.
                scanDone = false;
                dismissProgressDialog();
                FailEntity failEntity = (FailEntity) event.getData();
                if (failEntity != null && failEntity.code == 1000) {
                    showFailToast(failEntity, getStringById(R.string.cmm_user_has_been_banned));
                } else if (failEntity != null && failEntity.code == 1) {
                    showShortToast(getStringById(R.string.push_device_nonsupport));
                } else {
                    showFailToast(failEntity, getStringById(R.string.push_fail_to_go_live));
                }
                break;
        }

    }

    /**
     * The scanned live can start once its entity names the stream server and key the PC pushes to;
     * otherwise the failure is shown.
     */
    private boolean checkLiveReady() {
        // liveEntity is non-null here because the only caller is the success branch, after its
        // null check.
        if (liveParams != null && !TextUtils.isEmpty(liveEntity.stream_server) && !TextUtils.isEmpty(liveEntity.stream_key)) {
            return true;
        }
        showShortToast(getStringById(R.string.push_fail_to_go_live));
        return false;
    }

    public static void start(Context context, StartLiveParams liveParams) {
        Intent intent = new Intent(context, GamePcScanActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("START_LIVE_PARAMS", liveParams);
        context.startActivity(intent);
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }
}
