package cn.lannenia.coupon.image;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.b.b.f;
import com.bumptech.glide.load.b.b.g;
import com.bumptech.glide.load.b.b.i;

/**
 * <p>
 * Glide settings of the application: half of the calculated memory cache size,
 * a 100 MB disk cache and log level 6 (error).
 */

public class GlideAppModule extends com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);

        // Integer division rounds down, so an odd value such as 25 gives 12.
        final int size = new i.a_2(context).a().a() / 2;
        Log.i("GlideAppModule", "size:" + size);
        builder.a(new g(size));
        // The cast applies to 100 before multiplying, so 100 * 1024 * 1024 = 104857600 bytes is
        // computed as a long.
        builder.a(new f(context, (long) 100 * 1024 * 1024));
        builder.a(6);
    }

}
