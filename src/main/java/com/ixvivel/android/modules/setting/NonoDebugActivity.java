/*
 * Debug settings screen that loads stored debug preferences and the server addresses held by
 * DispatcherUrls into its widgets, then writes edits back when buttons are pressed. onCreate
 * restores every widget and attaches the listener objects, each built with this activity.
 * populateFields refreshes the address edit boxes from DispatcherUrls after a preset rewrites
 * them. Most save buttons set configChanged, and a later back press with that flag set routes
 * through saveSettingsAndExit. saveSettingsAndExit persists the stream settings, logs the user
 * out, resets many singletons and caches, and calls SubscribeHelper.restartApp; the close and
 * language buttons reach it directly.
 */
package com.ixvivel.android.modules.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.client.android.CaptureActivity;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.SubscribeHelper;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.pribevel.subscribe.emotion.SubEmotionManager;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.LocaleHelper;
import com.ixvivel.android.common.helper.cache.CacheHelper;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.common.helper.light_up_res.LightUpResManager;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.common.helper.paster_res.PasterResManager;
import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.utils.SdCardConfig;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.video.statistics_local.LocalWatchTimeTracker;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.modules.privilege.QuickSpeakManager;
import com.ixvivel.android.modules.privilege.WatchHistoryManager;
import com.ixvivel.android.modules.test.TestDebugActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.base.ServerAddressManager;

import app.session.UserSession;
import app.settings.RemoteConfig;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogQueue;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

import skin.support.SkinCompatManager;
import tv.danmaku.ijk.media.example.widget.media.NonoVideoView;

/**
 * Screen holding all debug switches; every widget is bound by ButterKnife, so the fields are
 * usable only after super.onCreate has run the layout binding.
 */
public class NonoDebugActivity extends BasePermissionActivity {
	/**
	 * Set by each button that changes server addresses, the dispatcher, RTC servers or presets;
	 * onKeyEvent reads it to decide whether back runs saveSettingsAndExit.
	 */
	private boolean configChanged = false;

	/**
	 * Dispatcher list and environment boxes, written through saveGlobalDispatcherUrl and
	 * saveGlobalDispatcherEnv rather than the shared per-field pattern in onClick.
	 */
	@BindView(R.id.global_dispatcher_url_edit)
	EditText globalDispatcherUrlEdit;
	@BindView(R.id.global_dispatcher_env_edit)
	EditText globalDispatcherEnvEdit;

	@BindView(R.id.cloudacsvr_url_edit)
	EditText cloudacsvrUrlEdit;

	@BindView(R.id.shortvideosvr_url_edit)
	EditText shortvideosvrUrlEdit;

	@BindView(R.id.imgsvr_url_edit)
	EditText imgsvrUrlEdit;

	@BindView(R.id.applogsvr_url_edit)
	EditText applogsvrUrlEdit;

	@BindView(R.id.h5svr_url_edit)
	EditText h5svrUrlEdit;
	@BindView(R.id.disable_quic_check)
	CheckBox disableQuicCheck;
	@BindView(R.id.show_moment_info_check)
	CheckBox showMomentInfoCheck;
	@BindView(R.id.show_userid_check)
	CheckBox showUseridCheck;

	@BindView(R.id.applog_appid_edit)
	EditText applogAppIdEdit;

	@BindView(R.id.country_edit)
	EditText countryEdit;
	@BindView(R.id.location_edit)
	EditText locationEdit;
	@BindView(R.id.cluster_edit)
	EditText clusterEdit;
	@BindView(R.id.imdispatcher_url_edit)
	EditText imdispatcherUrlEdit;
	@BindView(R.id.mcdispatcher_url_edit)
	EditText mcdispatcherUrlEdit;

	@BindView(R.id.mediaulsvr_url_edit)
	EditText mediaulsvrUrlEdit;
	@BindView(R.id.mediadlsvr_url_edit)
	EditText mediadlsvrUrlEdit;

	@BindView(R.id.rtc_roomsvr_url_edit)
	EditText rtcroomsvrUrlEdit;

	/**
	 * RTL and language debug toggles; the language box text is applied only by btn_toggle_language
	 * and only while LocaleHelper debug mode is on.
	 */
	@BindView(R.id.cb_rtl)
	CheckBox cbRtl;

	@BindView(R.id.cb_language)
	CheckBox cbLanguage;

	@BindView(R.id.et_language)
	EditText etLanguage;

	@BindView(R.id.btn_toggle_language)
	Button btnToggleLanguage;

	@BindView(R.id.rtc_pk_roomsvr_url_edit)
	EditText rtcPkRoomsvrUrlEdit;

	@BindView(R.id.imageulsvr_url_edit)
	EditText imageulsvrUrlEdit;
	@BindView(R.id.imagedlsvr_url_edit)
	EditText imagedlsvrUrlEdit;

	@BindView(R.id.enter_room_edit)
	EditText enterRoomEdit;
	@BindView(R.id.enter_moment_id_edit)
	EditText enterMomentIdEdit;
	@BindView(R.id.enter_comment_id_edit)
	EditText enterCommentIdEdit;
	/**
	 * Loads a skin named by etSkin; the field name is generic but it is bound to the skin load
	 * button.
	 */
	@BindView(R.id.btn_load_skin)
	Button button;
	@BindView(R.id.et_skin)
	EditText etSkin;
	@BindView(R.id.change_size_spinner)
	Spinner streamSizeSpinner;
	@BindView(R.id.logger_check)
	CheckBox loggerCheck;
	@BindView(R.id.change_filter_check)
	CheckBox filterCheckBox;
	@BindView(R.id.change_country_check)
	CheckBox changeCountryCheck;
	@BindView(R.id.push_url_check)
	CheckBox pushUrlCheck;
	@BindView(R.id.push_url_edit)
	EditText pushUrlEdit;
	@BindView(R.id.video_url_edit)
	EditText videoUrlEdit;
	@BindView(R.id.browser_edit)
	EditText browserEdit;

	@BindView(R.id.browser_url_spinner)
	Spinner browserUrlSpinner;
	@BindView(R.id.mediacodec_check)
	CheckBox mediaCodecCheck;
	@BindView(R.id.video_hud_check)
	CheckBox videoHudCheck;
	@BindView(R.id.video_live_check)
	CheckBox videoLiveCheck;
	@BindView(R.id.video_url_check)
	CheckBox videoUrlCheck;
	/**
	 * Bitrate and fps boxes are shown from prefs in onCreate but persisted only by
	 * saveSettingsAndExit, which rejects non-numeric text.
	 */
	@BindView(R.id.bitrate_max_edit)
	EditText bitrateMaxEditText;
	@BindView(R.id.bitrate_init_edit)
	EditText bitrateInitEditText;
	@BindView(R.id.bitrate_min_edit)
	EditText bitrateMinEditText;
	@BindView(R.id.fps_edit)
	EditText fpsEditText;
	@BindView(R.id.off_screen_switch)
	Switch offScreenSwitch;
	/**
	 * Hidden in onCreate on every start, together with the disabled test URL check.
	 */
	@BindView(R.id.local_test_url_layout)
	View localTestUrlLayout;
	@BindView(R.id.btn_test_debug)
	Button btnTest;
	@BindView(R.id.btn_export_log)
	Button exportBtn;

	@BindView(R.id.rg_transport)
	RadioGroup radioGroup;

	@BindView(R.id.force_transport_check)
	CheckBox forceTransportCheck;
	@BindView(R.id.use_test_url_check)
	CheckBox useTestUrlCheck;

	@BindView(R.id.rg_player_transport)
	RadioGroup rgPlayerTransport;
	@BindView(R.id.force_player_transport_check)
	CheckBox forcePlayerTransportCheck;

	/**
	 * HLS host box; its text decides whether forceHlsCheck is enabled when the screen opens.
	 */
	@BindView(R.id.et_hls_debug_host)
	EditText hlsDebugHostEdit;
	@BindView(R.id.force_player_transport_to_hls)
	CheckBox forceHlsCheck;

	/**
	 * Stream config switch and spinner values are written to prefs in saveSettingsAndExit, not
	 * when changed.
	 */
	@BindView(R.id.stream_config_switch)
	Switch streamConfigSwitch;
	@BindView(R.id.layout_stream_info)
	ViewGroup streamInfoLayout;
	@BindView(R.id.aop_work_check)
	CheckBox aopWorkCheck;
	@BindView(R.id.web_contents_debug_check)
	CheckBox webContentsDebugCheck;
	@BindView(R.id.system_config_txt)
	TextView systemConfigTxt;


	@BindView(R.id.gift_res_txt)
	TextView giftResTxt;
	@BindView(R.id.medal_res_txt)
	TextView medalResTxt;
	@BindView(R.id.light_up_res_txt)
	TextView lightUpResTxt;


	/**
	 * Holds the browser URL history shown by browserUrlSpinner; rebuilt on every
	 * open_browser_button press.
	 */
	ArrayAdapter<String> browserUrlAdapter = null;
	/**
	 * Holds the three selectable stream sizes 360, 540 and 720, in that order, so a spinner
	 * position maps straight to a size.
	 */
	private ArrayAdapter<Integer> streamSizeAdapter = null;

	@Override
	public int getLayoutId() {
		return R.layout.nn_debug_activity;
	}

	/**
	 * Returning false opts this screen out of the base class status bar coloring.
	 */
	@Override
	public boolean isStatusBarColorEnabled() {
		return false;
	}

	/**
	 * Restores each widget from debug prefs, DispatcherUrls or manager singletons. Listeners
	 * attached before a later setChecked call fire when that call changes the box state, as
	 * Android check listeners do; widgets restored before their listener is attached do not fire.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The test URL option is forced off and disabled on every open, and its pref is rewritten
		// to false before any listener exists.
		useTestUrlCheck.setEnabled(false);
		useTestUrlCheck.setChecked(false);
		// Because this write happens first, the USE_TEST_URL_CHECK read further down gets the
		// value stored here.
		PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "USE_TEST_URL_CHECK", false);
		localTestUrlLayout.setVisibility(View.GONE);
		// From here each check box gets its listener before its saved state is restored below, so
		// restoring a true value triggers that listener.
		useTestUrlCheck.setOnCheckedChangeListener(new TestUrlCheckSwitchListener(this));
		mediaCodecCheck.setOnCheckedChangeListener(new MediaCodecDecodeSwitchListener(this));
		videoHudCheck.setOnCheckedChangeListener(new VideoHudInfoSwitchListener(this));
		videoLiveCheck.setOnCheckedChangeListener(new ShowVideoLiveInfoListener(this));
		loggerCheck.setOnCheckedChangeListener(new EnableSwitchListener(this));
		changeCountryCheck.setOnCheckedChangeListener(new ShowChangeCountryListener(this));
		disableQuicCheck.setOnCheckedChangeListener(new DisableQuicTestListener(this));
		showMomentInfoCheck.setOnCheckedChangeListener(new ShowMomentInfoListener(this));
		pushUrlCheck.setOnCheckedChangeListener(new UseFixedPushUrlListener(this));
		videoUrlCheck.setOnCheckedChangeListener(new FixedVideoUrlToggleListener(this));
		showUseridCheck.setOnCheckedChangeListener(new ShowUserIdToggleListener(this));
		aopWorkCheck.setOnCheckedChangeListener(new AopWorkCheckListener(this));
		webContentsDebugCheck.setOnCheckedChangeListener(new WebContentsDebugListener(this));
		cbRtl.setOnCheckedChangeListener(new RtlModeListener(this));
		cbLanguage.setOnCheckedChangeListener(new DebugFlagListener(this));

		// Adapter starts empty and is filled from LAST_10_BROWSER_URL after populateFields.
		browserUrlAdapter = new ArrayAdapter<String>(this, R.layout.nn_simple_spinner_item);
		browserUrlAdapter.setDropDownViewResource(R.layout.nn_simple_spinner_dropdown_item);
		browserUrlSpinner.setAdapter(browserUrlAdapter);
		browserUrlSpinner.setOnItemSelectedListener(new BrowserSelectListener(this));

		// getValue returns Object; each cast here assumes the stored type, and a value of another
		// type under the key would make the cast throw ClassCastException.
		boolean transportCode = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "FORCE_TRANSPORT", false);
		int transportTo = (int) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "FORCE_TRANSPORT_TO", 0);
		// Checked before its listener is attached, so restoring FORCE_TRANSPORT does not fire
		// ForceTransportSwitchListener.
		forceTransportCheck.setChecked(transportCode);
		forceTransportCheck.setOnCheckedChangeListener(new ForceTransportSwitchListener(this));
		((RadioButton) getViewById(R.id.rb_use_quic)).setChecked(transportTo == 1);
		((RadioButton) getViewById(R.id.rb_use_tcp)).setChecked(transportTo == 0);

		// Stored 1 checks QUIC and 0 checks TCP; any other value leaves both unchecked. The radio
		// buttons are set before this group listener exists, so restoring them fires nothing.
		radioGroup.setOnCheckedChangeListener(new TransportRadioListener(this));


		boolean forcePlayer = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "FORCE_PLAYER_TRANSPORT", false);
		int forcePlayerTo = (int) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "FORCE_PLAYER_TRANSPORT_TO", 0);
		forcePlayerTransportCheck.setChecked(forcePlayer);
		forcePlayerTransportCheck.setOnCheckedChangeListener(new ForcePlayerTransportSwitchListener(this));

		((RadioButton) getViewById(R.id.rb_player_use_tcp)).setChecked(forcePlayerTo == 0);
		((RadioButton) getViewById(R.id.rb_player_use_quic)).setChecked(forcePlayerTo == 1);
		((RadioButton) getViewById(R.id.rb_player_use_hls)).setChecked(forcePlayerTo == 2);
		// Player transport maps 0 to TCP, 1 to QUIC and 2 to HLS, restored before the group
		// listener is attached.
		rgPlayerTransport.setOnCheckedChangeListener(new PlayerTransportRadioListener(this));

		// The HLS force box is enabled and checked only when a host is stored; an empty host
		// leaves it disabled and unchecked.
		String hlsDebugHost = (String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "FORCE_HLS_HOST", "");
		hlsDebugHostEdit.setText(hlsDebugHost);
		if (TextUtils.isEmpty(hlsDebugHost)) {
			forceHlsCheck.setEnabled(false);
			forceHlsCheck.setChecked(false);
		} else {
			forceHlsCheck.setEnabled(true);
			forceHlsCheck.setChecked(true);
		}

		// Watcher is added after setText, so filling the box from prefs does not trigger it; the
		// check listener is likewise added after setChecked.
		hlsDebugHostEdit.addTextChangedListener(new HlsHostTextWatcher(this));
		forceHlsCheck.setOnCheckedChangeListener(new HlsHostSwitchListener(this));

		exportBtn.setOnClickListener(new LogExportClickListener(this));
		// Switch state is restored before its listener is attached and written back to
		// STREAM_CONFIG_ON by saveSettingsAndExit.
		boolean config_on = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "STREAM_CONFIG_ON", false);
		streamConfigSwitch.setChecked(config_on);
		streamConfigSwitch.setOnCheckedChangeListener(new StreamInfoClickableListener(this));

		// Default size 360 applies when nothing is stored.
		int size = (int) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "STREAM_SIZE", 360);

		// Items are added in order 360, 540, 720, matching the positions chosen below and read
		// back in saveSettingsAndExit.
		streamSizeAdapter = new ArrayAdapter<Integer>(this, R.layout.nn_simple_spinner_item);
		streamSizeAdapter.addAll(360, 540, 720);
		streamSizeAdapter.setDropDownViewResource(R.layout.nn_simple_spinner_dropdown_item);
		streamSizeSpinner.setAdapter(streamSizeAdapter);

		// Any stored size other than 360 or 540 selects position 2; for example a stored 480 shows
		// and later saves as 720.
		if (360 == size) {
			streamSizeSpinner.setSelection(0);
		} else if (540 == size) {
			streamSizeSpinner.setSelection(1);
		} else {
			streamSizeSpinner.setSelection(2);
		}

		// Defaults 1000000, 600000 and 400000 for max, initial and min bitrate, and 18 fps, appear
		// in the boxes when no value is stored.
		int bitrate_max = (int) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "STREAM_BITRATE_MAX", 1000000);
		bitrateMaxEditText.setText(String.valueOf(bitrate_max));

		int bitrate_init = (int) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "STREAM_BITRATE_INIT", 600000);
		bitrateInitEditText.setText(String.valueOf(bitrate_init));

		int bitrate_min = (int) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "STREAM_BITRATE_MIN", 400000);
		bitrateMinEditText.setText(String.valueOf(bitrate_min));

		int fps = (int) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "STREAM_FPS", 18);
		fpsEditText.setText(String.valueOf(fps));

		// Filter box has no listener; its state reaches FILTER_ON only in saveSettingsAndExit.
		boolean isFilterOn = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "FILTER_ON", true);
		filterCheckBox.setChecked(isFilterOn);

		// Restored before its listener is attached, so opening the screen does not fire
		// OffScreenConfigSwitchListener.
		boolean off_screen_config_on = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "CLOSE_OFF_SCREEN_CONFIG_ON", false);
		offScreenSwitch.setChecked(off_screen_config_on);
		offScreenSwitch.setOnCheckedChangeListener(new OffScreenConfigSwitchListener(this));

		// Fills the server address boxes; runs after the check listeners are attached but touches
		// only edit boxes.
		populateFields();

		String last10BrowserUrl = (String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "LAST_10_BROWSER_URL", "");
		if (CommonUtils.isNotEmpty(last10BrowserUrl)) {
			String[] urlArray = last10BrowserUrl.split("\u2503");
			browserUrlAdapter.clear();
			browserUrlAdapter.addAll(urlArray);
		} else {
			browserUrlAdapter.clear();
			// With no history the spinner shows a single default demo page.
			browserUrlAdapter.add("http://h5-test.example/static/other/hybrid_demo/");
		}

		// Text fields fall back to empty strings, except the browser box, which defaults to the
		// demo page.
		pushUrlEdit.setText((String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "FIXED_PUSH_URL", ""));
		videoUrlEdit.setText((String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "FIXED_VIDEO_URL", ""));
		browserEdit.setText((String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "BROWSER_URL", "http://h5-test.example/static/other/hybrid_demo/"));
		enterRoomEdit.setText((String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "ENTER_ROOM_ID", ""));
		enterMomentIdEdit.setText((String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "ENTER_MOMENT_ID", ""));
		enterCommentIdEdit.setText((String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "ENTER_COMMENT_ID", ""));

		// These setChecked calls run after the listeners were attached, so each one that changes a
		// box to true fires that box's listener.
		boolean checked = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "USE_TEST_URL_CHECK", false);
		useTestUrlCheck.setChecked(checked);

		checked = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "USE_MEDIACODEC_DECODE", false);
		mediaCodecCheck.setChecked(checked);

		checked = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "SHOW_VIDEO_HUD_INFO", false);
		videoHudCheck.setChecked(checked);

		checked = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "DISABLE_QUIC_TEST", false);
		disableQuicCheck.setChecked(checked);

		checked = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "SHOW_VIDEO_LIVE_INFO", false);
		videoLiveCheck.setChecked(checked);

		checked = (boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "SHOW_MOMENT_INFO", false);
		showMomentInfoCheck.setChecked(checked);

		// Logger state comes from Logger itself, not from debug prefs.
		loggerCheck.setChecked(Logger.isEnabled());
		changeCountryCheck.setChecked((boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "SHOW_CHANGE_COUNTRY_ITEM", false));
		pushUrlCheck.setChecked((boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "USE_FIXED_PUSH_URL", false));
		videoUrlCheck.setChecked((boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "USE_FIXED_VIDEO_URL", false));
		showUseridCheck.setChecked((boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "SHOW_USER_ID", false));
		aopWorkCheck.setChecked((boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "AOP_WORK_CHECK", true));
		webContentsDebugCheck.setChecked((boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "WEB_CONTENTS_DEBUG_ENABLE", false));
		cbRtl.setChecked((boolean) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "SET_RTL_MODE", false));
		// Language box mirrors LocaleHelper's stored debug mode; its listener was attached
		// earlier, so a true value fires DebugFlagListener.
		cbLanguage.setChecked(LocaleHelper.getInstance().loadDebugMode());
		// Shows the remote config last update time as raw text.
		systemConfigTxt.setText(String.valueOf(RemoteConfig.getInstance().getLastUpdateTime()));

		// Shows the loaded gift, medal and light-up resource versions as text.
		giftResTxt.setText(String.valueOf(GiftResManager.getInstance().getVersion()));
		medalResTxt.setText(String.valueOf(MedalResManager.getInstance().getVersion()));
		lightUpResTxt.setText(String.valueOf(LightUpResManager.getInstance().getVersion()));
	}

	/**
	 * Copies every DispatcherUrls address plus the two RTC prefs into their edit boxes; preset
	 * buttons call it after writing DispatcherUrls so the screen shows the new values.
	 */
	final void populateFields() {
		// Reads getDispatcherUrls here, while saveGlobalDispatcherUrl compares and writes through
		// getDispatcherString and setDispatcherString.
		globalDispatcherUrlEdit.setText(DispatcherUrls.getDispatcherUrls());
		globalDispatcherEnvEdit.setText(DispatcherUrls.getServerEnv());
		cloudacsvrUrlEdit.setText(DispatcherUrls.getCloudAcsvrUrl());
		shortvideosvrUrlEdit.setText(DispatcherUrls.getShortVideoSvrUrl());

		imdispatcherUrlEdit.setText(DispatcherUrls.getImDispatcherUrl());
		mcdispatcherUrlEdit.setText(DispatcherUrls.getMcDispatcherUrl());
		h5svrUrlEdit.setText(DispatcherUrls.getH5SvrUrl());
		imgsvrUrlEdit.setText(DispatcherUrls.getImgSvrUrl());
		applogsvrUrlEdit.setText(DispatcherUrls.getAppLogSvrUrl());
		applogAppIdEdit.setText(DispatcherUrls.getAppId());

		countryEdit.setText(DispatcherUrls.getCountry());
		locationEdit.setText(DispatcherUrls.getLocation());
		clusterEdit.setText(DispatcherUrls.getCluster());

		mediaulsvrUrlEdit.setText(DispatcherUrls.getMediaUlSvrUrl());
		mediadlsvrUrlEdit.setText(DispatcherUrls.getMediaDlSvrUrl());

		imageulsvrUrlEdit.setText(DispatcherUrls.getImageUlSvrUrl());
		imagedlsvrUrlEdit.setText(DispatcherUrls.getImageDlSvrUrl());

		// RTC room and PK server addresses live in debug prefs under RTC_SVR and RTC_PK_SVR, not
		// in DispatcherUrls.
		String tempString = (String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "RTC_SVR", "");
		rtcroomsvrUrlEdit.setText(tempString);
		tempString = (String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "RTC_PK_SVR", "");
		rtcPkRoomsvrUrlEdit.setText(tempString);
	}

	// Saves the fixed push URL from the edit box; an empty box clears it.
	static void saveFixedPushUrl(NonoDebugActivity activity) {
		// Text has every space removed by getTrimmedText before it is compared or stored.
		String setTempString = activity.getTrimmedText(activity.pushUrlEdit);
		String currentTempString = (String) PrefsProvider.getDebugPrefs().getValue(activity.getCurrentActivity(), "FIXED_PUSH_URL", "");
		// The comparison ignores case, so text that differs from the stored URL only in letter
		// case is not written.
		if (!TextUtils.isEmpty(setTempString) && !setTempString.equalsIgnoreCase(currentTempString)) {
			PrefsProvider.getDebugPrefs().putValue(activity.getCurrentActivity(), "FIXED_PUSH_URL", setTempString);
		}
		if (TextUtils.isEmpty(setTempString)) {
			PrefsProvider.getDebugPrefs().putValue(activity.getCurrentActivity(), "FIXED_PUSH_URL", "");
		}
	}

	// Saves the fixed video URL from the edit box; an empty box clears it.
	static void saveFixedVideoUrl(NonoDebugActivity activity) {
		// Same rule as saveFixedPushUrl, applied to FIXED_VIDEO_URL.
		String setTempString = activity.getTrimmedText(activity.videoUrlEdit);
		String currentTempString = (String) PrefsProvider.getDebugPrefs().getValue(activity.getCurrentActivity(), "FIXED_VIDEO_URL", "");
		if (!TextUtils.isEmpty(setTempString) && !setTempString.equalsIgnoreCase(currentTempString)) {
			PrefsProvider.getDebugPrefs().putValue(activity.getCurrentActivity(), "FIXED_VIDEO_URL", setTempString);
		}
		if (TextUtils.isEmpty(setTempString)) {
			PrefsProvider.getDebugPrefs().putValue(activity.getCurrentActivity(), "FIXED_VIDEO_URL", "");
		}
	}

	/**
	 * Points the global dispatcher at the fixed list of three test dispatchers, then sets the
	 * environment name. The URL is saved before the environment, and the environment box is
	 * enabled again after gb_disp_formal_btn disabled it.
	 */
	private void applyTestDispatcher(String env) {
		// Writing the box first lets saveGlobalDispatcherUrl read the new list through
		// getTrimmedText.
		globalDispatcherUrlEdit.setText("http://test-dispatcher.example:8298,http://test-dispatcher.example:8299,http://test-dispatcher.example:8292");
		saveGlobalDispatcherUrl();

		// The env is written to the box so saveGlobalDispatcherEnv saves it through the same trim
		// and compare path.
		globalDispatcherEnvEdit.setText(env);
		globalDispatcherEnvEdit.setEnabled(true);
		saveGlobalDispatcherEnv();
	}

	/**
	 * ButterKnife routes clicks on every listed view id to onClick; an id missing from this list
	 * never reaches its case below.
	 */
	@OnClick({
			R.id.applog_appid_btn,
			R.id.applogsvr_url_btn,
			R.id.btn_load_skin,
			R.id.close_app_btn,
			R.id.cloudacsvr_url_btn,
			R.id.cluster_btn,
			R.id.country_btn,
			R.id.delete_sd_config_btn,
			R.id.enter_moment_btn,
			R.id.enter_room_btn,
			R.id.fr_env_btn,
			R.id.gb_disp_formal_btn,
			R.id.gift_res_btn,
			R.id.global_dispatcher_env_btn,
			R.id.global_dispatcher_url_btn,
			R.id.h5svr_url_btn,
			R.id.hk_env_btn,
			R.id.id_env_btn,
			R.id.imagedlsvr_url_btn,
			R.id.imageulsvr_url_btn,
			R.id.imdispatcher_url_btn,
			R.id.imgsvr_url_btn,
			R.id.light_up_res_btn,
			R.id.location_btn,
			R.id.mcdispatcher_url_btn,
			R.id.medal_res_btn,
			R.id.mediadlsvr_url_btn,
			R.id.mediaulsvr_url_btn,
			R.id.open_browser_button,
			R.id.out_test_btn,
			R.id.paster_res_btn,
			R.id.rtc_pk_roomsvr_url_btn,
			R.id.rtc_roomsvr_url_btn,
			R.id.shortvideosvr_url_btn,
			R.id.show_system_config_btn,

			R.id.test_gb_disp_frankfurt_btn,
			R.id.test_gb_disp_hongkong_btn,
			R.id.test_gb_disp_singapore_btn,
			R.id.test_gb_disp_test1_btn,
			R.id.test_gb_disp_test2_btn,
			R.id.test_gb_disp_test3_btn,
			R.id.btn_test_debug,
			R.id.btn_toggle_language
	})
	public void onClick(View v) {
		// Dispatches on the clicked view id. Many cases share one save pattern: trimmed text that
		// is non-empty and differs ignoring case from the stored value is saved, an empty box
		// clears the value to "", and each of those writes shows a "saved" toast.
		String tempString;
		String temp;
		String currentString;
		switch (v.getId()) {
			// Uses the raw, untrimmed language text, and needs both non-empty text and
			// LocaleHelper debug mode on; otherwise a long toast shows and nothing is saved.
			case R.id.btn_toggle_language:
				tempString = etLanguage.getText().toString();
				// On success the app goes through saveSettingsAndExit, which still returns early
				// without restarting if a bitrate or fps box is not numeric.
				if (!TextUtils.isEmpty(tempString) && LocaleHelper.getInstance().debugEnabled) {
					LocaleHelper.getInstance().setDebugLanguage(tempString);
					saveSettingsAndExit();
				} else {
					ToastUtils.show("请先选中Debug模式且语言不能为空", Toast.LENGTH_LONG);
				}
				break;
			// Opens TestDebugActivity without setting configChanged.
			case R.id.btn_test_debug:
				TestDebugActivity.start(getCurrentActivity());
				break;
			// First case of the shared save pattern. For example, stored "abc" and typed "ABC"
			// match ignoring case, so nothing is written and no toast appears; a blank box writes
			// "".
			case R.id.applog_appid_btn:
				configChanged = true;
				tempString = getTrimmedText(applogAppIdEdit);
				currentString = DispatcherUrls.getAppId();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setAppId(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setAppId("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;

			// Shared save pattern for the applog server URL.
			case R.id.applogsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(applogsvrUrlEdit);
				currentString = DispatcherUrls.getAppLogSvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setAppLogSvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setAppLogSvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;

			// Empty text does nothing; otherwise the name gets ".skin" appended, is passed to
			// SkinCompatManager, and this screen is finished without saving settings.
			case R.id.btn_load_skin:
				tempString = etSkin.getText().toString();
				if (tempString.equals("")) {
					break;
				}
				SkinCompatManager.getInstance().loadSkin(tempString + ".skin", null, 0);
				this.finish();
				break;
			// Persists settings and restarts regardless of configChanged.
			case R.id.close_app_btn:
				saveSettingsAndExit();
				break;

			// Shared save pattern for the cloud server URL.
			case R.id.cloudacsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(cloudacsvrUrlEdit);
				currentString = DispatcherUrls.getCloudAcsvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setCloudAcsvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setCloudAcsvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;
			// Shared save pattern for the cluster name.
			case R.id.cluster_btn:
				configChanged = true;
				tempString = getTrimmedText(clusterEdit);
				currentString = DispatcherUrls.getCluster();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setCluster(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}

				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setCluster("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;
			// Shared save pattern for the country.
			case R.id.country_btn:
				configChanged = true;
				tempString = getTrimmedText(countryEdit);
				currentString = DispatcherUrls.getCountry();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setCountry(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setCountry("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;
			// Clears the SD card config and confirms with a toast; configChanged is left
			// unchanged.
			case R.id.delete_sd_config_btn:
				SdCardConfig.clearConfig();
				ToastUtils.showShort(this, "delete rate config file");
				break;
			case R.id.enter_moment_btn:
				break;
			// Opens a live room only for a positive id that is not the logged-in user's own id.
			// When logged out, ownerId stays 0 and live and screen types stay 0.
			case R.id.enter_room_btn:
				int roomId = 0;
				tempString = getTrimmedText(enterRoomEdit);
				// Input is trimmed and stripped of spaces before parsing.
				roomId = CommonUtils.parseIntSafe(tempString);
				int liveType = 0;
				int screenType = 0;
				int ownerId = 0;
				// Live and screen type come from the current user's entity and are passed with the
				// room id.
				if (UserSession.isLoggedIn()) {
					ownerId = UserSession.getUserId();
					UserEntity entity = UserSession.currentUser;
					liveType = entity.live_type;
					screenType = entity.screen_type;
				}
				if (roomId > 0 && roomId != ownerId) {
					ScreenUtils.hideSoftInput(this, enterRoomEdit);
					CommonHelper.openLiveRoom(context, roomId, liveType, screenType);
					// The room id is remembered only when a room was actually opened.
					PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "ENTER_ROOM_ID", tempString);
				}
				break;
			// Preset that writes every DispatcherUrls address, app id, country, location and
			// cluster at once; the global dispatcher and RTC prefs are left as they are.
			case R.id.fr_env_btn:
				configChanged = true;
				DispatcherUrls.setCloudAcsvrUrl("http://cloud.example");
				DispatcherUrls.setShortVideoSvrUrl("http://cloud.example");

				DispatcherUrls.setImDispatcherUrl("http://im-eu.example");
				DispatcherUrls.setMcDispatcherUrl("http://mc.example");
				DispatcherUrls.setH5SvrUrl("http://h5.example");
				DispatcherUrls.setImgSvrUrl("http://upload-eu.example");
				DispatcherUrls.setAppLogSvrUrl("http://applog-eu.example:7300");

				DispatcherUrls.setAppId("YOUR_APPLOG_APP_ID_EU");
				DispatcherUrls.setMediaUlSvrUrl("http://video.example");
				DispatcherUrls.setMediaDlSvrUrl("http://video.example");
				DispatcherUrls.setImageUlSvrUrl("http://pic.example");
				DispatcherUrls.setImageDlSvrUrl("http://pic.example");

				DispatcherUrls.setCountry("Turkey");
				DispatcherUrls.setLocation("Turkey");
				DispatcherUrls.setCluster("aws_frankfurk");
				// Refreshes the edit boxes so they show the preset just written.
				populateFields();
				break;

			// Switches to the production dispatcher list, clears the environment and disables its
			// box until a test dispatcher button enables it again.
			case R.id.gb_disp_formal_btn:
				configChanged = true;
				globalDispatcherUrlEdit.setText("https://dispatcher-a.example,https://dispatcher-b.example,https://dispatcher-c.example");

				saveGlobalDispatcherUrl();

				// Emptying the box makes saveGlobalDispatcherEnv store "" as the server
				// environment.
				globalDispatcherEnvEdit.setText("");
				globalDispatcherEnvEdit.setEnabled(false);
				saveGlobalDispatcherEnv();
				break;
			// Logs the gift resource cache text when present; nothing is changed or saved.
			case R.id.gift_res_btn:
				tempString = GiftResManager.getInstance().loadCacheText();
				if (!TextUtils.isEmpty(tempString)) {
					Logger.debug(tempString);
				}
				break;
			// Saves the typed environment, but applyTestDispatcher also overwrites the dispatcher
			// box and saved list with the three test dispatchers.
			case R.id.global_dispatcher_env_btn:
				configChanged = true;
				applyTestDispatcher(getTrimmedText(globalDispatcherEnvEdit));
				break;
			// Saves only the dispatcher list from its box.
			case R.id.global_dispatcher_url_btn:
				configChanged = true;
				saveGlobalDispatcherUrl();
				break;

			// Shared save pattern for the H5 server URL.
			case R.id.h5svr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(h5svrUrlEdit);
				currentString = DispatcherUrls.getH5SvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setH5SvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setH5SvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;

			// Preset like fr_env_btn with its own regional addresses, country and cluster.
			case R.id.hk_env_btn:
				configChanged = true;
				DispatcherUrls.setCloudAcsvrUrl("http://cloud.example");
				DispatcherUrls.setShortVideoSvrUrl("http://cloud.example");

				DispatcherUrls.setImDispatcherUrl("http://im.example");
				DispatcherUrls.setMcDispatcherUrl("http://mc.example");
				DispatcherUrls.setH5SvrUrl("http://h5.example");
				DispatcherUrls.setImgSvrUrl("http://upload.example");
				DispatcherUrls.setAppLogSvrUrl("http://applog.example:7300");

				DispatcherUrls.setAppId("YOUR_APPLOG_APP_ID");
				DispatcherUrls.setMediaUlSvrUrl("http://video.example");
				DispatcherUrls.setMediaDlSvrUrl("http://video.example");
				DispatcherUrls.setImageUlSvrUrl("http://pic.example");
				DispatcherUrls.setImageDlSvrUrl("http://pic.example");

				DispatcherUrls.setCountry("Hong Kong");
				DispatcherUrls.setLocation("Hong Kong");
				DispatcherUrls.setCluster("aliyun_hongkong");
				populateFields();
				break;

			// Preset like fr_env_btn with its own country, location and cluster values.
			case R.id.id_env_btn:
				configChanged = true;
				DispatcherUrls.setCloudAcsvrUrl("http://cloud.example");
				DispatcherUrls.setShortVideoSvrUrl("http://cloud.example");

				DispatcherUrls.setImDispatcherUrl("http://im.example");
				DispatcherUrls.setMcDispatcherUrl("http://mc.example");
				DispatcherUrls.setH5SvrUrl("http://h5.example");
				DispatcherUrls.setImgSvrUrl("http://upload.example");
				DispatcherUrls.setAppLogSvrUrl("http://applog.example:7300");

				DispatcherUrls.setAppId("YOUR_APPLOG_APP_ID");
				DispatcherUrls.setMediaUlSvrUrl("http://video.example");
				DispatcherUrls.setMediaDlSvrUrl("http://video.example");
				DispatcherUrls.setImageUlSvrUrl("http://pic.example");
				DispatcherUrls.setImageDlSvrUrl("http://pic.example");

				DispatcherUrls.setCountry("Indonesia");
				DispatcherUrls.setLocation("Indonesia");
				DispatcherUrls.setCluster("aws_singapore");
				populateFields();
				break;

			// Shared save pattern for the image download server URL.
			case R.id.imagedlsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(imagedlsvrUrlEdit);
				currentString = DispatcherUrls.getImageDlSvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setImageDlSvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setImageDlSvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;
			// Shared save pattern for the image upload server URL.
			case R.id.imageulsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(imageulsvrUrlEdit);
				currentString = DispatcherUrls.getImageUlSvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setImageUlSvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setImageUlSvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;
			// Shared save pattern for the IM dispatcher URL.
			case R.id.imdispatcher_url_btn:
				configChanged = true;
				tempString = getTrimmedText(imdispatcherUrlEdit);
				currentString = DispatcherUrls.getImDispatcherUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setImDispatcherUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setImDispatcherUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;
			// Shared save pattern for the image server URL.
			case R.id.imgsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(imgsvrUrlEdit);
				currentString = DispatcherUrls.getImgSvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setImgSvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setImgSvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;
			// Logs the light-up resource cache file text when present.
			case R.id.light_up_res_btn:
				tempString = LightUpResManager.getInstance().readCacheFile();
				if (!TextUtils.isEmpty(tempString)) {
					Logger.debug(tempString);
				}
				break;

			// Shared save pattern for the location.
			case R.id.location_btn:
				configChanged = true;
				tempString = getTrimmedText(locationEdit);
				currentString = DispatcherUrls.getLocation();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setLocation(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setLocation("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;

			// Shared save pattern for the MC dispatcher URL.
			case R.id.mcdispatcher_url_btn:
				configChanged = true;
				tempString = getTrimmedText(mcdispatcherUrlEdit);
				currentString = DispatcherUrls.getMcDispatcherUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setMcDispatcherUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setMcDispatcherUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;

			// Logs the medal resource cache file text when present.
			case R.id.medal_res_btn:
				tempString = MedalResManager.getInstance().readCacheFile();
				if (!TextUtils.isEmpty(tempString)) {
					Logger.debug(tempString);
				}
				break;
			// Shared save pattern for the media download server URL.
			case R.id.mediadlsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(mediadlsvrUrlEdit);
				currentString = DispatcherUrls.getMediaDlSvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setMediaDlSvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setMediaDlSvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;

			// Shared save pattern for the media upload server URL.
			case R.id.mediaulsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(mediaulsvrUrlEdit);
				currentString = DispatcherUrls.getMediaUlSvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setMediaUlSvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setMediaUlSvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;

			// Opens the typed URL in BrowserActivity and stores it in BROWSER_URL, then moves it
			// to the front of the history; an empty box is refilled with the demo page instead of
			// opening anything.
			case R.id.open_browser_button:
				// Spaces are stripped from the URL, so a URL containing spaces is opened without
				// them.
				tempString = getTrimmedText(browserEdit);
				if (CommonUtils.isNotEmpty(tempString)) {
					ScreenUtils.hideSoftInput(this, enterRoomEdit);
					startActivity(BrowserActivity.createIntent(context, tempString));
					PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "BROWSER_URL", tempString);
				} else {
					browserEdit.setText("http://h5-test.example/static/other/hybrid_demo/");
					PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "BROWSER_URL", tempString);
				}

				// After this, tempString is always non-empty, so the history list below always
				// gains one entry.
				if (CommonUtils.isEmpty(tempString)) {
					tempString = "http://h5-test.example/static/other/hybrid_demo/";
				}

				// 将最新打开的网页放在列表开头，然后保存最近的记录
				ArrayList<String> list = new ArrayList<>();
				// Rebuilds history from the stored joined string; an existing copy of the URL is
				// removed first so it appears only once, at the front.
				temp = (String) PrefsProvider.getDebugPrefs().getValue(getCurrentActivity(), "LAST_10_BROWSER_URL", "");
				if (CommonUtils.isNotEmpty(temp)) {
					String[] urlArray = temp.split("\u2503");
					Collections.addAll(list, urlArray);

					// remove(Object) drops the first equal entry, which suffices because this code
					// never stores duplicates.
					if (list.contains(tempString)) {
						list.remove(tempString);
					}
				}
				list.add(0, tempString);
				// Trims only when the list reaches exactly 10. For example, 9 stored URLs plus a
				// new one make 10, index 9 is dropped, and 9 remain; re-opening a stored URL keeps
				// the count unchanged.
				if (list.size() == 10) {
					list.remove(9);
				}

				StringBuilder builder = new StringBuilder();
				for (String s : list) {
					builder.append(s);
					builder.append("\u2503");
				}
				builder.deleteCharAt(builder.length() - 1);

				temp = builder.toString();
				PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "LAST_10_BROWSER_URL", temp);

				// Spinner now shows the saved history in the same order.
				browserUrlAdapter.clear();
				browserUrlAdapter.addAll(list);

				break;
			// Preset for the outer test environment, writing test addresses to every
			// DispatcherUrls field and refreshing the boxes.
			case R.id.out_test_btn:
				configChanged = true;
				DispatcherUrls.setCloudAcsvrUrl("http://cloud-test.example");
				DispatcherUrls.setShortVideoSvrUrl("http://cloud-test.example");

				DispatcherUrls.setImDispatcherUrl("http://203.0.113.9:8293");
				DispatcherUrls.setMcDispatcherUrl("http://203.0.113.9:8391");
				DispatcherUrls.setH5SvrUrl("http://h5-test.example");
				DispatcherUrls.setImgSvrUrl("http://203.0.113.9:5501");
				DispatcherUrls.setAppLogSvrUrl("http://applog.example:7300");

				DispatcherUrls.setAppId("YOUR_APPLOG_APP_ID");
				DispatcherUrls.setMediaUlSvrUrl("http://203.0.113.9:8351");
				DispatcherUrls.setMediaDlSvrUrl("http://203.0.113.9:8351");
				DispatcherUrls.setImageUlSvrUrl("http://203.0.113.9:8351");
				DispatcherUrls.setImageDlSvrUrl("http://203.0.113.9:8351");

				DispatcherUrls.setCountry("Indonesia");
				DispatcherUrls.setLocation("Indonesia");
				DispatcherUrls.setCluster("web1");
				populateFields();
				break;
			// Logs the paster resource cache path, not file content, when present.
			case R.id.paster_res_btn:
				tempString = PasterResManager.getInstance().getCacheFilePath();
				if (!TextUtils.isEmpty(tempString)) {
					Logger.debug(tempString);
				}
				break;
			// Stores the trimmed text straight into RTC_PK_SVR with no compare or toast; an empty
			// box stores "".
			case R.id.rtc_pk_roomsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(rtcPkRoomsvrUrlEdit);
				PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "RTC_PK_SVR", tempString);
				break;
			// Same as the PK case for RTC_SVR.
			case R.id.rtc_roomsvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(rtcroomsvrUrlEdit);
				PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "RTC_SVR", tempString);
				break;
			// Shared save pattern for the short video server URL.
			case R.id.shortvideosvr_url_btn:
				configChanged = true;
				tempString = getTrimmedText(shortvideosvrUrlEdit);
				currentString = DispatcherUrls.getShortVideoSvrUrl();
				if (!TextUtils.isEmpty(tempString) && !tempString.equalsIgnoreCase(currentString)) {
					DispatcherUrls.setShortVideoSvrUrl(tempString);
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				if (TextUtils.isEmpty(tempString)) {
					DispatcherUrls.setShortVideoSvrUrl("");
					ToastUtils.showShort(getCurrentActivity(), "saved");
				}
				break;
			// Logs the remote config snapshot when present.
			case R.id.show_system_config_btn:
				tempString = RemoteConfig.getInstance().getConfigSnapshot();
				if (!TextUtils.isEmpty(tempString)) {
					Logger.debug(tempString);
				}
				break;

			// Each test dispatcher button applies the fixed test list with its own environment
			// name.
			case R.id.test_gb_disp_frankfurt_btn:
				configChanged = true;
				applyTestDispatcher("frankfurt");
				break;

			case R.id.test_gb_disp_hongkong_btn:
				configChanged = true;
				applyTestDispatcher("hongkong");
				break;

			case R.id.test_gb_disp_singapore_btn:
				configChanged = true;
				applyTestDispatcher("singapore");
				break;

			case R.id.test_gb_disp_test1_btn:
				configChanged = true;
				applyTestDispatcher("test1_jp");
				break;

			case R.id.test_gb_disp_test2_btn:
				configChanged = true;
				applyTestDispatcher("test1_sg");
				break;

			case R.id.test_gb_disp_test3_btn:
				configChanged = true;
				applyTestDispatcher("test2_sg");
				break;
		}
	}

	/**
	 * Saves the environment box into DispatcherUrls with the same case-insensitive compare and
	 * empty-clears rule as the per-field saves.
	 */
	private void saveGlobalDispatcherEnv() {
		String setTempString = getTrimmedText(globalDispatcherEnvEdit);
		String currentTempString = DispatcherUrls.getServerEnv();
		// Text equal to the stored env ignoring case is skipped without a toast.
		if (!TextUtils.isEmpty(setTempString) && !setTempString.equalsIgnoreCase(currentTempString)) {
			DispatcherUrls.setServerEnv(setTempString);
			ToastUtils.showShort(getCurrentActivity(), "saved");
		}
		// Empty text, as set by gb_disp_formal_btn, always writes "" and toasts.
		if (TextUtils.isEmpty(setTempString)) {
			DispatcherUrls.setServerEnv("");
			ToastUtils.showShort(getCurrentActivity(), "saved");
		}
	}

	/**
	 * Saves the dispatcher list box as the raw dispatcher string; spaces are stripped, so "a, b"
	 * is stored as "a,b".
	 */
	private void saveGlobalDispatcherUrl() {
		String setTempString = getTrimmedText(globalDispatcherUrlEdit);
		// The compare uses getDispatcherString, the same value this method writes.
		String currentTempString = DispatcherUrls.getDispatcherString();

		if (!TextUtils.isEmpty(setTempString) && !setTempString.equalsIgnoreCase(currentTempString)) {
			DispatcherUrls.setDispatcherString(setTempString);
			ToastUtils.showShort(getCurrentActivity(), "saved");
		}
		if (TextUtils.isEmpty(setTempString)) {
			DispatcherUrls.setDispatcherString("");
			ToastUtils.showShort(getCurrentActivity(), "saved");
		}
	}

	/**
	 * Returns "" for a null box; otherwise the text from AppUtils.trimmedEditText with every
	 * remaining space removed, e.g. "a b c" becomes "abc". Tabs and other whitespace are not
	 * removed by the replace.
	 */
	private String getTrimmedText(EditText e) {
		String temp = "";
		if (e != null) {
			temp = AppUtils.trimmedEditText(e);
			// replaceAll takes a regex, but a single space matches only literal spaces.
			if (temp.contains(" ")) {
				temp = temp.replaceAll(" ", "");
			}
		}
		return temp;
	}

	/**
	 * Writes the stream settings, resets sessions and caches, and restarts the app. The user is
	 * logged out every time this runs, unless a bitrate or fps field holds no number: then only a
	 * toast shows and nothing changes.
	 */
	private void saveSettingsAndExit() {
		// Logged at error level so the restart is visible in logs.
		Logger.error("closeApp");
		int bitrateMax;
		int bitrateInit;
		int bitrateMin;
		int streamFps;
		// All four numbers are parsed before any state changes, so one bad box aborts the whole
		// save with nothing written.
		try {
			bitrateMax = Integer.parseInt(bitrateMaxEditText.getText().toString());
			bitrateInit = Integer.parseInt(bitrateInitEditText.getText().toString());
			bitrateMin = Integer.parseInt(bitrateMinEditText.getText().toString());
			streamFps = Integer.parseInt(fpsEditText.getText().toString());
		} catch (NumberFormatException e) {
			ToastUtils.showShort(getCurrentActivity(), "bitrate and fps must be numbers");
			return;
		}
		// Logout and socket reset happen before the prefs writes below.
		UserSession.logout();
		RoomSocketManager.getInstance().reset();
		PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "STREAM_CONFIG_ON", streamConfigSwitch.isChecked());
		// The position is always 0 to 2 because onCreate always sets a selection; the Integer item
		// unboxes to 360, 540 or 720.
		int selectSize = streamSizeAdapter.getItem(streamSizeSpinner.getSelectedItemPosition());
		PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "STREAM_SIZE", selectSize);
		// These fields must hold integer text. Empty or non-numeric input is rejected above with a
		// toast, before the user is logged out.
		PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "STREAM_BITRATE_MAX", bitrateMax);
		PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "STREAM_BITRATE_INIT", bitrateInit);
		PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "STREAM_BITRATE_MIN", bitrateMin);
		PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "STREAM_FPS", streamFps);


		PrefsProvider.getDebugPrefs().putValue(getCurrentActivity(), "FILTER_ON", filterCheckBox.isChecked());

		// The server address manager is reset only when it reports stale data.
		if(ServerAddressManager.getInstance().isStale()) {
			ServerAddressManager.getInstance().reset();
		}
		// Reloads remote config and clears general caches, red points, live URLs and the video
		// view cache.
		RemoteConfig.getInstance().reload();
		CacheHelper.getInstance().clear();
		RedPointManager.getInstance().reset();
		LiveUrlFetcher.reset();
		NonoVideoView.clearCache();

		// Clears queued app log entries before the event code is posted.
		AppLogQueue.getInstance().clear();

		postEventCode(28674);

		// Restart is requested first; the float window is hidden and the remaining caches are
		// cleared after that call.
		SubscribeHelper.restartApp(getCurrentActivity());
		hideFloatWindow();

		// Clears follow, watch history, quick speak, emotion and local watch time state.
		FollowManager.getInstance().clearFollowCache();
		WatchHistoryManager.getInstance().clearHistory();
		QuickSpeakManager.getInstance().clearQuickSpeakCache();
		SubEmotionManager.INSTANCE.resetEmotionCache(getCurrentActivity());
		EmotionListManager.INSTANCE.clearSubscribeEmotions();
		EmotionListManager.INSTANCE.clearHostEmotions();
		LocalWatchTimeTracker.getInstance().reset();
	}

	/**
	 * Camera permission granted opens the zxing CaptureActivity.
	 */
	@Override
	public void onCameraPermissionGranted() {
		startActivity(new Intent(this, CaptureActivity.class));
	}

	/**
	 * Denied permission only shows a long toast.
	 */
	@Override
	public void onCameraPermissionDenied() {
		showLongToast(getString(R.string.cmm_open_camera_failed));
	}

	/**
	 * Back consumes the key and runs saveSettingsAndExit only when configChanged is set. If a
	 * bitrate or fps box is not numeric, that call only shows a toast, and the back press is still
	 * consumed, so the screen stays open.
	 */
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && configChanged) {
			saveSettingsAndExit();
			return true;
		}
		// Returning false leaves other keys, and back without changes, to the default handling.
		return false;
	}
}
