/*
 * Wraps one inflated item view and tags the view with its wrapper, so a later obtain call can
 * reuse it. Child lookups by id are cached, and each setter finds the child through that cache,
 * casts it to the needed widget type and returns this so calls can be chained.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHelper {
    /**
     * Lookup cache from view id to child; a missing child is stored as null, which reads as a
     * miss, so it is searched for again on each call.
     */
    private final SparseArray<View> views;
    private View itemView;
    private int viewType;
    private int layoutId;

    // Reuses the helper tagged on convertView when it was inflated from the same layout.
    static ViewHelper obtain(Context context,  View convertView,  ViewGroup parent, int layoutId, int viewType) {
        if (convertView == null) {
            return new ViewHelper(context, parent, layoutId, viewType);
        } else {
            // The constructor tags each item view with its helper, so a view made here carries its
            // helper.
            ViewHelper helper = (ViewHelper) convertView.getTag();
            // A view inflated from another layout cannot be reused, so a fresh one is inflated.
            if (helper.layoutId != layoutId) {
                return new ViewHelper(context, parent, layoutId, viewType);
            }
            helper.viewType = viewType;
            return helper;
        }
    }

    protected ViewHelper(Context context, ViewGroup parent, int layoutId, int viewType) {
        this.layoutId = layoutId;
        this.views = new SparseArray<>();
        // The parent only supplies layout parameters; the view is not added to it here.
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.itemView.setTag(this);
    }

    protected <T extends View> T findView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        // Unchecked cast, so a wrong type at the call site fails there with ClassCastException.
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public ViewHelper setText(int viewId,  String value) {
        ((TextView) this.findView(viewId)).setText(value);
        return this;
    }

    public ViewHelper setTextColor(int viewId, int color) {
        ((TextView) this.findView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHelper setBackgroundResource(int viewId, int resId) {
        this.findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHelper setImageResource(int viewId, int resId) {
        ((ImageView)this.findView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHelper setImageDrawable(int viewId,  Drawable drawable) {
        ((ImageView)this.findView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public ViewHelper setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no layout space.
        this.findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public View getItemView() {
        return this.itemView;
    }

    public void bindItem(Object object) {
    }
}
