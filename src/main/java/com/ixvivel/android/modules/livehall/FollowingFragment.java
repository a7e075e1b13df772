/*
 * Tab that shows the signed-in user's followed accounts as a paged list, or social login buttons
 * when no one is signed in. onViewCreated builds the adapter, the RefreshLoadMoreController and
 * FollowingPresenterImpl. Refresh, load-more, retry, lazy load and several bus events all call the
 * presenter, whose list fetch passes no callback. Page data comes in through sticky event 45105
 * carrying a UserList, and failures through 45106. Both are applied according to the controller's
 * load state, and after a page is applied the presenter advances its page counter. The login
 * buttons go through the same presenter cast to LoginPresenterImpl, and event 45097 re-checks the
 * session afterwards.
 */
package com.ixvivel.android.modules.livehall;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserSession;
import app.util.text.span.SpannableBuilder;
import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.recycleviewcompat.animator.ListItemAnimator;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.livehall.adapter.FollowingAdapter;
import com.ixvivel.android.modules.login.LoginPresenterImpl;
import com.ixvivel.android.modules.login.SigninActivity;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.UserList;

public class FollowingFragment extends LazyFragment implements View.OnClickListener, FollowingView {

  /**
   * Package-private so OnRefreshListener and OnLoadMoreListener can read it; it is null until
   * onViewCreated creates it, and it is cast to FollowingPresenterImpl or LoginPresenterImpl at
   * each use.
   */
  FollowingPresenter presenter;
  /**
   * Shared by onLazyLoad and the 45097 handler, and whichever of them reaches a logged-in load
   * first sets it.
   */
  private boolean initialLoaded = false;
  private FollowingAdapter adapter;
  /**
   * Its load state decides whether list results replace the adapter's users or are appended to
   * them.
   */
  private RefreshLoadMoreController pageHelper;
  @BindView(R.id.content_layout) LinearLayout contentLayout;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayoutCompat swipeRefreshLayout;
  @BindView(R.id.recyclerview) RecyclerView recyclerView;
  @BindView(R.id.unlogin_layout) LinearLayout unLoginLayout;
  @BindView(R.id.facebook_button) ImageView facebookButton;
  @BindView(R.id.twitter_button) ImageView twitterButton;
  @BindView(R.id.googleplus_button) ImageView googleplusButton;
  @BindView(R.id.privacy_text) TextView privacyText;
  @BindView(R.id.more_text) TextView moreText;

  @Override
  public int getLayoutResId() {
    return R.layout.nn_livehall_following_fragment;
  }

  @Override
  protected void onLazyLoad() {

    // The bound layouts are null before binding and after unbind, and in either case the lazy load
    // does nothing.
    if (contentLayout == null || unLoginLayout == null) {
      return;
    }

    if (UserSession.isLoggedIn()) {
      contentLayout.setVisibility(View.VISIBLE);
      unLoginLayout.setVisibility(View.GONE);
      // Fetches only when the list is empty, so coming back to the tab keeps pages already loaded.
      // initialLoaded limits hideLoadingView to one call.
      if (adapter.getItemCount() == 0) {
        if (!initialLoaded) {
          hideLoadingView();
          initialLoaded = true;
        }
        ((FollowingPresenterImpl) presenter).refreshFollowingList();
      }
    } else {
      unLoginLayout.setVisibility(View.VISIBLE);
      contentLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void showLoading() {

  }

  @Override
  protected void onVisible() {
    // Repeats the fetch on each return to the tab while the list is still empty, for example after
    // an empty or failed first page.
    if (UserSession.isLoggedIn() && adapter.getItemCount() == 0) {
      ((FollowingPresenterImpl) presenter).refreshFollowingList();
    }
  }

  @Override
  public void hideLoading() {
    showToast(getString(R.string.login_failed_auth_cancel));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // presenter is null until onViewCreated, so results before then reach only the superclass; the
    // cast works because FollowingPresenterImpl extends LoginPresenterImpl.
    if (presenter != null) {
      ((LoginPresenterImpl) presenter).onActivityResult(requestCode,resultCode, data);
    }
  }

  @Override
  public void showMessage(String message) {
    showToast(getString(R.string.login_failed_auth_error));
  }

  @Override
  public void onClick(View v) {
    // Each social button starts that login through the presenter and then shows a progress dialog,
    // which events 45097 and 45098 dismiss; the more text opens SigninActivity instead.
    switch (v.getId()) {
      case R.id.facebook_button:
        ((LoginPresenterImpl) presenter).loginWithFacebook();
        showProgress(getString(R.string.cmm_login));
        break;
      case R.id.twitter_button:
        ((LoginPresenterImpl) presenter).loginWithTwitter();
        showProgress(getString(R.string.cmm_login));
        break;
      case R.id.googleplus_button:
        ((LoginPresenterImpl) presenter).loginWithGoogle();
        showProgress(getString(R.string.cmm_login));
        break;
      case R.id.more_text:
        startActivity(new Intent(activity, SigninActivity.class));
      default:
        break;
    }
  }

  @Override
  protected void onEvent(EventWrapper event) {
    switch (event.getEventCode()) {
      // These three events restart the list from page 1 whatever the login state.
      case 45075:
      case 45077:
    case 45159: {
        ((FollowingPresenterImpl) presenter).refreshFollowingList();
        break;
      }
      case 45097:{
        dismissProgress();
        // Only with a non-null current user does it choose between the list and the login layout;
        // otherwise both layouts stay as they were.
        if (UserSession.currentUser != null) {
          if (UserSession.isLoggedIn()) {
            contentLayout.setVisibility(View.VISIBLE);
            unLoginLayout.setVisibility(View.GONE);
            if (!initialLoaded) {
              hideLoadingView();
              initialLoaded = true;
            }
            ((FollowingPresenterImpl) presenter).refreshFollowingList();
          } else {
            unLoginLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
          }
        }
      }break;
      case 45098:
        dismissProgress();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onStickyEvent(EventWrapper event) {
    switch (event.getEventCode()) {
      case 45105: {
        // The cast expects this event to carry a UserList, and size counts only the users in this
        // page.
        UserList users = (UserList) event.getData();
        int size = users.models.size();

        // When the controller reports 256, the page replaces the list and ends the refresh; on 257
        // it is appended and load-more is reset; in any other state it replaces the list without
        // touching the controller.
        if (pageHelper.getLoadState() == 256) {
          pageHelper.finishRefresh();
          adapter.setUsers(users.models);
          if (size == 0) {
            showContent();
          } else {
            showLoading2();
          }
        } else if (pageHelper.getLoadState() == 257) {
          pageHelper.resetLoadMore();
          adapter.addUsers(users.models);
        } else {
          adapter.setUsers(users.models);
          if (size == 0) {
            showContent();
          } else {
            showLoading2();
          }
        }

        pageHelper.setLoadMoreEnabled(size == 0);

        ((FollowingPresenterImpl) presenter).onFollowingListLoaded();
        break;
      }
      case 45106:
        // Failures are handled by state: 258 shows the retry view, 256 ends the refresh with a
        // refresh-failed message, and any other state resets load-more with a load-more-failed
        // message.
        if (pageHelper.getLoadState() == 258) {
          showRetry();
        } else if (pageHelper.getLoadState() == 256) {
          pageHelper.finishRefresh();
          showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_refresh));
        } else {
          pageHelper.resetLoadMore();
          showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_load_more));
        }
        break;
      default:
        break;
    }
  }

  private void dispatchLazyLoad() {
    // Sets the empty text shown by the loading manager and, when a retry view is attached, makes
    // its button hide that view and fetch page 1 again.
    initLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
      @Override
      public void onViewAttached(View view) {
        if (view != null) {
          TextView textView = view.findViewById(R.id.empty_text);
          if (textView != null) {
            textView.setText(getResources().getString(R.string.me_followers_no_data));
          }
        }
      }

      @Override
      public void onRetry(View view) {
        if (view != null) {
          View s = view.findViewById(R.id.id_btn_retry);
          if (s != null) {
            s.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                hideLoadingView();
                ((FollowingPresenterImpl) presenter).refreshFollowingList();
              }
            });
          }
        }
      }
    });
  }

  private void setupRecyclerView() {
    recyclerView.setItemAnimator(new ListItemAnimator());
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    // onLazyLoad and onVisible both decide whether to fetch from this adapter's item count.
    adapter = new FollowingAdapter(getBaseActivity());
    recyclerView.setAdapter(adapter);
    // For a live user, the room opens with the entry at position in models, and only when the list
    // is long enough; for example, position 3 in a three-item list opens nothing. For anyone else,
    // the clicked model's profile opens.
    adapter.setUserClickListener((models, position, model) -> {
      if (model != null) {
        if (model.isLiving()) {
          UserEntity owner = null;
          if (models != null && models.size() > position) {
            owner = models.get(position);
          }
          if (owner != null) {
            CommonHelper.openLiveRoomForUser(activity, owner);
          }
        } else {
          UserProfileActivity.start(getBaseActivity(), model);
        }
      }
    });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupRecyclerView();

    facebookButton.setOnClickListener(this);
    twitterButton.setOnClickListener(this);
    googleplusButton.setOnClickListener(this);
    moreText.setOnClickListener(this);

    // A coloured prefix and joiner surround two tappable links, and LinkMovementMethod is what
    // makes the URL spans respond to taps.
    SpannableBuilder text = new SpannableBuilder();
    text.appendWithSpans("Login means you agree \n ", new ForegroundColorSpan(getContext().getResources().getColor(R.color.default_theme_text_004)));
    text.appendWithSpans("Terms of use", new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(getContext().getResources().getColor(R.color.default_theme_blue_007)));
    text.appendWithSpans(" and ", new ForegroundColorSpan(getContext().getResources().getColor(R.color.default_theme_text_004)));
    text.appendWithSpans("Privacy policy", new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(getContext().getResources().getColor(R.color.default_theme_blue_007)));
    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    privacyText.setText(text);

    // need login, don't load following anchors if not login
    if (UserSession.isLoggedIn()) {
      contentLayout.setVisibility(View.VISIBLE);
      unLoginLayout.setVisibility(View.GONE);
    } else {
      contentLayout.setVisibility(View.GONE);
      unLoginLayout.setVisibility(View.VISIBLE);
    }

    // setup list management
    pageHelper = new RefreshLoadMoreController();
    pageHelper.setupSwipeLayout(activity, swipeRefreshLayout);
    pageHelper.setupRecyclerView(recyclerView, null);
    // Both listeners read fragment.presenter only when they fire, so creating the presenter below
    // still gives them a non-null one for any refresh after onViewCreated.
    pageHelper.setRefreshListener(new OnRefreshListener(this));
    pageHelper.setLoadMoreListener(new OnLoadMoreListener(this));
    pageHelper.setLoadMoreEnabled(true);

    // loading and empty view
    dispatchLazyLoad();

    // Created last; onLazyLoad, onEvent, onClick and both page listeners cast this field, so each
    // of them depends on it being set.
    presenter = new FollowingPresenterImpl(getActivity(), this);
    presenter.start();
  }
}
