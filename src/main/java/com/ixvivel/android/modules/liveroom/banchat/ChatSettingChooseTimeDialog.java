/*
 * Bottom-sheet dialog that lets the user pick a chat interval from a fixed list. onCreateView
 * builds the options, gives them to a ChatTimeAdapter that ticks the entry equal to selectedTime,
 * and preselects the interval stored in the shared room setting. A row tap goes through
 * ChatTimeItemClickListener to selectTime. selectTime writes the choice back into that shared
 * setting and notifies the TimeChangeListener.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingChooseTimeDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Receives each newly chosen interval after it has already been written into the shared room
     * setting.
     */
    public interface TimeChangeListener {
        void onTimeChanged(Long time);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TimeChangeListener listener;
    /**
     * The item click listener indexes this list by adapter position, so it has to stay the same
     * list, in the same order, as the adapter's data.
     */
    List<Long> timeOptions;
    /**
     * Null until a value is selected; while null, no row shows the tick.
     */
    Long selectedTime;
    private BaseQuickAdapter<Long, BaseViewHolder> timeAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nn_liveroom_chat_setting_choose_time_dialog, null);
        ButterKnife.bind(this, view);
        Context context = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }

        // The same list instance is passed to setNewData below, which keeps positions in the
        // adapter and in timeOptions aligned.
        timeOptions = new ArrayList<>();
        timeOptions.add(1L);
        timeOptions.add(5L);
        timeOptions.add(10L);
        timeOptions.add(20L);
        timeOptions.add(30L);

        timeAdapter = new ChatTimeAdapter(this, R.layout.nn_chat_setting_time_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(timeAdapter);
        timeAdapter.setNewData(timeOptions);
        timeAdapter.setOnItemClickListener(new ChatTimeItemClickListener(this));

        // Preselection runs after the adapter is attached because selectTime calls
        // notifyDataSetChanged on it. If a listener was set before the view was created, it is
        // also told about this stored value. Example: a stored interval of 7 becomes selectedTime,
        // but no row is ticked because 7 is not an option.
        RoomSettingEntity settingEntity = RoomSettingHolder.SingletonHolder.INSTANCE.getRoomSetting();
        if(settingEntity != null) {
            selectTime(settingEntity.room_setting.chat_interval);
        }

        return view;
    }

    /**
     * Each time the dialog starts, its window is stretched to the screen width, wraps its content
     * height and is pinned to the bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = AppUtils.setBackgroundAndGetAttributes(0, window);
                lp.width = ScreenUtils.getScreenWidth(getContext());
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setListener(TimeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores null and the value already selected, so tapping the ticked row neither redraws nor
     * notifies again. Otherwise it updates the tick, stores the value in the shared room setting
     * (unboxed into the long field) and informs the listener.
     */
    void selectTime(Long time) {
        if (time == null || time.equals(selectedTime)) {
            return;
        }

        selectedTime = time;
        // A full redraw is used because both the previously ticked row and the new one change.
        timeAdapter.notifyDataSetChanged();

        RoomSettingEntity settingEntity =
                RoomSettingHolder.SingletonHolder.INSTANCE.getRoomSetting();
        if (settingEntity != null) {
            settingEntity.room_setting.chat_interval = time;
        }

        if (listener != null) {
            listener.onTimeChanged(time);
        }
    }
}
