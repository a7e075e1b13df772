/*
 * Plain flags choosing which AudioEffectProcessor stages run.
 */
package app.live.push.audio;

public class AudioOptions
{
    public boolean noiseSuppression;
    public boolean autoGain;
    public boolean echoCancel;
}
