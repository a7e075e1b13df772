package com.ixvivel.android.modules.video.momentv2.view;

/**
 * Declares no methods. Implementing it only tags a type.
 */
public interface CommentViewMarker {
}
