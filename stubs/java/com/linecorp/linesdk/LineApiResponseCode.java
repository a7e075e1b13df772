// Stand-in for the LINE SDK 5.x (com.linecorp.linesdk), a sign-in service no registry serves:
// how a LINE call ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR
}
