/*
 * Lists nearby AMap POI results, showing title and snippet in each row and a check mark only on
 * the row at selectedPosition.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fentalio.bhsb.R;

import java.util.List;

/**
 * 附近地点列表：名称、地址，选中的一行打勾
 */
public class LocationAdapter extends ArrayAdapter<PoiItem> {
    private int resource;
    /**
     * Any value outside the row range, such as -1, marks no row.
     */
    private int selectedPosition;

    public LocationAdapter(Context context, int resource, List<PoiItem> objects, int selectedPosition) {
        super(context, resource, objects);
        this.resource = resource;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Reset before clearing so the first row of the next result set starts out checked.
        selectedPosition = 0;
        super.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        PoiItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getSnippet());
        // INVISIBLE rather than GONE keeps the mark's space, so titles line up whether or not the
        // row is selected.
        convertView.findViewById(R.id.iv_selected).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
