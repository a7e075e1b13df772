/*
 * Declares a public class that implements an SVGA player library interface, with an empty body.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift;

public class BigGiftSvgaCallback implements com.opensource.svgaplayer.j.a {
}
