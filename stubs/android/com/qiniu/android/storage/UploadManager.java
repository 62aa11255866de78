// Stands in for Qiniu's UploadManager (com.qiniu.android.storage): uploads a file under a key with
// an upload token. It sends the file to the backend's upload target, UPLOAD_URL, as a Qiniu form
// upload (multipart/form-data with the fields token, key and file), on a background thread, and
// answers the handler on the main looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class UploadManager {

    /**
     * A fixed address: the real UploadManager picks Qiniu's upload hosts from the token's bucket
     * zone and retries on backup hosts, while this class posts each upload that gets past the file
     * read and token check here, once, with no retry.
     */
    public static final String UPLOAD_URL = "http://upload.qiniu.example/qiniu/upload";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        put(new File(filePath), key, token, completionHandler, options);
    }

    /**
     * options is ignored in this class, so no progress is reported and no cancellation is checked,
     * and the whole file is read into memory and sent as one form upload; the real SDK switches to
     * resumable block upload for large files.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try {
                    data = read(file);
                } catch (IOException e) {
                    answer(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidFile, e.toString()), null);
                    return;
                }
                upload(data, file.getName(), key, token, completionHandler);
            }
        }).start();
    }

    private void upload(byte[] data, String fileName, String key, String token,
                        UpCompletionHandler completionHandler) {
        if (token == null || token.length() == 0) {
            answer(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidToken, "no token"), null);
            return;
        }
        try {
            String boundary = UUID.randomUUID().toString();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            field(body, boundary, "token", token);
            if (key != null) {
                field(body, boundary, "key", key);
            }
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + (key != null ? key : fileName) + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            body.write(data);
            write(body, "\r\n--" + boundary + "--\r\n");

            HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(body.size());
            OutputStream out = conn.getOutputStream();
            body.writeTo(out);
            out.close();

            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : new String(read(in), "UTF-8");
            conn.disconnect();
            JSONObject response = null;
            try {
                response = new JSONObject(text);
            } catch (JSONException e) {
                // not JSON: no response object
            }
            String error = null;
            if (status != 200) {
                error = response != null && response.has("error") ? response.optString("error") : "status " + status;
            }
            answer(completionHandler, key, new ResponseInfo(status, error), status == 200 ? response : null);
        } catch (IOException e) {
            answer(completionHandler, key, new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null);
        }
    }

    private void answer(final UpCompletionHandler completionHandler, final String key,
                        final ResponseInfo info, final JSONObject response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, response);
            }
        });
    }

    private static void field(ByteArrayOutputStream body, String boundary, String name, String value)
            throws IOException {
        write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n");
    }

    private static void write(ByteArrayOutputStream body, String text) throws IOException {
        body.write(text.getBytes("UTF-8"));
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return read(in);
        } finally {
            in.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
