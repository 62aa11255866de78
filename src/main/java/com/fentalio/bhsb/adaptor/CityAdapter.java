/*
 * Lists cities grouped by the first letter of pyGroup and implements SectionIndexer. Sections are
 * character codes: getSectionForPosition gives the uppercase first letter, getPositionForSection
 * scans for the first city with that code, and getView shows the letter header only on that city.
 * Cities with the same letter appear as one group only when they are next to each other in the
 * list.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 按拼音分组的城市列表：每组第一个城市上方显示组字母；分组字母取 pyGroup 的首字母
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<City> list;

    public CityAdapter(Context context, List<City> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 换成新的城市列表并刷新
     */
    public void setData(List<City> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public City getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_item, parent, false);
            holder = new ViewHolder();
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = list.get(position);
        // For example, pyGroup "beijing" gives section 'B'; if the first city with 'B' is at
        // position 4, only row 4 shows the header "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tv_letter.setText(String.valueOf((char) section));
            holder.tv_letter.setVisibility(View.VISIBLE);
        } else {
            // The header is hidden on other rows so a recycled row does not keep a different
            // letter.
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_city.setText(city.getCity());
        return convertView;
    }

    /**
     * 某个分组字母的第一个城市的位置，没有则 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans the whole list, so each getView costs time in proportion to the list length;
        // returns -1 for a code that no city has.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 该位置城市的分组字母（大写）
     */
    @Override
    public int getSectionForPosition(int position) {
        String group = list.get(position).getPyGroup();
        // A null or empty pyGroup falls into '#'. Locale.CHINA keeps the case mapping the same on
        // every device locale.
        return group == null || group.length() == 0 ? '#' : group.toUpperCase(Locale.CHINA).charAt(0);
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        // Sections come in order of first appearance with duplicates dropped; for example, groups
        // B, B, C give ["B", "C"].
        for (int i = 0; i < getCount(); i++) {
            String letter = String.valueOf((char) getSectionForPosition(i));
            if (!sections.contains(letter)) {
                sections.add(letter);
            }
        }
        return sections.toArray();
    }

    static class ViewHolder {
        TextView tv_letter;
        TextView tv_city;
    }
}
