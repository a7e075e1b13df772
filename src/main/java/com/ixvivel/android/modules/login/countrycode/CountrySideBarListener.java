/*
 * Scrolls the country list to the first row whose key equals the letter picked on the side bar.
 */
package com.ixvivel.android.modules.login.countrycode;

class CountrySideBarListener implements CountrySideBar.OnLetterSelectedListener {
    final SelectCountryCodeActivity activity;

    CountrySideBarListener(SelectCountryCodeActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onLetterSelected(String s) {
        int position = activity.findPositionByKey(s);
        // findPositionByKey returns -1 when no row has that key, for example while a filter hides
        // it, and the list then stays where it is.
        if (position != -1) {
            if (activity.countryRecyclerView != null) {
                activity.countryRecyclerView.scrollToPosition(position);
            }
        }
    }
}
