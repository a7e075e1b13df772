package com.ixvivel.android.modules.private_chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.private_chat.view.LineControllerView;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.entity.chat.ChatConfigEntity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import app.util.common.AppUtils;

import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat settings screen for greeting limits. onCreate builds a fixed, ascending list of level
 * values with matching labels, then requests the chat config through SettingConfigCallback.
 * refreshConfigViews applies a loaded config to the rows. getKeyHelper opens a bottom wheel picker
 * over the level labels and sends the picked value with updateGreetLevelLimit, while
 * updateGreetLimit sends a stranger-limit change. A success banner is hidden again through a weak
 * handler whose pending work is cleared in onDestroy.
 */
public class ChatSettingActivity extends BaseActivity {
    private OptionsPickerView<String> levelPicker;
    /**
     * levelValues and levelLabels are parallel lists: wheel index i sends levelValues.get(i) and
     * is shown as levelLabels.get(i).
     */
    private List<Integer> levelValues = new ArrayList();
    private List<String> levelLabels = new ArrayList();

    @BindView(R.id.notify_level)
    LineControllerView notifyLevel;
    @BindView(R.id.black_list)
    LineControllerView blackLsit;
    @BindView(R.id.limit_stranger)
    LineControllerView limitStranger;

    /**
     * Null until a config is assigned; the picker and refreshConfigViews both check for this.
     */
    ChatConfigEntity config;

    @BindView(R.id.rl_success)
    RelativeLayout mSuccessLayout;


    final void getKeyHelper() {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // option1 is the wheel index into levelValues; only one wheel has data, so option2
                // and option3 are ignored.
                final int level = levelValues.get(option1);
                showProgress(getString(R.string.cmm_loading));
                new ChatProtocol().updateGreetLevelLimit(level, new GreetLevelUpdateCallback(ChatSettingActivity.this, level));
                // The picker closes right after the request is sent; the result is handled by
                // GreetLevelUpdateCallback.
                if (levelPicker != null) {
                    levelPicker.dismiss();
                }
            }
        });

        pickerBuilder.setLayoutRes(R.layout.nn_chat_setting_level_limit_wheel, new CustomListener() {

            public void customLayout(View v) {
                TextView mTvFinish = (TextView) v.findViewById(R.id.tv_finish);
                mTvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (levelPicker != null) {
                            // returnData passes the current wheel position to the select listener
                            // above, which sends the update.
                            levelPicker.returnData();
                        }
                    }
                });
            }
        });
        pickerBuilder.setContentTextSize(14);
        pickerBuilder.setLineSpacingMultiplier(3F);
        pickerBuilder.setTextColorOut(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_a8a8a8_b9b9b9));
        pickerBuilder.setTextColorCenter(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_666666_70white));
        pickerBuilder.setBgColor(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_ffffff_202123));
        pickerBuilder.setDividerColor(ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_edeff0_3c3f43));

        // Dialog mode is what gives getDialog below a window to size and position.
        pickerBuilder.isDialog(true);

        // Starts at index 2, level 36, unless the stored limit equals a listed value. For example,
        // a limit of 81 selects index 4, while 50 matches nothing and keeps index 2.
        int selected = 2;
        if (config != null) {
            for (int i = 0; i < levelValues.size(); i++) {
                int value = levelValues.get(i).intValue();
                if (value == config.greet_level_limit) {
                    selected = i;
                    break;
                }
            }
        }

        pickerBuilder.setSelectOptions(selected);
        levelPicker = pickerBuilder.build();

        Dialog mDialog = levelPicker.getDialog();
        ViewGroup.LayoutParams params;
        if (null != mDialog) {
            // Stretches the picker to the full screen width with no side margins and pins it to
            // the bottom.
            params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(getCurrentActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            ((FrameLayout.LayoutParams) params).leftMargin = 0;
            ((FrameLayout.LayoutParams) params).rightMargin = 0;
            levelPicker.getDialogContainerLayout().setLayoutParams(params);
            Window mWindow = mDialog.getWindow();
            if (mWindow != null) {
                mWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                mWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // Only the first wheel receives data.
        levelPicker.setPicker(levelLabels, null, null);
        levelPicker.show();
    }

    /**
     * Builds the label from the "≥ Lv." prefix and the level number through concatStringInt.
     */
    private String formatLevelLabel(int value) {
        if (levelValues == null) {
            return "";
        }

        return AppUtils.concatStringInt("\u2265 Lv.", value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep these ascending and in step with the labels built below; the default picker index 2
        // depends on this order.
        levelValues.add(1);
        levelValues.add(4);
        levelValues.add(36);
        levelValues.add(61);
        levelValues.add(81);
        levelValues.add(101);
        levelValues.add(116);
        levelValues.add(131);
        levelValues.add(146);
        // Clearing first keeps the label list the same length as the value list.
        levelLabels.clear();
        for (int value : levelValues) {
            levelLabels.add(formatLevelLabel(value));
        }

        // Hidden until refreshConfigViews sees can_set_greet_level equal to 1.
        notifyLevel.setVisibility(View.GONE);
        showProgress(getString(R.string.cmm_loading));
        new ChatProtocol().getConfig(new SettingConfigCallback(this));

        blackLsit.setOnClickListener(new BlackListEntryClickListener(this));
        notifyLevel.setOnClickListener(new ChatSettingClickListener(this));

        limitStranger.setCheckListener(new ChatSettingCheckedListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_chat_setting;
    }

    WeakHandler handler = new WeakHandler();

    /**
     * Hides the success banner; it is posted with a delay by showSuccessLayout.
     */
    Runnable hideSuccessTask = new Runnable() {
        public void run() {
            if (mSuccessLayout != null) {
                mSuccessLayout.setVisibility(View.GONE);
            }
        }
    };

    // Applies the loaded chat config to the setting rows
    static void refreshConfigViews(ChatSettingActivity activity) {
        ChatConfigEntity config = activity.config;
        if (config != null) {
            if (config.can_set_greet_level == 1) {
                activity.notifyLevel.setVisibility(View.VISIBLE);
            } else {
                activity.notifyLevel.setVisibility(View.GONE);
            }
            // The row text shows the stored limit even when it is not one of the listed picker
            // values.
            activity.notifyLevel.setContentText(activity.formatLevelLabel(activity.config.greet_level_limit));
            // Only greet_limit 1 turns the switch on; any other value turns it off.
            if (activity.config.greet_limit == 1) {
                activity.limitStranger.setChecked(true);
            } else {
                activity.limitStranger.setChecked(false);
            }
        }
    }

    // Shows the success tip and hides it again after two seconds
    static void showSuccessLayout(ChatSettingActivity activity) {
        RelativeLayout mSuccessLayout = activity.mSuccessLayout;
        if (mSuccessLayout != null) {
            mSuccessLayout.setVisibility(View.VISIBLE);
            // Any pending hide is cancelled first, so a second success within the delay restarts
            // the full 2000 ms.
            activity.handler.removeCallbacks(activity.hideSuccessTask);
            activity.handler.postDelayed(activity.hideSuccessTask, 2000L);
        }
    }

    /**
     * Static accessors like this let other classes in the package reach private members.
     */
    static String getLevelLabel(ChatSettingActivity activity, int value) {
        return activity.formatLevelLabel(value);
    }

    /**
     * The progress dialog is shown before the request; LimitStrangerUpdateCallback receives the
     * result together with the requested limit.
     */
    static void updateGreetLimit(ChatSettingActivity activity, int limit) {
        activity.showProgress(activity.getString(R.string.cmm_loading));
        new ChatProtocol().updateGreetLimit(limit, new LimitStrangerUpdateCallback(activity, limit));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending hideSuccessTask so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
