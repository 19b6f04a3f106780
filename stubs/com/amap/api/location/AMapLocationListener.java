// Stand-in for the location SDK's listener: the platform listener plus a callback for its own fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
