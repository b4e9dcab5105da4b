/*
 * Stand-in for Google Play services' LocationServices: the fused provider needs Play services on
 * a device, so this one hands on to Android's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
