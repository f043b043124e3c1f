package cn.lannenia.common;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

public class MacUtils {

    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");

    /**
     * Six colon-separated hex bytes, and not one of the placeholders the system hands out
     * instead of the real address (all zeros, 02:00:00:00:00:00).
     */
    public static boolean isValidMac(String mac) {
        return mac != null && MAC.matcher(mac).matches()
                && !"00:00:00:00:00:00".equals(mac) && !"02:00:00:00:00:00".equals(mac);
    }

    /** The Wi-Fi interface's hardware address, "" when it cannot be read. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
