/*
 * Lists the steps of one work, whose id arrives as the "workId" extra. onCreate sets the layout,
 * injects the views and calls initView. initView attaches an empty adapter, starts loadWorkStep
 * and records a tracking event. loadWorkStep posts the id to the step service and, on success,
 * either fills the adapter or shows the empty text.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import util.HttpUtils;
import util.JsonUtils;
import util.NetworkUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.WorkStepItemAdapter;
import com.fentalio.bhsb.bean.WorkStep;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作品 - 作品详情 - 作品步骤
 */
public class WorkStepActivity extends BaseActivity {

	@InjectView(R.id.lv_work_step)
	ListView		lv_work_step;
	@InjectView(R.id.tv_empty_content)
	TextView		tv_empty_content;

	WorkStepItemAdapter	workStepItemAdapter;

	private void initView() {

		// The adapter starts empty so the list can be attached before the network reply arrives;
		// the response handler adds to this same instance.
		workStepItemAdapter = new WorkStepItemAdapter(this, R.layout.adapter_work_step_item, new ArrayList<WorkStep>());
		lv_work_step.setAdapter(workStepItemAdapter);
		String workId = getIntent().getStringExtra("workId");
		loadWorkStep(workId);
		
		// Without a logged-in user, the event is tracked with an empty user id.
		String userId = MainApp.user==null?"":MainApp.user.getId();
		MainApp.getInstance().trackEvent(this, userId, "1004", workId);
	}

	/**
	 * 获取步骤
	 * @param workId
	 */
	private void loadWorkStep(String workId) {
		
		// With no network it only shows a toast; no request is sent and no progress dialog is
		// started.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.faild_network_connected);
			return;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("workId", workId);
		showProcessDialog(0);
		HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://service.example:22009/F-ZoneService/workStep",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String jsonObject) {
						// A null or empty parse result shows the empty text and registers it as
						// the list's empty view. Otherwise each step is appended in order and the
						// list is redrawn once.
						ArrayList<WorkStep> works = JsonUtils.getInstance().fromJson(jsonObject, new TypeToken<ArrayList<WorkStep>>(){}.getType());
						if( works==null || works.size() ==0){
							tv_empty_content.setVisibility(View.VISIBLE);
							lv_work_step.setEmptyView(tv_empty_content);
						} else {
							tv_empty_content.setVisibility(View.GONE);
							for (WorkStep workStep : works) {
								workStepItemAdapter.add(workStep);
							}
							workStepItemAdapter.notifyDataSetChanged();
						}
						serverComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
					}
				}, map, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bhsb_work_step);
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		ButterKnife.inject(this);
		// 设置显示TitleBar
		titleSet(R.string.title_work_step);

		initView();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ( item.getItemId() ) {
            // The home arrow enabled in onCreate behaves like the back key.
            case android.R.id.home:
            	onBackPressed();
        		return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
