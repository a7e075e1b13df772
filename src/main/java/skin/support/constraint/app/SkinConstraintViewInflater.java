/*
 * Supplies a skin-aware replacement when a layout inflates the androidx ConstraintLayout tag;
 * every other tag name yields null.
 */
package skin.support.constraint.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;
import skin.support.constraint.SkinCompatConstraintLayout;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
	@Override
	public View createView(Context context, String name, AttributeSet attrs) {
		// Distinct strings can share a hash, so the case only narrows the match and equals
		// confirms the exact name.
		switch (name.hashCode()) {
			case -979739473:
				if (name.equals("androidx.constraintlayout.widget.ConstraintLayout")) {
					return new SkinCompatConstraintLayout(context, attrs);
				}
				break;
			default:
		}
		return null;
	}
}
