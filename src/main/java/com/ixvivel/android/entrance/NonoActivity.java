/*
 * Handles an incoming intent that carries a URI. It logs an analytics event naming the target page
 * and source channel, hands the intent to DeepLinkRouter to open that page, and then closes
 * itself. buildLaunchIntent creates notification intents in the shape onCreate expects, tagged
 * with a FAST_ENTER_FROM extra.
 */
package com.ixvivel.android.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.CommonUtils;
import app.log.Logger;
import app.analytics.AppLogger;

public class NonoActivity extends Activity {

    // Builds an intent that opens this activity from a notification, optionally with a deep link and push id
    public static Intent buildLaunchIntent(Context context, String push_id, String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(context, NonoActivity.class);
        intent.putExtra("FAST_ENTER_FROM", "NOTIFICATION");

        // The URI is set only when url is non-empty, so an intent built without a url has null
        // data and onCreate skips routing for it.
        if (CommonUtils.isNotEmpty(url)) {
            intent.setData(Uri.parse(url));
        }

        if (CommonUtils.isNotEmpty(push_id)) {
            intent.putExtra("nono_push_id", push_id);
        }
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        // Routing runs only for MAIN or VIEW intents that have data; any exception from logging or
        // routing is caught so finish is still reached.
        if (intent.getData() != null &&
            (Intent.ACTION_MAIN.equals(action) || Intent.ACTION_VIEW.equals(action))) {
            try {
                handleDeepLink(intent);
                DeepLinkRouter.fastEnterPage(this, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // finish is reached on every path, so the activity closes right after onCreate whatever
        // the intent held.
        finish();
    }

    private void handleDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String url = uri.toString();
        String channel;
        String pg;

        Logger.debug("NonoActivity", "Url: " + url, null);
        if (CommonUtils.isNotEmpty(url) && url.startsWith("pribevel://launch")) {

            //Get pg
            if (CommonUtils.isNotEmpty(url) && url.contains("type=")) {
                // Maps type to a page name, e.g. type=user gives "profile"; an unknown or missing
                // type falls back to "homepage".
                String type = uri.getQueryParameter("type");
                if ("room".equals(type)) {
                    pg = "liveroom";
                } else if("user".equals(type)) {
                    pg = "profile";
                } else if ("video".equals(type)) {
                    pg = "video";
                } else {
                    pg = "homepage";
                }
            } else {
                pg = "homepage";
            }

            //Get ori
            if (CommonUtils.isNotEmpty(url) && url.contains("ori=")) {
                // An ori of tw becomes "twitter", other non-empty values pass through unchanged,
                // and an empty or absent ori gives "normal".
                channel = uri.getQueryParameter("ori");
                if (CommonUtils.isNotEmpty(channel)) {
                    if ("tw".equals(channel)) {
                        channel = "twitter";
                    }
                } else {
                    channel = "normal";
                }
            } else {
                channel = "normal";
            }

            Logger.debug("NonoActivity", "wakeUpApp pg: " + pg + " chananel:" + channel, null);
            AppLogger.logEvent(AppInitHelper.getContext(), pg, channel);
        }
    }
}
