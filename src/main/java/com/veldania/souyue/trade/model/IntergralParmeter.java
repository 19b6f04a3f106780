package com.veldania.souyue.trade.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;

import com.veldania.souyue.module.User;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.utils.SYUserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * What the points wall and the install report are told about the user and this phone. The screen
 * size ("ratio") and the place ("address") are kept in the "config" settings.
 */
public class IntergralParmeter {
    private final Context context;
    private final SharedPreferences config;

    public IntergralParmeter(Context context) {
        this.context = context;
        this.config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Looks up the place of the last known position and keeps it; blocks, so not on the main thread. */
    public void getAddress() {
        double[] lngLat = DeviceInfo.getLocation();
        // (0, 0) means no position is known. Without a geocoder service, no place can be found.
        if ((lngLat[0] == 0 && lngLat[1] == 0) || !Geocoder.isPresent()) {
            return;
        }
        try {
            // getLocation gives {lng, lat}, but getFromLocation takes latitude first, hence index
            // 1 then 0. Only the best match is asked for.
            List<Address> found = new Geocoder(context).getFromLocation(lngLat[1], lngLat[0], 1);
            if (found != null && !found.isEmpty()) {
                // commit writes at once on this thread; later parameter lists read "address" from
                // here.
                config.edit().putString("address", found.get(0).getAddressLine(0)).commit();
            }
        } catch (IOException e) {
            // no place this time; the next start tries again
        }
    }

    /** The parameters as a form body. */
    public String getParameters() {
        // Form encoding turns "a b" into "a+b" and "&" into "%26".
        return URLEncodedUtils.format(getParameters2(), "UTF-8");
    }

    /** The parameters, in a new list on each call. */
    public List<NameValuePair> getParameters2() {
        User user = SYUserManager.getInstance().getUser();
        // Same {lng, lat} order as above; with no position, both are sent as 0.0.
        double[] lngLat = DeviceInfo.getLocation();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // With no user, the username is sent empty.
        list.add(new BasicNameValuePair("username", user == null ? "" : user.userName()));
        list.add(new BasicNameValuePair("deviceid", DeviceInfo.getDeviceId()));
        list.add(new BasicNameValuePair("model", DeviceInfo.deviceName));
        list.add(new BasicNameValuePair("os", DeviceInfo.osName + " " + DeviceInfo.osVersion));
        list.add(new BasicNameValuePair("appversion", DeviceInfo.getAppVersion()));
        // Sent empty until a value has been kept under "ratio".
        list.add(new BasicNameValuePair("ratio", config.getString("ratio", "")));
        list.add(new BasicNameValuePair("lng", String.valueOf(lngLat[0])));
        list.add(new BasicNameValuePair("lat", String.valueOf(lngLat[1])));
        list.add(new BasicNameValuePair("address", config.getString("address", "")));
        return list;
    }
}
