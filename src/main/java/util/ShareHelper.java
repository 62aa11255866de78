package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fentalio.bhsb.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a page to WeChat through ShareSDK: a popup lets the user pick 微信好友 or 微信朋友圈.
 */
public class ShareHelper {

    private static ShareHelper instance;

    /** Starts the share SDK. */
    public static synchronized ShareHelper init() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        ShareSDK.initSDK(MainApp.getInstance());
        return instance;
    }

    /**
     * Shares the page at url.
     *
     * @param title     the card's title; when empty the text is the title
     * @param type      what is shared (1 作品、模特、网页, 2 发型师, 3 门店), with id its id
     * @param text      the card's text
     * @param imageUrl  the card's picture, unless imageView shows one
     * @param imageView a view whose picture goes on the card, or null
     */
    public static void share(final Context context, String title, final int type, final String id,
                             String text, String url, String imageUrl, ImageView imageView) {
        ShareSDK.initSDK(context);
        final Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(StringUtils.isEmpty(title) ? text : title);
        params.setText(text);
        params.setUrl(url);
        String imagePath = imageView == null ? null : saveImage(context, imageView);
        if (imagePath != null) {
            params.setImagePath(imagePath);
        } else {
            params.setImageUrl(imageUrl);
        }

        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(new String[]{"微信好友", "微信朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = ShareSDK.getPlatform(which == 0 ? Wechat.NAME : WechatMoments.NAME);
                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                                LogUtils.log("shared " + type + " " + id + " to " + platform.getName());
                                ToastUtils.showToast(context, "分享成功");
                            }

                            @Override
                            public void onError(Platform platform, int action, Throwable t) {
                                ToastUtils.showToast(context, "分享失败");
                            }

                            @Override
                            public void onCancel(Platform platform, int action) {
                                ToastUtils.showToast(context, "分享已取消");
                            }
                        });
                        platform.share(params);
                    }
                }).show();
    }

    /** Writes the picture the view shows to the cache; null when it shows none. */
    private static String saveImage(Context context, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        File file = new File(context.getCacheDir(), "share.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
