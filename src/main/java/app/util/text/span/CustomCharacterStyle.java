package app.util.text.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws the text it covers in fake bold, for fonts without a bold face.
 */
public class CustomCharacterStyle extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setFakeBoldText(true);
    }
}
