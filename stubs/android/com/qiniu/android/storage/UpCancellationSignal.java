// Stands in for Qiniu's UpCancellationSignal (com.qiniu.android.storage): asked before an upload
// is sent whether it has been cancelled.
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    boolean isCancelled();
}
