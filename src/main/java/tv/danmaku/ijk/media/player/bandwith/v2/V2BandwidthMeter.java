/*
 * Connects player transfer events to AbrController: the start and end of each fragment arrive as
 * JSON strings and drive onFragLoading and onFragLoaded. The controller's callbacks read buffered
 * audio time and current fragment byte counts from the IjkMediaPlayer, and forward bandwidth
 * samples to listeners. setmMediaPlayer creates the controller, so it must run before the other
 * methods; a later call replaces the controller and loses its estimate. do_abandonRulesCheck is
 * meant to be polled, and runs the check only between a loading event and a loaded event.
 */
package tv.danmaku.ijk.media.player.bandwith.v2;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.bandwith.BandwidthMeter;
import tv.danmaku.ijk.media.player.bandwith.BaseBandwidthMeter;

public class V2BandwidthMeter extends BaseBandwidthMeter implements IMediaPlayer.OnTransferListener {

    private AbrController abrController;

    /**
     * True from onFragmentLoading until onFragmentLoaded; it is set before parsing, so it stays
     * true even when the JSON fails to parse.
     */
    private boolean checkAbandonToogle = false; //非ts加载阶段，不做switch检测

    private IjkMediaPlayer mp = null;

    private Hls hls;

    public V2BandwidthMeter(final Hls hls, Handler eventHandler, BandwidthMeter.EventListener eventListener) {
        this.hls = hls;
        if (eventHandler != null && eventListener != null) {
            addEventListener(eventHandler, eventListener);
        }
    }

    /**
     * Returns -1 outside a fragment download, otherwise the controller's result.
     */
    public int do_abandonRulesCheck() {
        if (checkAbandonToogle) {
            return abrController._abandonRulesCheck();
        }
        return -1;

    }

    @Override
    public double getBitrateEstimate() {
        return abrController.getEstimate();
    }

    @Override
    public void onFragmentLoaded(long timestamp, String data) {
        checkAbandonToogle = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optLong yields 0 for a missing key, and that value becomes the fragment's loaded
            // byte count.
            long l = jsonObject.optLong("total");
            //文件下载完成
            abrController.onFragLoaded(l);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFragmentLoading(String data) {
        checkAbandonToogle = true;
        try {
            JSONObject jsonObject = new JSONObject(data);
            long duration = jsonObject.optLong("duration");
            String url = jsonObject.optString("url");
            // The duration is divided by 1000 because the controller treats it as milliseconds; bw
            // 0 makes the check derive bandwidth from loaded bytes.
            abrController.onFragLoading(0, duration / 1000, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setmMediaPlayer(IMediaPlayer mediaPlayer) {
        // mp is replaced only by an IjkMediaPlayer; otherwise the previous player stays, and if it
        // is null the callbacks return 0.
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            mp = (IjkMediaPlayer) mediaPlayer;
        }
        abrController = new AbrController(hls);
        abrController.setABRCallback(new AbrController.ABRCallback() {
            @Override
            public long getBufferStarvationDelay() {
                if (mp != null) {
                    return mp.getAudioCachedDuration();
                }
                return 0;
            }

            @Override
            public long getTSLoadedBytes() {
                long res = 0;
                if (mp != null) {
                    try {
                        // Each call parses the player's current fragment state afresh; a missing
                        // key or bad JSON gives 0 bytes.
                        JSONObject jsonObject = new JSONObject(mp.getCurFragLoadState());
                        res = jsonObject.optLong("loaded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return res;
            }

            @Override
            public void onBandwidthSample(String url, long elapsed, long bytes, double bandwidth) {
                notifyBandwidthSample(url, elapsed, bytes, bandwidth);
            }

            @Override
            public long getTSTotalBytes() {
                long res = 0;
                if (mp != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(mp.getCurFragLoadState());
                        res = jsonObject.optLong("total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return res;
            }
        });
    }
}
