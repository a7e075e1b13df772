/*
 * Shows the room blacklist as a bottom dialog. Once the view exists, it builds the list and its
 * adapter over the blackList field, then asks BlackListManager to load the list through a
 * BlackListDataListener. Tapping a row closes the dialog and opens that user's profile, or shows a
 * toast if the account is canceled. Tapping a row's remove button hands that entry to
 * BlackListManager with a BlackListRemoveCallback.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.entity.RoomBlackListEntity;

import java.util.ArrayList;
import java.util.List;

public class BlackListDialog extends BaseBottomDialogFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in setupRecyclerView, so it stays null until onViewCreated has run.
     */
    BlackListAdapter adapter;
    /**
     * Passed to the adapter as its data list; while it holds no rows, the empty layout set in
     * setupRecyclerView is shown.
     */
    List<RoomBlackListEntity.BlackListEntity> blackList = new ArrayList<>();

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        adapter = new BlackListAdapter(R.layout.nn_room_chat_black_list_item, blackList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog closes before the entry is checked, so it also closes when the entry
                // is null or its id is 0 or below, and then nothing else happens.
                dismissAllowingStateLoss();
                // Reads the adapter field rather than the callback parameter, which shadows it
                // under the same name.
                RoomBlackListEntity.BlackListEntity blackListEntity = BlackListDialog.this.adapter.getData().get(position);
                if (blackListEntity != null) {
                    int userId = blackListEntity.user_id;
                    if (userId > 0) {
                        if (blackListEntity.isAccountCanceled()) {
                            ToastUtils.show(getContext(), R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
                        } else {
                            UserProfileActivity.start(getContext(), blackListEntity.user_id);
                        }
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_remove) {
                    RoomBlackListEntity.BlackListEntity entity = BlackListDialog.this.adapter.getData().get(position);
                    removeFromBlackList(entity);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        View view = LayoutInflater.from(activity).inflate(R.layout.nn_gameroom_black_list_empty, null);
        adapter.setEmptyView(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_room_chat_black_list_dialog;
    }

    /**
     * Called from onStart, after the dialog window exists; the two null checks cover a fragment
     * that has no Dialog or Window yet.
     */
    public void dimBackground() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(0.6f);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        dimBackground();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // setupRecyclerView runs first so the adapter exists before the load starts.
        BlackListManager.getInstance().loadBlackList(new BlackListDataListener(this));
    }

    private void removeFromBlackList(RoomBlackListEntity.BlackListEntity entity) {
        // Only the user id goes to the manager; the entity and this dialog go to the callback.
        BlackListManager.getInstance().removeBlackListUser(entity.user_id, new BlackListRemoveCallback(this, entity));
    }
}
