// Stands in for Qiniu's upload host (upload.qiniu.example): the form upload the Qiniu stand-in
// sends, with an upload token that VolumeRoutes handed out.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Qiniu upload target (the Qiniu stand-in posts each file here): keeps each file under its key; BackendServer serves it at /key. */
public final class UploadRoutes {
    private static final Pattern FIELD = Pattern.compile("name=\"([^\"]+)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n");
    private static final Map<String, byte[]> files = new HashMap<String, byte[]>();

    static void register() {
        files.clear();
        BackendServer.post("/qiniu/upload", UploadRoutes::upload);
    }

    /** The bytes uploaded under that key, or null. */
    public static byte[] uploaded(String key) {
        return files.get(key);
    }

    private static Object upload(BackendServer.Request req) {
        // ISO-8859-1 keeps one char per byte, so the file's part turns back into its bytes.
        String body = new String(req.bytes, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<String, String>();
        Matcher m = FIELD.matcher(body);
        while (m.find()) {
            int end = body.indexOf("\r\n--", m.end());
            fields.put(m.group(1), body.substring(m.end(), end < 0 ? body.length() : end));
        }
        if (!VolumeRoutes.isUploadToken(fields.get("token")) || !fields.containsKey("file")) {
            return new BackendServer.Raw(401, "application/json", "{\"error\":\"bad token\"}".getBytes());
        }
        String key = fields.containsKey("key") ? fields.get("key") : Integer.toHexString(fields.get("file").hashCode());
        files.put(key, fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", Integer.toHexString(fields.get("file").hashCode()));
        return new BackendServer.Raw("application/json", answer.toString().getBytes());
    }
}
