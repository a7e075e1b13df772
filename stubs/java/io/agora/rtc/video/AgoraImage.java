// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), a native real-time video engine no registry serves:
// an image (a watermark or background) placed on the mixed stream.
package io.agora.rtc.video;

public class AgoraImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
