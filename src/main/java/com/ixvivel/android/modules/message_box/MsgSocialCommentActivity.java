/*
 * Shows social notifications in a RecyclerView, reusing the board screen's layout, and routes
 * taps. Types 1 and 3 open post details by post_id, types 2 and 4 open comment details by
 * comment_id, and a tap on a user with a positive uid opens that profile. onCreate mirrors the
 * board screen: it sets the title, builds the list, creates a NewMessageDelegate with a
 * SocialUnreadListener, and starts one SocialMessageLoadTask guarded by initialLoadStarted.
 * loadHistoryMessages starts UnreadSocialMessageTask at most once per instance through
 * historyLoadStarted.
 */
package com.ixvivel.android.modules.message_box;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.database.entity.SocialMessage;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.social_post.detail.CommentDetailActivity;
import com.ixvivel.android.modules.social_post.detail.PostDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgSocialCommentActivity extends BaseActivity {

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    MsgSocialCommentAdapter adapter;
    private NewMessageDelegate messageDelegate;

    List<SocialMessage> socialMessages = new ArrayList<>();
    List<SocialMessage> pendingSocialMessages = new ArrayList<>();
    boolean initialLoadStarted = false;
    boolean historyLoadStarted = false;

    @Override
    public int getLayoutId() {
        // The same layout as the board screen, so the recyclerview and nn_title_bar ids bound by
        // the generated binding exist here too.
        return R.layout.nn_message_board_activity;
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MsgSocialCommentAdapter(this);
        adapter.setCommentListener(new MsgSocialCommentAdapter.CommentActionListener() {
            @Override
            public void onItemClick(SocialMessage itemBean) {
                if (itemBean == null) {
                    return;
                }
                // Any other type, such as 5, falls through the switch and opens nothing.
                switch (itemBean.type) {
                    case 1:
                    case 3:
                        // A null or empty post_id opens nothing. The target screen reads the id
                        // under the "POST_ID" extra.
                        if (!TextUtils.isEmpty(itemBean.post_id)) {
                            Intent intent = new Intent(getCurrentActivity(), PostDetailActivity.class);
                            intent.putExtra("POST_ID", itemBean.post_id);
                            startActivity(intent);
                        }
                        break;
                    case 2:
                    case 4:
                        // The same rule as for posts applies here, with the id passed under
                        // "COMMENT_ID".
                        if (!TextUtils.isEmpty(itemBean.comment_id)) {
                            Intent intent = new Intent(getCurrentActivity(), CommentDetailActivity.class);
                            intent.putExtra("COMMENT_ID", itemBean.comment_id);
                            startActivity(intent);
                        }
                        break;
                }
            }

            @Override
            public void onUserClick(int uid) {
                // A uid of zero or less is ignored.
                if (uid > 0) {
                    UserProfileActivity.start(getCurrentActivity(), uid);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getStringById(R.string.social_message_center_title));
        setupRecyclerView();
        messageDelegate = new NewMessageDelegate(this,new SocialUnreadListener(this));
        messageDelegate.initialize(contentView, getIntent());
        if (!initialLoadStarted) {
            initialLoadStarted = true;
            new SocialMessageLoadTask(this).execute();
        }
    }

    private Dialog dialog;

    @Override
    protected void onDestroy() {
        // The dialog is dismissed only if it exists and is showing, and before super.onDestroy
        // runs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    static void loadHistoryMessages(MsgSocialCommentActivity activity) {
        // historyLoadStarted is never reset, so later calls on the same instance start nothing.
        if (!activity.historyLoadStarted) {
            activity.historyLoadStarted = true;
            new UnreadSocialMessageTask(activity).execute();
        }
    }
}
