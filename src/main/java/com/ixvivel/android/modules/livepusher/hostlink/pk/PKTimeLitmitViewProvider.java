/*
 * Binds the duration options of a list, showing each one as whole minutes with a check mark on the
 * selected option. The provider holds a single selected entity that all of its holders read when
 * they bind. A click on an item stores that entity and refreshes the whole adapter, so the old
 * item loses its mark and the new one gains it. Callers read the choice back through
 * getSelectedEntity.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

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
import com.ixvivel.android.protocols.entity.PKTimeLitmitEntity;

public class PKTimeLitmitViewProvider extends ItemViewBinder {

    /**
     * Null until an item is clicked or a caller sets it, and then no row shows as selected.
     */
    private PKTimeLitmitEntity selectedEntity;

    public PKTimeLitmitViewProvider() {
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.nn_hostlink_pk_time_litmit_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        ((ViewHolder) holder).bind((PKTimeLitmitEntity) item);
    }

    public PKTimeLitmitEntity getSelectedEntity() {
        return selectedEntity;
    }

    public void setSelectedEntity(PKTimeLitmitEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_pk_time_litmit)
        TextView tvPKTimeLitmit;
        @BindView(R.id.img_pk_time_choosed)
        ImageView imgPKTimeChoosed;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final PKTimeLitmitEntity entity) {
            // A null item leaves the recycled row showing whatever it last displayed.
            if (null == entity)
                return;

            // Whole minutes by integer division: a duration of 180 gives "3 min", and 150 gives "2
            // min".
            String text = new StringBuilder("").append(entity.duration / 60).append(" min").toString();
            tvPKTimeLitmit.setText(text);
            // The match relies on PKTimeLitmitEntity.equals, so entities that compare equal are
            // all marked.
            if (selectedEntity != null && selectedEntity.equals(entity)) {
                tvPKTimeLitmit.setSelected(true);
                imgPKTimeChoosed.setVisibility(View.VISIBLE);
            } else {
                tvPKTimeLitmit.setSelected(false);
                // INVISIBLE rather than GONE keeps the space for the mark, so the rows do not
                // shift when the selection moves.
                imgPKTimeChoosed.setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedEntity(entity);
                    // A full refresh is needed because the row that was selected before also has
                    // to be rebound to lose its mark.
                    getAdapter().notifyDataSetChanged();
                }
            });
        }
    }
}
