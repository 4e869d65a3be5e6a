/*
 * Adapts the list of FrameItem to a RecyclerView. Each row is a plain padded ImageView built in
 * code, and binding sets its image to the item's drawable resource. Only the screen height passed
 * in sets the thumbnail size; the width argument is not kept.
 */
package com.belvedex.photoframes.birthday;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// Shows each frame of the editor's frame list as a thumbnail.
public class FrameAdapter extends RecyclerView.Adapter {

	/**
	 * Holds the row's ImageView, which is also the row's item view.
	 */
	public class FrameViewHolder extends RecyclerView.ViewHolder {

		ImageView frameImage;

		public FrameViewHolder(ImageView v) {
			super(v);
			frameImage = v;
		}
	}

	ArrayList<FrameItem> items;
	Context context;

	/**
	 * Screen height in pixels; e.g. 1600 gives square thumbnails of 200 px.
	 */
	int itemHeight;

	// Frames have no names: the editor passes null for itemNames, which is not read.
	public FrameAdapter(Context mContext, String[] itemNames, ArrayList<FrameItem> frameItems,
			int screenHeight, int mScreenWidth) {
		items = frameItems;
		context = mContext;
		itemHeight = screenHeight;
	}

	@Override
	public int getItemCount() {

		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Each thumbnail is a square of one eighth of the screen height.
		ImageView view = new ImageView(context);
		view.setLayoutParams(new RecyclerView.LayoutParams(itemHeight / 8, itemHeight / 8));
		// 8 px of padding on each side leaves the image 16 px smaller than its cell.
		view.setPadding(8, 8, 8, 8);
		return new FrameViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		((FrameViewHolder) holder).frameImage.setImageResource(items.get(position).drawableId);
	}
}
