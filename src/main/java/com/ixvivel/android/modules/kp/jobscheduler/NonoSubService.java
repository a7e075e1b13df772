/*
 * Sub half of the service pair. On each start command it binds to NonoCoreService, and on connect
 * it wraps the returned binder with KpStub.asInterface. Through that binder it reports a sub_core
 * start event, which the core service turns into an analytics event. If the core disconnects while
 * the stored keep-live flag is on, it asks TransferActivity to start the core again and rebinds.
 * Its own SubBinder accepts reportStatus calls and discards them.
 */
package com.ixvivel.android.modules.kp.jobscheduler;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.CommonUtils;

/**
 * 副服务
 */
public class NonoSubService extends Service {

    private SubBinder binder;
    private SubConnection connection;
    /**
     * Set on each connect and kept after a disconnect; holds either the core's local binder or a
     * KpProxy.
     */
    private KpConnection coreProxy;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (binder == null) {
            binder = new SubBinder();
        }
        connection = new SubConnection();
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // Without BIND_AUTO_CREATE, this bind connects only once NonoCoreService is running.
        bindService(new Intent(this, NonoCoreService.class), connection, Context.BIND_NOT_FOREGROUND);
        return START_STICKY;
    }

    class SubBinder extends KpConnection.KpStub {

        @Override
        public void reportStatus(String ct, String dt, String et)
                throws RemoteException {
        }

        @Override
        public String getServiceName() throws RemoteException {
            return "NonoCoreService";
        }
    }

    class SubConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("kpdev", "建立连接成功！");
            // In the same process, asInterface returns the core's CoreBinder itself, so
            // reportStatus runs directly; otherwise the call goes through KpProxy.
            coreProxy = KpConnection.KpStub.asInterface(service);
            try {
                //上报连接彼此成功
                coreProxy.reportStatus("keeplive", "sub_core", "start_success");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("kpdev", "NonoCoreService服务被干掉了~~~~断开连接！");
            // Same flag check as CoreConnection: a stored false leaves the core service down.
            boolean isConfigOn = (Boolean) CommonUtils.getPreference(AppInitHelper.getContext(), "IS_KEEP_LIVE_CONFIG_ON", true);
            if (isConfigOn) {
                try {
                    // 重新拉起 NonoCoreService
                    TransferActivity.startCoreService(true);
                    // startCoreService returns early while the app is in the background, so then
                    // only this bind remains, and it connects once the core runs again.
                    bindService(new Intent(NonoSubService.this, NonoCoreService.class), connection, Context.BIND_NOT_FOREGROUND);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("kpdev", "打开service 失败" + e.toString());
                }
            }
        }
    }
}
