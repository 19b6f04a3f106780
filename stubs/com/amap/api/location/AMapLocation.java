// Stand-in for the location SDK's fix: a platform Location with the province and city it was given.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String province;
    private final String city;

    AMapLocation(String provider, double latitude, double longitude, String province, String city) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
