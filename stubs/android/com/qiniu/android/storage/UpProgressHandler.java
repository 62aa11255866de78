// Stands in for Qiniu's UpProgressHandler (com.qiniu.android.storage): only the type of an
// UploadOptions argument the callers pass as null.
package com.qiniu.android.storage;

public interface UpProgressHandler {
}
