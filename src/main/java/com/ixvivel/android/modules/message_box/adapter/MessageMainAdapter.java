package com.ixvivel.android.modules.message_box.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.message_box.MessageItemBuilder;
import com.ixvivel.android.modules.message_box.MessageItemBuilder.MessageItem;
import com.ixvivel.android.modules.private_chat.ChatMenuWindow;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import app.util.CommonUtils;
import app.util.common.AppUtils;
import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the message box. The constructor keeps the caller's list by reference, so
 * addItems and updateItem change that same list and the caller sees the changes.
 */
public class MessageMainAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(MessageItem item);
	}

	OnItemClickListener clickListener;

	private Context context;
	private LayoutInflater inflater;
	private List<MessageItem> items = new ArrayList<>();

	private ChatMenuWindow popupWindow;
	private ChatMenuWindow.ChatMenuListener popupListener;
	private int selectedPosition;

	/**
	 * A null list fails as soon as getItemCount runs. The list must be changed only on the thread
	 * that drives the adapter.
	 */
	public MessageMainAdapter(Context context, List<MessageItem> messageItems) {
		this.context = context;
		this.items = messageItems;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Caps the badge text: 5 gives "5", 99 gives "99", and 100 or more gives "99+".
	 */
	private String formatBadgeCount(int count) {
		return count >= 100 ? "99+" : String.valueOf(count);
	}

	private String getResourceUri(@AnyRes int resId) {
		return AppUtils
				.newBuilderString("android.resource://")
				.append(context.getResources().getResourcePackageName(resId))
				.append("/")
				.append(context.getResources().getResourceTypeName(resId))
				.append("/")
				.append(context.getResources().getResourceEntryName(resId))
				.toString();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setPopupListener(ChatMenuWindow.ChatMenuListener listener) {
		this.popupListener = listener;
	}

	/**
	 * Only the appended range is announced. With 10 items and 3 added, this notifies an insert at
	 * position 10 with a count of 3.
	 */
	public void addItems(List<MessageItem> messageItems){
		int position = items.size();
		this.items.addAll(messageItems);
		this.notifyItemRangeInserted(position, messageItems.size());
	}

	/**
	 * The list is re-sorted after the replace, so the item may move and other positions shift.
	 * That is why the whole set is refreshed instead of one item.
	 */
	public void updateItem(int position, MessageItem messageItem){
		items.set(position, messageItem);
		MessageItemBuilder.sortByTime(items);
		this.notifyDataSetChanged();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new MessageViewHolder(inflater.inflate(
			R.layout.nn_message_main_item, parent, false
		));
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// The long-click listener is set again on every bind, so a recycled view keeps no old
		// handler.
		holder.itemView.setOnLongClickListener(null);
		super.onViewRecycled(holder);
	}

	public int getItemViewType(int position) {
		return 0;
	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder _holder, int position) {
		// A position out of range gives null. bindData then returns early, and the views keep
		// whatever they last showed.
		MessageItem data = position >= 0 && position < items.size() ? items.get(position) : null;
		final MessageViewHolder holder = (MessageViewHolder) _holder;
		holder.bindData(data);

		_holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Uses the position at click time, since rows may have moved since binding. It is
				// RecyclerView.NO_POSITION (-1) if the row was removed.
				setSelectedPosition(_holder.getAdapterPosition());

				// One popup is created lazily and reused. Dismissing it first stops a second long
				// press from showing two at once.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				if (popupWindow == null) {
					popupWindow = new ChatMenuWindow(context, 0.7f, false);
					// The listener is attached only when the popup is first created, so
					// setPopupListener must be called before the first long press.
					if (popupListener != null) {
						popupWindow.setMenuListener(popupListener);
					}
				}

				// The popup has not been laid out yet, so it must be measured before its width can
				// be read.
				popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

				int screenWidth = ScreenUtils.getScreenWidth(context);
				int popupWidth = popupWindow.getContentView().getMeasuredWidth();
				// Centres the popup when the anchor starts at the screen's left edge. With a 1080
				// px screen and a 400 px popup, xOffset is 540 - 200 = 340. The -42dp y offset
				// lifts the popup up over the row.
				int xOffset = screenWidth/2 - popupWindow.getContentView().getMeasuredWidth()/2;
				popupWindow.showAsDropDown(view, xOffset, -ScreenUtils.dpToPx(context, 42));

				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
	}

	public class MessageViewHolder extends RecyclerView.ViewHolder implements
			View.OnCreateContextMenuListener {

		// Owning adapter, read by ItemClickListener
		final MessageMainAdapter outer = MessageMainAdapter.this;

		@BindView(R.id.head_image)
		ImageView headImage;
		@BindView(R.id.staff_image)
		ImageView staffImage;
		@BindView(R.id.name_text)
		TextView nameText;
		@BindView(R.id.time_text)
		TextView timeText;
		@BindView(R.id.content_text)
		TextView contentText;
		@BindView(R.id.red_count_text)
		TextView redCountTextView;
		@BindView(R.id.disable_reddot_image) ImageView disableReddotImage;
		@BindView(R.id.level)
		ImageView levelImage;

		public MessageViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Local icons take precedence over the avatar URL, and the default head image is used when
		 * neither is present.
		 */
		void bindData(final MessageItem data) {
			if (data == null) return;

			if (data.iconResId > 0) {
				String uri = getResourceUri(data.iconResId);
				if (!uri.isEmpty()) {
					AppInitHelper.getImageLoader().loadImage(uri, headImage, R.drawable.nn_icon_me_userhead_default);
				}
			} else {
				if (CommonUtils.isNotEmpty((CharSequence) data.avatar)) {
					// The context is cast to Activity here, so the adapter must be built with an
					// Activity when rows carry avatars.
					AppInitHelper.getImageLoader().loadImageForActivity((Activity) context,
							DispatcherUrls.resolveImgUrl(data.avatar),
							headImage, R.drawable.nn_icon_me_userhead_default);
				} else {
					headImage.setImageDrawable(ColorResolver.getDrawable(context, R.drawable.nn_icon_me_userhead_default));
				}
			}
			nameText.setText(data.text);

			// A time of 0 or less hides the time. INVISIBLE keeps its layout space so the other
			// views do not shift.
			if (data.time > 0) {
				timeText.setText(CommonUtils.timeAgo(GuestInfoManager.getCloudTime(), data.time));
				timeText.setVisibility(View.VISIBLE);
			} else {
				timeText.setVisibility(View.INVISIBLE);
			}

			contentText.setText(data.content);

			// With do-not-disturb on or type 2, the badge becomes a fixed 12dp square instead of
			// showing the count.
			if (data.unreadCount > 0) {
				redCountTextView.setVisibility(View.VISIBLE);
				if (!data.doNotDisturb && data.type != 2) {
					redCountTextView.setText(formatBadgeCount(data.unreadCount));
					// Size is reset in both branches because a recycled holder may come from a row
					// of the other kind.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redCountTextView.getLayoutParams();
					params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					redCountTextView.setLayoutParams(params);
				} else {
					RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) redCountTextView.getLayoutParams();
					params2.width = ScreenUtils.dpToPx(context, 12);
					params2.height = ScreenUtils.dpToPx(context, 12);
					redCountTextView.setLayoutParams(params2);
				}
			} else {
				redCountTextView.setVisibility(View.GONE);
			}

			if (data.doNotDisturb) {
				disableReddotImage.setVisibility(View.VISIBLE);
			} else {
				disableReddotImage.setVisibility(View.INVISIBLE);
			}

			if (data.highlighted) {
				staffImage.setVisibility(View.VISIBLE);
			} else {
				staffImage.setVisibility(View.INVISIBLE);
			}

			if (data.type == 3) {
				levelImage.setVisibility(View.VISIBLE);
				Bitmap bitmap = LevelBadgeHelper.getCachedLevelBadge(context, data.level);
				levelImage.setImageBitmap(bitmap);
			} else {
				levelImage.setVisibility(View.GONE);
			}

			// A new listener is made on each bind so a click reports this row's current item.
			itemView.setOnClickListener(new ItemClickListener(this, data));
			// This must run after the level block so the official badge replaces the level bitmap.
			if (data.type == 3 && data.identity == 10000) {//官方认证
				levelImage.setVisibility(View.VISIBLE);
				levelImage.setImageResource(R.drawable.nn_ic_official_authentication);
			}
		}

		@Override
		public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
			contextMenu.add(Menu.NONE, R.id.chat_delete, Menu.NONE, R.string.cmm_delete);
		}
	}

}
