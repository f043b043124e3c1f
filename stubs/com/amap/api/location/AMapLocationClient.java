/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves.
 * Only the members the app calls, written from those calls.
 * It hands on to Android's LocationManager: the last known location of an enabled provider
 * (network first), or else a new fix (one, or repeated at the option's interval), and reports it
 * through the listener on the main thread, with place names from Android's Geocoder when the
 * option asks for an address. Errors are reported as AMapLocation error codes (see AMapLocation).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private static final int NO_PERMISSION = 1;
    private static final int NO_PROVIDER = 2;
    private static final int NO_FIX = 3;
    private static final long FIX_TIMEOUT_MS = 30000;
    private static final String[] PROVIDERS = {
            LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!option.mockEnable && location.isFromMockProvider()) {
                return;
            }
            if (option.onceLocation) {
                stopLocation();
            }
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            fail(NO_FIX);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option's locationMode and wifiActiveScan are never read by this stub: the provider comes
     * only from the fixed PROVIDERS order, and Wi-Fi scanning is left to the platform. In the AMap
     * SDK the chosen mode decides how the client positions itself.
     */
    public void startLocation() {
        String provider = null;
        try {
            for (String name : PROVIDERS) {
                if (!manager.isProviderEnabled(name)) {
                    continue;
                }
                if (provider == null) {
                    provider = name;
                }
                final Location last = manager.getLastKnownLocation(name);
                if (last != null && (option.mockEnable || !last.isFromMockProvider())) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            report(last);
                        }
                    });
                    if (option.onceLocation) {
                        return;
                    }
                    break;
                }
            }
            if (provider == null) {
                fail(NO_PROVIDER);
                return;
            }
            if (option.onceLocation) {
                manager.requestSingleUpdate(provider, updates, Looper.getMainLooper());
                main.postDelayed(timeout, FIX_TIMEOUT_MS);
            } else {
                manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(NO_PERMISSION);
        }
    }

    public void stopLocation() {
        main.removeCallbacks(timeout);
        manager.removeUpdates(updates);
    }

    private void fail(int code) {
        final AMapLocation error = new AMapLocation(code);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(error);
                }
            }
        });
    }

    /** Called on the main thread; the Geocoder, which may go to the network, runs off it. */
    private void report(Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        if (!option.needAddress || !Geocoder.isPresent()) {
            deliver(location);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(context)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address place = found.get(0);
                        location.city = orEmpty(place.getLocality());
                        location.district = orEmpty(place.getSubLocality());
                        location.address = orEmpty(place.getAddressLine(0));
                    }
                } catch (Exception e) {
                    // no place names: the fix is reported without them
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(location);
                    }
                });
            }
        }).start();
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
