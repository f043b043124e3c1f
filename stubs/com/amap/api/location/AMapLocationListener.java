/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves.
 * Only the members the app calls, written from those calls.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
