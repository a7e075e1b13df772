/*
 * Declares two orientation constants, PORTRAIT and LANDSCAPE, with no other members.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode.view;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
