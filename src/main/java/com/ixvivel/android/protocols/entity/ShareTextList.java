/*
 * Holds share text settings for each share scene, where each scene is a list of per-channel
 * entries, plus plain strings for playback and short video sharing. Each get...ShareText method
 * picks one channel's entry from its scene list, and ShareTextBean.getShareText then chooses the
 * text from that entry's language variants.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;

import java.util.List;

public class ShareTextList implements BaseEntity {

    public int share_text_version;
    public List<ShareTextBean> live_game_share;
    public List<ShareTextBean> live_show_share;
    public List<ShareTextBean> live_watch_share;
    public List<ShareTextBean> moment_publish_share;
    public List<ShareTextBean> moment_watch_share;
    public String playback_share;
    public String short_video_share;


    /**
     * Returns the first entry in live_game_share whose share_channel equals channel ignoring case,
     * so "Line" matches "line". Returns null when CommonUtils.isNotEmpty rejects the channel, the
     * list is null or empty, or nothing matches. The four methods below do the same on their own
     * lists.
     */
    public ShareTextBean getLiveGameShareText(String channel) {
        if (CommonUtils.isNotEmpty(channel) && live_game_share != null && live_game_share.size() > 0) {
            for (ShareTextBean shareTextBean : live_game_share) {
                if (channel.equalsIgnoreCase(shareTextBean.share_channel)) {
                    return shareTextBean;
                }
            }
        }
        return null;
    }

    public ShareTextBean getLiveShowShareText(String channel) {
        if (CommonUtils.isNotEmpty(channel) && live_show_share != null && live_show_share.size() > 0) {
            for (ShareTextBean shareTextBean : live_show_share) {
                if (channel.equalsIgnoreCase(shareTextBean.share_channel)) {
                    return shareTextBean;
                }
            }
        }
        return null;
    }

    public ShareTextBean getLiveWatchShareText(String channel) {
        if (CommonUtils.isNotEmpty(channel) && live_watch_share != null && live_watch_share.size() > 0) {
            for (ShareTextBean shareTextBean : live_watch_share) {
                if (channel.equalsIgnoreCase(shareTextBean.share_channel)) {
                    return shareTextBean;
                }
            }
        }
        return null;
    }

    public ShareTextBean getMomentPublishShareText(String channel) {
        if (CommonUtils.isNotEmpty(channel) && moment_publish_share != null && moment_publish_share.size() > 0) {
            for (ShareTextBean shareTextBean : moment_publish_share) {
                if (channel.equalsIgnoreCase(shareTextBean.share_channel)) {
                    return shareTextBean;
                }
            }
        }
        return null;
    }

    public ShareTextBean getMomentWatchShareText(String channel) {
        if (CommonUtils.isNotEmpty(channel) && moment_watch_share != null && moment_watch_share.size() > 0) {
            for (ShareTextBean shareTextBean : moment_watch_share) {
                if (channel.equalsIgnoreCase(shareTextBean.share_channel)) {
                    return shareTextBean;
                }
            }
        }
        return null;
    }

    /**
     * One channel's share URL and its text in several languages.
     */
    public static class ShareTextBean implements BaseEntity {
        public String share_channel;
        public String share_url;
        public List<ShareLangBean> lang;

        /**
         * Chooses the Japanese text first, then the default text, then the first entry's text.
         * Later matches overwrite earlier ones, so the last "ja" entry and the last default entry
         * win. For [en default, ja] it returns the ja text, for [en, fr default] the fr text, and
         * for [en, fr] the en text. It returns null when lang is null or empty, or when the chosen
         * text is itself null.
         */
        public String getShareText() {
            String defaultText = null;
            String defaultJaText = null;
            if (lang != null && lang.size() > 0) {

                for (ShareLangBean shareLangBean : lang) {
                    if (shareLangBean.is_default == 1) {
                        defaultText = shareLangBean.text;
                    }

                    if ("ja".equals(shareLangBean.lang_code)) {
                        defaultJaText = shareLangBean.text;
                    }

                }

                // A "ja" entry whose text is null counts as missing here, so the default text
                // takes over.
                if (defaultJaText == null && defaultText != null) {
                    defaultJaText = defaultText;
                }

                // Reached only when neither a "ja" entry nor a default entry gave a non-null text.
                if (defaultJaText == null) {
                    defaultJaText = lang.get(0).text;
                }
            }
            return defaultJaText;
        }
    }

    public static class ShareLangBean implements BaseEntity {
        public int is_default;
        public String lang_code;
        public String text;
    }
}
