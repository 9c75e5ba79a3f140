package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/** The remote alarm: the alarm sound, looped at full volume, until the anti-theft service ends. */
public class SafeProtector {
    private final Context context;
    private MediaPlayer player;

    public SafeProtector(Context context) {
        this.context = context;
    }

    /** Turns the music stream (the one the alarm plays on) to its loudest. */
    public void prepare() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    public void play(int rawId) {
        stop();
        player = MediaPlayer.create(context, rawId);
        if (player == null) return;
        player.setLooping(true);
        player.start();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
