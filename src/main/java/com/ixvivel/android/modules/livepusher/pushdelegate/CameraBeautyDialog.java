/*
 * Shows a bottom dialog in which one of four beauty options can be picked. The pick is kept as an
 * int, and the marks are redrawn after each change. Tapping an option's layout stores its number
 * in beautyType and calls updateSelection. updateSelection shows the check image and sets the
 * selected text state for the matching option only. onCreate wires the four layouts to the
 * dialog's click handler, paints the starting selection and replaces the title with a styled span,
 * while the view fields are filled from the layout by the companion binding class.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;

import app.common.util.StringUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

public class CameraBeautyDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Starts at 0, which matches none of the option numbers 1 to 4, so a freshly created dialog
     * shows no option as picked.
     */
    private int beautyType;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.natural_img)
    ImageView naturalImg;
    @BindView(R.id.natural_select_img)
    ImageView naturalSelectImg;
    @BindView(R.id.natural_text)
    TextView naturalText;
    @BindView(R.id.natural_layout)
    RelativeLayout naturalLayout;

    @BindView(R.id.soft_img)
    ImageView softImg;
    @BindView(R.id.soft_select_img)
    ImageView softSelectImg;
    @BindView(R.id.soft_text)
    TextView softText;
    @BindView(R.id.soft_layout)
    RelativeLayout softLayout;

    @BindView(R.id.fresh_img)
    ImageView freshImg;
    @BindView(R.id.fresh_select_img)
    ImageView freshSelectImg;
    @BindView(R.id.fresh_text)
    TextView freshText;
    @BindView(R.id.fresh_layout)
    RelativeLayout freshLayout;

    @BindView(R.id.bright_img)
    ImageView brightImg;
    @BindView(R.id.bright_select_img)
    ImageView brightSelectImg;
    @BindView(R.id.bright_text)
    TextView brightText;
    @BindView(R.id.bright_layout)
    RelativeLayout brightLayout;


    protected CameraBeautyDialog() {
        super(null);
    }

    private boolean isBeautyType(int beautyType) {
        return this.beautyType == beautyType;
    }

    // 1 = natural, 2 = soft, 3 = fresh, 4 = bright
    private void updateSelection() {
        // If any view call throws, the stack trace is printed and the options after it in this
        // block keep their old state. Example: with beautyType 3, only the fresh check image is
        // VISIBLE and only freshText is selected; the other three are GONE and unselected.
        try {
            naturalSelectImg.setVisibility(isBeautyType(1) ? View.VISIBLE : View.GONE);
            naturalText.setSelected(isBeautyType(1));
            softSelectImg.setVisibility(isBeautyType(2) ? View.VISIBLE : View.GONE);
            softText.setSelected(isBeautyType(2));
            freshSelectImg.setVisibility(isBeautyType(3) ? View.VISIBLE : View.GONE);
            freshText.setSelected(isBeautyType(3));
            brightSelectImg.setVisibility(isBeautyType(4) ? View.VISIBLE : View.GONE);
            brightText.setSelected(isBeautyType(4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_livepusher_dialog_beauty_select;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four option layouts fall to default and leave the current pick
        // untouched.
        switch (view.getId()) {
            case R.id.natural_layout:
                beautyType = 1;
                updateSelection();
                break;

            case R.id.soft_layout:
                beautyType = 2;
                updateSelection();
                break;

            case R.id.fresh_layout:
                beautyType = 3;
                updateSelection();
                break;

            case R.id.bright_layout:
                beautyType = 4;
                updateSelection();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (naturalLayout != null) {
            naturalLayout.setOnClickListener(this);
        }
        if (softLayout != null) {
            softLayout.setOnClickListener(this);
        }
        if (freshLayout != null) {
            freshLayout.setOnClickListener(this);
        }
        if (brightLayout != null) {
            brightLayout.setOnClickListener(this);
        }
        // Runs once at creation so the marks match beautyType before any tap.
        updateSelection();
        if (titleText != null) {
            String fullTitle = getContext().getResources().getString(R.string.push_choose_beauty_effect);
            // An empty title string skips the span, leaving titleText with the text the layout
            // gave it.
            if (StringUtils.isNotEmpty((CharSequence) fullTitle)) {
                SpannableBuilder spannableBuilder = new SpannableBuilder(fullTitle, new CustomCharacterStyle());
                titleText.setText(spannableBuilder);
            }
        }
    }

}
