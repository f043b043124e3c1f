/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves.
 * Only the members the app calls, written from those calls.
 * A fix from Android's LocationManager, with the place names that Android's Geocoder gives for it
 * (none where the Geocoder has none), or an error: getErrorCode() is 0 for a fix, and otherwise
 * the stand-in's own code (1 no location permission, 2 no location provider on, 3 no fix in time).
 * There is no AMap adcode without AMap's service, so getAdCode() is empty.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String city = "";
    String district = "";
    String address = "";
    String adCode = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getAdCode() {
        return adCode;
    }
}
