/*
 * Lets the user compose a social post from text, up to a remote-configured number of photos and an
 * optional vote, then uploads the photos and submits the post. onCreate reads the intent extras,
 * checks whether the user may post, and wires the title bar, the length-limited editor and the
 * four-column photo grid, whose adapter shares the selectedPhotos list. Picked photos arrive
 * through onActivityResult or a handler message and are added to selectedPhotos, then compressed
 * into a cache directory. A shared pending counter keeps the send action disabled until every
 * compression has reported back. uploadPhotosAndSubmit uploads the usable compressed files in
 * parallel, joins their URLs in selection order, and passes them to submitPost with the text, the
 * vote and the push flag.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.MomentFileUploadEntity;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.recycleviewcompat.decoration.GridSpacingItemDecoration;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.StorageUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.compress.CompressFilter;
import com.ixvivel.android.common.compress.CompressListener;
import com.ixvivel.android.common.compress.ImageCompressor;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom.size_window_link.RoomSizeWindowLinkDelegate;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.social_post.entity.TextHolder;
import com.ixvivel.android.modules.social_post.entity.VoteParam;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.session.UserSession;
import app.settings.RemoteConfig;
import app.download.ThreadPools;
import app.util.CommonUtils;
import theme.support.content.res.ColorResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements OnPhotoChangeListener so the photo adapter can ask this screen to open the picker
 * through onChanged.
 */
public class EditPostActivity extends BaseActivity implements PhotoGridAdapter.OnPhotoChangeListener {
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_photo)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_post)
    EditText mEditText;
    @BindView(R.id.tv_count)
    TextView mCountTextView;
    @BindView(R.id.cb_need_push)
    CheckBox mCheckBox;

    @BindView(R.id.iv_photo)
    ImageView mBtnPhoto;
    @BindView(R.id.iv_vote)
    ImageView mBtnVote;
    @BindView(R.id.iv_vote_delete)
    ImageView mVoteDelete;
    @BindView(R.id.rl_vote_params)
    RelativeLayout mVoteLayout;
    @BindView(R.id.rl_vote)
    RelativeLayout btnVote;
    @BindView(R.id.tv_vote_title)
    TextView mVoteTitle;
    @BindView(R.id.tv_vote_option)
    TextView mVoteOption;
    @BindView(R.id.tv_vote_choose)
    TextView mVoteChoose;

    @BindView(R.id.tv_photo_select_title)
    TextView mPhotoSelectTitle;
    @BindView(R.id.tv_vote_select_title)
    TextView mVoteSelectTitle;

    private PhotoGridAdapter photoAdapter;
    /**
     * Set in onCreate to the app cache directory plus /social/photo, and passed to the compressor
     * as its output directory.
     */
    private String photoCacheDir = "";
    /**
     * Counts added photos whose compression has not yet called back with success or error.
     * addSelectedPhotos raises it once per path and each callback lowers it, and the send action
     * stays disabled while it is above zero.
     */
    private AtomicInteger pendingCompressCount = new AtomicInteger(0);
    /**
     * Maps a picked source path to its compressed file path. applyCompressResults reads it and
     * removePhotoAt removes entries from it.
     */
    private HashMap<String, String> compressedPaths = new HashMap<>();

    /**
     * The same list instance is handed to the adapter in onCreate, so changes here reach the grid
     * once notifyDataSetChanged runs. In each TextHolder, key is the source path and value is the
     * compressed path; after applyCompressResults, count is 0 for a usable file and -1 for one
     * without.
     */
    List<TextHolder> selectedPhotos = new ArrayList<>();
    private SocialPostProtocol postProtocol = new SocialPostProtocol();

    /**
     * Both limits are read from RemoteConfig in onCreate and stay 0 until then.
     */
    private int maxPhotoCount = 0;
    int maxTextLength = 0;

    private boolean fromHome = false;
    /**
     * Null means no vote is attached; it is set from the vote result and cleared by the delete
     * icon.
     */
    VoteParam voteParam = null;
    private String defaultTitle;
    String defaultPicture;
    String draftText;

    @Override
    public int getLayoutId() {
        return R.layout.nn_edit_post_activity;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_ffffff_2e3033;
    }

    /**
     * Enables or disables the right title-bar action, and shows either the theme background color
     * or a theme-resolved disabled color.
     */
    private void applyTitleBarTheme(boolean rightEnabled) {
        if (rightEnabled) {
            mTitleBar.setRightActionTextColorRes(R.color.color_theme_background_color);
        } else {
            mTitleBar.setRightActionTextColor(ColorResolver.resolve(getCurrentActivity(), R.color.theme_color_cccccc_30white));
        }
        mTitleBar.setRightActionTextEnabled(rightEnabled);
    }

    /**
     * Handles message code 1001, whose obj is a file path, by adding that path as a single photo;
     * other codes and empty paths are ignored. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null && msg.what == 1001) {
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    addSelectedPhotos(list);
                }
            }
            return false;
        }
    });

    /**
     * The delete icon drops the vote and refreshes its view. The photo row opens the picker
     * through onChanged, the same path the adapter uses.
     */
    @OnClick({R.id.iv_vote_delete, R.id.rl_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_vote_delete:
                this.voteParam = null;
                refreshVoteView();
                break;
            case R.id.rl_photo:
                onChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are optional. defaultTitle is prefilled into the editor further down;
        // defaultPicture is only stored here.
        Intent intent = getIntent();
        if (intent != null) {
            this.fromHome = intent.getBooleanExtra("FROM_HOME", false);
            if (intent.hasExtra("EDITPOST_DEFAULT_TITLE")) {
                this.defaultTitle = intent.getStringExtra("EDITPOST_DEFAULT_TITLE");
            }
            if (intent.hasExtra("EDITPOST_DEFAULT_PICTURE")) {
                this.defaultPicture = intent.getStringExtra("EDITPOST_DEFAULT_PICTURE");
            }
        }

        // 检查是否可以发动态
        if (!GameLiveService.streamer() && !MultiGuestLiveDelegate.seatJoined && !RoomSizeWindowLinkDelegate.guestLinked) {
            // Reached only when none of the three live flags is set; the fetched record is handled
            // by LiveUserCallbackImpl.
            int userId = UserSession.getUserId();
            UserProtocol userProtocol = new UserProtocol();
            userProtocol.fetchLiveUser(userId, new LiveUserCallbackImpl(this));
        } else {
            // finish() only schedules closing, so the rest of onCreate still runs and still sets
            // up the views.
            ToastUtils.showToast(getCurrentActivity(), getStringById(R.string.game_live_mobile_quit_msg));
            finish();
        }
        // This check runs in both branches above, and ProtocolResultCallback handles its outcome.
        postProtocol.checkPostPermission(new ProtocolResultCallback(this));

        // A failure in this title bar and checkbox setup is logged, and the grid setup below still
        // runs.
        try {
            if (!NightModeManager.getInstance().isNightMode()) {
                disableStatusBarDarkText();
            }
            // Send starts disabled, and refreshViewState enables it once there is content.
            applyTitleBarTheme(false);
            mTitleBar.setTitle(getStringById(R.string.social_edit_post_title));
            mTitleBar.setLeftActionImageClickListener(new BackClickListener(this));
            mTitleBar.setRightActionTextClickListener(new DebouncedExitClickListener(this, 2000L));

            mCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 返回图片最大数量
        maxPhotoCount = RemoteConfig.getInstance().getImgLimitCount();
        // The text limit also drives the input filter and the counter text; a limit of 500, for
        // example, shows "(0/500)".
        maxTextLength = RemoteConfig.getInstance().getContentLimitLength();
        // Four columns, which matches the span count given to the spacing decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        photoAdapter = new PhotoGridAdapter(this, this);
        // Cleared before being handed to the adapter, so the grid starts empty and shares this
        // list instance.
        selectedPhotos.clear();
        compressedPaths.clear();
        photoAdapter.setItems(selectedPhotos);
        // The adapter gets the same cap that onChanged uses when it sizes the picker.
        photoAdapter.setMaxCount(maxPhotoCount);

        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(context, 1.5f), true));
        // The photo click listeners cast adapter.listener to PhotoItemClickListener, so it has to
        // stay that type.
        photoAdapter.listener = new PhotoItemClickListener(this);
        mRecyclerView.setAdapter(photoAdapter);
        mEditText.setFilters(new InputFilter[]{new TitleLengthFilter(this, maxTextLength)});
        mEditText.addTextChangedListener(new TextCountWatcher(this));
        mCountTextView.setText(String.format("(0/%d)", maxTextLength));

        // Push starts checked, and both select titles start in their available state.
        mCheckBox.setChecked(true);
        mVoteSelectTitle.setSelected(true);
        mPhotoSelectTitle.setSelected(true);

        btnVote.setOnClickListener(new VoteClickListener(this));
        mVoteLayout.setOnClickListener(new VoteEditClickListener(this));

        // Must be set before any photo is added, because addSelectedPhotos hands this directory to
        // the compressor.
        photoCacheDir = StorageUtils.getCacheDirectory(AppHelper.getContext(), true) + "/social/photo";
        // 创建图片缓存目录
        FileUtils.recreateDir(photoCacheDir, 1);
        // 置入默认文本
        if (!TextUtils.isEmpty(defaultTitle)) {
            // Puts the title followed by a blank line, then requests focus and the soft keyboard
            // so the user can type straight away.
            mEditText.setText(defaultTitle + "\n\n");
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }

        // CoverLoadRunnable runs on the IO pool, off the main thread.
        ThreadPools.getIoPool().execute(new CoverLoadRunnable(this));
    }

    /**
     * Event 28700 carries an int grid position and removes that photo. It is ignored once the
     * activity is no longer alive.
     */
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        super.onEventBusMainThread(event);

        if (event != null) {
            if (isAlive()) {
                switch (event.getEventCode()) {
                    case 28700:
                        int position = (int) event.getData();
                        // 删除图片
                        removePhotoAt(position);
                        break;
                }
            }
        }
    }

    /**
     * Handles back. When there is non-blank text, any photo or a vote, it shows a confirm dialog
     * and returns without finishing, so FinishDialogCallback decides what happens next. Otherwise
     * it finishes at once.
     */
    final void getKeyHelper() {
        if (mEditText != null && photoAdapter != null) {
            List<TextHolder> photoList = photoAdapter.getItems();
            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())
                    || (photoList != null && photoList.size() > 0)
                    || voteParam != null) {
                ConfirmDialog dialog = ConfirmDialog.create(this);
                dialog.setMessage(getStringById(R.string.social_edit_quit));
                dialog.setListener(new FinishDialogCallback(this));
                dialog.addButton(getStringById(R.string.social_edit_delete), (ConfirmDialog.ConfirmListener) null);
                dialog.addButton(getStringById(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                dialog.show();
                return;
            }
        }
        finish();
    }

    /**
     * Recomputes the send action, the grid visibility and the photo button from the cleaned text,
     * selectedPhotos, voteParam and the pending counter. Send is enabled only when there is
     * content and no compression is pending. With a limit of 9, for example, 8 photos keep the
     * photo button enabled and a 9th disables it.
     */
    final void refreshViewState() {
        if (mEditText != null && selectedPhotos != null) {
            String text = mEditText.getText().toString();
            // The text is cleaned the same way as in submitPost, so the enable check sees the text
            // that would be sent.
            text = CommonUtils.removeRepeatedChars(CommonUtils.trimIdeographicSpaces(text), '\n', 3);
            if ((!TextUtils.isEmpty(text) || selectedPhotos.size() != 0 || voteParam != null)
                    && pendingCompressCount.get() == 0) {
                applyTitleBarTheme(true);
            } else {
                applyTitleBarTheme(false);
            }
            if (selectedPhotos.size() == 0) {
                // INVISIBLE, unlike GONE, keeps the grid's layout space reserved.
                mRecyclerView.setVisibility(View.INVISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (selectedPhotos.size() < maxPhotoCount) {
                mBtnPhoto.setEnabled(true);
                mPhotoSelectTitle.setSelected(true);
            } else {
                mBtnPhoto.setEnabled(false);
                mPhotoSelectTitle.setSelected(false);
            }
        }
    }

    /**
     * Shows the vote summary only for a vote with a non-empty title, and then disables the vote
     * button so at most one vote is attached. It ends with refreshViewState because a vote counts
     * as content for the send action.
     */
    private void refreshVoteView() {
        if (mVoteLayout == null) {
            return;
        }
        if (voteParam != null && !TextUtils.isEmpty(voteParam.getVoteTitle())) {
            mVoteLayout.setVisibility(View.VISIBLE);
            mVoteTitle.setText(voteParam.getVoteTitle());
            if (voteParam.getVoteOptionList() != null) {
                // When the option list is null, the option text keeps whatever it showed before.
                mVoteOption.setText(String.format(getStringById(R.string.edit_post_vote_options), voteParam.getVoteOptionList().size()));
            }
            if (voteParam.isSingleChoose()) {
                mVoteChoose.setText(getStringById(R.string.edit_post_vote_single));
            } else {
                mVoteChoose.setText(String.format(getStringById(R.string.edit_post_vote_max_options), voteParam.getMaxVoteNum()));
            }

            mBtnVote.setEnabled(false);
            mVoteSelectTitle.setSelected(false);
        } else {
            mVoteLayout.setVisibility(View.GONE);
            mBtnVote.setEnabled(true);
            mVoteSelectTitle.setSelected(true);
        }
        refreshViewState();
    }

    @SuppressLint("CheckResult")
    final void uploadPhotosAndSubmit() {
        List<io.reactivex.Observable<MomentFileUploadEntity>> observables = new ArrayList<>();
        for (TextHolder holder : selectedPhotos) {
            if (holder.count == 0) {
                observables.add(postProtocol.uploadFile(holder.value, "postbars")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
            }
        }
        if (observables.size() > 0) {
            // zip emits once, after every upload has emitted, and passes the responses in the
            // order of the observable list.
            io.reactivex.Observable.zip(observables, objects -> {
                HashMap<String, String> result = new HashMap<>();
                for (Object o : objects) {
                    MomentFileUploadEntity entity = (MomentFileUploadEntity) o;
                    if (entity != null && entity.body != null) {
                        result.put(entity.originName, entity.body.url);
                    }
                }
                return result;
            })
                    .subscribe(map -> {
                        if (isAlive()) {
                            StringBuilder selectFiles = new StringBuilder();
                            for (TextHolder holder : selectedPhotos) {
                                // The lookup key is the holder's compressed path, and a URL is
                                // appended only when it is non-empty.
                                String value = map.get(holder.value);
                                if (holder.count == 0 && !TextUtils.isEmpty(value)) {
                                    selectFiles.append(value);
                                    selectFiles.append(",");
                                }
                            }
                            String pictures = selectFiles.toString();
                            // Drops the trailing comma: URLs a and b build "a,b," and become
                            // "a,b".
                            if (pictures.endsWith(",")) {
                                pictures = pictures.substring(0, pictures.length() - 1);
                            }
                            submitPost(pictures);
                        }
                    }, throwable -> {
                        if (isAlive()) {
                            showLongToast(getStringById(R.string.cmm_failed));
                        }
                    });
        } else {
            submitPost("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // 返回图片地址
            List<String> selectedList = data.getStringArrayListExtra("extra_result_selection_path");
            addSelectedPhotos(selectedList);
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            this.voteParam = (VoteParam) data.getParcelableExtra("vote");
            refreshVoteView();
        }
    }

    /**
     * Shows the message in a one-button dialog and finishes when it is confirmed. An empty message
     * shows nothing and does not finish.
     */
    final void showResultAndFinish(String message) {
        if (!TextUtils.isEmpty(message)) {
            ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
            dialog.setMessage(message);

            dialog.addButton(getStringById(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Appends each non-empty path as a new TextHolder keyed by that path, counts it as pending,
     * and starts one compression run for the batch. Send is forced off until the last callback
     * brings the counter to zero. For example, adding 3 paths while 1 is still pending raises the
     * counter to 4, and results apply only after all four report. A null list throws inside the
     * try and is only logged.
     */
    private void addSelectedPhotos(List<String> list) {
        try {
            List<String> uploadList = new ArrayList<>();
            for (String path : list) {
                if (!TextUtils.isEmpty(path)) {
                    uploadList.add(path);

                    TextHolder textHolder = new TextHolder();
                    textHolder.key = path;
                    selectedPhotos.add(textHolder);

                    pendingCompressCount.incrementAndGet();
                }
            }
            photoAdapter.notifyDataSetChanged();

            if (uploadList.size() > 0) {
                applyTitleBarTheme(false);
                ImageCompressor.create(this)
                        .setSources(uploadList)
                        .setOutputDir(photoCacheDir)
                        .setQuality(100)
                        .setFilter(new CompressFilter() {
                            @Override
                            public boolean accept(String path) {
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                            }
                        })
                        .setListener(new CompressListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file, String source) {
                                // Keyed by the original source path, the same key the holders
                                // carry.
                                compressedPaths.put(source, file.getAbsolutePath());

                                if (pendingCompressCount.decrementAndGet() == 0) {
                                    applyCompressResults();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed file still counts down so the batch can finish;
                                // applyCompressResults then marks its holder -1.
                                if (pendingCompressCount.decrementAndGet() == 0) {
                                    applyCompressResults();
                                }
                                e.printStackTrace();
                            }
                        })
                        .start();
            } else {
                // No valid path was added, so only the view state is refreshed.
                refreshViewState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry at position. The compressed-path mapping is dropped only when no other
     * entry has the same source path: a path selected twice gives a count of 2, so the mapping
     * stays for the remaining copy. Positions at or beyond the list size are ignored.
     */
    void removePhotoAt(int position) {
        if (selectedPhotos != null && compressedPaths != null &&
                photoAdapter != null && position < selectedPhotos.size()) {
            String path = selectedPhotos.get(position).key;
            boolean ignoreDelete = false;
            if (!TextUtils.isEmpty(path)) {
                int count = 0;
                for (TextHolder holder : selectedPhotos) {
                    if (path.equals(holder.key)) {
                        ++count;
                    }
                }
                ignoreDelete = (count > 1);
            }
            if (!ignoreDelete) {
                compressedPaths.remove(path);
            }
            selectedPhotos.remove(position);
            photoAdapter.notifyDataSetChanged();
            refreshViewState();
        }
    }

    @Override
    public void onChanged() {
        int count = selectedPhotos.size();
        if (count < maxPhotoCount) {
             Matisse.from(this)
                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG), false)
                    .countable(true)
                    .capture(true)
                    .addFilter(new com.zhihu.matisse.filter.FileSizeFilter(RemoteConfig.getInstance().getImgSingleMaxSize()))
                    .captureStrategy(new CaptureStrategy(true, "com.pribevel.android.fileprovider"))
                    .showSingleMediaType(true)
                    .maxSelectable(maxPhotoCount - count)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                    .theme(NightModeManager.getInstance().isNightMode() ? R.style.Matisse_Dracula : R.style.Matisse_Zhihu)
                    .forResult(1000);
        }
    }

    /**
     * Runs once the pending counter reaches zero. Each holder whose source has a compressed path
     * gets that path and count 0; the rest get -1 so that uploadPhotosAndSubmit skips them. The
     * grid is redrawn only if some holder was marked -1, but the view state is always refreshed.
     */
    private void applyCompressResults() {
        boolean changed = false;
        for (TextHolder holder : selectedPhotos) {
            String target = compressedPaths.get(holder.key);
            if (!TextUtils.isEmpty(target)) {
                holder.value = target;
                holder.count = 0;
            } else {
                holder.count = -1;
                changed = true;
            }
        }
        if (changed) {
            photoAdapter.notifyDataSetChanged();
        }
        refreshViewState();
    }

    /**
     * Sends the cleaned text, the joined URLs, the vote and the push checkbox state. On failure it
     * shows the returned message, if any, and stays open. On success it opens the user's profile
     * at tab 3 when launched from home, or otherwise posts event 28706, and finishes in both
     * cases.
     */
    private void submitPost(String uploadedImage) {
        if (mEditText != null && mCheckBox != null) {
            String text = mEditText.getText().toString();
            text = CommonUtils.removeRepeatedChars(CommonUtils.trimIdeographicSpaces(text), '\n', 3);
            postProtocol.addPost(text, uploadedImage, voteParam, mCheckBox.isChecked(), new RequestCallback() {
                @Override
                public void onFail(FailEntity failInfo) {
                    if (isAlive()) {
                        if (null != failInfo) {
                            showLongToast(failInfo.message);
                        }
                    }
                }

                @Override
                public void onResult(ResultEntity couldHandleEntity) {
                    if (isAlive()) {
                        showLongToast(getStringById(R.string.cmm_success));
                        if (EditPostActivity.this.fromHome) {
                            UserProfileActivity.startWithTab(EditPostActivity.this, UserSession.getUserId(), 3, false);
                            finish();
                        } else {
                            postEventCode(28706);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            getKeyHelper();
            return true;
        }
        return false;
    }
}
