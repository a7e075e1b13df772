/*
 * Binds a NonoDebugActivity to the widgets of a view hierarchy and later detaches it again. The
 * constructor looks up each widget by resource id under the given source view, checks its type and
 * stores it in a field of the activity. Clickable buttons also get a debouncing listener that
 * forwards the click to the activity's single onClick method. The binder keeps its own reference
 * to every view that has a listener so that unbind can remove it, and it keeps the activity in
 * target until unbind clears it. The required call order is to construct once and then unbind
 * once: a second unbind throws, and nothing here rebinds an instance after that.
 */
package com.ixvivel.android.modules.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.pribevel.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the binding between one activity and one view tree. A non-null target marks the binding as
 * live. Within this class the view fields are read only by unbind, to reach the views that carry
 * listeners, including views the activity keeps no field for.
 */
public class NonoDebugActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. unbind reads it first to tell a live binding
     * from one already released, and it throws if the field is already null.
     */
    private NonoDebugActivity target;

    /**
     * Each of these fields holds a clickable view whose listener is set in the constructor. To add
     * another clickable view, add a field here, a lookup-and-listener block in the constructor,
     * and a remove-and-null pair in unbind, or its listener will outlive the binding.
     */
    private View viewLoadSkin;

    private View viewToggleLanguage;

    private View viewTestDebug;

    /**
     * From this field on, no view is also stored on the activity, so the binder field is the only
     * handle for detaching its listener.
     */
    private View viewIdEnv;

    private View viewFrEnv;

    private View viewHkEnv;

    private View viewOutTest;

    private View viewGlobalDispatcherUrl;

    private View viewGlobalDispatcherEnv;

    private View viewCloudacsvrUrl;

    private View viewShortvideosvrUrl;

    private View viewImdispatcherUrl;

    private View viewMcdispatcherUrl;

    private View viewH5svrUrl;

    private View viewImgsvrUrl;

    private View viewApplogsvrUrl;

    private View viewApplogAppId;

    private View viewMediaulsvrUrl;

    private View viewMediadlsvrUrl;

    private View viewImageulsvrUrl;

    private View viewImagedlsvrUrl;

    private View viewEnterRoom;

    private View viewOpenBrowser;

    private View viewShowSystemConfig;

    private View viewGiftRes;

    private View viewDeleteSdConfig;

    private View viewCloseApp;

    private View viewCountry;

    private View viewLocation;

    private View viewCluster;

    private View viewMedalRes;

    private View viewLightUpRes;

    private View viewPasterRes;

    private View viewGbDispFormal;

    private View viewTestGbDispSingapore;

    private View viewTestGbDispFrankfurt;

    private View viewTestGbDispHongkong;

    private View viewTestGbDispTest1;

    private View viewTestGbDispTest2;

    private View viewTestGbDispTest3;

    private View viewEnterMoment;

    private View viewRtcRoomsvrUrl;

    private View viewRtcPkRoomsvrUrl;

    /**
     * Performs every lookup eagerly, so target receives each field before the constructor returns.
     * The first id missing under source, or the first widget of the wrong type, aborts binding
     * with an exception. Fields set and listeners attached before that point stay in place, and no
     * binder instance exists to undo them. source only needs to be an ancestor of every listed id.
     */
    public NonoDebugActivity_ViewBinding(final NonoDebugActivity target, View source) {
        // Stored before any lookup so that the binding counts as live. The listeners below do not
        // read this field; they capture the constructor parameter instead.
        this.target = target;

        // A reused scratch variable for each clickable view. It receives the raw lookup, is cast
        // into the activity field where one exists, is copied into the matching binder field and
        // is then given its listener.
        View view;
        // findRequiredViewAsType combines the id lookup with a checked cast. A missing id or a
        // widget of another class fails with an IllegalStateException whose message carries the
        // quoted field description, which is why every call names its field.
        target.globalDispatcherUrlEdit = Utils.findRequiredViewAsType(source, R.id.global_dispatcher_url_edit, "field 'globalDispatcherUrlEdit'", EditText.class);
        target.globalDispatcherEnvEdit = Utils.findRequiredViewAsType(source, R.id.global_dispatcher_env_edit, "field 'globalDispatcherEnvEdit'", EditText.class);
        target.useTestUrlCheck = Utils.findRequiredViewAsType(source, R.id.use_test_url_check, "field 'useTestUrlCheck'", CheckBox.class);
        // findRequiredView returns a plain View and checks no type, so the activity field it fills
        // must accept any View.
        target.localTestUrlLayout = Utils.findRequiredView(source, R.id.local_test_url_layout, "field 'localTestUrlLayout'");
        target.cloudacsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.cloudacsvr_url_edit, "field 'cloudacsvrUrlEdit'", EditText.class);
        target.shortvideosvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.shortvideosvr_url_edit, "field 'shortvideosvrUrlEdit'", EditText.class);
        target.imdispatcherUrlEdit = Utils.findRequiredViewAsType(source, R.id.imdispatcher_url_edit, "field 'imdispatcherUrlEdit'", EditText.class);
        target.mcdispatcherUrlEdit = Utils.findRequiredViewAsType(source, R.id.mcdispatcher_url_edit, "field 'mcdispatcherUrlEdit'", EditText.class);
        target.h5svrUrlEdit = Utils.findRequiredViewAsType(source, R.id.h5svr_url_edit, "field 'h5svrUrlEdit'", EditText.class);
        target.imgsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.imgsvr_url_edit, "field 'imgsvrUrlEdit'", EditText.class);
        target.applogsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.applogsvr_url_edit, "field 'applogsvrUrlEdit'", EditText.class);
        target.applogAppIdEdit = Utils.findRequiredViewAsType(source, R.id.applog_appid_edit, "field 'applogAppIdEdit'", EditText.class);
        target.countryEdit = Utils.findRequiredViewAsType(source, R.id.country_edit, "field 'countryEdit'", EditText.class);
        target.locationEdit = Utils.findRequiredViewAsType(source, R.id.location_edit, "field 'locationEdit'", EditText.class);
        target.clusterEdit = Utils.findRequiredViewAsType(source, R.id.cluster_edit, "field 'clusterEdit'", EditText.class);
        target.mediaulsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.mediaulsvr_url_edit, "field 'mediaulsvrUrlEdit'", EditText.class);
        target.mediadlsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.mediadlsvr_url_edit, "field 'mediadlsvrUrlEdit'", EditText.class);
        target.imageulsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.imageulsvr_url_edit, "field 'imageulsvrUrlEdit'", EditText.class);
        target.imagedlsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.imagedlsvr_url_edit, "field 'imagedlsvrUrlEdit'", EditText.class);
        // Field names and ids are paired only by these explicit arguments, not by spelling; here
        // rtc_roomsvr_url_edit fills rtcroomsvrUrlEdit. When renaming either side, change this
        // pair and the matching line in unbind.
        target.rtcroomsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.rtc_roomsvr_url_edit, "field 'rtcroomsvrUrlEdit'", EditText.class);
        target.rtcPkRoomsvrUrlEdit = Utils.findRequiredViewAsType(source, R.id.rtc_pk_roomsvr_url_edit, "field 'rtcPkRoomsvrUrlEdit'", EditText.class);
        target.enterRoomEdit = Utils.findRequiredViewAsType(source, R.id.enter_room_edit, "field 'enterRoomEdit'", EditText.class);
        target.browserEdit = Utils.findRequiredViewAsType(source, R.id.browser_edit, "field 'browserEdit'", EditText.class);
        // Check boxes are stored as references only. Binding sets no checked state, so their
        // values are whatever the layout inflated until the activity changes them.
        target.videoLiveCheck = Utils.findRequiredViewAsType(source, R.id.video_live_check, "field 'videoLiveCheck'", CheckBox.class);
        target.mediaCodecCheck = Utils.findRequiredViewAsType(source, R.id.mediacodec_check, "field 'mediaCodecCheck'", CheckBox.class);
        target.videoHudCheck = Utils.findRequiredViewAsType(source, R.id.video_hud_check, "field 'videoHudCheck'", CheckBox.class);
        target.loggerCheck = Utils.findRequiredViewAsType(source, R.id.logger_check, "field 'loggerCheck'", CheckBox.class);
        target.changeCountryCheck = Utils.findRequiredViewAsType(source, R.id.change_country_check, "field 'changeCountryCheck'", CheckBox.class);
        // Each of the push and video url edits has a check box bound a little after it. The binder
        // creates no link between a box and its edit text.
        target.pushUrlEdit = Utils.findRequiredViewAsType(source, R.id.push_url_edit, "field 'pushUrlEdit'", EditText.class);
        target.videoUrlEdit = Utils.findRequiredViewAsType(source, R.id.video_url_edit, "field 'videoUrlEdit'", EditText.class);
        target.pushUrlCheck = Utils.findRequiredViewAsType(source, R.id.push_url_check, "field 'pushUrlCheck'", CheckBox.class);
        target.videoUrlCheck = Utils.findRequiredViewAsType(source, R.id.video_url_check, "field 'videoUrlCheck'", CheckBox.class);
        target.showUseridCheck = Utils.findRequiredViewAsType(source, R.id.show_userid_check, "field 'showUseridCheck'", CheckBox.class);
        target.showMomentInfoCheck = Utils.findRequiredViewAsType(source, R.id.show_moment_info_check, "field 'showMomentInfoCheck'", CheckBox.class);
        // These text views are display targets only; they get no listener and no text from the
        // binder.
        target.systemConfigTxt = Utils.findRequiredViewAsType(source, R.id.system_config_txt, "field 'systemConfigTxt'", TextView.class);
        target.giftResTxt = Utils.findRequiredViewAsType(source, R.id.gift_res_txt, "field 'giftResTxt'", TextView.class);
        target.medalResTxt = Utils.findRequiredViewAsType(source, R.id.medal_res_txt, "field 'medalResTxt'", TextView.class);
        target.lightUpResTxt = Utils.findRequiredViewAsType(source, R.id.light_up_res_txt, "field 'lightUpResTxt'", TextView.class);
        // The spinner is stored without an adapter or a selection listener; nothing here fills it
        // or watches it.
        target.browserUrlSpinner = Utils.findRequiredViewAsType(source, R.id.browser_url_spinner, "field 'browserUrlSpinner'", Spinner.class);
        target.webContentsDebugCheck = Utils.findRequiredViewAsType(source, R.id.web_contents_debug_check, "field 'webContentsDebugCheck'", CheckBox.class);
        target.enterMomentIdEdit = Utils.findRequiredViewAsType(source, R.id.enter_moment_id_edit, "field 'enterMomentIdEdit'", EditText.class);
        target.enterCommentIdEdit = Utils.findRequiredViewAsType(source, R.id.enter_comment_id_edit, "field 'enterCommentIdEdit'", EditText.class);
        // The switch and the layout below are bound as separate fields. This binder ties the
        // switch state to nothing, including the layout's visibility.
        target.streamConfigSwitch = Utils.findRequiredViewAsType(source, R.id.stream_config_switch, "field 'streamConfigSwitch'", Switch.class);
        // Typed as ViewGroup, so the layout may be any container class. A non-container widget at
        // this id would fail the cast.
        target.streamInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_stream_info, "field 'streamInfoLayout'", ViewGroup.class);
        target.streamSizeSpinner = Utils.findRequiredViewAsType(source, R.id.change_size_spinner, "field 'streamSizeSpinner'", Spinner.class);
        target.bitrateMaxEditText = Utils.findRequiredViewAsType(source, R.id.bitrate_max_edit, "field 'bitrateMaxEditText'", EditText.class);
        target.bitrateInitEditText = Utils.findRequiredViewAsType(source, R.id.bitrate_init_edit, "field 'bitrateInitEditText'", EditText.class);
        target.bitrateMinEditText = Utils.findRequiredViewAsType(source, R.id.bitrate_min_edit, "field 'bitrateMinEditText'", EditText.class);
        target.fpsEditText = Utils.findRequiredViewAsType(source, R.id.fps_edit, "field 'fpsEditText'", EditText.class);
        target.filterCheckBox = Utils.findRequiredViewAsType(source, R.id.change_filter_check, "field 'filterCheckBox'", CheckBox.class);
        target.forceTransportCheck = Utils.findRequiredViewAsType(source, R.id.force_transport_check, "field 'forceTransportCheck'", CheckBox.class);
        // Only the group is bound, not its radio buttons, so the activity sees the choice through
        // the group alone, for example its checked id.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_transport, "field 'radioGroup'", RadioGroup.class);
        target.forcePlayerTransportCheck = Utils.findRequiredViewAsType(source, R.id.force_player_transport_check, "field 'forcePlayerTransportCheck'", CheckBox.class);
        target.aopWorkCheck = Utils.findRequiredViewAsType(source, R.id.aop_work_check, "field 'aopWorkCheck'", CheckBox.class);
        target.rgPlayerTransport = Utils.findRequiredViewAsType(source, R.id.rg_player_transport, "field 'rgPlayerTransport'", RadioGroup.class);
        target.etSkin = Utils.findRequiredViewAsType(source, R.id.et_skin, "field 'etSkin'", EditText.class);
        // A view that both fills an activity field and handles clicks is looked up once as a plain
        // View. The description names both roles, so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.btn_load_skin, "field 'button' and method 'onClick'");
        // castView checks the view already found against Button and throws IllegalStateException
        // on a mismatch, before any listener is attached.
        target.button = Utils.castView(view, R.id.btn_load_skin, "field 'button'", Button.class);
        // Kept in the binder as well as in the activity. unbind nulls the activity field first and
        // still needs this reference to remove the listener.
        viewLoadSkin = view;
        // DebouncingOnClickListener ignores a click that arrives while a previous one is still
        // pending on the main thread. Its enable flag is shared by every such listener, so a rapid
        // double tap, or taps on two bound buttons in the same moment, reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Forwards the clicked view itself, so the single handler learns which widget
                // fired. The activity is reached through the captured constructor parameter, not
                // through this.target, so the view keeps the activity reachable until unbind
                // removes this listener.
                target.onClick(v);
            }
        });
        target.cbRtl = Utils.findRequiredViewAsType(source, R.id.cb_rtl, "field 'cbRtl'", CheckBox.class);
        // The id and the field name differ here: force_player_transport_to_hls fills
        // forceHlsCheck. The quoted description uses the field name, so a failure message names
        // the field.
        target.forceHlsCheck = Utils.findRequiredViewAsType(source, R.id.force_player_transport_to_hls, "field 'forceHlsCheck'", CheckBox.class);
        target.hlsDebugHostEdit = Utils.findRequiredViewAsType(source, R.id.et_hls_debug_host, "field 'hlsDebugHostEdit'", EditText.class);
        target.cbLanguage = Utils.findRequiredViewAsType(source, R.id.cb_language, "field 'cbLanguage'", CheckBox.class);
        target.etLanguage = Utils.findRequiredViewAsType(source, R.id.et_language, "field 'etLanguage'", EditText.class);
        // Follows the same steps as the skin button: look up, cast into btnToggleLanguage, keep a
        // binder copy, then attach the forwarding listener.
        view = Utils.findRequiredView(source, R.id.btn_toggle_language, "field 'btnToggleLanguage' and method 'onClick'");
        target.btnToggleLanguage = Utils.castView(view, R.id.btn_toggle_language, "field 'btnToggleLanguage'", Button.class);
        viewToggleLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // exportBtn is bound as a field only. This binder attaches no listener to it, and unbind
        // does not touch its listener.
        target.exportBtn = Utils.findRequiredViewAsType(source, R.id.btn_export_log, "field 'exportBtn'", Button.class);
        target.disableQuicCheck = Utils.findRequiredViewAsType(source, R.id.disable_quic_check, "field 'disableQuicCheck'", CheckBox.class);
        // The third and last view that is both an activity field and a click source; btnTest and
        // viewTestDebug hold the same object.
        view = Utils.findRequiredView(source, R.id.btn_test_debug, "field 'btnTest' and method 'onClick'");
        target.btnTest = Utils.castView(view, R.id.btn_test_debug, "field 'btnTest'", Button.class);
        viewTestDebug = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A plain typed lookup placed between two click bindings; it stores the Switch and
        // attaches nothing to it.
        target.offScreenSwitch = Utils.findRequiredViewAsType(source, R.id.off_screen_switch, "field 'offScreenSwitch'", Switch.class);
        // From here on, each button is bound for clicks only. The description mentions just the
        // method, the activity gets no field, and viewIdEnv and the fields after it are the only
        // stored references.
        view = Utils.findRequiredView(source, R.id.id_env_btn, "method 'onClick'");
        viewIdEnv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_env_btn, "method 'onClick'");
        viewFrEnv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hk_env_btn, "method 'onClick'");
        viewHkEnv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.out_test_btn, "method 'onClick'");
        viewOutTest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The url and env buttons below share name prefixes with edit texts bound earlier. Their
        // listeners pass only the clicked button, not any text, so whatever onClick does with a
        // url must come from the activity's own fields.
        view = Utils.findRequiredView(source, R.id.global_dispatcher_url_btn, "method 'onClick'");
        viewGlobalDispatcherUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.global_dispatcher_env_btn, "method 'onClick'");
        viewGlobalDispatcherEnv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cloudacsvr_url_btn, "method 'onClick'");
        viewCloudacsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shortvideosvr_url_btn, "method 'onClick'");
        viewShortvideosvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imdispatcher_url_btn, "method 'onClick'");
        viewImdispatcherUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mcdispatcher_url_btn, "method 'onClick'");
        viewMcdispatcherUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.h5svr_url_btn, "method 'onClick'");
        viewH5svrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgsvr_url_btn, "method 'onClick'");
        viewImgsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The applog pair, server url and app id, follows the same pattern and forwards only the
        // button that was pressed.
        view = Utils.findRequiredView(source, R.id.applogsvr_url_btn, "method 'onClick'");
        viewApplogsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.applog_appid_btn, "method 'onClick'");
        viewApplogAppId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mediaulsvr_url_btn, "method 'onClick'");
        viewMediaulsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mediadlsvr_url_btn, "method 'onClick'");
        viewMediadlsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageulsvr_url_btn, "method 'onClick'");
        viewImageulsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imagedlsvr_url_btn, "method 'onClick'");
        viewImagedlsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // enter_room_btn shares its prefix with enterRoomEdit; like the rest, it forwards only
        // itself.
        view = Utils.findRequiredView(source, R.id.enter_room_btn, "method 'onClick'");
        viewEnterRoom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.open_browser_button, "method 'onClick'");
        viewOpenBrowser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The result of showing the config has no link to systemConfigTxt in this binder; the
        // button only reaches onClick.
        view = Utils.findRequiredView(source, R.id.show_system_config_btn, "method 'onClick'");
        viewShowSystemConfig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gift_res_btn, "method 'onClick'");
        viewGiftRes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_sd_config_btn, "method 'onClick'");
        viewDeleteSdConfig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_app_btn, "method 'onClick'");
        viewCloseApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.country_btn, "method 'onClick'");
        viewCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.location_btn, "method 'onClick'");
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cluster_btn, "method 'onClick'");
        viewCluster = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.medal_res_btn, "method 'onClick'");
        viewMedalRes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_up_res_btn, "method 'onClick'");
        viewLightUpRes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // paster_res_btn is bound for clicks, but unlike the gift, medal and light-up buttons, no
        // text view for it is bound in this class.
        view = Utils.findRequiredView(source, R.id.paster_res_btn, "method 'onClick'");
        viewPasterRes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The seven buttons from here to the test3 button differ only in id and binder field.
        // Since each listener passes just the view, any difference in behaviour has to come from
        // the view handed to onClick.
        view = Utils.findRequiredView(source, R.id.gb_disp_formal_btn, "method 'onClick'");
        viewGbDispFormal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_gb_disp_singapore_btn, "method 'onClick'");
        viewTestGbDispSingapore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_gb_disp_frankfurt_btn, "method 'onClick'");
        viewTestGbDispFrankfurt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_gb_disp_hongkong_btn, "method 'onClick'");
        viewTestGbDispHongkong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_gb_disp_test1_btn, "method 'onClick'");
        viewTestGbDispTest1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_gb_disp_test2_btn, "method 'onClick'");
        viewTestGbDispTest2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_gb_disp_test3_btn, "method 'onClick'");
        viewTestGbDispTest3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // enter_moment_btn shares its prefix with the moment and comment id edits bound earlier,
        // and it forwards only itself.
        view = Utils.findRequiredView(source, R.id.enter_moment_btn, "method 'onClick'");
        viewEnterMoment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rtc_roomsvr_url_btn, "method 'onClick'");
        viewRtcRoomsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the last click binding. Once the constructor returns, every field and listener
        // is in place, and this instance must be kept so that unbind can undo them later.
        view = Utils.findRequiredView(source, R.id.rtc_pk_roomsvr_url_btn, "method 'onClick'");
        viewRtcPkRoomsvrUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Undoes the constructor in two phases: first the activity's widget fields, then the listeners
     * through the binder's own view fields. It relies on the constructor having completed, because
     * every binder view field is dereferenced directly. It is not repeatable.
     */
    @Override
    public void unbind() {
        // Copied into a local so that the field can be cleared at once while the rest of the
        // method writes through the local.
        NonoDebugActivity target = this.target;
        // Guards against a second call. The first call leaves target null, so a repeat throws here
        // before it touches any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any reset, so the binding already counts as released if a later line
        // throws. A retry then fails at the guard instead of repeating half of the work.
        this.target = null;

        // Nulls every widget field the constructor set on the activity, in the same order. After
        // this the activity holds no views, and any activity code that uses these fields
        // afterwards gets a NullPointerException.
        target.globalDispatcherUrlEdit = null;
        target.globalDispatcherEnvEdit = null;
        target.useTestUrlCheck = null;
        target.localTestUrlLayout = null;
        target.cloudacsvrUrlEdit = null;
        target.shortvideosvrUrlEdit = null;
        target.imdispatcherUrlEdit = null;
        target.mcdispatcherUrlEdit = null;
        target.h5svrUrlEdit = null;
        target.imgsvrUrlEdit = null;
        target.applogsvrUrlEdit = null;
        target.applogAppIdEdit = null;
        target.countryEdit = null;
        target.locationEdit = null;
        target.clusterEdit = null;
        target.mediaulsvrUrlEdit = null;
        target.mediadlsvrUrlEdit = null;
        target.imageulsvrUrlEdit = null;
        target.imagedlsvrUrlEdit = null;
        target.rtcroomsvrUrlEdit = null;
        target.rtcPkRoomsvrUrlEdit = null;
        target.enterRoomEdit = null;
        target.browserEdit = null;
        target.videoLiveCheck = null;
        target.mediaCodecCheck = null;
        target.videoHudCheck = null;
        target.loggerCheck = null;
        target.changeCountryCheck = null;
        target.pushUrlEdit = null;
        target.videoUrlEdit = null;
        target.pushUrlCheck = null;
        target.videoUrlCheck = null;
        target.showUseridCheck = null;
        target.showMomentInfoCheck = null;
        target.systemConfigTxt = null;
        target.giftResTxt = null;
        target.medalResTxt = null;
        target.lightUpResTxt = null;
        target.browserUrlSpinner = null;
        target.webContentsDebugCheck = null;
        target.enterMomentIdEdit = null;
        target.enterCommentIdEdit = null;
        target.streamConfigSwitch = null;
        target.streamInfoLayout = null;
        target.streamSizeSpinner = null;
        target.bitrateMaxEditText = null;
        target.bitrateInitEditText = null;
        target.bitrateMinEditText = null;
        target.fpsEditText = null;
        target.filterCheckBox = null;
        target.forceTransportCheck = null;
        target.radioGroup = null;
        target.forcePlayerTransportCheck = null;
        target.aopWorkCheck = null;
        target.rgPlayerTransport = null;
        target.etSkin = null;
        // The three buttons that also have click bindings are cleared here only as fields. Their
        // listeners are removed below through the binder's copies.
        target.button = null;
        target.cbRtl = null;
        target.forceHlsCheck = null;
        target.hlsDebugHostEdit = null;
        target.cbLanguage = null;
        target.etLanguage = null;
        target.btnToggleLanguage = null;
        // exportBtn, disableQuicCheck and offScreenSwitch have no listener in this binder, so
        // resetting the field is all unbind does for them.
        target.exportBtn = null;
        target.disableQuicCheck = null;
        target.btnTest = null;
        target.offScreenSwitch = null;

        // Each pair first removes the debouncing listener, which drops that listener's captured
        // reference to the activity, and then forgets the view. Skipping the first step would
        // leave clicks forwarding to an activity whose widget fields are already null.
        viewLoadSkin.setOnClickListener(null);
        viewLoadSkin = null;
        viewToggleLanguage.setOnClickListener(null);
        viewToggleLanguage = null;
        viewTestDebug.setOnClickListener(null);
        viewTestDebug = null;
        // Listener-only buttons are reachable only through these binder fields, so this is the
        // only place their listeners are cleared.
        viewIdEnv.setOnClickListener(null);
        viewIdEnv = null;
        viewFrEnv.setOnClickListener(null);
        viewFrEnv = null;
        viewHkEnv.setOnClickListener(null);
        viewHkEnv = null;
        viewOutTest.setOnClickListener(null);
        viewOutTest = null;
        viewGlobalDispatcherUrl.setOnClickListener(null);
        viewGlobalDispatcherUrl = null;
        viewGlobalDispatcherEnv.setOnClickListener(null);
        viewGlobalDispatcherEnv = null;
        viewCloudacsvrUrl.setOnClickListener(null);
        viewCloudacsvrUrl = null;
        viewShortvideosvrUrl.setOnClickListener(null);
        viewShortvideosvrUrl = null;
        viewImdispatcherUrl.setOnClickListener(null);
        viewImdispatcherUrl = null;
        viewMcdispatcherUrl.setOnClickListener(null);
        viewMcdispatcherUrl = null;
        viewH5svrUrl.setOnClickListener(null);
        viewH5svrUrl = null;
        viewImgsvrUrl.setOnClickListener(null);
        viewImgsvrUrl = null;
        viewApplogsvrUrl.setOnClickListener(null);
        viewApplogsvrUrl = null;
        viewApplogAppId.setOnClickListener(null);
        viewApplogAppId = null;
        viewMediaulsvrUrl.setOnClickListener(null);
        viewMediaulsvrUrl = null;
        viewMediadlsvrUrl.setOnClickListener(null);
        viewMediadlsvrUrl = null;
        viewImageulsvrUrl.setOnClickListener(null);
        viewImageulsvrUrl = null;
        viewImagedlsvrUrl.setOnClickListener(null);
        viewImagedlsvrUrl = null;
        viewEnterRoom.setOnClickListener(null);
        viewEnterRoom = null;
        viewOpenBrowser.setOnClickListener(null);
        viewOpenBrowser = null;
        viewShowSystemConfig.setOnClickListener(null);
        viewShowSystemConfig = null;
        viewGiftRes.setOnClickListener(null);
        viewGiftRes = null;
        viewDeleteSdConfig.setOnClickListener(null);
        viewDeleteSdConfig = null;
        viewCloseApp.setOnClickListener(null);
        viewCloseApp = null;
        viewCountry.setOnClickListener(null);
        viewCountry = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewCluster.setOnClickListener(null);
        viewCluster = null;
        viewMedalRes.setOnClickListener(null);
        viewMedalRes = null;
        viewLightUpRes.setOnClickListener(null);
        viewLightUpRes = null;
        viewPasterRes.setOnClickListener(null);
        viewPasterRes = null;
        // The dispatcher buttons are released the same way. The order here mirrors the constructor
        // and has no effect on the result.
        viewGbDispFormal.setOnClickListener(null);
        viewGbDispFormal = null;
        viewTestGbDispSingapore.setOnClickListener(null);
        viewTestGbDispSingapore = null;
        viewTestGbDispFrankfurt.setOnClickListener(null);
        viewTestGbDispFrankfurt = null;
        viewTestGbDispHongkong.setOnClickListener(null);
        viewTestGbDispHongkong = null;
        viewTestGbDispTest1.setOnClickListener(null);
        viewTestGbDispTest1 = null;
        viewTestGbDispTest2.setOnClickListener(null);
        viewTestGbDispTest2 = null;
        viewTestGbDispTest3.setOnClickListener(null);
        viewTestGbDispTest3 = null;
        viewEnterMoment.setOnClickListener(null);
        viewEnterMoment = null;
        viewRtcRoomsvrUrl.setOnClickListener(null);
        viewRtcRoomsvrUrl = null;
        // After the last pair, the binder holds no views and no activity, and any further unbind
        // throws at the guard.
        viewRtcPkRoomsvrUrl.setOnClickListener(null);
        viewRtcPkRoomsvrUrl = null;
    }
}
