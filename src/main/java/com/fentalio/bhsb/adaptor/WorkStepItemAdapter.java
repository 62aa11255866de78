/*
 * Extends ArrayAdapter over WorkStep items, with one row per step showing a numbered label, the
 * content text and an optional image. The caller passes the row layout, which must contain
 * tv_step_no, tv_step_content and iv_step_img. Views are cached in a ViewHolder on the row tag. A
 * step image is loaded at full screen width and 180dp height, and the image view is hidden when
 * the step has no URL.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.WorkStep;

import java.util.ArrayList;

import util.ImageLoader;
import util.StringUtils;

/**
 * 作品步骤列表：序号、说明、步骤图片
 */
public class WorkStepItemAdapter extends ArrayAdapter<WorkStep> {

    /**
     * Kept here because getView inflates the layout itself instead of using ArrayAdapter's default
     * row.
     */
    private int resource;

    public WorkStepItemAdapter(Context context, int resource, ArrayList<WorkStep> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.tv_step_no = (TextView) convertView.findViewById(R.id.tv_step_no);
            holder.tv_step_content = (TextView) convertView.findViewById(R.id.tv_step_content);
            holder.iv_step_img = (ImageView) convertView.findViewById(R.id.iv_step_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkStep step = getItem(position);
        // The step number is appended to a fixed label, so step 2 displays as the label followed
        // by "2".
        holder.tv_step_no.setText("步骤" + step.getStepNo());
        StringUtils.setText(holder.tv_step_content, step.getContent());
        // Visibility is set in both branches so a recycled row cannot keep a previous step's image
        // visible.
        if (StringUtils.isEmpty(step.getImageUrl())) {
            holder.iv_step_img.setVisibility(View.GONE);
        } else {
            holder.iv_step_img.setVisibility(View.VISIBLE);
            // The requested size is MainApp.screenWidth wide by 180dp converted to pixels tall.
            ImageLoader.display(step.getImageUrl(), holder.iv_step_img, MainApp.screenWidth,
                    StringUtils.dp2px(getContext(), 180), R.drawable.icon_nopic, null);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_step_no;
        TextView tv_step_content;
        ImageView iv_step_img;
    }
}
