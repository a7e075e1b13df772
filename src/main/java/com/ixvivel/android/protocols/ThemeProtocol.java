/*
 * Fetches the theme (skin) list for a country and hands it to a caller-supplied ThemeListCallback
 * instead of posting events. The request sends the platform fixed as "android" together with the
 * given country. An empty base URL ends the call before any request, and no callback method is
 * called.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.Theme;
import com.ixvivel.android.protocols.entity.ThemeList;

import java.util.ArrayList;
import java.util.List;

public class ThemeProtocol extends BaseProtocol{

    public interface ThemeListCallback {
        void onSuccess(List<Theme> themeList);

        void onFailure(FailEntity failEntity);
    }

    public void getThemeList(final String country, final ThemeListCallback callback){
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)){
            return;
        }

        String uri = baseUrl + "/nonolive/gappserv/user/skinList";

        SortedMap map = new SortedMap();
        map.put("__platform", "android");
        map.put("__country", country);

        getWithCommonParams(uri, map, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
                if (callback != null){
                    callback.onFailure(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                // A null callback or a null result entity ends the reply silently, so neither
                // onSuccess nor onFailure is called in that case.
                if (callback != null && resultEntity != null){
                    ThemeList themeList = parseEntity(resultEntity.getBody(), ThemeList.class);
                    // A body that yields no ThemeList counts as failure with code -1 and an empty
                    // message. A parsed list missing skin_list counts as success with an empty
                    // list, so onSuccess is never handed null.
                    if (themeList != null){
                        List<Theme> skin_list = themeList.skin_list;
                        if (skin_list != null){
                            callback.onSuccess(skin_list);
                        }else {
                            callback.onSuccess(new ArrayList<Theme>());
                        }
                    }else {
                        callback.onFailure(new FailEntity(-1, ""));
                    }
                }
            }
        });
    }
}
