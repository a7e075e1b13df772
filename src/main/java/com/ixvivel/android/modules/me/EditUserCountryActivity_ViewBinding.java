/*
 * Binds the four views that the country list screen uses onto its fields, by resource id.
 * findRequiredViewAsType resolves each view and casts it to the field's type. unbind nulls those
 * fields and drops the target. Calling unbind a second time throws, because the target is already
 * null.
 */
package com.ixvivel.android.modules.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.login.countrycode.CountrySideBar;

public class EditUserCountryActivity_ViewBinding implements Unbinder {
    private EditUserCountryActivity target;

    public EditUserCountryActivity_ViewBinding(EditUserCountryActivity target, View source) {
        this.target = target;
        target.mCountryList = Utils.findRequiredViewAsType(source, R.id.rv_country_list, "field 'mCountryList'", RecyclerView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.sb_select_country, "field 'sideBar'", CountrySideBar.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search_country_edit, "field 'searchEt'", EditText.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.ly_clear_search_text, "field 'clearBtn'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // The target is read into a local before this binding forgets it, so its fields can still
        // be cleared below.
        EditUserCountryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCountryList = null;
        target.sideBar = null;
        target.searchEt = null;
        target.clearBtn = null;
    }
}
