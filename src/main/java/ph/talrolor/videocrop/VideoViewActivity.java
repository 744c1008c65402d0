/*
 * Plays one video with the platform's media controls. On Back it always opens a fresh HomeScreen
 * and finishes, rather than returning to whatever screen lies below it.
 */
package ph.talrolor.videocrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import e.BaseActivity;

/** Plays the video whose uri it is given under "videopath". */
public class VideoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        VideoView videoView = findViewById(R.id.videoview);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videopath")));
        // Playback is asked for at once; VideoView starts it when the video has been prepared.
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Every screen that opens this one finishes itself, so Back opens HomeScreen.
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }
}
