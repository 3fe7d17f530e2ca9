// Stand-in for the AMap location SDK: a position with its province (a), city (b), district (c) and area code (d).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String province, city, district, adCode;

    public AMapLocation(Location location) { super(location); }

    public String a() { return province; }

    public String b() { return city; }

    public String c() { return district; }

    public String d() { return adCode; }
}
