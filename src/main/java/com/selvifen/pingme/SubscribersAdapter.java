/*
 * Adapts a list of Subscriber objects to a ListView, one row per subscriber. Each row shows the
 * display name and, when ContactUtils finds a photo for the address, that photo as the left icon.
 * The list is held as given and replaced whole by setData, which triggers a redraw. A null list
 * counts as empty.
 */
package com.selvifen.pingme;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvifen.atroad.Subscriber;
import com.selvifen.core.ContactUtils;

import java.util.List;

public class SubscribersAdapter extends BaseAdapter {

	private List<Subscriber> data;
	
	public SubscribersAdapter(List<Subscriber> data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return getData() != null ? getData().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this expects a non-null list and a position in range.
		return getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		Subscriber subscriber = getData().get(position);
		return subscriber.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context ctx = parent.getContext();
		
		LayoutInflater mInflater = LayoutInflater.from(ctx);
		// A fresh row is inflated on every call; convertView is not reused.
		View aView = mInflater.inflate(R.layout.subscriber_row, parent, false);
		TextView nameView = (TextView) aView.findViewById(R.id.subscriber_text);
		final Drawable[] drawables = nameView.getCompoundDrawables();
		Drawable defaultDrawable = drawables[0];
		// The photo takes the bounds of the layout's left drawable so it shows at that size; the
		// row layout must define a left drawable, since drawables[0] is read directly.
		Rect aRect = defaultDrawable.getBounds();
		
		Subscriber subscriber = getData().get(position);
		nameView.setText(subscriber.getDisplayName());
		Drawable photo = ContactUtils.getPhoto(parent.getContext(), subscriber.getAddress());
        if (photo != null) {
			photo.setBounds(aRect);
			nameView.setCompoundDrawables(photo, null, null, null);
        }
		return aView;
	}

	public List<Subscriber> getData() {
		return data;
	}

	public void setData(List<Subscriber> data) {
		this.data = data;
		// Notifying makes the list view ask again for the count and for each row.
		notifyDataSetChanged();
	}

}
