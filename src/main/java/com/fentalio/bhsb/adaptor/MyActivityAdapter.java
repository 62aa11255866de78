/*
 * Lists the user's activities, reusing ArrayAdapter's row inflation and replacing its default
 * toString text with each TypeUser's typeName.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentalio.bhsb.bean.TypeUser;

import java.util.List;

/**
 * 我的活动：一行一个活动名称
 */
public class MyActivityAdapter extends ArrayAdapter<TypeUser> {

    public MyActivityAdapter(Context context, int resource, List<TypeUser> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter casts the row to a TextView here, so resource must be a layout whose root
        // is a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).typeName);
        return view;
    }
}
