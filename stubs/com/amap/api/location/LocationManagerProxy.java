// Stand-in for the location SDK's manager. There is no location service here: a fix is reported
// only when the system property "location.fix" gives one as "latitude,longitude[,province[,city]]";
// without it no fix ever comes. Listeners are called on the main thread, as the SDK does.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * Sends one fix at most, ignoring minTime; the SDK keeps sending a fix every minTime when
     * positive.
     */
    public void requestLocationUpdates(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        String setting = System.getProperty("location.fix");
        if (setting == null || setting.trim().length() == 0) {
            return;
        }
        String[] parts = setting.split(",", 4);
        final AMapLocation fix = new AMapLocation(provider, Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : null,
                parts.length > 3 ? parts[3].trim() : null);
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A listener removed before this runs gets nothing.
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
    }
}
