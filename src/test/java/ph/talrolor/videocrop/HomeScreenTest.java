/*
 * Drives the home screen through Robolectric. Two empty files in the output folder become two
 * rows. Clicking one opens the player with that video's uri and finishes home, the select button
 * opens the picker, and the player receives the same uri.
 */
package ph.talrolor.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import app.gallery.VideoListAdapter;
import util.FileUtils;
import util.LayoutUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private HomeScreen start() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Runs posted main-thread work, such as the list's layout, so the rows exist before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void listsTheMadeVideosAndOpensOneOrThePicker() throws IOException {
        // Sets LayoutUtils.outputDir, which HomeScreen lists, so it must run before start.
        new FileUtils(RuntimeEnvironment.getApplication());
        // Empty files are not readable video, so each row's duration is 0.
        assertTrue(new File(LayoutUtils.outputDir, "a.mp4").createNewFile());
        assertTrue(new File(LayoutUtils.outputDir, "b.mp4").createNewFile());

        HomeScreen home = start();
        RecyclerView list = home.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        String uri = ((VideoListAdapter) list.getAdapter()).videoItems.get(0).getUri().toString();
        assertEquals(uri, play.getStringExtra("videopath"));
        assertTrue(home.isFinishing());

        // A fresh screen is needed, since the first one finished after the click.
        home = start();
        home.findViewById(R.id.btnSelect).performClick();
        assertEquals(SelectVideosActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The captured intent starts the player, as the click would have done.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        VideoView videoView = player.findViewById(R.id.videoview);
        assertEquals(uri, shadowOf(videoView).getVideoURIString());
    }
}
