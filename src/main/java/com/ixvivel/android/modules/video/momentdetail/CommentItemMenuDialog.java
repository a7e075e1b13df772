/*
 * A DialogFragment subtype with no members of its own here.
 */
package com.ixvivel.android.modules.video.momentdetail;

import androidx.fragment.app.DialogFragment;

public class CommentItemMenuDialog extends DialogFragment {
}
