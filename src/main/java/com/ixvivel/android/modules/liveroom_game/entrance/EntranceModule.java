/*
 * Drives the strip of entry shortcuts along the live room's bottom edge for either of two
 * live-room activity types. onAttach registers with EventBus, has the shared EntranceViewModel
 * load its config, inflates the strip into the host's cached container and observes the view
 * model's public panel data. A tap on an item is turned into an EventBus post chosen by the item's
 * type. Incoming events push interaction, treasure-box and sign-in changes into the view model,
 * open or close the EntrancePanelDialog, and recompute visibility. Orientation changes move the
 * container to the start or end edge and cap the visible items at two or four.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.core.ActivityModule;
import com.pribevel.base.core.ModuleViewHost;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceItem;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeListener;
import com.ixvivel.android.modules.liveroom_game.treasure_box.TreasureBoxEntity;

import app.analytics.AppLogger;
import app.log.Logger;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播间底部边缘入口区域
 */
public class EntranceModule extends ActivityModule {
    /**
     * Obtained through ViewModelProviders for the host activity; EntrancePanelDialog asks for the
     * same class from its base activity, so both read the same panel data.
     */
    private EntranceViewModel viewModel;
    private RecyclerView recyclerView;
    private RelativeLayout container;

    /**
     * The list handed to the adapter's constructor; it is cleared and refilled in place, then
     * notifyDataSetChanged is called, rather than being replaced.
     */
    List<EntranceItem> entries = new ArrayList<>();

    EntrancePublicAdapter adapter;

    /**
     * The last dialog created for event 8372, kept so that later events, room changes and
     * orientation changes can dismiss it.
     */
    private EntrancePanelDialog panelDialog;

    @Override
    public void onAttach(ModuleViewHost host, JSONObject jsonObject) {
        activity = host.getActivity();

        // EventBus rejects registering the same subscriber twice, so a repeated attach checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Cached view 0 of the host. When it is null, nothing is inflated, no adapter or recycler
        // exists and no observer is attached, and the later null checks on container, recyclerView
        // and adapter cover that case.
        container = (RelativeLayout) host.getCachedView(0);
        viewModel = ViewModelProviders.of(activity).get(EntranceViewModel.class);
        viewModel.loadConfig();

        if (container != null) {
            View layout = LayoutInflater.from(activity).inflate(R.layout.nn_layout_module_activity_entry, container, true);
            recyclerView = layout.findViewById(R.id.rcv_public_entrance);
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);

            entries.clear();

            recyclerView.setLayoutManager(manager);
            adapter = new EntrancePublicAdapter(entries);
            recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(recyclerView);
            // Only the close child reacts here: it logs the close and asks the view model to drop
            // the item. A position at or past the current data size yields null and is ignored.
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.iv_close) {
                    List<EntranceItem> items = this.adapter.getData();
                    EntranceItem entranceItem = position < items.size() ? items.get(position) : null;
                    if (viewModel != null && entranceItem != null) {
                        AppLogger.logRoomAction(activity, String.valueOf(getRoomId()),
                                "liveroom", "chattag", "entrance", "close", entranceItem.title);
                        viewModel.onEntranceRemoved(entranceItem);
                    }
                }
            });
            // A tap on the item body logs an open action and then dispatches by item type.
            // EntrancePanelDialog uses the same mapping for its grid.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                List<EntranceItem> items = this.adapter.getData();
                if (position < items.size()) {
                    EntranceItem entranceItem = items.get(position);
                    if (entranceItem != null) {
                        AppLogger.logRoomAction(activity, String.valueOf(getRoomId()),
                                "liveroom", "chattag", "entrance", "open", entranceItem.title);
                        // Types 1 to 3 post code 8336 with the type number as data, 4 and 5 post
                        // bare codes 8373 and 8374, 8 logs a sign-in click before posting 45390,
                        // and any other type does nothing.
                        switch (entranceItem.getItemType()) {
                            case 1:
                                EventBus.getDefault().post(new EventWrapper(8336, 1));

                                break;
                            case 2:
                                EventBus.getDefault().post(new EventWrapper(8336, 2));
                                break;
                            case 3:
                                EventBus.getDefault().post(new EventWrapper(8336, 3));
                                break;
                            case 4:
                                AppUtils.postEvent(8373, EventBus.getDefault());
                                break;
                            case 5:
                                AppUtils.postEvent(8374, EventBus.getDefault());
                                break;
                            case 6:
                            // Types 6 and 7 share one branch and pass the item's roomImActivity as
                            // the event data.
                            case 7:
                                EventBus.getDefault().post(new EventWrapper(8371, entranceItem.roomImActivity));
                                break;
                            case 8:
                                AppLogger.logEvent(EntranceModule.this.getActivity(), "liveroom", "signin", "click", null);
                                AppUtils.postEvent(45390, EventBus.getDefault());
                                break;
                            default:
                                break;
                        }

                    }
                }
            });

            // Later changes to the public panel data are handled by EntranceModuleObserver, which
            // is given this module.
            viewModel.getPublicPanelData().observe(activity, new EntranceModuleObserver(this));
        }
    }

    /**
     * Reads room state from whichever of the two supported activity types hosts the module; any
     * other host yields null.
     */
    protected RoomState getLiveRoomHelper() {
        RoomState roomState = null;
        if (activity instanceof LiveRoomActivity) {
            roomState = ((LiveRoomActivity) activity).getRoomInfo();
        } else if (activity instanceof GameLiveRoomActivity) {
            roomState = ((GameLiveRoomActivity) activity).getRoomData();
        }
        return roomState;
    }

    /**
     * The value used as the room id in logs, in the panel's arguments and in onNewIntent is the
     * room state's getTotalCount(), or -1 when there is no room state.
     */
    private int getRoomId() {
        RoomState roomState = getLiveRoomHelper();
        if (roomState != null) {
            return roomState.getTotalCount();
        }
        return -1;
    }

    public LiveTypeListener getPortraitController() {
        LiveTypeListener portraitController = null;
        if (activity instanceof LiveRoomActivity) {
            portraitController = ((LiveRoomActivity) activity).getPortraitController();
        } else if (activity instanceof GameLiveRoomActivity) {
            portraitController = ((GameLiveRoomActivity) activity).getControllerPresenter();
        }
        return portraitController;
    }

    /**
     * False for any host that is neither supported activity type, so updateVisibility then falls
     * back to the liveRoomType rule.
     */
    public boolean isLiveRoomLandscape() {
        boolean isLandscape = false;
        if (activity instanceof LiveRoomActivity) {
            isLandscape = ((LiveRoomActivity) activity).isLandscapeMode();
        } else if (activity instanceof GameLiveRoomActivity) {
            isLandscape = ((GameLiveRoomActivity) activity).isLandscape();
        }
        return isLandscape;
    }

    /**
     * True only when a portrait controller exists and reports active. Event 8340 is ignored while
     * this holds.
     */
    public boolean isPortraitOpened() {
        LiveTypeListener portraitController = getPortraitController();
        return portraitController != null && portraitController.isActive();
    }

    /**
     * Set only by event 8305 and starts at 0. In portrait the strip is visible only while this is
     * 0.
     */
    private int liveRoomType;

    /**
     * Releases the view model's data before loading the config again, so entries from the previous
     * room are not kept alongside the new ones.
     */
    public void reloadEntrances() {
        if (viewModel != null) {
            viewModel.releaseData();
            viewModel.loadConfig();
        }
    }

    /**
     * Runs on the main thread. Every event is ignored once the activity is no longer alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        if (null != event && isActivityAlive()) {
            int code = event.getEventCode();
            if (code == 8340) {
                // Interaction updates need non-null data carrying an InteractionActivityEntity and
                // are dropped while the portrait controller is active.
                if (event.getData() != null && !isPortraitOpened()) {
                    InteractionActivityEntity entity = ((InteractionActivityEntity) event.getData());
                    if (viewModel != null && entity != null) {
                        viewModel.onInteractionChanged(entity);
                    }
                }
            } else if (code == 8370) {
                // The data for 8370 is cast to TreasureBoxEntity; null data is skipped.
                TreasureBoxEntity entity = ((TreasureBoxEntity) event.getData());
                if (entity != null) {
                    if (viewModel != null) {
                        viewModel.onTreasureBoxChanged(entity);
                    }
                }
            } else if (code == 8207) {
                // The open panel is dismissed before the entries are reset, so it does not stay up
                // over data that is being cleared.
                dismissPanel();
                if (viewModel != null) {
                    viewModel.resetEntrances();
                }
            } else if (code == 8305) {
                // The data must be an Integer; unboxing null data would throw here.
                liveRoomType = (int) event.getData();
                updateVisibility();
            } else if (code == 8372) {
                // A new panel is built only when no panel dialog is currently showing. Each one
                // gets the current getRoomId() as its "roomId" argument, which the dialog
                // requires.
                if (panelDialog == null
                        || panelDialog.getDialog() == null
                        || !panelDialog.getDialog().isShowing()) {
                    AppLogger.logRoomShow(EntranceModule.this.getActivity(), String.valueOf(getRoomId()), "liveroom", "chattag", "panel", "");
                    panelDialog = new EntrancePanelDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("roomId", getRoomId());
                    panelDialog.setArguments(bundle);

                    if (!panelDialog.isAdded()) {
                        panelDialog.show(activity.getSupportFragmentManager(), "entrance_dialog");
                    } else {
                        panelDialog.dismissAllowingStateLoss();
                    }
                }
            } else if (code == 8379) {
                updateVisibility();
            } else if (code == 45316) {
                Logger.debug("ooo 进房成功");
                if (viewModel != null) {
                    viewModel.showSignInEntrance();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An absent extra and any negative value both become -1. For example, with no extra and a
        // room state whose total count is 5, -1 differs from 5, so entries reload and the panel
        // closes.
        int roomId = -1;
        if (intent != null) {
            roomId = intent.hasExtra("roomId") ? intent.getIntExtra("roomId", -1) : -1;
            roomId = roomId > -1 ? roomId : -1;
        }

        if (roomId != getRoomId()) {
            reloadEntrances();
            dismissPanel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onAttach, so events no longer reach this module.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dismisses only a dialog that is actually showing. dismissAllowingStateLoss avoids the
     * exception a plain dismiss throws after the activity's state has been saved.
     */
    private void dismissPanel() {
        if (panelDialog != null
                && panelDialog.getDialog() != null
                && panelDialog.getDialog().isShowing()) {
            panelDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Playback mode always hides the strip. Otherwise landscape always shows it, and portrait
     * shows it only when liveRoomType is 0.
     */
    private void updateVisibility() {
        if (null == recyclerView) {
            return;
        }
        if (PlaybackChatState.getInstance().isPlaybackMode()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            if (isLiveRoomLandscape()) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                if (liveRoomType == 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isPortrait) {
        super.onVisibilityChanged(isPortrait);

        if (!isActivityAlive()) {
            return;
        }

        // Any orientation change closes the panel before the strip is laid out again.
        dismissPanel();

        if (container == null) {
            return;
        }
        // Portrait pins the container to the parent's start edge and landscape to the end edge.
        // Both keep a 110 dp bottom margin, and each branch removes the opposite rule so the two
        // never conflict.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (isPortrait) {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.setMargins(0, 0, 0, ScreenUtils.dpToPx(getActivity(), 110f));
        } else {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMargins(0, 0, 0, ScreenUtils.dpToPx(getActivity(), 110f));
        }

        container.setLayoutParams(lp);

        if (adapter != null && viewModel != null && recyclerView != null) {
            // A missing value is treated as an empty list, which leaves the strip empty.
            List<EntranceItem> list = viewModel.getPublicPanelData().getValue();
            if (list == null) {
                list = new ArrayList<>();
            }

            entries.clear();
            // Portrait keeps at most the first 2 items and landscape the first 4. For example, a
            // list of 5 shows items 0 and 1 in portrait and items 0 to 3 in landscape.
            if (isPortrait) {
                if (list.size() > 2) {
                    entries.addAll(list.subList(0, 2));
                } else {
                    entries.addAll(list);
                }
            } else {
                if (list.size() > 4) {
                    entries.addAll(list.subList(0, 4));
                } else {
                    entries.addAll(list);
                }
            }

            adapter.notifyDataSetChanged();
            updateVisibility();
        }
    }
}
