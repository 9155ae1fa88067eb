/*
 * A dialog that lists the map apps MapNavigator reports. A tap asks it to navigate to the stored
 * address in the chosen app, then dismisses. The address row's visibility is decided once in
 * onCreate, while navigation reads the address field at tap time. loadLocations then either fills
 * the list or shows the no-map view.
 */
package com.ralvalix.hugong.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.widget.menu.LocationAdapter;
import com.ralvalix.hugong.manager.MapNavigator;
import com.ralvalix.hugong.manager.bean.LocationOptions;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地图
 */
public class SelectMapDialog extends Dialog {

	private List<LocationOptions> locations;
	private LocationAdapter adapter;
	private ListView listView;
	private TextView addressView;
	private String address;
	private RelativeLayout noMapView;
	private RelativeLayout addressLayout;
	private MapNavigator locationHelper;
	private Context context;
	/**
	 * When false, the address row stays hidden even when an address is set.
	 */
	private boolean showAddress = true;

	public SelectMapDialog(Context context) {
		super(context, R.style.LsMyDialogStyle);
		this.context = context;
	}

	public SelectMapDialog(Context context, boolean showAddress) {
		super(context, R.style.LsMyDialogStyle);
		this.showAddress = showAddress;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_map);
		initViews();
		loadLocations();
	}

	private void initViews() {
		adapter = new LocationAdapter(context);
		addressView = (TextView) findViewById(R.id.tv_loc_address);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		if (StringUtils.isEmpty(address)) {
			addressLayout.setVisibility(View.GONE);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
			addressView.setText("" + address);
		}

		// This check decides the final visibility and overrides the one above; the row shows only
		// when showAddress is true and the address is non-empty.
		if (showAddress && !StringUtils.isEmpty(address)) {
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.GONE);
		}

		noMapView = (RelativeLayout) findViewById(R.id.rl_no_map);
		noMapView.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.map_listview);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Type 1 and type 2 call the two navigator methods, and other types do
					// nothing. A failure shows a toast, and the dialog dismisses either way.
					switch (locations.get(position).getType()) {
						case 1:
							locationHelper.navigateToBaidu(address);
							break;
						case 2:
							locationHelper.navigateToGaode(address);
							break;
						default:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(context, "打开地图失败");
				}
				dismiss();
			}
		});
		findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void loadLocations() {
		// Created here and not in initViews; the item click listener reads it only when an item is
		// tapped, after onCreate has finished.
		locationHelper = new MapNavigator(context);
		locations = new ArrayList<>();
		try {
			// If getLocationOptions throws, the empty list made above remains, so the no-map view
			// shows.
			locations = locationHelper.getLocationOptions();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (locations.size() == 0) {
			listView.setVisibility(View.GONE);
			noMapView.setVisibility(View.VISIBLE);
		} else {
			noMapView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.setLocations(locations);
	}

	public void setAddress(String s) {
		this.address = s;
	}

}
