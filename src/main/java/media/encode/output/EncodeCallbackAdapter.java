/*
 * Forwards x264 encoder output to the session's RTMP stream and to the session callback, each only
 * when that target is non-null. Encoded frames go out as they arrive, with the timestamp in
 * milliseconds for RTMP. SPS and PPS lose their start code, go to RTMP, and are stored as csd-0
 * and csd-1 in the encoder format before onConfig is called.
 */
package media.encode.output;

import android.media.MediaCodec;

import com.ixvivel.android.medialib.encoder.X264Encoder;
import com.ixvivel.android.medialib.util.ZLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class EncodeCallbackAdapter implements X264Encoder.IEncodeCallback {
    /**
     * Read on each callback to reach the encoder, its RTMP stream and format, and the session
     * callback.
     */
    final VideoEncoder.EncodeSession owner;

    EncodeCallbackAdapter(VideoEncoder.EncodeSession owner) {
        this.owner = owner;
    }

    @Override // com.ixvivel.android.medialib.encoder.X264Encoder.IEncodeCallback
    public void softEncodedData(byte[] data, long ts, boolean isKeyFrame) {
        if (this.owner.encoder.rtmpStream != null) {
            // The division comes before the int cast, so 2,500,000 gives 2500.
            this.owner.encoder.rtmpStream.sendFrame(data, data.length, (int) (ts / 1000), isKeyFrame);
        }
        if (this.owner.callback != null) {
            ByteBuffer buffer = this.owner.wrapEncodedBuffer(data, ts, isKeyFrame);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The fields are read after wrapEncodedBuffer returns, then copied into a new
            // BufferInfo so the callback gets its own object.
            info.size = this.owner.bufferInfo.size;
            info.presentationTimeUs = this.owner.bufferInfo.presentationTimeUs;
            info.flags = this.owner.bufferInfo.flags;
            info.offset = this.owner.bufferInfo.offset;
            this.owner.callback.onFrame(10, buffer, info);
        }
    }

    @Override // com.ixvivel.android.medialib.encoder.X264Encoder.IEncodeCallback
    public void spsPpsData(byte[] spsData, int spsDataSize, byte[] ppsData, int ppsDataSize) {
        // Skip the 4-byte start code in front of SPS and PPS
        ByteBuffer bbSPS = ByteBuffer.wrap(spsData);
        ((Buffer) bbSPS).position(4);
        // The length comes from the array, not spsDataSize: a 12-byte spsData gives an 8-byte sps.
        // An array under 4 bytes makes position throw.
        byte[] sps = new byte[bbSPS.remaining()];
        bbSPS.get(sps, 0, sps.length);
        ByteBuffer bbPPS = ByteBuffer.wrap(ppsData);
        ((Buffer) bbPPS).position(4);
        byte[] pps = new byte[bbPPS.remaining()];
        bbPPS.get(pps, 0, pps.length);
        ZLog.d("dq spsPpsData: spsSize:" + spsDataSize + ",ppsSize:" + ppsDataSize);
        if (this.owner.encoder.rtmpStream != null) {
            this.owner.encoder.rtmpStream.sendSpsPps(sps, sps.length, pps, pps.length, true);
        }
        if (this.owner.callback != null) {
            // Set before onConfig so the format passed along already carries both parameter sets.
            this.owner.encoder.encoderFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
            this.owner.encoder.encoderFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
            this.owner.callback.onConfig(10, this.owner.encoder.encoderFormat, sps, pps);
        }
    }
}
