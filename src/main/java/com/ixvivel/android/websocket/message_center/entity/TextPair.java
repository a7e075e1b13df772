/*
 * Plain holder for one key and value string pair.
 */
package com.ixvivel.android.websocket.message_center.entity;

public class TextPair {
    public String key;
    public String value;
}
