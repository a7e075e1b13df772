/*
 * Shared base for the RTC engines: it keeps the application context and a main-thread Handler,
 * lazily loads and caches an X.509 certificate from the app assets, and holds the listener that
 * receives peer-connection statistics. Subclasses pass a Context to the constructor, then call
 * getCertificate while setting up their signaling client.
 */
package fi.torrarex.nubomedia.nono;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.webrtc.StatsReport;

public abstract class BaseRTCEngine {
    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the engine, so
     * that thread must have one.
     */
    protected Handler mHandler = new Handler();
    protected Context appContext;
    private java.security.cert.Certificate ca = null;
    protected NonoRTCEvent event;

    public interface RoleType {
        int TYPE_DEFAULT = 0;
        int TYPE_ROOM_OWNER = 1;
        int TYPE_LINE_PK = 2;
        int TYPE_LIAN_MAI = 3;
    }

    public enum CallState {
        IDLE,
        PUBLISHING,
        PUBLISHED,
        WAITING_REMOTE_USER,
        RECEIVING_REMOTE_USER,
    }


    public static interface NonoRTCEvent {
        void onPeerConnectionStatsReady(String connectionId, StatsReport[] reports); //状态报数
    }


    /**
     * Loading the follow library
     * */
    static{
        // A library that fails to load raises UnsatisfiedLinkError, which is swallowed so class
        // loading still succeeds; any loads after the failing one in this block are skipped.
        try{
            System.loadLibrary("c++_shared");
            System.loadLibrary("boringssl.cr");
            System.loadLibrary("protobuf_lite.cr");
        } catch (UnsatisfiedLinkError e){
        }
    }

    public BaseRTCEngine(Context context) {
        // Keeps the application-wide context rather than the caller's context.
        this.appContext = context.getApplicationContext();
    }


    /**
     * Returns the cached certificate once one has loaded. If opening the asset or parsing fails,
     * it prints the trace and returns null, and the next call tries again.
     */
    public java.security.cert.Certificate getCertificate() {
        if (ca != null) {
            return ca;
        }
        try {
            // Load the CA from the bundled asset
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream caInput =  new BufferedInputStream(appContext.getAssets().open("kurento_room_base64.cer"));

            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ca = null;
        }
        return ca;
    }



    public void setNonoRTCEvent(NonoRTCEvent event) {
        this.event = event;
    }




}
