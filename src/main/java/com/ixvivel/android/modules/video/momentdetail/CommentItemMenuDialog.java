package com.ixvivel.android.modules.video.momentdetail;

import androidx.core.app.r;

/**
 * Declares no members; all behavior comes from the superclass.
 */
public class CommentItemMenuDialog extends r {
}
