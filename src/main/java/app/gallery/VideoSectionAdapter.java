/*
 * Supplies a GroupedAdapter with sections of video paths: each section title keys a list of paths
 * in sectionVideoMap, and videoInfoSource provides per-path durations and media-store ids. setData
 * must be called before rows are bound; until then both counts are zero. Header rows show the last
 * path segment of the title. Child rows show a square thumbnail, the duration text and a
 * VideoClickListener that carries the positions and path on to PrepareVideoTask.
 */
package app.gallery;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ph.talrolor.videocrop.R;

import e.BaseActivity;
import v4.VideoIndex;
import sections.GroupedAdapter;
import util.LayoutUtils;

public class VideoSectionAdapter extends GroupedAdapter<VideoSectionAdapter.VideoSectionViewHolder> {


    public static class VideoSectionViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView thumbView;
        final FrameLayout containerView;
        final TextView durationView;

        public VideoSectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            thumbView= itemView.findViewById(R.id.ivPhotoThumb);
            containerView= itemView.findViewById(R.id.flGridRowCell);
            durationView= itemView.findViewById(R.id.cuTxtduration);
        }
    }

    /**
     * Keyed by the strings in sectionTitles. Each title needs an entry here, because counting and
     * binding call get without a null check.
     */
    HashMap<String, List<String>> sectionVideoMap;
    ArrayList<String> sectionTitles;

    BaseActivity activity;
    VideoIndex videoInfoSource;
    public VideoSectionAdapter(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        if(sectionTitles==null) return 0;
        return sectionTitles.size();
    }

    public void setData(HashMap<String, List<String>> sectionMap, ArrayList<String> sectionTitles, VideoIndex videoInfoSource){
        this.sectionVideoMap = sectionMap;
        this.sectionTitles = sectionTitles;
        this.videoInfoSource = videoInfoSource;
    }

    @Override
    public void bindGroupViewHolder(VideoSectionViewHolder holder, int groupPosition) {
        String heading = sectionTitles.get(groupPosition);
        // Keeps the text after the last slash, so "/storage/DCIM/Camera" shows "Camera". With no
        // slash, lastIndexOf gives -1 and the whole heading is shown.
        String section = heading.substring(heading.lastIndexOf("/")+1);
        holder.titleView.setText(section);
    }

    @Override
    public void bindChildViewHolder(VideoSectionViewHolder holder, int groupPosition, final int childPosition, int childViewType) {

            List<String> sectionContents = sectionVideoMap.get(sectionTitles.get(groupPosition));

            String path = sectionContents.get(childPosition);
            String videoDuration = videoInfoSource.getDurations().get(path);

            // Concatenating with an empty string shows "null" when no duration is stored for the
            // path.
            holder.durationView.setText(""+videoDuration);

            int gridSize = LayoutUtils.getScreenWidth() / 3;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    gridSize,
                    gridSize);
            holder.containerView.setLayoutParams(params);

            // The thumbnail fills the cell width, and its height is 6 dp less than the square
            // cell's side.
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  LayoutUtils.getScreenWidth() / 3 - LayoutUtils.dpToPx(6));
            holder.thumbView.setLayoutParams(imageParams);

            // The stored id is converted to text and then parsed, so the id map may hold any value
            // whose string form is a number. The resulting content URI is what Glide loads.
            long id = Long.parseLong(videoInfoSource.getIds().get(path)+"");
            Uri contentUri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(gridSize, gridSize)
                    .placeholder(R.drawable.video_images)
                    .error(R.drawable.error);

            Glide.with(activity)
                    .asBitmap()
                    .load(contentUri)
                    .apply(options)
                    .into(holder.thumbView);

            holder.containerView.setOnClickListener(new VideoClickListener(this, groupPosition, childPosition, path));
    }

    @Override
    public VideoSectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutId;
        // One holder class serves all three layouts, and views missing from the chosen layout are
        // left null by findViewById.
        switch (viewType) {
            case TYPE_HEADER:
                layoutId = R.layout.list_item_header;
                break;
            case TYPE_CHILD:
                layoutId = R.layout.custom_row_video;
                break;
            // Any view type other than a header or a child uses list_item_main_bold.
            default:
                layoutId = R.layout.list_item_main_bold;
        }

        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        return new VideoSectionViewHolder(view);
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Only the map is checked for null. setData sets it together with sectionTitles, so both
        // are present after that call.
        if(this.sectionVideoMap==null)
            return 0;
        return sectionVideoMap.get(sectionTitles.get(groupPosition)).size();
    }


    @Override
    public int getChildType(int groupPosition, int childPosition, int childIndex) {
        return super.getChildType(groupPosition, childPosition, childIndex);
    }
}
