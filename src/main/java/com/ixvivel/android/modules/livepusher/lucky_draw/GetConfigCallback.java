/*
 * Applies the server's lucky-draw config reply to a HostLuckyDrawDelegate, and ignores it once the
 * activity is inactive or the socket has closed. A successful reply is parsed, and its config,
 * join and gift counts and timestamp are copied onto the host. The draw is marked active only when
 * effect_end is positive; then the countdown starts and onDrawConfigResult runs. A non-zero rst
 * goes to handleDrawError.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import com.ixvivel.android.websocket.lucky_draw.entity.GetConfigResult;

import app.log.Logger;
import app.chat.protocol.SocketChannel;

import android.view.View;

import com.ixvivel.android.modules.livepusher.LivePusherActivity;

import org.json.JSONObject;

class GetConfigCallback implements SocketChannel.Callback {

    final HostLuckyDrawDelegate host;

    GetConfigCallback(HostLuckyDrawDelegate host) {
        this.host = host;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        if (!host.isActivityActive()) {
            return;
        }
        if (host.socketClosed) {
            return;
        }
        if (jsonObject.optInt("rst") == 0) {
            GetConfigResult result = GetConfigResult.formJson(jsonObject);
            // A reply that does not parse, or one without draw_config, leaves every host field as
            // it was.
            if (result == null || result.draw_config == null) {
                Logger.debug("HostLuckyDrawDelegate", "getLuckyDrawConfig result null ", null);
                return;
            }
            host.drawConfig = result.draw_config;
            host.joinCount = result.join_count;
            host.giftCount = result.gift_count;
            host.startTime = result.ts;
            // Example: effect_end 0 sets drawActive false and starts no countdown; effect_end 300
            // starts the countdown from ts with 300.
            if (result.draw_config.effect_end <= 0) {
                host.drawActive = false;
            } else {
                host.drawActive = true;
                host.startCountdown(host.startTime, result.draw_config.effect_end);
                // The countdown view changes only when the button exists on the pusher screen.
                if (host.luckydrawBtn != null && host.getActivity() instanceof LivePusherActivity) {
                    host.luckydrawBtn.setCountDownVisibility(View.INVISIBLE);
                }
                HostLuckyDrawDelegate.onDrawConfigResult(host, result);
            }
            Logger.debug("HostLuckyDrawDelegate", "getLuckyDraw success", null);
        } else {
            host.handleDrawError(jsonObject);
        }
    }
}
