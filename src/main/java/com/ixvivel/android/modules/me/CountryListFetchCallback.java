/*
 * Receives the result of the supported-country list request made for EditUserCountryActivity. A
 * failure shows its message as a long toast, and a success hands the list's countries to the
 * activity through access$3500.
 */
package com.ixvivel.android.modules.me;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.SupportCountryFetcher;
import com.ixvivel.android.protocols.entity.GlobalSupportCountryList;

class CountryListFetchCallback implements SupportCountryFetcher.CountryListener {
    final EditUserCountryActivity activity;

    CountryListFetchCallback(EditUserCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(FailEntity failEntity) {
        // Both the entity and its message are checked, so a failure that carries no text shows no
        // toast at all.
        if (failEntity != null && failEntity.message != null) {
            this.activity.showLongToast(failEntity.message);
        }
    }

    @Override
    public void onSuccess(GlobalSupportCountryList entity) {
        EditUserCountryActivity.access$3500(this.activity, entity.countries);
    }
}
