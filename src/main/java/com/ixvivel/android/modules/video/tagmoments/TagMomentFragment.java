/*
 * Shows one tag's moments in a two-column staggered grid, as the hot list or the newest list
 * chosen by the page type argument. onViewCreated builds the adapter, the empty and retry views,
 * the paging controller and the matching loader. Loading starts in onLazyLoad and continues
 * through onRefresh and onLoadMore. Results arrive as sticky events that replace or append moments
 * and switch load more on or off, while failures show the retry view or a message. Other events
 * update like state and comment counts in place, and each scroll step is posted for the host.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.RefreshLoadMoreController.LoadMoreListener;
import com.pribevel.base.common.RefreshLoadMoreController.RefreshListener;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.modules.livehall.TagMomentsView;
import com.ixvivel.android.modules.livehall.behavior.NestedScrollInfo;
import com.ixvivel.android.modules.gamelive.golive.SpaceItemDecoration;
import com.ixvivel.android.modules.livehall.view.NonoStaggeredGridLayoutManager;
import com.ixvivel.android.modules.video.momentdetail.Moment;
import com.ixvivel.android.protocols.entity.MomentList;

import ui.adapter.ClickViewHolder;

import app.util.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class TagMomentFragment extends LazyFragment implements TagMomentsView,
    RefreshListener, LoadMoreListener {

  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.root)
  View root;
  @BindView(R.id.list)
  View listContainer;

  /**
   * Not bound from this layout: the host passes its shared swipe layout through setRefreshLayout.
   * Both result handlers call isRefreshing on it, so it must be set before any result arrives.
   */
  MySwipeRefreshLayout refreshLayout;

  private int pageType = 0;
  private String tagKey;

  private RefreshLoadMoreController pagingHelper;
  private TagMomentAdapter adapter;
  private PagedLoader loader;

  /**
   * Set by onLazyLoad and onVisible and cleared by onInvisible; onRefresh reloads only while it is
   * set.
   */
  private boolean resumed4 = false;
  /**
   * True while the retry view is the last one shown; dispatchLazyLoad returns it.
   */
  private boolean active = false;

  /**
   * Registers empty and retry views over the list container; the retry button switches back to the
   * loading view and asks the loader to reload.
   */
  private void setupLoadingManager() {
    initLoadingManager(listContainer, new LoadingAndRetryConfig() {

      @Override
      public int getEmptyLayoutId() {
        return R.layout.nn_tag_moments_error;
      }

      @Override
      public boolean hasEmptyLayout() {
        return true;
      }

      @Override
      public void onViewAttached(View view) {
        if (view != null) {
          TextView tvEmpty = view.findViewById(R.id.empty_text);
          if (tvEmpty != null) {
            tvEmpty.setText(getResources().getString(R.string.cmm_no_data));
          }
        }
      }

      @Override
      public void onRetry(View view) {
        if (view != null) {
          View retryView = view.findViewById(R.id.id_btn_retry);
          View retryLayout = view.findViewById(R.id.retry_layout);
          retryLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(getBaseActivity(), 20.0f));
          if (retryView != null) {
            retryView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showLoading2();
                loader.reload();
              }
            });
          }
        }
      }
    });
  }


  /**
   * The same 2 dp size spaces the grid items and is handed to the adapter as its half space.
   */
  private void setupRecyclerView() {
    int spaceSize = ScreenUtils.dpToPx(getContext(), 2.0f);
    SpaceItemDecoration decoration = new SpaceItemDecoration(spaceSize);
    recyclerView.addItemDecoration(decoration);
    StaggeredGridLayoutManager layoutManager = new NonoStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    // 0 is GAP_HANDLING_NONE, so the layout manager does not move items around to close gaps.
    layoutManager.setGapStrategy(0);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(null);
    // page type 1 is the hot list, 2 the newest list
    if (this.pageType == 1) {
      this.adapter = new HotTagMomentAdapter(getContext(), spaceSize);
    } else if (this.pageType == 2) {
      this.adapter = new NewTagMomentAdapter(getContext(), spaceSize);
    }
    recyclerView.setAdapter(adapter);
    adapter.setItemListener(new ClickViewHolder.ItemActionListener() {
      @Override
      public void onItemClick(View itemView, int position) {
      }

      @Override
      public void onItemLongClick(View itemView, int position) {

      }
    });
    // Posts each scroll step's vertical delta as event 40984; the activity hides its join button
    // on a positive delta and shows it otherwise.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        NestedScrollInfo scrollInfo = new NestedScrollInfo();
        scrollInfo.offset = dy;
        EventBus.getDefault().post(new EventWrapper<>(40984, scrollInfo));
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  @Override
  public int getLayoutResId() {
    return R.layout.nn_tag_moment_fragment;
  }

  @Override
  protected void showLoading2() {
    super.showLoading2();
    this.active = false;
  }

  @Override
  public void showRetry() {
    super.showRetry();
    this.active = true;
  }

  /**
   * First load when the page becomes visible: it reloads only if a loader was created, then marks
   * the page as resumed.
   */
  @Override
  protected void onLazyLoad() {
    if (loader != null) {
      loader.reload();
    }
    resumed4 = true;
  }

  /**
   * Visibility drives resumed4, so a page that has become invisible ignores onRefresh.
   */
  @Override
  protected void onInvisible() {
    resumed4 = false;
  }

  @Override
  protected void onVisible() {
    resumed4 = true;
  }

  public boolean dispatchLazyLoad() {
    return active;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Arguments are read before setupRecyclerView because the adapter is picked by page type; the
   * loader is built last from the same arguments.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      pageType = bundle.getInt("ARG_KEY_PAGE_TYPE");
      tagKey = bundle.getString("ARG_KEY_TAG_KEY");
    }
    setupRecyclerView();
    setupLoadingManager();
    pagingHelper = new RefreshLoadMoreController();
    pagingHelper.setupRecyclerView(recyclerView, null);
    pagingHelper.setLoadMoreListener(this);
    pagingHelper.setLoadMoreEnabled(true);

    if (pageType == 2) {
      loader = new NewTagMomentLoader(this, pageType, tagKey);
    } else if (pageType == 1) {
      loader = new HotTagMomentLoader(this, pageType, tagKey);
    }
  }

  /**
   * Event 40961 carries a moment key with the value for updateLikeState in arg1, and 40985 carries
   * a key with the value for updateCommentCount. An empty key or a missing adapter skips the
   * update.
   */
  @Override
  protected void onEvent(EventWrapper event) {
    if (event == null) {
      return;
    }
    int code = event.getEventCode();
    if (code == 40961) {
      String key = (String) event.getData();
      if (CommonUtils.isNotEmpty(key) && adapter != null) {
        adapter.updateLikeState(key, event.arg1);
      }
    }

    if (code == 40985) {
      String key = (String) event.getData();
      if (CommonUtils.isNotEmpty(key) && adapter != null) {
        adapter.updateCommentCount(key, event.arg1);
      }
    }
  }

  @Override
  protected void onStickyEvent(EventWrapper event) {
    if (event == null) {
      return;
    }
    // Results are dropped unless the view is ready and the activity is active.
    if (!isViewReady() || !getBaseActivity().isActivityActive()) return;
    int eventCode = event.getEventCode();

    // Newest-list results arrive as 45256 and failures as 45257; the hot list below repeats the
    // same steps with 45250 and 45251.
    if (pageType == 2 && eventCode == 45256) {
      MomentList momentList = (MomentList) event.getData();
      if (momentList != null) {
        if (adapter != null) {

          List<MomentList.MomentBean> models = momentList.models;
          // Starts as the raw model count, so an empty or missing model list ends load more.
          int moreCount = models != null ? models.size() : 0;
          List<Moment> moments = momentList.toUiMomentList();
          // A pull-to-refresh stops the spinner and replaces the list; paging state 257 appends
          // the page; anything else is a first load that shows the content view and replaces the
          // list. When appending, moreCount becomes the return value of appendMoments, so 20
          // models with a return of 0 still end load more.
          if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
            adapter.setMoments(moments);
          } else {
            if (pagingHelper.getLoadState() == 257) {
              pagingHelper.resetLoadMore();
              moreCount = adapter.appendMoments(moments);
            } else {
              showContent();
              pagingHelper.resetLoadMore();
              adapter.setMoments(moments);
            }
          }
          // Load more (and its footer) stays on while a page brings moments; an empty page ends it.
          boolean enable = moreCount > 0;
          pagingHelper.setLoadMoreEnabled(enable);
          adapter.setShowFooter(enable);
          // The loader's page is advanced after every successful result, in all three cases.
          loader.nextPage();
        }
      }
    } else if (this.pageType == 2 && eventCode == 45257) {
      // Paging state 258 shows the retry view. Otherwise a failed pull-to-refresh stops the
      // spinner and shows a refresh message, and any other failure resets load more and shows a
      // load-more message.
      if (pagingHelper.getLoadState() == 258) {
        showRetry();
      } else {
        if (this.refreshLayout.isRefreshing()) {
          this.refreshLayout.setRefreshing(false);
          showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_refresh));
        } else {
          pagingHelper.resetLoadMore();
          showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_load_more));
        }
      }
    }

    if (this.pageType == 1 && eventCode == 45250) {
      MomentList momentList = (MomentList) event.getData();
      if (momentList != null) {
        if (adapter != null) {
          List<MomentList.MomentBean> models = momentList.models;
          int moreCount = models != null ? models.size() : 0;
          List<Moment> moments = momentList.toUiMomentList();
          if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
            adapter.setMoments(moments);
          } else {
            if (pagingHelper.getLoadState() == 257) {
              pagingHelper.resetLoadMore();
              moreCount = adapter.appendMoments(moments);
            } else {
              showContent();
              pagingHelper.resetLoadMore();
              adapter.setMoments(moments);
            }
          }
          boolean enable = moreCount > 0;
          pagingHelper.setLoadMoreEnabled(enable);
          adapter.setShowFooter(enable);

          loader.nextPage();
        }
      }
    } else if (this.pageType == 1 && eventCode == 45251) {
      if (pagingHelper.getLoadState() == 258) {
        showRetry();
      } else {
        if (this.refreshLayout.isRefreshing()) {
          this.refreshLayout.setRefreshing(false);
          showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_refresh));
        } else {
          pagingHelper.resetLoadMore();
          showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_load_more));
        }
      }
    }
  }

  /**
   * TagMomentsActivity hands the same layout to both of its pages here before they are shown.
   */
  public void setRefreshLayout(MySwipeRefreshLayout swipeRefreshLayout) {
    refreshLayout = swipeRefreshLayout;
  }

  /**
   * Ignored while resumed4 is clear, so a page that has become invisible does not reload.
   */
  @Override
  public void onRefresh() {
    if (resumed4) {
      loader.reload();
    }
  }

  /**
   * Fetches more only while the view is ready and visible, so an offscreen page does not fetch.
   */
  @Override
  public void onLoadMore() {
    if (isViewReady() && isVisible()) {
      loader.load();
    }
  }
}
