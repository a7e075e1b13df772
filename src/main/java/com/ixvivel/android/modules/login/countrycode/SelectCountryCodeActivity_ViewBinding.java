/*
 * Assigns SelectCountryCodeActivity's bound view fields from the given root view and routes taps
 * on the close button to its onClick. unbind undoes this and may run only once.
 */
package com.ixvivel.android.modules.login.countrycode;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class SelectCountryCodeActivity_ViewBinding implements Unbinder {
    private SelectCountryCodeActivity target;

    private View closeView;

    /**
     * Butterknife's findRequiredView methods fail with an error naming the field when a view id is
     * missing from the layout, so the layout must contain all five ids.
     */
    public SelectCountryCodeActivity_ViewBinding(SelectCountryCodeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
        target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", LinearLayout.class);
        // The close view is kept in its own field so that unbind can detach its listener after the
        // target's fields are cleared.
        closeView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click has
        // finished being posted, which stops double taps from running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        target.countrySidebar = Utils.findRequiredViewAsType(source, R.id.country_sidebar, "field 'countrySidebar'", CountrySideBar.class);
        target.countrySelectLetter = Utils.findRequiredViewAsType(source, R.id.country_select_letter, "field 'countrySelectLetter'", LinearLayout.class);
        target.countryRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_recycler_view, "field 'countryRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectCountryCodeActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the views once they are
        // unbound.
        target.closeBtn = null;
        target.searchEdit = null;
        target.countrySidebar = null;
        target.countrySelectLetter = null;
        target.countryRecyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
