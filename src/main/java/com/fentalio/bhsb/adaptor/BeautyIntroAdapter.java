/*
 * Lists the user's resumes with a checkbox per row, followed by a footer row for the load state
 * when showFooter is on. The footer sits at index list.size(), so getItemViewType and
 * onBindViewHolder both compare against that value. With showFooter off, as in
 * BeautyIntroRowAdapter, the footer is dropped and the checkboxes are hidden.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Resume;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的简历列表：姓名、身高、薪资、空闲时段，勾选的那份打勾；末尾一行显示加载状态
 */
public class BeautyIntroAdapter extends BaseRecyclerAdapter {

    private static final int TYPE_FOOTER = 1;

    protected final Context context;
    protected List<Resume> list;
    /**
     * Also decides whether the row checkboxes are shown.
     */
    protected boolean showFooter = true;

    public BeautyIntroAdapter(Context context, List<Resume> list, boolean showHeader) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Resume> list) {
        // A null list becomes empty, which leaves the footer as the only row.
        this.list = list == null ? new ArrayList<Resume>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 3 resumes give 4 rows, and the last of them is the footer at position 3.
        return list.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With showFooter off, position never reaches list.size(), so every row is a resume.
        return position == list.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return createFooter(parent);
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_resume_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is checked before any list access, because list.get(list.size()) would throw.
        if (position == list.size()) {
            bindFooter(holder);
            return;
        }
        Resume resume = list.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_name)).setText(resume.getName() + "  " + resume.getHeight() + "cm");
        ((TextView) view.findViewById(R.id.tv_info)).setText(context.getString(R.string.str_resume_info,
                resume.getSalary() == null ? "" : resume.getSalary(),
                resume.getFreeTime() == null ? "" : resume.getFreeTime()));
        CheckBox cb_check = (CheckBox) view.findViewById(R.id.cb_check);
        // The checkbox state comes from resume.isCheck() on each bind; no listener here writes a
        // change back to the Resume.
        cb_check.setChecked(resume.isCheck());
        cb_check.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        bindItemClick(holder);
    }
}
