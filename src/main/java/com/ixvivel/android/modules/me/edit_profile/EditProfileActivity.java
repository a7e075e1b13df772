/*
 * Shows the signed-in user's profile for editing: an album grid with the avatar first, plus name,
 * gender, birthday and bio rows. Gender and birthday are changed in pickers here and saved at once
 * through UserProtocol.updateProfile, which resends the whole profile. The other fields for that
 * request are read back from the text on screen. Name and bio are edited in other screens, and
 * their results arrive in onActivityResult. Album changes go through UserProtocol.updateAlbum and
 * picked photos are uploaded through PictureProtocol_v2. Replies come as direct callbacks or
 * lifecycle events, which dismiss the progress dialog and rebuild the grid through refreshAlbums.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.list.ListDialog;
import com.pribevel.base.views.dialog.listener.OnItemClickListener;
import com.pribevel.base.views.recycleviewcompat.decoration.GridSpacingItemDecoration;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BasePickPhotoActivity;
import com.ixvivel.android.modules.login.SignupActivity_V2;
import com.ixvivel.android.modules.me.edit_profile.adapter.AlbumAdapter;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.social_post.editvote.EditVotePickers;
import com.ixvivel.android.protocols.PictureProtocol_v2;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.UpdateAlbumEntity;

import app.session.UserSession;
import app.log.Logger;
import app.util.CommonUtils;
import app.permission.PermissionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditProfileActivity extends BasePickPhotoActivity implements PermissionHelper.PermissionCallbacks {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ll_content)
    View contentView;

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_name_content)
    TextView tvUserName;

    @BindView(R.id.tv_gender_content)
    TextView tvGender;

    @BindView(R.id.tv_birthday_content)
    TextView tvBirthday;

    @BindView(R.id.tv_bio_content)
    TextView tvBio;

    @BindView(R.id.rl_birthday)
    RelativeLayout mBirthdayLayout;

    @BindView(R.id.rl_gender)
    RelativeLayout mGenderLayout;

    @BindView(R.id.rl_username)
    RelativeLayout mUserNameLayout;

    @BindView(R.id.rl_bio)
    LinearLayout mBioLayout;

    @BindView(R.id.sex_img)
    ImageView sexImg;

    /**
     * The profile passed in through start(). It also carries state across edits: intro is updated
     * from the bio screen and birth_ts from the birthday picker.
     */
    UserEntity userEntity;
    /**
     * When an avatar exists it sits at index 0 under the id "avater", followed by the album
     * photos. refreshAlbums rebuilds the list in the same order.
     */
    private ArrayList<UserEntity.UserAlbum> albumList = new ArrayList<>();
    private AlbumAdapter adapter;

    /**
     * Passed to the adapter as its maximum count.
     */
    private int maxAlbumCount = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen finishes when there is no session or no "intent_editing_user_entity" extra.
        // In the second case the view setup below still runs, so the field filling is guarded by
        // the userEntity null check.
        if (!UserSession.isLoggedIn()) {
            finish();
        } else {
            userEntity = getIntent().getParcelableExtra("intent_editing_user_entity");
            if (userEntity == null) {
                finish();
            } else {
                albumList = new ArrayList<>();
                if (userEntity.user_album != null && userEntity.user_album.size() > 0) {
                    albumList.addAll(userEntity.user_album);
                }
                // The avatar is resolved to a full URL and put first, so grid position 0 is the
                // avatar whenever one exists.
                if (userEntity.avatar != null && !userEntity.avatar.isEmpty()) {
                    String avatarUrl = DispatcherUrls.resolveImgUrl(userEntity.avatar);
                    UserEntity.UserAlbum album = new UserEntity.UserAlbum();
                    album.url = avatarUrl;
                    album.id = "avater";
                    albumList.add(0, album);
                }
            }
            try {
                if (!NightModeManager.getInstance().isNightMode()) {
                    disableStatusBarDarkText();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The grid has four columns, and GridSpacingItemDecoration(4, 9, true) uses the same
            // span count.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new AlbumAdapter(this, albumListener);
            adapter.setAlbums(albumList);
            adapter.setMaxCount(maxAlbumCount);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 9, true));
            adapter.setItemClickListener(new EditProfileItemClickListener(this));
            if (userEntity != null) {
                if (!TextUtils.isEmpty(userEntity.intro)) {
                    tvBio.setText(userEntity.intro);
                } else {
                    tvBio.setText(getStringById(R.string.me_introduce_empty));
                }
                // Long.MAX_VALUE in birth_ts marks an unknown birthday and shows the localized
                // "unknown" text. Any other value is formatted as yyyy/MM/dd with Locale.US. The
                // save paths later read this text back.
                tvBirthday.setText(userEntity.birth_ts == Long.MAX_VALUE ? getResources().getString(R.string.cmm_unknown) : new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(userEntity.birth_ts)));
                if (userEntity.loginname != null) {
                    tvUserName.setText(userEntity.loginname);
                }
                tvGender.setText(SignupActivity_V2.getGenderText(userEntity.sex));
                // Sex 0 shows the female icon and 1 the male icon. Any other value hides the icon
                // until a gender is picked.
                switch (userEntity.sex) {
                    case 0:
                        sexImg.setImageResource(R.drawable.nn_ic_sex_female);
                        break;
                    case 1:
                        sexImg.setImageResource(R.drawable.nn_ic_sex_male);
                        break;
                    default:
                        sexImg.setVisibility(View.GONE);
                        break;
                }
            }

            mGenderLayout.setOnClickListener(new EditProfileActionClickListener(this));
            mBirthdayLayout.setOnClickListener(new EditProfileSecondClickListener(this));
            mUserNameLayout.setOnClickListener(new OpenUserNameClickListener(this));
            mBioLayout.setOnClickListener(new OpenBioClickListener(this));
        }
    }

    /**
     * The adapter's add tile opens the base class's photo picker dialog. The chosen photo comes
     * back in onPhotoPicked.
     */
    private AlbumAdapter.AddClickListener albumListener = new AlbumAdapter.AddClickListener() {
        @Override
        public void onAddClick() {
            showPickPhotoDialog();
        }
    };

    /**
     * Puts the entity in a Bundle under the same key onCreate reads, so both must use
     * "intent_editing_user_entity".
     */
    public static void start(Context context, UserEntity entity) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_editing_user_entity", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 carries a new user name and 1002 a new bio, both under "TITLE_KEY", the key
        // EditBioActivity fills. An empty name leaves the old one shown. An empty bio is still
        // stored in userEntity.intro but is displayed as the empty-bio placeholder.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                String title = data.getStringExtra("TITLE_KEY");
                if (!TextUtils.isEmpty(title)) {
                    tvUserName.setText(title);
                }
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null && userEntity != null) {
                if (tvBio != null) {
                    String title = data.getStringExtra("TITLE_KEY");
                    userEntity.intro = title;
                    if (!TextUtils.isEmpty(title)) {
                        tvBio.setText(title);
                    } else {
                        tvBio.setText(getStringById(R.string.me_introduce_empty));
                    }

                }
            }
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        int code = event.getEventCode();
        // Event 28685 clears the progress dialog and toasts success. When the event carries data,
        // that data is cast to UpdateAlbumEntity and the grid is rebuilt. Event 28686 clears the
        // dialog and shows the failure.
        if (code == 28685) {
            dismissProgressDialog();
            showLongToast(getString(R.string.profile_set_success));
            UpdateAlbumEntity entity = (UpdateAlbumEntity) event.getData();
            if (entity != null) {
                refreshAlbums(entity);
            }
        } else if (code == 28686) {
            dismissProgressDialog();
            showFailToast((FailEntity) event.getData(), getString(R.string.cmm_fail));
        }
    }

    @Override
    protected void onStickyEvent(EventWrapper event) {
        int code = event.getEventCode();
        // Sticky event 45112 is handled like a failure: progress is dismissed and its data is
        // shown as a FailEntity toast.
        if (code == 45112) {
            dismissProgressDialog();
            showFailToast((FailEntity) event.getData(), getString(R.string.cmm_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the image URL with a null id and 1 as the mode argument. Success rebuilds the grid
     * from the reply, and both outcomes close the progress dialog.
     */
    final void updateAvatar(String avatarUrl) {
        new UserProtocol().updateAlbum(null, avatarUrl, 1, new UserProtocol.AlbumUpdateCallback() {
            @Override
            public void onFail(FailEntity event) {
                showFailToast(event, getStringById(R.string.cmm_fail));
                dismissProgressDialog();
            }

            @Override
            public void onAlbumUpdated(UpdateAlbumEntity entity) {
                refreshAlbums(entity);
                dismissProgressDialog();
            }
        });
    }

    void showAlbumActionDialog(final int position) {
        String items[];
        // Position 0 offers only the view option. Other positions also offer delete and
        // set-as-cover in that order, so which values 0, 1 and 2 mean view, delete and cover.
        if (position == 0) {
            items = new String[]{getString(R.string.cmm_check)};
        } else {
            items = new String[]{getString(R.string.cmm_check), getString(R.string.cmm_delete),
                    getString(R.string.edit_profile_set_cover)};
        }
        ListDialog photoDialog = new ListDialog(context, items, null);
        photoDialog.setOutsideCancelable(false);
        photoDialog.setCancelText(getStringById(R.string.cmm_cancel));
        photoDialog.show();
        photoDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // Each choice re-checks the position against the adapter's current list. If the
                // position is out of range, the click only closes the dialog.
                if (adapter != null && adapter.getAlbums() != null) {
                    if (which == 0) {
                        if (position < adapter.getAlbums().size()) {
                            UserEntity.UserAlbum album = adapter.getAlbums().get(position);
                            // The preview gets the whole albumList and the tapped entry.
                            PicturePreviewActivity.start(getCurrentActivity(), albumList, album);
                        }
                    } else if (which == 1) {
                        if (position < adapter.getAlbums().size()) {
                            UserEntity.UserAlbum album = adapter.getAlbums().get(position);
                            deleteAlbumPhoto(album.id);
                        }
                    } else if (which == 2) {
                        if (position < adapter.getAlbums().size()) {
                            UserEntity.UserAlbum album = adapter.getAlbums().get(position);
                            setAlbumCover(album.id);
                        }

                    }
                }
                photoDialog.dismiss();
            }
        });
    }

    /**
     * Sends the photo id with 2 as the mode argument. Only failures are reported here, and the
     * grid is left as it is.
     */
    private void deleteAlbumPhoto(final String id) {
        new UserProtocol().updateAlbum(id, null, 2, new UserProtocol.AlbumUpdateCallback() {
            @Override
            public void onFail(FailEntity event) {
                showFailToast(event, getStringById(R.string.cmm_fail));
            }

            @Override
            public void onAlbumUpdated(UpdateAlbumEntity entity) {
                // no use
            }
        });
    }

    /**
     * Works like deleteAlbumPhoto but passes 3 as the mode argument.
     */
    private void setAlbumCover(final String id) {
        new UserProtocol().updateAlbum(id, null, 3, new UserProtocol.AlbumUpdateCallback() {
            @Override
            public void onFail(FailEntity event) {
                showFailToast(event, getStringById(R.string.cmm_fail));
            }

            @Override
            public void onAlbumUpdated(UpdateAlbumEntity entity) {
                // no use
            }
        });
    }

    /**
     * Male is item 0 and female item 1. Choosing one updates the label and icon, then saves at
     * once.
     */
    final void showGenderPicker() {
        String[] menuList = new String[]{getString(R.string.me_sex_male), getString(R.string.me_sex_female)};
        ListDialog dialog = new ListDialog(context, menuList, null);
        dialog.setOutsideCancelable(false);
        dialog.setCancelText(getStringById(R.string.cmm_cancel));
        dialog.show();
        dialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the views are already null, the handler returns without dismissing the dialog
                // and sends nothing.
                if (tvGender == null || sexImg == null || dialog == null) return;
                sexImg.setVisibility(View.VISIBLE);
                if (position == 0) { // male
                    tvGender.setText(getStringById(R.string.me_sex_male));
                    sexImg.setImageResource(R.drawable.nn_ic_sex_male);
                } else if (position == 1) { // female
                    tvGender.setText(getStringById(R.string.me_sex_female));
                    sexImg.setImageResource(R.drawable.nn_ic_sex_female);
                }
                // The request is built from what the screen shows. The bio comes from
                // userEntity.intro and the name from tvUserName with backticks stripped. A
                // birthday text of "2000/01/31" is sent as "2000-01-31", and the unknown string is
                // sent as "". Gender comes from the tvGender text as "1" for female, "2" for male
                // or "". The result arrives as event 28685 or 28686.
                if (userEntity != null) {
                    ///TODO refactor: extract this
                    String bio = (userEntity.intro != null ? userEntity.intro : "").trim();
                    if (CommonUtils.isEmpty(bio)) {
                        bio = "";
                    }
                    String userName = tvUserName.getText().toString().trim();
                    if (userName.contains("`")) {
                        userName = userName.replaceAll("`", "");
                    }
                    String birth = tvBirthday.getText().toString().trim();
                    if (birth.contains("/")) {
                        birth = birth.replace("/", "-");
                    }
                    if (birth.equals(getResources().getString(R.string.cmm_unknown))) {
                        birth = "";
                    }
                    String sex = tvGender.getText().toString().trim();
                    String genderStr = "";
                    if (sex.equals(getResources().getString(R.string.me_sex_female))) {//FEMALE
                        genderStr = "1";
                    } else if (sex.equals(getResources().getString(R.string.me_sex_male))) {//Male
                        genderStr = "2";
                    }
                    // The progress dialog shown here is dismissed by the lifecycle event handlers.
                    showProgress(getStringById(R.string.cmm_loading));
                    new UserProtocol().updateProfile(UserSession.getAccessToken(), UserSession.getUserId(),
                            bio, userName, genderStr, birth);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The picker runs from 1 January 1900 (Calendar month 0 is January) to the current moment. An
     * unknown birthday (Long.MAX_VALUE) opens the picker on today instead.
     */
    final void showBirthdayPicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        long birthDate = userEntity.birth_ts;
        if (birthDate == Long.MAX_VALUE) {
            birthDate = System.currentTimeMillis();
        }
        Date date = new Date(birthDate);
        selectedDate.setTime(date);

        TimePickerView pvTime = EditVotePickers.PickerFactory.createTimePicker(getCurrentActivity(), startDate, endDate, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // birth_ts is updated before the request is sent, so the next picker opens on this
                // date even if the save fails.
                userEntity.birth_ts = calendar.getTime().getTime();

                Date ts_date = calendar.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                String dateStr = simpleDateFormat.format(ts_date);
                Logger.info("birthday date=" + dateStr);
                // If the label is already null, the new timestamp is kept but nothing is sent.
                if (tvBirthday == null) return;
                tvBirthday.setText(dateStr);
                // Builds the same request as the gender picker, using the birthday text just set:
                // "1995/07/04" goes out as "1995-07-04".
                if (userEntity != null) {
                    String bio = (userEntity.intro != null ? userEntity.intro : "").trim();
                    if (CommonUtils.isEmpty(bio)) {
                        bio = "";
                    }
                    String userName = tvUserName.getText().toString().trim();
                    if (userName.contains("`")) {
                        userName = userName.replaceAll("`", "");
                    }
                    String birth = tvBirthday.getText().toString().trim();
                    if (birth.contains("/")) {
                        birth = birth.replace("/", "-");
                    }
                    if (birth.equals(getResources().getString(R.string.cmm_unknown))) {
                        birth = "";
                    }
                    String sex = tvGender.getText().toString().trim();
                    String genderStr = "";
                    if (sex.equals(getResources().getString(R.string.me_sex_female))) {//FEMALE
                        genderStr = "1";
                    } else if (sex.equals(getResources().getString(R.string.me_sex_male))) {//Male
                        genderStr = "2";
                    }
                    showProgress(getStringById(R.string.cmm_loading));
                    new UserProtocol().updateProfile(UserSession.getAccessToken(), UserSession.getUserId(),
                            bio, userName, genderStr, birth);
                }
            }
        });
        pvTime.setDate(selectedDate);
        pvTime.show();

        // The title is set after show() by looking up R.id.tvTitle inside the picker. If that view
        // is absent, the title is left unchanged.
        String text = getStringById(R.string.cmm_birthday);
        TextView tvTitle = (TextView) pvTime.findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    /**
     * Rebuilds albumList in place from a server reply: the avatar first under id "avater" when the
     * reply has one, then new_album. It then redraws the whole grid. A null entity leaves the grid
     * empty.
     */
    private void refreshAlbums(UpdateAlbumEntity entity) {
        albumList.clear();
        if (entity != null && CommonUtils.isNotEmpty(entity.avater)) {
            String avatarUrl = DispatcherUrls.resolveImgUrl(entity.avater);
            UserEntity.UserAlbum album = new UserEntity.UserAlbum();
            album.url = avatarUrl;
            album.id = "avater";
            albumList.add(album);
        }
        if (entity != null && entity.new_album != null) {
            albumList.addAll(entity.new_album);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_me_userinfo_activity_v2;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_ffffff_2e3033;
    }


    /**
     * Shows upload progress and sends the cropped file to "nnphotos". The result goes to
     * ProfilePictureCallback.
     */
    @Override
    public void onPhotoPicked(Uri imageUri, String croppedImageFilePath) {
        showProgress(getResources().getString(R.string.cmm_uploading));
        PictureProtocol_v2 protocol = new PictureProtocol_v2();
        protocol.uploadPicture(croppedImageFilePath, "nnphotos", new ProfilePictureCallback(this));
    }

    /**
     * Crop size handed to the base photo picker.
     */
    @Override
    public int getCropSize() {
        return 720;
    }

}
