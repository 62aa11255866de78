/*
 * Lets the user edit three parts of a résumé passed in as JSON: accepted style tags, expected
 * salary and free time. onCreate parses the résumé and showResume pre-checks the boxes from it.
 * The OK button runs saveData, which reads the boxes back into the same Resume object and refuses
 * to save if any group is empty. saveResume then posts the whole object to the server. The shared
 * resume field links these steps, so it must be set before either of them runs.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import callback.ResultCallback;
import util.JsonUtils;
import util.HttpUtils;
import util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Resume;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑简历中的可接受造型、期望薪资和空闲时段
 */
public class BeautyImproveActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Salary choices. showResume picks one from the stored salary text, and saveData stores the
     * label text of whichever one is checked.
     */
    @InjectView(R.id.rb_random)
    RadioButton rb_random;
    @InjectView(R.id.rb_100)
    RadioButton rb_100;
    @InjectView(R.id.rb_500)
    RadioButton rb_500;
    @InjectView(R.id.rb_1000)
    RadioButton rb_1000;
    @InjectView(R.id.rb_2000)
    RadioButton rb_2000;

    /**
     * Free-time choices; saveData joins their labels into one string with no separator.
     */
    @InjectView(R.id.cb_weekend)
    CheckBox cb_weekend;
    @InjectView(R.id.cb_night)
    CheckBox cb_night;
    @InjectView(R.id.cb_anytime)
    CheckBox cb_anytime;

    /**
     * The seven style tags. Each checked box becomes a Tag named with the box's label, so stored
     * names must equal these labels exactly to be checked again.
     */
    @InjectView(R.id.cb_1)
    CheckBox cb_1;
    @InjectView(R.id.cb_2)
    CheckBox cb_2;
    @InjectView(R.id.cb_3)
    CheckBox cb_3;
    @InjectView(R.id.cb_4)
    CheckBox cb_4;
    @InjectView(R.id.cb_5)
    CheckBox cb_5;
    @InjectView(R.id.cb_6)
    CheckBox cb_6;
    @InjectView(R.id.cb_7)
    CheckBox cb_7;

    @InjectView(R.id.b_ok)
    Button b_ok;

    /**
     * The résumé being edited, parsed in onCreate. saveData writes into it in place, so edits
     * remain in it even when a save is refused or fails.
     */
    Resume resume;

    /**
     * Does nothing but show a toast when no network is available. Each group is written into
     * resume before it is validated, and the first empty group stops the method, so later groups
     * are neither written nor checked.
     */
    private void saveData() {
        if (!NetworkUtils.isNetworkAvailable(BeautyImproveActivity.this)) {
            ToastUtils.showToast(BeautyImproveActivity.this,
                    R.string.faild_network_connected);
        } else {
            List<Tag> tags = new ArrayList<Tag>();
            if (cb_1.isChecked()) {
                Tag tag = new Tag();
                tag.setName(cb_1.getText().toString());
                tags.add(tag);
            }
            if (cb_2.isChecked()) {
                Tag tag = new Tag();
                tag.setName(cb_2.getText().toString());
                tags.add(tag);
            }
            if (cb_3.isChecked()) {
                Tag tag = new Tag();
                tag.setName(cb_3.getText().toString());
                tags.add(tag);
            }
            if (cb_4.isChecked()) {
                Tag tag = new Tag();
                tag.setName(cb_4.getText().toString());
                tags.add(tag);
            }
            if (cb_5.isChecked()) {
                Tag tag = new Tag();
                tag.setName(cb_5.getText().toString());
                tags.add(tag);
            }
            if (cb_6.isChecked()) {
                Tag tag = new Tag();
                tag.setName(cb_6.getText().toString());
                tags.add(tag);
            }
            if (cb_7.isChecked()) {
                Tag tag = new Tag();
                tag.setName(cb_7.getText().toString());
                tags.add(tag);
            }
            resume.setStyleTags(tags);
            if (tags == null || tags.size() == 0) {
                showMsg("请至少选择一项可接受造型");
                return;
            }

            // Each match overwrites s, so if several boxes were checked, the last in this order
            // would win. With none checked, s stays empty and the save is refused.
            String s = "";
            if (rb_random.isChecked()) {
                s = rb_random.getText().toString();
            }
            if (rb_100.isChecked()) {
                s = rb_100.getText().toString();
            }
            if (rb_500.isChecked()) {
                s = rb_500.getText().toString();
            }
            if (rb_1000.isChecked()) {
                s = rb_1000.getText().toString();
            }
            if (rb_2000.isChecked()) {
                s = rb_2000.getText().toString();
            }
            resume.setSalary(s);
            if (StringUtils.isEmpty(s)) {
                showMsg("请选择您期望的薪资");
                return;
            }

            // Labels are concatenated in this order, so weekend plus night yields the two labels
            // back to back. showResume can still read that, because it tests each marker with
            // contains.
            String time = "";
            if (cb_weekend.isChecked()) {
                time = time + cb_weekend.getText().toString();
            }
            if (cb_night.isChecked()) {
                time = time + cb_night.getText().toString();
            }
            if (cb_anytime.isChecked()) {
                time = time + cb_anytime.getText().toString();
            }
            resume.setFreeTime(time);
            if (StringUtils.isEmpty(time)) {
                showMsg("请选择您可支配的空闲时段");
                return;
            }

            saveResume();
        }
    }

    /**
     * Serializes the entire Resume, not just the edited fields, as the JSON body. The raw response
     * goes to getResult with the ResultTO<String> type. On success it shows a message and closes;
     * on failure it stays open for a retry. A transport error goes to serverError.
     */
    private void saveResume() {
        showProcessDialog(1);
        String content = JsonUtils.getInstance().getGson().toJson(resume);
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://api.app.example/activity/resume/edit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getResult(response,
                                new TypeToken<ResultTO<String>>() {
                                }.getType(),
                                new ResultCallback<String>() {
                                    @Override
                                    public void success(String data) {
                                        showMsg("简历更新成功");
                                        finish();
                                    }

                                    @Override
                                    public void failed() {
                                        showMsg("保存失败");
                                    }
                                });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        serverError();
                    }
                }, content, null, "application/json");
    }

    /**
     * Salary markers are tested in order and the first match wins. Empty text or 随意 selects
     * rb_random, 以上 selects rb_2000, 1001 selects rb_1000, 501 selects rb_500, and any other text
     * falls to rb_100.
     */
    private void showResume() {
        b_ok.setOnClickListener(this);
        String s = resume.getSalary();
        if (StringUtils.isEmpty(s) || s.contains("随意")) {
            rb_random.setChecked(true);
        } else if (s.contains("以上")) {
            rb_2000.setChecked(true);
        } else if (s.contains("1001")) {
            rb_1000.setChecked(true);
        } else if (s.contains("501")) {
            rb_500.setChecked(true);
        } else {
            rb_100.setChecked(true);
        }
        // Empty free time defaults to the anytime box. Otherwise each marker is tested
        // independently, so several boxes can be checked, and text with none of the markers leaves
        // all three unchecked.
        String time = resume.getFreeTime();
        if (StringUtils.isEmpty(time)) {
            cb_anytime.setChecked(true);
        } else {
            if (time.contains("周末")) {
                cb_weekend.setChecked(true);
            }
            if (time.contains("晚上")) {
                cb_night.setChecked(true);
            }
            if (time.contains("根据情况")) {
                cb_anytime.setChecked(true);
            }
        }

        // Each tag checks the first box whose label equals its name, and names matching no label
        // are ignored. A null or empty list checks all seven boxes, so a résumé without tags
        // starts with every style accepted.
        List<Tag> tags = resume.getStyleTags();
        if (tags != null && tags.size() != 0) {
            for (Tag tag : tags) {
                if (tag.getName().equals(cb_1.getText().toString())) {
                    cb_1.setChecked(true);
                } else if (tag.getName().equals(cb_2.getText().toString())) {
                    cb_2.setChecked(true);
                } else if (tag.getName().equals(cb_3.getText().toString())) {
                    cb_3.setChecked(true);
                } else if (tag.getName().equals(cb_4.getText().toString())) {
                    cb_4.setChecked(true);
                } else if (tag.getName().equals(cb_5.getText().toString())) {
                    cb_5.setChecked(true);
                } else if (tag.getName().equals(cb_6.getText().toString())) {
                    cb_6.setChecked(true);
                } else if (tag.getName().equals(cb_7.getText().toString())) {
                    cb_7.setChecked(true);
                }
            }
        } else {
            cb_1.setChecked(true);
            cb_2.setChecked(true);
            cb_3.setChecked(true);
            cb_4.setChecked(true);
            cb_5.setChecked(true);
            cb_6.setChecked(true);
            cb_7.setChecked(true);
        }
    }

    /**
     * Only the OK button is handled; showResume registers this listener on it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_ok:
                saveData();
                break;
        }
    }

    /**
     * setContentView must precede ButterKnife.inject, which needs the views in place. inject must
     * precede showResume, which reads the injected fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_beauty_insert_plus);
        ButterKnife.inject(this);

        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_beauty_insert_plus);
        if (MainApp.user == null) {
            ToastUtils.startActivity(BeautyImproveActivity.this, LoginActivity.class);
            finish();
        }
        // The résumé arrives as JSON in the strResume extra and becomes the shared Resume before
        // showResume reads it.
        String str = this.getIntent().getStringExtra("strResume");
        resume = JsonUtils.getInstance().fromJson(str, Resume.class);
        showResume();
    }

}
