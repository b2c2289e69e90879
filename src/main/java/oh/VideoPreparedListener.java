/*
 * Sets the player to loop once it is prepared, so the video starts over at its end.
 */
package oh;

import android.media.MediaPlayer;

/** Loops the how-to video. */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }
}
