/*
 * Shows Bluetooth entries as black text rows in a popup list. update replaces the list and asks
 * the list view to redraw.
 */
package com.garberia.snorekiller.util.ble;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garberia.snorekiller.R;

import java.util.ArrayList;
import java.util.List;

public class BleMainListAdapter extends BaseAdapter {

	private List<BleInfo> bleList = new ArrayList<BleInfo>();

	private Context mContext;

	private Handler handler;

	public BleMainListAdapter(Context context) {
		super();
		this.mContext = context;

	}

	@Override
	public int getCount() {
		return this.bleList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.bleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflate = LayoutInflater.from(this.mContext);

		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.popup_text_item, parent, false);
		}
		holder.name = (TextView) convertView.findViewById(R.id.tv_select_input);
		// The color is set on every call, since a recycled row may arrive here.
		holder.name.setTextColor(mContext.getResources().getColor(R.color.black));

		if (this.bleList.size() > 0) {
			// An entry's own name takes precedence, and the device's name shows only when it is
			// null. For example, an entry named "Bedroom" shows that text even if its device
			// reports another name.
			if (bleList.get(position).getName() != null) {
				holder.name.setText(bleList.get(position).getName());
			} else {
				holder.name.setText(bleList.get(position).get_device().getName());
			}

		}
		return convertView;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void update(List<BleInfo> list) {
		// The list is kept by reference, so the caller's later edits show on the next redraw.
		this.bleList = list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView name;
	}
}
