package app.dialog;

import android.media.MediaPlayer;

import com.telnovan.cam.widget.VideoPlayView;

public final class VideoPlayCompletionListener implements MediaPlayer.OnCompletionListener {
    public final boolean looping;
    public final VideoPlayView videoView;

    public VideoPlayCompletionListener(boolean looping, VideoPlayView videoPlayView) {
        this.looping = looping;
        this.videoView = videoPlayView;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        boolean looping = this.looping;
        VideoPlayView videoPlayView = this.videoView;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoPlayView, "this$0");
        // When looping, the finished player starts again from the beginning. Otherwise the
        // listener's onPlaybackCompleted is called. A null player or listener makes the event a no-op.
        if (looping) {
            MediaPlayer mediaPlayer2 = videoPlayView.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.start();
                return;
            }
            return;
        }
        VideoPlayView.VideoPlayViewListener playViewListener = videoPlayView.getPlaybackListener();
        if (playViewListener != null) {
            playViewListener.onPlaybackCompleted();
        }
    }
}
