/*
 * Drives the video picker under Robolectric against a fake media store, checking that videos are
 * grouped under folder headers with their durations and that only a video with audio opens the
 * cropper. setUp runs before each test. It makes AsyncTask work run inline and installs
 * MediaProvider for the media authority. It gives ids 1 and 2 readable one-byte content and
 * declares audio for one cached path only. Each test then builds the activity, lets the main
 * looper run, and reads rows, toasts or started intents through Robolectric's shadows.
 */
package ph.talrolor.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectVideosActivityTest {

    /** The device's media store: two videos in Camera, one in Movies. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its column names from the caller's projection and fills them by
            // position. The activity must therefore ask for exactly three columns, meaning id,
            // path and duration in milliseconds, or addRow throws. Selection, arguments and sort
            // order are ignored, so every query returns these three rows in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "/storage/DCIM/Camera/talk.mp4", 65000});
            cursor.addRow(new Object[]{2, "/storage/DCIM/Camera/silent.mp4", 3000});
            cursor.addRow(new Object[]{3, "/storage/Movies/trip.mp4", 7000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // AsyncTask background work runs inline on the calling thread, so loading never waits on
        // another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // MediaStore URIs use the media authority, so the activity's queries for videos reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Only ids 1 and 2 get readable content; id 3, in Movies, is never tapped.
        for (long id = 1; id <= 2; id++) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(uri, new ByteArrayInputStream(new byte[]{1}));
        }
        // Audio is declared only for the path <cache dir>/1.mp4, so the test relies on the
        // activity checking id 1 there. Id 2 has no metadata and counts as silent.
        String talk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(talk, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // Idling runs what the click posted, such as the toast or the activity start, before the
        // asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsVideosByFolderAndOpensOnlyOnesWithAudio() {
        SelectVideosActivity activity = Robolectric.buildActivity(SelectVideosActivity.class).setup().get();
        // A frame passes, so the list lays out the rows that arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.list);

        // Two folder headers plus three videos. 65000 ms is 65 s, one minute and five seconds, so
        // it shows as 00:01:05.
        assertEquals(5, list.getChildCount());
        assertEquals("Camera", text(list, 0, R.id.title));
        assertEquals("00:01:05", text(list, 1, R.id.cuTxtduration));
        assertEquals("00:00:03", text(list, 2, R.id.cuTxtduration));
        assertEquals("Movies", text(list, 3, R.id.title));
        assertEquals("00:00:07", text(list, 4, R.id.cuTxtduration));

        tap(list, 2);
        assertEquals("This video not contain audio!", ShadowToast.getTextOfLatestToast());
        // A refused video starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(list, 1);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isaudio", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensHome() {
        SelectVideosActivity activity = Robolectric.buildActivity(SelectVideosActivity.class).setup().get();
        View back = activity.findViewById(R.id.btnBack);
        back.performClick();
        assertEquals(HomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
