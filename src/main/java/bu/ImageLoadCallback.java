package bu;

import com.squareup.picasso.Callback;

/**
 * Told when ImageLoader has put an image into its view: onSuccess() / onError().
 */
public interface ImageLoadCallback extends Callback {
}
