// Stands in for the FancyCoverFlow library's adapter (at.technikum.mti.fancycoverflow): a
// BaseAdapter whose items come from getCoverFlowItem.
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /** The item view at position, reusing reusableView when it is not null. */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
