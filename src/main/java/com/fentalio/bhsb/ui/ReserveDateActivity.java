/*
 * Lets a signed-in user pick a day and a time slot, then submit a booking. On start it fetches the
 * bookable dates for the shop and designer passed in the intent. It builds one radio tab per date
 * that has times and selects the first such tab. A direct tab tap, the arrow buttons and the date
 * picker all go through the tab's DateClickListener. That listener loads the day's times into the
 * grid and sets the shared nowdate, nowtime and nowIndex. addReserve turns that state into a
 * millisecond timestamp and posts the booking as JSON.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callback.ResultCallback;

import util.DateFormatUtil;
import util.DateUtils;
import util.HttpUtils;
import util.JsonUtils;
import util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.ReserveTimeAdapter;
import com.fentalio.bhsb.bean.Reserve;
import com.fentalio.bhsb.bean.ReserveDate;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Tag;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReserveDateActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.gv_order_time)
	GridView gv_order_time;
	@InjectView(R.id.scrollview1)
	HorizontalScrollView scrollview1;
	ReserveTimeAdapter reserveTimeAdapter;
	@InjectView(R.id.rg_title)
	RadioGroup rg_title;
	@InjectView(R.id.btn_choose)
	Button btn_choose;
	@InjectView(R.id.iv_left)
	ImageView iv_left;
	@InjectView(R.id.iv_right)
	ImageView iv_right;

	@InjectView(R.id.iv_calendar)
	ImageView iv_calendar;
	@InjectView(R.id.et_ask)
	EditText et_ask;
	@InjectView(R.id.tv_show_date)
	TextView tv_show_date;
	@InjectView(R.id.tv_show_time)
	TextView tv_show_time;
	@InjectView(R.id.tv_show_week)
	TextView tv_show_week;

	/**
	 * The selected day as "MM-dd", matching a ReserveDate's fdate. It is null until a tab is
	 * clicked.
	 */
	private String nowdate;
	/**
	 * The selected slot as "HH:mm". An empty string means no slot is chosen.
	 */
	String nowtime;
	/**
	 * The formatted times of the selected day. The grid accepts a click only on a time in this
	 * list.
	 */
	List<String> timels;
	/**
	 * The dates from the last response. The list stays empty until a response arrives, and
	 * chooseDate relies on that.
	 */
	List<ReserveDate> dateList = new ArrayList<ReserveDate>();

	private String shopId;
	private String shopName;
	private String designerId;
	private String designerName;
	private String workId;
	int dateTabWidth;
	/**
	 * The position of the selected tab in rg_title. The arrow buttons and the date picker move it.
	 */
	int nowIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_reserve_date);
		ButterKnife.inject(this);
		titleSet("预约");
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Fits three date tabs beside 120 dp of other content. On a 1080 px screen where 120 dp is
		// 360 px, each tab is 240 px wide.
		dateTabWidth = (MainApp.screenWidth - StringUtils.dp2px(this, 120)) / 3;
		initView();
		MainApp.getInstance().trackEvent(this, "2000");
	}

	private void initView() {

		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		btn_choose.setOnClickListener(this);
		iv_calendar.setOnClickListener(this);

		nowdate = null;
		nowtime = null;

		// Without a user the screen redirects to login and closes before it reads extras or loads
		// data. addReserve later reads the user's fields.
		if (MainApp.user == null) {
			showMsg("请先登录，才可以进行预约");
			ToastUtils.startActivity(this, LoginActivity.class);
			finish();
			return;
		}

		Intent intent = getIntent();
		shopId = intent.getStringExtra("shopId");
		shopName = intent.getStringExtra("shopName");
		designerId = intent.getStringExtra("designerId");
		designerName = intent.getStringExtra("designerName");
		workId = intent.getStringExtra("workId");

		reserveTimeAdapter = new ReserveTimeAdapter(this, nowtime, null);
		gv_order_time.setAdapter(reserveTimeAdapter);
		gv_order_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click with id -1 is skipped outright. Any other click clears nowtime first, so
				// a rejected click leaves no time selected.
				if (id == -1) {
					return;
				}
				nowtime = "";
				String ftime = (String) parent.getItemAtPosition(position);
				if (StringUtils.isEmpty(ftime)) {
					return;
				}
				// Only times offered for the selected day can be picked.
				if (timels == null || timels.size() <= 0
						|| !timels.contains(ftime)) {
					return;
				}
				nowtime = ftime;
				tv_show_time.setText(nowtime);
				reserveTimeAdapter.setSelectedTime(ftime);
				reserveTimeAdapter.notifyDataSetChanged();
			}
		});

		loadDateTime();
	}

	/**
	 * 选择日期
	 */
	private void chooseDate() {
		// no reservable dates loaded yet, so there is no range to pick from
		if (dateList.isEmpty()) {
			return;
		}
		Calendar c = Calendar.getInstance();
		DatePickerDialog dp = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Builds the same "MM-dd" form used for fdate. DatePicker months start at
						// 0, so month 5 becomes "06".
						String date = formatDateAdd0(monthOfYear + 1) + "-"
								+ formatDateAdd0(dayOfMonth);
						int index = 0;
						boolean flag = false;
						for (ReserveDate reserveDate : dateList) {
							if (reserveDate != null
									&& !StringUtils.isEmpty(reserveDate
											.getFdate())
									&& date.equals(reserveDate.getFdate())) {
								flag = true;
								nowIndex = index;
								rg_title.getChildAt(nowIndex).performClick();
								break;
							}
							// Only entries that loadDateTime gave an fdate received a tab.
							// Counting just those keeps index aligned with the tab positions in
							// rg_title.
							if (reserveDate != null && reserveDate.getFdate() != null) {
								index++;
							}
						}
						if (!flag) {
							showMsg("所选日期不在预约范围内");
						}
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		DatePicker dp_datePicker = dp.getDatePicker();
		// The picker is limited to the first and last dates in the list. A day between them that
		// has no tab can still be chosen, and it gets the out-of-range message.
		dp_datePicker.setMinDate(dateList.get(0).getDate());
		dp_datePicker.setMaxDate(dateList.get(dateList.size() - 1).getDate());
		dp.show();
	}

	private void loadDateTime() {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.faild_network_connected);
			return;
		}

		showProcessDialog(0);
		// A missing shop or designer id is sent as "-1".
		String url = String
				.format("http://api.salon.example/reserve/date/s/%1$s/d/%2$s",
						StringUtils.isEmpty(shopId) ? "-1" : shopId,
						StringUtils.isEmpty(designerId) ? "-1" : designerId);

		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {

						serverComplete();
						// Earlier tabs are removed before parsing, so a repeated load does not
						// stack duplicates.
						rg_title.removeAllViews();
						ResultTO<ArrayList<ReserveDate>> resultTos = JsonUtils
								.getInstance().fromJson(
										result,
										new TypeToken<ResultTO<ArrayList<ReserveDate>>>() {
										}.getType());
						// A non-200 code or an empty list disables the submit button and shows a
						// message. The screen stays open.
						if (resultTos.getCode() != 200
								|| resultTos.getResult().size() <= 0) {
							btn_choose.setBackgroundResource(R.drawable.btn_bg_yellow);
							btn_choose.setEnabled(false);
							ToastUtils.showToast(ReserveDateActivity.this, "暂无可预约时间");
							return;
						}

						dateList = resultTos.getResult();
						int index = 0;
						boolean flag = false;
						for (ReserveDate reserveDate : dateList) {
							// Days that are null or have no times get no tab and no index.
							if (reserveDate == null
									|| reserveDate.getTimes().size() <= 0) {
								continue;
							}
							RadioButton rb_title = (RadioButton) getLayoutInflater()
									.inflate(R.layout.order_list_date_radio_title,
											null);
							String month_day = DateUtils.format(new Date(
									reserveDate.getDate()), "MM-dd");
							String week = DateFormatUtil.format(new Date(
									reserveDate.getDate()));
							rb_title.setText(month_day + "\n" + week);
							rb_title.setWidth(dateTabWidth);
							rb_title.setTag(index);
							rb_title.setOnClickListener(new DateClickListener(
									index, month_day, week));
							rg_title.addView(rb_title);
							++index;

							List<String> fTimels = new ArrayList<String>();
							for (long time : reserveDate.getTimes()) {
								fTimels.add(DateUtils.format(new Date(
										time), "HH:mm"));
							}
							// fdate, week and ftimes are written before the first tab's
							// performClick below. DateClickListener finds the day's times by
							// matching fdate.
							reserveDate.setFdate(month_day);
							reserveDate.setWeek(week);
							reserveDate.setFtimes(fTimels);

							// Only the first day with times is checked and clicked, which loads
							// its times into the grid. Later tabs are added unchecked.
							if (flag) {
								rb_title.setChecked(false);
								continue;
							}
							rb_title.setChecked(true);
							rb_title.performClick();
							flag = true;
						}
						// If every day was skipped, no tab exists and the screen closes.
						if (index == 0) {
							ToastUtils.showToast(ReserveDateActivity.this, "暂无可预约时间");
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
					}
				}, null, null);
	}

	class DateClickListener implements View.OnClickListener {
		String curDate;
		String curWeek;
		int curIndex;

		DateClickListener(int index, String date, String week) {
			this.curIndex = index;
			this.curDate = date;
			this.curWeek = week;
		}

		@Override
		public void onClick(View v) {
			// Matches the tab's "MM-dd" against fdate to get that day's formatted times.
			for (ReserveDate reserveDate : dateList) {
				if (curDate.equals(reserveDate.getFdate())) {
					timels = reserveDate.getFtimes();
					break;
				}
			}

			nowIndex = curIndex;
			nowdate = curDate;
			nowtime = "";
			// Defaults to the first slot whose hour is 10 or later. For ["09:30", "10:00",
			// "10:30"], nowtime becomes "10:00". If no slot qualifies it stays empty. A slot whose
			// hour fails to parse sets nowtime to empty, and the search continues.
			for (String temp : timels) {
				try {
					if (Integer.parseInt(temp.substring(0, 2)) >= 10) {
						nowtime = temp;
						break;
					}
				} catch (Exception e) {
					nowtime = "";
				}
			}
			reserveTimeAdapter.setSelectedTime(nowtime);
			reserveTimeAdapter.setTimes(timels);
			reserveTimeAdapter.notifyDataSetChanged();

			tv_show_date.setText(nowdate);
			tv_show_time.setText(nowtime);
			tv_show_week.setText(curWeek);

			// Scrolls so the clicked tab sits one tab width from the left edge. Take a tab at x
			// 600, a scroll of 200 and a width of 240. The tab is 400 px into the view, so the
			// scroll moves by 160.
			int scrollX = (scrollview1.getScrollX());
			int cur = (v.getLeft());
			int scrollToX = cur - scrollX;
			scrollview1.smoothScrollBy((scrollToX - dateTabWidth), 0);
		}
	}

	/**
	 * Pads 1 to 9 with a leading zero, so 3 gives "03" and 12 gives "12". Zero and negative values
	 * are left unpadded.
	 */
	String formatDateAdd0(int date) {
		return (date > 0 && date < 10 ? "0" + date : date + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_calendar:
			chooseDate();
			break;
		case R.id.iv_left:
			// Arrow moves go through the tab's own click. The grid, labels and scroll position
			// then update exactly as they do for a direct tap.
			if (nowIndex > 0) {
				nowIndex--;
				rg_title.getChildAt(nowIndex).performClick();
			} else {
				showMsg("已是第一天");
			}
			break;
		case R.id.iv_right:
			if (nowIndex < rg_title.getChildCount() - 1) {
				nowIndex++;
				rg_title.getChildAt(nowIndex).performClick();
			} else {
				showMsg("已是最后一天");
			}
			break;
		case R.id.btn_choose:
			addReserve();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加预约。
	 */
	private void addReserve() {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.faild_network_connected);
			return;
		}
		if (nowdate == null || nowdate.equals("") || nowtime == null
				|| nowtime.equals("")) {
			ToastUtils.showToast(this, "请选择预约时间");
			return;
		}

		// reserveTime stays 0 when no day matches nowdate or parsing fails. The check below
		// rejects that value.
		long reserveTime = 0;
		for (ReserveDate reserveDate : dateList) {
			if (nowdate.equals(reserveDate.getFdate())) {
				try {
					// Joins the day's full date with the chosen slot, so "14:30" becomes
					// "yyyy-MM-dd 14:30:00". The result is parsed in the device's default time
					// zone.
					reserveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.parse(DateUtils.format(reserveDate.getDate(),
									"yyyy-MM-dd")
									+ " " + nowtime + ":00").getTime();
				} catch (Exception e) {
				}
				break;
			}
		}
		if (reserveTime < 10) {
			showMsg("预约时间错误，请重新选择");
			return;
		}

		// Every booking from this screen carries tag "5".
		List<Tag> tags = new ArrayList<Tag>();
		tags.add(new Tag("5", "造型"));

		Reserve reserve = new Reserve();
		if (!StringUtils.isEmpty(workId)) {
			reserve.setWorkId(workId);
		}
		reserve.setShopId(shopId);
		reserve.setShopName(shopName);
		reserve.setUserId(MainApp.user.getId());
		reserve.setUserRealName(MainApp.user.getName());
		reserve.setUserMobile(MainApp.user.getMobile());
		reserve.setUserSex(MainApp.user.getSex());
		reserve.setTags(tags);
		reserve.setDesignerId(designerId);
		reserve.setDesignerName(designerName);
		reserve.setReserveDate(reserveTime);
		reserve.setSource("volume");
		// The free-text request is attached only when it is not empty.
		String otherContent = et_ask.getText().toString();
		if (!StringUtils.isEmpty(otherContent)) {
			reserve.setOtherContent(otherContent);
		}

		showProcessDialog(3);
		MainApp.getInstance().trackEvent(this,
				MainApp.user == null ? "" : MainApp.user.getId(), "2002", null);
		HttpUtils.post(MainApp.getInstance().getRequestQueue(),
				"https://api.salon.example/reserve/add",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// getResult decodes the response and calls success or failed. On success
						// the screen shows a message and closes, while failed does nothing here.
						// serverComplete runs afterwards in both cases.
						getResult(
								result,
								new TypeToken<ResultTO<Object>>() {
								}.getType(), new ResultCallback() {
									@Override
									public void success(Object data) {
										ToastUtils.showToast(
												ReserveDateActivity.this,
												"预约成功，请到预约查询预约详情");
										finish();
									}

									@Override
									public void failed() {

									}
								});
						serverComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
					}
				}, JsonUtils.getInstance().getGson().toJson(reserve), null,
				"application/json");
	}
}
