/*
 * Shows one shop's details screen: it reads a shop id from the launching intent, fetches the shop
 * record, then fetches that shop's designers and works and fills the header, banner, info rows and
 * two horizontal lists. Control runs onCreate, initView, loadShopInfo, then handleShopInfo, which
 * fans out to loadDesigner, loadWorks, showShopInfo and setHasCollect. Every request goes through
 * HttpUtils on the app's Volley queue and is parsed with getResult into a ResultTO type. bean
 * holds the loaded shop and is null until the first reply succeeds, so click handlers check it.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.ImageLoader;
import util.JsonUtils;
import util.ShareHelper;
import util.StringUtils;
import util.ToastUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BaseRecyclerAdapter;
import com.fentalio.bhsb.adaptor.DesignerHeadRowAdapter;
import com.fentalio.bhsb.adaptor.DesignerWorkRowAdapter;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.Image;
import com.fentalio.bhsb.bean.ReserveInfo;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Shop;
import com.fentalio.bhsb.bean.Work;
import com.fentalio.bhsb.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity implements
		OnClickListener {

	int curPage = 1;
	/**
	 * 1 means this shop is collected; it is seeded from bean.getCollected() and flipped after each
	 * successful collect or cancel.
	 */
	int hasCollect = 0;
	/**
	 * This list instance is handed to empHeadAdapter in initView; loadDesigner replaces the
	 * reference on success and gives the adapter the new list.
	 */
	List<Designer> designerList = new ArrayList<Designer>();
	/**
	 * Shared with workAdapter; loadWorks appends each non-empty page to it, so positions in the
	 * works row index this list.
	 */
	List<Work> workList = new ArrayList<Work>();

	/**
	 * shopId comes from the intent extra; shopName stays null until showShopInfo runs, so the
	 * reservation screen receives null if opened earlier.
	 */
	private String shopId, shopName;

	@InjectView(R.id.rl_shopimg)
	RelativeLayout rl_shopimg;
	// 广告栏
	@InjectView(R.id.ad_view)
	ImageCycleView mAdView;
	@InjectView(R.id.hlv_work)
	RecyclerView hlv_work;
	@InjectView(R.id.hlv_head)
	RecyclerView hlv_head;
	@InjectView(R.id.tv_head)
	TextView tv_head;
	@InjectView(R.id.tv_collect)
	TextView tv_collect;
	@InjectView(R.id.tv_share)
	TextView tv_share;
	@InjectView(R.id.tv_reserve)
	TextView tv_reserve;
	@InjectView(R.id.rl_shop)
	RelativeLayout rl_shop;
	@InjectView(R.id.tv_salonname)
	TextView tv_salonname;
	@InjectView(R.id.tv_address)
	TextView tv_address;
	@InjectView(R.id.tv_shop_telephone)
	TextView tv_shop_telephone;
	@InjectView(R.id.iv_call)
	ImageView iv_call;
	@InjectView(R.id.tv_introduction)
	TextView tv_introduction;
	@InjectView(R.id.tv_time)
	TextView tv_time;
	@InjectView(R.id.tv_price)
	TextView tv_price;
	@InjectView(R.id.rb_xingji)
	RatingBar rb_xingji;

	Shop bean;
	DesignerHeadRowAdapter empHeadAdapter;
	DesignerWorkRowAdapter workAdapter;

	/**
	 * Posts the shop id as JSON to the collect endpoint, or to its /cancel variant when already
	 * collected, so one button toggles both ways. Local state changes only on success; a failed
	 * result shows a message and a transport error goes to serverError, leaving the icon as it
	 * was.
	 */
	private void collectShop() {
		String url = "http://api.salon.example/shop/collect";
		if (hasCollect == 1) {
			url += "/cancel";
		}
		Map<String, String> reqBean = new HashMap<String, String>();
		reqBean.put("id", shopId);
		String params = JsonUtils.getInstance().getGson().toJson(reqBean);
		HttpUtils.post(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						getResult(
								s,
								new TypeToken<ResultTO<Object>>() {
								}.getType(), new ResultCallback<Object>() {
									@Override
									public void failed() {
										showMsg("收藏失败");
									}

									@Override
									public void success(Object bean) {
										// 需要发送事件，将首页附近商户列表中的数据也更新
										EventTracker.put(
												"needRefreshShop", 1,
												ShopActivity.this);
										// Flip only after the server confirms, e.g. 0 becomes 1
										// after a collect call and 1 becomes 0 after a cancel,
										// then redraw the icon.
										if (hasCollect == 1) {
											hasCollect = 0;
										} else {
											hasCollect = 1;
										}
										setHasCollect();
									}
								});
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
					}
				}, params, null, "application/json");
	}

	/**
	 * 处理预约的样式
	 */
	private void handleAppointmentLayout(boolean has) {
		if (has) {
			tv_reserve.setVisibility(View.VISIBLE);

		} else {
			tv_reserve.setVisibility(View.GONE);
		}

	}

	/**
	 * Designers and works are requested before the info rows are filled, and the collect state is
	 * read last from bean. workPage is reset to 1 so loadWorks asks for the first page. A null
	 * shop closes the screen.
	 */
	final void handleShopInfo() {
		if (bean == null) {
			showMsg("门店不存在或已关闭！");
			finish();
		} else {
			// 加载设计师
			loadDesigner();
			// 加载作品
			workPage = 1;
			loadWorks();
			// 显示店铺信息
			showShopInfo();
			// 是否被收藏
			hasCollect = bean.getCollected();
			setHasCollect();
		}
	}

	/**
	 * Fetches the designers of shopId; a failed result or an empty or null list hides both the
	 * heading and the avatar row. A transport error only calls serverError and leaves visibility
	 * unchanged.
	 */
	private void loadDesigner() {
		String url = "http://api.salon.example/user/designer/shop/" + shopId + "/get";
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				getResult(s, new TypeToken<ResultTO<List<Designer>>>() {}.getType(),
						new ResultCallback<List<Designer>>() {
							@Override
							public void failed() {
								showEmpHeadlist(0);
							}
							@Override
							public void success(List<Designer> designerList) {
								ShopActivity.this.designerList = designerList;
								empHeadAdapter.setData(ShopActivity.this.designerList);
								empHeadAdapter.notifyDataSetChanged();
								if (ShopActivity.this.designerList == null
										|| ShopActivity.this.designerList.size() == 0) {
									showEmpHeadlist(0);
								} else {
									showEmpHeadlist(1);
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

	/**
	 * Entry point for all loading: a failed result does nothing, so the screen stays unfilled and
	 * no further requests are made. Only success goes on to handleShopInfo.
	 */
	private void loadShopInfo() {
		String url = "http://api.salon.example/shop/get/";
		url += shopId;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				getResult(s, new TypeToken<ResultTO<Shop>>() {}.getType(),
						new ResultCallback<Shop>() {
							@Override
							public void failed() {}
							@Override
							public void success(Shop shop) {
								bean = shop;
								handleShopInfo();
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
	 * Starts at 0, but handleShopInfo sets it to 1 before the first loadWorks, so the first
	 * request carries page=1.
	 */
	private int workPage = 0;

	private void loadWorks() {
		String url = "http://api.salon.example/designer/shop/" + shopId + "/get";
		url += "?page=" + workPage;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				getResult(s, new TypeToken<ResultTO<List<Work>>>() {}.getType(),
						new ResultCallback<List<Work>>() {
							@Override
							public void failed() {}
							@Override
							public void success(List<Work> worklist) {
								// If a page comes back empty while workPage is above 1, a message
								// is shown and the method returns before the adapter is touched.
								// An empty first page hides the works row.
								if (worklist == null || worklist.size() == 0) {
									if (workPage > 1) {
										workPage--;
										showMsg("没有更多数据了!");
										return;
									}
									showShopWorklist(0);
								} else {
									workList.addAll(worklist);
									showShopWorklist(1);
								}
								workAdapter.setData(workList);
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
	 * setCompoundDrawables draws with the bounds already set on the drawable, so they are set to
	 * its minimum size first; the icon goes in the top slot, above the label.
	 */
	final void setHasCollect() {
		Drawable d;
		if (hasCollect == 1) {
			d = getResources().getDrawable(R.drawable.icon_heart_full);
		} else {
			d = getResources().getDrawable(R.drawable.icon_heart_empty);
		}
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv_collect.setCompoundDrawables(null, d, null, null);
	}

	/**
	 * 0 hides the designer heading and row together; any other value shows both.
	 */
	final void showEmpHeadlist(int type) {
		if (type == 0) {
			tv_head.setVisibility(View.GONE);
			hlv_head.setVisibility(View.GONE);
		} else {
			tv_head.setVisibility(View.VISIBLE);
			hlv_head.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs a loaded shop, a non-empty id and a non-empty URL template stored under urlShop. The
	 * template's {id} is replaced by the shop id, e.g. .../shop/{id} with id 42 gives .../shop/42.
	 * The image is the first shop image as a 200 by 200 thumbnail; a null or empty image list
	 * leaves it empty, and if building the thumbnail fails it keeps the full URL. The text is the
	 * shop name plus a new line and the address when one exists.
	 */
	private void showShare() {
		if (bean == null) {
			showMsg("未获得门店信息，无法分享");
		} else {
			String baseUrl = EventTracker.get("urlShop", "", this);
			if (StringUtils.isEmpty(bean.getId()) || StringUtils.isEmpty(baseUrl)) {
				showMsg("分享链接异常，请返回重试");
			} else {
				String shareImageUrl = "";
				try {
					shareImageUrl = bean.getImages().get(0).getUrl();
					shareImageUrl = ImageLoader.getThumbnailUrl(200, 200,
							shareImageUrl);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				String addressStr = "";
				if (!StringUtils.isEmpty(bean.getAddress())) {
					addressStr = "\n地址：" + bean.getAddress();
				}
				String shareUrl = baseUrl.replace("{id}", bean.getId());
				ShareHelper.init();
				ShareHelper.share(this, null, 3,
						bean.getId(), bean.getName() + addressStr, shareUrl,
						shareImageUrl, null);
			}
		}
	}

	/**
	 * Fills the info rows from bean, which handleShopInfo has already checked for null. A missing
	 * address or phone gets placeholder text instead of being hidden.
	 */
	private void showShopInfo() {
		shopName = bean.getName();
		tv_salonname.setText(shopName);
		// 简介
		if (StringUtils.isEmpty(bean.getIntroduction())) {
			tv_introduction.setVisibility(View.GONE);
		} else {
			tv_introduction.setText(bean.getIntroduction());
		}
		// 营业时间
		StringUtils.setText(tv_time, bean.getBusinessHour());
		// 服务价位
		StringUtils.setText(tv_price, bean.getPriceZone());
		// 星级
		rb_xingji.setRating(bean.getLevel());
		// 预约
		ReserveInfo rinfo = bean.getReserveInfo();
		// The reservation button is shown only when reserve info exists and its status is 1.
		if (rinfo != null && 1 == rinfo.getStatus()) {
			handleAppointmentLayout(true);
		} else {
			handleAppointmentLayout(false);
		}
		// 地址
		if (StringUtils.isEmpty(bean.getAddress())) {
			tv_address.setText("暂无门店地址");
		} else {
			tv_address.setText(bean.getAddress());
		}
		// 门店电话
		if (StringUtils.isEmpty(bean.getPhone())) {
			tv_shop_telephone.setText("暂无门店电话");
		} else {
			tv_shop_telephone.setText(bean.getPhone());
		}
		// 设置广告栏
		try {
			// imgs is rebuilt and kept on the activity because the banner click handler passes the
			// same list on; with no images the whole banner block is hidden. Exceptions here are
			// printed and swallowed, so the rows filled above stay shown.
			if (bean.getImages() != null && bean.getImages().size() > 0) {
				imgs = new ArrayList<String>();
				for (Image image : bean.getImages()) {
					imgs.add(image.getUrl());
				}
				mAdView.setImageResources(imgs, mAdCycleViewListener);
				rl_shopimg.setVisibility(View.VISIBLE);
			} else {
				rl_shopimg.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	ArrayList<String> imgs;
	/**
	 * Feeds the banner: displayImage loads each URL into its ImageView through ImageLoader, and
	 * onImageClick opens the picture viewer.
	 */
	private ImageCycleView.ImageCycleListener mAdCycleViewListener = new ImageCycleView.ImageCycleListener() {
		@Override
		public void displayImage(String imageURL, final ImageView imageView) {
			ImageLoader.display(imageURL, imageView, 640, 0, 0, null);
		}

		@Override
		public void onImageClick(int position, View imageView) {
			// Tapping any banner image opens the viewer with the full URL list, on the tapped
			// image.
			Bundle bun = new Bundle();
			bun.putStringArrayList("imgList", imgs);
			bun.putInt("itemIndex", position);
			ToastUtils.startActivity(ShopActivity.this, ViewPicActivity1.class,
					bun);
		}
	};

	final void showShopWorklist(int type) {
		if (type == 0) {
			hlv_work.setVisibility(View.GONE);
		} else {
			hlv_work.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run after ButterKnife.inject, since every view field is null before that. The two
	 * horizontal lists get adapters wrapping designerList and workList, and the activity handles
	 * clicks on share, reserve, collect, the address row and the call icon. The banner's minimum
	 * height is half the screen width, e.g. 540 on a screen 1080 wide.
	 */
	public void initView() {
		tv_share.setOnClickListener(this);
		tv_reserve.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		rl_shop.setOnClickListener(this);
		iv_call.setOnClickListener(this);

		// 宽度/2
		mAdView.setMinimumHeight(MainApp.screenWidth / 2);

		/** 头像 **/
		LinearLayoutManager ln = new LinearLayoutManager(this);
		ln.setOrientation(LinearLayoutManager.HORIZONTAL);
		hlv_head.setHasFixedSize(true);
		hlv_head.setLayoutManager(ln);
		empHeadAdapter = new DesignerHeadRowAdapter(this, designerList, false);
		hlv_head.setAdapter(empHeadAdapter);

		/** 作品 **/
		LinearLayoutManager ln2 = new LinearLayoutManager(this);
		ln2.setOrientation(LinearLayoutManager.HORIZONTAL);
		hlv_work.setHasFixedSize(true);
		hlv_work.setLayoutManager(ln2);
		workAdapter = new DesignerWorkRowAdapter(this, workList);
		hlv_work.setAdapter(workAdapter);

		/** 事件 **/
		empHeadAdapter
				.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// position indexes the current designerList, which loadDesigner may have
						// replaced. A null entry or one with no id shows a message instead of
						// opening details.
						Designer bean = designerList.get(position);
						if (bean == null || StringUtils.isEmpty(bean.getId())) {
							showMsg("此人很懒，信息不完整");
						} else {
							Bundle bun = new Bundle();
							bun.putSerializable("designerId", bean.getId());
							ToastUtils.startActivity(ShopActivity.this,
									DesignerDetailActivity.class, bun);
						}
					}

					@Override
					public void onItemLongClick(View view, int position) {
					}
				});

		workAdapter
				.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// The work is passed to the viewer as a JSON string rather than as an
						// object.
						Work bean = workList.get(position);
						if (bean == null) {
							showMsg("作品信息不完整");
						} else {
							Bundle bun = new Bundle();
							bun.putSerializable("work", JsonUtils.getInstance().getGson().toJson(bean));
							ToastUtils.startActivity(ShopActivity.this, ViewPicActivity.class, bun);
						}
					}

					@Override
					public void onItemLongClick(View view, int position) {
					}
				});
	}

	/**
	 * Dispatches by view id; ids without a case are ignored.
	 */
	@Override
	public void onClick(View v) {
		Bundle bun = null;
		switch (v.getId()) {
		case R.id.tv_reserve:
			bun = new Bundle();
			bun.putString("shopId", shopId);
			bun.putString("shopName", shopName);
			ToastUtils.startActivity(ShopActivity.this,
					ReserveDateActivity.class, bun);
			break;
		case R.id.tv_share:
			showShare();
			break;
		case R.id.iv_call:
			// ACTION_DIAL opens the dialer with the number filled in; the user still places the
			// call.
			if (bean == null || StringUtils.isEmpty(bean.getPhone())) {
				showMsg("没有门店电话");
			} else {
				Uri uri = Uri.parse("tel:" + bean.getPhone());
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(phoneIntent);
			}
			break;
		case R.id.tv_collect:
			collectShop();
			break;
		case R.id.rl_shop:
			if (bean == null || StringUtils.isEmpty(bean.getAddress())) {
				showMsg("没有门店地址");
			} else {
				// If the location lookup throws, lat and lng stay 0 and the map screen gets 0,0; a
				// null region sends an empty city name.
				double lat = 0;
				double lng = 0;
				try {
					lat = bean.getLoc().getLat();
					lng = bean.getLoc().getLng();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				bun = new Bundle();
				bun.putString("shopcity", bean.getRegion() == null ? ""
						: bean.getRegion().getCityName());
				bun.putString("shopaddr", bean.getAddress());
				bun.putDouble("lat", lat);
				bun.putDouble("lng", lng);
				ToastUtils.startActivity(ShopActivity.this, MapActivity.class,
						bun);
			}
			break;
		}
	}

	/**
	 * The content view and injection come before initView, and initView before any request,
	 * because the request callbacks write into the views and adapters. A missing shopId extra
	 * shows a toast and finishes without loading.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_shop);
		actionBar.setDisplayHomeAsUpEnabled(true);
		ButterKnife.inject(this);
		titleSet(R.string.title_shop);
		initView();

		shopId = this.getIntent().getStringExtra("shopId");
		if (StringUtils.isEmpty(shopId)) {
			ToastUtils.showToast(this, "门店信息不完整");
			finish();
		} else {
			loadShopInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAdView.pause();
	}

	/**
	 * The banner is paused here and in onDestroy and resumed in onResume, so it cycles only while
	 * the screen is in front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mAdView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdView.resume();
	}
	
}
