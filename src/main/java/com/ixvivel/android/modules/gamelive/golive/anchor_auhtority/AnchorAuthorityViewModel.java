/*
 * Loads the anchor feature list from the server and turns it into sections for the activity's
 * RecyclerView. A successful reply is parsed and grouped by buildSections against the copy cached
 * in preferences under a per-user key, and is then saved as the new cached copy. On failure, the
 * cached copy alone is used; when there is none, resultLiveData gets an AsyncResult built with 3.
 * itemsLiveData carries the section lists.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;
import app.util.CommonUtils;
import app.core.util.result.AsyncResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class AnchorAuthorityViewModel extends ViewModel {

    /**
     * Each inner list is one section: a header AnchorFeature with code 1000 and a title, followed
     * by that section's features.
     */
    MutableLiveData<ArrayList<ArrayList<AnchorFeature>>> itemsLiveData = new MutableLiveData<>();
    public MutableLiveData<AsyncResult> resultLiveData = new MutableLiveData<>();
    private AnchorAuthorityViewModel.AnchorAuthorProtocol protocol;
    /**
     * A per-user preference key, so accounts on one device keep separate cached lists. It is fixed
     * when the view model is built.
     */
    private String listKey;

    public AnchorAuthorityViewModel() {
        protocol = new AnchorAuthorityViewModel.AnchorAuthorProtocol();
        listKey = "anchor_authority_list_key_user_" + UserSession.getUserId();
    }

    public MutableLiveData<ArrayList<ArrayList<AnchorFeature>>> getItemsLiveData() {
        return itemsLiveData;
    }

    public String getListKey() {
        return listKey;
    }

    public MutableLiveData<AsyncResult> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * When requestFeatures returns early for an empty host, no callback fires, so neither LiveData
     * changes.
     */
    public void loadAuthorityList(final Context context) {
        protocol.requestFeatures(new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                Type listType = new TypeToken<ArrayList<AnchorFeature>>(){}.getType();
                String listInPreference = (String) CommonUtils.getPreference(context, listKey, "");
                ArrayList<AnchorFeature> list = CommonUtils.getGson().fromJson(listInPreference, listType);
                if (list == null) {
                    // An empty preference string parses to null with Gson, which leads here when
                    // nothing was cached.
                    resultLiveData.setValue(new AsyncResult<>(3));
                } else {
                    // Passing the cached list as both arguments rebuilds the sections from the
                    // cache alone.
                    buildSections(list, list);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                Type listType = new TypeToken<ArrayList<AnchorFeature>>(){}.getType();
                String privilegeList = resultEntity.getBody();
                ArrayList<AnchorFeature> list = CommonUtils.getGson().fromJson(privilegeList, listType);
                String listInPreference = (String) CommonUtils.getPreference(context, listKey, "");
                ArrayList<AnchorFeature> localList = CommonUtils.getGson().fromJson(listInPreference, listType);
                // Sections are built before the new list is saved, so the comparison uses the
                // previously cached copy.
                buildSections(list, localList);

                // The list was changed in place by buildSections, so the saved copy is sorted and
                // carries the ranks, "basic" in place of "whitelist", and any restored enabled
                // marks.
                String localCache = CommonUtils.getGson().toJson(list);
                CommonUtils.putPreference(context, listKey, localCache);
            }
        });
    }

    /**
     * Gives "condition" rank 1 and every other type 0, and sorts the list by AnchorFeature's own
     * ordering. It then walks the list once, opening a new section each time the type differs from
     * the previous feature's type. A null list leaves itemsLiveData unchanged.
     */
    private void buildSections(ArrayList<AnchorFeature> list, ArrayList<AnchorFeature> localList) {
        ArrayList<ArrayList<AnchorFeature>> items = new ArrayList<>();
        if (list != null) {
            for (AnchorFeature item: list) {
                int rank = 0;
                switch (item.getFeatureType()) {
                    case "basic":
                    case "whitelist":
                        break;
                    case "condition":
                        rank = 1;
                        break;
                }
                item.setRank(rank);
            }
            Collections.sort(list);
            String sectionFeatureType = "";
            ArrayList<AnchorFeature> section = new ArrayList<>();
            for (AnchorFeature feature: list) {
                if ("whitelist".equals(feature.getFeatureType())) {
                    // Renamed before the section check, so "whitelist" and "basic" items that end
                    // up next to each other share one section.
                    feature.setFeatureType("basic");
                }
                // the first cached entry with the same name decides whether the enabled mark is restored
                boolean restoreEnabled = false;
                // When the cache is non-empty but holds no entry with the same name,
                // restoreEnabled stays true, so such a feature is marked enabled.
                if (localList != null && localList.size() != 0) {
                    restoreEnabled = true;
                    for (AnchorFeature local : localList) {
                        if (local.getFeatureSecondaryName() != null && local.getFeatureSecondaryName().equals(feature.getFeatureSecondaryName())) {
                            // Example: for an enabled cached entry, a feature with status 1 and
                            // type "condition" is not restored, while the same feature with type
                            // "basic" is restored.
                            if (!local.getEnabled() || (feature.getStatus() == 1 && !"basic".equals(feature.getFeatureType()))) {
                                restoreEnabled = false;
                            }
                            break;
                        }
                    }
                }
                if (restoreEnabled) {
                    feature.setEnabled(true);
                }
                // sectionFeatureType starts as "", so the first feature opens a section unless its
                // type is empty.
                if (!sectionFeatureType.equals(feature.getFeatureType())) {
                    sectionFeatureType = feature.getFeatureType();
                    section = new ArrayList<>();
                    AnchorFeature anchorFeature = new AnchorFeature();
                    anchorFeature.setFeatureType(sectionFeatureType);
                    String sessionName = "";
                    switch (sectionFeatureType) {
                        case "whitelist":
                        case "basic":
                            // The title stays empty when no app context is available.
                            if (AppHelper.AppInitHelper.getContext() != null)
                                sessionName = AppHelper.AppInitHelper.getContext().getResources().getString(R.string.anchor_authority_basic_feature);
                            break;
                        case "condition":
                            if (AppHelper.AppInitHelper.getContext() != null)
                                sessionName = AppHelper.AppInitHelper.getContext().getString(R.string.anchor_authority_condition_feature);
                            break;
                    }
                    anchorFeature.setFeatureTitle(sessionName);
                    // Code 1000 marks this entry as the section header rather than a feature.
                    anchorFeature.setFeatureCode(1000);
                    section.add(anchorFeature);
                    section.add(feature);
                    items.add(section);
                } else {
                    section.add(feature);
                }
            }
            // Replaces any earlier section list with the whole new one.
            getItemsLiveData().setValue(items);
        }
    }

    /**
     * Sends a GET with the common params to the anchorFeature path on the cloud host. With no host
     * it returns without calling the callback.
     */
    class AnchorAuthorProtocol extends BaseProtocol {

        public void requestFeatures(RequestCallback callback) {
            String acsvrHost = DispatcherUrls.getCloudAcsvrUrl();
            if (TextUtils.isEmpty(acsvrHost)) {
                return;
            }
            String url = acsvrHost + "/nonolive/gappserv/live/anchorFeature";
            getWithCommonParams(url, new SortedMap(), callback);
        }
    }
}
