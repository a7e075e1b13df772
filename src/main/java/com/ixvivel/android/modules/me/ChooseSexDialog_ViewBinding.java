/*
 * ButterKnife binding that routes clicks on the male and female buttons to the dialog's onClick
 * through debouncing listeners. It keeps both views so unbind can remove the listeners, and both
 * buttons must exist in the source view.
 */
package com.ixvivel.android.modules.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChooseSexDialog_ViewBinding implements Unbinder {
	private ChooseSexDialog target;

	private View maleBtnView;

	private View femaleBtnView;

	public ChooseSexDialog_ViewBinding(final ChooseSexDialog target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.male_btn, "method 'onClick'");
		maleBtnView = view;
		// Debouncing drops a click that arrives too soon after the previous one, so a quick double
		// tap reports only one choice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.female_btn, "method 'onClick'");
		femaleBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		ChooseSexDialog target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Removing the listeners means the views no longer reference the dialog after unbind.
		maleBtnView.setOnClickListener(null);
		maleBtnView = null;
		femaleBtnView.setOnClickListener(null);
		femaleBtnView = null;
	}
}
