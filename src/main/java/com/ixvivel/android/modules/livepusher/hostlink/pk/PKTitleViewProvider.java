/*
 * Binds a list of preset PK titles, with one selected title kept as a string shared by all
 * holders. Each row shows its title and marks itself when its content equals that string. Clicking
 * a row selects its title, or clears the selection if that row was already selected, then copies
 * the result into the content dialog's title field through the listener. getTitleEntity wraps the
 * current selection in a new entity for the caller.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.ixvivel.android.common.multitype.ItemViewBinder;
import com.ixvivel.android.protocols.entity.PKTitleEntity;

public class PKTitleViewProvider extends ItemViewBinder {

    private OnTitleSelectedListener listener;
    /**
     * An empty string means nothing is selected; selection is compared by text, not by entity
     * identity.
     */
    private String selectedTitle = "";

    public PKTitleViewProvider(OnTitleSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTitleSelectedListener {
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.nn_hostlink_pk_content_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        ((ViewHolder) holder).bind((PKTitleEntity) item);
    }


    /**
     * A new entity on each call, holding only the selected text, which is "" when nothing is
     * chosen.
     */
    public PKTitleEntity getTitleEntity() {
        PKTitleEntity entity = new PKTitleEntity();
        entity.content = selectedTitle;
        return entity;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
        // Refreshes every row, because both the old and the new selection must be rebound.
        getAdapter().notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_pk_content)
        TextView tvPKContent;
        @BindView(R.id.img_pk_title_choosed)
        ImageView imgPKTitleChoosed;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final PKTitleEntity entity) {
            if (null == entity)
                return;
            if (!TextUtils.isEmpty(entity.content))
                tvPKContent.setText(entity.content);
            else
                tvPKContent.setText("");

            // An entity whose content is null never matches, since equals(null) is false.
            if (selectedTitle.equals(entity.content)) {
                tvPKContent.setSelected(true);
                imgPKTitleChoosed.setVisibility(View.VISIBLE);
            } else {
                tvPKContent.setSelected(false);
                imgPKTitleChoosed.setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the selected title again clears the selection
                    if (!TextUtils.isEmpty(selectedTitle) && entity != null && selectedTitle.equals(entity.content)){
                        setSelectedTitle("");
                    } else {
                        // Null content is stored as "", the same as clearing the selection.
                        setSelectedTitle(entity.content == null ? "" : entity.content);
                    }
                    if (listener != null) {
                        ((PKContentTitleListener) listener).dialog.etPKTitle.setText(selectedTitle);
                    }
                    getAdapter().notifyDataSetChanged();
                }
            });
        }
    }
}
