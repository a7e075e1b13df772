/*
 * Plain holder pairing an integer code with a content string.
 */
package com.ixvivel.android.websocket.message_center.entity;

public class SimpleMsgEntity {
    public int code;
    public String content;
}
