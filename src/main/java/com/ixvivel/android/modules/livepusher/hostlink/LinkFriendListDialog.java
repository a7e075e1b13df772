/*
 * Bottom dialog that lists friends who can be invited to a host link, in pages of 60, with a
 * toggle to refuse all link invitations. loadFriends only sends requests through LiveRoomProtocol.
 * Results come back through onEventBusMainThread, which merges a friend page into friends, shows
 * the retry view on a failure event, or applies the server's refuse-all setting. Since onResume
 * calls loadFriends, each resume requests whatever page the counter has reached.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.base.views.recycleviewcompat.holder.RecyclerItemAnimator;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;
import com.ixvivel.android.common.multitype.Items;
import com.ixvivel.android.common.multitype.MultiTypeAdapter;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.HostLinkConfig;
import com.ixvivel.android.protocols.entity.LinkFriendEntity;
import com.ixvivel.android.protocols.entity.LinkFriendList;
import app.log.Logger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinkFriendListDialog extends BaseBottomDialogFragment {

	@BindView(R.id.refuse_all_toggle)
	ToggleButton refuseAllToggle;
	@BindView(R.id.swipeRefreshLayout)
	MySwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.rc_friend)
	RecyclerView friendRc;
	
	/**
	 * Every friend received so far across pages, in arrival order; items is rebuilt from this list
	 * after each page.
	 */
	private ArrayList<LinkFriendEntity> friends = new ArrayList<>();
	/**
	 * Next page to request, starting at 1; only the friend-page event handler increments it.
	 */
	int page = 1;
	private MultiTypeAdapter friendAdapter;
	private Items items;
	private RefreshLoadMoreController refreshHelper;
	private LiveRoomProtocol linkProtocol;

	private InstructionDialog instructionDialog;

	@Override
	public int getLayoutResId() {
		return R.layout.nn_livepusher_linkfriend_list_dialog;
	}

	/**
	 * Sets up the base loading manager's empty and retry views around the swipe layout. Each view
	 * lookup is null-checked because the attached view may lack it. The retry button hides the
	 * retry state and then requests the current page again.
	 */
	private void setupLoadingManager() {
		initLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
			@Override
			public void onViewAttached(View view) {
				if (view != null) {
					TextView emptyText = view.findViewById(R.id.empty_text);
					ImageView emptyImg = view.findViewById(R.id.empty_img);
					if (emptyText != null) {
						emptyText.setText(getString(R.string.push_hostlink_no_friend));
					}
					if (emptyImg != null) {
						Bitmap bitmap = CommonUtil.loadBitmapResource(getBaseActivity(), R.drawable.nn_common_empty_icon);
						if (bitmap != null && !bitmap.isRecycled()) {
							emptyImg.setImageBitmap(bitmap);
						}
					}
				}
			}

			@Override
			public void onRetry(View view) {
				if (null == view) {
					return;
				}
				View retryBtn = view.findViewById(R.id.id_btn_retry);
				if (null == retryBtn) {
					return;
				}
				retryBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideLoading();
						loadFriends();
					}
				});
			}
		});
		// Pull-to-refresh is turned off; this runs after refreshHelper has already set up the same
		// layout in onViewCreated.
		swipeRefreshLayout.setEnabled(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		items = new Items();
		friendAdapter = new MultiTypeAdapter(items);
		// Each LinkFriendEntity in items is drawn by LinkFriendViewProvider, and its invite clicks
		// reach this dialog through InviteClickHandler.
		friendAdapter.register(LinkFriendEntity.class, new LinkFriendViewProvider(new InviteClickHandler(LinkFriendListDialog.this)));
		friendAdapter.setItems(items);
		friendRc.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
		friendRc.addItemDecoration(new DividerItemDecoration(activity, 1));
		friendRc.setItemAnimator(new RecyclerItemAnimator());
		friendRc.getItemAnimator().setChangeDuration(200L);
		friendRc.setAdapter(friendAdapter);
		refreshHelper = new RefreshLoadMoreController();
		refreshHelper.setupSwipeLayout(activity, swipeRefreshLayout);
		refreshHelper.setupRecyclerView(friendRc, null);
		refreshHelper.setRefreshListener(new FriendRefreshCallback(LinkFriendListDialog.this));
		refreshHelper.setLoadMoreListener(new ListRefreshCallback(LinkFriendListDialog.this));
		refreshHelper.setLoadMoreEnabled(true);

		setupLoadingManager();

		refuseAllToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ToggleButton has already switched by the time onClick runs, so checked is
				// the state the user asked for. It is captured final for use in the callback.
				final boolean checked = refuseAllToggle.isChecked();
				if (checked) {
					postEventId(16407);
				}
				new LiveRoomProtocol().setRejectHostLinkInvite(checked, new LiveRoomProtocol.RejectHostLinkCallback() {
					@Override
					public void onFail(FailEntity entity) {
						if (refuseAllToggle != null) {
							// On failure the toggle goes back to its previous state. The null
							// check covers a callback that arrives after unbind has cleared the
							// field.
							refuseAllToggle.setChecked(!checked);
						}

					}

					@Override
					public void onSuccess() {
						if (refuseAllToggle != null) {
							refuseAllToggle.setChecked(checked);
							// The preference is written only on success and only while the toggle
							// is still bound, so it follows the state the server accepted.
							CommonUtils.putPreference(getContext(), "SP_KEY_REFUSE_ALL_LINK", Boolean.valueOf(checked));
						}
					}
				});
			}
		});
		if (refuseAllToggle != null) {
			// Shows the last saved choice at once, defaulting to false; the config event from the
			// page-1 load later replaces it with the server's value.
			boolean checked = (Boolean) CommonUtils.getPreference(getContext(), "SP_KEY_REFUSE_ALL_LINK", Boolean.valueOf(false));
			refuseAllToggle.setChecked(checked);
		}
	}

	@OnClick({R.id.img_instruction})
	public void onInstructionClick() {
		showInstructionDialog();
	}

	/**
	 * Requests 60 friends for the current page and fetches the host-link config only together with
	 * page 1. The protocol object is created on first use and then reused.
	 */
	final void loadFriends() {
		if (linkProtocol == null) {
			linkProtocol = new LiveRoomProtocol();
		}
		linkProtocol.loadFriendsList(page, 60);
		if (page == 1) {
			linkProtocol.loadHostLinkConfig();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("LinkFriend", "onResume");
		loadFriends();
	}

	public void showInstructionDialog() {
		// Reuses one InstructionDialog and does nothing while it is already showing, so repeated
		// taps do not stack copies.
		if (instructionDialog != null && instructionDialog.getDialog() != null
				&& instructionDialog.getDialog().isShowing()) {
			return;
		}
		if (instructionDialog == null) {
			instructionDialog = new InstructionDialog();
		}
		instructionDialog.showDialog(getBaseActivity().getSupportFragmentManager());
	}

	@Override
	public void onDestroyView() {
		// Only a dialog still on screen is dismissed and dropped, and allowing state loss avoids
		// an exception if state was already saved. A dialog that is not showing keeps its
		// reference.
		if (instructionDialog != null && instructionDialog.getDialog() != null
				&& instructionDialog.getDialog().isShowing()) {
			instructionDialog.dismissAllowingStateLoss();
			instructionDialog = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onEventBusMainThread(EventWrapper wrapper) {
		super.onEventBusMainThread(wrapper);
		Log.i("LinkFriend", "get");
		if (wrapper == null) {
			return;
		}
		if (wrapper.getEventCode() == 45335) {
			LinkFriendList list = (LinkFriendList)wrapper.getData();
			int pageSize = 0;
			if (list != null) {
				// pageSize counts the page before duplicates are removed.
				pageSize = list.list == null ?  0 : list.list.size();
			}

			if (list != null && list.list != null) {
				List<LinkFriendEntity> addedList = list.list;
				List<LinkFriendEntity> friendEntityList = friends;
				// drop entries of the new page that are already shown
				if (addedList != null && friendEntityList != null) {
					// Each friend already held is compared by user_id with each entry of the new
					// page, and matches are removed from the page list in place. Example: friends
					// holds users 1 and 2 and the page brings 2 and 3, so 2 is removed and only 3
					// is appended.
					for (LinkFriendEntity friendEntity : friendEntityList) {
						Iterator<LinkFriendEntity> itera = addedList.iterator();
						while (itera.hasNext()) {
							LinkFriendEntity entityInResp = itera.next();
							if (entityInResp.user_id == friendEntity.user_id) {
								itera.remove();
							}
						}
					}
				}

				friends.addAll(list.list);
			}
			// The whole list is copied into items and the adapter is fully refreshed, instead of
			// notifying only the inserted range.
			items.clear();
			items.addAll(friends);
			friendAdapter.notifyDataSetChanged();

			if (friends.isEmpty()) {
				showContent();

			} else {
				showLoading();
			}
			// Incremented after every page event, even one that brought no list or no new friends.
			page++;
			boolean enabled = false;
			// Load more is switched on only when the received page had zero entries, and off
			// otherwise.
			if (pageSize == 0) {
				enabled = true;
			} else {
				enabled = false;
			}
			refreshHelper.setLoadMoreEnabled(enabled);
		} else if (wrapper.getEventCode() == 45336) {
			showRetry();
		} else if (wrapper.getEventCode() == 45341) {
			HostLinkConfig hostLinkConfig = (HostLinkConfig) wrapper.getData();
			if (hostLinkConfig == null) {
				return;
			}
			if (refuseAllToggle != null) {
				// A server value of 1 means checked; the same boolean is saved to the preference
				// even when the toggle is no longer bound.
				refuseAllToggle.setChecked(hostLinkConfig.reject_all_host_link_invite == 1);
			}
			CommonUtils.putPreference(getContext(), "SP_KEY_REFUSE_ALL_LINK"
					, Boolean.valueOf(hostLinkConfig.reject_all_host_link_invite == 1));
			Logger.info("refuseall", "get:" + hostLinkConfig.reject_all_host_link_invite);
		}
	}
}
