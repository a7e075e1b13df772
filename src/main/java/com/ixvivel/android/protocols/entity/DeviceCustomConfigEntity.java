/*
 * Groups per-device settings for the network, the player, QUIC and the HLS player, each in its own
 * nested object. NetConfig, PlayerCommonConfig and QuicConfig each offer applyDefault, which
 * builds a new instance with preset values; fields it does not set stay zero. PlayerCommonConfig's
 * getters also guard against non-positive values. The analyze-duration and probe-size getters
 * write the default back into the field, while the two timeout getters return the default without
 * storing it.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.global.entity.HlsPlayerConfig;

public class DeviceCustomConfigEntity implements BaseEntity {
    public HlsPlayerConfig hls_player_config;
    public NetConfig net_config;
    public PlayerCommonConfig player_common_config;
    public QuicConfig quic_config;

    /**
     * Repeats the QUIC fields of QuicConfig. Its applyDefault sets only the connection timeouts
     * and the DNS report settings, leaving those QUIC fields at zero.
     */
    public static class NetConfig implements BaseEntity {
        public long dns_report_min_time;
        public int dns_report_toggle;
        public long http_conn_timeout;
        public int websocket_conn_timeout;
        public int chunk_size;
        public int conn_idle_timeout;
        public int crypto_idle_time;
        public int crypto_max_time;
        public double overflow_buffer_time;
        public int ping_timeout;
        public int ping_reduce_timeout;
        public int smoothing_count;
        public double trashing_buffer_time;
        public int android_stream_quic_version;
        public int android_player_quic_version;
        public int android_game_quic_version;

        /**
         * For example, the result has websocket and HTTP timeouts of 10000 each, a DNS report
         * toggle of 0 and a minimum report time of 100.
         */
        public static NetConfig applyDefault() {
            NetConfig netConfig = new NetConfig();
            netConfig.websocket_conn_timeout = 10000;
            netConfig.http_conn_timeout = 10000;
            netConfig.dns_report_toggle = 0;
            netConfig.dns_report_min_time = 100;
            return netConfig;
        }
    }

    public static class PlayerCommonConfig implements BaseEntity {
        public int analyze_duration_audio;
        public int analyze_duration_live;
        public int analyze_duration_playback;
        public int decoder_hard_enable;
        public int green_screen_device;
        public int open_total_timeout;
        public int probe_size_audio;
        public int probe_size_live;
        public int probe_size_playback;
        public int quic_open_timeout;

        /**
         * Each preset equals the fallback in the matching getter below, so a default instance and
         * a zeroed one read the same through the getters. The exceptions are decoder_hard_enable
         * and green_screen_device, which have no getter.
         */
        public static PlayerCommonConfig applyDefault() {
            PlayerCommonConfig playerCommonConfig = new PlayerCommonConfig();
            playerCommonConfig.decoder_hard_enable = 1;
            playerCommonConfig.green_screen_device = 0;
            playerCommonConfig.analyze_duration_live = 2000000;
            playerCommonConfig.analyze_duration_playback = 3000000;
            playerCommonConfig.analyze_duration_audio = 1024;
            playerCommonConfig.probe_size_live = 49152;
            playerCommonConfig.probe_size_playback = 98304;
            playerCommonConfig.probe_size_audio = 147456;
            playerCommonConfig.open_total_timeout = 25000;
            playerCommonConfig.quic_open_timeout = 15000;
            return playerCommonConfig;
        }

        /**
         * A zero or negative value is replaced in the field itself, so this getter changes the
         * object. For example, -5 becomes 2000000 and stays that way on later reads. The five
         * getters after it behave the same way with their own defaults.
         */
        public int getAnalyzeDurationLive() {
            if (this.analyze_duration_live <= 0) {
                this.analyze_duration_live = 2000000;
            }
            return this.analyze_duration_live;
        }

        public int getAnalyzeDurationPlayback() {
            if (this.analyze_duration_playback <= 0) {
                this.analyze_duration_playback = 3000000;
            }
            return this.analyze_duration_playback;
        }

        public int getAnalyzeDurationAudio() {
            if (this.analyze_duration_audio <= 0) {
                this.analyze_duration_audio = 1024;
            }
            return this.analyze_duration_audio;
        }

        public int getProbeSizeLive() {
            if (this.probe_size_live <= 0) {
                this.probe_size_live = 49152;
            }
            return this.probe_size_live;
        }

        public int getProbeSizePlayback() {
            if (this.probe_size_playback <= 0) {
                this.probe_size_playback = 98304;
            }
            return this.probe_size_playback;
        }

        public int getProbeSizeAudio() {
            if (this.probe_size_audio <= 0) {
                this.probe_size_audio = 147456;
            }
            return this.probe_size_audio;
        }

        /**
         * Unlike the getters above, this leaves a non-positive field as it is and just returns
         * 25000 each time.
         */
        public int getOpenTotaoTimeout() {
            if (this.open_total_timeout <= 0) {
                return 25000;
            }
            return this.open_total_timeout;
        }

        /**
         * Same pattern as the timeout getter above: a non-positive field is not overwritten, and
         * 15000 is returned instead.
         */
        public int getQuicOpenTimeout() {
            if (this.quic_open_timeout <= 0) {
                return 15000;
            }
            return this.quic_open_timeout;
        }
    }

    public static class QuicConfig implements BaseEntity {
        public int android_game_quic_version;
        public int android_player_quic_version;
        public int android_stream_quic_version;
        public int chunk_size;
        public int conn_idle_timeout;
        public int crypto_idle_time;
        public int crypto_max_time;
        public double overflow_buffer_time;
        public int ping_reduce_timeout;
        public int ping_timeout;
        public int smoothing_count;
        public double trashing_buffer_time;

        /**
         * Sets every QuicConfig field, for example quic version 2 for player and stream and 1 for
         * game.
         */
        public static QuicConfig applyDefault() {
            QuicConfig quicConfig = new QuicConfig();
            quicConfig.android_player_quic_version = 2;
            quicConfig.android_stream_quic_version = 2;
            quicConfig.android_game_quic_version = 1;
            quicConfig.conn_idle_timeout = 60;
            quicConfig.crypto_max_time = 10;
            quicConfig.crypto_idle_time = 5;
            quicConfig.ping_timeout = 5;
            quicConfig.ping_reduce_timeout = 5;
            quicConfig.overflow_buffer_time = 9.0d;
            quicConfig.trashing_buffer_time = 1.0d;
            quicConfig.smoothing_count = 8;
            quicConfig.chunk_size = 1200;
            return quicConfig;
        }
    }
}
