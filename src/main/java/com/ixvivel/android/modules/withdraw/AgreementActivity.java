/*
 * Shows the withdrawal service terms page in an embedded browser and records, per user room, that
 * the user accepted them. A caller opens it with start, which carries a source code as the
 * KEY_FROM extra. onCreate loads the terms URL and hides the agree button when hasReadAgreement
 * already holds. Tapping agree writes the preference flag, then either closes the screen (source
 * 0) or asks the user to bind a mobile number.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.webview.BrowserFragment;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;

public class AgreementActivity extends BaseActivity {

    @BindView(R.id.agree_btn)
    TextView agreeBtn;

    private ConfirmDialog dialog;

    private int fromSource = 0;

    /**
     * Treats a bound mobile as proof the terms were read, so the stored flag is read only for
     * unbound accounts; with no mobile and a null context it returns false.
     */
    public static boolean hasReadAgreement(Context context) {
        boolean boundMobile = WithdrawAccountHolder.Holder.INSTANCE.hasBoundMobile();
        if (!boundMobile && context != null) {
            return (boolean) PrefsProvider.getUserRoomPrefs().get(context, "KEY_WITHDRAW_HAS_READ_AGREEMENT", false);
        }

        return boundMobile;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_agreement_activity;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which makes the agree button simply close the
        // screen.
        fromSource = intent.getIntExtra("KEY_FROM", 0);

        try {
            String addr = DispatcherUrls.getH5SvrUrl();
            // The placeholder is replaced by the H5 server address; if that address is empty the
            // URL is blanked rather than left holding the raw placeholder.
            String url = "${server_url}/views/withdraw_service_terms.html";

            if (CommonUtils.isNotEmpty(addr)) {
                url = url.replace("${server_url}", addr);
            } else {
                url = "";
            }
            BrowserFragment fragment = BrowserFragment.createWithUrl(url);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.browser_fragment_anchor, fragment);
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sits outside the try block, so the button state is still set if building or committing
        // the browser fragment threw.
        agreeBtn.setVisibility(hasReadAgreement(getCurrentActivity()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick(R.id.agree_btn)
    public void onViewClicked() {
        PrefsProvider.getUserRoomPrefs().put(getCurrentActivity(), "KEY_WITHDRAW_HAS_READ_AGREEMENT", true);
        // Any non-zero source, such as the 1 passed from the withdraw flow, leads on to the
        // bind-mobile prompt.
        if (0 == fromSource) {
            finish();
        } else {
            ConfirmDialog confirmDialog = ConfirmDialog.create(getCurrentActivity());
            dialog = confirmDialog;
            confirmDialog.setMessage(getString(R.string.withdraw_bind_mobile_dialog_msg));
            confirmDialog.setConfirmButton(getString(R.string.cmm_ok), () -> {
                startActivity(new Intent(getCurrentActivity(), BindMobileActivity.class));
                finish();
            });
            confirmDialog.setCancelButton(getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            confirmDialog.showDialog();
            // Cancelling the prompt also closes this screen, so the user returns to the caller
            // either way; the flag written above stays set.
            dialog.setOnCancelListener(dialog -> finish());
        }
    }

    public static void start(Context context, int fromSource) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("KEY_FROM", fromSource);
        context.startActivity(intent);
    }
}
