/*
 * Handles a tap on the month box by asking the server, through MonthTaskProtocol, whether a task
 * exists, then passing the parsed HostTaskEntity to the delegate's handleTaskStatus. Both
 * callbacks check delegate.isActivityActive first, so a reply that arrives after the activity has
 * gone shows nothing and changes nothing.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.View;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.HostTaskEntity;
import com.ixvivel.android.modules.liveroom.month_task.protocol.MonthTaskProtocol;

import app.util.CommonUtils;

/**
 * 月宝箱点击
 */
class HostMonthTaskClickListener implements View.OnClickListener {

    final HostMonthTaskDelegate delegate;

    HostMonthTaskClickListener(HostMonthTaskDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        MonthTaskProtocol monthTaskProtocol = new MonthTaskProtocol(delegate.getActivity());
        // Each click builds a new protocol object and sends its own request, so two quick taps
        // give two requests and two callbacks.
        monthTaskProtocol.checkHaveTask(new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if(delegate.isActivityActive()){
                    // The toast joins the server message and its code in brackets; message "busy"
                    // with code 500 shows as "busy[500]".
                    ToastUtils.showToast(delegate.getActivity(),failEntity.message+"["+failEntity.code+"]");
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if(delegate.isActivityActive()){
                    HostTaskEntity hostTaskEntity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(),HostTaskEntity.class);
                    // A body that does not parse into HostTaskEntity is dropped silently, with no
                    // toast.
                    if(hostTaskEntity == null){
                        return;
                    }
                    delegate.handleTaskStatus(hostTaskEntity);
                }

            }
        });


    }
}
