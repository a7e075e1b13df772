/*
 * Sets up a plain EditText with DecimalDigitsKeyListener and a 20-character LengthFilter. Keys are
 * appended one at a time, so each character passes through the filters as typing would. Tests
 * check that two decimals are kept, that signs and letters are dropped, that a leading dot or zero
 * is rewritten, and that a selected character is replaced.
 */
package com.ixvivel.android.modules.withdraw;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The withdraw amount field as WithdrawActivity sets it up, typed into key by key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WithdrawAmountInputTest {
    private EditText amount;

    @Before
    public void setUp() {
        amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(), new InputFilter.LengthFilter(20)});
    }

    private String type(String keys) {
        for (char c : keys.toCharArray()) {
            // One append per key, so the filter judges each insertion against the text typed so
            // far.
            amount.getText().append(String.valueOf(c));
        }
        return amount.getText().toString();
    }

    @Test
    public void keepsTwoDecimalsAndRefusesSignsAndLetters() {
        // The fifth key, a third decimal 5, is refused, leaving 12.34.
        assertEquals("12.34", type("12.345"));
        amount.setText("");
        // '-' and 'a' are dropped and the digits kept: 1, 0, 0 give 100.
        assertEquals("100", type("-1a00"));
    }

    @Test
    public void leadingDotBecomesZeroDotAndZeroTakesOnlyADot() {
        assertEquals("0.", type("."));
        amount.setText("");
        // 0 gives "0", the 5 after a lone 0 is refused, the dot gives "0.", and the last 5 makes
        // "0.5".
        assertEquals("0.5", type("05.5"));
    }

    @Test
    public void aSelectedZeroOrDecimalIsTypedOver() {
        amount.setText("0");
        // Replacing the only 0 with 5 is allowed, though typing 5 after a 0 is not.
        amount.getText().replace(0, 1, "5");
        assertEquals("5", amount.getText().toString());
        amount.setText("12.34");
        // Replacing the second decimal still leaves two decimals, so 12.34 becomes 12.35.
        amount.getText().replace(4, 5, "5");
        assertEquals("12.35", amount.getText().toString());
    }
}
