/*
 * Base activity that shows moments as a three-column grid of cover images, with pull-to-refresh,
 * load-more and a loading, empty or retry overlay. onCreate builds the grid, the refresh helper
 * and the overlay in that order, then calls onRefresh. Subclasses fetch data in onRefresh and
 * getKeyHelper and report back through onMomentListLoaded or onMomentListFailed, which branch on
 * the refresh helper's load state. updateLikeState lets a subclass change one moment's like count
 * in place.
 */
package com.ixvivel.android.modules.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.recycleviewcompat.decoration.GridSpacingItemDecoration;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.imageview.SquaredImageView;
import com.ixvivel.android.modules.video.momentdetail.Moment;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.MomentList;

import app.util.CommonUtils;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMomentListActivity extends BaseActivity {
  @BindView(R.id.swipeRefreshLayout)
  MySwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;
  /**
   * Owns the swipe and scroll listeners; its load state decides whether a result replaces the list
   * or is appended to it.
   */
  protected RefreshLoadMoreController refreshHelper;
  protected BaseRecyclerAdapter<Moment> momentAdapter;
  /**
   * Starts at 1 and grows by one on every non-null result that reaches onMomentListLoaded once the
   * adapter exists, whatever the load state.
   */
  protected int pageIndex = 1;
  protected int loadState = -1;

  private void initLoadingManager() {
    // The overlay is attached over the swipe layout; the callbacks adjust each overlay view as it
    // is attached.
    setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
      @Override
      public void onViewAttached(View view) {
        if (view != null) {
          TextView emptyText = view.findViewById(R.id.empty_text);
          if (emptyText != null) {
            // The empty text is set to the no-video message every time an overlay view is
            // attached.
            emptyText.setText(BaseMomentListActivity.this.getResources().getString(R.string.moment_no_video));
          }
        }

      }

      @Override
      public void onRetry(View view) {
        if (view != null) {
          View retryButton = view.findViewById(R.id.id_btn_retry);
          if (retryButton != null) {
            retryButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Retry reloads through onRefresh and hides the overlay at once, without waiting
                // for the result.
                BaseMomentListActivity.this.onRefresh();
                BaseMomentListActivity.this.hideLoadingView();
              }
            });
          }
        }
      }
    });
    // Starts hidden, so the grid shows until a result calls for an overlay.
    hideLoadingView();
  }

  private void initRecyclerView() {
    int gridNum = 3;
    // The decoration's column count must match the layout manager's span count, or the gaps would
    // be computed for the wrong number of columns; 1 dp is converted to pixels for the screen.
    GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(gridNum, ScreenUtils.dp2px(this.context, 1.0F), true);
    this.recyclerView.addItemDecoration(itemDecoration);
    GridLayoutManager layoutManager = new GridLayoutManager(this.context, gridNum);
    this.recyclerView.setLayoutManager(layoutManager);
    // Every item uses the same cell layout; convert only fills the square cover image.
    this.momentAdapter = new BaseRecyclerAdapter(this.context) {
      @Override
      public int getItemLayoutId(Object item) {
        Moment moment = (Moment)item;
        return R.layout.nn_me_moment_list_item;
      }

      @Override
      public void convert(ViewHelper helper, Object item, int position) {
        Moment moment = (Moment)item;
        SquaredImageView imageView = (SquaredImageView) helper.getView(R.id.me_moment_image);
        if (CommonUtils.isNotEmpty(moment.cover)) {
          // The cover path is resolved to a download URL and loaded with nn_home_default_bg passed
          // as the default image.
          AppInitHelper.getImageLoader().display(BaseMomentListActivity.this.getCurrentActivity(), DispatcherUrls.resolveImageDlUrl(moment.cover), imageView, R.drawable.nn_home_default_bg);
        } else {
          // A recycled cell would otherwise keep the previous item's picture, so an empty cover
          // clears the image.
          imageView.setImageResource(0);
        }
      }
    };
    this.momentAdapter.setOnItemClickListener((adapter, view, position) -> {});
    this.recyclerView.setAdapter(this.momentAdapter);
  }

  private void initRefreshHelper() {
    this.refreshHelper = new RefreshLoadMoreController();
    this.refreshHelper.setupSwipeLayout(this.context, this.swipeRefreshLayout);
    this.refreshHelper.setupRecyclerView(this.recyclerView, null);
    this.refreshHelper.setRefreshListener(new RefreshLoadMoreController.RefreshListener() {
      @Override
      public void onRefresh() {
        BaseMomentListActivity.this.onRefresh();
      }
    });
    this.refreshHelper.setLoadMoreListener(new RefreshLoadMoreController.LoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Load-more asks the subclass for the next page through getKeyHelper.
        BaseMomentListActivity.this.getKeyHelper();
      }
    });
    this.refreshHelper.setLoadMoreEnabled(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter and refreshHelper are created before onRefresh runs, because the result
    // callbacks read both.
    this.initRecyclerView();
    this.initRefreshHelper();
    this.initLoadingManager();
    this.onRefresh();
  }

  /**
   * The subclass starts a first-page load and reports back through onMomentListLoaded or
   * onMomentListFailed.
   */
  protected abstract void onRefresh();

  /**
   * A null list, or a call made before the adapter exists, is ignored entirely, and pageIndex is
   * left unchanged.
   */
  protected void onMomentListLoaded(MomentList momentList) {
    if (momentList != null && this.momentAdapter != null) {
      // realSize counts the raw models, while uiList is the converted list; the empty view and the
      // load-more flag use the raw count.
      int realSize = 0;
      if (momentList.models != null) {
        realSize = momentList.models.size();
      }

      List<Moment> uiList = momentList.toUiMomentList();
      // In the state that ends the refresh gesture, all data is replaced, and the empty view is
      // shown when the result held no models.
      if (this.refreshHelper.getLoadState() == 256) {
        this.refreshHelper.finishRefresh();
        this.momentAdapter.setData(uiList);
        if (realSize == 0) {
          this.showEmptyView();
        }
      } else if (this.refreshHelper.getLoadState() == 257) {
        // Example: with ids a and b shown and a and c loaded, only c is appended. A loaded moment
        // with an empty id is never dropped.
        this.refreshHelper.resetLoadMore();
        if (uiList != null && uiList.size() != 0) {
          // drop loaded moments that are already shown
          for (Moment oldInfo : this.momentAdapter.getData()) {
            Iterator<Moment> iterator = uiList.iterator();
            while (iterator.hasNext()) {
              Moment entity = iterator.next();
              if (CommonUtils.isNotEmpty(entity.id) && entity.id.equals(oldInfo.id)) {
                iterator.remove();
              }
            }
          }
          // The call is skipped when every loaded moment was a duplicate, so nothing is appended
          // for an empty list.
          if (uiList.size() > 0) {
            this.momentAdapter.addData(uiList);
          }
        }
      } else if (this.refreshHelper.getLoadState() == 258) {
        this.showLoadingView();
        // Like the refresh branch, this state replaces the whole list instead of appending to it.
        this.momentAdapter.setData(uiList);
        if (realSize == 0) {
          this.showEmptyView();
        }
      }

      ++this.pageIndex;
      this.refreshHelper.setLoadMoreEnabled(realSize == 0);
    }

  }

  /**
   * Failure handling also branches on load state: 258 shows the retry overlay, 256 ends the
   * refresh, and any other state resets load-more. The last two show a toast with a state-specific
   * default message.
   */
  protected void onMomentListFailed(FailEntity error) {
    if (this.refreshHelper.getLoadState() == 258) {
      this.showRetryView();
    } else if (this.refreshHelper.getLoadState() == 256) {
      this.refreshHelper.finishRefresh();
      this.showFailToast(error, this.getString(R.string.cmm_failed_to_refresh));
    } else {
      this.refreshHelper.resetLoadMore();
      this.showFailToast(error, this.getString(R.string.cmm_failed_to_load_more));
    }

  }

  /**
   * The subclass requests the next page; it is called by the load-more listener.
   */
  protected abstract void getKeyHelper();

  @Override
  public int getLayoutId() {
    return R.layout.nn_me_moment_activity;
  }

  /**
   * Finds the first moment whose id equals uid. If its like state differs from like, it stores
   * like and moves likeNum by one: up when like is 1, down for any other value. Example: with
   * likeState 0, likeNum 4 and like 1, likeNum becomes 5 and that one cell is refreshed. An empty
   * uid matches nothing.
   */
  protected void updateLikeState(String uid, int like) {
    if (this.momentAdapter != null) {
      ArrayList<Moment> momentList = this.momentAdapter.getData();
      if (momentList != null && momentList.size() > 0) {
        int index = -1;

        // only a moment whose like state actually changes is refreshed
        for(int i = 0; i < momentList.size(); ++i) {
          Moment momentEntity = momentList.get(i);
          if (CommonUtils.isNotEmpty(uid) && uid.equals(momentEntity.id)) {
            if (momentEntity.likeState != like) {
              index = i;
              momentEntity.likeState = like;
              if (like == 1) {
                ++momentEntity.likeNum;
              } else {
                --momentEntity.likeNum;
              }
            }
            // Ids are treated as unique, so the scan stops at the first match even when nothing
            // changed.
            break;
          }
        }

        if (index != -1) {
          this.momentAdapter.notifyItemChanged(index);
        }
        return;
      }
    }
  }
}
