/*
 * Attaches one debounced click listener to each of the eight share icons found in the source view,
 * every one forwarding to MomentShareDialog.onClick, and detaches them in unbind. The layout in
 * use must contain all eight ids, since findRequiredView throws for a missing one. unbind may run
 * only once: the first call nulls target, and a second call throws.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MomentShareDialog_ViewBinding implements Unbinder {
  private MomentShareDialog target;

  /**
   * Each icon view is kept only so unbind can remove its listener and then drop the reference.
   */
  private View facebookView;

  private View instagramView;

  private View twitterView;

  private View messengerView;

  private View lineView;

  private View whatsappView;

  private View copyLinkView;

  private View youtubeView;

  /**
   * The target field only marks whether unbind has run; the listeners capture the constructor
   * parameter directly.
   */
  public MomentShareDialog_ViewBinding(MomentShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.facebook_image, "method 'onClick'");
    facebookView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled it
    // after the previous one, so a rapid repeat tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_image, "method 'onClick'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_image, "method 'onClick'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.messenger_image, "method 'onClick'");
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_image, "method 'onClick'");
    lineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp_image, "method 'onClick'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_link_image, "method 'onClick'");
    copyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.youtube_image, "method 'onClick'");
    youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Checked first, so a second unbind fails before it touches the already-nulled view fields.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed because they reach the dialog through the captured parameter; nulling
    // target alone would leave the dialog reachable from the views.
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
    lineView.setOnClickListener(null);
    lineView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
  }
}
