/*
 * Collects a feedback message: the user taps one of four category rows, types a suggestion and an
 * optional mail address, then taps the title bar's right action to submit through SettingProtocol.
 * selectCategory keeps selectedCategory and the row highlighting in step. The submit handler
 * checks the category first and the suggestion second, shows a progress dialog, turns the chosen
 * index into its localized label and sends it. The result comes back later through
 * onLifecycleEvent, which either closes the screen or shows a failure toast. onCreate uses the
 * bound views straight after super.onCreate, so binding must already have happened there.
 */
package com.ixvivel.android.modules.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.SettingProtocol;

import app.session.UserSession;
import app.util.CommonUtils;

@Deprecated
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the chosen row, 0 to 3, matching the order of categoryLayouts; -1 means nothing is
     * chosen yet, and the submit handler refuses to send while it stays -1.
     */
    private int selectedCategory = -1;
    /**
     * Parallel to categoryTexts: the same position holds the row and its label. Both stay null
     * until the end of onCreate, which is why selectCategory checks for null.
     */
    private View[] categoryLayouts;
    private TextView[] categoryTexts;
    private SettingProtocol protocol;

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.category1_layout)
    RelativeLayout category1Layout;

    @BindView(R.id.category2_layout)
    RelativeLayout category2Layout;

    @BindView(R.id.category3_layout)
    RelativeLayout category3Layout;

    @BindView(R.id.category4_layout)
    RelativeLayout category4Layout;

    @BindView(R.id.category1_text)
    TextView category1Text;

    @BindView(R.id.category2_text)
    TextView category2Text;

    @BindView(R.id.category3_text)
    TextView category3Text;

    @BindView(R.id.category4_text)
    TextView category4Text;

    @BindView(R.id.suggestion_edit)
    EditText suggestionEdit;

    @BindView(R.id.mail_edit)
    EditText mailEdit;


    /**
     * The layout must contain every id that FeedbackActivity_ViewBinding looks up, or binding
     * throws.
     */
    @Override
    public int getLayoutId() {
        return R.layout.nn_feedback_activity;
    }

    /**
     * Stores the index, then repaints every row: the matching row gets the selected background and
     * the checked icon as its left drawable, and all other rows get the normal ones. An index
     * outside 0 to 3, for example 5, still gets stored but leaves every row unchecked.
     */
    private void selectCategory(int category) {
        if (categoryLayouts == null || categoryTexts == null) {
            return;
        }
        selectedCategory = category;
        for (int i = 0; i < categoryLayouts.length; i++) {
            if (i == category) {
                categoryLayouts[i].setBackgroundResource(R.drawable.nn_feedback_selected_shape);
                Drawable d = getResources().getDrawable(R.drawable.nn_icon_feedback_checkbox_checked);
                categoryTexts[i].setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            } else {
                categoryLayouts[i].setBackgroundResource(R.drawable.nn_feedback_normal_shape);
                Drawable d = getResources().getDrawable(R.drawable.nn_icon_feedback_checkbox_normal);
                categoryTexts[i].setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            }
        }
    }

    /**
     * Maps each row id to its position in categoryLayouts (row 1 is 0, up to row 4 is 3); clicks
     * on any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category1_layout:
                selectCategory(0);
                break;
            case R.id.category2_layout:
                selectCategory(1);
                break;
            case R.id.category3_layout:
                selectCategory(2);
                break;
            case R.id.category4_layout:
                selectCategory(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fourth row shows the same string that case 3 sends as the category, so the label and
        // the submitted value match.
        category4Text.setText(R.string.cmm_other);

        mTitleBar.setRightActionTextClickListener(v -> {
            String suggestion = suggestionEdit.getText().toString();
            // The category is checked before the suggestion, so if both are missing only the
            // category toast appears.
            if (selectedCategory == -1) {
                showLongToast(getResources().getString(R.string.feedback_please_select_catagory));
            } else if (CommonUtils.isEmpty(suggestion)) {
                showLongToast(getResources().getString(R.string.feedback_suggestion_empty));
                suggestionEdit.requestFocus();
            } else {
                // The mail address is not validated and may be empty.
                String mail = mailEdit.getText().toString();
                String category = "";
                // The dialog stays up until onLifecycleEvent receives either the success code or
                // the failure code.
                showProgress("");
                // The localized label is sent rather than the index. An index with no case leaves
                // category as the empty string.
                switch (selectedCategory) {
                    case 0:
                        category = getResources().getString(R.string.feedback_about_live_streaming);
                        break;
                    case 1:
                        category = getResources().getString(R.string.feedback_about_product_usage);
                        break;
                    case 2:
                        category = getResources().getString(R.string.feedback_about_topup);
                        break;
                    case 3:
                        category = getResources().getString(R.string.cmm_other);
                        break;
                }
                protocol.submitFeedback(UserSession.getUserId(), mail, suggestion, category);
            }
        });
        category1Layout.setOnClickListener(this);
        category2Layout.setOnClickListener(this);
        category3Layout.setOnClickListener(this);
        category4Layout.setOnClickListener(this);
        // The array order must match the indices used in onClick, or the wrong row would be
        // highlighted.
        categoryLayouts = new View[]{category1Layout, category2Layout, category3Layout, category4Layout};
        categoryTexts = new TextView[]{category1Text, category2Text, category3Text, category4Text};
        protocol = new SettingProtocol();
    }


    /**
     * On success the dialog is dismissed, a toast is shown and the activity finishes. On failure
     * the dialog is dismissed but the screen stays open, so the user can resubmit. All other codes
     * are ignored.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        int code = wrapper.getEventCode();
        switch (code) {
            case 45103: // feedback submitted
                dismissProgressDialog();
                showLongToast(getString(R.string.feedback_success));
                finish();
                break;
            case 45104: // feedback submission failed
                dismissProgressDialog();
                // The cast assumes the failure event carries a FailEntity as its data.
                showFailToast((FailEntity) wrapper.getData(), getString(R.string.feedback_failed));
                break;
            default:
                break;
        }
    }
}
