/*
 * Downloads an HLS master playlist and reports the BANDWIDTH of each variant stream, keyed by its
 * CMODE attribute. parseMasterPlaylist builds a response handler, then sends a GET with the given
 * Referer and enqueues it. The handler reads the body line by line and collects a
 * CMODE-to-bandwidth map from every #EXT-X-STREAM-INF line. It passes the map to
 * HlsMasterCallback.onBandwidths, or sends a text message to onError when nothing was found,
 * reading failed or the request failed.
 */
package com.ixvivel.android.modules.liveroom;

import com.pribevel.network.protocol.HttpRequestBase;
import com.ixvivel.android.common.utils.hlsparse.Attribute;
import com.ixvivel.android.common.utils.hlsparse.HlsAttributeParser;

import app.http.call.HttpCall;
import app.base.net.http.callback.ResponseCallback;
import app.http.request.GetRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class HlsMasterParser extends HttpRequestBase {

    /**
     * Every message passed to onError begins with "url:" followed by the requested url.
     */
    public interface HlsMasterCallback {
        void onBandwidths(HashMap<String, Long> bandwidths);
        void onError(String error);
    }

    /**
     * Returns without calling the callback when isValidUrl rejects the url; the handler is built
     * first but is only used by enqueue.
     */
    public void parseMasterPlaylist(final String url, String referer, final HlsMasterCallback callback) {
        ResponseCallback handle = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                InputStream inputStream = (InputStream) response;
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(inputStream));

                HashMap<String, Long> cmodeBandwidths = new HashMap<>();
                String line;
                try {
                    while ((line = in.readLine()) != null) {
                        // Only variant-stream tag lines are read; URI lines and other tags are
                        // skipped.
                        if (line.startsWith("#EXT-X-STREAM-INF")) {
                            // 每个码流条目取其CMODE与BANDWIDTH
                            String cmode = "";
                            // A line without CMODE is stored under the empty key, and a line
                            // without BANDWIDTH is stored with 0.
                            long bandwidth = 0;
                            List<Attribute> attributes = HlsAttributeParser.parseAttributes(line, "");
                            for (Attribute attribute : attributes) {
                                if (attribute.name.equals("CMODE")) {
                                    cmode = attribute.value;
                                }
                                if (attribute.name.equals("BANDWIDTH")) {
                                    // A non-numeric value throws NumberFormatException, which the
                                    // catch below reports through onError.
                                    bandwidth = Long.valueOf(attribute.value);
                                }
                            }

                            // Entries that share a CMODE overwrite each other, so the last one
                            // wins: CMODE sd with BANDWIDTH 800000 followed by CMODE sd with
                            // 1200000 leaves sd mapped to 1200000.
                            cmodeBandwidths.put(cmode, bandwidth);
                        }
                    }

                    in.close();
                    // An empty map, as from a playlist with no stream entries, is reported as an
                    // error rather than as an empty result.
                    if (cmodeBandwidths.size() > 0) {
                        callback.onBandwidths(cmodeBandwidths);
                    } else {
                        String msg = "url:" + url + "no cmodeBandwidths in master list";
                        callback.onError(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        StringBuilder log = new StringBuilder("url:");
                        log.append(url)
                                .append(",error:")
                                .append(e.getMessage());

                        callback.onError(log.toString());
                    }
                } finally {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (callback != null) {
                    StringBuilder log = new StringBuilder("url:");
                    log.append(url)
                            .append(",error:")
                            .append(e.getMessage());

                    callback.onError(log.toString());
                }
            }
        };

        if (!isValidUrl(url)) {
            return;
        }

        GetRequest request = new GetRequest();
        request.setUrl(url);
        request.addHeader("Referer", referer);

        HttpCall call = request.build();
        // Both limits are set to 5*1000 = 5000 before enqueue sends the request.
        call.setConnectTimeout(5*1000L);
        call.setReadTimeout(5*1000L);
        call.enqueue(handle);
    }
}
