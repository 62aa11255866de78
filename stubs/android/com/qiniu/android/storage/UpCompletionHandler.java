// Stands in for Qiniu's UpCompletionHandler (com.qiniu.android.storage): told on the main looper
// when an upload ends.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    /** response is the server's JSON answer ({"key":..,"hash":..}), or null. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
