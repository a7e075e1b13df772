// Stand-in for the LINE SDK 5.x (com.linecorp.linesdk), a sign-in service no registry serves:
// a permission the login asks for.
package com.linecorp.linesdk;

import java.io.Serializable;

public class Scope implements Serializable {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");

    private final String code;

    protected Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
