/*
 * Shows why a feature is locked: its name, an HTML description, a tips line and a list of
 * requirements with progress. The host sets the feature through setAuthorityInfo before the view
 * is created, and may set another one and show the fragment again, upon which onHiddenChanged
 * redraws. Pressing OK or back posts result code 0 to the activity-scoped view model, which
 * AuthorityStateObserver uses to hide this fragment.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.result.AsyncResult;
import app.util.text.span.SpannableBuilder;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

public class UnAvailableFeatureFragment extends BaseModuleFragment implements View.OnClickListener {
    @BindView(R.id.anchor_unavailable_authority_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.anchor_authority_feature_ok_btn)
    Button mOkButton;
    @BindView(R.id.rv_anchor_unavailable_authority_back)
    ImageView mBackImageView;
    @BindView(R.id.rv_anchor_unavailable_authority_title)
    TextView mTitle;
    @BindView(R.id.anchor_unavailable_authority_tips)
    TextView mTips;
    @BindView(R.id.anchor_unavailable_authority_des)
    TextView mDes;
    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance the activity
     * observes.
     */
    private AnchorAuthorityViewModel viewModel;
    private AnchorFeature authorityInfo;
    private BaseQuickAdapter<AuthorityCondition, BaseViewHolder> adapter;

    private void updateViews() {
        if (authorityInfo != null) {
            mTitle.setText(authorityInfo.getFeatureSecondaryName());
            // The description arrives as HTML markup and is parsed into styled text.
            Spanned spanned = Html.fromHtml(authorityInfo.getFeatureSecondaryDesc());
            mDes.setText(spanned);
            // The tips line is the common string, then the tips text, then the common string
            // again, each span colored for the current night mode.
            final SpannableBuilder stringBuilder = new SpannableBuilder();
            final Resources resources = getBaseActivity().getResources();
            stringBuilder.append(resources.getString(R.string.anchor_authority_right_common), new ForegroundColorSpan(resources.getColor(NightModeManager.getInstance().isNightMode() ? R.color.night_theme_color_c6c6c6_38cce3 : R.color.theme_color_c6c6c6_38cce3)));
            stringBuilder.append(resources.getString(R.string.anchor_authority_condition_tips), new ForegroundColorSpan(resources.getColor(NightModeManager.getInstance().isNightMode() ? R.color.alpha_90_white : R.color.color_333333)));
            stringBuilder.append(resources.getString(R.string.anchor_authority_right_common), new ForegroundColorSpan(resources.getColor(NightModeManager.getInstance().isNightMode() ? R.color.night_theme_color_c6c6c6_38cce3 : R.color.theme_color_c6c6c6_38cce3)));
            mTips.setText(stringBuilder);
        }
    }

    /**
     * Only stores the feature; views change on the next onViewCreated or when the fragment is
     * shown again.
     */
    public void setAuthorityInfo(AnchorFeature featureInfo) {
        this.authorityInfo = featureInfo;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_anchor_unavaliable_authority_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewModel = new ViewModelProvider(getBaseActivity()).get(AnchorAuthorityViewModel.class);
        mBackImageView.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity(), RecyclerView.VERTICAL, false));
        this.adapter = new ConditionAdapter(this, R.layout.nn_anchor_unavaliable_authority_content_item);
        mRecyclerView.setAdapter(this.adapter);
        // authorityInfo must already be set here, because its requirement list is read without a
        // null check.
        adapter.setNewData(this.authorityInfo.getFeatureCompletionList());
        updateViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws when shown again so a feature set while hidden replaces the previous one;
        // adapter is null only if the view was never created.
        if (!hidden) {
            updateViews();
            if (adapter != null) {
                adapter.setNewData(authorityInfo.getFeatureCompletionList());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK and back both close the page the same way.
            case R.id.anchor_authority_feature_ok_btn:
            case R.id.rv_anchor_unavailable_authority_back:
                // viewModel stays null until onViewCreated runs.
                if (viewModel != null) {
                    viewModel.getResultLiveData().setValue(new AsyncResult(0));
                }
                break;
        }
    }
}
