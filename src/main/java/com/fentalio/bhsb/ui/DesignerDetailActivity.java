/*
 * Shows a designer's profile with a visit count and paged lists of priced services, honours and
 * works, plus actions for like, collect, share, chat, reservation, shop, comments and a QR-code
 * popup. onCreate binds views, wires listeners in initView, fetches the profile and starts price
 * page 1. When only empId is given, designerId is "-1" until the profile supplies the real id and
 * triggers the deferred loads. The three lists share one pull-to-refresh view: a pull from the end
 * loads the next page of the visible section. Most actions first check that the profile in
 * designer has loaded.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.ImManager;
import util.ImageLoader;
import util.ImageUtils;
import util.JsonUtils;
import util.ShareHelper;
import util.StringUtils;
import util.ToastUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.DesignerHonourAdapter;
import com.fentalio.bhsb.adaptor.DesignerPriceAdapter;
import com.fentalio.bhsb.adaptor.DesignerWorkGridAdapter;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.Honour;
import com.fentalio.bhsb.bean.Price;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Shop;
import com.fentalio.bhsb.bean.Work;
import com.fentalio.bhsb.widget.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class DesignerDetailActivity extends BaseActivity implements
		View.OnClickListener
{
	@InjectView(R.id.ll_return)
	protected LinearLayout ll_return;

	@InjectView(R.id.tv_title)
	protected TextView tv_title;

	@InjectView(R.id.iv_head)
	protected ImageView iv_head;

	@InjectView(R.id.tv_realname)
	protected TextView tv_realname;

	@InjectView(R.id.tv_salonName)
	protected TextView tv_salonName;

	@InjectView(R.id.rl_shop)
	protected RelativeLayout rl_shop;

	@InjectView(R.id.iv_arrow_shop)
	protected ImageView iv_arrow_shop;

	@InjectView(R.id.tv_city)
	protected TextView tv_city;

	@InjectView(R.id.tv_addr)
	protected TextView tv_addr;

	@InjectView(R.id.rb_xingji)
	protected RatingBar rb_xingji;

	@InjectView(R.id.tv_chat)
	TextView tv_chat;

	@InjectView(R.id.tv_collect)
	TextView tv_collect;

	@InjectView(R.id.tv_share)
	TextView tv_share;

	@InjectView(R.id.tv_reserve)
	TextView tv_reserve;

	@InjectView(R.id.tv_price_jian)
	protected TextView tv_price_jian;

	@InjectView(R.id.tv_price_tang)
	protected TextView tv_price_tang;

	@InjectView(R.id.tv_reserveCount)
	protected TextView tv_reserveCount;

	@InjectView(R.id.tv_visitCount)
	protected TextView tv_visitCount;

	@InjectView(R.id.iv_zan)
	protected ImageView iv_zan;

	@InjectView(R.id.iv_boy)
	protected ImageView iv_boy;

	@InjectView(R.id.iv_girl)
	protected ImageView iv_girl;

	@InjectView(R.id.rl_ping)
	protected RelativeLayout rl_ping;

	@InjectView(R.id.tv_pingCount)
	protected TextView tv_pingCount;

	@InjectView(R.id.rb_price)
	protected RadioButton rb_price;

	@InjectView(R.id.rb_fengcai)
	protected RadioButton rb_fengcai;

	@InjectView(R.id.rb_work)
	protected RadioButton rb_work;

	@InjectView(R.id.rb_price1)
	protected RadioButton rb_price1;

	@InjectView(R.id.rb_fengcai1)
	protected RadioButton rb_fengcai1;

	@InjectView(R.id.rb_work1)
	protected RadioButton rb_work1;

	@InjectView(R.id.rl_top1)
	protected RelativeLayout rl_top1;

	@InjectView(R.id.ll_btn1)
	protected LinearLayout ll_btn1;

	@InjectView(R.id.rl_price_title)
	protected RelativeLayout rl_price_title;

	@InjectView(R.id.rl_price_title1)
	protected RelativeLayout rl_price_title1;

	@InjectView(R.id.ll_price)
	protected LinearLayout ll_price;

	@InjectView(R.id.ll_fengcai)
	protected LinearLayout ll_fengcai;

	@InjectView(R.id.ll_work)
	protected LinearLayout ll_work;

	@InjectView(R.id.ll_no_price)
	protected LinearLayout ll_no_price;

	@InjectView(R.id.ll_no_fengcai)
	protected LinearLayout ll_no_fengcai;

	@InjectView(R.id.ll_no_work)
	protected LinearLayout ll_no_work;

	@InjectView(R.id.mPullRefreshScrollView)
	protected PullToRefreshScrollView mPullRefreshScrollView;

	@InjectView(R.id.gv_work)
	protected MyGridView gv_work;

	@InjectView(R.id.lv_designer_honour)
	protected ListView lv_designer_honour;

	@InjectView(R.id.lv_price)
	protected ListView lv_price;

	@InjectView(R.id.iv_ercode)
	ImageView iv_ercode;

	/**
	 * The three adapters are created once in onCreate from the lists as they are then. Later they
	 * receive each loaded list through setData.
	 */
	DesignerWorkGridAdapter workAdapter;
	DesignerHonourAdapter honourAdapter;
	DesignerPriceAdapter priceAdapter;
	List<Honour> honourList;
	Designer designer;
	List<Work> workList;
	/**
	 * Set by loadHonour, loadWorks and loadPrice to record whether the last result left a
	 * non-empty list. When false, the matching empty placeholder is the one shown.
	 */
	boolean showFengcai;
	boolean showWork;
	List<Price> priceList;
	boolean showPrice;
	/**
	 * Holds only the QR-code popup. dismissWindow clears it.
	 */
	private PopupWindow popupWindow;
	/**
	 * One-shot guard shared by the six tab listeners. A listener that finds it at 1 resets it to 0
	 * and returns. Otherwise it sets it to 1 and acts. Because an acting listener checks or
	 * unchecks buttons in the other row, the next listener call those changes trigger is swallowed
	 * instead of mirroring back. Example: with flg at 0, rb_work acts and leaves flg at 1, and the
	 * next listener call only resets it to 0.
	 */
	int flg = 0;
	private String designerId;// 发型师ID
	/**
	 * Page counters for the three lists. 0 means the section was never loaded. A tab listener
	 * moves it to 1 for the first request, and a pull from the end adds one. A failed or empty
	 * later page moves it back, so the same page number is requested again on the next pull.
	 */
	int workPage = 0;
	int pricePage = 0;
	int honourPage = 0;// 页码
	/**
	 * Second way to identify the designer. It is sent to the profile request as a query parameter
	 * and passed on to the reservation screen.
	 */
	String empId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.designer_detail);
		actionBar.hide();
		ButterKnife.inject(this);
		Intent intent = getIntent();
		// Resets the stored statusChange value to 0 each time this screen is created.
		EventTracker.put("statusChange", 0, this);
		designerId = intent.getStringExtra("designerId");
		empId = intent.getStringExtra("empId");
		// At least one of the two ids is needed. With neither, the screen shows a message and
		// closes at once, and the tracking call at the end of onCreate still runs.
		if (isNull(designerId) && isNull(empId)) {
			showMsg("此人很懒，信息不完整");
			finish();
		} else {
			initView();
			// getDesigner may rewrite designerId to "-1", so it has to run before getVisitCnt and the
			// page loads, which read the field. With "-1" they wait for the profile's id.
			getDesigner();
			if (!"-1".equals(designerId))
				getVisitCnt();
			priceAdapter = new DesignerPriceAdapter(this, priceList);
			honourAdapter = new DesignerHonourAdapter(this, honourList);
			workAdapter = new DesignerWorkGridAdapter(this, workList);
			lv_price.setAdapter(priceAdapter);
			// The list and grid sit inside the scroll view and are made non-focusable, so they do
			// not take focus from it.
			lv_price.setFocusable(false);
			gv_work.setAdapter(workAdapter);
			gv_work.setFocusable(false);
			lv_designer_honour.setAdapter(honourAdapter);
			lv_designer_honour.setFocusable(false);

			MainApp.getInstance().trackEvent(this, "8005");
			// The price tab is loaded up front. Its counter is set to 1 here so its tab listener
			// does not request page 1 again. When designerId is "-1", the load itself runs from
			// the profile callback.
			pricePage = 1;
			if (!"-1".equals(designerId))
				loadPrice();
		}

		MainApp.getInstance().trackEvent(this, "8000");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// One handler for every view that initView registers with this activity; it dispatches on
		// the view id.
		switch (v.getId()) {
		case R.id.tv_reserve:// 预约
			goReserve();
			break;
		case R.id.tv_share:
			shareDesigner();
			break;
		case R.id.tv_collect:
			// 收藏
			doCollect();
			break;
		case R.id.iv_zan:
			// 点赞
			doLike();
			break;
		case R.id.rl_shop:
			// 门店
			Shop shop = designer == null ? null : designer.getShop();
			if (shop == null || isNull(shop.getId())) {
				showMsg("门店信息不完整");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("shopId", shop.getId());
			ToastUtils.startActivity(this, ShopActivity.class, bundle);
			break;
		case R.id.ll_return:
			this.finish();
			break;
		case R.id.tv_chat:
			// 点击按钮，发起对话
			if (designer == null) {
				showMsg("发型师信息不完整");
				return;
			}
			ImManager.getInstance().startPrivateChat(DesignerDetailActivity.this, designer.getId(),
					designer.getName());
			break;
		case R.id.iv_ercode:// 二维码
			showErcode();
			break;
		case R.id.rl_ping:// 评论
			// Both the profile and an id are required. The comment screen gets the designer id as
			// userId and a count label built from the profile, e.g. 12 comments give "12条)".
			if (designer == null || isNull(designerId)) {
				showMsg("发型师信息获取失败，请稍后重试");
				return;
			}
			bundle = new Bundle();
			bundle.putString("userId", designerId);
			bundle.putString("commentCount", designer.getCommentCount() + "条)");
			ToastUtils.startActivity(this, DesignerCommentActivity.class, bundle);

			break;
		}
	}

	/**
	 * Dismisses the QR-code popup only while it is showing, then drops the reference so a later
	 * showErcode builds a new one.
	 */
	final void dismissWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Fills a popup built from its own layout. The locals below shadow the same-named fields, so
	 * these writes reach the popup's views, not the page's. The profile must already be loaded.
	 */
	private void showErcode() {
		if (designer == null) {
			showMsg("发型师信息不完整");
			return;
		}
		View popView = LayoutInflater.from(DesignerDetailActivity.this)
				.inflate(R.layout.pop_designer_ercode, null);
		// Tapping anywhere on the popup content closes it.
		popView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissWindow();
			}
		});
		ImageView iv_head = (ImageView) popView.findViewById(R.id.iv_head);
		RatingBar rb_xingji = ((RatingBar) popView
				.findViewById(R.id.rb_xingji));
		ImageView iv_ercode = (ImageView) popView.findViewById(R.id.iv_ercode);
		TextView tv_realname = (TextView) popView
				.findViewById(R.id.tv_realname);
		TextView tv_salonName = (TextView) popView
				.findViewById(R.id.tv_shopname);
		TextView tv_signature = (TextView) popView
				.findViewById(R.id.tv_signature);
		StringUtils.setText(tv_realname, designer.getName(), "匿名");
		StringUtils.setText(tv_signature, designer.getSignature(), "未填写");
		if (!isNull(designer.getAvatar()))
			ImageLoader.display(
					designer.getAvatar(), iv_head, 100, 100,
					R.drawable.icon_nopic, null);
		try {
			// The rating is shown only from level 3 up. For example, level 4 shows four stars and
			// level 2 hides the bar. Any exception while reading the level also hides it.
			if (designer.getLevel() < 3) {
				rb_xingji.setVisibility(View.GONE);
			} else {
				rb_xingji.setRating(designer.getLevel());
				rb_xingji.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rb_xingji.setRating(0);
			rb_xingji.setVisibility(View.GONE);
		}
		Shop shop = designer.getShop();
		if (shop != null) {
			StringUtils.setText(tv_salonName, shop.getName(), "未收录门店");
		}
		try {
			// The link template comes from the tracker store, and the designer id is substituted
			// for "{id}". shareDesigner uses the same template.
			String url = EventTracker
					.get("urlDesigner", "", DesignerDetailActivity.this);
			if(isNull(url)){
				showMsg("二维码链接异常，请稍后重试");
			}else{
				url = url.replace("{id}", designerId);
			}
			// Draws a 200 by 200 pixel QR image. When createQrCode returns null, the launcher icon
			// is shown instead. Any exception leaves the image as the layout set it.
			Bitmap qrbm = ImageUtils.createQrCode(url,
					200, 200);
			if (qrbm == null)
				iv_ercode.setImageResource(R.drawable.ic_launcher);
			else
				iv_ercode.setImageBitmap(qrbm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A background drawable together with setOutsideTouchable lets taps outside the popup
		// dismiss it. setFocusable lets the popup receive the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popView);
		popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
	}

	// 点赞和取消点赞
	private void doLike() {
		// Requires the profile. The liked flag then picks the endpoint: 0 means not yet liked, so
		// the like call is sent; anything else sends the cancel call.
		if (designer == null) {
			showMsg("发型师信息不完整");
			return;
		}
		String url;
		if (designer.getLiked() == 0) {
			// 现在未点赞,立刻点赞
			url = String.format("http://api.hairshop.example/user/designer/%1$s/like", designerId);
		} else {
			// 现在已点赞,点了就是取消点赞
			url = String.format("http://api.hairshop.example/user/designer/%1$s/like/cancel", designerId);

		}

		HttpUtils.post(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String in) {
						getResult(
								in,
								new TypeToken<ResultTO<Object>>() {
								}.getType(),
								new ResultCallback<Object>() {

									@Override
									public void failed() {
										showMsg("点赞失败");
									}

									@Override
									public void success(Object object) {
										// The flag is read again when the response arrives and
										// flipped locally, with the like count adjusted by one.
										// For example, liked 0 and count 7 become liked 1 and
										// count 8. changeLiked then repaints the button.
										if (designer.getLiked() == 0) {
											designer.setLikeCount(designer
													.getLikeCount() + 1);
											designer.setLiked(1);
											showMsg("点赞成功");
										} else {
											designer.setLikeCount(designer
													.getLikeCount() - 1);
											designer.setLiked(0);
											showMsg("已取消");
										}
										changeLiked(designer.getLiked());
									}
								});
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport failures go to serverError. A response that getResult rejects
						// only shows the failure message.
						serverError();
					}

				}, null, null);

	}

	// 收藏和取消收藏
	private void doCollect() {
		if (designer == null) {
			showMsg("发型师信息不完整");
			return;
		}
		String url;

		// Follows the same pattern as doLike, but with the collected flag choosing between the
		// collect and cancel endpoints.
		if (designer.getCollected() == 0) {
			url = String.format("http://api.hairshop.example/user/designer/collect/%1$s", designerId);
		} else {
			url = String.format("http://api.hairshop.example/user/designer/collect/cancel/%1$s", designerId);

		}
		HttpUtils.post(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String in) {
						getResult(
								in,
								new TypeToken<ResultTO<Object>>() {
								}.getType(),
								new ResultCallback<Object>() {

									@Override
									public void failed() {
										ToastUtils.showToast(
												DesignerDetailActivity.this,
												"收藏失败");
									}

									@Override
									public void success(Object object) {
										// Stores 1 under needRefreshDesigner in the tracker store
										// on every successful toggle, whether collecting or
										// cancelling.
										EventTracker.put("needRefreshDesigner", 1,
												DesignerDetailActivity.this);
										if (designer.getCollected() == 0) {
											designer.setCollected(1);
											ToastUtils.showToast(
													DesignerDetailActivity.this,
													"收藏成功");
										} else {
											designer.setCollected(0);
											ToastUtils.showToast(
													DesignerDetailActivity.this,
													"已取消");
										}
										changeCollected(designer.getCollected());
									}
								});
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
					}

				}, null, null);

	}

	/**
	 * Collected 1 selects the full heart and any other value the empty heart, set as the top
	 * drawable of the collect text. setBounds is needed because setCompoundDrawables draws with
	 * the bounds the drawable already has.
	 */
	final void changeCollected(int collected) {
		Drawable heart;
		if (collected == 1) {
			heart = getResources().getDrawable(R.drawable.icon_heart_full);
		} else {
			heart = getResources().getDrawable(R.drawable.icon_heart_empty);
		}
		heart.setBounds(0, 0, heart.getMinimumWidth(), heart.getMinimumHeight());
		tv_collect.setCompoundDrawables(null, heart, null, null);

	}

	/**
	 * Shows the orange circle for 1 and the translucent circle for any other value. Exceptions are
	 * swallowed.
	 */
	final void changeLiked(int like) {
		try {
		if (like == 1) {
			iv_zan.setBackgroundResource(R.drawable.bg_circle_orange);
		} else {
			iv_zan.setBackgroundResource(R.drawable.bg_circle_half_transparent);
		}
		} catch (Exception e) {
		}
	}

	// 获取发型师的详细信息
	private void getDesigner() {
		// When the screen is opened with only empId, the field itself is "-1" until the profile
		// arrives with the real id.
		if (isNull(designerId)) {
			designerId = "-1";
		}
		// The endpoint path ends with the designer id, which is "-1" when absent. empId is
		// appended as a query parameter when present.
		String url = "http://api.hairshop.example/user/designer/get/" + designerId;
		if (!isNull(empId)) {
			url += "?empId=" + empId;
		}
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String in) {
						getResult(in,
								new TypeToken<ResultTO<Designer>>() {
								}.getType(),
								new ResultCallback<Designer>() {

									@Override
									public void failed() {
									}

									@Override
									public void success(Designer object) {
										// The field takes whatever the callback delivers. A null
										// profile leaves every view untouched.
										designer = object;
										if (designer != null) {
											// Opened with only empId: the real id replaces "-1",
											// and the requests that wait for it run now.
											if ("-1".equals(designerId)) {
												designerId = designer.getId();
												getVisitCnt();
												loadPrice();
											}
											// Without a shop, only the arrow is hidden; the shop,
											// address and city texts keep their layout values. A
											// shop without a name is shown in grey and also loses
											// its arrow.
											Shop shop = designer.getShop();
											if (shop == null) {
												iv_arrow_shop
														.setVisibility(View.GONE);
											} else {
												StringUtils
														.setText(tv_salonName,
																shop.getName(),
																"未收录门店");
												if (isNull(shop.getName())) {
													tv_salonName
															.setTextColor(getResources()
																	.getColor(
																			R.color.gray));
													iv_arrow_shop
															.setVisibility(View.GONE);
												}
												StringUtils.setText(tv_addr,
														shop.getAddress(),
														"地址未知");
												if (shop.getRegion() != null) {
													// Joins province, city and area with spaces,
													// skipping the city when it equals the province. For
													// example, province P, city P and area A give "P A",
													// while province P, city C and no area give "P C ".
													String city = "";
													if (!isNull(shop
															.getRegion()
															.getProvinceName())) {
														city += shop.getRegion()
																.getProvinceName()
																+ " ";
													}
													if (!isNull(shop
															.getRegion()
															.getCityName())
															&& !shop.getRegion()
																	.getCityName()
																	.equals(shop.getRegion()
																			.getProvinceName()))
														city += shop.getRegion()
																.getCityName()
																+ " ";
													if (!isNull(shop
															.getRegion()
															.getAreaName()))
														city += shop.getRegion()
																.getAreaName();
													StringUtils.setText(tv_city,
															city, "城市未知");
												}
											}
											StringUtils.setText(tv_reserveCount, ""
													+ designer.getReservedCnt(),
													"0");
											// Prices are rounded to whole units, so 49.6 shows 50.
											// A result of 0 or less, such as 0.4 rounding to 0,
											// shows the negotiable label instead.
											int jian = (int) Math
													.round(designer
															.getHaircutPrice());
											if (jian > 0) {
												StringUtils.setText(tv_price_jian,
														"" + jian);
											} else {
												tv_price_jian
														.setText("面议");
											}

											int tang = (int) Math
													.round(designer
															.getModelingPrice());
											if (tang > 0) {
												StringUtils.setText(tv_price_tang,
														"" + tang);
											} else {
												tv_price_tang
														.setText("面议");
											}

											// The comment count is written only when it is
											// positive, so zero keeps the layout's text.
											if (designer.getCommentCount() > 0) {
												StringUtils
														.setText(tv_pingCount,
																designer.getCommentCount()
																		+ ")");
											}
											StringUtils.setText(tv_realname,
													designer.getName(),
													"匿名");
											try {
												if (designer.getLevel() < 3) {
													rb_xingji
															.setVisibility(View.GONE);
												} else {
													rb_xingji
															.setRating(designer
																	.getLevel());
													rb_xingji
															.setVisibility(View.VISIBLE);
													// Sets left padding on the name of (5 - level) times
													// 12 dp. For example, level 3 gives 24 dp and level
													// 5 gives none.
													tv_realname
															.setPadding(
																	(5 - designer
																			.getLevel())
																			* StringUtils
																					.dp2px(DesignerDetailActivity.this,
																							12),
																	0, 0,
																	0);
												}
											} catch (Exception e) {
												e.printStackTrace();
												rb_xingji.setRating(0);
												rb_xingji
														.setVisibility(View.GONE);
											}
											try {
												// Sex value 1 shows the boy icon; every other value
												// shows the girl icon.
												if (1 == designer.getSex()) {
													iv_boy.setVisibility(View.VISIBLE);
													iv_girl.setVisibility(View.GONE);
												} else {
													iv_girl.setVisibility(View.VISIBLE);
													iv_boy.setVisibility(View.GONE);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (!isNull(designer.getAvatar()))
												ImageLoader.display(
														designer.getAvatar(),
														iv_head, 100, 100,
														R.drawable.icon_nopic,
														null);
											// The like and collect buttons are painted from the
											// loaded flags, so later toggles start from the server
											// state.
											changeLiked(designer.getLiked());
											changeCollected(designer.getCollected());
										}
									}
								});
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
					}

				}, null, null);
	}

	// 发型师浏览次数
	private void getVisitCnt() {
		// Sends the designer id to a separate service and writes the raw response body into the
		// visit count. An empty body or an error leaves the previous text.
		String url = "http://zone.hairshop.example:22009/F-ZoneService/user/card/viewCount?userId="
				+ designerId;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String in) {
						if (!isNull(in)) {
							tv_visitCount.setText(in);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}

				}, null, null);
	}

	private void goReserve() {
		if (designer == null) {
			showMsg("发型师信息不完整");
			return;
		}
		try {
			// Only reservation status 1 allows booking. An exception thrown while reading the
			// status is ignored, and the reservation screen still opens.
			if (1 != designer.getReserveInfo().getStatus()) {
				showMsg("该发型师暂时不可预约");
				return;
			}
		} catch (Exception e) {
		}
		Bundle bundle = new Bundle();
		bundle.putString("designerId", "" + designerId);
		bundle.putString("empId", "" + empId);
		bundle.putString("designerName", designer.getName());
		bundle.putString("workId", "");

		ToastUtils.startActivity(this, ReserveDateActivity.class, bundle);
		MainApp.getInstance().trackEvent(this, "8008");
	}

	private void shareDesigner() {

		// The template is read before the checks. A missing profile or id, and a missing template,
		// each stop with their own message.
		String urlTemplate = EventTracker.get("urlDesigner", "", this);
		if (designer == null || isNull(designerId)) {
			showMsg("发型师信息获取失败，请稍后重试");
			return;
		}
		if (isNull(urlTemplate)) {
			showMsg("分享链接异常，请稍后重试");
			return;
		}
		Shop shop = designer.getShop();
		String shopName;
		// The title is the name, a space and the fixed card suffix. When the shop name is known it
		// goes in parentheses before the suffix, so name N and shop S give "N (S)靓丽名片".
		if (shop == null || isNull(shop.getName())) {
			shopName = "靓丽名片";
		} else {
			shopName = "(" + shop.getName() + ")靓丽名片";
		}
		String url = urlTemplate.replace("{id}", designerId);
		ShareHelper.share(this, "", 2, designerId, StringUtils.defaultIfEmpty(designer.getName(), "")
				+ " " + shopName, url, designer.getAvatar(), null);
		MainApp.getInstance().trackEvent(this, "8007");
	}

	// 获取作品
	final void loadWorks() {
		// Requests page workPage of the works list. Callers set the counter first: 1 on the first
		// tab visit, or one more on a pull from the end.
		String url = "http://api.hairshop.example/designer/" + designerId
				+ "/work?page=" + workPage;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String in) {
						getResult(in, new TypeToken<ResultTO<List<Work>>>() {
						}.getType(), new ResultCallback<List<Work>>() {

							@Override
							public void failed() {
								if (workPage > 1)
									workPage--;
							}

							@Override
							public void success(List<Work> object) {
								// Page 1 replaces the list, even with null. A later non-empty page
								// is appended. A later empty page undoes the counter increment, so
								// workPage 3 returning nothing falls back to 2.
								if (workPage == 1)
									workList = object;
								else if (workPage > 1) {
									if (object == null || object.size() == 0) {
										workPage--;
									} else if (workList == null)
										workList = object;
									else
										workList.addAll(object);
								}
								// An empty result shows the placeholder and checks the honour tab.
								if (workList != null && workList.size() != 0) {
									showWork = true;
									gv_work.setVisibility(View.VISIBLE);
									ll_no_work.setVisibility(View.GONE);
									workAdapter.setData(workList);
									workAdapter.notifyDataSetChanged();
								} else {
									showWork = false;
									gv_work.setVisibility(View.GONE);
									ll_no_work.setVisibility(View.VISIBLE);
									rb_fengcai.setChecked(true);
								}
							}

						});
						// The refresh spinner is stopped after every response, success or failure,
						// and also on the transport errors handled below.
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
						mPullRefreshScrollView.onRefreshComplete();
						if (workPage > 1)
							workPage--;
					}
				}, null, null);

		MainApp.getInstance().trackEvent(this, "8004");
	}

	// 获取荣誉
	final void loadHonour() {
		// Applies the same paging rules as loadWorks to honourPage. An empty list shows its
		// placeholder without changing tabs.
		String url = "http://api.hairshop.example/user/designer/" + designerId
				+ "/honour?page=" + honourPage;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String in) {
						getResult(in, new TypeToken<ResultTO<List<Honour>>>() {
						}.getType(), new ResultCallback<List<Honour>>() {

							@Override
							public void failed() {
								if (honourPage > 1)
									honourPage--;
							}

							@Override
							public void success(List<Honour> object) {
								if (honourPage == 1)
									honourList = object;
								else if (honourPage > 1) {
									if (object == null || object.size() == 0) {
										honourPage--;
									} else if (honourList == null)
										honourList = object;
									else
										honourList.addAll(object);
								}
								if (honourList != null
										&& honourList.size() != 0) {
									showFengcai = true;
									lv_designer_honour.setVisibility(View.VISIBLE);
									ll_no_fengcai.setVisibility(View.GONE);
									honourAdapter.setData(honourList);
									honourAdapter.notifyDataSetChanged();
								} else {
									showFengcai = false;
									lv_designer_honour.setVisibility(View.GONE);
									ll_no_fengcai.setVisibility(View.VISIBLE);
								}
							}

						});
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
						mPullRefreshScrollView.onRefreshComplete();
						if (honourPage > 1)
							honourPage--;
					}
				}, null, null);

		MainApp.getInstance().trackEvent(this, "8003");
	}

	// 获取主营
	final void loadPrice() {
		// Applies the same paging rules as loadWorks to pricePage. onCreate or the profile
		// callback issues page 1; later pages come from pulls while the price section is visible.
		String url = "http://api.hairshop.example/order/project/d/" + designerId
				+ "/list/get?page=" + pricePage;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String in) {
						getResult(in, new TypeToken<ResultTO<List<Price>>>() {
						}.getType(), new ResultCallback<List<Price>>() {

							@Override
							public void failed() {
								if (pricePage > 1)
									pricePage--;
							}

							@Override
							public void success(List<Price> object) {
								if (pricePage == 1)
									priceList = object;
								else if (pricePage > 1) {
									if (object == null || object.size() == 0) {
										pricePage--;
									} else if (priceList == null)
										priceList = object;
									else
										priceList.addAll(object);
								}
								// A non-empty list shows the list and both price headers. An empty
								// one hides the list and the first header, shows the placeholder
								// and checks the works tab.
								if (priceList != null && priceList.size() != 0) {
									showPrice = true;
									lv_price.setVisibility(View.VISIBLE);
									rl_price_title.setVisibility(View.VISIBLE);
									rl_price_title1.setVisibility(View.VISIBLE);
									ll_no_price.setVisibility(View.GONE);
									priceAdapter.setData(priceList);
									priceAdapter.notifyDataSetChanged();
								} else {
									showPrice = false;
									lv_price.setVisibility(View.GONE);
									rl_price_title.setVisibility(View.GONE);
									ll_no_price.setVisibility(View.VISIBLE);
									rb_work.setChecked(true);
								}
							}

						});
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
						mPullRefreshScrollView.onRefreshComplete();
						if (pricePage > 1)
							pricePage--;
					}
				}, null, null);
	}

	public void initView() {
		// 第一行页签(rl_top1下方)滚出顶部后，浮动的第二行页签ll_btn1显示在顶部
		mPullRefreshScrollView.getRefreshableView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// The threshold is the bottom of rl_top1 in scroll coordinates. With that bottom
				// at 600 px, the second row shows from scrollY 600 onward.
				ll_btn1.setVisibility(mPullRefreshScrollView.getRefreshableView().getScrollY() >= rl_top1.getBottom() ? View.VISIBLE : View.GONE);
			}
		});
		tv_chat.setOnClickListener(DesignerDetailActivity.this);
		tv_reserve.setOnClickListener(DesignerDetailActivity.this);
		tv_share.setOnClickListener(DesignerDetailActivity.this);
		tv_collect.setOnClickListener(DesignerDetailActivity.this);
		rl_ping.setOnClickListener(DesignerDetailActivity.this);
		iv_zan.setOnClickListener(DesignerDetailActivity.this);
		iv_ercode.setOnClickListener(DesignerDetailActivity.this);
		rl_shop.setOnClickListener(DesignerDetailActivity.this);
		ll_return.setOnClickListener(DesignerDetailActivity.this);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Only a pull from the end loads anything. Price, honour and works are
						// tested in that order, and the first whose container is visible gets its
						// counter incremented and its next page requested.
						if (PullToRefreshBase.Mode.PULL_FROM_END == mPullRefreshScrollView
								.getCurrentMode()) {
							if (ll_price.getVisibility() == View.VISIBLE) {
								pricePage++;
								loadPrice();
							} else if (ll_fengcai.getVisibility() == View.VISIBLE) {
								honourPage++;
								loadHonour();
							} else if (ll_work.getVisibility() == View.VISIBLE) {
								workPage++;
								loadWorks();
							}
						}
					}
				});
		gv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The position indexes the same workList the adapter was given. The work is passed
				// to the picture viewer as a JSON string under "work".
				Work work = workList.get(position);
				if (work == null) {
					showMsg("作品信息不完整");
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("work",
							JsonUtils.getInstance().getGson().toJson(work));
					ToastUtils.startActivity(DesignerDetailActivity.this,
							ViewPicActivity.class, bundle);
				}
			}
		});
		rb_price.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Top-row listener: on a check it mirrors the choice into the second row, shows
				// the matching section, hides the others, and loads page 1 only while the counter
				// is still 0. An uncheck only toggles flg.
				if (flg == 1) {
					flg = 0;
					return;
				} else {
					flg = 1;
					if (isChecked) {
						rb_price1.setChecked(isChecked);
						rb_work1.setChecked(!isChecked);
						rb_fengcai1.setChecked(!isChecked);
						ll_price.setVisibility(View.VISIBLE);
						// The second price header follows the price section's visibility on every
						// tab change.
						rl_price_title1.setVisibility(View.VISIBLE);
						ll_work.setVisibility(View.GONE);
						ll_fengcai.setVisibility(View.GONE);
						if (pricePage == 0) {
							pricePage = 1;
							loadPrice();
						}
					}
				}
			}
		});
		rb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (flg == 1) {
					flg = 0;
					return;
				} else {
					flg = 1;
					if (isChecked) {
						rb_price1.setChecked(!isChecked);
						rb_work1.setChecked(isChecked);
						rb_fengcai1.setChecked(!isChecked);
						ll_price.setVisibility(View.GONE);
						rl_price_title1.setVisibility(View.GONE);
						ll_work.setVisibility(View.VISIBLE);
						ll_fengcai.setVisibility(View.GONE);
						if (workPage == 0) {
							workPage = 1;
							loadWorks();
						}
					}
				}
			}
		});
		rb_fengcai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (flg == 1) {
					flg = 0;
					return;
				} else {
					flg = 1;
					if (isChecked) {
						rb_price1.setChecked(!isChecked);
						rb_work1.setChecked(!isChecked);
						rb_fengcai1.setChecked(isChecked);
						ll_price.setVisibility(View.GONE);
						rl_price_title1.setVisibility(View.GONE);
						ll_work.setVisibility(View.GONE);
						ll_fengcai.setVisibility(View.VISIBLE);
						if (honourPage == 0) {
							honourPage = 1;
							loadHonour();
						}
					}
				}
			}
		});
		// Second-row listeners work like the top-row ones with the roles reversed, mirroring the
		// choice into the top row.
		rb_price1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (flg == 1) {
					flg = 0;
					return;
				} else {
					flg = 1;
					if (isChecked) {
						rb_price.setChecked(isChecked);
						rb_work.setChecked(!isChecked);
						rb_fengcai.setChecked(!isChecked);
						ll_price.setVisibility(View.VISIBLE);
						rl_price_title1.setVisibility(View.VISIBLE);
						ll_work.setVisibility(View.GONE);
						ll_fengcai.setVisibility(View.GONE);
						if (pricePage == 0) {
							pricePage = 1;
							loadPrice();
						}
					}
				}
			}
		});
		rb_work1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (flg == 1) {
					flg = 0;
					return;
				} else {
					flg = 1;
					if (isChecked) {
						rb_price.setChecked(!isChecked);
						rb_work.setChecked(isChecked);
						rb_fengcai.setChecked(!isChecked);
						ll_price.setVisibility(View.GONE);
						rl_price_title1.setVisibility(View.GONE);
						ll_work.setVisibility(View.VISIBLE);
						ll_fengcai.setVisibility(View.GONE);
						if (workPage == 0) {
							workPage = 1;
							loadWorks();
						}
					}
				}
			}
		});
		rb_fengcai1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (flg == 1) {
					flg = 0;
					return;
				} else {
					flg = 1;
					if (isChecked) {
						rb_price.setChecked(!isChecked);
						rb_work.setChecked(!isChecked);
						rb_fengcai.setChecked(isChecked);
						ll_price.setVisibility(View.GONE);
						rl_price_title1.setVisibility(View.GONE);
						ll_work.setVisibility(View.GONE);
						ll_fengcai.setVisibility(View.VISIBLE);
						if (honourPage == 0) {
							honourPage = 1;
							loadHonour();
						}
					}
				}
			}
		});

	}
}
