/*
 * Lists the live-stream configurations and lets the user pick one, either by tapping a row or from
 * a network speed-test result. onCreate checks that the LIVE_TYPE extra is 1 or 2, asks for a
 * speed-test URL asynchronously through SpeedUrlListener, attaches ChooseRateClickListener to the
 * title bar's right image, and builds the list from a copy of the manager's config list. Both ways
 * of choosing store the choice in StartLiveParamsManager, refresh the adapter and post event
 * 16450. Speed-test results arrive as lifecycle event 16451 carrying a float bitrate.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import java.util.ArrayList;
import java.util.List;

public class ChooseVideoRateActivity extends BaseActivity {
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rcv_video_rate)
    RecyclerView mRecyclerView;

    private ChooseLiveParamsAdapter adapter;

    /**
     * Speed-test target. While it is empty, startSpeedTest shows the poor-network toast instead of
     * opening a dialog.
     */
    String pushUrl;
    SpeedTestDialog speedTestDialog;
    /**
     * Defaults to 1. onCreate overwrites it from the LIVE_TYPE extra, and it is passed on to
     * SpeedTestDialog.
     */
    int liveType = 1;

    // 有测速地址时弹出测速对话框
    static void startSpeedTest(ChooseVideoRateActivity activity) {
        // Any open dialog is dismissed before the new one is created, so the field holds at most
        // one speed-test dialog at a time.
        if (!TextUtils.isEmpty(activity.pushUrl)) {
            activity.dismissSpeedTestDialog();
            activity.speedTestDialog = new SpeedTestDialog(activity, activity.pushUrl, activity.liveType);
            activity.speedTestDialog.show();
        } else {
            activity.showLongToast(activity.getStringById(R.string.push_reconnect_by_poor_network));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_video_rate;
    }

    /**
     * Does nothing when no dialog is held. Nulling the field lets startSpeedTest and onDestroy
     * tell whether a dialog is open.
     */
    final void dismissSpeedTestDialog() {
        if (speedTestDialog != null) {
            speedTestDialog.dismiss();
            speedTestDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra, or a value other than 1 or 2, calls finish(). finish() does not leave
        // onCreate, so the steps below still run for this instance.
        if (intent == null || !intent.hasExtra("LIVE_TYPE")) {
            finish();
        } else {
            liveType = intent.getIntExtra("LIVE_TYPE", 1);
            if (liveType != 1 && liveType != 2) {
                finish();
            }
        }

        // The URL arrives later through the listener, which is handed this activity.
        new LiveRoomProtocol().loadNetworkSpeedUrl(new SpeedUrlListener(ChooseVideoRateActivity.this));

        mTitleBar.setRightActionImageClickListener(new ChooseRateClickListener(ChooseVideoRateActivity.this));

        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog that is still showing when the screen is destroyed.
        if (speedTestDialog != null) {
            speedTestDialog.dismiss();
            speedTestDialog = null;
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }

        switch (eventWrapper.getEventCode()) {
            // 16451 carries a speed-test bitrate. It is ignored until the activity reports itself
            // created.
            case 16451:
                if (!isCreated())
                    return;

                // The event data must be a Float. Any other type makes this cast throw
                // ClassCastException.
                float bitrate = (float) eventWrapper.getData();
                applyVideoRate(bitrate);
                break;
        }
    }

    /**
     * 设置网速测试结果码率
     */
    private void applyVideoRate(float bitrate) {
        // 匹配码率
        StartLiveParamsV2.ConfigParams.ConfigItem test = StartLiveParamsManager.getInstance().selectByBitrate(bitrate);
        // 选中码率
        StartLiveParamsManager.getInstance().selectConfigItem(test);
        // The event is posted after the manager holds the new selection, so listeners read the
        // updated choice. The refresh then redraws the check marks, which the adapter reads from
        // the manager.
        postEventCode(16450);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves the screen with a toast when the manager has no list (null) or an empty one.
     * Otherwise the adapter gets its own copy of the list taken here.
     */
    private void initRecyclerView() {
        // 配置列表
        if (StartLiveParamsManager.getInstance().getConfigList() == null) {
            showLongToast(getString(R.string.liveroom_live_end_no_network_retry));
            finish();
            return;
        }

        List<StartLiveParamsV2.ConfigParams.ConfigItem> configItemList =
                new ArrayList<>(StartLiveParamsManager.getInstance().getConfigList());
        if (configItemList.size() > 0) {
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The second argument, 1, is DividerItemDecoration.VERTICAL, which draws dividers
            // between the stacked rows.
            mRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
            adapter =
                    new ChooseLiveParamsAdapter(R.layout.nn_choose_live_params_item, configItemList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Checks the position against the adapter's own data before reading it, so an
                    // out-of-range position is ignored.
                    if (position < ChooseVideoRateActivity.this.adapter.getData().size()) {
                        StartLiveParamsV2.ConfigParams.ConfigItem configItem =
                                ChooseVideoRateActivity.this.adapter.getData().get(position);
                        if (configItem != null) {
                            // 记录选中配置项
                            StartLiveParamsManager.getInstance().selectConfigItem(configItem);
                            // 通知界面刷新
                            ChooseVideoRateActivity.this.adapter.notifyDataSetChanged();
                            // The order is: record the selection, redraw the rows, then notify
                            // listeners.
                            postEventCode(16450);
                        }
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            // An empty list is handled the same way as a missing one.
            showLongToast(getString(R.string.liveroom_live_end_no_network_retry));
            finish();
        }
    }
}
