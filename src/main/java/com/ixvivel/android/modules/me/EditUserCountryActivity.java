/*
 * Shows the supported countries as an alphabetical, letter-headed list that the user can search
 * and jump through, and changes the account's country when one is confirmed. The country fetch
 * started in onCreate feeds groupCountriesByLetter, which rebuilds the master list countries and
 * pushes a copy to the adapter. Search and the side bar then work on what the adapter currently
 * holds. Tapping a country opens a confirm dialog, and confirming sends a change request only when
 * the code differs from the session's country. getKeyHelper clears cached state and restarts the
 * app.
 */
package com.ixvivel.android.modules.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.subscribe.SubscribeHelper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsManager;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsCache;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResManager;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.login.countrycode.CountrySideBar;
import com.ixvivel.android.modules.main.ad.AdvertiseManager;
import com.ixvivel.android.modules.me.adapter.SelectCountryAdapter;
import com.ixvivel.android.modules.me.adapter.SelectCountryEntity;
import com.ixvivel.android.protocols.SupportCountryFetcher;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.GlobalSupportCountryList;

import app.session.UserSession;
import app.settings.RemoteConfig;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EditUserCountryActivity extends BaseActivity {

    @BindView(R.id.rv_country_list)
    RecyclerView mCountryList;
    @BindView(R.id.sb_select_country)
    CountrySideBar sideBar;
    @BindView(R.id.et_search_country_edit)
    EditText searchEt;
    @BindView(R.id.ly_clear_search_text)
    ImageView clearBtn;

    /**
     * Created in onCreate before the country fetch starts, because groupCountriesByLetter writes
     * to it when the result arrives.
     */
    SelectCountryAdapter countryAdapter;
    /**
     * Master list of header and country rows in display order; filterCountries always reads from
     * here rather than from the adapter.
     */
    private List<SelectCountryEntity> countries = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.nn_me_edit_usercountry_activity;
    }

    private void groupCountriesByLetter(List<GlobalSupportCountryList.GlobalSupportCountry> globalSupportCountries) {
        // Keys stay sorted, so groups come out A to Z with "#" last, for example A, B, Z, #.
        Map<String, List<GlobalSupportCountryList.GlobalSupportCountry>> entities = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // the "#" group sorts after all letter groups
                if (o1.equals("#") || o2.equals("#")) {
                    return o2.compareTo(o1);
                } else {
                    return o1.compareTo(o2);
                }
            }
        });

        // On null or empty input, countries and the adapter keep whatever they held before.
        if (globalSupportCountries == null || globalSupportCountries.isEmpty()) {
            return;
        }

        for (GlobalSupportCountryList.GlobalSupportCountry countryItem : globalSupportCountries) {
            // Countries without an English name are dropped, since the header letter comes from
            // it.
            if (countryItem.en == null || countryItem.en.isEmpty()) {
                continue;
            }

            Character firstChar = countryItem.en.charAt(0);
            String headerChar;
            // Only ASCII letters get their own group, upper-cased so "a" and "A" share one;
            // digits, accents and other characters go under "#".
            if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')) {
                headerChar = String.valueOf(firstChar).toUpperCase();
            } else {
                headerChar = "#";
            }

            List<GlobalSupportCountryList.GlobalSupportCountry> entityList = entities.get(headerChar);
            if (entityList == null) {
                entityList = new ArrayList<>();
            }
            // Within a group, countries keep the order in which the fetch returned them.
            entityList.add(countryItem);
            entities.put(headerChar, entityList);
        }

        // Each header row is followed by its countries, giving a flat list such as header A,
        // Albania, Angola, header B, Belgium.
        countries.clear();
        for (Map.Entry<String, List<GlobalSupportCountryList.GlobalSupportCountry>> group : entities.entrySet()) {
            // header
            countries.add(new SelectCountryEntity(true, group.getKey()));
            for (GlobalSupportCountryList.GlobalSupportCountry countryItem : group.getValue()) {
                countries.add(new SelectCountryEntity(countryItem));
            }
        }
        // The adapter gets a copy, so later changes to the adapter's data leave the master list
        // untouched.
        countryAdapter.setNewData(new ArrayList<>(countries));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getStringById(R.string.login_select_country_region));
        countryAdapter = new SelectCountryAdapter();
        mCountryList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mCountryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCountryList.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(new CountryItemClickListener(this));
        sideBar.setOnSectionSelectedListener(new CountryListScroller(this));
        searchEt.addTextChangedListener(new CountrySearchWatcher(this));

        clearBtn.setOnClickListener(new SearchClearClickListener(this));
        new SupportCountryFetcher().fetchCountries(new CountryListFetchCallback(this));
    }

    /**
     * Each call rebuilds the adapter data from the full master list, so shortening the query
     * restores matches that were dropped earlier.
     */
    final void filterCountries(String words) {
        List<SelectCountryEntity> searchResultList = new ArrayList<>();
        // An empty query shows everything again, header rows included.
        if (TextUtils.isEmpty(words)) {
            searchResultList.addAll(countries);
        } else {
            for (SelectCountryEntity country : countries) {
                // Header rows are always dropped while searching. Matching is a case-insensitive
                // substring test on the local name, not the English name used for grouping, so
                // "an" matches any local name containing "An" or "an".
                if (!country.isHeader && country.getCountry() != null && country.getCountry().local.toLowerCase().contains(words.toLowerCase())) {
                    searchResultList.add(country);
                }
            }
        }
        countryAdapter.setNewData(searchResultList);
    }

    // Clears cached state and notifies the app once the user's country has changed
    final void getKeyHelper() {
        RemoteConfig.getInstance().reload();
        AdvertiseManager.getInstance().clearCache(AppInitHelper.getContext());
        RedPointManager.getInstance().reset();
        FilterResManager.getInstance().clearFileCache(this);
        LiveUrlFetcher.reset();
        StartLiveParamsManager.getInstance().reset();
        StartLiveParamsCache.getInstance().clear();

        // The event is posted before the restart so listeners see it while this activity is still
        // running.
        this.postEventCode(28674);
        SubscribeHelper.restartApp(getCurrentActivity());
    }

    /**
     * Scans the adapter's current data, not the master list, so while a search is active the
     * headers are gone and this returns -1.
     */
    public int findHeaderPosition(String headerString) {
        List<SelectCountryEntity> data = countryAdapter.getData();
        for (int index = 0; index < data.size(); index++) {
            SelectCountryEntity entity = data.get(index);
            if (entity.isHeader && headerString.equals(entity.header)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Static bridge that lets code outside this class reach the private grouping method.
     */
    static void access$3500(EditUserCountryActivity activity, List list) {
        activity.groupCountriesByLetter(list);
    }

    static void access$3600(EditUserCountryActivity activity, int position) {
        SelectCountryEntity item = activity.countryAdapter.getItem(position);
        // Taps on header rows, or on positions with no item, do nothing.
        if (item != null && !item.isHeader) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(activity);
            dialog.setTitleText(activity.getString(R.string.cmm_attention));
            dialog.setContentText(activity.getString(R.string.me_change_country_tips));
            dialog.setConfirmButton(activity.getString(R.string.cmm_confirm), (ConfirmDialog.OnButtonClickListener) null);
            dialog.setCancelButton(activity.getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            // The change request is sent only from the confirm path; cancelling just closes the
            // dialog.
            dialog.setOnConfirmListener(() -> activity.confirmCountryChange(item));
            dialog.show();
        }
    }

    public void confirmCountryChange(SelectCountryEntity entity) {
        GlobalSupportCountryList.GlobalSupportCountry country = entity.t;
        // The English-name field serves as the country code sent to the server and compared with
        // the session.
        String countryCode = country.en;
        // Skips the request when the code is empty or already equals the session's country, so
        // reselecting the current country does nothing.
        if (!CommonUtils.isEmpty(countryCode) && !UserSession.getCountry().equals(countryCode)) {
            UserProtocol userProtocol = new UserProtocol();
            userProtocol.changeCountry(countryCode, new UserUpdateCallback(this));
        }
    }
}
