/*
 * Keeps a small JSON object of device values in one file, dev_info, in a system folder under the
 * app files directory. Writers replace the whole file with a single-line JSON string, and readers
 * take its first line, so every key lives in that one object. putDeviceInfo and getDeviceInfo read
 * it back to change or fetch one key. initDeviceInfo seeds it only when the file is absent.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.coupon.MainApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoStorage {

    // Kept in the app's private files, so no other app can read the device identifiers.
    private static String storageDir() {
        return MainApplication.getInstance().getFilesDir().getPath() + "/system/";
    }
    private static String fileName = "dev_info";

    public static String readDeviceInfo() {
        // Returns "" when the file is missing, unreadable or empty. Only the first line is read;
        // it holds the whole object because JSONObject.toString() puts no line breaks in its
        // output.
        String info = "";
        File f = new File(storageDir() + fileName);
        if (f.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                info = reader.readLine();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(info) ? "" : info;
    }

    public static void initDeviceInfo(Context context) {
        File file = new File(storageDir() + fileName);
        // Any existing file stops the seeding, even one written by putDeviceInfo, so these values
        // are stored once and not refreshed by later calls.
        if (file.exists()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("imei", AppPrefs.getInstance(context).getImei());
            object.put("imsi", AppPrefs.getInstance(context).getImsi());
            object.put("mac", AppPrefs.getInstance(context).getMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException above leaves a partial object, which is still written.
        writeDeviceInfo(object.toString());
    }

    public static void writeDeviceInfo(String info) {
        // Empty input is ignored, so this cannot clear the file; otherwise the FileOutputStream
        // replaces the old content entirely.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        File dir = new File(storageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(storageDir() + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream writer;
        try {
            writer = new BufferedOutputStream(new FileOutputStream(file));
            writer.write(info.getBytes());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        }
    }

    public static void putDeviceInfo(String keyName, String value) {
        // An empty value is ignored, so a key cannot be cleared this way. Content that is not
        // valid JSON is replaced by a new object holding just this key. Example: with {"imei":"a"}
        // stored, putting mac=b rewrites the file as {"imei":"a","mac":"b"}.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String result = readDeviceInfo();
        JSONObject object = null;
        try {
            if (TextUtils.isEmpty(result)) {
                object = new JSONObject();
            } else {
                try {
                    object = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    object = new JSONObject();
                }
            }
            object.put(keyName, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return;
        }
        File dir = new File(storageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(storageDir() + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream writer;
        try {
            writer = new BufferedOutputStream(new FileOutputStream(file));
            writer.write(object.toString().getBytes());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        }
    }

    public static String getDeviceInfo(String keyName) {
        String result = readDeviceInfo();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // optString gives "" for a missing key; unreadable or non-JSON content also ends
                // in "".
                return object.optString(keyName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
