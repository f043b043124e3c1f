/*
 * Constants for the app's external storage layout, each path built by string concatenation from
 * rootDir, plus a short list of domain names.
 */
package cn.lannenia.coupon.config;

import android.os.Environment;

public interface StoragePaths {

    /**
     * Interface fields are initialized once on first use, so every path below is fixed from the
     * storage directory at that moment.
     */
    String rootDir = Environment.getExternalStorageDirectory().getPath() + "/wlsq/";

    String imageDir = rootDir + "image/";
    String tempDir = rootDir + "temp/";
    String nimDir = rootDir + "nim/";
    String shareIconFile = rootDir + "wlcc_share_icon.jpg";

    String splashDir = imageDir + "splash/";

    String screenshotFile = tempDir + "shot.jpg";

    String apkDir = rootDir + "apks/";

    /**
     * Bare domain names without scheme or leading dot.
     */
    String[] whitelistedDomains = new String[] {
            "taobao.com",
            "tmall.com",
            "tmall.hk",
    };
}
