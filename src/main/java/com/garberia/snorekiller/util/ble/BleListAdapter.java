/*
 * Shows scanned Bluetooth devices in a list, each row giving the device name, its address and a
 * binding control. update swaps in a new list and redraws. setHandler must be called before a tap
 * can do anything. A tap sends a binding request through SnorekillerJsonUtil, passing the handler,
 * the values from MySharedPreferencesUtil.getMemberId and getCilenKey, the row's device address,
 * and the phone's OS release and model.
 */
package com.garberia.snorekiller.util.ble;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class BleListAdapter extends BaseAdapter {

	private List<BleInfo> bleList = new ArrayList<BleInfo>();

	private Context mContext;

	private Handler handler;

	public BleListAdapter(Context context) {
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
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflate = LayoutInflater.from(this.mContext);

		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.device_list_available, parent, false);
		}
		// Views are looked up again on every call, recycled rows included, because the holder is
		// never stored on the view.
		holder.name = (TextView) convertView.findViewById(R.id.device_name);
		holder.mac = (TextView) convertView.findViewById(R.id.device_address);
		holder.binding = (TextView) convertView.findViewById(R.id.binding);

		// An entry with no device leaves the row as it was, so a recycled row keeps its earlier
		// text and listener.
		if (this.bleList.size() > 0 && bleList.get(position).get_device() != null) {
			holder.name.setText(bleList.get(position).get_device().getName());
			holder.mac.setText(bleList.get(position).get_device().getAddress());
			
			holder.binding.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (handler != null) {
						SnorekillerJsonUtil.AddBindingDevice(mContext, handler, 
								"" + MySharedPreferencesUtil.getMemberId(mContext),
								MySharedPreferencesUtil.getCilenKey(mContext),
								bleList.get(position).get_device().getAddress(), Build.VERSION.RELEASE, Build.MODEL);
						}
				}
			});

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
		private TextView mac;
		private TextView binding;
	}
}
