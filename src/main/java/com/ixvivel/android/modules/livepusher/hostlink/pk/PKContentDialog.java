/*
 * Bottom sheet for picking a PK title and time limit before starting. onViewCreated builds two
 * multi-type lists, titles in a two-row horizontal grid and durations in one row, then sets up the
 * loading and retry views and a title text watcher. Event 16414 on the main-thread bus fills both
 * lists from a template payload. Event 16415, or an incomplete payload, switches to the retry
 * view, whose button posts event 16416. Tapping start posts event 16411 with the chosen title and
 * duration, and the instruction image opens a separate PKInstructionDialog.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;
import com.ixvivel.android.common.multitype.Items;
import com.ixvivel.android.common.multitype.MultiTypeAdapter;
import com.ixvivel.android.protocols.entity.PKContentEntity;
import com.ixvivel.android.protocols.entity.PKContentTemplates;
import com.ixvivel.android.protocols.entity.PKTimeLitmitEntity;
import com.ixvivel.android.protocols.entity.PKTitleEntity;

public class PKContentDialog extends BaseBottomDialogFragment {

    @BindView(R.id.container_pk_content)
    ViewGroup containerPKContent;
    @BindView(R.id.rc_pk_titles)
    RecyclerView rcPKTitles;
    @BindView(R.id.rc_pk_time_litmit)
    RecyclerView rcPKTimeLitmit;
    @BindView(R.id.et_pk_title)
    EditText etPKTitle;

    /**
     * Read by onStartPKClick for the chosen title entity.
     */
    PKTitleViewProvider titleProvider;
    private PKTimeLitmitViewProvider timeProvider;
    private Items titleItems;
    private MultiTypeAdapter titleAdapter;
    private Items timeItems;
    private MultiTypeAdapter timeAdapter;
    private TextWatcher titleWatcher;
    private PKInstructionDialog instructionDialog;
    /**
     * Extra dismiss callback run after the base class handles dismissal; null means none.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Passes the bound container to initLoadingAndRetry, so it must run after the views are bound.
     */
    private void setupLoadingView() {
        initLoadingAndRetry(this.containerPKContent, new LoadingAndRetryConfig() {
            @Override
            public void onRetry(View retryView) {
                // If the retry view or its button is missing, retry gets no click action.
                if (retryView != null) {
                    View btnRetry = retryView.findViewById(R.id.id_btn_retry);
                    if (btnRetry != null) {
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PKContentDialog.this.hideLoading();
                                // request the PK content templates again
                                PKContentDialog.this.postEventId(16416);
                            }
                        });
                    }
                }
            }
        });
        // Starts with the loading view hidden, so the lists show until an event changes the state.
        hideLoading();
    }


    @Override
    public void onDestroyView() {
        // Removes the watcher before the base teardown, pairing the add in onViewCreated.
        etPKTitle.removeTextChangedListener(titleWatcher);
        // Only a still-showing instruction dialog is dismissed and cleared here. A hidden one
        // keeps its reference, which showInstructionDialog dismisses before replacing it.
        if (instructionDialog != null && instructionDialog.getDialog() != null &&  instructionDialog.getDialog().isShowing() ) {
            instructionDialog.dismissAllowingStateLoss();
            instructionDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The extra callback runs after the base class's own onDismiss handling.
        if (dismissListener!=null){
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        super.onEventBusMainThread(eventWrapper);
        if (eventWrapper == null)return;
        switch (eventWrapper.getEventCode()){
            // Both lists are rebuilt only when content and duration are both non-null and
            // non-empty. For example, three titles with an empty duration list show the empty
            // view, while a null list shows retry.
            case 16414:
                PKContentTemplates pkContentTemplates= (PKContentTemplates) eventWrapper.getData();
                if (pkContentTemplates!=null && pkContentTemplates.content!=null && pkContentTemplates.duration!=null){
                    if (!pkContentTemplates.content.isEmpty() && !pkContentTemplates.duration.isEmpty()){
                        titleItems.clear();
                        for (int i = 0;i<pkContentTemplates.content.size();i++){
                            PKTitleEntity titleEntity = new PKTitleEntity();
                            titleEntity.content = pkContentTemplates.content.get(i);
                            titleItems.add(titleEntity);
                        }
                        titleAdapter.notifyDataSetChanged();

                        timeItems.clear();
                        for (int i = 0;i<pkContentTemplates.duration.size();i++){
                            PKTimeLitmitEntity timeLitmitEntity = new PKTimeLitmitEntity();
                            timeLitmitEntity.duration = pkContentTemplates.duration.get(i);
                            timeItems.add(timeLitmitEntity);
                        }
                        // Preselects the first duration; duration was checked non-empty above, so
                        // get(0) is in range.
                        timeProvider.setSelectedEntity((PKTimeLitmitEntity) timeItems.get(0));
                        timeAdapter.notifyDataSetChanged();
                        showLoading();
                    }else {
                        showEmpty();
                    }
                }else {
                    showRetry();
                }
                break;
            // Failure event: switch straight to the retry view.
            case 16415:
                showRetry();
                break;
        }
    }

    @OnClick({R.id.img_pk_instruction})
    public void onInstructionClick() {
        showInstructionDialog();
    }

    /**
     * A dialog that is already showing blocks a second one. Otherwise any older instance is
     * dismissed and a fresh one is shown through the activity's fragment manager.
     */
    public void showInstructionDialog(){
        if (instructionDialog !=null &&  instructionDialog.getDialog() !=null && instructionDialog.getDialog().isShowing() ){
            return;
        }
        if (instructionDialog != null) {
            instructionDialog.dismissAllowingStateLoss();
        }
        instructionDialog = new PKInstructionDialog();
        instructionDialog.showDialog(getBaseActivity().getSupportFragmentManager());
    }



    @OnClick({R.id.tv_start_pk})
    public void onStartPKClick() {
        // Both providers are created in onViewCreated; before that the tap does nothing.
        if (timeProvider!=null && titleProvider!=null){
            // The duration is whatever timeProvider holds as selected, first set to the first
            // template duration by event 16414.
            postEvent(new EventWrapper<>(16411, new PKContentEntity(titleProvider.getTitleEntity(),timeProvider.getSelectedEntity())));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Providers exist before the adapters register them, so each adapter maps its entity class
        // to a row provider.
        titleProvider = new PKTitleViewProvider(new PKContentTitleListener(this));
        timeProvider = new PKTimeLitmitViewProvider();
        titleItems = new Items();
        titleAdapter = new MultiTypeAdapter(titleItems);
        titleAdapter.register(PKTitleEntity.class, titleProvider);
        // Two rows with horizontal scrolling, so titles fill column by column and the grid scrolls
        // sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        rcPKTitles.setLayoutManager(layoutManager);
        rcPKTitles.setAdapter(titleAdapter);

        timeItems = new Items();
        timeAdapter = new MultiTypeAdapter(timeItems);
        timeAdapter.register(PKTimeLitmitEntity.class, timeProvider);
        StaggeredGridLayoutManager timeLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rcPKTimeLitmit.setLayoutManager(timeLayoutManager);
        rcPKTimeLitmit.setAdapter(timeAdapter);

        // Runs after both lists exist; they stay empty until event 16414 arrives.
        setupLoadingView();
        titleWatcher = new PKTitleTextWatcher(this);
        // Removed again in onDestroyView.
        etPKTitle.addTextChangedListener(titleWatcher);

    }

    /**
     * Rebinds every title row from titleItems.
     */
    void refreshTitles() {
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_livepusher_pk_content_dialog;
    }
}
