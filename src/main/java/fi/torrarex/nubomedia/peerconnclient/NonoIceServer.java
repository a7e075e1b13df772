/*
 * Plain holder for one ICE server's urls, credential and username strings.
 */
package fi.torrarex.nubomedia.peerconnclient;

public class NonoIceServer {

    public String urls = "";
    public String credential = "";
    public String username = "";

}
