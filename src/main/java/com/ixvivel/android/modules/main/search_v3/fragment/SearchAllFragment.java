/*
 * Shows combined search results in a two-column grid, and starts a search only after the host has
 * cleared the previous one. onSearchCleared arms the needsSearch flag and swaps the list for a
 * loading view. The next non-empty keyword passed to onKeywordChanged then sends one searchAll
 * request through the view model, whose result LiveData is observed from onCreate. The adapter and
 * helper views are built in onViewCreated, so a clear that comes earlier changes only the flag.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3;
import com.ixvivel.android.modules.main.search_v3.SearchViewModel;
import com.ixvivel.android.modules.main.search_v3.SpanAwareSpacingDecoration;
import com.ixvivel.android.modules.main.search_v3.adapter.SearchMultiQuickAdapter;

import java.util.ArrayList;

public class SearchAllFragment extends SearchBaseFragment {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    SearchMultiQuickAdapter adapter;

    View emptyView;
    private View loadingView;

    private SearchViewModel viewModel;

    /**
     * Holds the last non-empty keyword seen, or the ARG_KEY_KEYWORD argument read in
     * onViewCreated, which falls back to an empty string when the argument is missing.
     */
    private String keyword;
    /**
     * Starts false, so keyword changes alone never search; onSearchCleared sets it and a fired
     * search consumes it.
     */
    private boolean needsSearch;

    @Override public int getLayoutResId() {
        return R.layout.nn_fragment_search_all;
    }

    @Override public void onKeywordChanged(String newKeyword) {
        // Empty or null keywords are dropped before anything is stored, so they neither change the
        // keyword nor use up an armed search.
        if (TextUtils.isEmpty(newKeyword)) return;

        keyword = newKeyword;

        if (!needsSearch) return;

        if (viewModel != null) viewModel.searchAll(keyword);

        // Reset even when the view model is null, so one clear leads to at most one request.
        needsSearch = false;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hot-word setup runs only when the host is a SearchActivityV3; any other host skips it.
        if (!(getBaseActivity() instanceof SearchActivityV3)) return;

        SearchActivityV3 activity = (SearchActivityV3) getBaseActivity();
        activity.getKeyHelper();
        activity.loadHotWords();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        // The observer is tied to this fragment's lifecycle, so it receives results only while the
        // fragment is started and is removed when it is destroyed.
        viewModel.getSearchResultLiveData().observe(this, new SearchAllDataObserver(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("ARG_KEY_KEYWORD", "");
        }

        adapter = new SearchMultiQuickAdapter(new ArrayList<>());

        GridLayoutManager manager = new GridLayoutManager(getBaseActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The recycler's parent is passed only for layout params; attachToRoot false keeps the
        // view detached until the adapter is given it.
        emptyView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_empty,
                (ViewGroup) recyclerView.getParent(), false);

        loadingView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_loading,
                (ViewGroup) recyclerView.getParent(), false);

        TextView text = emptyView.findViewById(R.id.empty_text);
        text.setText(R.string.home_search_result_is_empty);

        adapter.setSpanSizeLookup(new SearchAllSpanSizeLookup(this));
        adapter.setOnItemClickListener(new SearchAllItemClickListener(this));
        adapter.setOnItemChildClickListener(new SearchAllChildClickListener(this));
        recyclerView.addItemDecoration(new SpanAwareSpacingDecoration(getBaseActivity(), 9));
    }

    @Override public void onSearchCleared() {
        // Set before the null checks, so a clear that arrives before onViewCreated still arms the
        // next search.
        needsSearch = true;

        if (adapter == null) return;
        if (loadingView == null) return;

        // With the backing list emptied and the adapter notified, loadingView fills the empty slot
        // until results replace it.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(loadingView);
    }
}
