// Stands in for Qiniu's UpProgressHandler (com.qiniu.android.storage): the share of a file sent.
package com.qiniu.android.storage;

public interface UpProgressHandler {

    void progress(String key, double percent);
}
