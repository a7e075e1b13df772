/*
 * Maps six on-screen seat slots to the users linked into a multi-guest live room, and keeps their
 * views, video overlays and speaking volumes up to date. setupSeats must run first: it finds the
 * seat and texture containers, mirrors their order for right-to-left layouts in mode 3, and builds
 * one Seat per slot. Until then getSeat returns null and most methods do nothing. User lists
 * arrive through setLinkedUsers or refreshSeatsWithRewards, which place each user by its position
 * field. updateSeats then redraws every seat, and publishLinkedUsers broadcasts the seated users
 * on the EventBus. Overlays and volume updates are matched to seats by user id through two
 * SparseArrays.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.seat;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.WrapAgoraMultiGuestPusher;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.LinkMarker;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.SeatActionListener;
import com.ixvivel.android.modules.liveroom.multi_guest.camera.AudioVolumeInfo;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SeatManager {
    // seat position --> seat container id
    private static int[] seatContainerIds = new int[] {
            R.id.seat_container_0, R.id.seat_container_1, R.id.seat_container_2,
            R.id.seat_container_3, R.id.seat_container_4, R.id.seat_container_5
    };

    // seat position --> seat container id, mirrored order
    private static int[] reversedSeatContainerIds = new int[] {
            R.id.seat_container_2, R.id.seat_container_1, R.id.seat_container_0,
            R.id.seat_container_5, R.id.seat_container_4, R.id.seat_container_3
    };

    /***
     * 观众在 场上的 座位 mode 有 0 / 1 / 3
     */
    private int mode = 3;

    /**
     * This is only a default. setupSeats replaces it with the length of seatContainerIds, which is
     * also six.
     */
    private int seatCount = 6;
    /**
     * Indexed by seat position. reset empties it and only setupSeats rebuilds it.
     */
    private List<Seat> seats = new ArrayList<>();

    /**
     * In mode 0, publishLinkedUsers casts this to WrapAgoraMultiGuestPusher, so in that mode it
     * must be one or a ClassCastException follows.
     */
    private LinkMarker pusherCallback;
    // key --> peer user id
    private SparseArray<SeatVideo> seatOverlays = new SparseArray<>();

    // user --> seat
    private SparseArray<Seat> seatsByUserId = new SparseArray<>();

    /**
     * Parallel to seatContainerIds: the texture container at index i belongs to the seat at
     * position i.
     */
    private int[] textureIds = new int[] {
            R.id.texture_container_0, R.id.texture_container_1, R.id.texture_container_2,
            R.id.texture_container_3, R.id.texture_container_4, R.id.texture_container_5
    };
    /**
     * Uses the same group-of-three mirroring as reversedSeatContainerIds, under the same
     * condition, so each seat stays paired with its own texture.
     */
    private int[] reversedTextureIds = new int[] {
            R.id.texture_container_2, R.id.texture_container_1, R.id.texture_container_0,
            R.id.texture_container_5, R.id.texture_container_4, R.id.texture_container_3
    };

    private List<View> seatViews;

    private SeatActionListener listener;

    /**
     * Number of seated users. It is set from the incoming list size, then reset to the published
     * count, and onAudioVolumes reads it.
     */
    private int userCount = 0;

    /**
     * Replaced by a fresh list on each publishLinkedUsers, so getLinkedUsers returns the latest
     * snapshot.
     */
    private List<MsgOnLiveData.LinkedUser> linkedUsers = new ArrayList<>();

    public SeatManager(LinkMarker pusherCallback) {
        this.pusherCallback = pusherCallback;
    }

    /**
     * Also passes the listener to seats that already exist. Seats built later receive it in
     * setupSeats.
     */
    public void setListener(SeatActionListener listener) {
        this.listener = listener;

        for (int i = 0; i < seatCount; i++) {
            Seat seat = getSeat(i);
            if (seat != null) {
                seat.setActionListener(listener);
            }
        }
    }

    public Seat getSeat(int index) {
        // Returns null for any index at or beyond the current seat count, and so for every index
        // before setupSeats or after reset.
        return index + 1 > seats.size() ? null : seats.get(index);
    }

    /**
     * Returns 0 when the slot is missing or empty.
     */
    public int getSeatUserId(int index) {
        Seat seat = getSeat(index);
        if (seat != null && seat.getLinkedUser() != null) {
            return seat.getLinkedUser().user_id;
        }
        return 0;
    }

    /**
     * Both roots must contain every container id, or setting a click listener on the missing seat
     * view throws a NullPointerException. Example: in an RTL locale with mode 3, position 0 binds
     * seat_container_2 and texture_container_2.
     */
    public void setupSeats(View seatContainers, View textures, int mode) {
        this.mode = mode;
        this.seatCount = seatContainerIds.length;

        // mirrored seat order only applies in mode 3
        boolean reversed = ScreenUtils.isRtl() && mode == 3;

        seatViews = new ArrayList<>();
        for (int i = 0; i < seatCount; i++) {
            int id = seatContainerIds[i];
            if (reversed) {
                id = reversedSeatContainerIds[i];
            }
            View seatView = seatContainers.findViewById(id);
            final int seatPosition = i;
            // Clicking an occupied seat posts an EventWrapper with code 8276 and the seated user's
            // id. Clicks on empty seats do nothing.
            seatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Seat seat = getSeat(seatPosition);
                    if (seat != null && seat.getLinkedUser() != null) {
                        MsgOnLiveData.LinkedUser linkedUser = seat.getLinkedUser();
                        EventBus.getDefault().post(new EventWrapper<Integer>(8276, linkedUser.user_id));
                    }
                }
            });
            seatViews.add(seatView);
        }

        List<ViewGroup> textureViews = new ArrayList<>();
        int[] ids = reversed ? reversedTextureIds : textureIds;
        for (int id : ids) {
            textureViews.add((ViewGroup) textures.findViewById(id));
        }

        // Old Seat objects are discarded and the user-id map is cleared. seatOverlays is kept, so
        // overlays stored earlier stay available.
        seats.clear();
        for (int i = 0; i < seatCount; i++) {
            Seat seat = new Seat(this, i);
            seat.bindView(seatViews.get(i), textureViews.get(i));
            if (listener != null) {
                seat.setActionListener(listener);
            }
            seats.add(seat);
        }
        seatsByUserId.clear();
    }

    /**
     * For each slot, takes the first user whose position equals the slot index, and marks slot 0's
     * user as joined. Slots 1 to 5 with no match are emptied. Slot 0 keeps its previous user when
     * none is given, so a null or empty list clears every seat except slot 0.
     */
    public void setLinkedUsers(List<MsgOnLiveData.LinkedUser> linkedUsers) {
        for (int i = 0; i < seatCount; i++) {
            Seat seat = getSeat(i);
            if (seat != null) {
                boolean needClear = true;
                if (linkedUsers != null && linkedUsers.size() > 0) {
                    userCount = linkedUsers.size();
                    for (MsgOnLiveData.LinkedUser user : linkedUsers) {
                        if (user.position == i) {
                            if (i == 0) {
                                user.setHasJoin(true);
                            }
                            seat.setLinkedUser(user);
                            needClear = false;
                            break;
                        }
                    }
                }
                if (i != 0 && needClear) {
                    seat.setLinkedUser((MsgOnLiveData.LinkedUser) null);
                }
            }
        }
        updateSeats();
    }

    /**
     * Kept across calls, so on a tie the current leader keeps the top flag.
     */
    private MsgOnLiveData.LinkedUser topUser;
    /**
     * Places users the same way as setLinkedUsers but marks every placed user as joined. It then
     * flags the one seat in positions 1 to 5 with the highest reward; this ranking is redone on
     * each pass of the slot loop.
     */
    public void refreshSeatsWithRewards(List<MsgOnLiveData.LinkedUser> linkedUsers) {
        for (int i = 0; i < seatCount; i++) {
            Seat seat = getSeat(i);
            if (seat != null) {
                boolean needClear = true;
                if (linkedUsers != null && linkedUsers.size() > 0) {
                    userCount = linkedUsers.size();
                    for (MsgOnLiveData.LinkedUser user : linkedUsers) {
                        if (user.position == i) {
                            user.setHasJoin(true);
                            seat.setLinkedUser(user);
                            needClear = false;
                            break;
                        }
                    }
                    // Starts from the previous leader if it is still in the list with a positive
                    // reward. If the user now at the leader's position reports 0 reward, the
                    // leader is dropped. Any other user takes over only with a strictly higher
                    // reward: with a leader at position 2 holding 5, a user at 4 with 5 leaves
                    // position 2 on top, and one with 7 moves the flag to 4.
                    int targetTopOnePosition = 0;
                    int maxRewardCount = 0;
                    if (linkedUsers.size() != 0) {
                        if (topUser != null && linkedUsers.contains(topUser)) {
                            maxRewardCount = topUser.reward;
                            if (maxRewardCount > 0) {
                                targetTopOnePosition = topUser.position;
                            }
                        }
                        for (MsgOnLiveData.LinkedUser user : linkedUsers) {
                            int postion = user.position;
                            if (postion == 0) {
                                continue;
                            }
                            int rewardCount = user.reward;
                            if (targetTopOnePosition == postion) {
                                if (rewardCount == 0) {
                                    // When user top one leaves
                                    topUser = null;
                                    targetTopOnePosition = 0;
                                    maxRewardCount = 0;
                                }
                            }
                            if (rewardCount > 0 && rewardCount > maxRewardCount) {
                                topUser = user;
                                targetTopOnePosition = postion;
                                maxRewardCount = rewardCount;
                            }
                        }
                        for (int j = 0; j < seatCount; j++) {
                            Seat temp = getSeat(j);
                            // Position 0 is never flagged, because a target of 0 means there is no
                            // leader.
                            boolean isTop = (targetTopOnePosition == j && targetTopOnePosition > 0);
                            if (temp != null) {
                                temp.setTopOne(isTop);
                            }
                        }
                    }
                }
                if (i != 0 && needClear) {
                    seat.setLinkedUser((MsgOnLiveData.LinkedUser) null);
                }
            }
        }
        updateSeats();
    }

    public List<MsgOnLiveData.LinkedUser> getLinkedUsers() {
        return linkedUsers;
    }

    public MsgOnLiveData.LinkedUser getSeatUser(int position) {
        // The argument is used as a user-id key into seatsByUserId, not as a seat index.
        Seat seat = seatsByUserId.get(position);
        return seat != null ? seat.getLinkedUser() : null;
    }

    protected SeatVideo getSeatOverlay(int position) {
        return seatOverlays.get(position);
    }

    /**
     * Keyed by peer user id. The seat currently mapped to that id is refreshed so it can show the
     * overlay.
     */
    public void putSeatOverlay(int position, SeatVideo overlay) {
        seatOverlays.put(position, overlay);
        Seat seat = seatsByUserId.get(position);
        if (seat != null) {
            seat.refresh();
        }
    }

    /**
     * Marks the user's overlay video as ready before refreshing its seat. If no overlay is stored,
     * only the refresh happens.
     */
    public void refreshSeatOverlay(int userId) {
        SeatVideo seatVideo = seatOverlays.get(userId);
        if (seatVideo != null) {
            seatVideo.videoReady = true;
        }
        Seat seat = seatsByUserId.get(userId);
        if (seat != null) {
            seat.refresh();
        }
    }

    public void removeSeatOverlay(int position) {
        seatOverlays.remove(position);

        Seat seat = seatsByUserId.get(position);
        if (seat != null) {
            seat.refresh();
        }
    }

    protected void putSeat(int position, Seat seat) {
        seatsByUserId.put(position, seat);
    }

    /**
     * Besides dropping the mapping, reports the same key to the listener through onSeatIndexClick.
     */
    protected void removeSeat(int position) {
        seatsByUserId.remove(position);

        if (listener != null) {
            listener.onSeatIndexClick(position);
        }
    }

    public ViewGroup getSeatContainer(int index) {
        // Returns null before setupSeats. After that, index must be within 0 to 5.
        return seatViews != null ? (ViewGroup) seatViews.get(index) : null;
    }

    /**
     * Switching to mode 3 drops all video overlays and removes every child view from each seat's
     * container. Other modes only store the value.
     */
    public void setMode(int mode) {
        this.mode = mode;

        if (mode == 3) {
            seatOverlays.clear();

            // clear seat containers
            for (int i = 0; i < seatCount; i++) {
                Seat seat = getSeat(i);
                if (seat != null) {
                    seat.getContainer().removeAllViews();
                }
            }
        }
    }

    public boolean isModeZero() {
        return mode == 0;
    }

    public boolean isModeOne() {
        return mode == 1;
    }

    public boolean isModeThree() {
        return mode == 3;
    }

    /**
     * Both user-list paths and mode-0 volume updates end here: all seats redraw first, then the
     * list is broadcast.
     */
    private void updateSeats() {
        for (Seat seat : seats) {
            seat.updateView();
        }
        publishLinkedUsers();
    }

    /**
     * Collects seated users in seat order, posts them with code 8273 and resets userCount to that
     * count. In mode 0 the same list is also handed to the pusher.
     */
    void publishLinkedUsers() {
        if (seats != null) {
            linkedUsers = new ArrayList<>();
            for (Seat seat : seats) {
                MsgOnLiveData.LinkedUser user = seat.getLinkedUser();
                if (user != null) {
                    linkedUsers.add(user);
                }
            }
            EventBus.getDefault().post(new EventWrapper<List<MsgOnLiveData.LinkedUser>>(8273, linkedUsers));
            userCount = linkedUsers.size();
            if (pusherCallback != null && mode == 0) {
                ((WrapAgoraMultiGuestPusher) pusherCallback).setLinkedUsers(linkedUsers);
            }
        }
    }

    /**
     * Builds a slot-0 entry marked as joined, with is_mute and camera_status at 0. A null input
     * gives null.
     */
    public static MsgOnLiveData.LinkedUser linkedUserFrom(UserEntity userEntity) {
        if (userEntity == null) {
            return null;
        }
        MsgOnLiveData.LinkedUser linkedUser = new MsgOnLiveData.LinkedUser();
        linkedUser.user_id = userEntity.user_id;
        linkedUser.user_name = userEntity.loginname;
        linkedUser.avatar = userEntity.avatar;
        linkedUser.position = 0;
        linkedUser.is_mute = 0;
        linkedUser.camera_status = 0;
        linkedUser.setHasJoin(true);

        return linkedUser;
    }

    public Seat getSeatByUserId(int uid) {
        return seatsByUserId.get(uid);
    }

    /**
     * Each seat is emptied and refreshed before the list is dropped. seatCount stays six, but
     * getSeat returns null until setupSeats runs again.
     */
    public void reset() {
        for (Seat seat : seats) {
            seat.setLinkedUser((MsgOnLiveData.LinkedUser)null);
            seat.refresh();
        }
        seats.clear();
        seatsByUserId.clear();
        seatOverlays.clear();
        linkedUsers.clear();
        mode = 3;
        topUser = null;
    }

    /**
     * A uid of 0 is looked up under the session user's id. Each matched seat gets its volume. In
     * mode 1 that seat is refreshed at once; in mode 0 all seats are redrawn once after the loop.
     */
    public void onAudioVolumes(List<AudioVolumeInfo> updateVolumes) {
        if (updateVolumes == null || updateVolumes.size() == 0) {
            return;
        }
        Seat mySeat = null;
        for (AudioVolumeInfo volumeInfo : updateVolumes) {
            int uid = volumeInfo.getUserId();
            int volume = volumeInfo.getVolume();

            if (uid != 0) {
                mySeat = getSeatByUserId(uid);
            } else {
                mySeat = getSeatByUserId(UserSession.getUserId());
            }
            if (mySeat != null) {
                // When the only seated user is in slot 0 with the camera off, the method returns
                // at once. Remaining entries and the mode-0 redraw are then skipped.
                if (userCount == 1 && mySeat.getSeatIndex() == 0 && !mySeat.cameraOn) {
                    return;
                }
                mySeat.setVolume(volume);
                if (isModeOne()) {
                    mySeat.refresh();
                }
            }
        }
        if (isModeZero()) {
            updateSeats();
        }
    }
}
