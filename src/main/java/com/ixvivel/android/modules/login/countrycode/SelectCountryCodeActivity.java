/*
 * Screen for picking a country dialing code. onCreate builds the full list from three parallel
 * resource arrays, wires the side bar, the search field and row taps to small listener classes
 * that call back into this activity, and then shows the full list. filterCountries narrows what
 * the adapter shows. findPositionByKey is used by both the side bar and the row binding, and it
 * searches the adapter's current, possibly filtered, data rather than the full list.
 */
package com.ixvivel.android.modules.login.countrycode;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.ixvivel.android.common.base.BaseActivity;

import java.util.ArrayList;

import ui.adapter.BaseRecyclerAdapter;

public class SelectCountryCodeActivity extends BaseActivity {

    @BindView(R.id.close_btn)
    LinearLayout closeBtn;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.country_sidebar)
    CountrySideBar countrySidebar;
    @BindView(R.id.country_select_letter)
    LinearLayout countrySelectLetter;
    @BindView(R.id.country_recycler_view)
    RecyclerView countryRecyclerView;

    BaseRecyclerAdapter<CountryCode> countryAdapter;
    /**
     * The full, unfiltered list built once in onCreate. Filters read from it and never change it.
     */
    private ArrayList<CountryCode> countryList;

    /**
     * Hides the close button and clears the search text. setText on an EditText notifies its text
     * watchers, so the watcher registered in onCreate sees the empty text.
     */
    @OnClick({R.id.close_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                closeBtn.setVisibility(View.GONE);
                searchEdit.setText("");
                break;
        }
    }



    /**
     * Linear scan that returns the index of the first item whose key equals the given key, or -1.
     * For example, with keys [A, A, B], "A" gives 0 and "B" gives 2. Every item's key must be
     * non-null.
     */
    public int findPositionByKey(String key) {
        ArrayList<CountryCode> itemlist = countryAdapter.getData();
        for (int i = 0; i < itemlist.size(); i++) {
            if (itemlist.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An empty or null filter restores the full list. Otherwise a filter made only of digits
     * matches code substrings, and any other filter matches either a case-insensitive name
     * substring or a key equal to the filter ignoring case. For example, "a" keeps items whose key
     * is "A" and items whose name contains "a" or "A".
     */
    final void filterCountries(String filter) {
        ArrayList<CountryCode> filteredCountryList;
        if (!TextUtils.isEmpty(filter)) {

            boolean isNumber = true;
            // Scans from the last character and stops at the first non-digit. Character.isDigit
            // also accepts non-ASCII digits, which never occur in codes built from int values, so
            // such input matches nothing. For example, "8" keeps the codes "81" and "86".
            for (int i = filter.length() - 1; 0 <= i; i--) {
                if (!Character.isDigit(filter.charAt(i))) {
                    isNumber = false;
                    break;
                }
            }
            if (isNumber) {
                // digits only: filter by code
                filteredCountryList = new ArrayList<>();
                for (CountryCode countryCode : countryList) {
                    if (countryCode.code.toLowerCase().contains(filter.toLowerCase())) {
                        filteredCountryList.add(countryCode);
                    }
                }
            } else {
                // filter by key and name
                filteredCountryList = new ArrayList<>();
                for (CountryCode countryCode : countryList) {
                    if (countryCode.name.toLowerCase().contains(filter.toLowerCase())
                            || countryCode.key.equalsIgnoreCase(filter)) {
                        filteredCountryList.add(countryCode);
                    }
                }
            }
        } else {
            // Hands the adapter the full list object itself rather than a copy.
            filteredCountryList = countryList;
        }
        countryAdapter.setData(filteredCountryList);

    }

    /**
     * The bound view fields are used right after super.onCreate, so they must be set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countrySidebar.setOnLetterSelectedListener(new CountrySideBarListener(this));
        // The close button starts invisible but keeps its layout space, while onClick hides it
        // with GONE.
        closeBtn.setVisibility(View.INVISIBLE);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnKeyListener(new SearchKeyListener(this));

        countryAdapter = new CountryCodeAdapter(this, SelectCountryCodeActivity.this);
        countryAdapter.setOnItemClickListener(new CountryItemClickListener(this));
        // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical
        // LinearLayoutManager set next.
        countryRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        countryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        countryRecyclerView.setAdapter(countryAdapter);

        Resources res = getResources();
        String[] cntKey = res.getStringArray(R.array.country_key);
        String[] cntName = res.getStringArray(R.array.country_name);
        int[] cntCode = res.getIntArray(R.array.country_code);
        // Entries are built only when all three arrays exist and have equal lengths. Index i of
        // each array forms one entry, so the resources must stay in the same order; for example,
        // code 93 at index 0 becomes the text "93".
        if (cntKey != null && cntName != null && cntCode != null) {
            if (cntKey.length == cntName.length && cntName.length == cntCode.length) {
                countryList = new ArrayList<>();
                for (int i = 0; i < cntKey.length; i++) {
                    countryList.add(new CountryCode(cntKey[i], cntName[i], String.valueOf(cntCode[i])));
                }
            }
        }
        // A null filter takes the unfiltered branch, so the adapter starts with the full list.
        filterCountries(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_login_select_country_activity;
    }
}
