/*
 * Lets the user pick a place for a post and returns it as the activity result. onCreate fills
 * PublishAdapter with a fixed first row and, when one is given, the previous choice. It then finds
 * places either from the coordinates in the intent or, if both are 0, from a fresh fix through
 * LocationHelper. PlaceLoadTask looks up nearby addresses off the main thread and appends the new
 * names. A tap on any row closes the screen with the result.
 */
package com.solmera.who.ui.anonywall.publish;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.location.LocationHelper;
import com.solmera.who.location.LocationListener;
import com.solmera.who.location.XYLocation;
import com.solmera.who.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置: "don't show my place", the place chosen last time, then the places around the
 * position passed in (longitude, latitude; located afresh when there is none). Returns notDisplay,
 * name and address.
 */
public class BusinessListAc extends KnBaseActivity implements AdapterView.OnItemClickListener, LocationListener {
	private PublishAdapter adapter;
	private LocationHelper locationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_list);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new PublishAdapter(this);
		// Row 0 is always the "no location" choice. onItemClick treats position 0 as that choice
		// and sends no name or address.
		adapter.add(getString(R.string.publish_no_location), null);
		Intent intent = getIntent();
		CharSequence lastName = intent.getCharSequenceExtra("lastLocationName");
		// The publish screen shows my_location while no place is chosen.
		if (!TextUtils.isEmpty(lastName) && !getString(R.string.my_location).equals(lastName.toString())) {
			adapter.add(lastName.toString(), intent.getStringExtra("lastLocationAddr"));
			// Puts the check on the last choice; otherwise it stays on row 0.
			adapter.checkedPosition = 1;
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		double longitude = intent.getDoubleExtra("longitude", 0);
		double latitude = intent.getDoubleExtra("latitude", 0);
		// A point at exactly 0,0 is taken to mean no position was given.
		if (longitude == 0 && latitude == 0) {
			locationHelper = LocationHelper.create(this);
			locationHelper.setListener(this);
			locationHelper.start();
		} else {
			// Latitude comes first, because doInBackground passes position[0] to the geocoder as
			// the latitude.
			new PlaceLoadTask().execute(latitude, longitude);
		}
	}

	@Override
	public void initMiddleText(TextView middleText) {
		super.initMiddleText(middleText);
		middleText.setText(R.string.publish_place_title);
	}

	@Override
	public void initRightText(TextView rightText) {
		rightText.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationHelper != null) {
			locationHelper.stop();
		}
	}

	@Override
	public void onLocated(XYLocation location) {
		// Stores the fix as floats before the lookup starts.
		PreferenceUtils.setLongitude(this, (float) location.getLongitude());
		PreferenceUtils.setLatitude(this, (float) location.getLatitude());
		new PlaceLoadTask().execute(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onTimeout() {
		// The failure is only logged, and the list keeps just its first rows.
		DebugLog.logDebugTag("MSG", "location failed ");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("notDisplay", position == 0);
		if (position != 0) {
			data.putExtra("name", adapter.getName(position));
			data.putExtra("address", adapter.getAddress(position));
		}
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/** The addresses the geocoder knows around a latitude and longitude. */
	class PlaceLoadTask extends AsyncTask<Double, Void, List<Address>> {
		@Override
		protected List<Address> doInBackground(Double... position) {
			try {
				if (Geocoder.isPresent()) {
					// Asks for at most 10 addresses.
					return new Geocoder(BusinessListAc.this).getFromLocation(position[0], position[1], 10);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With no geocoder, or when the lookup fails, the result is an empty list, which adds
			// no rows.
			return new ArrayList<Address>();
		}

		@Override
		protected void onPostExecute(List<Address> places) {
			if (places == null) return;
			for (Address place : places) {
				// Uses the first address line when the address has any lines (the max index is -1
				// when it has none), else the locality.
				String address = place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : place.getLocality();
				String name = place.getFeatureName() != null ? place.getFeatureName() : address;
				// Skips names already listed, such as the previous choice, so two places with the
				// same name show only once.
				if (!TextUtils.isEmpty(name) && !adapter.contains(name)) {
					adapter.add(name, address);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
