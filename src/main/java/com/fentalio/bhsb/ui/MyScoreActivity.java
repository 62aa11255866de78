/*
 * Shows the signed-in user's score screen: a ring that counts up to the wallet score, the sign-in
 * streak and total, and a paged list of score entries. onCreate restores today's sign-in state
 * from a cached string, and initView wires the views and requests the first list page. The wallet
 * and sign-in statistics are then fetched, and each reply updates the views from its callback.
 * page and isLoadingMore are shared by the refresh and scroll listeners and the list replies.
 * nowscore, step and progress are shared by the wallet reply and mHandler, which advances the ring
 * every 5 ms. signup posts the daily sign-in and writes the new state and score back to the cache.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import callback.ResultCallback;
import util.DateUtils;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.ScoreAdapter;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Score;
import com.fentalio.bhsb.bean.ScoreTO;
import com.fentalio.bhsb.bean.Wallet;
import com.fentalio.bhsb.widget.CircularProgressBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 我的积分
 * 
 */
public class MyScoreActivity extends BaseActivity {

	/**
	 * The injector class assigns these fields directly, which is why they are package-private.
	 */
	@InjectView(R.id.cp_progress)
	CircularProgressBar mCircularProgressBar;

	@InjectView(R.id.ll_sign)
	LinearLayout ll_sign;

	@InjectView(R.id.tv_sign)
	TextView tv_sign;

	@InjectView(R.id.tv_score)
	TextView tv_score;

	@InjectView(R.id.tv_score1)
	TextView tv_score1;

	@InjectView(R.id.tv_day)
	TextView tv_day;

	@InjectView(R.id.tv_score2)
	TextView tv_score2;

	@InjectView(R.id.sr_refresh)
	SwipyRefreshLayout sr_refresh;

	@InjectView(R.id.rv_only)
	RecyclerView recyclerView;

	@InjectView(R.id.iv_return)
	ImageView iv_return;

	ScoreAdapter mAdapter;
	List<Score> beanList = new ArrayList<Score>();
	/**
	 * The list page last asked for: pull-down sets it to 1, loading more raises it, and a failed
	 * or empty reply lowers it again, never below 1.
	 */
	int page = 1;
	/**
	 * Set when scrolling reaches the list end and cleared by any reply or error, so scrolling on
	 * past the end sends no further page request while one is pending.
	 */
	boolean isLoadingMore = false;
	/**
	 * nowscore is the score the ring counts up to; step is what each handler tick adds to
	 * progress.
	 */
	int nowscore = 0, step = 0;
	/**
	 * isSign starts as "0" and becomes "2" once today's sign-in is known; nowdate is today as
	 * yyyyMMdd and is the first part of the cached value.
	 */
	String userid, isSign = "0", nowdate;

	/**
	 * times and total hold the last sign-in statistics, so signup can show them plus one day and
	 * plus the new points without fetching again; progress is the value last sent to mHandler.
	 */
	int times = 0, total = 0, progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_scores);
		actionBar.hide();
		ButterKnife.inject(this);

		// userid stays null when no user is signed in, and the cache key then becomes
		// "myscorenull".
		if (null != MainApp.user) {
			userid = MainApp.user.getId();
		}
		nowdate = DateUtils.format("yyyyMMdd");
		String tag_result = EventTracker.get("myscore" + userid, "", this);
		// 缓存格式: 日期::签到状态::积分
		if (!StringUtils.isEmpty(tag_result) && tag_result.contains("::")) {
			String parts[] = tag_result.split("::");
			// A cached value counts only if it was written today: today's date, then "::2::350",
			// restores isSign "2" and nowscore 350, while a value from another day leaves isSign
			// "0" and nowscore 0.
			if (nowdate.equals(parts[0])) {
				if (!"0".equals((isSign = parts[1]))) {// 签到
					nowscore = Integer.parseInt(parts[2]);
				}
			}
		}
		// State "2" shows the button as already signed, and the click listener in initView then
		// ignores taps.
		if ("2".equals(isSign)) {
			tv_sign.setText("今日已签");
			ll_sign.setBackgroundResource(R.drawable.bg_corners_ltzi);
		}

		// initView runs first so mAdapter and the listeners exist before any reply arrives.
		initView();
		getWallet();
		getSigned();
		MainApp.getInstance().trackEvent(this, "0007");
	}

	private void initView() {
		/**
		 * 签到监听
		 */
		ll_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// signup also disables ll_sign while its request is pending.
				if (!"2".equals(isSign)) {
					signup();
				}
			}
		});
		/**
		 * 返回监听
		 */
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(manager);
		mAdapter = new ScoreAdapter(beanList);
		recyclerView.setAdapter(mAdapter);

		sr_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			// Pull-down (TOP) reloads from page 1; any other direction asks for the next page,
			// without setting isLoadingMore.
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// 定制刷新和加载更多的操作
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					page = 1;
					getScoreLs();
				} else {
					page++;
					getScoreLs();
				}
			}
		});
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// 向下滚动到最后一项时加载更多
				if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1 && dy > 0) {
					// Reached when the last item is visible and the list moves down; isLoadingMore
					// lets through one request until a reply clears it.
					if (!isLoadingMore) {
						isLoadingMore = true;
						// 更改触发加载更多
						page++;
						getScoreLs();
					}
				}
			}
		});

		// The first page is requested only once the adapter and listeners are in place.
		page = 1;
		getScoreLs();
	}

	// 积分明细接口
	final void getScoreLs() {
		// Load state 1 is set before each request; replies set 2 when no items came back and -1
		// otherwise.
		mAdapter.setLoadState(1);
		// The page this request asks for: a pull-down may reset page before a pending reply arrives.
		final int requested = page;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), "https://api.scorewallet.example/wallet/score?page="
				+ page, new Response.Listener<String>() {
			@Override
			public void onResponse(String strResult) {
				// Cleared before parsing, so a failed parse still lets the next scroll load run.
				isLoadingMore = false;
				getResult(strResult,
						new TypeToken<ResultTO<ArrayList<Score>>>() {
						}.getType(), new ResultCallback<ArrayList<Score>>() {
							@Override
							public void failed() {
								sr_refresh.setRefreshing(false);
								mAdapter.setLoadState(-1);
								// A failed page is given back, so the next load-more asks for the
								// same page number again; page 1 stays at 1.
								if (page > 1) {
									page = page - 1;
								}
							}

							@Override
							public void success(ArrayList<Score> result) {
								sr_refresh.setRefreshing(false);
								if (null == result || result.size() == 0) {// 没数据返回,或者返回个空数组
									mAdapter.setLoadState(2);
									// An empty first page clears the list. An empty later page
									// steps page back so the next load-more retries it: page 3
									// empty makes page 2, and the next scroll asks for 3 again.
									if (requested == 1) {
										beanList = new ArrayList<Score>();
									} else if (page > 1) {
										page = page - 1;
									}
								} else {
									mAdapter.setLoadState(-1);
									// Choosing by requested rather than page stops a late reply
									// for page 3 from replacing the list after a pull-down reset
									// page to 1.
									if (requested == 1) {
										beanList = result;
									} else if (requested > 1) {
										beanList.addAll(result);
									}
								}
								// Runs in both branches so the adapter always gets the current
								// list, including a new empty one.
								mAdapter.setData(beanList);
							}
						});

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error undoes the same state as a failed parse: it stops the spinner,
				// clears isLoadingMore and steps page back.
				sr_refresh.setRefreshing(false);
				isLoadingMore = false;
				mAdapter.setLoadState(-1);
				if (page > 1) {
					page = page - 1;
				}
			}
		}, null, null);

	}

	// 积圈资产统计接口
	private void getWallet() {
		HttpUtils.get(MainApp.getInstance().getRequestQueue(),
				"https://api.scorewallet.example/wallet/me", new Response.Listener<String>() {
					@Override
					public void onResponse(String strResult) {
						getResult(strResult,
								new TypeToken<ResultTO<Wallet>>() {
								}.getType(), new ResultCallback<Wallet>() {
									@Override
									public void failed() {
									}

									@Override
									public void success(Wallet result) {
										// The server score replaces any value restored from the
										// cache in onCreate.
										nowscore = result.getScore();
										if (nowscore > 0) {
											mCircularProgressBar
													.setMax(nowscore);
											// This is the step size for the count-up, about 80
											// steps of 5 ms. For a score of 1000, step is 13 and
											// the ring reaches 1001 after 77 steps. The +1 keeps
											// the step at least 1 when the score is under 80.
											step = nowscore / 80 + 1;
											// progress starts at 0, so the first tick carries
											// step; += updates the field and passes the new value
											// as msg.what.
											mHandler.sendEmptyMessageDelayed(
													progress += step, 5);
										} else {
											// With no points the ring gets max 1, and message -1
											// fills it; tv_score is left unchanged.
											mCircularProgressBar.setMax(1);
											mHandler.sendEmptyMessageDelayed(-1,
													5);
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

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1) {// 没积分
				mCircularProgressBar.setProgress(1);
			} else {
				mCircularProgressBar.setProgress(msg.what);
				tv_score.setText(msg.what + "");
				// The last tick can overshoot: for 85 the step is 2 and the tick shows 86, so the
				// exact score is written and no further tick is sent.
				if (progress >= nowscore) {
					tv_score.setText(nowscore + "");
					return;
				} else {
					mHandler.sendEmptyMessageDelayed(progress += step, 5);
				}

			}
			super.handleMessage(msg);
		};
	};

	// 积圈签到统计,签到次数和积分
	private void getSigned() {
		HttpUtils.get(MainApp.getInstance().getRequestQueue(),
				"https://api.scorewallet.example/wallet/score/statics/sign",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String strResult) {
						getResult(strResult,
								new TypeToken<ResultTO<Map<String, Integer>>>() {
								}.getType(),
								new ResultCallback<Map<String, Integer>>() {
									@Override
									public void failed() {
									}

									@Override
									public void success(
											Map<String, Integer> result) {
										// Kept in fields so a later sign-in can show times + 1 and
										// total + points without another request.
										times = result.get("times");
										total = result.get("total");
										tv_day.setText(times + "天");
										tv_score2.setText(total + "积分");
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

	// 签到接口
	final void signup() {
		tv_sign.setText("签到中……");
		// No second request while this one is pending.
		ll_sign.setEnabled(false);
		HttpUtils.post(MainApp.getInstance().getRequestQueue(),
				"https://api.scorewallet.example/wallet/score/sign/volume",
				new Response.Listener<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(String strResult) {
						// The reply is parsed here and its code chosen below: 200 records the
						// sign-in, 400 may mean it was already done, and 403 sends the user to
						// login.
						ResultTO<ScoreTO> resultto = (ResultTO<ScoreTO>) JsonUtils.getInstance().fromJson(strResult,
								new TypeToken<ResultTO<ScoreTO>>() {

								}.getType());
						switch (resultto.getCode()) {
						case 200:
							tv_sign.setText("今日已签");
							ll_sign.setBackgroundResource(R.drawable.bg_corners_ltzi);
							// The streak and total shown are the earlier statistics plus this one
							// sign-in, so no new statistics request is made.
							int score = resultto.getResult().getScore();
							tv_day.setText((times + 1) + "天");
							tv_score2.setText((total + score) + "积分");
							tv_score1.setText(score + "");
							tv_score1.setVisibility(View.VISIBLE);
							// nowscore is raised and cached with isSign "2", so reopening the
							// screen today shows the signed state.
							nowscore += score;// 刷新积分
							isSign = "2";
							EventTracker.put("myscore" + userid, nowdate
									+ "::" + isSign + "::" + nowscore,
									MyScoreActivity.this);
							MainApp.getInstance().trackEvent(MyScoreActivity.this, "0008");
							// A local entry is put at the head of the list instead of reloading
							// page 1.
							beanList.add(0, new Score("每日签到", score));
							mAdapter.setData(beanList);
							/* 动画开始 */
							Animation anim = AnimationUtils.loadAnimation(
									MyScoreActivity.this, R.anim.bigger_disappear);
							tv_score1.startAnimation(anim);
							// tv_score takes the new total only when the floating points finish
							// their animation.
							anim.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									tv_score1.setVisibility(View.GONE);
									tv_score.setText(nowscore + "");
								}
							});
							/* 动画结束 */
							break;
						case 202:
							showMsg(resultto.getMsg());
							break;
						case 400:
							showMsg(resultto.getMsg());
							// A 400 whose message says the user has already signed in is treated
							// as signed: the button changes and the state is cached with the
							// current nowscore.
							if (!StringUtils.isEmpty(resultto.getMsg())
									&& resultto.getMsg().contains("签过到")) {
								tv_sign.setText("今日已签");
								ll_sign.setBackgroundResource(R.drawable.bg_corners_ltzi);
								isSign = "2";
								EventTracker.put("myscore" + userid, nowdate
										+ "::" + isSign + "::" + nowscore,
										MyScoreActivity.this);
							}
							break;
						case 403:
							showMsg(resultto.getMsg());
							// The user object is dropped, the login screen opens and this screen
							// closes.
							MainApp.user = null;
							ToastUtils.startActivity(MyScoreActivity.this,
									LoginActivity.class);
							finish();
							break;
						case 500:
							showMsg("服务器抽风,请稍候再试");
							break;
						default:
							showMsg("服务器抽风,请稍候再试");
							break;
						}
						// Re-enabled after every code; a recorded sign-in still blocks later taps
						// through isSign in the click listener.
						ll_sign.setEnabled(true);
						serverComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Re-enabled so the user can tap again after a network error.
						ll_sign.setEnabled(true);
						serverError();
					}
				}, null, null);
	}
}
