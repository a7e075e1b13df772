/*
 * Looks up the ten views that CompetitionDelegate declares with BindView in an inflated source
 * view and stores them on the delegate's fields. unbind nulls all ten. The target reference is
 * dropped before the fields are cleared, so a second unbind throws instead of running twice.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class CompetitionDelegate_ViewBinding implements Unbinder {
    private CompetitionDelegate target;

    public CompetitionDelegate_ViewBinding(CompetitionDelegate target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has another type, so
        // an incomplete layout fails at bind time rather than later when updateTeams touches the
        // views.
        target.teamAImg = Utils.findRequiredViewAsType(source, R.id.team_a_img, "field 'teamAImg'", ImageView.class);
        target.teamANameText = Utils.findRequiredViewAsType(source, R.id.team_a_name_text, "field 'teamANameText'", TextView.class);
        target.teamAProcess = Utils.findRequiredViewAsType(source, R.id.team_a_process, "field 'teamAProcess'", ProgressBar.class);
        target.teamAVoteText = Utils.findRequiredViewAsType(source, R.id.team_a_vote_text, "field 'teamAVoteText'", TextView.class);
        target.teamBImg = Utils.findRequiredViewAsType(source, R.id.team_b_img, "field 'teamBImg'", ImageView.class);
        target.teamBNameText = Utils.findRequiredViewAsType(source, R.id.team_b_name_text, "field 'teamBNameText'", TextView.class);
        target.teamBProcess = Utils.findRequiredViewAsType(source, R.id.team_b_process, "field 'teamBProcess'", ProgressBar.class);
        target.teamBVoteText = Utils.findRequiredViewAsType(source, R.id.team_b_vote_text, "field 'teamBVoteText'", TextView.class);
        target.vsImg = Utils.findRequiredViewAsType(source, R.id.vs_img, "field 'vsImg'", ImageView.class);
        target.countdownText = Utils.findRequiredViewAsType(source, R.id.countdown_text, "field 'countdownText'", TextView.class);
    }

    @Override
    public void unbind() {
        CompetitionDelegate target = this.target;
        // The target was nulled by an earlier unbind, so a repeated call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here the delegate's bound view fields are null until a new binding is created for
        // it.
        target.teamAImg = null;
        target.teamANameText = null;
        target.teamAProcess = null;
        target.teamAVoteText = null;
        target.teamBImg = null;
        target.teamBNameText = null;
        target.teamBProcess = null;
        target.teamBVoteText = null;
        target.vsImg = null;
        target.countdownText = null;
    }
}
