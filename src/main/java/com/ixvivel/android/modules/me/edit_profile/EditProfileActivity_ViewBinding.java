/*
 * Connects EditProfileActivity's twelve view fields to views looked up by id in the given root,
 * and clears them on unbind. All lookups except contentView also check the view's type.
 * contentView uses a plain View lookup, so any view type is accepted there. A missing id, or a
 * wrong type where it is checked, throws at bind time.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditProfileActivity_ViewBinding implements Unbinder {
    private EditProfileActivity target;

    public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.contentView = Utils.findRequiredView(source, R.id.ll_content, "field 'contentView'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_name_content, "field 'tvUserName'", TextView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender_content, "field 'tvGender'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday_content, "field 'tvBirthday'", TextView.class);
        target.tvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio_content, "field 'tvBio'", TextView.class);
        target.mBirthdayLayout = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'mBirthdayLayout'", RelativeLayout.class);
        target.mGenderLayout = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'mGenderLayout'", RelativeLayout.class);
        target.mUserNameLayout = Utils.findRequiredViewAsType(source, R.id.rl_username, "field 'mUserNameLayout'", RelativeLayout.class);
        target.mBioLayout = Utils.findRequiredViewAsType(source, R.id.rl_bio, "field 'mBioLayout'", LinearLayout.class);
        target.sexImg = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sexImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Unbind works only once: the target is cleared before the fields, so a second call throws
        // IllegalStateException. Afterwards the activity's fields are null, which is what the null
        // checks on tvGender, sexImg, tvBirthday and tvBio in EditProfileActivity's callbacks test
        // for.
        EditProfileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.contentView = null;
            target.mTitleBar = null;
            target.tvUserName = null;
            target.tvGender = null;
            target.tvBirthday = null;
            target.tvBio = null;
            target.mBirthdayLayout = null;
            target.mGenderLayout = null;
            target.mUserNameLayout = null;
            target.mBioLayout = null;
            target.sexImg = null;
        }
    }
}
