/*
 * Simple holder for a key and a value with a count starting at zero.
 */
package com.ixvivel.android.modules.social_post.entity;

public class TextHolder {
    public String key;
    public String value;
    public int count = 0;
}
