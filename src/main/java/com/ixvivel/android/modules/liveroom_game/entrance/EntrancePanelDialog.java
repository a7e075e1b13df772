/*
 * Shows the full set of entries from the shared EntranceViewModel's general panel data in a
 * four-column grid, sliding up from the bottom in portrait and sitting on the end edge in
 * landscape. It needs a "roomId" argument and dismisses itself without one. onViewCreated seeds
 * the grid from the view model's current value, observes later changes, derives the grid margins
 * from the screen size and a 64 dp item width, and wires taps that post the same EventBus events
 * as the bottom strip before closing. onStart sizes and places the window by orientation.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.GridSpacingItemDecoration;
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceItem;

import app.analytics.AppLogger;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部弹框
 */
public class EntrancePanelDialog extends BaseDialogFragment {
    /**
     * Assigned by EntrancePanelDialog_ViewBinding and cleared again when the binding is unbound.
     */
    @BindView(R.id.rcv_entrance)
    RecyclerView mEntranceRecycler;

    private EntranceViewModel viewModel;
    private List<EntranceItem> entries = new ArrayList<>();
    /**
     * Drives the grid's span count, the margin calculation and the spacing decoration, so all
     * three stay consistent.
     */
    private int columnCount = 4;
    private EntranceAdapter adapter;

    /**
     * Read from the arguments in onViewCreated and used only in the open log.
     */
    private int roomId;

    @Override
    public int getLayoutResId() {
        // Landscape and portrait use different dialog layouts.
        return isLandscape() ? R.layout.nn_room_entrance_landscape_dialog : R.layout.nn_room_entrance_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (isLandscape()) {
                    setImmersiveMode();
                }
                WindowManager.LayoutParams params = window.getAttributes();

                // Landscape sets both width and height from getScreenSize and anchors the window
                // to the end edge. Portrait uses that size as the width, wraps the content's
                // height and anchors to the bottom.
                if (isLandscape()) {
                    params.width = ScreenUtils.getScreenSize(getContext());
                    params.height = ScreenUtils.getScreenSize(getContext());
                    params.gravity = Gravity.END;
                } else {
                    params.width = ScreenUtils.getScreenSize(getContext());
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.BOTTOM;
                }

                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        // Without the argument the dialog closes right away and none of the setup below runs.
        if (bundle != null && bundle.containsKey("roomId")) {
            roomId = bundle.getInt("roomId");
        } else {
            dismissAllowingStateLoss();
            return;
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        if (null != getDialog() && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setDimAmount(0.6f);
            if (isLandscape()) {
                // The window animation follows the same orientation split as the layout.
                window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
            } else {
                window.getAttributes().windowAnimations = R.style.dialogAnim;
            }
            AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, window);
        }

        viewModel = ViewModelProviders.of(getBaseActivity()).get(EntranceViewModel.class);

        entries.clear();
        // The grid starts from the view model's current value; a null or empty value leaves it
        // empty until the observer fires.
        List<EntranceItem> list = viewModel.getGeneralPanelData().getValue();
        if (list != null && list.size() > 0) {
            entries.addAll(list);
        }

        // Updates are skipped while the adapter is still null. Each update refills entries in
        // place and recalculates the height before notifying.
        viewModel.getGeneralPanelData().observe(this, newList -> {
            if (null != adapter) {
                entries.clear();
                entries.addAll(newList);

                updateRecyclerHeight();
                adapter.notifyDataSetChanged();
            }
        });

        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(getBaseActivity(), columnCount);
        mEntranceRecycler.setLayoutManager(manager);

        // calc margin between item
        int padding = (ScreenUtils.getScreenSize(activity) - ScreenUtils.dpToPx(getBaseActivity(), 64f) * columnCount) / (columnCount + 1);
        // The leftover width is split into columnCount + 1 gaps, two of which become these side
        // margins. For example, if getScreenSize gives 1080 and 64 dp converts to 192, padding is
        // (1080 - 4 * 192) / 5 = 62 after integer division.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mEntranceRecycler.getLayoutParams();
        lp.setMargins(padding, 0, padding, 0);
        mEntranceRecycler.setLayoutParams(lp);

        // Given the column count, the width left inside both margins and the 64 dp item width. Its
        // getSpacing() value also places the empty view below.
        GridSpacingItemDecoration giftGallyItemDecoration = new GridSpacingItemDecoration(columnCount, ScreenUtils.getScreenSize(activity) - padding * 2, ScreenUtils.dpToPx(getBaseActivity(), 64f));
        mEntranceRecycler.addItemDecoration(giftGallyItemDecoration);
        adapter = new EntranceAdapter(entries, isLandscape());
        mEntranceRecycler.setAdapter(adapter);
        adapter.bindToRecyclerView(mEntranceRecycler);
        // The dialog is dismissed after every tap, including one whose position falls outside the
        // current data.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            List<EntranceItem> items = this.adapter.getData();
            if (position < items.size()) {
                EntranceItem entranceItem = items.get(position);
                if (entranceItem != null) {
                    AppLogger.logRoomAction(activity, String.valueOf(roomId),
                            "liveroom", "chattag", "panel", "open", entranceItem.title);

                    switch (entranceItem.getItemType()) {
                        case 1:
                            EventBus.getDefault().post(new EventWrapper(8336, 1));
                            break;
                        case 2:
                            EventBus.getDefault().post(new EventWrapper(8336, 2));
                            break;
                        case 3:
                            EventBus.getDefault().post(new EventWrapper(8336, 3));
                            break;
                        case 4:
                            AppUtils.postEvent(8373, EventBus.getDefault());
                            break;
                        case 5:
                            AppUtils.postEvent(8374, EventBus.getDefault());
                            break;
                        case 6:
                        case 7:
                            EventBus.getDefault().post(new EventWrapper(8371, entranceItem.roomImActivity));
                            break;
                        case 8:
                            AppLogger.logEvent(getBaseActivity(), "liveroom", "signin", "click", null);
                            AppUtils.postEvent(45390, EventBus.getDefault());
                            break;
                        default:
                            break;
                    }
                }
            }

            dismissAllowingStateLoss();
        });
        // The empty view's icon and text are shifted by half the decoration's spacing before being
        // handed to the adapter.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.nn_room_entrance_dialog_empty, null);
        View iv_empty = emptyView.findViewById(R.id.iv_empty);
        View tv_empty = emptyView.findViewById(R.id.tv_empty);
        LinearLayout.LayoutParams emptyIconLp = (LinearLayout.LayoutParams) iv_empty.getLayoutParams();
        emptyIconLp.setMargins(giftGallyItemDecoration.getSpacing() / 2, emptyIconLp.topMargin, emptyIconLp.rightMargin, emptyIconLp.bottomMargin);
        iv_empty.setLayoutParams(emptyIconLp);
        LinearLayout.LayoutParams emptyTextLp = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        emptyTextLp.setMargins(giftGallyItemDecoration.getSpacing() / 2, emptyTextLp.topMargin, emptyTextLp.rightMargin, emptyTextLp.bottomMargin);
        tv_empty.setLayoutParams(emptyTextLp);

        adapter.setEmptyView(emptyView);

        // Sets the first height from the seeded entries; later changes recalculate it in the
        // observer.
        updateRecyclerHeight();
    }

    /**
     * Portrait only. More than 8 items, which is more than two full rows of 4, caps the grid at
     * 250 dp; otherwise it wraps its content.
     */
    private void updateRecyclerHeight() {
        if (!isLandscape()
                && null != adapter
                && mEntranceRecycler != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mEntranceRecycler.getLayoutParams();
            if (adapter.getData().size() > 8) {
                lp.height = ScreenUtils.dpToPx(activity, 250f);
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            mEntranceRecycler.setLayoutParams(lp);
        }
    }
}
