/*
 * Screen for editing the quick-phrase list: add, edit, delete and drag to reorder, then save
 * through the view model. The activity owns the state that the listener classes in this package
 * read and write directly: adapter, the one open delete row, editingIndex, saved, and originalList
 * as the last loaded list. getKeyHelper compares originalList with the adapter data to decide
 * whether the save action shows and whether leaving prompts to save. The footer row adds items and
 * is hidden once the list holds 10.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.RxSchedulers;
import app.analytics.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class QuickSpeakSettingActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;

    View footerView;

    BaseItemDraggableAdapter<String, BaseViewHolder> adapter;
    private QuickSpeakViewModel viewModel;

    /**
     * The listeners close rows through this reference, so only the most recently opened row is
     * tracked.
     */
    QuickSpeakDeleteView openedDeleteView;

    /**
     * Set true only after a successful save, and reset to false by each add or edit. Deletes and
     * drags leave it unchanged, so whether leaving prompts then depends on getKeyHelper alone.
     */
    boolean saved = false;
    /**
     * -1 makes the next send append; the dialog callback reads it at send time, so callers set it
     * before opening the dialog.
     */
    int editingIndex = -1;
    WeakHandler handler = new WeakHandler();

    /**
     * Baseline refilled by QuickSpeakListObserver on each load; edits in the adapter never change
     * it.
     */
    List<String> originalList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_speak_setting;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        footerView = getLayoutInflater().inflate(R.layout.nn_layout_quick_speak_list_item_footer, null);
        footerView.setOnClickListener(new AddClickListener(this));

        // The save action starts hidden; the observer shows it only when the adapter data differs
        // from the loaded list.
        titleBar.getRightActionTextView().setVisibility(View.INVISIBLE);
        titleBar.setTitle(getStringById(R.string.quick_speak_title_setting));
        titleBar.setLeftActionImageClickListener(new BackClickListener(this));
        titleBar.setRightActionTextClickListener(new SaveClickListener(this));

        adapter = new QuickSpeakAdapter(this, R.layout.nn_layout_quick_speak_list_item, new ArrayList<>());
        // Rows can be dragged only by their iv_drag handle; the false argument turns off
        // long-press dragging.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper, R.id.iv_drag, false);
        adapter.setOnItemDragListener(new DragListener(this));

        // Any touch on the list closes an open delete row, and that touch is consumed.
        recyclerView.setOnTouchListener(new TouchListener(this));
        adapter.setOnItemChildClickListener(new ChildClickListener(this));
        adapter.setOnItemClickListener(new ItemClickListener(this));
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(QuickSpeakViewModel.class);
        // Results of loadQuickChats arrive through this observer, which fills both the adapter and
        // the baseline.
        viewModel.getQuickChatList().observe(this, new QuickSpeakListObserver(this));
        viewModel.loadQuickChats();
        AppLogger.logEvent(getCurrentActivity(), null, "liveroom", "quick_chat", "set", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // When there are unsaved differences the save prompt is shown; its cancel button finishes
        // without saving.
        if (!saved && getKeyHelper()) {
            showSaveDialog();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        if (wrapper == null) {
            return;
        }
        // Reloading on this event replaces the adapter data and the baseline, so unsaved edits
        // shown in the list are dropped.
        if (wrapper.getEventCode() == 8322) {
            viewModel.loadQuickChats();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QuickSpeakSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds a new dialog on each call. Its send callback checks editingIndex to decide between
     * appending and replacing.
     */
    final void showInputDialog(String text) {
        QuickSpeakInputDialog quickSpeakInputDialog = new QuickSpeakInputDialog(getCurrentActivity(),
                new QuickSpeakInputDialog.OnSendListener() {
                    @Override
                    public void onSend(String message) {
                        // -1 means a new entry is being added, otherwise an existing one is edited
                        if (editingIndex == -1) {
                            adapter.addData(message);
                            // The scroll runs after 1 second through the activity's handler, which
                            // onDestroy clears.
                            handler.postDelayed(new ScrollToBottomTask(QuickSpeakSettingActivity.this), 1000L);
                        }
                        else {
                            adapter.setData(editingIndex, message);
                        }
                        // An add or edit always marks the list unsaved. The save action still
                        // shows only when the data really differs, so re-sending an unchanged
                        // phrase keeps it hidden.
                        saved = false;
                        if (titleBar != null && footerView != null && adapter != null) {
                            titleBar.getRightActionTextView().setVisibility(getKeyHelper() ? View.VISIBLE : View.INVISIBLE);
                            footerView.setVisibility(adapter.getData().size() < 10 ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                });
        quickSpeakInputDialog.setInitialText(text);
        quickSpeakInputDialog.show();
    }

    /**
     * Confirm calls saveList, which finishes only on success; cancel finishes at once without
     * saving.
     */
    final void showSaveDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setTitle(getStringById(R.string.quick_speak_dialog_save_title));
        dialog.setMessage(getStringById(R.string.quick_speak_dialog_save_tip));
        dialog.setConfirmButton(getStringById(R.string.quick_speak_dialog_save_confirm),
                () -> saveList());
        dialog.setCancelButton(getStringById(R.string.quick_speak_dialog_save_cancal),
                (dialog1) -> finish());
        dialog.show();
    }

    /**
     * Sends the adapter's current list. Result code 0 marks the list saved and finishes, so
     * onBackPressed no longer prompts. Any other code shows the failure text followed by the code
     * in parentheses, and the screen stays open.
     */
    final void saveList() {
        if (adapter == null) {
            return;
        }
        List<String> list = adapter.getData();
        viewModel.saveQuickChats(list, new RxSchedulers.RxFailObserver() {
            @Override
            public void onNext(Object result) {
                Integer errorCode = (Integer) result;
                if (errorCode == 0) {
                    saved = true;
                    ToastUtils.showToast(context.getApplicationContext(), getStringById(R.string.cmm_success));
                    finish();
                }
                else {
                    ToastUtils.showToast(context.getApplicationContext(), getStringById(R.string.cmm_failed) + "(" + errorCode + ")");
                }
            }
        });
    }

    /**
     * True when the adapter list differs from originalList in size or in any element at the same
     * index, so reordering alone counts as a change: [a, b] against [b, a] gives true.
     */
    public boolean getKeyHelper() {
        if (originalList.size() != adapter.getData().size()) {
            return true;
        }
        for (int i = 0; i < originalList.size(); i++) {
            if (!originalList.get(i).equals(adapter.getData().get(i))) {
                return true;
            }
        }
        return false;
    }
}
