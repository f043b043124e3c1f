/*
 * Shows the picture of an IM image message full screen and closes on a tap or when there is
 * nothing to show. start puts the message into the intent as a Serializable extra, and onCreate
 * reads it back. onCreate shows the original file when it is on the device and falls back to the
 * thumbnail path otherwise. It finishes at once if the message is missing, is not an image, or has
 * neither path.
 */
package cn.lannenia.coupon.main.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.image.ImageLoaders;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Full-screen view of a chat picture; a tap closes it.
 */
public class WatchMessagePictureActivity extends BaseActivity {

    /**
     * Key shared by start and onCreate; both must use the same string or onCreate reads null and
     * closes.
     */
    private static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_message_picture);
        ImageView imageView = findViewById(R.id.iv_picture);
        // Set before the checks below, so the view can be tapped shut whichever path is loaded.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Null when the activity is started without going through start.
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // Leaving here keeps the cast below from failing on a non-image attachment.
        if (message == null || !(message.getAttachment() instanceof ImageAttachment)) {
            finish();
            return;
        }
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        // The original when it is on this device, else the thumbnail the list row downloaded.
        String path = attachment.getPath();
        // A path can be set while its file is gone or not yet downloaded, so the file is checked
        // as well.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            path = attachment.getThumbPath();
        }
        // The thumbnail path can be empty too; closing avoids a blank screen.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        ImageLoaders.with(this).load(new File(path)).into(imageView);
    }
}
