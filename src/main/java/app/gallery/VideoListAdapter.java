/*
 * Shows a flat grid of VideoItem entries in a RecyclerView, each cell a square one third of the
 * screen wide with a Glide-loaded thumbnail. Above Android 9 the text view shows the formatted
 * duration; below that it shows the file name without its extension. Tapping a cell opens
 * VideoViewActivity with the item's URI and finishes the hosting HomeScreen. getVideoTitle and
 * formatDuration are static helpers that can be used without an adapter.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import ph.talrolor.videocrop.HomeScreen;
import ph.talrolor.videocrop.R;
import ph.talrolor.videocrop.VideoViewActivity;

import model.VideoItem;
import util.LayoutUtils;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoRowViewHolder> {

    Context context;
    public ArrayList<VideoItem> videoItems;

    public static class VideoRowViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbView;
        final FrameLayout containerView;
        final TextView durationView;

        public VideoRowViewHolder(View itemView) {
            super(itemView);
            thumbView= itemView.findViewById(R.id.ivPhotoThumb);
            containerView= itemView.findViewById(R.id.flGridRowCell);
            durationView= itemView.findViewById(R.id.cuTxtduration);
        }
    }
    public VideoListAdapter(Context context, ArrayList<VideoItem> videoItems){
        this.context = context;
        this.videoItems = videoItems;
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    /**
     * Returns the file name up to its last dot, so "/a/clip.v2.mp4" gives "clip.v2". A name
     * without a dot makes substring get -1 and throw, and the catch turns that into "unknown".
     */
    public static String getVideoTitle(String videoPath) {
        try {
            String title;
            File file = new File(videoPath);

            String fileName = file.getName();

            if(fileName!=null) {
                title = fileName.substring(0, fileName.lastIndexOf("."));
                return title;
            }
            return "unknown video";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unknown";
    }
    /**
     * Splits milliseconds into hours, minutes and seconds by subtracting the larger units. For
     * example, 3,725,000 gives 1 h, 62 - 60 = 2 min and 3725 - 3600 - 120 = 5 s, printed as
     * "01:02:05" with incZero or "1:02:05" without it. Only hours below 10 are padded, and hours
     * are not capped at 24.
     */
    public static String formatDuration(long milliseconds,boolean incZero){
        long hours,minutes,seconds;
        String rt="";
        hours = (milliseconds / (60 * 60 * 1000));
        minutes = (milliseconds / (60 * 1000));
        minutes = minutes - (60 * hours);
        seconds = (milliseconds / 1000);
        seconds = seconds - ((hours * 60 * 60) + (minutes * 60));
        if (incZero&&hours<10) rt+="0";
        rt+=hours+":";
        if (minutes<10) rt+="0";
        rt+=minutes%60+":";
        if (seconds<10) rt+="0";
        rt+=seconds;
        return rt;
    }

    @Override
    public void onBindViewHolder(VideoRowViewHolder videoRowViewHolder, final int position) {

        final VideoItem item = videoItems.get(position);

        videoRowViewHolder.durationView.setText(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? formatDuration(item.duration,true):getVideoTitle(item.path));

        // Dividing the screen width by three gives three square cells per row, and Glide's
        // override uses the same size so thumbnails are decoded at cell size.
        int gridSize = LayoutUtils.getScreenWidth() / 3;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                gridSize,
                gridSize);
        videoRowViewHolder.containerView.setLayoutParams(params);

        Glide.with(context).load(item.getUri())
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.error)
                        .override(gridSize, gridSize)
                        .placeholder(R.drawable.video_images))
                .into(videoRowViewHolder.thumbView);

        videoRowViewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. The context must be a HomeScreen,
                // because it is cast to finish the screen after the viewer is launched.
                VideoItem vid = videoItems.get(position);

                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("videopath",vid.getUri().toString());
                context.startActivity(intent);
                ((HomeScreen) context).finish();
            }
        });

    }

    @Override
    public VideoRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycustomvideorow,
                viewGroup,
                false);

        return new VideoRowViewHolder(view);
    }
}
