package imaging;

import com.bumptech.glide.request.BaseRequestOptions;

/** Glide request options, with the names the adapters call. */
public class ImageOptions extends BaseRequestOptions<ImageOptions> {

    public ImageOptions errorImage(int resourceId) {
        return error(resourceId);
    }

    public ImageOptions sized(int width, int height) {
        return override(width, height);
    }
}
