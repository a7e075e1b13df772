/*
 * Shows the about screen. It builds a version line from the app version, the install channel and a
 * build date read from a bundled properties asset. It also shows a line whose two linked segments
 * open the usage-rule and privacy-rule URLs. Update-check results arrive as sticky events: a newer
 * remote version opens a confirm dialog leading to the store page, an equal or older one shows a
 * toast, and a failure shows a fail toast. A DebugSwitchDelegate bound to the content view adds
 * the hidden debug-settings toggle.
 */
package com.ixvivel.android.modules.setting.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.VersionCheckEntity;

import app.util.common.AppUtils;

import theme.support.content.res.ColorResolver;

import java.io.InputStream;
import java.util.Properties;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.version_text)
    TextView versionText;
    @BindView(R.id.privacy_text)
    TextView privacyText;
    /**
     * Kept only so onDestroy can dismiss a dialog that is still showing instead of leaking its
     * window.
     */
    private ConfirmDialog updateDialog;
    private DebugSwitchDelegate debugSwitchDelegate;

    @Override
    protected void onStickyEvent(EventWrapper event) {
        if (event == null) return;
        // Event 45099 carries a VersionCheckEntity. A null entity or an empty last_version is
        // ignored with neither dialog nor toast.
        if (event.getEventCode() == 45099) {
            VersionCheckEntity entity = (VersionCheckEntity) event.getData();
            if (entity != null && !TextUtils.isEmpty(entity.last_version)) {
                DeviceInfo deviceInfo = new DeviceInfo(getCurrentActivity());
                // A negative result means the installed version sorts before last_version. Equal
                // or higher versions fall through to the up-to-date toast.
                boolean needUpdate = CommonUtils.compareVersions(deviceInfo.getAppVersion(), entity.last_version) < 0;
                if (needUpdate) {
                    // Message fallback order is last_desc, then version_desc, then a generated
                    // line. For example, last_version "3.1.0" with both descriptions empty gives
                    // "New version 3.1.0 is available."
                    String desc = entity.last_desc;
                    if (TextUtils.isEmpty(desc)) {
                        desc = entity.version_desc;
                    }
                    if (TextUtils.isEmpty(desc)) {
                        desc = String.format("New version %s is available.", entity.last_version);
                    }
                    ConfirmDialog confirmDialog = ConfirmDialog.create(getCurrentActivity());
                    confirmDialog.setMessage(desc);
                    confirmDialog.setConfirmButton(getStringById(R.string.setting_update_from_google_play), () -> {
                        // jump market
                        String url = "https://play.google.com/store/apps/details?id=com.pribevel.android";
                        ScreenUtils.openUrl(getCurrentActivity(), url);
                    });
                    // With a null listener, cancelling just closes the dialog.
                    confirmDialog.setCancelButton(getStringById(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                    confirmDialog.showDialog();
                    // Replaces any earlier reference, so onDestroy dismisses only the most recent
                    // dialog.
                    updateDialog = confirmDialog;
                } else {
                    ToastUtils.show(this, R.string.setting_latest_version_toast, Toast.LENGTH_SHORT);
                }
            }
        } else if (event.getEventCode() == 45100) {
            FailEntity entity = (FailEntity) event.getData();
            showFailToast(entity, getString(R.string.setting_fail_to_check_update));
        }
    }

    /**
     * Both stay null if the properties asset cannot be opened, because the channel lookup sits
     * inside the same try block.
     */
    private String channel, buildDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.nn_transparent));
        InputStream is = null;
        try {
            is = getAssets().open("nono.properties");
            Properties properties = new Properties();
            properties.load(is);

            channel = ChannelManager.getChannelName(this);
            // A missing BUILD_DATE key yields "", which later drops that part from the version
            // line.
            buildDate = properties.getProperty("BUILD_DATE", "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing is best effort. A failure there is swallowed so it cannot hide the load
            // result.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignored) {
                }
            }
        }

        // Example: version name "2.4.0", channel "store" and no build date give the builder's
        // prefix, then "2.4.0", a line break and "Build(android_store)". Each empty part is left
        // out together with its underscore.
        StringBuilder version = AppUtils.newBuilderCopy("Pribevel ", "v");
        version.append(ScreenUtils.getVersionName(context));
        version.append("\nBuild(android");
        if (!TextUtils.isEmpty(channel)) {
            version.append("_").append(channel);
        }
        if (!TextUtils.isEmpty(buildDate)) {
            version.append("_").append(buildDate);
        }
        version.append(")");
        versionText.setText(version.toString());

        SpannableBuilder sb = new SpannableBuilder();
        // The first and third segments carry blue link spans to the usage-rule and privacy-rule
        // URLs. The middle connector only gets a themed text color.
        sb.appendWithSpans("利用規約", new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(getResources().getColor(R.color.default_theme_blue_007)));
        sb.appendWithSpans("と", new ForegroundColorSpan(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_999999_50white)));
        sb.appendWithSpans("個人情報保護方針", new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(getResources().getColor(R.color.default_theme_blue_007)));
        // Without LinkMovementMethod the URL spans would render but would not react to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(sb);

        // The delegate looks up the logo and the debug button inside contentView, so the layout
        // must already be inflated.
        debugSwitchDelegate = new DebugSwitchDelegate(this);
        debugSwitchDelegate.bindView(contentView);
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.nn_about_activity;
    }

}
