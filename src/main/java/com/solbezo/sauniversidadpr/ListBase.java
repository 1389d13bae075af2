/*
 * Turns a list of Details into settings rows for a ListView. getCount and getItem read the list
 * the caller passed in, so rows follow that list's current contents. getView fills a recycled or
 * newly inflated row from the item at its position. Colours come through color, and the image is
 * looked up by a resource name built at run time.
 */
package com.solbezo.sauniversidadpr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of the settings list: one row per Details, its name and description in the colours
 * its numbers choose (1 colorName, 2 colorDescription) and the image its imageNumber chooses
 * (drawable imageN).
 */
public class ListBase extends BaseAdapter {

	private Activity context;
	/**
	 * Kept as the caller's own list, not a copy, so the caller's later changes alter the count and
	 * the rows.
	 */
	private ArrayList<Details> details;

	public ListBase(Activity context, ArrayList<Details> details) {
		this.context = context;
		this.details = details;
	}

	public int getCount() {
		return details.size();
	}

	public Object getItem(int position) {
		return details.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when the ListView has no recycled row to offer. attachToRoot is false
		// because the ListView adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
		}
		Details item = details.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.rowName);
		TextView description = (TextView) convertView.findViewById(R.id.rowDescription);
		name.setText(item.getName());
		name.setTextColor(color(item.getColorName()));
		description.setText(item.getDescription());
		description.setTextColor(color(item.getColorDescription()));
		((ImageView) convertView.findViewById(R.id.rowImage)).setImageResource(context.getResources()
				.getIdentifier("image" + item.getImageNumber(), "drawable", context.getPackageName()));
		return convertView;
	}

	/**
	 * Only 1 selects colorName; any other number, such as 0 or 2, falls to colorDescription.
	 */
	private int color(int number) {
		return context.getResources().getColor(number == 1 ? R.color.colorName : R.color.colorDescription);
	}
}
