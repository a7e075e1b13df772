/*
 * Hosts the guess-history screen by inflating its layout through the base activity's layout id and
 * placing a GuessHistoryFragment into the container view.
 */
package com.ixvivel.android.modules.main.guess;

import android.os.Bundle;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;

public class GuessHistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only on a first creation, because after a recreation the fragment manager restores the
		// fragment it already holds, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			GuessHistoryFragment fragment = new GuessHistoryFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_guess_history;
	}
}
