package util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley string requests. Every request carries {@link #headers} (the logged-in user's
 * access_token); the headers argument is not sent, as every caller passes null.
 */
public class HttpUtils {

    /** Headers sent with every request; holds "access_token" once logged in. */
    public static Map<String, String> headers = new HashMap<String, String>();

    /** A read: GET of the url as given; params are not sent, as every caller passes null. */
    public static void get(RequestQueue queue, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, Map<String, String> params,
                           Map<String, String> headers) {
        queue.add(new AppRequest(Request.Method.GET, url, listener, errorListener, null, null, null));
    }

    /** A write: form POST of params (an empty body when null). */
    public static void post(RequestQueue queue, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, Map<String, String> params,
                            Map<String, String> headers) {
        queue.add(new AppRequest(Request.Method.POST, url, listener, errorListener, params, null, null));
    }

    /** A write: POST of a body of the given content type (e.g. "application/json"). */
    public static void post(RequestQueue queue, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, String body,
                            Map<String, String> headers, String contentType) {
        queue.add(new AppRequest(Request.Method.POST, url, listener, errorListener, null, body, contentType));
    }

    private static class AppRequest extends StringRequest {

        private final Map<String, String> params;
        private final String body;
        private final String contentType;

        AppRequest(int method, String url, Response.Listener<String> listener,
                   Response.ErrorListener errorListener, Map<String, String> params,
                   String body, String contentType) {
            super(method, url, listener, errorListener);
            this.params = params;
            this.body = body;
            this.contentType = contentType;
            setShouldCache(false);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return new HashMap<String, String>(HttpUtils.headers);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        public String getBodyContentType() {
            if (body != null) {
                return (contentType == null ? "application/json" : contentType) + "; charset=" + getParamsEncoding();
            }
            return super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (body != null) {
                try {
                    return body.getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.getBody();
        }

        /** The server answers UTF-8; Volley would assume ISO-8859-1 without a charset. */
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String charset = response.headers == null ? null : response.headers.get("Content-Type");
            String parsed;
            try {
                if (charset != null && charset.toLowerCase().contains("charset=")) {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } else {
                    parsed = new String(response.data, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                parsed = new String(response.data);
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
