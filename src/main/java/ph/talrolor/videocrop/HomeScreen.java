/*
 * On creation, lists every file in LayoutUtils.outputDir as a VideoItem with its duration and
 * shows the items in a grid. The select button opens SelectVideosActivity and closes this screen.
 * LayoutUtils.outputDir must already be set, as the FileUtils constructor does.
 */
package ph.talrolor.videocrop;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.gallery.VideoListAdapter;
import e.BaseActivity;
import model.VideoItem;
import util.LayoutUtils;

/** The videos the app has made, and the way to crop another. */
public class HomeScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ArrayList<VideoItem> videoItems = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, so in that case the
        // grid is empty.
        File[] files = LayoutUtils.outputDir.listFiles();
        if (files != null) {
            for (File file : files) {
                videoItems.add(new VideoItem(file.getPath(), readDuration(file)));
            }
        }
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_span)));
        list.setAdapter(new VideoListAdapter(this, videoItems));

        findViewById(R.id.btnSelect).setOnClickListener(v -> {
            startActivity(new Intent(this, SelectVideosActivity.class));
            finish();
        });
    }

    /** In milliseconds; 0 for a file that holds no readable video. */
    private static long readDuration(File file) {
        // Any failure falls into the RuntimeException branch and returns 0: setDataSource
        // rejecting a file that is not video, or a missing duration handing null to parseLong. An
        // empty file also gives 0.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing is left to free
            }
        }
    }
}
