/*
 * Bundles the three values of an activity result, which are the request code, the result code and
 * the returned Intent, into one object that can be passed around.
 */
package com.pribevel.base.protocol.entity;

import android.content.Intent;

import com.pribevel.common.entity.BaseEntity;

public class NonoActivityResult implements BaseEntity {
    public int requestCode;
    public int resultCode;
    public Intent intent;

    public NonoActivityResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    @Override
    public String toString() {
        // The Intent is printed through its own toString, and a null Intent prints as null.
        return "NonoActivityResult{" +
                "requestCode=" + requestCode +
                ", resultCode=" + resultCode +
                ", intent=" + intent +
                '}';
    }
}
