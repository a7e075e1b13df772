/*
 * Hosts the float-window setting fragment in an OtherInfoActivity and taps its switch twice. After
 * the first tap, the dialog's open button must start the system's manage-overlay-permission screen
 * and close the dialog. After the second tap, its close button must leave the switch unchecked and
 * the dialog closed.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.ixvivel.android.modules.me.OtherInfoActivity;
import com.ixvivel.android.modules.setting.nono_switch.FloatWindowSettingFragment;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Turning the float window on without the overlay permission asks for it: open goes to the system's setting, close turns it back off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FloatPermissionDialogTest {

    @Test
    public void permissionIsAskedForOrTheSwitchGoesBackOff() {
        FragmentActivity host = Robolectric.buildActivity(OtherInfoActivity.class).setup().get();
        FloatWindowSettingFragment fragment = new FloatWindowSettingFragment();
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ToggleButton toggle = fragment.getView().findViewById(R.id.fw_switch_toggle);

        toggle.performClick();
        // Runs the main looper's queued work so the permission dialog is already showing when
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_open_float_permission).performClick();
        // Under Robolectric a started activity is queued, not launched, so this returns the intent
        // the open button sent.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertFalse(dialog.isShowing());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_float_dialog_close).performClick();
        assertFalse(toggle.isChecked());
        assertFalse(dialog.isShowing());
    }
}
