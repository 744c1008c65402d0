/*
 * Handles a tap on one grid cell of VideoSectionAdapter by looking up the video path at its stored
 * group and child positions and starting a PrepareVideoTask for it.
 */
package app.gallery;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
        final VideoSectionAdapter adapter;
        final int groupPosition;
        final int childPosition;
        final String videoPath;

        VideoClickListener(VideoSectionAdapter adapter, int groupPosition,
                           int childPosition, String videoPath){
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.videoPath = videoPath;
        }
        @Override
        public void onClick(View v) {

            // The positions are those captured at bind time, while the path is read from the
            // adapter's current maps.
            String path = adapter.sectionVideoMap.get(adapter.sectionTitles.get(groupPosition)).get(childPosition);


            PrepareVideoTask prepareVideoTask = new PrepareVideoTask(this, path);
            prepareVideoTask.execute();
        }
    }
