/*
 * User-center screen showing the logged-in user's name, phone and avatar, rows that open
 * sub-screens, and hint images for reserve, order, notice and score. onCreate sends the user to
 * login when MainApp.user is null; otherwise initView wires the clicks and fills the profile
 * views. onResume refreshes only the profile views whose values changed and recomputes the hints
 * from counters stored through EventTracker. Opening the reserve, order or message row zeroes its
 * counter, so that hint stays hidden on return.
 */
package com.fentalio.bhsb.ui;

import util.ToastUtils;
import util.StringUtils;
import util.DateUtils;
import util.ImageLoader;
import util.EventTracker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;

public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.rl_me) RelativeLayout rl_me;
	@InjectView(R.id.rl_my_reserve) RelativeLayout rl_my_reserve;
	@InjectView(R.id.rl_my_order) RelativeLayout rl_my_order;
	@InjectView(R.id.rl_my_collect) RelativeLayout rl_my_collect;
	@InjectView(R.id.rl_mess) RelativeLayout rl_mess;
	@InjectView(R.id.rl_score) RelativeLayout rl_score;
	@InjectView(R.id.rl_setting) RelativeLayout rl_setting;
	@InjectView(R.id.iv_hint_reserve) ImageView iv_hint_reserve;
	@InjectView(R.id.iv_hint_order) ImageView iv_hint_order;
	@InjectView(R.id.iv_hint_mess) ImageView iv_hint_mess;
	@InjectView(R.id.iv_hint_score) ImageView iv_hint_score;
	@InjectView(R.id.tv_name) TextView tv_name;
	@InjectView(R.id.tv_phone) TextView tv_phone;
	@InjectView(R.id.iv_head) ImageView iv_head;
	/**
	 * These three strings cache the last shown profile values for onResume to compare against.
	 */
	String strAvatar;
	String strPhone;
	String strName;
	/**
	 * Today's score sign state; it stays "0" until showHint finds a record dated today.
	 */
	String isSign="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_usercenter);
		actionBar.setDisplayHomeAsUpEnabled(true);
		titleSet(R.string.title_person);
		ButterKnife.inject(this);
		// With no logged-in user this screen finishes at once. Finishing inside onCreate skips
		// onResume.
		if(MainApp.user==null){
			ToastUtils.startActivity(this, LoginActivity.class);
			finish();
		}else{
			initView();
		}
		
	}
	
	private void initView(){
		rl_my_reserve.setOnClickListener(this);
		rl_my_collect.setOnClickListener(this);
		rl_my_order.setOnClickListener(this);
		rl_me.setOnClickListener(this);
		rl_mess.setOnClickListener(this);
		rl_score.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		strName=MainApp.user.getName();
		if(StringUtils.isEmpty(strName)){
			tv_name.setText("昵称（点击设置）");
		}else{
			tv_name.setText(strName);
		}
		strPhone=MainApp.user.getMobile();
		tv_phone.setText(StringUtils.defaultIfEmpty(strPhone, ""));
		
		strAvatar=MainApp.user.getAvatar();
		ImageLoader.display(strAvatar, iv_head, 100, 100, R.drawable.icon_nopic, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_reserve:
			// The hint is hidden at once and its counter zeroed, so the showHint run on the next
			// resume reads 0 and keeps it hidden.
			iv_hint_reserve.setVisibility(View.GONE);
			EventTracker.put("numReserve", 0, this);
			ToastUtils.startActivity(this, MyReserveActivity.class);
			break;
		case R.id.rl_my_collect:
			ToastUtils.startActivity(this, MyCollectsActivity.class);
			break;
		// The score row clears nothing; its hint depends only on today's stored record.
		case R.id.rl_score:
			ToastUtils.startActivity(this, MyScoreActivity.class);
			break;
		case R.id.rl_my_order:
			iv_hint_order.setVisibility(View.GONE);
			EventTracker.put("numOrder", 0, this);
			ToastUtils.startActivity(this, MyOrderActivity.class);
			break;
		case R.id.rl_mess:
			iv_hint_mess.setVisibility(View.GONE);
			EventTracker.put("numNotice", 0, this);
			ToastUtils.startActivity(this, MessActivity.class);
			break;
		case R.id.rl_me:
			ToastUtils.startActivity(this, UserCenterMeActivity.class);
			break;
		case R.id.rl_setting:
			ToastUtils.startActivity(this, SettingsActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void showHint(){
		// A counter above 0 shows the hint; 0, a negative value or a missing key (default 0) hides
		// it.
		int numReserve=EventTracker.getPreferences(this).getInt("numReserve", 0);
		if(numReserve>0){
			iv_hint_reserve.setVisibility(View.VISIBLE);
		}else{
			iv_hint_reserve.setVisibility(View.GONE);
		}
		
		int numNotice=EventTracker.getPreferences(this).getInt("numNotice", 0);
		if(numNotice>0){
			iv_hint_mess.setVisibility(View.VISIBLE);
		}else{
			iv_hint_mess.setVisibility(View.GONE);
		}
		
		int numOrder=EventTracker.getPreferences(this).getInt("numOrder", 0);
		if(numOrder>0){
			iv_hint_order.setVisibility(View.VISIBLE);
		}else{
			iv_hint_order.setVisibility(View.GONE);
		}
		
		// The score hint starts visible and is hidden only for a record dated today with state
		// "2". If today formats as D, then "D::2" hides it, while "D::1" or a record with an older
		// date keeps it.
		iv_hint_score.setVisibility(View.VISIBLE);
		String currDate=DateUtils.format("yyyyMMdd");
		// stored as "date::sign state"; the hint is hidden when today's state is "2"
		String myscore=EventTracker.get("myscore" + MainApp.user.getId(), "", this);
		if(!StringUtils.isEmpty(myscore)&&myscore.contains("::")){
			String arrays[]=myscore.split("::");
			String date=arrays[0];
			if(currDate.equals(date)){
				isSign=arrays[1];
				if("2".equals(isSign)){
					iv_hint_score.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MainApp.user can be nulled while this screen is in the back stack, as SettingsActivity's
		// logout does; finishing here avoids reading fields of a null user.
		if(MainApp.user==null){
			finish();
			return;
		}
		// These hold the values from initView or the last resume. A view is reset only when its
		// value changed or is empty.
		String old_name=strName;
		String old_phone=strPhone;
		String old_head=strAvatar;
		this.strName=MainApp.user.getName();
		this.strPhone=MainApp.user.getMobile();
		this.strAvatar=MainApp.user.getAvatar();
		// An empty name is reset to the placeholder on every resume; a non-empty name equal to the
		// previous one leaves the view untouched.
		if(StringUtils.isEmpty(strName)||!strName.equals(old_name)){
			tv_name.setText(StringUtils.defaultIfEmpty(strName, "昵称（点击设置）"));
		}
		if(StringUtils.isEmpty(strPhone)||!strPhone.equals(old_phone)){
			tv_phone.setText(StringUtils.defaultIfEmpty(strPhone, ""));
		}
		if(StringUtils.isEmpty(strAvatar)||!strAvatar.equals(old_head)){
			ImageLoader.display(strAvatar, iv_head, 100, 100, R.drawable.icon_nopic, null);
		}
		
		// showHint runs on every resume, so counter changes made on other screens appear when the
		// user comes back.
		showHint();
	}
}
