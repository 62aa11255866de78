package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmap helpers: sampled decoding, EXIF rotation and QR codes.
 */
public class ImageUtils {

    /** Longest side a sampled decode keeps. */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes an image file; with sample, large images are decoded at a power-of-two fraction
     * so that neither side much exceeds MAX_SIDE. Null when the file is no image.
     */
    public static Bitmap decodeFile(String path, boolean sample) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (sample) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int size = 1;
            while (opts.outWidth / (size * 2) >= MAX_SIDE || opts.outHeight / (size * 2) >= MAX_SIDE) {
                size *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = size;
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    /** The clockwise rotation (0/90/180/270) the file's EXIF orientation asks for. */
    public static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned clockwise by degree. */
    public static Bitmap rotate(int degree, Bitmap bitmap) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A black-on-white QR code of content, w x h pixels; null when it cannot be encoded. */
    public static Bitmap createQrCode(String content, int w, int h) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
