package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The alarm introduction's sound: start() turns the alarm stream up to full, load(raw) plays the
 * alarm sound in a loop, stop() ends it; getHeight/setHeight read and set the stream's volume, so
 * that the screen puts back the volume it found.
 */
public class BrightnessHelper {
    private final Context context;
    private final AudioManager audio;
    private MediaPlayer player;

    public BrightnessHelper(Context context) {
        this.context = context;
        this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Whether the shake clean plays its sounds (the settings' shake-sound switch). */
    public boolean isSoundEnabled() {
        return PrefStore.getBool(context, "shake_clear_sound_show", true);
    }

    public int getHeight() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setHeight(int volume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void start() {
        setHeight(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void load(int rawRes) {
        stop();
        player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
