/*
 * Empty DialogFragment subclass for the playback menu; PlaybackMenuDialog_ViewBinding takes it as
 * its target.
 */
package com.ixvivel.android.modules.playback;

public class PlaybackMenuDialog extends androidx.fragment.app.DialogFragment {
}
