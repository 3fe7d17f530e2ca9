/*
 * Receives a location fix and stores its longitude and latitude, narrowed to float, in
 * preferences, where sendPost and openBusinessList read them back. A timeout only logs, so the
 * coordinates stored earlier stay in use.
 */
package com.solmera.who.ui.anonywall.publish;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.location.LocationListener;
import com.solmera.who.location.XYLocation;
import com.solmera.who.util.PreferenceUtils;

class LocationListenerImpl implements LocationListener
{
	final PublishAnonyFragment fragment;
	LocationListenerImpl(PublishAnonyFragment publishAnonyFragment)
	{
		fragment = publishAnonyFragment;
	}

	@Override
	public void onLocated(XYLocation location)
	{
		PreferenceUtils.setLongitude(fragment.getActivity(),
				(float) location.getLongitude());
		PreferenceUtils.setLatitude(fragment.getActivity(),
				(float) location.getLatitude());
		DebugLog.logDebugTag("MSG", "location.x = " + location.getLatitude()
				+ " , location.y " + location.getLongitude());
	}

	@Override
	public void onTimeout()
	{
		DebugLog.logDebugTag("MSG", "location failed ");
	}
}
