/*
 * Lets the user pick up to three local images, upload them to Qiniu storage, post them with a
 * caption to the share-upload endpoint for the activityUserId in the starting intent, and
 * optionally share the returned link to WeChat and WeChat Moments. Tapping a slot opens the
 * multi-image selector, or, when the slot already shows an image, a popup offering reselection or
 * deletion. mSelectPath and imageUrl1..3 hold the selection; onActivityResult and deletePic keep
 * them in step. Submitting runs saveData, which fetches an upload token and calls uploadPicQiniu
 * per path; the cansave countdown runs save after the uploads, and shareCount then sequences the
 * shares across onResume calls.
 */
package com.fentalio.bhsb.ui;

import util.HttpUtils;
import util.ImageLoader;
import util.JsonUtils;
import util.NetworkUtils;
import util.SignUtils;
import util.StringUtils;
import util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callback.ResultCallback;

import com.google.gson.reflect.TypeToken;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Image;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.SharePhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

public class BeautyShareActivity extends BaseActivity implements OnClickListener {

	@InjectView(R.id.iv_img1)
	ImageView iv_img1;
	@InjectView(R.id.iv_img2)
	ImageView iv_img2;
	@InjectView(R.id.iv_img3)
	ImageView iv_img3;
	@InjectView(R.id.et_signature)
	EditText et_signature;
	@InjectView(R.id.cb_wechat)
	CheckBox cb_wechat;
	@InjectView(R.id.cb_wechat_circle)
	CheckBox cb_wechat_circle;
	@InjectView(R.id.b_submit)
	Button b_submit;

	/**
	 * Obtained in onCreate and used only to inflate the choose-picture popup.
	 */
	private LayoutInflater lay;
	private PopupWindow popupWindow;
	private ProgressDialog progress;
	private static final int REQUEST_IMAGE = 2;

	private UploadManager uploadManager = new UploadManager();

	/**
	 * Slot (1 to 3) that was tapped last; the delete handler reads it to know which slot to clear.
	 */
	int ptype;
	/**
	 * Local file path shown in each slot, empty once deleted; choosePic uses emptiness to decide
	 * between the popup and the selector.
	 */
	String imageUrl1, imageUrl2, imageUrl3;
	/**
	 * Paths returned by the selector, in slot order; the first one is also the image attached to
	 * shares.
	 */
	ArrayList<String> mSelectPath;
	private String activityUserId;
	String shareUrl;
	SharePhoto bean;

	/**
	 * Uploads still waiting for a successful completion; save is triggered when it reaches 0.
	 */
	int cansave;
	/**
	 * Uploaded object names, added in completion order, so each carries its selection index.
	 */
	ArrayList<Image> imgs;

	/**
	 * -1 means nothing has been saved yet, so onResume does nothing. After a save, it holds the
	 * number of shares not yet started, and 0 makes the next onResume finish the screen.
	 */
	int shareCount = -1;

	private void choosePic(int i) {
		ptype = i;
		// A filled slot gets the popup; an empty slot goes straight to the selector.
		if ((ptype == 1 && !StringUtils.isEmpty(imageUrl1))
				|| (ptype == 2 && !StringUtils.isEmpty(imageUrl2))
				|| (ptype == 3 && !StringUtils.isEmpty(imageUrl3))) {
			View rl_popbottom = lay.inflate(R.layout.pop_choosepic, null);
			popupWindow = new PopupWindow(rl_popbottom, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setAnimationStyle(R.style.anim_in_and_out);
			popupWindow.setFocusable(true);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			rl_popbottom.setFocusableInTouchMode(true);
			rl_popbottom.setOnKeyListener(new OnKeyListener() {
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
								hideProg_pop();
							}
							return false;
						}
					});
			TextView tv_photograph = (TextView) rl_popbottom.findViewById(R.id.tv_photograph);
			// The camera entry is hidden here; the selector opened by gallery offers the camera
			// itself.
			tv_photograph.setVisibility(View.GONE);
			TextView tv_album = (TextView) rl_popbottom.findViewById(R.id.tv_album);
			TextView tv_delete = (TextView) rl_popbottom.findViewById(R.id.tv_delete);
			TextView tv_cancle = (TextView) rl_popbottom.findViewById(R.id.tv_cancle);
			LinearLayout ll_close = (LinearLayout) rl_popbottom.findViewById(R.id.ll_close);
			ll_close.setOnClickListener(new OnClickListener() {// 空白处关闭

						@Override
						public void onClick(View v) {
							hideProg_pop();

						}
					});
			tv_cancle.setOnClickListener(new OnClickListener() {// 取消按钮

						@Override
						public void onClick(View v) {
							hideProg_pop();

						}
					});
			tv_delete.setOnClickListener(new OnClickListener() {// 删除按钮

						@Override
						public void onClick(View v) {
							hideProg_pop();

							if (ptype == 1) {
								imageUrl1 = "";
								iv_img1.setImageResource(R.drawable.icon_addpic1);
							}

							if (ptype == 2) {
								imageUrl2 = "";
								iv_img2.setImageResource(R.drawable.icon_addpic1);

							}
							if (ptype == 3) {
								imageUrl3 = "";
								iv_img3.setImageResource(R.drawable.icon_addpic1);
							}

							// Runs after the slot's imageUrl is cleared. For slot 2 deletePic
							// reads imageUrl1, and this order is relied on to map the slot to a
							// list position.
							deletePic(ptype);
						}
					});
			tv_photograph.setOnClickListener(new OnClickListener() {// 拍照按钮

						@Override
						public void onClick(View v) {
							hideProg_pop();

						}
					});
			tv_album.setOnClickListener(new OnClickListener() {// 从相册选择

						@Override
						public void onClick(View v) {
							hideProg_pop();
							gallery();
						}
					});

			popupWindow.showAtLocation(rl_popbottom, Gravity.BOTTOM, 0, 0);

		} else {
			gallery();
		}
	}

	/**
	 * Maps a slot number to its position in mSelectPath, which holds no gaps. Slot 1 is always
	 * position 0 and slot 3 is always the last position. Slot 2 depends on the list size and
	 * whether slot 1 is still filled. Does nothing when the list is null or empty.
	 */
	final void deletePic(int index) {

		if (mSelectPath == null || mSelectPath.size() == 0) {
			return;
		}

		if (index == 1) {
			mSelectPath.remove(0);
		}
		if (index == 2) {
			if (mSelectPath.size() == 1) {
				mSelectPath.remove(0);
			} else if (mSelectPath.size() == 2) {
				// Example: slot 1 was deleted earlier, leaving two paths, so the path shown in
				// slot 2 sits at position 0.
				if (StringUtils.isEmpty(imageUrl1)) {
					mSelectPath.remove(0);
				} else {
					mSelectPath.remove(1);
				}
			} else if (mSelectPath.size() == 3) {
				mSelectPath.remove(1);

			}
		}
		if (index == 3) {
			mSelectPath.remove(mSelectPath.size() - 1);

		}
	}

	final void gallery() {
		// 启动图片选择器
		Intent intent = new Intent(BeautyShareActivity.this, MultiImageSelectorActivity.class);
		// 是否显示拍摄图片
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", 3);
		// 选择模式
		intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			// Preselects the current paths so that reopening the selector keeps existing choices;
			// the result replaces the whole list.
			intent.putExtra("default_list", mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	final void save() {

		// Serializes the caption plus the uploaded image list set by uploadPicQiniu.
		String body = JsonUtils.getInstance().getGson().toJson(bean);

		String url = "http://api.example/activity/share/" + activityUserId + "/upload/";

		HttpUtils.post(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {

						getResult(json,
								new TypeToken<ResultTO<String>>() {
								}.getType(), new ResultCallback<String>() {

									@Override
									public void failed() {
										showMsg("\u4fdd\u5b58\u5931\u8d25");

									}

									@Override
									public void success(String url) {

										// Reset from -1 so that onResume starts treating the count
										// as meaningful.
										shareCount = 0;

										if (!cb_wechat.isChecked() && !cb_wechat_circle.isChecked()) {
											showMsg("\u4fdd\u5b58\u6210\u529f");
											finish();
										}
										shareUrl = url;

										// Trace with both boxes checked: shareCount becomes 2, and
										// share(Wechat) lowers it to 1. On return, onResume shares
										// to Moments (count 0), and the following onResume
										// finishes. With only WeChat checked: 1, then 0 after
										// sharing.
										if (cb_wechat.isChecked()) {
											showMsg("\u6b63\u5728\u8fdb\u884c\u5fae\u4fe1\u7684\u5206\u4eab");
											shareCount++;
											if (cb_wechat_circle.isChecked()) {
												shareCount++;
											}
											share(Wechat.NAME);
										} else if (cb_wechat_circle.isChecked()) {
											showMsg("\u6b63\u5728\u8fdb\u884c\u5fae\u4fe1\u670b\u53cb\u5708\u7684\u5206\u4eab");

											shareCount++;
											share(WechatMoments.NAME);
										}

									}
								});

						// Runs after getResult for both the success and failure callbacks.
						hideProgress();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
						hideProgress();
					}
				}, body, null, "application/json");

	}

	/**
	 * Entry for the submit button: it checks connectivity and that at least one image is selected,
	 * then starts the token request and the uploads.
	 */
	private void saveData() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.faild_network_connected);
			return;
		}

		if (mSelectPath == null || mSelectPath.size() < 1) {
			showMsg("\u8bf7\u81f3\u5c11\u4e0a\u4f20\u4e00\u5f20\u56fe\u7247");
			return;
		}

		String content = et_signature.getText().toString();

		bean = new SharePhoto();

		bean.setContent(content);

		showProgress();

		// One pending upload per selected path.
		cansave = mSelectPath.size();

		if (cansave == 0) {
			bean.setImages(imgs);

			save();
		} else {

			// Recreated on every submit so names from an earlier attempt are not posted again.
			imgs = new ArrayList<Image>();

			// token
			HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://api.example/message/image/uploadtoken?product=volume",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							getResult(response, new TypeToken<ResultTO<Object>>() {
							}.getType(), new ResultCallback<Object>() {
								@Override
								public void failed() {
									showMsg("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");

									hideProgress();
								}

								@Override
								public void success(Object token) {
									int index = 0;
									// Starts every upload at once with the same token; index is
									// the path's position in the selection.
									for (String filePath : mSelectPath) {
										uploadPicQiniu(index, filePath, token.toString());

										index++;
									}
								}
							});

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							serverError();

							hideProgress();

						}
					}, null, null);
		}

	}

	/**
	 * Builds the fixed share text for the platform name and links to the URL returned by save.
	 */
	final void share(String platform) {

		String title = "";
		String content = "\u6211\u5728[\u9753\u4e3d\u53d1\u578b]\u4e2d\u5f53\u6a21\u7279\uff0c\u514d\u8d39\u505a\u5934\u53d1\uff0c\u8d76\u7d27\u4e00\u8d77\u6765\uff01";
		// Shares the local file of the first selected image, not an uploaded copy.
		String img = mSelectPath.get(0);

		share(platform, title, content, shareUrl, img);
	}

	private void share(String platform, String title, String content, String url, String img) {
		// Decremented before sharing, so the count reflects shares still to start once the share
		// app returns to this screen.
		shareCount--;
		ShareSDK.initSDK(this);
		ShareParams shareParams = new ShareParams();
		shareParams.setUrl(url);
		shareParams.setShareType(4);
		shareParams.setImagePath(img);
		// Moments receives the content as its title, while WeChat gets an empty title with the
		// content as text.
		if (WechatMoments.NAME.equals(platform)) {
			shareParams.setTitle(content);
		} else {
			shareParams.setTitle(title);
		}
		shareParams.setText(content);
		Platform sharePlatform = ShareSDK.getPlatform(platform);
		sharePlatform.share(shareParams);
	}

	private void showProgress() {
		// A new dialog is created on every call; hideProgress dismisses only the latest one.
		progress = new ProgressDialog(this);
		progress.setMessage(getText(R.string.saveing_data));
		progress.setCanceledOnTouchOutside(false);
		progress.show();
	}

	/**
	 * 隐藏popWindow
	 */
	public void hideProg_pop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Nulled so that a second call, such as back followed by an outside tap, does nothing.
			popupWindow = null;
		}
	}

	/**
	 * 隐藏进度
	 */
	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	/**
	 * Must run after ButterKnife.inject, since the fields are null until then.
	 */
	public void initView() {
		iv_img1.setOnClickListener(this);
		iv_img2.setOnClickListener(this);
		iv_img3.setOnClickListener(this);
		b_submit.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// 获取返回的图片列表
			mSelectPath = data.getStringArrayListExtra("select_result");
			if (mSelectPath == null || mSelectPath.size() == 0) {
				return;
			}
			// 重选的张数变少时，后面的位置清空
			imageUrl2 = imageUrl3 = "";
			iv_img2.setImageResource(R.drawable.icon_addpic1);
			iv_img3.setImageResource(R.drawable.icon_addpic1);
			int index = 0;
			for (String s : mSelectPath) {
				if (index == 0) {
					imageUrl1 = s;
					ImageLoader.display(new File(s), iv_img1, R.drawable.icon_addpic1, null);

				}

				if (index == 1) {
					imageUrl2 = s;
					ImageLoader.display(new File(s), iv_img2, R.drawable.icon_addpic1, null);
				}

				if (index == 2) {
					imageUrl3 = s;

					ImageLoader.display(new File(s), iv_img3, R.drawable.icon_addpic1, null);
				}
				index++;
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_img1:
			choosePic(1);

			break;
		case R.id.iv_img2:
			choosePic(2);
			break;
		case R.id.iv_img3:
			choosePic(3);
			break;
		case R.id.b_submit:
			saveData();

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_beauty_share);
		ButterKnife.inject(this);
		actionBar.setDisplayHomeAsUpEnabled(true);
		titleSet(R.string.title_beauty_share);
		lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		initView();

		// Used in save to build the upload URL; a missing value closes the screen right away.
		activityUserId = getIntent().getStringExtra("activityUserId");

		if (StringUtils.isEmpty(activityUserId)) {
			showMsg("\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only 0 finishes. It also runs when returning from the share app after the last pending
		// share started, and -1 before any save is ignored.
		switch (shareCount) {
		case 0:
			showMsg("\u5206\u4eab\u8d44\u6599\u5df2\u4fdd\u5b58\uff0c\u60a8\u53ef\u4ee5\u518d\u6b21\u70b9\u51fb\u5206\u4eab\u6309\u94ae\u8fdb\u884c\u624b\u52a8\u5206\u4eab!");
			finish();
			break;

		default:
			break;
		}

		// Starts the pending Moments share after WeChat returns, when both boxes were checked.
		if (cb_wechat_circle.isChecked() && shareCount > 0) {
			share(WechatMoments.NAME);
		}
	}

	/**
	 * Uploads one file under a generated name and records it in imgs on success; the last
	 * successful completion calls save.
	 */
	public void uploadPicQiniu(final int index, final String filePath, String token) {

		String ext = "";
		if (filePath.contains(".")) {
			// Extension includes the dot, e.g. "/sdcard/a.jpg" gives ".jpg"; with no dot it stays
			// empty.
			ext = filePath.substring(filePath.lastIndexOf("."));
		}

		final Options options = new Options();
		// Reads only the image dimensions without decoding the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		String w_h = options.outWidth + "x" + options.outHeight;
		// Example: a 1080 by 1920 photo gives the signed UUID followed by "_1080x1920.jpg".
		final String picName = SignUtils.sign(UUID.randomUUID().toString()) + "_" + w_h + ext;

		uploadManager.put(filePath, picName, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject res) {
				if (info.isOK()) {
					// Only successful uploads count down. A failed one shows a message, closes the
					// progress and leaves cansave above 0.
					cansave--;

					Image im = new Image();
					// Stored as a string, e.g. position 0 becomes "0", so the server can restore
					// the order.
					im.setIndex(index + "");
					im.setUrl(picName);
					imgs.add(im);

				} else {
					showMsg("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
					hideProgress();
				}

				// Checked on every completion; it becomes true only after every upload has
				// succeeded.
				if (cansave == 0) {
					bean.setImages(imgs);

					save();

				}
			}
		}, new UploadOptions(null, null, false, null, null));

	}
}
