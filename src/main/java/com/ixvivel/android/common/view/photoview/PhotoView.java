package com.ixvivel.android.common.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The preview's picture view: the picture fits the view; taps on the picture and beside it go to
 * their listeners.
 */
public class PhotoView extends AppCompatImageView {

    private OnViewTapListener viewTapListener;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** A tap goes to the photo listener when it lands on the picture, else to the view listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Drawable picture = getDrawable();
            RectF shown = new RectF();
            if (picture != null) {
                shown.set(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
                getImageMatrix().mapRect(shown);
                shown.offset(getPaddingLeft(), getPaddingTop());
            }
            if (photoTapListener != null && picture != null && shown.contains(event.getX(), event.getY())) {
                photoTapListener.onPhotoTap(this);
            } else if (viewTapListener != null) {
                viewTapListener.onViewTap(this, event.getX(), event.getY());
            }
        }
        return true;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }
}
