package app.dialog;

import android.media.MediaPlayer;

import com.telnovan.cam.widget.VideoPlayView2;

public final class VideoPlayView2CompletionListener implements MediaPlayer.OnCompletionListener {
    public final boolean looping;
    public final VideoPlayView2 videoView;

    public VideoPlayView2CompletionListener(boolean looping, VideoPlayView2 videoPlayView2) {
        this.looping = looping;
        this.videoView = videoPlayView2;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        boolean looping = this.looping;
        VideoPlayView2 videoPlayView2 = this.videoView;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoPlayView2, "this$0");
        // When looping, the finished player starts again from the beginning. Otherwise the
        // listener's onPlaybackCompleted is called. A null player or listener makes the event a no-op.
        if (looping) {
            MediaPlayer mediaPlayer2 = videoPlayView2.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.start();
                return;
            }
            return;
        }
        VideoPlayView2.VideoPlayView2Listener playView2Listener = videoPlayView2.getListener();
        if (playView2Listener != null) {
            playView2Listener.onPlaybackCompleted();
        }
    }
}
