/*
 * Handles the Play Store INSTALL_REFERRER broadcast. It logs the referrer as an event, saves it on
 * the IO pool through InstallReferrerTask, and parses it for a channel name that it hands to
 * ChannelManager. It then passes the same Intent to this package's other receivers for that
 * action.
 */
package com.ixvivel.android.common.helper.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.download.ThreadPools;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("rawtypes")
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored entirely, including the forwarding step.
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            // HAS_HANDLED is set on the same Intent object that is later forwarded, so if that
            // object comes back into this receiver, it returns at once.
            if (intent.getBooleanExtra("HAS_HANDLED", false)) {
                return;
            } else {
                intent.putExtra("HAS_HANDLED", true);
            }
            Bundle extras = intent.getExtras();
            String referrer = null;
            if (extras != null) {
                referrer = extras.getString("referrer");
                if (CommonUtils.isNotEmpty(referrer)) {
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("referrer", referrer);
                    AppInitHelper.trackEvent("NN_INSTALL_REFERRER", paramsMap);
                }
                // Queued even when referrer is null or empty; the task itself skips storing in
                // that case.
                ThreadPools.getIoPool().execute(new InstallReferrerTask(this, referrer, context));
                if (!TextUtils.isEmpty(referrer)) {
                    // Parsing example: the decoded value "c=abc&utm_source=x" gives c→abc and
                    // utm_source→x, and "abc" becomes the channel. Pieces that do not split into
                    // exactly two parts are dropped, and a repeated key keeps its last value.
                    String decodedReferrer = CommonUtils.urlDecode(referrer, "UTF-8");

                    Map<String, String> refMap = new HashMap<>();
                    String[] elements = CommonUtils.splitString(decodedReferrer, "&");
                    if (elements.length > 0) {
                        for (String element : elements) {
                            String[] keyVal = CommonUtils.splitString(element, "=");
                            if (keyVal.length == 2) {
                                refMap.put(keyVal[0], keyVal[1]);
                            }
                        }
                    }
                    String channelName = refMap.get("c");
                    // A non-empty "c" takes precedence. Otherwise, only a utm_source equal to
                    // "google-play" sets the fixed name "GooglePlay", and any other value leaves
                    // the stored name untouched.
                    if (!TextUtils.isEmpty(channelName)) {
                        ChannelManager.setGooglePlayChannelName(context, channelName);
                    } else {
                        String gpChannelName = refMap.get("utm_source");
                        if ("google-play".equals(gpChannelName)) {
                            ChannelManager.setGooglePlayChannelName(context, "GooglePlay");
                        }
                    }
                }
            }
            // Forwarding runs even when the Intent carried no extras.
            String packageName = context.getPackageName();
            String receiverName = MultipleInstallBroadcastReceiver.class.getName();
            List<ResolveInfo> mInfoList = context.getPackageManager().queryBroadcastReceivers(new Intent("com.android.vending.INSTALL_REFERRER"), 0);
            if (!mInfoList.isEmpty()) {
                Iterator iterator = mInfoList.iterator();

                // Forward the broadcast to the other referrer receivers of this package
                while (iterator.hasNext()) {
                    ResolveInfo pkg = (ResolveInfo) iterator.next();
                    String cls = pkg.activityInfo.packageName;
                    String receiver = pkg.activityInfo.name;
                    // Only receivers in this package are called, skipping this class and the
                    // receiver named in the string. Each one is built by reflection with its
                    // no-argument constructor and run synchronously on the current thread.
                    if (packageName.equals(cls) && !receiverName.equals(receiver) && !"com.appsflyer.MultipleInstallBroadcastReceiver".equals(receiver)) {
                        try {
                            BroadcastReceiver e = (BroadcastReceiver) Class.forName(pkg.activityInfo.name).newInstance();
                            // Any failure to load, build or run one receiver is swallowed, so the
                            // remaining receivers still get the Intent.
                            e.onReceive(context, intent);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
    }
}
