/*
 * A dialog that shows one AnchorFeature's secondary description as HTML text, for the item passed
 * to setItem before showing. Its background and tips colours follow night mode. All view setup
 * runs in onStart, so it repeats each time the dialog starts. The OK button's clicks go to a
 * FinishedClickListener.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.subscribe.DrawableUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import app.util.text.span.SpannableBuilder;

public class FinishedDialogFragment extends BaseDialogFragment {

    @BindView(R.id.anchor_authority_finished_msg)
    TextView mMsg;
    @BindView(R.id.anchor_authority_feature_ok_btn)
    Button mOkkBtn;
    @BindView(R.id.anchor_authority_finished_tips)
    TextView mFinishedTips;

    private View rootView;
    /**
     * Fetched from the host activity's provider, so it is the same view model the activity uses.
     */
    AnchorAuthorityViewModel viewModel;

    /**
     * Set by setItem. When it is null, the message text is left as laid out.
     */
    private AnchorFeature item;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_anchor_authority_finished_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Full width and content height. The transparent decor lets the rounded background set on
        // rootView show its corners.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (window.getDecorView() != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }

        viewModel = new ViewModelProvider(getBaseActivity()).get(AnchorAuthorityViewModel.class);
        if (item != null) {
            // Html.fromHtml turns markup in the description into styled text.
            Spanned spanned = Html.fromHtml(item.getFeatureSecondaryDesc());
            mMsg.setText(spanned);
        }
        mOkkBtn.setOnClickListener(new FinishedClickListener(this));
        rootView.setBackground(DrawableUtils.createRoundedGradient(getBaseActivity().getResources().getColor
                (NightModeManager.getInstance().isNightMode() ? R.color.night_theme_color_ffffff_2e3033: R.color.theme_color_ffffff_2e3033), 8));
        if (mFinishedTips != null) {
            // Three spans: the right_common string, the condition tips, then right_common again.
            // The two outer spans use the accent colour, and the middle span uses the body text
            // colour for the current mode.
            SpannableBuilder tips = new SpannableBuilder();
            Resources resources = getBaseActivity().getResources();
            tips.append(resources.getString(R.string.anchor_authority_right_common), new ForegroundColorSpan(resources.getColor(NightModeManager.getInstance().isNightMode()? R.color.night_theme_color_c6c6c6_38cce3 :R.color.theme_color_c6c6c6_38cce3)));
            tips.append(resources.getString(R.string.anchor_authority_condition_tips), new ForegroundColorSpan(resources.getColor(NightModeManager.getInstance().isNightMode()? R.color.alpha_90_white : R.color.color_333333)));
            tips.append(resources.getString(R.string.anchor_authority_right_common), new ForegroundColorSpan(resources.getColor(NightModeManager.getInstance().isNightMode()? R.color.night_theme_color_c6c6c6_38cce3 : R.color.theme_color_c6c6c6_38cce3)));
            mFinishedTips.setText(tips);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setItem(AnchorFeature item) {
        this.item = item;
    }
}
