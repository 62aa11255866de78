package util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads images into views with Picasso.
 */
public class ImageLoader {

    /**
     * Shows the image at url in the view, scaled to w x h (0 keeps the aspect for that side;
     * both 0 = as is), with placeholder (0 = none) while loading and on failure.
     */
    public static void display(String url, ImageView imageView, int w, int h, int placeholder,
                               Callback callback) {
        if (StringUtils.isEmpty(url)) {
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        RequestCreator rc = Picasso.with(imageView.getContext()).load(url);
        if (placeholder != 0) {
            rc.placeholder(placeholder).error(placeholder);
        }
        if (w > 0 && h > 0) {
            rc.resize(w, h).centerCrop();
        } else if (w > 0 || h > 0) {
            rc.resize(w, h).onlyScaleDown();
        }
        rc.into(imageView, callback);
    }

    /** Shows a local image file in the view. */
    public static void display(File file, ImageView imageView, int placeholder, Callback callback) {
        RequestCreator rc = Picasso.with(imageView.getContext()).load(file);
        if (placeholder != 0) {
            rc.placeholder(placeholder).error(placeholder);
        }
        rc.fit().centerCrop().into(imageView, callback);
    }

    /** A local image file decoded at a size fit for the screen, or null when it cannot be read. */
    public static Bitmap loadBitmap(String path) {
        return ImageUtils.decodeFile(path, true);
    }

    /** The image server's w x h thumbnail of an image URL. */
    public static String getThumbnailUrl(int w, int h, String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "imageView2/1/w/" + w + "/h/" + h;
    }
}
