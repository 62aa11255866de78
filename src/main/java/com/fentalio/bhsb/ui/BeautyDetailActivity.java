/*
 * Shows one recruitment entry of a designer, from a DesignerModel passed as JSON in the launching
 * intent. onCreate draws that copy at once through showData, then loadData fetches the entry again
 * by id and redraws it from the server result. The intent extras joined and status choose the
 * label of tv_btn and what tapping it does: share, cancel through a confirmation dialog, or open
 * BeautyIntroActivity. The menu shares the entry's H5 link, and tapping the image opens it
 * full-screen in a popup. onResume reads EventTracker flags so this screen can finish itself or
 * forget a saved share.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import callback.ResultCallback;
import util.DateUtils;
import util.EventTracker;
import util.HttpUtils;
import util.ImageLoader;
import util.JsonUtils;
import util.ShareHelper;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BeautyMoveAdapter;
import com.fentalio.bhsb.bean.ActivityUserTO;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.DesignerModel;
import com.fentalio.bhsb.bean.Image;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Shop;
import com.fentalio.bhsb.bean.Tag;

import java.util.List;

public class BeautyDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Built by showPic and set back to null by hideProg_pop, so every showPic builds a fresh
	 * popup.
	 */
	private PopupWindow popupWindow;
	@InjectView(R.id.tv_city)
	TextView tv_city;
	@InjectView(R.id.tv_dtime)
	TextView tv_dtime;
	@InjectView(R.id.iv_img1)
	ImageView iv_img1;
	@InjectView(R.id.tv_report)
	TextView tv_report;
	@InjectView(R.id.tv_content)
	TextView tv_content;
	@InjectView(R.id.ll_shop)
	LinearLayout ll_shop;
	@InjectView(R.id.iv_signed)
	ImageView iv_signed;
	@InjectView(R.id.tv_shopname)
	TextView tv_shopname;
	@InjectView(R.id.tv_address)
	TextView tv_address;
	@InjectView(R.id.tv_time1)
	TextView tv_time_hair;
	@InjectView(R.id.tv_time2)
	TextView tv_time_activity;
	@InjectView(R.id.tv_salary)
	TextView tv_salary;
	@InjectView(R.id.tv_tall)
	TextView tv_tall;
	@InjectView(R.id.tv_count_model)
	TextView tv_count_model;
	@InjectView(R.id.tv_other)
	TextView tv_other;
	@InjectView(R.id.iv_head)
	ImageView iv_head;
	@InjectView(R.id.rl_designer)
	RelativeLayout rl_designer;
	@InjectView(R.id.tv_dname)
	TextView tv_dname;
	@InjectView(R.id.iv_vip)
	ImageView iv_vip;
	@InjectView(R.id.rb_xingji)
	RatingBar rb_xingji;
	@InjectView(R.id.ll_model)
	LinearLayout ll_model;
	@InjectView(R.id.ll_style)
	LinearLayout ll_style;
	@InjectView(R.id.tv_count_recruit)
	TextView tv_count_recruit;
	@InjectView(R.id.tv_count_like)
	TextView tv_count_like;
	@InjectView(R.id.tv_btn)
	TextView tv_btn;
	@InjectView(R.id.rv_move)
	RecyclerView recyclerView;

	/**
	 * Starts as the copy parsed from the intent and is replaced by the server result in loadData;
	 * onClick and the share menu dereference it.
	 */
	DesignerModel bean;

	/**
	 * Holds the URL of the last non-null image seen by showData; it is also used by the popup and
	 * as the share image.
	 */
	private String bigimgurl;// 大图

	Dialog dag;

	/**
	 * Copied from bean.getId() in showData; used in the loadData URL and passed to
	 * BeautyReportActivity.
	 */
	String dmid;

	// 申请活动需要
	int joined;

	/**
	 * Taken from bean in showData; may stay null, so the click handlers check it.
	 */
	Designer designer;

	BeautyMoveAdapter mAdapter;
	// 未申请的申请按钮//已申请且待使用的取消申请//已使用的分享/////已结束的没有
	int status;

	/**
	 * Parsed from the "activityUser" extra only when status is 3, and cleared in onResume. When it
	 * is non-null, a share tap previews the existing share instead of creating one.
	 */
	ActivityUserTO activityUser;

	/**
	 * Raw JSON of the activity user, passed on unchanged to BeautySharedActivity.
	 */
	String strUser;
	String activityUserId;

	/**
	 * Asks for confirmation before cancelling an application. Only the positive button sends the
	 * request; the negative one just closes the dialog.
	 */
	private void cancel() {
		dag = new Dialog(this, R.style.dialog);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_push_msg, null);
		dag.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView message = (TextView) view.findViewById(R.id.message);
		Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) view.findViewById(R.id.negativeButton);

		title.setText("温馨提醒");
		message.setText("发型师可能正在浏览您的信息，您确定现在就要取消申请吗？");
		positiveButton.setText("取消申请");
		negativeButton.setText("点错了");

		negativeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dag.dismiss();
			}
		});

		positiveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request, so the result is reported by showMsg
				// rather than in the dialog.
				dag.dismiss();

				// activityUserId comes from the intent; Java concatenation puts the text "null"
				// into the path if the extra was absent.
				String url = "http://api.salon.example/activity/user/" + activityUserId + "/cancel";

				HttpUtils.post(MainApp.getInstance().getRequestQueue(), url, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The response goes to getResult with a ResultTO<Object> type; its
						// callback shows the outcome.
						getResult(response, new TypeToken<ResultTO<Object>>() {
						}.getType(), new ResultCallback<Object>() {

							@Override
							public void failed() {
								showMsg("取消失败");
							}

							@Override
							public void success(Object result) {

								showMsg("取消成功！");

								// 通知【我的】【取消申请】
								EventTracker.put("cancel_beauty_my", activityUserId, BeautyDetailActivity.this);
								// Both EventTracker entries are written before finish(), with this
								// activity as context.
								EventTracker.put("insert_beauty", "", BeautyDetailActivity.this);

								finish();
							}
						});
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showMsg("网络异常");
					}
				}, null, null);
			}
		});

		dag.show();
	}

	/**
	 * Fetches the entry again by dmid. Failures and network errors do nothing, so the intent copy
	 * stays on screen.
	 */
	private void loadData() {

		String url = "http://api.salon.example/activity/designer/" + dmid + "/get";

		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				getResult(response, new TypeToken<ResultTO<DesignerModel>>() {
				}.getType(), new ResultCallback<DesignerModel>() {

					@Override
					public void failed() {
					}

					@Override
					public void success(DesignerModel bean) {
						// Only a non-null result replaces bean and redraws the views.
						if (bean != null) {
							BeautyDetailActivity.this.bean = bean;
							showData();
						}
					}
				});
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, null, null);
	}

	/**
	 * 显示数据
	 */
	final void showData() {
		// Runs twice, once from the intent copy and once from the server copy. Each early return
		// leaves the views as they were.
		if (bean == null) {
			return;
		}
		// An entry without an id draws nothing, and loadData would then request a URL without a
		// usable id.
		dmid = bean.getId();
		if (StringUtils.isEmpty(dmid)) {
			return;
		}
		// Numbers get unit suffixes, for example height 165 gives "165cm+" and model count 3 gives
		// "3个".
		StringUtils.setText(tv_tall, bean.getHeight() + "cm+");
		StringUtils.setText(tv_count_model, bean.getModelCount() + "个");
		StringUtils.setText(tv_other, bean.getOtherAsk(), "无");
		StringUtils.setText(tv_count_recruit, bean.getRecruitTimes() + "");
		StringUtils.setText(tv_count_like, bean.getLikeCount() + "");

		StringUtils.setText(tv_content, bean.getContent(), "");
		StringUtils.setText(tv_time_hair, DateUtils.format(bean.getShopTime(), "MM-dd HH:mm"), "");
		StringUtils.setText(tv_dtime, DateUtils.format(bean.getShopTime(), "MM月dd日"), "");
		// The range is "begin ~ end" when an end date exists, otherwise just the begin date.
		String date = bean.getBeginDate();
		if (!StringUtils.isEmpty(bean.getEndDate())) {
			date = date + " ~ " + bean.getEndDate();
		}
		StringUtils.setText(tv_time_activity, date, "");
		// A null or non-positive salary leaves tv_salary's text unchanged; 200 shows as "薪酬200元".
		if (bean.getSalary() != null && bean.getSalary().intValue() > 0) {
			tv_salary.setText("薪酬" + bean.getSalary().intValue() + "元");
		}

		designer = bean.getDesigner();
		if (designer != null) {
			StringUtils.setText(tv_dname, designer.getName(), "匿名");
			ImageLoader.display(designer.getAvatar(), iv_head, 100, 100, R.drawable.icon_nopic, null);
			try {
				// A level of 3 or more shows that many stars, for example 4 shows 4 stars, and
				// lower levels hide the bar. A null level throws, and the catch hides the bar with
				// rating 0.
				if (designer.getLevel().intValue() < 3) {
					rb_xingji.setVisibility(View.GONE);
				} else {
					rb_xingji.setRating(designer.getLevel().intValue());
					rb_xingji.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
				rb_xingji.setRating(0);
				rb_xingji.setVisibility(View.GONE);
			}
			// Only an auth status of 1 shows the VIP badge.
			if (1 == designer.getAuthStatus()) {
				iv_vip.setVisibility(View.VISIBLE);
			} else {
				iv_vip.setVisibility(View.GONE);
			}
			// Each shop or region lookup has its own try, so a null shop or region skips only that
			// view.
			try {
				StringUtils.setText(tv_shopname, designer.getShop().getName(), "匿名");
			} catch (Exception e) {
				System.out.println("门店名空");
			}
			// Hidden first, so a redraw with a shop that is no longer checked clears the mark;
			// only a check status of 1 shows it.
			iv_signed.setVisibility(View.GONE);
			try {
				if (1 == designer.getShop().getCheckStatus()) {
					iv_signed.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				System.out.println("门店认证标志空");
			}
			try {
				// With no region the city view is hidden.
				StringUtils.setText(tv_city, designer.getRegion().getCityName(), "上海");
				tv_city.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				tv_city.setVisibility(View.GONE);
			}
			try {
				StringUtils.setText(tv_address, designer.getShop().getAddress());
			} catch (Exception e) {
				System.out.println("地址空");
			}
		}

		// 图片
		iv_img1.setVisibility(View.GONE);
		// Every non-null image is loaded into the same view in turn, so the last one wins: for [a,
		// null, b], b is shown and bigimgurl is b. If every entry is null, the view stays hidden
		// and bigimgurl keeps its earlier value.
		List<Image> images = bean.getImages();
		if (images != null && images.size() > 0) {

			for (Image image : images) {
				if (image != null) {
					bigimgurl = image.getUrl();
					ImageLoader.display(bigimgurl, iv_img1, 200, 230, R.drawable.icon_nopic, null);
					iv_img1.setVisibility(View.VISIBLE);
				}
			}

		}

		// 标签
		List<Tag> tags = bean.getStyleTags();
		// Hidden before the check so a redraw with no tags hides the row; showTags clears old
		// children first, so a redraw does not duplicate them.
		ll_style.setVisibility(View.GONE);
		if (tags != null && tags.size() > 0) {
			showTags(ll_style, tags);
			ll_style.setVisibility(View.VISIBLE);
		}

		List<Tag> modelShows = bean.getModelShow();
		ll_model.setVisibility(View.GONE);
		if (modelShows != null && modelShows.size() > 0) {
			showTags(ll_model, modelShows);
			ll_model.setVisibility(View.VISIBLE);
		}

		List<Tag> typeTags = bean.getTypeTags();
		// A new adapter is built on every redraw; typeTags is passed as is, even when null.
		mAdapter = new BeautyMoveAdapter(this, typeTags);
		recyclerView.setAdapter(mAdapter);

	}

	/**
	 * 显示内容大图
	 */
	private void showPic() {
		// Fills the screen with the image at bigimgurl; tapping the image closes the popup through
		// hideProg_pop.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.pop_bigpic, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popWindow的显示和消失动画
		popupWindow.setAnimationStyle(R.style.anim_in_and_out);
		popupWindow.setFocusable(true);
		// 点击其他地方消失
		popupWindow.setOutsideTouchable(true);
		// 点back键和其他地方使其消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popView.setFocusableInTouchMode(true);

		ImageView iv_bigpic = (ImageView) popView.findViewById(R.id.iv_bigpic);
		ImageLoader.display(bigimgurl, iv_bigpic, MainApp.screenWidth, 0, R.drawable.icon_nopic, null);
		iv_bigpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideProg_pop();
			}
		});

		// 显示在屏幕中央
		popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 主题，特色标签（最多显示6个）
	 */
	private void showTags(LinearLayout llTag, List<Tag> tags) {

		// Clears old children, then adds at most 6 labels: the loop breaks once count reaches 6.
		// Tags with empty names are skipped and not counted, so 8 tags with 2 empty names give 6
		// labels.
		llTag.removeAllViews();
		int count = 0;
		for (Tag tag : tags) {
			if (count > 5) {
				break;
			}
			TextView textView = new TextView(this);
			textView.setBackgroundResource(R.drawable.bg_corners_hui);
			textView.setTextColor(getResources().getColor(R.color.hui));
			textView.setTextSize(14);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// setMargins and setPadding take pixels, while setTextSize(14) is in sp.
			params.setMargins(0, 0, 15, 0);
			textView.setPadding(20, 7, 20, 7);
			textView.setLayoutParams(params);
			String name = tag.getTagName();
			if (!StringUtils.isEmpty(name)) {
				textView.setText(name);
				llTag.addView(textView);
				count++;
			}
		}
	}

	/**
	 * 关闭窗口
	 */
	public void hideProg_pop() {
		// Does nothing if the popup is absent or already closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Needs the injected views, so onCreate calls it after ButterKnife.inject. The list scrolls
	 * horizontally.
	 */
	public void initView() {
		iv_img1.setOnClickListener(this);
		tv_btn.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		ll_shop.setOnClickListener(this);
		rl_designer.setOnClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(layoutManager);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_img1:
			showPic();
			break;
		case R.id.rl_designer:
			// Without designer data there is no id to open, so only a message is shown.
			if (designer == null) {
				showMsg("发型师信息不全");
				return;
			}

			Bundle bundle1 = new Bundle();
			bundle1.putString("designerId", designer.getId());
			ToastUtils.startActivity(this, DesignerDetailActivity.class, bundle1);
			break;

		case R.id.tv_btn:
			// joined == 1 overrides status, and the button then does nothing. Status 3 shares (or
			// previews the share already made) and 0 to 2 asks to cancel. Any other value, including the default 99 and negatives,
			// opens BeautyIntroActivity with the bean id.
			if (joined == 1) {
				return;
			}
			if (status == 3) {// 分享
				Bundle bundle3 = new Bundle();
				bundle3.putString("activityUserId", activityUserId);
				if (activityUser != null) {// 已有分享：预览
					bundle3.putString("strBean", strUser);
					ToastUtils.startActivity(this, BeautySharedActivity.class, bundle3);
					return;
				}
				ToastUtils.startActivity(this, BeautyShareActivity.class, bundle3);
				return;
			} else if (status >= 0 && status < 3) {// 取消申请
				cancel();
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putString("beautyId", bean.getId());
			ToastUtils.startActivity(this, BeautyIntroActivity.class, bundle);

			break;
		case R.id.tv_report:
			Bundle bundle1_ = new Bundle();
			bundle1_.putString("dmid", dmid);
			// The report is passed as JSON only when the entry has one.
			if (bean.getReport() != null) {
				bundle1_.putString("report", JsonUtils.getInstance().getGson().toJson(bean.getReport()));
			}
			ToastUtils.startActivity(this, BeautyReportActivity.class, bundle1_);
			break;
		case R.id.ll_shop:
			// Opens the shop only when the designer has a shop with a non-empty id.
			Shop shop = designer != null ? designer.getShop() : null;
			if (shop != null && !StringUtils.isEmpty(shop.getId())) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("shopId", shop.getId());
				ToastUtils.startActivity(this, ShopActivity.class, bundle2);
			} else {
				showMsg("门店信息不全");
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, and inject must run before initView,
		// which uses the bound views.
		setContentView(R.layout.bhsb_beauty_detail);
		actionBar.setDisplayHomeAsUpEnabled(true);
		ButterKnife.inject(this);
		titleSet(R.string.title_beauty_detail);
		initView();

		Intent intent = getIntent();
		String strBean = intent.getStringExtra("strBean");
		// Without an entry JSON there is nothing to show, so the screen closes.
		if (StringUtils.isEmpty(strBean)) {

			ToastUtils.showToast(this, "信息不完整");
			finish();
			return;
		}
		bean = JsonUtils.getInstance().fromJson(strBean, DesignerModel.class);
		showData();

		// loadData must follow showData, because showData sets dmid, which loadData puts in its
		// URL.
		loadData();

		// 申请活动需要
		joined = intent.getIntExtra("joined", 99);
		if (joined == 1) {// 已申请，显示已申请，点击无动作
			tv_btn.setVisibility(View.VISIBLE);
			tv_btn.setText("已申请");
		}
		activityUserId = intent.getStringExtra("activityUserId");
		// With the default 99 no branch matches, so tv_btn keeps its layout visibility and text.
		status = intent.getIntExtra("status", 99);
		if (status == 3) {// 分享
			tv_btn.setVisibility(View.VISIBLE);
			tv_btn.setText("分享");

			strUser = intent.getStringExtra("activityUser");
			if (!StringUtils.isEmpty(strUser)) {
				activityUser = JsonUtils.getInstance().fromJson(strUser, ActivityUserTO.class);
			}
		} else if (status >= 0 && status < 3) {
			tv_btn.setVisibility(View.VISIBLE);
			tv_btn.setText("取消申请");
		} else if (status < 0) {
			tv_btn.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_one, menu);
		// Retitles the first item of menu_one as share; onOptionsItemSelected handles it as
		// action_one.
		MenuItem menu1 = menu.getItem(0);
		menu1.setTitle("分享");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_one:// 分享
			// Sharing needs the H5 link; bigimgurl is passed as the image and may be null.
			String url = bean.getH5Url();
			if (StringUtils.isEmpty(url)) {
				showMsg("分享链接异常，请稍后重试");
				break;
			}


			ShareHelper.init();
			ShareHelper.share(this, null, 1, bean.getId(), "女神当模特免费美发赶紧来看看吧！", bean.getH5Url(), bigimgurl, null);
			break;
		default:
			break;
		}
		// Every case, including home and share, also returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each flag is reset to 0 before finish(), so one write closes only one screen.
		if (EventTracker.get("report_beauty", 0, this) == 1) {
			EventTracker.put("report_beauty", 0, this);
			finish();
		}
		// 关闭详情
		if (EventTracker.get("close_detail", 0, this) == 1) {
			EventTracker.put("close_detail", 0, this);
			finish();
		}
		// A non-empty delete_beauty_my clears activityUser, so the next share tap opens
		// BeautyShareActivity. The flag itself is not reset here.
		if (!StringUtils.isEmpty(EventTracker.get("delete_beauty_my", "", this))) {
			activityUser = null;
		}

	}

}
