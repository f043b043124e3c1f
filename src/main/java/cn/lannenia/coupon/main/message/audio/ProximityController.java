package cn.lannenia.coupon.main.message.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * The chat's voice player, shared by all rows. Held near the ear (proximity sensor) a clip plays
 * through the earpiece, otherwise through the speaker.
 */
public class ProximityController extends BaseAudioController {

    private static ProximityController instance;

    private boolean near;

    private ProximityController(Context context) {
        super(context);
    }

    public static synchronized ProximityController getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ProximityController(app != null ? app : context);
        }
        return instance;
    }

    /** A sounding clip moves to the new output and goes on from where it was. */
    public void setNear(boolean near) {
        if (this.near == near) {
            return;
        }
        this.near = near;
        restart();
    }

    @Override
    protected int streamType() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        return near ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    @Override
    protected void onStopped() {
        if (near) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        }
    }
}
