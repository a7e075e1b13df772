/*
 * Animates two text views between a collapsed one-line state and their full height, one view after
 * the other. toggleExpand picks the direction, and animateHeight changes a view's layout height
 * and then calls back when it is done. Expanding grows textView first and then linkText from the
 * end callback, and collapsing shrinks them in the same order. Before expanding, both views must
 * hold their full heights as Integer tags.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.LinkBrowserTextView;

public class TextExpandHelper {

    /**
     * Drives target's layout height with a 100 ms linear animator. Target's layout params must be
     * non-null because they are written on every frame, and a null listener just means there is no
     * end callback.
     */
    private static void animateHeight(final TextView target, int start, int end, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end});
        animator.setDuration(100L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                if (target != null) {
                    // Writing the field alone changes nothing on screen; requestLayout makes the
                    // new height apply on the next layout pass.
                    target.getLayoutParams().height = height;
                    target.requestLayout();
                }
            }
        });
        if (null != listener) {
            animator.addListener(listener);
        }

        animator.start();
    }

    /**
     * Both views must be non-null and already measured, because their heights and line counts are
     * read before any animation starts.
     */
    public static void toggleExpand(final Context context, final LinkBrowserTextView linkText, final TextView textView, boolean isExpand) {

        if (isExpand) {
            // full heights are stored in the views' tags
            final int linkExpandedHeight = (Integer) linkText.getTag();
            final int expandedHeight = (Integer) textView.getTag();
            // When textView already has its full height, its animation is skipped and only
            // linkText is expanded, through the else-if branch.
            if (expandedHeight != textView.getHeight()) {
                // Multi-line mode is turned on before growing so the text can wrap into the height
                // the animation opens up.
                textView.setSingleLine(false);
                animateHeight(textView, textView.getHeight(), expandedHeight, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // linkText starts growing only after textView's animation ends, and it is
                        // skipped when it already has its tagged height.
                        if (linkText != null && textView != null && linkExpandedHeight != linkText.getHeight()) {
                            textView.setEllipsize(null);
                            linkText.setSingleLine(false);

                            animateHeight(linkText, linkText.getHeight(), linkExpandedHeight, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    if (linkText != null) {
                                        // The ellipsis is dropped only once linkText has reached
                                        // its full height.
                                        linkText.setEllipsize(null);
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (linkExpandedHeight != linkText.getHeight()) {
                linkText.setSingleLine(false);
                animateHeight(linkText, linkText.getHeight(), linkExpandedHeight, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (linkText != null) {
                            linkText.setEllipsize(null);
                        }
                    }
                });
            }
        } else {
            // For textView, the collapsed height adds 2 dp per line to one line height. For
            // example, a 40 px line height, 2 dp as 6 px and 3 lines give 40 + 6 * 3 = 58 px.
            final int toSpacingExtra = ScreenUtils.dp2px(context, 2.0F);
            int lines = textView.getLineCount();
            // A one-line textView is not animated, and the collapse moves straight to linkText.
            if (lines > 1) {
                animateHeight(textView, textView.getHeight(), textView.getLineHeight() + toSpacingExtra * lines, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (linkText != null) {
                            if (textView != null) {
                                // Truncation is applied after the shrink finishes, so the text
                                // stays wrapped while the height animates down.
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setSingleLine(true);

                                if (linkText.getLineCount() > 1) {
                                    // linkText collapses to one line height plus a single 2 dp,
                                    // not scaled by its line count.
                                    animateHeight(linkText, linkText.getHeight(), linkText.getLineHeight() + toSpacingExtra,
                                            new AnimatorListenerAdapter() {

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    if (linkText != null) {
                                                        linkText.setSingleLine(true);
                                                        linkText.setEllipsize(TextUtils.TruncateAt.END);
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }
                });
            } else if (linkText.getLineCount() > 1) {
                animateHeight(linkText, linkText.getHeight(), linkText.getLineHeight() + toSpacingExtra, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (linkText != null) {
                            linkText.setSingleLine(true);
                            linkText.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });
            }
        }
    }
}
