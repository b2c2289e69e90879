/*
 * Waits to start the video until the dialog is showing, so playback begins with the dialog
 * visible.
 */
package oh;

import android.content.DialogInterface;
import android.widget.VideoView;

/** Starts the dialog's video once the dialog shows. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final VideoView videoView;

    public DialogShowListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        videoView.start();
    }
}
