/*
 * Runs the room-info panel of a game live screen: cover image, title and game name, all read from
 * the StartLiveParams held by the base delegate. bindView fills the views from those params and
 * starts the red-dot animation. onInit refreshes the game name with its selected tags and the
 * title. Taps start the album permission request, the title editor (request 100) or the game
 * picker (request 101). onActivityResult sends the changes through GameLiveProtocol with callback
 * objects. Event 45113 sends an uploaded file path as the new cover; event 45114 shows a
 * cover-upload failure.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.modules.gamelive.golive.SelectGameActivity;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.livepusher.EditGoLiveTitleActivity;
import com.ixvivel.android.protocols.PictureProtocol_v2;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.GameEntity;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.List;

public class LiveInfoDelegate extends BaseLivePusherDelegate {

    @BindView(R.id.live_info_layout)
    View live_info_layout;
    @BindView(R.id.roominfo_layout)
    View roominfo_layout;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.game_title_edit)
    TextView gameTitleEdit;
    @BindView(R.id.game_icon_img)
    ImageView gameIconImg;
    @BindView(R.id.game_name_text)
    TextView gameNameText;
    /**
     * Cached in bindView from getStartLiveParams(); later reads of pic and game type use this
     * field, while other paths fetch the params again.
     */
    StartLiveParams liveParams;

    @BindView(R.id.live_touch_view_2)
    View touchView;
    @BindView(R.id.living_red_view)
    AnimationImageView livingRedPointView;

    /**
     * gameTitle is the text shown in gameTitleEdit and handed to the title editor; liveIntro is
     * the notice handed along with it; both are first set in bindView.
     */
    String gameTitle;
    String gameName;
    String liveIntro;

    private PictureProtocol_v2 pictureProtocol = new PictureProtocol_v2();
    private GameLiveProtocol gameProtocol = new GameLiveProtocol();

    public LiveInfoDelegate(BaseActivity activity) {
        super(activity);
    }

    private boolean isGameLivingActivity() {
        BaseActivity activity = getActivity();
        return activity != null && activity instanceof GameLivingActivity;
    }

    /**
     * Returns "" instead of null when there are no params, so callers can display and compare it
     * directly.
     */
    final String getAnchorIntro() {
        StartLiveParams params = getStartLiveParams();
        return params != null ? params.anchor_intro : "";
    }

    private GameEntity getGameEntity() {
        StartLiveParams params = getStartLiveParams();
        return params != null ? params.gameEntity : null;
    }


    @Override
    public void unbindView() {
        if (livingRedPointView != null) {
            livingRedPointView.stopFrames();
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null)
            return;

        switch (event.getEventCode()) {
            // The payload is a Boolean. For OBS or mobile-game lives, true hides both panels and
            // false shows them; INVISIBLE keeps their layout space. For other live types, the info
            // panel stays hidden.
            case 8212:
                boolean push = (Boolean) event.getData();
                if (liveParams != null && (liveParams.isObsGame() || liveParams.isMobileGame())) {
                    live_info_layout.setVisibility(push ? View.INVISIBLE : View.VISIBLE);
                    roominfo_layout.setVisibility(push ? View.INVISIBLE : View.VISIBLE);
                } else {
                    live_info_layout.setVisibility(View.INVISIBLE);
                }
                break;
            case 45113:
                if (isActivityActive()) {
                    // The event's path is resolved to a file URL and then to an image URL, and
                    // sent as the cover along with the current game's key, type and name; with no
                    // game entity nothing is sent.
                    String filePath = DispatcherUrls.resolveFileUrl((String) event.getData());
                    GameEntity entity = getGameEntity();
                    if (entity != null) {
                        gameProtocol.updateLiveInfo(entity.game_key, entity.game_type,
                                entity.getLocalName(), null, DispatcherUrls.resolveImgUrl(filePath),
                                new CoverUploadCallback(this, filePath));
                    }
                }
                break;
            case 45114:
                if (isActivityActive()) {
                    showFailMessage((FailEntity) event.getData(), getString4(R.string.push_failed_to_upload_cover));
                }
                break;
        }
    }

    @OnClick({R.id.cover_img, R.id.game_title_edit, R.id.game_name_text_layout, R.id.iv_game_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cover_img: {
                BaseActivity activity = getActivity();
                // Only a GameLivingActivity host can run the album permission request; on any
                // other host, tapping the cover does nothing.
                if (activity instanceof GameLivingActivity) {
                    ((GameLivingActivity) activity).requestAlbumPermission();
                }
                break;
            }
            case R.id.iv_game_title:
            case R.id.game_title_edit: {
                // The title text and its icon both open the editor with the current title and
                // notice; the result comes back to onActivityResult under request code 100.
                getActivity().startActivityForResult(EditGoLiveTitleActivity.createIntent(getActivity(),
                        gameTitle, liveIntro, "2", "1"), 100);
                break;
            }
            case R.id.game_name_text_layout: {
                // The picker is offered only once a game is set; it opens with the last game
                // cached by GameLiveCache and answers under request code 101.
                if (getGameEntity() == null) {
                    return;
                }
                GameEntity entity = GameLiveCache.getLastGame(getActivity());
                getActivity().startActivityForResult(SelectGameActivity.createIntent(getActivity(), "mobile", entity), 101);
                break;
            }
        }
    }


    @Override
    public void onInit() {
        if (gameNameText != null) {
            GameEntity entity = getGameEntity();

            // Builds the name followed by each selected tag after "-": name "Chess" with tags
            // "Ranked" and "Solo" gives "Chess-Ranked-Solo". With no entity, the text is set to
            // empty.
            StringBuilder sb = new StringBuilder();
            if (entity != null) {
                gameName = entity.getLocalName();
                sb.append(gameName);
                List<GameEntity.GameTag> selectedTag = entity.selectedTag;
                if (selectedTag != null) {
                    for (GameEntity.GameTag tag : selectedTag) {
                        sb.append("-").append(tag.label);
                    }
                }
            }
            gameNameText.setText(sb);
        }

        if (gameTitleEdit != null) {
            String anchorIntro = getAnchorIntro();
            // A title already held (for example from bindView) is kept; only an empty one falls
            // back to anchor_intro.
            gameTitle = TextUtils.isEmpty(gameTitle) ? anchorIntro : gameTitle;
            gameTitleEdit.setText(gameTitle);
        }
    }

    /**
     * Writes the notice into the shared params; nothing happens when there are none.
     * refreshGameTitle and setGameEntity below follow the same rule.
     */
    static void refreshLiveNotice(LiveInfoDelegate delegate, String liveIntro) {
        StartLiveParams params = delegate.getStartLiveParams();
        if (params != null) {
            params.live_intro = liveIntro;
        }
    }

    static void refreshGameTitle(LiveInfoDelegate delegate, String anchorIntro) {
        StartLiveParams params = delegate.getStartLiveParams();
        if (params != null) {
            params.anchor_intro = anchorIntro;
        }
    }

    @Override
    public void bindView(View content) {
        super.bindView(content);

        liveParams = getStartLiveParams();
        // With no params, the cover, title and intro keep their defaults and the info panel is
        // hidden below.
        if (liveParams != null) {
            if (!TextUtils.isEmpty(liveParams.pic)) {
                AppInitHelper.getImageLoader().loadImage(
                        DispatcherUrls.resolveImgUrl(liveParams.pic),
                        coverImg, 0);
            }
            gameTitle = liveParams.anchor_intro;
            gameTitleEdit.setText(gameTitle);
            liveIntro = liveParams.live_intro;
        }
        if (liveParams != null && (liveParams.isObsGame() || liveParams.isMobileGame())) {
            live_info_layout.setVisibility(View.VISIBLE);
            gameIconImg.setImageResource(R.drawable.nn_gl_game_console_blue);
            GameEntity entity = getGameEntity();
            if (entity != null) {
                gameName = entity.getLocalName();
                // Unlike onInit, only the bare game name is shown here, without tags.
                gameNameText.setText(new StringBuilder().append(gameName));
            }
        } else {
            live_info_layout.setVisibility(View.INVISIBLE);
        }
        // Started on every bind and stopped in unbindView, so the two must stay paired.
        livingRedPointView.startFrames();
    }

    public void uploadCover(String source) {
        // Skips empty paths and missing or empty files; no result is returned here.
        if (TextUtils.isEmpty(source) || !FileUtils.isNonEmptyFile(source))
            return;
        pictureProtocol.uploadPicture(source, "imgs", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 101) {
                // A game change resends the current cover with it; pic stays "" when liveParams is
                // null, and the chosen entity goes to GameInfoCallback.
                String pic = "";
                GameEntity entity = SelectGameActivity.getResultGame(data);
                if (liveParams != null) {
                    pic = liveParams.pic;
                }
                gameProtocol.updateLiveInfo(entity.game_key, entity.game_type,
                        entity.getLocalName(), null, DispatcherUrls.resolveImgUrl(pic),
                        new GameInfoCallback(this, entity));
                String gameType = entity.game_type;
                // An analytics event is logged only for "mobile" and "pc" game types; other types
                // log nothing.
                if ("mobile".equals(gameType)) {
                    AppLogger.logEvent(getActivity(), "live", "mobile", "choosegame", null, entity.game_key, null, "1");
                } else if ("pc".equals(gameType)) {
                    AppLogger.logEvent(getActivity(), "live", "pc", "choosegame", null, entity.game_key, null, "1");
                }
            } else if (requestCode == 100) {
                String title = data.getStringExtra("TITLE_KEY");
                String notice = data.getStringExtra("NOTICE_KEY");
                String anchorIntro = getAnchorIntro();
                StartLiveParams params = getStartLiveParams();
                String lastLiveIntro = params != null ? params.live_intro : "";
                // An empty title is never sent; the field simply shows the saved anchor intro
                // again.
                if (CommonUtils.isEmpty(title)) {
                    gameTitleEdit.setText(anchorIntro);
                } else {
                    // If both the title and the notice equal the saved values, nothing is sent and
                    // the event is logged with "0". Any change is logged with "1" and sent. The
                    // "2"/"3" argument tells a GameLivingActivity host from any other.
                    if (title.equals(anchorIntro) && TextUtils.equals(lastLiveIntro, notice)) {
                        AppLogger.logEvent(getActivity(), "live", "title", null, null, null, isGameLivingActivity() ? "2" : "3", "0");
                    } else {
                        AppLogger.logEvent(getActivity(), "live", "title", null, null, null, isGameLivingActivity() ? "2" : "3", "1");
                        String pic = "";
                        if (liveParams != null) {
                            pic = liveParams.pic;
                        }
                        gameProtocol.updateLiveInfo(title, notice, pic, new LiveTitleCallback(this, notice, title));
                    }
                }
            }
        }
    }

    static void setGameEntity(LiveInfoDelegate delegate, GameEntity gameEntity) {
        StartLiveParams params = delegate.getStartLiveParams();
        if (params != null) {
            params.gameEntity = gameEntity;
        }
    }
}
