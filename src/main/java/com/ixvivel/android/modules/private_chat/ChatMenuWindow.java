/*
 * A dimmed popup offering delete and copy actions for a chat item. Each tap forwards to the
 * listener given through setMenuListener, if one is set, and then closes the popup. The copy entry
 * is hidden when the constructor receives withCopy false.
 */
package com.ixvivel.android.modules.private_chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pribevel.android.R;
import com.ixvivel.android.modules.video.momentdetail.popup.DimPopupWindow;

public class ChatMenuWindow extends DimPopupWindow {
    private ChatMenuListener menuListener;

    public ChatMenuWindow(Context ctx, float dimAmount, boolean withCopy) {
        super(ctx, dimAmount);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View root = inflater.inflate(R.layout.nn_chat_menu_window, null);
        setContentView(root);

        View tvDelete = root.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onDelete();
                }
                // Dismissal runs even with no listener set, so a tap always closes the menu.
                dismiss();
            }
        });

        View tvCopy = root.findViewById(R.id.tv_copy);
        // GONE rather than INVISIBLE, so the hidden copy entry takes no room in the layout.
        tvCopy.setVisibility(withCopy ? View.VISIBLE : View.GONE);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onCopy();
                }
                dismiss();
            }
        });
    }

    public void setMenuListener(ChatMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface ChatMenuListener {
        public void onDelete();
        public void onCopy();
    }
}
