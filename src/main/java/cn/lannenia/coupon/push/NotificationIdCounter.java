/*
 * Keeps a small rotating counter in the private "NotificationIds" preferences file under the
 * single key "OTHER_TYPE". nextOtherType reads it, advances it modulo ten and writes it back
 * before returning the new value.
 */
package cn.lannenia.coupon.push;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationIdCounter {
    private String prefsName = "NotificationIds";
    SharedPreferences prefs ;
    SharedPreferences.Editor editor ;
    private Context context ;

    public NotificationIdCounter(Context ctx) {
        context = ctx ;
        prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // One editor is created here and reused by every later save.
        editor = prefs.edit();
    }

    public static NotificationIdCounter create(Context context) {
        return new NotificationIdCounter(context.getApplicationContext()) ;
    }

    private void saveOtherType(int type, int otherId) {
        editor.putInt("OTHER_TYPE", otherId);
        editor.commit();
    }

    private int loadOtherType(int type) {
        int another = prefs.getInt("OTHER_TYPE", 0);
        return another;
    }

    // Cycles the stored id through 0..9
    public int nextOtherType(int type) {
        int id = loadOtherType(type);
        // With nothing stored the read gives 0, so the first call returns 1; from 9 the value
        // wraps to 0.
        id = (id + 1) % 10;
        saveOtherType(type, id);
        return id;
    }
}
