/*
 * Shows the user's push notices and lets them pick one, add one, or delete one. The pick is stored
 * by its push content under SETTING_PUSH_NOTICE_KEY in the setting preferences. The package's
 * callbacks and listeners reach into this activity's package-private fields: NoticeListCallback
 * fills pushNotices and restores the checked row, DeleteNoticeCallback edits adapter.getData(),
 * and AddNoticeClickListener reads the list size. A tap on a row saves that pick and closes the
 * screen. A long press on any row except the "default" one asks to confirm before the server
 * delete.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.live.PushNoticeEntity;
import com.ixvivel.android.protocols.live.PushNoticeProtocal;

import app.session.UserSession;
import app.analytics.AppLogger;
import app.prefs.PrefsProvider;

import java.util.ArrayList;
import java.util.List;

public class PushNoticeListActivity extends BaseActivity {

    @BindView(R.id.rv_push_list)                      RecyclerView              mRecyclerView;
    @BindView(R.id.nn_title_bar)                      TitleBar                  titleBar;
    @BindView(R.id.swipeRefreshLayout)                MySwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Package-private so the callbacks can read and change its rows and refresh it.
     */
    PushNoticeAdapter           adapter;
    PushNoticeProtocal          protocol;
    /**
     * Filled by NoticeListCallback; AddNoticeClickListener reads its size to enforce the 30-notice
     * cap.
     */
    ArrayList<PushNoticeEntity> pushNotices;
    RefreshLoadMoreController   refreshManager;
    /**
     * Push content of the chosen notice, not an id. Callbacks compare against it to decide which
     * row is checked.
     */
    String selectedContent = "";

    @Override
    public int getLayoutId() {
        return R.layout.nn_push_notice_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleBar.setTitle(getStringById(R.string.push_notice_select));
        initRecyclerView();
        // The refresh controller must exist before the first load, because NoticeListCallback
        // calls finishRefresh on it.
        this.refreshManager = new RefreshLoadMoreController();
        this.refreshManager.setupSwipeLayout(this.context, this.mSwipeRefreshLayout);
        this.refreshManager.setRefreshListener(new NoticeRefreshListener(this));
        this.refreshManager.setLoadMoreEnabled(true);
        this.protocol = new PushNoticeProtocal();
        this.pushNotices = new ArrayList<>();
        // Read before the first fetch so the reply can restore the saved row. An empty string
        // means no choice has been saved yet.
        this.selectedContent = (String) PrefsProvider.getSettingPrefs().getValue(this, "SETTING_PUSH_NOTICE_KEY", "");
        // The loading manager is set up before loadNotices so a failed first load can show the
        // retry view.
        initLoadingView();
        loadNotices();
        this.titleBar.setRightActionImageClickListener(new AddNoticeClickListener(this));
    }

    /**
     * position is the adapter index of the entry at confirm time. DeleteNoticeCallback checks it again
     * against the list size.
     */
    public void deleteNotice(int position) {
        // get throws for an index outside the list. The confirm listener only passes indexes of 0
        // or more that come from indexOf.
        PushNoticeEntity entity = this.adapter.getData().get(position);
        if (entity != null) {
            this.protocol.deletePushNotice(UserSession.getUserId(),
                    entity.getPush_id(),
                    new DeleteNoticeCallback(this, position, entity));
        }
    }

    /**
     * The first load, run once from onCreate. Later reloads come from pull-to-refresh or the retry
     * button.
     */
    private void loadNotices() {
        this.protocol.fetchPushNotices(UserSession.getUserId(),
                new NoticeListCallback(this));
    }

    private void initLoadingView() {
        setLoadingManager(this.mSwipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onRetry(View view) {
                // The retry button hides the retry view and fetches again with a fresh callback.
                if (view != null) {
                    View retryBtn = view.findViewById(R.id.id_btn_retry);
                    if (retryBtn != null) {
                        retryBtn.setOnClickListener(v -> {
                            PushNoticeListActivity.this.hideLoadingView();
                            PushNoticeListActivity.this.protocol.fetchPushNotices(UserSession.getUserId(), new NoticeListCallback(PushNoticeListActivity.this));
                        });
                    }
                }
            }

            @Override
            public void onViewAttached(View view) {
            }
        });
        // Starts with the loading view hidden, so the list area shows while the first request is
        // running.
        hideLoadingView();
    }

    private void initRecyclerView() {
        this.mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this.context));
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(this.context, 1));
        this.adapter = new PushNoticeAdapter(R.layout.nn_push_notice_item, this.pushNotices);
        this.mRecyclerView.setAdapter(this.adapter);
        // Zero change duration means rows redraw their check state right away instead of
        // cross-fading.
        this.mRecyclerView.getItemAnimator().setChangeDuration(0L);
        this.adapter.bindToRecyclerView(this.mRecyclerView);
        this.adapter.setPreLoadNumber(5);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                final PushNoticeEntity entity = PushNoticeListActivity.this.adapter.getData().get(position);
                // The tapped row becomes the only checked one. Its content is then logged, saved
                // to the preference and the screen closes, so the choice survives without a server
                // call.
                if (entity != null) {
                    List<PushNoticeEntity> items = PushNoticeListActivity.this.adapter.getData();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        items.get(i).setCheck(i == position);
                    }
                    PushNoticeListActivity.this.adapter.notifyDataSetChanged();
                    PushNoticeListActivity.this.selectedContent = entity.getPush_content();
                    AppLogger.logEvent2(PushNoticeListActivity.this.getCurrentActivity(),
                            String.valueOf(UserSession.getUserId()),
                            "golive",
                            "live_notification",
                            "list",
                            null,
                            null,
                            "1",
                            "1");
                    PrefsProvider.getSettingPrefs().putValue(PushNoticeListActivity.this, "SETTING_PUSH_NOTICE_KEY", PushNoticeListActivity.this.selectedContent);
                    PushNoticeListActivity.this.finish();
                }
            }
        });
        this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View itemView, int position) {
                final PushNoticeEntity entity = PushNoticeListActivity.this.adapter.getData().get(position);
                if (entity == null) {
                    return false;
                }
                // The row with push_id "default" cannot be deleted. Returning false leaves the
                // long press unhandled, so no dialog opens.
                if ("default".equals(entity.getPush_id())) {
                    return false;
                }
                final PushNoticeListActivity context = PushNoticeListActivity.this;
                final String content = entity.getPush_content();
                ConfirmDialog delConfirmDialog = ConfirmDialog.newInstance(context.getCurrentActivity());
                // Both buttons get null listeners here. Deletion is wired through
                // setConfirmListener with the pressed entry's current position at confirm time.
                delConfirmDialog.setNegativeButton(context.getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                delConfirmDialog.setPositiveButton(context.getString(R.string.cmm_confirm), (ConfirmDialog.ConfirmListener) null);
                delConfirmDialog.setMessage(content);
                delConfirmDialog.setConfirmListener(() -> {
                    // The entry is looked up again when the user confirms, because a refresh may
                    // have moved or removed it while the dialog was open. If it is no longer found
                    // (-1), nothing is deleted.
                    int current = context.adapter.getData().indexOf(entity);
                    if (current >= 0) {
                        context.deleteNotice(current);
                    }
                });
                delConfirmDialog.setTitle(context.getString(R.string.cmm_delete));
                delConfirmDialog.show();
                // Returning true consumes the long press, so the normal click does not fire as
                // well.
                return true;
            }
        });
    }
}
