/*
 * Failure result carrying a code and a message; obj starts null and must be set separately.
 */
package com.pribevel.common.entity;

public class FailEntity implements BaseEntity {
    public int code;
    public String message;
    public Object obj;

    public FailEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
