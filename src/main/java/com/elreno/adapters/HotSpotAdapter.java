/*
 * Feeds a list of HotSpotBean to a list view. The list gives the row count and the items. Each row
 * is inflated once from hotspot_row and then reused, with its name and distance texts set again on
 * every bind.
 */
package com.elreno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elreno.beans.HotSpotBean;
import com.elreno.dating.R;

import java.util.List;

/**
 * The hotspots of a location, a row each with the name and the distance.
 */
public class HotSpotAdapter extends BaseAdapter {

	/**
	 * Held as given, not copied, so changes to the caller's list show after notifyDataSetChanged.
	 */
	private final List<HotSpotBean> hotSpots;
	private final LayoutInflater inflater;

	public HotSpotAdapter(Context context, List<HotSpotBean> hotSpots) {
		this.hotSpots = hotSpots;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return hotSpots.size();
	}

	@Override
	public Object getItem(int position) {
		return hotSpots.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays the same only while the list order does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has its views, so only a null convertView is inflated; both texts
		// are set every time so that no old values remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotspot_row, parent, false);
		}
		HotSpotBean hotSpot = hotSpots.get(position);
		((TextView) convertView.findViewById(R.id.hotspot_name)).setText(hotSpot.getName());
		((TextView) convertView.findViewById(R.id.distance)).setText(hotSpot.getDistance());
		return convertView;
	}
}
