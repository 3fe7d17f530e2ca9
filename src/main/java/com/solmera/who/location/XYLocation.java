/*
 * Parcelable location value handed to LocationListener.onLocated. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them: cityCode, adCode, province, district,
 * source, latitude, longitude. Changing one side without the other shifts every later field.
 */
package com.solmera.who.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定位信息
 */
public class XYLocation implements Parcelable {
	public static int TYPE_DEFAULT = 1;
	public static int TYPE_SECOND = 2;
	public static int TYPE_THIRD = 3;
	public static final Parcelable.Creator<XYLocation> CREATOR = new XYLocationCreator();
	private String cityCode;
	private String adCode;
	private String province;
	private String district;
	private double latitude;
	private double longitude;

	/**
	 * Starts as TYPE_DEFAULT unless a parcel supplies another value.
	 */
	private int source = TYPE_DEFAULT;

	/**
	 * Used only by XYLocationCreator. The read order must stay identical to writeToParcel.
	 */
	XYLocation(Parcel in) {
		cityCode = in.readString();
		adCode = in.readString();
		province = in.readString();
		district = in.readString();
		source = in.readInt();
		latitude = in.readDouble();
		longitude = in.readDouble();
	}

	/**
	 * province and district stay null from this constructor and are parceled as null strings.
	 */
	public XYLocation(String cityCode, String adCode) {
		this.cityCode = cityCode;
		this.adCode = adCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cityCode);
		out.writeString(adCode);
		out.writeString(province);
		out.writeString(district);
		out.writeInt(source);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
	}
}
