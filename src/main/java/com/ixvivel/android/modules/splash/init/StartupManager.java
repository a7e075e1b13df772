/*
 * Runs the splash startup chain and reports each stage to one StartupListener on the main thread.
 * start launches the device report, the referrer tracker and the guest session initializer, then
 * loads the dispatcher config on the IO pool. A successful config triggers guest init, and a
 * successful guest init reruns those three helpers and attempts auto-login. Each callback posts a
 * coded message to StartupHandler, which calls the listener; either login result clears the three
 * helper references, and some login failures also log the user out.
 */
package com.ixvivel.android.modules.splash.init;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.SubscribeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.login.guest_login.NonoLoginManager;
import com.ixvivel.android.protocols.GlobalDispatcher;
import com.ixvivel.android.protocols.GuestInit;
import com.ixvivel.android.protocols.base.ServerAddressManager;
import com.ixvivel.android.protocols.entity.GlobalDispatcherEntity;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import app.download.ThreadPools;
import app.session.UserSession;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class StartupManager {

    /**
     * Bound to the main looper, so listener calls run on the main thread whatever thread the
     * protocol callbacks arrive on.
     */
    StartupHandler handler;
    private StartupListener listener;

    /**
     * Kept so the guest-init success path can rerun these helpers; set to null after a login
     * result.
     */
    private GuestSessionInitializer startupTask;
    private InstallReferrerTracker installReferrerTracker;
    private DeviceInfoReporter deviceInfoReporter;

    private StartupManager() {
        handler = new StartupHandler(this);
    }

    private static class InstanceHolder {
        /**
         * Built once, by the JVM's class initialization of this holder, on the first getInstance
         * call.
         */
        private static final StartupManager instance = new StartupManager();
    }

    public static StartupManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setListener(StartupListener listener) {
        this.listener = listener;
    }

    /**
     * These calls may stop early while server info is not ready; the same instances are called
     * again after guest init succeeds. Calling start again replaces them with fresh instances
     * whose flags are unset.
     */
    public void start() {
        // device info report
        deviceInfoReporter = new DeviceInfoReporter();
        deviceInfoReporter.reportDeviceInfo();

        // install referrer tracker
        installReferrerTracker = new InstallReferrerTracker();
        installReferrerTracker.start();

        // guest session
        startupTask = new GuestSessionInitializer();
        startupTask.initOnce();

        ThreadPools.getIoPool().execute(() -> {
            // load global config
            loadGlobalConfig();
        });
    }


    private void loadGlobalConfig() {
        // 判断是否需要重置配置，这里主要检验有没有 guestId
        if (TextUtils.isEmpty(GuestInfoManager.getInstance().getGuestId())) {
            ServerAddressManager.getInstance().reset();
        }
        new GlobalDispatcher().fetchDispatcher(new GlobalDispatcher.DispatcherCallback() {
            @Override
            public void onSuccess(GlobalDispatcherEntity globalDispatcherEntity) {
                // 调度服数据解析及存储
                ServerAddressManager.getInstance().applyDispatcherEntity(globalDispatcherEntity);

                // 调度服调度成功
                if (handler != null) {
                    // The dispatcher data was applied just above, before this message and before
                    // guestLogin. Dropping any still-queued message of this code before sending
                    // means the listener gets the latest one rather than a backlog.
                    handler.removeMessages(StartupHandler.CODE_CONFIG_LOAD_SUCCESS);
                    handler.sendEmptyMessage(StartupHandler.CODE_CONFIG_LOAD_SUCCESS);
                }
                // 调度服调用成功，就触发 GuestLogin
                guestLogin();
            }

            @Override
            public void onFail(FailEntity failEntity) {
                // 调度服调度失败
                if (handler != null) {
                    handler.removeMessages(StartupHandler.CODE_CONFIG_LOAD_FAILURE);
                    // The FailEntity travels as msg.obj and is cast back in handleMessage.
                    handler.sendMessage(Message.obtain(handler, StartupHandler.CODE_CONFIG_LOAD_FAILURE, failEntity));
                }
            }
        });
    }

    private void guestLogin() {
        new GuestInit().requestInit(new GuestInit.InitCallback() {
            @Override
            public void onSuccess() {
                // guest login success
                if (handler != null) {
                    handler.removeMessages(StartupHandler.CODE_GUEST_LOGIN_SUCCESS);
                    handler.sendMessage(Message.obtain(handler, StartupHandler.CODE_GUEST_LOGIN_SUCCESS));
                }
                // These run again now that config and guest init are done; each helper guards
                // itself with its own flag, and null means a login result has already cleared it.
                if (deviceInfoReporter != null) {
                    deviceInfoReporter.reportDeviceInfo();
                }
                if (installReferrerTracker != null) {
                    installReferrerTracker.start();
                }
                if (startupTask != null) {
                    startupTask.initOnce();
                }

                // If AutoLogin finds no usable saved credentials, it returns without calling back.
                // Then no login message is posted, the listener hears nothing after
                // onGuestLoginSuccess, and the three helper references stay set.
                autoLogin();
            }

            @Override
            public void onFailure(FailEntity failEntity) {
                // guest login failure
                if (handler != null) {
                    handler.removeMessages(StartupHandler.CODE_GUEST_LOGIN_FAILURE);
                    handler.sendMessage(Message.obtain(handler, StartupHandler.CODE_GUEST_LOGIN_FAILURE, failEntity));
                }
            }
        });
    }

    private void autoLogin() {
        new AutoLogin().login(new AutoLogin.LoginCallback() {
            @Override
            public void onSuccess(LoginUserEntity userEntity) {
                // login success
                if (handler != null) {
                    handler.removeMessages(StartupHandler.CODE_LOGIN_SUCCESS);
                    handler.sendMessage(Message.obtain(handler, StartupHandler.CODE_LOGIN_SUCCESS, userEntity));
                }
            }

            @Override
            public void onFailure(FailEntity failEntity) {
                // login failure
                if (handler != null) {
                    handler.removeMessages(StartupHandler.CODE_LOGIN_FAILURE);
                    handler.sendMessage(Message.obtain(handler, StartupHandler.CODE_LOGIN_FAILURE, failEntity));
                }
            }
        });
    }

    /**
     * Runs on the main thread for CODE_LOGIN_FAILURE, before the listener is told. For a
     * qualifying failure it shows a long toast built by CommonUtils.buildErrorMessage from the
     * failure and the login_failed string. It then logs out, clears the login parameters, posts
     * event 28674 and notifies SubscribeHelper.
     */
    private void handleLoginFailure(FailEntity failEntity) {
        if (failEntity == null) {
            return;
        }
        // This is a reference comparison, so only the Boolean.TRUE instance passes, which is what
        // autoboxing true produces.
        if (failEntity.obj != Boolean.TRUE) {
            return;
        }
        int code = failEntity.code;
        // Code 1750 passes the range test; 1699 and 1800 do not.
        if (code == 1
                || code == 1010
                || code == 1500
                || code == 1603
                || (code >= 1700 && code <= 1799)) {
            String errorMsg = CommonUtils.buildErrorMessage(failEntity, AppInitHelper.getContext().getString(R.string.login_failed));
            AppInitHelper.getContext();
            ToastUtils.show(errorMsg, Toast.LENGTH_LONG);
            UserSession.logout();
            UserSession.clearLoginParams();
            EventBus.getDefault().post(new EventWrapper<Void>(28674));
            SubscribeHelper.onLogout(AppInitHelper.getContext());
        }
    }

    static class StartupHandler extends Handler {

        /**
         * A weak reference to the owner, so every use rechecks getOwner for null.
         */
        private WeakReference<StartupManager> owner;

        private static final int CODE_CONFIG_LOAD_SUCCESS = 10010;
        private static final int CODE_CONFIG_LOAD_FAILURE = 10011;
        private static final int CODE_GUEST_LOGIN_SUCCESS = 10012;
        private static final int CODE_GUEST_LOGIN_FAILURE = 10013;
        private static final int CODE_LOGIN_SUCCESS = 10014;
        private static final int CODE_LOGIN_FAILURE = 10015;

        StartupHandler(StartupManager manager) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(manager);
        }

        private StartupManager getOwner() {
            return owner != null ? owner.get() : null;
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes not listed here are ignored.
            switch (msg.what) {
                case CODE_CONFIG_LOAD_SUCCESS:
                    if (getOwner() != null && getOwner().listener != null) {
                        getOwner().listener.onConfigLoaded();
                    }
                    break;
                case CODE_CONFIG_LOAD_FAILURE:
                    if (getOwner() != null && getOwner().listener != null) {
                        getOwner().listener.onConfigFailure((FailEntity) msg.obj);
                    }
                    break;
                case CODE_GUEST_LOGIN_SUCCESS:
                    if (getOwner() != null && getOwner().listener != null) {
                        getOwner().listener.onGuestLoginSuccess();
                    }
                    break;
                case CODE_GUEST_LOGIN_FAILURE:
                    if (getOwner() != null && getOwner().listener != null) {
                        getOwner().listener.onGuestLoginFailure((FailEntity) msg.obj);
                    }
                    break;
                case CODE_LOGIN_SUCCESS: {
                    if (getOwner() != null && getOwner().listener != null) {
                        getOwner().listener.onLoginSuccess((LoginUserEntity) msg.obj);
                    }

                    // Runs even when no listener is set; the same entity is also posted on the
                    // EventBus as event 45097.
                    NonoLoginManager.getInstance().finishLogin();
                    EventBus.getDefault().post(new EventWrapper<>(45097, (LoginUserEntity) msg.obj));

                    if (getOwner() != null) {
                        // Clearing these makes the helper reruns in the guest-init success path
                        // skip them on any later pass.
                        getOwner().deviceInfoReporter = null;
                        getOwner().installReferrerTracker = null;
                        getOwner().startupTask = null;
                    }
                    break;
                }
                case CODE_LOGIN_FAILURE: {
                    if (getOwner() != null) {
                        // Called before the listener, so any logout has already happened when
                        // onLoginFailure runs.
                        getOwner().handleLoginFailure((FailEntity) msg.obj);
                    }
                    if (getOwner() != null && getOwner().listener != null) {
                        getOwner().listener.onLoginFailure((FailEntity) msg.obj);
                    }
                    if (getOwner() != null) {
                        getOwner().deviceInfoReporter = null;
                        getOwner().installReferrerTracker = null;
                        getOwner().startupTask = null;
                    }
                    break;
                }
            }
        }
    }


    /**
     * Set through setListener; every method is called from StartupHandler on the main thread.
     */
    public interface StartupListener {

        void onConfigLoaded();

        void onConfigFailure(FailEntity failEntity);

        void onGuestLoginSuccess();

        void onGuestLoginFailure(FailEntity failEntity);

        void onLoginFailure(FailEntity failEntity);

        void onLoginSuccess(LoginUserEntity userEntity);
    }

}
