// Stands in for RongCloud IMLib's MessageContent (io.rong.imlib.model): the content of a message.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
