package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.modules.me.theme_v2.ChangeThemeActivityV2;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.Theme;
import com.ixvivel.android.protocols.entity.ThemeList;

import java.util.ArrayList;
import java.util.List;

/**
 * A callback given to loadThemeList, when not null, must also implement
 * ChangeThemeActivityV2.ThemeListListener, because every reply is delivered through that cast.
 */
public class ThemeProtocol extends BaseProtocol{

    public interface ThemeListCallback {
    }

    public void loadThemeList(final String country, final ThemeListCallback callback){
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
                    ((ChangeThemeActivityV2.ThemeListListener) callback).onThemeListFail(fail);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                // A null result gives no callback at all.
                if (callback != null && resultEntity != null){
                    ThemeList themeList = parseEntity(resultEntity.getBody(), ThemeList.class);
                    // A missing skin list counts as an empty list, not a failure. Only a body that
                    // does not parse is reported as a failure, with code -1 and an empty message.
                    if (themeList != null){
                        List<Theme> skin_list = themeList.skin_list;
                        if (skin_list != null){
                            ((ChangeThemeActivityV2.ThemeListListener) callback).onThemeListLoaded(skin_list);
                        }else {
                            ((ChangeThemeActivityV2.ThemeListListener) callback).onThemeListLoaded(new ArrayList<Theme>());
                        }
                    }else {
                        ((ChangeThemeActivityV2.ThemeListListener) callback).onThemeListFail(new FailEntity(-1, ""));
                    }
                }
            }
        });
    }
}
