/*
 * Built by add in query order. Each video is filed under its parent folder, and its id and
 * formatted duration are keyed by its path. The getters hand out the live collections, so a change
 * made by a caller shows in the index.
 */
package v4;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.gallery.VideoListAdapter;

/** The device's videos by folder, with each one's media store id and duration. */
public class VideoIndex {

    private final ArrayList<String> titles = new ArrayList<>();
    private final HashMap<String, List<String>> videoMap = new HashMap<>();
    private final ArrayList<String> sectionTitles = new ArrayList<>();
    private final HashMap<String, List<String>> sectionVideoMap = new HashMap<>();
    private final HashMap<String, Long> ids = new HashMap<>();
    private final HashMap<String, String> durations = new HashMap<>();

    /** Files the video under its folder; a new folder joins the titles in the order met. */
    void add(String path, long id, long durationMs) {
        // A path with no parent gives a null folder, which HashMap accepts as a key.
        String folder = new File(path).getParent();
        List<String> videos = videoMap.get(folder);
        if (videos == null) {
            videos = new ArrayList<>();
            videoMap.put(folder, videos);
            // Because VideoLoader feeds videos newest first, titles come out ordered by each
            // folder's newest video.
            titles.add(folder);
        }
        // A repeated path is listed twice, while its id and duration are overwritten by the later
        // row.
        videos.add(path);
        ids.put(path, id);
        durations.put(path, VideoListAdapter.formatDuration(durationMs, true));
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public HashMap<String, List<String>> getVideoMap() {
        return videoMap;
    }

    public ArrayList<String> getSectionTitles() {
        return sectionTitles;
    }

    public HashMap<String, List<String>> getSectionVideoMap() {
        return sectionVideoMap;
    }

    public HashMap<String, Long> getIds() {
        return ids;
    }

    public HashMap<String, String> getDurations() {
        return durations;
    }
}
