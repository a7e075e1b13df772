/*
 * Wires the guess-join dialog's views into its fields and sends clicks on the back, close and
 * quiz-title views to the dialog's single onClick, so that method must tell them apart by view id.
 * The constructor looks up each view in the source hierarchy and keeps the three clickable ones so
 * unbind can detach their listeners. unbind may run only once: it clears the target's fields and
 * listeners, and a second call throws.
 */
package com.ixvivel.android.modules.liveroom_game.guess.join;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomGuessJoinDialog_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks the bindings as already cleared.
     */
    private RoomGuessJoinDialog target;

    /**
     * These three are kept so unbind can remove the listeners from the same instances they were
     * set on.
     */
    private View backView;
    private View closeView;
    private View quizTitleView;

    public RoomGuessJoinDialog_ViewBinding(final RoomGuessJoinDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the requested
        // class, so the layout must contain all five of these views.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_guess_item, "field 'mRecyclerView'", RecyclerView.class);
        target.mRankBtn = Utils.findRequiredViewAsType(source, R.id.iv_guess_rank, "field 'mRankBtn'", ImageView.class);
        target.mHistoryBtn = Utils.findRequiredViewAsType(source, R.id.iv_guess_history, "field 'mHistoryBtn'", ImageView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.cv_tips, "field 'mCardView'", CardView.class);
        target.mTipView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // A DebouncingOnClickListener ignores further clicks until the current one has been
        // handled on the main thread, so a double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quiz_title, "method 'onClick'");
        quizTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RoomGuessJoinDialog target = this.target;
        // Catches a second unbind instead of letting it null out fields that may already belong to
        // a new binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRankBtn = null;
        target.mHistoryBtn = null;
        target.mCardView = null;
        target.mTipView = null;

        // Detaching the listeners drops the anonymous classes' references to the target dialog
        // along with the view references.
        backView.setOnClickListener(null);
        backView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        quizTitleView.setOnClickListener(null);
        quizTitleView = null;
    }
}
