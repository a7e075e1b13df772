/*
 * Drives the fans group settings screen. onCreate checks that the passed group belongs to the
 * signed-in user and wires the badge name editor and the title bar. It also observes the view
 * model's single result stream, whose integer code picks the handler. A group without a badge name
 * starts in first-save mode with the emotion area hidden, and a successful first save loads the
 * explanation that builds the level-1 emotion grid. Adding an emotion requests album permission,
 * crops the chosen image, uploads its path and hands a code 5 upload result to saveEmotion. The
 * back key and the title back button both go through checkExit, and the save button goes through
 * SaveBadgeClickListener.
 */
package com.pribevel.subscribe.profile.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.common.BaseCommonPickPhotoActivity;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.base.views.SystemStyleTextView;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.recycleviewcompat.decoration.GridSpacingItemDecoration;
import com.pribevel.base.views.subscribe.FansGroupBadgeView;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.UserService;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.profile.list.entity.EmotionsResult;

import com.alibaba.android.arouter.launcher.ARouter;
import app.core.util.result.AsyncResult;
import app.text.filter.EmojiFilter;
import app.permission.PermissionHelper;
import app.log.Logger;
import app.util.CommonUtils;
import theme.support.content.res.ColorResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Settings screen where the fans group host edits the badge name and manages level-1 emotions.
 * start passes the group in the "FANS_GROUP_HOST_INFO" extra.
 */
public class SubscribeSettingActivity extends BaseCommonPickPhotoActivity implements PermissionHelper.PermissionCallbacks, EmotionAdapter
        .OnAddClickListener, TextWatcher, View.OnClickListener {
    EditText badgeEditText;
    FansGroupBadgeView badgeView;
    ImageView errorTipsView;

    TextView colonelEmotionView;
    TextView firstLevelEmotionView;
    TextView threeEmotionView;

    RecyclerView recyclerView;
    RecyclerView colonelRecyclerView;
    RecyclerView threeRecyclerView;

    LinearLayout containerLayout;
    LinearLayout emotionContainer;
    LinearLayout inputLayout;

    /**
     * Level-1 emotions backing the grid. It has package access because EmotionItemClickListener
     * reads it by position. showExplain and showEmotions clear and refill this same list object
     * instead of replacing it.
     */
    List<SubEmotion> firstLevelEmotions = new ArrayList<>();
    private List<SubEmotion> secondLevelEmotions = new ArrayList<>();
    private List<SubEmotion> thirdLevelEmotions = new ArrayList<>();

    private EmotionAdapter firstLevelAdapter;
    private EmotionAdapter secondLevelAdapter;
    private EmotionAdapter thirdLevelAdapter;

    /**
     * The group passed in by start. onCreate finishes the screen when it is missing or not owned
     * by the signed-in user, so the handlers below read it without a null check.
     */
    FansGroupEntity fansGroupEntity;

    TitleBar titleBar;
    EmotionViewModel viewModel;

    /**
     * Passed to uploadEmotion. onAddClick resets it to 1, and no shown code sets any other value.
     */
    private int page = 1;

    /**
     * True while the badge has no saved name. onCreate sets it from fans_badge.name and
     * onBadgeSaved clears it. As a result, only the first save keeps the screen open and loads the
     * explanation.
     */
    private boolean firstSave = true;

    /**
     * The format of the cropped image. onImageSelected sets it to match the crop compression, and
     * it is sent with the upload. It defaults to "jpg".
     */
    private String imageFormat = "jpg";

    /**
     * The message shown by the error tips dialog. A code 1 result sets it; otherwise it is filled
     * with the default illegal-name string on the first tap.
     */
    private String illegalTip ="";

    /**
     * Mirrors the typed name into the badge preview and hides the error tip on every edit, so a
     * tip raised for an earlier name does not linger. It also runs for the setText calls made in
     * onCreate. Without a fans_badge the preview is left untouched.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (fansGroupEntity.fans_badge == null) {
            return;
        }
        if (badgeView != null) {
            setErrorTipsVisible(View.INVISIBLE);
            if (!TextUtils.isEmpty(s.toString())) {
                badgeView.setTitle(s.toString());
            } else {
                badgeView.clearTitle();
            }
        }
    }

    /**
     * Error icon visibility setter that tolerates a null view; the text watcher, onCreate and
     * showIllegalTip all use it.
     */
    private void setErrorTipsVisible(int visible) {
        if (errorTipsView != null) {
            errorTipsView.setVisibility(visible);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public int getCropSize() {
        return 100;
    }

    @Override
    public boolean shouldCropImage() {
        return true;
    }

    /**
     * Receives the cropped image's path. It shows an uploading dialog, which showEmotions or a
     * code 6 failure later dismisses, and uploads using the format chosen in onImageSelected.
     */
    @Override
    public void onImagePath(Uri imageUri, String path) {
        showProgressDialog(getResources().getString(R.string.cmm_uploading));
        viewModel.uploadEmotion(path, imageFormat, page);
    }

    @Override
    public void onImageSelected(Uri imageUri, Uri imageCropUri) {
        // A null crop uri, or a path that cannot be resolved, only shows a failure toast, and no
        // crop starts.
        if (imageCropUri != null) {
            String path = CommonUtils.getFilePathFromUri(this, imageCropUri);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // PNG files are cropped as PNG and all other files as JPEG. imageFormat is kept in
                // step so the uploaded file type matches the crop output.
                if(file.exists()){
                    boolean isPng =  FileUtils.isPng(file);
                    if(isPng){
                        imageFormat = "png";
                        startCrop(Bitmap.CompressFormat.PNG);
                    }else{
                        imageFormat = "jpg";
                        startCrop(Bitmap.CompressFormat.JPEG);
                    }
                }else{
                    // The file could not be found. The crop still runs as JPEG, and imageFormat
                    // is set to match.
                    imageFormat = "jpg";
                    startCrop(Bitmap.CompressFormat.JPEG);
                }
            } else {
                showToast(getStringRes(R.string.cmm_fail));
            }
        } else {
            showToast(getStringRes(R.string.cmm_fail));
        }
    }


    @Override
    public void onAddClick() {
        // Reset before every permission request, so each add starts from page 1.
        page = 1;
        requestAlbumPermission();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the error tips icon is handled here. It shows the server's illegal message if one
        // arrived, and the default string otherwise.
        if (id == R.id.iv_error_tips) {
            if (TextUtils.isEmpty(illegalTip)) {
                illegalTip = getStringRes(R.string.fansgroup_badge_view_illegal);
            }
            final ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setConfirmButton(getStringRes(R.string.cmm_ok), null);
            dialog.setTitle("");
            dialog.setContent(illegalTip);
            dialog.show();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All results arrive on one LiveData stream as AsyncResult codes. The observer ignores
        // null bodies and any result that arrives while isCreated is false.
        viewModel = ViewModelProviders.of(this).get(EmotionViewModel.class);
        viewModel.getResult().observe(this, new Observer() {
            @Override
            public void onChanged(Object object) {
                AsyncResult body = (AsyncResult) object;
                if (body == null) {
                    return;
                }
                if (isCreated()) {
                    int code = body.getCode();
                    // Codes map as follows: 0 badge saved, 1 illegal-name message, 2 explanation,
                    // 3 plain toast, 4 emotion list, 5 uploaded file to save, 6 failure toast that
                    // also closes the progress dialog, 7 living toast followed by finish. Any
                    // other code is ignored.
                    if ( code== 0) {
                        onBadgeSaved();

                    } else if ( code == 1) {
                        String illegalMsg = (String) body.getData();
                        if (!TextUtils.isEmpty(illegalMsg)) {
                            showIllegalTip(illegalMsg);
                        }

                    } else if ( code == 2) {
                        ExplainEntity explainEntity = (ExplainEntity) body.getData();
                        if (explainEntity != null) {
                            showExplain(explainEntity);
                        }

                    } else if ( code == 3) {
                        String message = (String) body.getData();
                        if (!TextUtils.isEmpty(message)) {
                            showToast(message);
                        }

                    } else if ( code == 4) {
                        EmotionsResult emotionsResult = (EmotionsResult) body.getData();
                        if (emotionsResult != null) {
                            showEmotions(emotionsResult);
                        }
                    } else if ( code == 6) {
                        String errorMessage = (String) body.getData();
                        // An empty failure message falls back to the generic failure string, so
                        // the user always sees a toast.
                        if (TextUtils.isEmpty(errorMessage)) {
                            showToast(getStringRes(R.string.cmm_fail));
                        } else {
                            showToast(errorMessage);
                        }
                        dismissProgressDialog();
                    }else if(code ==  5){
                        UploadEntity uploadEntity = (UploadEntity)body.getData();
                        if(uploadEntity!=null){
                            viewModel.saveEmotion(uploadEntity);
                        }
                    } else if( code == 7){
                        ToastUtils.showToast(getSelf(), getStringRes(R.string.fans_group_living));
                        finish();
                    }
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        colonelRecyclerView = findViewById(R.id.colonel_recycler_view);
        threeRecyclerView = findViewById(R.id.three_recycler_view);
        badgeEditText = findViewById(R.id.et_edit_badge);
        badgeView = findViewById(R.id.badgeview);

        errorTipsView = findViewById(R.id.iv_error_tips);
        colonelEmotionView = findViewById(R.id.tv_colonel_emotion);
        firstLevelEmotionView = findViewById(R.id.tv_first_level_emotion);
        threeEmotionView = findViewById(R.id.tv_three_emotion);
        containerLayout = findViewById(R.id.ll_container);
        emotionContainer = findViewById(R.id.ll_emotion_container);
        inputLayout = findViewById(R.id.ll_input_layout);

        titleBar = findViewById(R.id.nn_title_bar);
        UserService userInfo = ARouter.getInstance().navigation(UserService.class);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("FANS_GROUP_HOST_INFO")) {
                // Both ids are compared in string form, so a host_id of 42 matches a user id of 42
                // whatever their numeric types. A parsed null entity, or a host_id of 0 or less,
                // fails before the comparison.
                fansGroupEntity = intent.getParcelableExtra("FANS_GROUP_HOST_INFO");
                // Only the logged-in host may edit the settings of the fans group.
                if (fansGroupEntity == null || fansGroupEntity.host_id <= 0 || !String.valueOf(fansGroupEntity.host_id).equals(String.valueOf(userInfo.getUserId()))) {
                    Logger.warn("FansGroupDetail", "参数不合法", null);
                    finish();
                    return;
                }
            }
        }
        // Only reached with a null entity when there is no intent or the intent lacks the extra,
        // since a null parsed extra already finished above.
        if (fansGroupEntity == null) {
            finish();
            return;
        }

        if (titleBar != null) {
            titleBar.setTitle(getStringRes(R.string.fans_group_setting));

            titleBar.setLeftClickListener(new BackClickListener(this));
        }
        titleBar.setRightClickListener(new SaveBadgeClickListener(this));
        errorTipsView.setOnClickListener(this);

        // The watcher is added before the setText calls below, so those calls already update the
        // preview through afterTextChanged.
        badgeEditText.addTextChangedListener(this);
		EditText editText = badgeEditText;
        // Emoji are filtered out and input is capped at 6 characters, which is the same limit
        // given to the badge preview.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new EmojiFilter();
        filters[1] = new InputFilter.LengthFilter(6);
        editText.setFilters(filters);
        badgeView.setTitleMaxLength(6);

        FansGroupEntity.FansBadge fansBadge = fansGroupEntity.fans_badge;
        if (fansBadge != null) {
            boolean isIllegal = fansBadge.isIllegal();
            // With no saved name the screen enters first-save mode: the keyboard opens on an empty
            // editor and the whole emotion area is hidden. INVISIBLE keeps the hidden views' space
            // in the layout.
            if (TextUtils.isEmpty(fansBadge.name)) {
                firstSave = true;
                badgeEditText.setText("");
                badgeEditText.setSelection(0);
                badgeEditText.setFocusable(true);
                badgeEditText.requestFocus();
                badgeView.loadBadge("");
                // This is called after setText because the watcher hides the tip on each text
                // change, which would undo an earlier call.
                setErrorTipsVisible(isIllegal ? View.VISIBLE : View.INVISIBLE);

                ScreenUtils.showSoftInput(this, badgeEditText);
                colonelEmotionView.setVisibility(View.INVISIBLE);
                colonelRecyclerView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                containerLayout.setVisibility(View.INVISIBLE);
                firstLevelEmotionView.setVisibility(View.INVISIBLE);
                emotionContainer.setVisibility(View.INVISIBLE);
                threeEmotionView.setVisibility(View.INVISIBLE);
                threeRecyclerView.setVisibility(View.INVISIBLE);
            } else {
                // With an existing name, focus moves to the input layout so the editor is not
                // focused and the keyboard stays hidden. The explanation request also starts at
                // once.
                inputLayout.setFocusable(true);
                inputLayout.setFocusableInTouchMode(true);
                ScreenUtils.hideSoftInput(SubscribeSettingActivity.this);
                firstSave = false;
                badgeEditText.setText(fansBadge.name);
                badgeEditText.clearFocus();
                badgeView.setTitle(fansBadge.name).loadBadge(fansBadge.bg_pic);
                // As in first-save mode, this comes after setText so the watcher cannot hide the
                // tip.
                setErrorTipsVisible(isIllegal ? View.VISIBLE : View.INVISIBLE);

                inputLayout.requestFocus();
                viewModel.loadExplain();
            }
        }
        // Runs in both modes, and also when fans_badge is null.
        viewModel.checkLiving();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_fans_group_settting_activity;
    }


    /**
     * Posts event 45365 with the trimmed preview title. On the first save it stores a nonblank
     * name in fans_badge, marks the user as having a fans badge and loads the explanation while
     * staying on screen. Any later save shows a success toast and finishes.
     */
    public void onBadgeSaved() {
        String badgeName =  "";
        if(badgeView!=null){
            badgeName = badgeView.getTitle().trim();
        }
        postEvent(new EventWrapper(45365, badgeName));
        if (firstSave) {
            firstSave = false;
            if(fansGroupEntity !=null && fansGroupEntity.fans_badge != null){
                if(!TextUtils.isEmpty(badgeName)){
                    fansGroupEntity.fans_badge.name = badgeName;
                    ARouter.getInstance().navigation(UserService.class).markHasFansBadge();
                }
            }

            viewModel.loadExplain();
        } else {
            ToastUtils.showToast(this, R.string.cmm_success, Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * A nonblank editor finishes at once. A blank name shows a warning dialog whose confirm
     * listener does nothing, so confirming leaves the screen open; only the cancel listener
     * finishes. With a null editor nothing happens.
     */
    final void checkExit() {
        if (badgeEditText != null) {
            if (!TextUtils.isEmpty(badgeEditText.getText().toString().trim())) {
                finish();
            } else {
                final ConfirmDialog dialog = ConfirmDialog.create(getSelf());
                dialog.setContent(getStringRes(R.string.fansgroup_fans_name_empty_tips));
                dialog.setContentTextSize(14);
                dialog.setCancelButton(getStringRes(R.string.fansgroup_fans_name_empty_comfirm), null);
                dialog.setConfirmButton(getStringRes(R.string.fansgroup_fans_name_empty_cancel), null);
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
                dialog.setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Stores the group as a parcelable extra under the key that onCreate reads back.
     */
    public static void start(Context context, FansGroupEntity fansGroupEntity) {
        Intent intent = new Intent(context, SubscribeSettingActivity.class);
        intent.putExtra("FANS_GROUP_HOST_INFO", fansGroupEntity);
        context.startActivity(intent);
    }

    /**
     * Empty messages are ignored, so the previous tip and its visibility stay as they were.
     */
    public void showIllegalTip(String illegalMessage) {
        if (!TextUtils.isEmpty(illegalMessage)) {
            illegalTip = illegalMessage;
            setErrorTipsVisible(View.VISIBLE);
        }
    }

    /**
     * Builds the level-1 section from the explanation. It reads the level-1 cap, hides the colonel
     * and level-3 views, and shows the grid and container. It then fills firstLevelEmotions from
     * the group's own emotions and appends the introduction text views. It returns without changes
     * if the entity or any required view is null.
     */
    public void showExplain(ExplainEntity explainEntity) {
        if (explainEntity == null || recyclerView == null ||
                containerLayout == null || firstLevelEmotionView == null ||
                colonelEmotionView == null || colonelRecyclerView == null) {
            return;
        }
        // The cap defaults to 6 when no entry has level 1. With entries of level 1 num 4 and level
        // 2 num 3, the grid cap becomes 4. A later level-1 entry overrides an earlier one.
        int firstLevel = 6;
        int secondLevel;
        int thirdLevel;
        for (ExplainEntity.EmotionNumber emotion : explainEntity.emotion_max_nums) {
            if (emotion.level == 1) {
                firstLevel = emotion.num;
            }
            if (emotion.level == 2) {
                secondLevel = emotion.num;
            }
            if (emotion.level == 3) {
                thirdLevel = emotion.num;
            }
        }

        colonelEmotionView.setVisibility(View.GONE);
        colonelRecyclerView.setVisibility(View.GONE);
        threeRecyclerView.setVisibility(View.GONE);
        threeEmotionView.setVisibility(View.GONE);

        recyclerView.setVisibility(View.VISIBLE);
        firstLevelEmotionView.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        emotionContainer.setVisibility(View.VISIBLE);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        firstLevelAdapter = new EmotionAdapter(this, this);
        // The list is rebuilt from fans_group_emotions keeping level 1 only, so emotions of other
        // levels never appear in this grid.
        firstLevelEmotions.clear();
        if (fansGroupEntity != null) {
            List<SubEmotion> emotions = fansGroupEntity.fans_group_emotions;
            if (emotions != null) {
                for (SubEmotion item : emotions) {
                    if (item.level == 1) {
                        firstLevelEmotions.add(item);
                    }
                }
            }
        }
        firstLevelAdapter.setEmotions(firstLevelEmotions);
        firstLevelAdapter.setMaxCount(firstLevel);
        recyclerView.setAdapter(firstLevelAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, 6, true));
        firstLevelAdapter.listener = new EmotionItemClickListener(this);
        // Runs after the adapter has its max count, which the count label reads.
        refreshEmotionCount();

        // The introduction views share one LayoutParams with an 8dp top margin. Each content line
        // also gets extra line spacing of half that margin in pixels. For example, 8dp at density
        // 2 gives a 16px margin and 8px of spacing.
        if (explainEntity.getIntroduction() != null) {
            ExplainEntity.Introduction introduction = explainEntity.getIntroduction();
            SystemStyleTextView textView = new SystemStyleTextView(getSelf());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int topSpace = ScreenUtils.dp2px(this, 8);
            params.setMargins(0, topSpace, 0, 0);
            textView.setLayoutParams(params);
            textView.setText(introduction.getTitle());
            textView.setTextColor(ColorResolver.getColor(getSelf(), R.color.theme_color_999999_50white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            containerLayout.addView(textView);

            if (introduction.getContext() != null) {
                int size = introduction.getContext().size();
                for (int index = 0; index < size; index++) {
                    textView = new SystemStyleTextView(getSelf());
                    textView.setLayoutParams(params);
                    textView.setText(introduction.getContext().get(index));
                    textView.setLineSpacing(topSpace / 2, 1f);
                    textView.setTextColor(getResources().getColor(R.color.default_theme_text_004));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    containerLayout.addView(textView);
                }
            }

        }
    }

    /**
     * Publishes the new list as event 45369, then splits it by level into the three lists,
     * dropping any level other than 1 to 3. Adapters are notified only if they exist. The progress
     * dialog from onImagePath is dismissed on both paths, including a null result.
     */
    public void showEmotions(EmotionsResult emotionsResult) {
        if (emotionsResult == null) {
            dismissProgressDialog();
            return;
        }
        postEvent(new EventWrapper(45369, emotionsResult));
        firstLevelEmotions.clear();
        secondLevelEmotions.clear();
        thirdLevelEmotions.clear();
        for (SubEmotion emotion : emotionsResult.fans_group_emotions) {
            if (emotion.level == 1) {
                firstLevelEmotions.add(emotion);
            } else if (emotion.level == 2) {
                secondLevelEmotions.add(emotion);
            } else if (emotion.level == 3) {
                thirdLevelEmotions.add(emotion);
            }
        }
        if (firstLevelAdapter != null) {
            firstLevelAdapter.notifyDataSetChanged();
        }
        if (secondLevelAdapter != null) {
            secondLevelAdapter.notifyDataSetChanged();
        }
        if (thirdLevelAdapter != null) {
            thirdLevelAdapter.notifyDataSetChanged();
        }

        dismissProgressDialog();
        refreshEmotionCount();
    }

    /**
     * Back on key-down is consumed and routed to checkExit. Other keys go to the base handler, but
     * false is returned whatever the base handler decides.
     */
    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            checkExit();
            return true;
        } else {
            super.handleKeyDown(keyCode, event);
            return false;
        }
    }

    /**
     * Writes the level-1 label from the list size and the adapter's max count, formatted with
     * Locale.US. For example, 2 emotions and a cap of 6 pass the arguments 2 and 6 to the format
     * string.
     */
    private void refreshEmotionCount() {
        if (isCreated() && threeEmotionView != null && colonelEmotionView != null) {
            if (firstLevelEmotionView != null) {
                firstLevelEmotionView.setText(String.format(Locale.US, getStringRes(R.string.fansgroup_emotion_level1), firstLevelEmotions.size(), firstLevelAdapter.getMaxCount()));
            }
        }
    }
}
