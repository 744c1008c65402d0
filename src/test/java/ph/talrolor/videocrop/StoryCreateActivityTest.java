/*
 * Runs the export screen end to end. RxFFmpegInvoke runs the ffmpeg program, so ffmpeg and ffprobe
 * must be on the path. The success test makes a three-second 320x240 clip with a tone and fills
 * LayoutUtils' static fields with the source, output path, duration, ffmpeg arguments and a
 * pending gallery entry. It then polls the main looper until the activity starts the next screen.
 * It checks the output's size, the progress text, the published bytes, the entry's pending flag
 * and the player intent. The failure test feeds a missing input instead.
 */
package ph.talrolor.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import util.FileUtils;
import util.LayoutUtils;

@RunWith(RobolectricTestRunner.class)
public class StoryCreateActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stderr is merged into stdout so a non-zero exit fails with the program's own message; the
     * trimmed output is returned for comparison.
     */
    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built only for what its constructor does; the instance is dropped.
        new FileUtils(RuntimeEnvironment.getApplication());
    }

    @Test
    public void exportsTheCropPublishesItAndOpensThePlayer() throws Exception {
        File clip = folder.newFile("clip.mp4");
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "3", "-pix_fmt", "yuv420p", clip.getPath());
        LayoutUtils.videoPath = clip.getPath();
        // Named in the clip<digits>.mp4 form the crop screen produces.
        LayoutUtils.outputPath = new File(LayoutUtils.outputDir, "clip1700000000000.mp4").getPath();
        LayoutUtils.durationSeconds = 2;
        // The crop is centred: (320 − 160) / 2 = 80 and (240 − 120) / 2 = 60. The -t 2 matches
        // durationSeconds.
        LayoutUtils.ffmpegCommand = new String[]{"-y", "-ss", "0", "-t", "2", "-i", LayoutUtils.videoPath,
                "-vf", "crop=w=160:h=120:x=80:y=60", "-preset", "ultrafast", "-strict", "experimental",
                LayoutUtils.outputPath};
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The next line relies on this call having set LayoutUtils.outputUri.
        LayoutUtils.saveToGallery(RuntimeEnvironment.getApplication(), new File(LayoutUtils.outputPath), "video/mp4");
        ByteArrayOutputStream published = new ByteArrayOutputStream();
        // Captures what the app writes to the gallery entry, so it can be compared with the file's
        // length.
        shadowOf(resolver).registerOutputStream(LayoutUtils.outputUri, published);

        StoryCreateActivity activity = Robolectric.buildActivity(StoryCreateActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Wait until your video will be complete", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // ffmpeg runs on its own thread and posts to the main looper, so each round idles the
        // looper for posted callbacks and sleeps for real time. Peeking leaves the started intent
        // for the asserts. The loop gives up after 600 rounds, at least 30 s.
        for (int i = 0; i < 600 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertEquals("160,120", run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", LayoutUtils.outputPath));
        String progress = ((TextView) activity.findViewById(R.id.txtP)).getText().toString();
        // One or more digits without a leading zero, then " %". With -t 2, RxFFmpegInvoke's total
        // is 2,000,000 µs, so out_time_us=1000000 reports progress 50.
        assertTrue(progress, progress.matches("[1-9]\\d* %"));
        assertEquals(new File(LayoutUtils.outputPath).length(), published.size());
        ShadowContentResolver.UpdateStatement update = shadowOf(resolver).getUpdateStatements().get(0);
        assertEquals(LayoutUtils.outputUri, update.getUri());
        // The first update publishes the entry by clearing IS_PENDING.
        assertEquals(0, (int) update.getContentValues().getAsInteger(MediaStore.Video.Media.IS_PENDING));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(LayoutUtils.outputUri.toString(), play.getStringExtra("videopath"));
    }

    @Test
    public void aFailedExportSaysSoAndReturnsHome() throws Exception {
        LayoutUtils.durationSeconds = 2;
        // The input does not exist, so ffmpeg exits non-zero and RxFFmpegInvoke reports onError.
        LayoutUtils.ffmpegCommand = new String[]{"-y", "-i", new File(folder.getRoot(), "missing.mp4").getPath(),
                new File(folder.getRoot(), "out.mp4").getPath()};

        StoryCreateActivity activity = Robolectric.buildActivity(StoryCreateActivity.class).setup().get();
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertEquals("Your video could not be created!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(HomeScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
