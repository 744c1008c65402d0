/*
 * Tests the crop screen against a registered 1920x1080, six-second video. Saving turns the chosen
 * aspect overlay and slider range into ffmpeg arguments in LayoutUtils and opens the export
 * screen. Play previews the range while the thumbs stay put. Back, or a video without size
 * metadata, returns to the picker. Robolectric's VideoView never prepares media itself, so start()
 * prepares a MediaPlayer for the same path and hands it to the view's OnPreparedListener. setUp
 * must register that path's metadata and media info first.
 */
package ph.talrolor.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ph.talrolor.videocrop.customview.VideoSliceSeekBar;
import util.FileUtils;
import util.LayoutUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {

    private static final String VIDEO = "/storage/DCIM/Camera/clip.mp4";

    @Before
    public void setUp() {
        // AsyncTask work runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new FileUtils(RuntimeEnvironment.getApplication());
        LayoutUtils.videoPath = VIDEO;
        // The last test shows that a path without these values sends the screen back to the
        // picker.
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // Gives the player built in start() a 6000 ms duration. The 0 is the preparation delay, so
        // prepare() completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    private VideoCropActivity start() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class).putExtra("isaudio", true);
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(VIDEO);
        player.prepare();
        VideoView videoView = activity.findViewById(R.id.videoview);
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        // Runs whatever the prepared listener posted before the tests read the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void saveBuildsTheCropOfTheOverlayAndTheRange() throws IOException {
        VideoCropActivity activity = start();
        ViewGroup.LayoutParams crop = activity.findViewById(R.id.cropperView).getLayoutParams();
        int screenWidth = LayoutUtils.getScreenWidth();
        assertEquals(screenWidth, crop.width);
        // Sized to the screen width at 16:9 with integer division, so a 320 px screen gives 320 ×
        // 9 / 16 = 180.
        assertEquals(screenWidth * 9 / 16, crop.height);

        activity.findViewById(R.id.imgbtn_five).performClick();
        VideoSliceSeekBar seekBar = activity.findViewById(R.id.seekbarVideo);
        seekBar.setLeftProgress(1500);
        // The range is 1500 to 4900 ms, so -ss is 1.5 and -t is 4900 − 1500 = 3400 ms, that is
        // 3.4.
        seekBar.setRightProgress(4900);
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A 5:4 window over the whole height of the 16:9 view, centred: 1350x1080 of the video.
        List<String> command = Arrays.asList(LayoutUtils.ffmpegCommand);
        assertEquals("1.5", command.get(command.indexOf("-ss") + 1));
        assertEquals("3.4", command.get(command.indexOf("-t") + 1));
        // Width 1080 × 5 / 4 = 1350, and x = (1920 − 1350) / 2 = 285.
        assertEquals("crop=w=1350:h=1080:x=285:y=0", command.get(command.indexOf("-vf") + 1));
        // The output name keeps the source's base name, clip, and adds digits.
        assertTrue(LayoutUtils.outputPath, LayoutUtils.outputPath.matches(".*/clip\\d+\\.mp4"));
        assertEquals(LayoutUtils.outputPath, command.get(command.size() - 1));
        assertNotNull(LayoutUtils.outputUri);
        assertEquals(StoryCreateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playPreviewsTheRangeWithTheThumbsHeldAndBackReturnsToThePicker() throws IOException {
        VideoCropActivity activity = start();
        VideoSliceSeekBar seekBar = activity.findViewById(R.id.seekbarVideo);
        seekBar.setLeftProgress(1000);
        VideoView videoView = activity.findViewById(R.id.videoview);

        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(videoView.isPlaying());
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A touch at the left edge dragged to mid-width would move a thumb; while playing, the
        // left thumb must stay at 1000.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f, 0, 0));
        assertEquals(1000, seekBar.getLeftProgress());

        activity.onBackPressed();
        // Back stops playback before returning to the picker.
        assertFalse(videoView.isPlaying());
        assertEquals(SelectVideosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoWithoutSizeMetadataReturnsToThePicker() {
        // No metadata is registered for this path, so its size cannot be read.
        LayoutUtils.videoPath = "/storage/DCIM/Camera/unknown.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class).putExtra("isaudio", true);
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(SelectVideosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
