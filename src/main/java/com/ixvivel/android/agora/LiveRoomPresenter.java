/*
 * Collects CDN publishing settings in a mutable Builder and turns them into one flat JSON object
 * on demand. The presenter keeps a reference to the builder, not a snapshot, so setters called
 * after construction still show up in the next getOptionalInfo call. Unset numbers go out as 0 and
 * owner as false. A null publishUrl or extraInfo leaves that key out, since org.json's put with a
 * null value removes the key.
 */
package com.ixvivel.android.agora;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The publishing settings of an Agora channel pushed on to a CDN: canvas size, frame rate,
 * bitrate, layout, publish URL, extra info and audio. getOptionalInfo gives them as the JSON the
 * channel join carries.
 */
public class LiveRoomPresenter {
    private final Builder builder;

    public LiveRoomPresenter(Builder builder) {
        this.builder = builder;
    }

    public String getOptionalInfo() {
        JSONObject json = new JSONObject();
        // If a put fails, the stack trace is printed and the JSON built up to that point is still
        // returned.
        try {
            json.put("owner", builder.owner);
            json.put("width", builder.width);
            json.put("height", builder.height);
            // The key "framerate" is spelled differently from the field, so renaming either one
            // changes what the join carries.
            json.put("framerate", builder.frameRate);
            json.put("bitrate", builder.bitrate);
            // layoutMode is sent under the key "defaultLayout".
            json.put("defaultLayout", builder.layoutMode);
            json.put("publishUrl", builder.publishUrl);
            json.put("extraInfo", builder.extraInfo);
            json.put("audioSampleRate", builder.audioSampleRate);
            json.put("audioBitrate", builder.audioBitrate);
            json.put("audioChannels", builder.audioChannels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static class Builder {
        /**
         * These package-private fields are read directly by getOptionalInfo, and each setter
         * returns the builder so calls can be chained.
         */
        boolean owner;
        int width;
        int height;
        int frameRate;
        int bitrate;
        int layoutMode;
        String publishUrl;
        String extraInfo;
        int audioSampleRate;
        int audioBitrate;
        int audioChannels;

        public Builder setOwner(boolean owner) {
            this.owner = owner;
            return this;
        }

        /**
         * Width and height are set together as the canvas size. There is no range check, so a size
         * of 0 x 0 goes straight into the JSON.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setLayoutMode(int layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public Builder setPublishUrl(String publishUrl) {
            this.publishUrl = publishUrl;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setAudioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
            return this;
        }
    }
}
