/*
 * Builds the like-tag screen inside cached view 0. It inflates the layout, finds the login, choose
 * and loading parts, reads the LikeTagEntity from the arguments, and hands the parts to two
 * delegates and an event handler. The event handler is created last, so its observers attach after
 * both delegates have their views.
 */
package com.ixvivel.android.modules.like_tag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pribevel.android.R;
import com.pribevel.base.core.ActivityModule;
import com.pribevel.base.core.ModuleViewHost;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeTagModule extends ActivityModule {

    RelativeLayout container;

    private View loginBody;
    private View chooseBody;
    private View loadingView;

    private LikeTagEntity entity;

    private LikeTagEventHandler eventHandler;
    private LikeStartLoginDelegate loginDelegate;
    private LikeChooseTagDelegate chooseDelegate;

    @Override
    public void onCreate(ModuleViewHost host, JSONObject arguments) {
        activity = host.getActivity();

        container =(RelativeLayout) host.getCachedView(0);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole tree inside it.
        View root = inflater.inflate(R.layout.nn_layout_module_activity_like_tag, container, true);

        loginBody = root.findViewById(R.id.login_body_container);
        chooseBody = root.findViewById(R.id.choose_body_container);
        loadingView = root.findViewById(R.id.id_loading_and_retry);

        try {
            // The arguments hold the entity object itself; a missing key makes get throw
            // JSONException, which is only printed and leaves entity null for the choose delegate.
            entity = (LikeTagEntity) arguments.get(LikeTagEntity.TAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loginDelegate = new LikeStartLoginDelegate(this);
        loginDelegate.setView(loginBody);

        chooseDelegate = new LikeChooseTagDelegate(this, entity);
        chooseDelegate.setView(chooseBody);

        eventHandler = new LikeTagEventHandler(this);
        eventHandler.bindViews(loginBody, chooseBody, loadingView);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
    }
}
