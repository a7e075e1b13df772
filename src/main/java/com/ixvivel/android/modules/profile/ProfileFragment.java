/*
 * Shows one user's profile details in a list. onViewCreated reads the user entity from the
 * fragment arguments and, when it is present, gives it to the profile adapter as the single item.
 * The layout manager's scroll switch is turned on, so the list can scroll.
 */
package com.ixvivel.android.modules.profile;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.modules.profile.adapter.UserProfileAdapter;
import com.ixvivel.android.modules.profile.view.CustomLinearLayoutManager;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import java.util.ArrayList;
import java.util.List;

@ViewPagerAware
public class ProfileFragment extends BaseModuleFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.bottom_placeholder)
    View bottomPlaceHolder;

    private UserProfileAdapter profileAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must have arguments, since they are read without a check. A missing entity
        // entry only leaves the list empty.
        UserProfileEntity userEntity = getArguments().getParcelable("user_profile_user_entity");
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setScrollEnabled(true);
        profileAdapter = new UserProfileAdapter(getBaseActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(profileAdapter);
        if (userEntity != null) {
            // The adapter takes a list, so the single entity is wrapped in a one-element list.
            List<UserProfileEntity> items = new ArrayList<>();
            items.add(userEntity);
            profileAdapter.setItems(items);
        }
    }
}
