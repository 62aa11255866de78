// Stands in for Qiniu's UploadOptions (com.qiniu.android.storage): the options of one upload. The
// callers pass none (all null or false), so the stand-in keeps none.
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
    }
}
