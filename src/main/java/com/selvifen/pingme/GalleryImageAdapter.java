/*
 * Feeds a gallery two fixed drawables. The count, the items and the ids all come from the IMAGES
 * array, and the item id is simply the position.
 */
package com.selvifen.pingme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows the gallery pictures of the main screen.
 */
public class GalleryImageAdapter extends BaseAdapter {

	private static final int[] IMAGES = { R.drawable.desert, R.drawable.hydrangeas };

	@Override
	public int getCount() {
		return IMAGES.length;
	}

	@Override
	public Object getItem(int position) {
		return IMAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call, whatever convertView holds. Position must be 0
		// or 1, or the array index throws.
		ImageView imageView = new ImageView(parent.getContext());
		imageView.setImageResource(IMAGES[position]);
		return imageView;
	}

}
