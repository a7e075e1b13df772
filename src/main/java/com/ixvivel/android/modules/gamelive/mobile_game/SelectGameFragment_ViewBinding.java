/*
 * Binds SelectGameFragment's fields to the views under a root view and sends clicks on the search
 * bar, the cancel text and the close icon to the fragment's onClick. Each lookup uses a Utils
 * method that throws when the id is missing or the view is of the wrong type. The three clickable
 * views are also kept here, so unbind can take their listeners off. unbind nulls the fragment's
 * fields, removes those listeners and may run only once.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pribevel.android.R;

public class SelectGameFragment_ViewBinding implements Unbinder {
    private SelectGameFragment target;
    /**
     * These three are held only so unbind can remove their click listeners.
     */
    private View searchLayoutView;
    private View searchCloseView;
    private View cancelView;

    public SelectGameFragment_ViewBinding(final SelectGameFragment selectGameFragment, View view) {
        this.target = selectGameFragment;
        selectGameFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        selectGameFragment.recentRecycleview = Utils.findRequiredViewAsType(view, R.id.rv_recent_game_list, "field 'recentRecycleview'", RecyclerView.class);
        selectGameFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayoutCompat.class);
        selectGameFragment.mRecentTitle = Utils.findRequiredViewAsType(view, R.id.tv_select_game_list_title, "field 'mRecentTitle'", TextView.class);
        selectGameFragment.mHotGameTitle = Utils.findRequiredViewAsType(view, R.id.tv_hot_game_title, "field 'mHotGameTitle'", TextView.class);
        selectGameFragment.appBarLayout = Utils.findRequiredViewAsType(view, R.id.appbar_select_game, "field 'appBarLayout'", AppBarLayout.class);
        selectGameFragment.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'etSearch'", EditText.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message.
        View searchLayout = Utils.findRequiredView(view, R.id.ly_et_search, "field 'lySearch' and method 'onClick'");
        selectGameFragment.lySearch = searchLayout;
        this.searchLayoutView = searchLayout;
        // DebouncingOnClickListener ignores rapid repeat clicks and passes the rest to doClick.
        // Here that is the fragment's shared onClick, which tells the three views apart by id.
        searchLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                selectGameFragment.onClick(v);
            }
        });
        View cancelButton = Utils.findRequiredView(view, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        // castView checks the view already found instead of looking it up again, so the field and
        // the listener refer to the same view.
        selectGameFragment.tvCancel = Utils.castView(cancelButton, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.cancelView = cancelButton;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                selectGameFragment.onClick(v);
            }
        });
        View searchClose = Utils.findRequiredView(view, R.id.iv_search_close, "field 'ivSearchClose' and method 'onClick'");
        selectGameFragment.ivSearchClose = Utils.castView(searchClose, R.id.iv_search_close, "field 'ivSearchClose'", ImageView.class);
        this.searchCloseView = searchClose;
        searchClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                selectGameFragment.onClick(v);
            }
        });
        selectGameFragment.resultRecyclerView = Utils.findRequiredViewAsType(view, R.id.resultRecyclerView, "field 'resultRecyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SelectGameFragment selectGameFragment = this.target;
        if (selectGameFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a second unbind throws instead of clearing again.
        this.target = null;
        selectGameFragment.recyclerView = null;
        selectGameFragment.recentRecycleview = null;
        selectGameFragment.swipeRefreshLayout = null;
        selectGameFragment.mRecentTitle = null;
        selectGameFragment.mHotGameTitle = null;
        selectGameFragment.appBarLayout = null;
        selectGameFragment.etSearch = null;
        selectGameFragment.lySearch = null;
        selectGameFragment.tvCancel = null;
        selectGameFragment.ivSearchClose = null;
        selectGameFragment.resultRecyclerView = null;
        // Listeners are removed so these views no longer call into the fragment once it is
        // unbound.
        this.searchLayoutView.setOnClickListener(null);
        this.searchLayoutView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.searchCloseView.setOnClickListener(null);
        this.searchCloseView = null;
    }
}
