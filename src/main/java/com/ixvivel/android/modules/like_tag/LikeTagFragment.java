/*
 * Shows one page of selectable games in a two-column grid and records picks as game keys in a
 * static list shared by every page. A page takes its games from its arguments when its view is
 * created. Taps go through LikeTagItemClickListener, which toggles keys with the helpers here,
 * redraws the adapter and posts the new total to the activity's LikeTagViewModel. While binding
 * rows, the adapter calls isSelected to choose each row's look.
 */
package com.ixvivel.android.modules.like_tag;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.ColumnOffsetItemDecoration;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.protocols.live.GameEntity;

import java.util.ArrayList;
import java.util.List;

public class LikeTagFragment extends LazyFragment {

    /**
     * Support up to 5 categories
     */
    static List<String> selectedGameKeys = new ArrayList<>();

    @BindView(R.id.rv_recent_game_list)
    RecyclerView recyclerView;

    private List<GameEntity> pageData;

    BaseQuickAdapter<GameEntity, BaseViewHolder> adapter;

    LikeTagViewModel viewModel;


    /**
     * The list is static, so this count and the five-key limit span all pages and outlive any
     * single fragment instance.
     */
    public static int getSelectedCount() {
        return selectedGameKeys == null ? 0 : selectedGameKeys.size();
    }

    public static List<String> getSelectedGameKeys() {
        return selectedGameKeys;
    }

    /**
     * A null list is replaced before answering, so the addSelected call that follows a false
     * answer has a list to add to.
     */
    final boolean isSelectionFull() {
        if (selectedGameKeys == null) {
            selectedGameKeys = new ArrayList<>();
            return false;
        }
        return selectedGameKeys.size() >= 5;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_page_like_tag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments pageData stays null and the adapter is handed null data.
            pageData = arguments.getParcelableArrayList("ARGS_PAGE_DATA");
        }

        adapter = new LikeTagGameAdapter(this, R.layout.nn_game_like_tag_select_game_item_layout);
        adapter.setOnItemClickListener(new LikeTagItemClickListener(this));
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getBaseActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // 15 dp is converted to pixels for this screen's density before it is used as the column
        // offset.
        recyclerView
                .addItemDecoration(new ColumnOffsetItemDecoration(ScreenUtils.dp2px(getBaseActivity(), 15.0F)));
        adapter.setNewData(pageData);

        // The view model is scoped to the hosting activity rather than this fragment, so every
        // page shares one instance and one selected count.
        viewModel = ViewModelProviders.of(getBaseActivity()).get(LikeTagViewModel.class);
    }

    boolean isSelected(GameEntity item) {
        // Matching ignores case, so a stored key "ab" also marks an item whose key is "AB" as
        // selected.
        if (item != null && item.game_key != null) {
            for (String gameKey : selectedGameKeys) {
                if (gameKey.equalsIgnoreCase(item.game_key)) {
                    return true;
                }
            }
        }
        return false;
    }

    void removeSelected(GameEntity item) {
        if (selectedGameKeys != null && item != null && item.game_key != null) {
            // Removes the first exactly equal key; an absent key leaves the list unchanged.
            selectedGameKeys.remove(item.game_key);
        }
    }

    void addSelected(GameEntity item) {
        if (selectedGameKeys != null && item != null && item.game_key != null) {
            // The contains check keeps each exact key in the list at most once, so repeated adds
            // cannot inflate the count.
            if (!selectedGameKeys.contains(item.game_key)) {
                selectedGameKeys.add(item.game_key);
            }
        }
    }
}
