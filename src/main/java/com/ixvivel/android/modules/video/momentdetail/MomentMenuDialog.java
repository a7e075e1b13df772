/*
 * Bottom menu for a moment with share, delete, report and cancel rows. showMenu sets the fragment
 * tag from whether the moment is the user's own, and onCreateView reads that tag to show delete
 * only for TAG_MY_MOMENT. Share notifies the MenuListener right away. Delete and report each open
 * a ConfirmDialog and call the listener only after confirmation, then dismiss the menu. Report
 * runs its confirm step inside the callback passed to LoginActivity.startLoginWithCallback.
 * onStart stretches the window across the screen at the bottom with a light dim.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.modules.login.LoginActivity;
import app.analytics.AppLogger;
import app.util.common.AppUtils;

public class MomentMenuDialog extends DialogFragment {

    @BindView(R.id.tv_my_moment_menu_share)
    TextView tvShare;
    @BindView(R.id.tv_my_moment_menu_delete)
    TextView tvDelete;
    @BindView(R.id.tv_my_moment_menu_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_my_moment_menu_report)
    TextView tvReport;

    /**
     * May stay null; each callback checks it, so without a listener the buttons only close the
     * menu.
     */
    private MenuListener listener;
    /**
     * Holds the ConfirmDialog most recently opened by delete or report, so the confirm callbacks
     * can dismiss it.
     */
    ConfirmDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nn_my_moment_menu_dialog, null);
        // Fills the @BindView fields through MomentMenuDialog_ViewBinding. Every listener set
        // below depends on this running first.
        ButterKnife.bind(this, root);
        getContext();
        // Removes the title bar; window features must be requested before the dialog's content is
        // set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        String tag = getTag();

        // The tag comes from showMenu. Any other tag, including null from a plain show call, hides
        // the delete row.
        if ("TAG_MY_MOMENT".equals(tag)) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        tvShare.setOnClickListener(view -> {
            AppLogger.logEvent(getContext(), "videopage", "more", "share", null);
            if (listener != null) {
                listener.onShare();
            }
            // Unlike dismiss, dismissAllowingStateLoss does not throw when the fragment state has
            // already been saved.
            dismissAllowingStateLoss();
        });

        tvCancel.setOnClickListener((view) -> {
            dismissAllowingStateLoss();
        });

        tvDelete.setOnClickListener((view) -> {
            // The local dialog shadows the field. The confirm callback reads this.dialog, which is
            // assigned right after showDialog, so by the time the user confirms it refers to this
            // dialog.
            ConfirmDialog dialog = ConfirmDialog.create(getActivity());
            dialog.setMessage(getContext().getString(R.string.moment_confirm_delete));
            dialog.setCancelButton(getResources().getString(R.string.cmm_cancel),
                    (DialogInterface.OnCancelListener) null);
            dialog.setConfirmButton(getResources().getString(R.string.cmm_delete),
                    (ConfirmDialog.OnButtonClickListener) null);
            dialog.setOnConfirmListener(() -> {
                this.dialog.dismiss();
                if (null != listener) {
                    listener.onDelete();
                }
                dismissAllowingStateLoss();
            });
            dialog.showDialog();
            this.dialog = dialog;

        });

        tvReport.setOnClickListener((view) -> {
            // The analytics event is logged inside the callback, not on the tap itself, and the
            // confirm dialog is built there too.
            LoginActivity.startLoginWithCallback(getActivity(), "", () -> {
                AppLogger.logEvent(getContext(), "videopage", "more", "report", null);
                ConfirmDialog dialog = ConfirmDialog.create(getActivity());
                dialog.setMessage(getContext().getString(R.string.moment_confirm_report));
                dialog.setCancelButton(getResources().getString(R.string.cmm_cancel),
                        (DialogInterface.OnCancelListener) null);
                dialog.setConfirmButton(getResources().getString(R.string.cmm_report),
                        (ConfirmDialog.OnButtonClickListener) null);
                dialog.setOnConfirmListener(() -> {
                    this.dialog.dismiss();
                    if (null != listener) {
                        listener.onReport();
                    }
                    dismissAllowingStateLoss();
                });
                dialog.showDialog();
                this.dialog = dialog;
            });
        });
        return root;
    }

    @Override
    public void onDestroy() {
        dismissAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {
                // The width becomes the display's full pixel width and the window is pinned to the
                // bottom. dimAmount 0.3 darkens the content behind by 30 percent.
                WindowManager.LayoutParams layoutParams = AppUtils.setBackgroundAndGetAttributes(0, window);
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                layoutParams.width = metrics.widthPixels;
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.dimAmount = 0.3f;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void showMenu(FragmentManager manager, boolean isUser) {
        try {
            // isUser true gives TAG_MY_MOMENT, which makes onCreateView show delete. Anything show
            // throws, such as an IllegalStateException after state has been saved, is caught and
            // printed, so the menu simply does not appear.
            super.show(manager, isUser ? "TAG_MY_MOMENT" : "TAG_OTHERS_MOMENT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * onShare fires on the tap; onDelete and onReport fire only after the user confirms in the
     * ConfirmDialog.
     */
    public interface MenuListener {
        void onShare();

        void onDelete();

        void onReport();
    }
}
