/*
 * Shows the names of one tag group from AppConstants.commonMap in a grid, with the group chosen by
 * the type argument. Tapping a tag logs its logId and opens ModuleActivity with the tag name,
 * logId and a tag id. For the colorStyle group, the tag id comes from the first hairStyle entry
 * and the tapped colour's id is passed separately as colorId.
 */
package com.fentalio.bhsb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Common;
import com.fentalio.bhsb.ui.ModuleActivity;

import java.util.ArrayList;

import data.AppConstants;

/**
 * 发型库的一页：参数 type（hairStyle / styles / colorStyle）对应的标签，点标签打开该标签的作品。
 * 发色标签从第一种长度开始看，并带上 colorId，可在作品页切换长度。
 */
public class StyleListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        GridView gv = (GridView) view.findViewById(R.id.gv);
        final String type = getArguments().getString("type");
        // commonMap must hold an entry for type; the loop below walks it directly.
        final ArrayList<Common> tags = AppConstants.commonMap.get(type);
        ArrayList<String> names = new ArrayList<String>();
        // names keeps the same order as tags, so a grid position indexes both lists.
        for (Common c : tags) {
            names.add(c.name);
        }
        gv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Common c = tags.get(position);
                MainApp.getInstance().trackEvent(getActivity(), c.logId);
                Intent intent = new Intent(getActivity(), ModuleActivity.class);
                intent.putExtra("tagName", c.name);
                intent.putExtra("logId", c.logId);
                if ("colorStyle".equals(type)) {
                    // hairStyle must have at least one entry; its first length is where colour
                    // browsing starts.
                    Common first = AppConstants.commonMap.get("hairStyle").get(0);
                    // Appending "" sends the ids as strings whatever their declared type, as
                    // ModuleActivity reads them from the extras.
                    intent.putExtra("tagId", first.id + "");
                    intent.putExtra("colorId", c.id + "");
                } else {
                    intent.putExtra("tagId", c.id + "");
                }
                startActivity(intent);
            }
        });
        return view;
    }
}
