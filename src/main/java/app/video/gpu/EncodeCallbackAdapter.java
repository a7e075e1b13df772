/*
 * Forwards X264Encoder output to a GPUVideoEncoder.EncoderHandler: each encoded frame goes to
 * writePacket with its pts and keyframe flag, while SPS and PPS arrive merged into one packet.
 */
package app.video.gpu;

import com.ixvivel.android.medialib.encoder.X264Encoder;

/**
 * 接收x264编码后数据的代理
 */
class EncodeCallbackAdapter implements X264Encoder.IEncodeCallback {
    final GPUVideoEncoder.EncoderHandler listener;
    EncodeCallbackAdapter(GPUVideoEncoder.EncoderHandler listener) {
        this.listener = listener;
    }

    @Override
    public void softEncodedData(byte[] data, long pts, boolean keyframe) {
        listener.writePacket(data, pts, keyframe);
    }

    /**
     * 将SPS与PPS拼接后作为一个包写出
     */
    @Override
    @Deprecated
    public void spsPpsData(byte[] srcSps, int srcSpsLen, byte[] srcPps, int srcPpsLen) {
        // SPS comes first, then PPS; e.g. 10 SPS bytes and 4 PPS bytes give a 14-byte packet with
        // PPS at offset 10, sent with pts 0 and no keyframe flag.
        byte[] data = new byte[srcSpsLen + srcPpsLen];
        System.arraycopy(srcSps, 0, data, 0, srcSpsLen);
        System.arraycopy(srcPps, 0, data, srcSpsLen, srcPpsLen);

        listener.writePacket(data, 0, false);
    }
}
