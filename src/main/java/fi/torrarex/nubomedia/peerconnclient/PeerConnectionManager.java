/*
 * Keeps a session's peer connections in a map keyed by connection id. createPeerConnection builds
 * each one with an RTC configuration based on the signaling ICE servers and registers it.
 * closeConnection and closeAllConnections close connections and drop them from the map. Every
 * access to the map is synchronized on the manager instance.
 */
package fi.torrarex.nubomedia.peerconnclient;

import android.text.TextUtils;
import android.util.Log;

import fi.torrarex.nubomedia.utilitiesandroid.LooperExecutor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

public final class PeerConnectionManager {
    
    private static final String TAG = "PeerConnectionManager";
    
    private LooperExecutor executor;
    private PeerConnectionFactory factory;
    private KurentoPeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    
    /**
     * Guarded by this object's monitor: each method that touches it is synchronized or uses a
     * synchronized block.
     */
    private HashMap<String, KurentoPeerConnection> connections;
    
    private boolean videoCallEnabled;
    
    public PeerConnectionManager(KurentoPeerConnectionClient.PeerConnectionParameters peerConnectionParameters, LooperExecutor executor,
            PeerConnectionFactory factory){
        this.peerConnectionParameters = peerConnectionParameters;
        this.executor = executor;
        this.factory = factory;
        this.videoCallEnabled = peerConnectionParameters.videoCallEnabled;
        connections = new HashMap<String, KurentoPeerConnection>();
    }

    
    /**
     * Closes every non-null entry, then empties the map.
     */
    public synchronized void closeAllConnections(){

        Collection<KurentoPeerConnection> conns = connections.values();

        for (KurentoPeerConnection connection : conns) {
            if(connection != null){
                connection.close();
            }
        }
        connections.clear();
    }

    public synchronized void closeConnection(String connectionId){
        // Removing before closing means an unknown id does nothing.
        KurentoPeerConnection connection = connections.remove(connectionId);
        if(connection != null){
            connection.close();
        }
    }

    /**
     * The connection is built and given its native peer connection outside the lock; only the map
     * insertion is synchronized. A repeated id replaces the earlier map entry, and the earlier
     * connection is not closed here.
     */
    public KurentoPeerConnection createPeerConnection(KurentoPeerConnectionClient.SignalingParameters sp, String connectionId, boolean initiator, String memberName) {
        Log.d(TAG, "Create peer connection.");

        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(sp.iceServers);
        // TCP candidates are only useful when connecting to a server that
        // supports
        // ICE-TCP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        // Enable DTLS for normal calls and disable for loopback calls.
        rtcConfig.enableDtlsSrtp = !peerConnectionParameters.loopback;

        KurentoPeerConnection connection = new KurentoPeerConnection(connectionId, initiator, videoCallEnabled, memberName, executor, peerConnectionParameters);
        // The connection itself is the observer passed to the factory, so it receives the native
        // callbacks.
        connection.setPeerConnection(factory.createPeerConnection(rtcConfig, connection));

        synchronized (this) {
            connections.put(connectionId, connection);
        }
        
        Log.d(TAG, "Peer connection created.");    
        
        return connection;
    }

    /**
     * A null or empty id returns null without a map lookup.
     */
    public synchronized KurentoPeerConnection getConnection(String connectionId) {

    	if(TextUtils.isEmpty(connectionId)){
    		return null;
    	}
    	
        return connections.get(connectionId);
    }

    public synchronized Set<String> getConnectionIds(){
        return connections.keySet();
    }
    
    public synchronized Collection<KurentoPeerConnection> getConnections() {
        return connections.values();
    }
}
