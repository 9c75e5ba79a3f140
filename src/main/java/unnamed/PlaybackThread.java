package unnamed;

import android.media.MediaPlayer;

import com.belvatro.safe.receiver.DownloadBroadcast;

/** Releases the receiver's player once the download-complete sound has played. */
public class PlaybackThread extends Thread {
    private final DownloadBroadcast receiver;

    public PlaybackThread(DownloadBroadcast receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        MediaPlayer player = receiver.mediaPlayer;
        if (player == null) {
            return;
        }
        try {
            while (player.isPlaying()) {
                Thread.sleep(200);
            }
        } catch (Exception e) {
            // interrupted or already released: release below
        }
        player.release();
        receiver.mediaPlayer = null;
    }
}
