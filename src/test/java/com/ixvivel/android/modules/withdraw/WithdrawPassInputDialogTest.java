/*
 * Shows WithdrawPassInputDialog on a bare activity, collects submitted passwords in a list, and
 * types into its PasswordInputView one digit longer each time. Up to one short of getDigitCount,
 * nothing is submitted and the dialog stays open. The full-length text is submitted once and the
 * dialog closes.
 */
package com.ixvivel.android.modules.withdraw;

import android.app.Activity;
import android.app.Application;

import com.ixvivel.android.common.view.PasswordInputView;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The withdraw password box hands the password on only once every digit is in, then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WithdrawPassInputDialogTest {

    @Test
    public void submitsOnlyAFullPassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawPassInputDialog dialog = new WithdrawPassInputDialog(activity);
        List<String> submitted = new ArrayList<>();
        dialog.setListener(submitted::add);
        dialog.show();
        PasswordInputView input = dialog.findViewById(R.id.password_view);
        int digits = input.getDigitCount();
        StringBuilder password = new StringBuilder();
        // Builds 1, 12, 123 and so on, stopping at digits minus one characters; with six digits
        // the last partial text is 12345.
        for (int i = 1; i < digits; i++) {
            password.append(i);
            input.setText(password);
        }
        assertTrue(submitted.isEmpty());
        assertTrue(dialog.isShowing());

        // Appending the count itself reaches full length, for example 123456 with six digits.
        password.append(digits);
        input.setText(password);
        assertEquals(1, submitted.size());
        assertEquals(password.toString(), submitted.get(0));
        assertFalse(dialog.isShowing());
    }
}
