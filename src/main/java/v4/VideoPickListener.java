/*
 * Receives the finished VideoIndex from VideoLoader on the main thread.
 */
package v4;

public interface VideoPickListener {

    void onVideosLoaded(VideoIndex videoIndex);
}
