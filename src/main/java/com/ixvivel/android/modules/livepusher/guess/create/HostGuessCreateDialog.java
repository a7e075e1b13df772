/*
 * Bottom dialog where a host builds a quiz of up to three items, each a title with two answers,
 * picks 5, 10, 30 or 60 minutes and ticks a terms box. The adapter's list of GuessOption objects
 * is the shared state: the add and delete listeners and the adapter's change callback act on it,
 * then updateSubmitEnabled decides whether submit is enabled. A submit tap must pass a one-second
 * guard and the checks in submit(). Only then are the items turned into JSON and handed to the
 * delegate with the duration. markInvalidOptions flags fields containing a given text.
 */
package com.ixvivel.android.modules.livepusher.guess.create;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.modules.livepusher.guess.HostGuessDelegate;
import com.ixvivel.android.modules.livepusher.guess.desc.GuessDescActivity;

import app.prefs.PrefsProvider;
import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;
import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostGuessCreateDialog extends DialogFragment {
    /**
     * Filled by HostGuessCreateDialog_ViewBinding when ButterKnife.bind runs in onCreateView, and
     * set back to null by its unbind.
     */
    @BindView(R.id.rcv_guess_item)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private View footerView;
    /**
     * Package-visible so the add and delete listeners can edit its list; that list is what the
     * submit check, submit() and the JSON payload all read.
     */
    GuessOptionAdapter optionAdapter;
    private TextView tvMinute5;

    /**
     * Minutes sent with the quiz; resetDurationSelection sets it to 5 while the view is built and
     * the chip listeners set 10, 30 or 60.
     */
    private int durationMinutes = 0;
    /**
     * Cloud time of the last submit tap that got past the one-second guard, stored even when
     * validation then fails.
     */
    private long lastSubmitTime = 0L;

    private TextView tvMinute10;

    private TextView tvMinute30;

    private TextView tvMinute60;

    private ImageView privacyCheck;
    private TextView privacyText;

    /**
     * May stay null; history, rank and submit taps check it and do nothing without it.
     */
    private HostGuessDelegate guessDelegate;

    /**
     * Add card in the footer, visible while fewer than three items exist; the delete listener uses
     * it without a null check.
     */
    CardView addOptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nn_guess_create_dialog, null);
        ButterKnife.bind(this, view);
        Context context = getContext();
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        // The list starts with one blank item, so submit starts disabled whatever the saved terms
        // state is.
        ArrayList arrayList = new ArrayList();
        arrayList.add(createEmptyOption());
        tvSubmit.setEnabled(false);
        optionAdapter = new GuessOptionAdapter(R.layout.nn_guess_create_option_item, arrayList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(optionAdapter);
        // The footer holds the add card, the four duration chips and the terms row; every lookup
        // below depends on it.
        this.footerView = LayoutInflater.from(context).inflate(R.layout.nn_guess_option_footer, null);
        if (this.footerView != null) {
            addOptionView = (CardView) this.footerView.findViewById(R.id.cv_add_option);
            tvMinute5 = (TextView) this.footerView.findViewById(R.id.tv_minute_5);
            tvMinute10 = (TextView) this.footerView.findViewById(R.id.tv_minute_10);
            tvMinute30 = (TextView) this.footerView.findViewById(R.id.tv_minute_30);
            tvMinute60 = (TextView) this.footerView.findViewById(R.id.tv_minute_60);
            privacyCheck = (ImageView) this.footerView.findViewById(R.id.iv_check);
            privacyText = (TextView) this.footerView.findViewById(R.id.tv_privacy);
            addOptionView.setOnClickListener(new AddOptionClickListener(this));
            // Selects 5 minutes before any chip listener exists, so durationMinutes is not left at
            // 0 once the footer is built.
            resetDurationSelection();
            tvMinute5.setOnClickListener(v -> resetDurationSelection());

            // Each chip sets its own minutes and gives itself the selected drawable and accent
            // colour, while the other three get the unselected look; the 5-minute chip reuses
            // resetDurationSelection instead.
            tvMinute10.setOnClickListener(v -> {
                durationMinutes = 10;
                AppUtils.setGuessBackground(this, R.drawable.nn_guess_time_unselected, tvMinute5);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_selected, tvMinute10);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_unselected, tvMinute30);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_unselected, tvMinute60);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute5);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_38cce3_e638cce3, tvMinute10);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute30);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute60);
            });
            tvMinute30.setOnClickListener(v -> {
                durationMinutes = 30;
                AppUtils.setGuessBackground(this, R.drawable.nn_guess_time_unselected, tvMinute5);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_unselected, tvMinute10);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_selected, tvMinute30);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_unselected, tvMinute60);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute5);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute10);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_38cce3_e638cce3, tvMinute30);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute60);
            });
            tvMinute60.setOnClickListener(v -> {
                durationMinutes = 60;
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_unselected, tvMinute5);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_unselected, tvMinute10);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_unselected, tvMinute30);
                AppUtils.setGuessBackground(HostGuessCreateDialog.this, R.drawable.nn_guess_time_selected, tvMinute60);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute5);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute10);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_cccccc_30white, tvMinute30);
                AppUtils.setGuessTextColor(HostGuessCreateDialog.this, R.color.theme_color_38cce3_e638cce3, tvMinute60);
            });
            // Restores the terms tick from the live-room prefs, unticked when nothing was stored
            // yet.
            boolean booleanValue = (Boolean) PrefsProvider.getLiveRoomPrefs().get(getContext(), "GUESS_PRIVACY_KEY", Boolean.valueOf(false));
            privacyCheck.setSelected(booleanValue);
            // Toggles the tick, re-runs the submit check and stores the new value so the next
            // dialog opens with it.
            privacyCheck.setOnClickListener(v -> {
                boolean selected = !privacyCheck.isSelected();
                privacyCheck.setSelected(selected);
                updateSubmitEnabled();
                PrefsProvider.getLiveRoomPrefs().put(getContext(), "GUESS_PRIVACY_KEY", Boolean.valueOf(selected));
            });
            // The quiz name gets the accent colour and the agreement text a secondary colour;
            // tapping the row opens the same description screen as the title.
            SpannableBuilder spannableBuilder = new SpannableBuilder();
            spannableBuilder.append("「サンプルクイズ」", new ForegroundColorSpan(ColorResolver.getColor(getContext(), R.color.theme_color_38cce3_e638cce3)));
            spannableBuilder.append("の利用規約に同意します", new ForegroundColorSpan(ColorResolver.getColor(getContext(), R.color.theme_color_666666_70white)));
            privacyText.setText(spannableBuilder);
            privacyText.setOnClickListener(v -> startActivity(new Intent(HostGuessCreateDialog.this.getActivity(), GuessDescActivity.class)));
        }
        // Added after the rows, so the add card and duration controls sit below the last item.
        optionAdapter.addFooterView(this.footerView);
        optionAdapter.setOnItemChildClickListener(new DeleteOptionClickListener(this));
        // Gives the adapter a way to re-run the submit check when it reports a change.
        optionAdapter.setChangeListener(this::updateSubmitEnabled);
        return view;
    }

    /**
     * Marks the 5-minute chip as chosen: durationMinutes becomes 5, that chip gets the selected
     * drawable and accent colour, the other three the unselected look.
     */
    private void resetDurationSelection() {
        durationMinutes = 5;
        AppUtils.setGuessBackground(this, R.drawable.nn_guess_time_selected, tvMinute5);
        AppUtils.setGuessBackground(this, R.drawable.nn_guess_time_unselected, tvMinute10);
        AppUtils.setGuessBackground(this, R.drawable.nn_guess_time_unselected, tvMinute30);
        AppUtils.setGuessBackground(this, R.drawable.nn_guess_time_unselected, tvMinute60);
        AppUtils.setGuessTextColor(this, R.color.theme_color_38cce3_e638cce3, tvMinute5);
        AppUtils.setGuessTextColor(this, R.color.theme_color_cccccc_30white, tvMinute10);
        AppUtils.setGuessTextColor(this, R.color.theme_color_cccccc_30white, tvMinute30);
        AppUtils.setGuessTextColor(this, R.color.theme_color_cccccc_30white, tvMinute60);
    }

    /**
     * Every item needs a two-element options array, because the checks read options[0] and
     * options[1] directly.
     */
    final GuessOption createEmptyOption() {
        GuessOption guessOption = new GuessOption();
        guessOption.title = "";
        guessOption.options = new String[]{"", ""};
        return guessOption;
    }

    /**
     * Enables submit only when the terms box is ticked and every item has a title and two answers.
     * For example, with the box ticked, items ("A", "x", "y") and ("B", "x", "") leave it
     * disabled. The null check skips calls made before the views exist.
     */
    final void updateSubmitEnabled() {
        if (privacyCheck != null && optionAdapter != null && tvSubmit != null) {
            List<GuessOption> data = optionAdapter.getData();
            if (!privacyCheck.isSelected()) {
                tvSubmit.setEnabled(false);
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                GuessOption guessOption = data.get(i);
                if (TextUtils.isEmpty(guessOption.title) || TextUtils.isEmpty(guessOption.options[0]) || TextUtils.isEmpty(guessOption.options[1])) {
                    tvSubmit.setEnabled(false);
                    return;
                }
            }
            tvSubmit.setEnabled(true);
        }
    }


    @OnClick({2131297510, 2131299943, R.id.iv_back, 2131297511, 2131299585})
    public void onClick(View view) {
        // Routes taps from the views wired in the binding class: back closes the dialog, history
        // and rank go to the delegate, and the title opens the description screen.
        switch (view.getId()) {
            case R.id.iv_back:
                dismissAllowingStateLoss();
                return;
            case R.id.iv_guess_history:
                if (guessDelegate != null) {
                    guessDelegate.showHistoryDialog();
                    return;
                }
                return;
            case R.id.iv_guess_rank:
                if (guessDelegate != null) {
                    guessDelegate.showRankDialog();
                    return;
                }
                return;
            case R.id.tv_guess_title:
                startActivity(new Intent(getActivity(), GuessDescActivity.class));
                return;
            case R.id.tv_submit:
                // With the last accepted tap at 10 000 ms, a tap at 10 500 gives 500 < 1000 and is
                // ignored, while one at 11 000 goes on. The time is stored before validation, so a
                // failed attempt also starts a new one-second wait.
                long cloudTime = GuestInfoManager.getCloudTime();
                if (cloudTime - lastSubmitTime < 1000) {
                    return;
                }
                lastSubmitTime = cloudTime;
                if (submit()) {
                    // Each item becomes {"title": ..., "option": [first, second]} in list order;
                    // an item whose put throws is left out of the array.
                    List<GuessOption> data = optionAdapter.getData();
                    JSONArray itemsJson = new JSONArray();
                    for (GuessOption guessOption : data) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("title", guessOption.title);
                            JSONArray optionsJson = new JSONArray();
                            for (String option : guessOption.options) {
                                optionsJson.put(option);
                            }
                            jsonObject.put("option", optionsJson);
                            itemsJson.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (guessDelegate != null) {
                        // The dialog is not dismissed here after handing over the quiz.
                        guessDelegate.submitGuess(durationMinutes, itemsJson);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }

    }

    // Checks that every field is filled, that no item has two equal options, that no title
    // repeats and that the terms are accepted; marks the invalid items and toasts on the first failure.
    private boolean submit() {
        boolean valid = true;
        int i;
        // passed is a flag, 1 while every stage so far has succeeded; each stage stops at its
        // first failing item.
        int passed = 1;
        List<GuessOption> data = optionAdapter.getData();
        for (i = 0; i < data.size(); i++) {
            GuessOption guessOption = data.get(i);
            // Codes name the field at fault: 100 the title, 101 the first answer, 102 the second.
            // Only the item being checked has its marks cleared, so items after the first failure
            // keep earlier marks.
            guessOption.invalids.clear();
            if (TextUtils.isEmpty(guessOption.title)) {
                guessOption.invalids.add(Integer.valueOf(100));
            }
            if (TextUtils.isEmpty(guessOption.options[0])) {
                guessOption.invalids.add(Integer.valueOf(101));
            }
            if (TextUtils.isEmpty(guessOption.options[1])) {
                guessOption.invalids.add(Integer.valueOf(102));
            }
            // Only the failing row is redrawn.
            if (guessOption.invalids.size() > 0) {
                optionAdapter.notifyItemChanged(i);
                passed = 0;
                break;
            }
        }
        if (passed != 0) {
            data = optionAdapter.getData();
            // Runs only when every field is filled. Two answers in one item that are exactly
            // equal, like "Yes" and "Yes", mark both answer codes and isDuplicateContent.
            for (i = 0; i < data.size(); i++) {
                GuessOption guessOption2 = data.get(i);
                guessOption2.invalids.clear();
                guessOption2.isDuplicateContent = false;
                if (guessOption2.options[0].equals(guessOption2.options[1])) {
                    guessOption2.invalids.add(Integer.valueOf(101));
                    guessOption2.invalids.add(Integer.valueOf(102));
                    guessOption2.isDuplicateContent = true;
                }
                if (guessOption2.invalids.size() > 0) {
                    optionAdapter.notifyItemChanged(i);
                    passed = 0;
                    break;
                }
            }
            if (passed != 0) {
                data = optionAdapter.getData();
                // The map serves as a set of titles, and the first title seen a second time
                // becomes repeatedTitle; for titles A, B, A it is A.
                HashMap seenTitles = new HashMap();
                int unique = 1;
                String firstRepeat = null;
                for (GuessOption guessOption3 : data) {
                    if (((Integer) seenTitles.get(guessOption3.title)) != null) {
                        firstRepeat = guessOption3.title;
                        break;
                    }
                    seenTitles.put(guessOption3.title, Integer.valueOf(1));
                }
                String repeatedTitle = firstRepeat;
                // Titles are non-empty after stage 1, so an empty repeatedTitle means no title repeats.
                if (TextUtils.isEmpty(repeatedTitle)) {
                    // i now holds the title result: 1 for no repeat, 0 for a repeat.
                    i = unique;
                } else {
                    // All items' marks are cleared, and each item with the repeated title (items 0
                    // and 2 in the example) gets code 100 and isDuplicateTitle. The whole list is
                    // then redrawn.
                    for (GuessOption guessOption4 : data) {
                        guessOption4.isDuplicateTitle = false;
                        guessOption4.invalids.clear();
                        if (guessOption4.title.equals(repeatedTitle)) {
                            guessOption4.isDuplicateTitle = true;
                            guessOption4.invalids.add(Integer.valueOf(100));
                        }
                    }
                    optionAdapter.notifyDataSetChanged();
                    i = 0;
                }
                if (i != 0) {
                    // The terms tick is checked last, so its toast appears only after every field
                    // check has passed.
                    valid = this.privacyCheck.isSelected();
                    if (!valid) {
                        getContext();
                        ToastUtils.showToast(getResources().getString(R.string.quiz_check_privacy), Toast.LENGTH_SHORT);
                    }
                } else {
                    // Each failing stage shows its own toast, so a tap yields at most one message.
                    getContext();
                    ToastUtils.showToast(getResources().getString(R.string.quiz_title_repeat), Toast.LENGTH_SHORT);
                    valid = false;
                }
            } else {
                getContext();
                ToastUtils.showToast(getResources().getString(R.string.quiz_option_repeat), Toast.LENGTH_SHORT);
                valid = false;
            }
        } else {
            getContext();
            ToastUtils.showToast(getResources().getString(R.string.quiz_create_not_empty), Toast.LENGTH_SHORT);
            valid = false;
        }
        return valid;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Applied after super.onStart, so the width, height and bottom gravity go onto the
                // window of the dialog being shown.
                WindowManager.LayoutParams attr = AppUtils.setBackgroundAndGetAttributes(0, window);
                attr.width = ScreenUtils.getScreenWidth(getContext());
                // The dialog is full width and 78% of screen height, at the bottom. A 2400
                // px tall screen gives 1872 px.
                attr.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.78);
                attr.gravity = Gravity.BOTTOM;
                window.setAttributes(attr);
            }
        }
    }

    /**
     * Must be set for history, rank and submit taps to have any effect.
     */
    public void setGuessDelegate(HostGuessDelegate hostGuessDelegate) {
        this.guessDelegate = hostGuessDelegate;
    }

    /**
     * Clears every item's marks, then marks each field whose text contains the given string, and
     * redraws the list. With "abc", an item titled "xabcx" with answers "abc" and "no" gets codes
     * 100 and 101. An empty string or a missing adapter changes nothing.
     */
    public void markInvalidOptions(String toast) {
        if (!TextUtils.isEmpty(toast) && optionAdapter != null) {
            int i;
            List<GuessOption> data = optionAdapter.getData();
            for (i = 0; i < data.size(); i++) {
                GuessOption guessOption = data.get(i);
                guessOption.invalids.clear();
                if (!(TextUtils.isEmpty(guessOption.title) || !guessOption.title.contains(toast))) {
                    guessOption.invalids.add(Integer.valueOf(100));
                }
                if (!TextUtils.isEmpty(guessOption.options[0]) && guessOption.options[0].contains(toast)) {
                    guessOption.invalids.add(Integer.valueOf(101));
                }
                if (!TextUtils.isEmpty(guessOption.options[1]) && guessOption.options[1].contains(toast)) {
                    guessOption.invalids.add(Integer.valueOf(102));
                }
            }
            optionAdapter.notifyDataSetChanged();
        }
    }
}
