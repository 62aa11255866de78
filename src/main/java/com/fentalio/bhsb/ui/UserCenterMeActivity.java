/*
 * A profile screen for the signed-in user, kept in MainApp.user: it shows and edits the name,
 * gender and avatar, and has a link to the buy screen. onCreate injects the views and calls
 * initView, which fills the fields from the cached user and refreshes the expiry date from the
 * server. Tapping the head row opens a popup that leads to camera() or gallery(). The picked image
 * comes back through onActivityResult, and showPic writes it to a local avatar file and sets
 * imageUrl. Saving then either posts the user at once through saveData, or first gets an upload
 * token and uploads the image with uploadPicQiniu, which ends in saveData. The fields gender,
 * imageUrl and cameraFile carry state between these steps.
 */
package com.fentalio.bhsb.ui;

import callback.ResultCallback;
import util.ImageLoader;
import util.ImageUtils;
import util.JsonUtils;
import util.LogUtils;
import util.NetworkUtils;
import util.SignUtils;
import util.StringUtils;
import util.HttpUtils;
import util.ToastUtils;
import util.EventTracker;

import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.User;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.UUID;

import org.json.JSONObject;

public class UserCenterMeActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * These fields are assigned by the injector when ButterKnife.inject runs in onCreate, and they
	 * are null before that.
	 */
	@InjectView(R.id.et_name)
	EditText et_name;
	@InjectView(R.id.et_phone)
	EditText et_phone;
	@InjectView(R.id.iv_head)
	ImageView iv_head;
	@InjectView(R.id.tv_gender)
	TextView tv_gender;
	@InjectView(R.id.rl_head)
	RelativeLayout rl_head;
	@InjectView(R.id.rl_gender)
	RelativeLayout rl_gender;

	/**
	 * Local path of an avatar that has been picked but not yet uploaded. When it is non-empty, the
	 * save action uploads the image first. It is set to "" after a successful upload.
	 */
	String imageUrl;
	/**
	 * Set back to null on dismiss, so hideProg_pop does nothing when it is called a second time.
	 */
	private PopupWindow popupWindow;
	/** 拍照文件 */
	public File cameraFile;
	/** 结果文件 */
	public File resultFile;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
	 * camera result from the gallery result.
	 */
	public static final int PHOTO_REQUEST_GALLERY = 1; // 图库
	public static final int PHOTO_REQUEST_CAMERA = 2;// 拍照
	/**
	 * Appended to the external storage root. The camera output and the saved avatar both live in
	 * this folder, and each new image replaces the last one because any existing file is deleted
	 * first.
	 */
	public static final String PHOTO_FILE_PATH = "/volume/";
	public static final String PHOTO_FILE_NAME = "avatar_camera.jpg";
	public static final String PHOTO_FILE_AVATAR = "avatar.jpg";
	/**
	 * 1 shows as male and 2 as female; any other value shows as secret. The gender row toggles it,
	 * and saving writes it into the user.
	 */
	int gender;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_me);
		// Must run before initView, which calls methods on rl_head, rl_gender and the other
		// injected fields.
		ButterKnife.inject(this);
		// The up arrow comes back as android.R.id.home, which onOptionsItemSelected turns into
		// onBackPressed.
		actionBar.setDisplayHomeAsUpEnabled(true);
		TextView tv_action_title = ((TextView) actionBar.getCustomView()
				.findViewById(R.id.tv_action_title));
		tv_action_title.setText(R.string.title_person);
		initView();
		MainApp.getInstance().trackEvent(UserCenterMeActivity.this, "0006");
	}

	/**
	 * 弹出更换头像pop
	 */
	private void choosePic() {
		// The popup fills the screen and is shown at the bottom with a slide animation.
		View content = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_choosepic, null);
		popupWindow = new PopupWindow(content, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		popupWindow.setAnimationStyle(R.style.anim_in_and_out);
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);

		// setOutsideTouchable only takes effect when the popup has a background drawable, so an
		// empty one is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		content.setFocusableInTouchMode(true);
		content.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns false so the key event still goes on. The back key fires for both press
				// and release, and the second hideProg_pop call does nothing because popupWindow
				// is already null.
				if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
					hideProg_pop();
				}
				return false;
			}
		});
		TextView tv_photograph = (TextView) content
				.findViewById(R.id.tv_photograph);
		TextView tv_album = (TextView) content.findViewById(R.id.tv_album);
		TextView tv_delete = (TextView) content.findViewById(R.id.tv_delete);
		TextView tv_cancle = (TextView) content.findViewById(R.id.tv_cancle);
		LinearLayout ll_close = (LinearLayout) content
				.findViewById(R.id.ll_close);
		// Only photograph, album and cancel are offered here; the delete entry stays hidden.
		tv_delete.setVisibility(View.GONE);
		ll_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideProg_pop();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideProg_pop();
			}
		});

		tv_photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before the picker opens, so it is not still on screen
				// when the result returns.
				hideProg_pop();
				camera();
			}
		});
		tv_album.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideProg_pop();
				gallery();
			}
		});

		popupWindow.showAtLocation(content, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Serializes the given user to JSON and posts it. On success, only avatar, name and sex are
	 * copied from the server's reply into MainApp.user. The updated user is then stored as JSON
	 * under "personInfo", and the activity finishes. serverComplete runs after every response,
	 * whether getResult reports success or failure.
	 */
	final void saveData(User user) {
		String json = JsonUtils.getInstance().getGson().toJson(user);
		String url = String.format("http://api.service.example/user/%1$s/edit",
				"volume");
		HttpUtils.post(MainApp.getInstance().getRequestQueue(), url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						LogUtils.log(json);
						Type resultType = new TypeToken<ResultTO<User>>() {
						}.getType();
						getResult(json, resultType, new ResultCallback<User>() {

							@Override
							public void success(User data) {
								ToastUtils.showToast(UserCenterMeActivity.this,
										"保存成功");
								MainApp.user.setAvatar(data.getAvatar());
								MainApp.user.setName(data.getName());
								MainApp.user.setSex(data.getSex());
								EventTracker.put("personInfo", JsonUtils.getInstance().getGson()
										.toJson(MainApp.user), getApplicationContext());
								UserCenterMeActivity.this.finish();

								// finish() only asks for the activity to close, so this event is
								// still recorded after it.
								MainApp.getInstance().trackEvent(
										UserCenterMeActivity.this,
										MainApp.user == null ? "" : MainApp.user
												.getId(), "0004", "");
							}

							@Override
							public void failed() {
								ToastUtils.showToast(UserCenterMeActivity.this,
										"保存失败");
							}
						});
						serverComplete();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
					}
				}, json, null, "application/json");
	}

	/**
	 * 显示图片
	 * 
	 * @param bitmap
	 */
	private void showPic(Bitmap bitmap) {
		// Shows the bitmap, then writes it as a PNG, which is lossless, so the 100 quality value
		// has no effect. Its path goes into imageUrl so that the next save uploads it.
		if (bitmap != null) {
			iv_head.setImageBitmap(bitmap);
		}

		File file = new File(Environment.getExternalStorageDirectory()
				+ PHOTO_FILE_PATH);
		// 判断文件夹是否存在,如果不存在则创建文件夹
		if (!file.exists()) {
			file.mkdirs();
		}
		resultFile = new File(file, PHOTO_FILE_AVATAR);
		// The old avatar file is deleted so the new one is written from scratch.
		if (resultFile.exists()) {
			resultFile.delete();
		}

		try (FileOutputStream out = new FileOutputStream(resultFile)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageUrl = resultFile.getPath();
		MainApp.getInstance().trackEvent(UserCenterMeActivity.this, "0003");
	}

	/**
	 * 从相机获取
	 */
	public void camera() {
		// Because EXTRA_OUTPUT is set, the camera app writes the full-size image to cameraFile.
		// onActivityResult reads it from that path, not from the returned intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (!NetworkUtils.hasSdcard()) {
		} else {
			// 使用SDCard
			File file = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_PATH);
			// 判断文件夹是否存在,如果不存在则创建文件夹
			if (!file.exists()) {
				file.mkdirs();
			}
			cameraFile = new File(file, PHOTO_FILE_NAME);
			if (cameraFile.exists()) {
				cameraFile.delete();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * 从图库获取
	 */
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Limits the picker to images of any type.
		intent.setType("image/*");
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void hideProg_pop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Registers the three click targets, then fills the form from the cached MainApp.user at once,
	 * without waiting for the request. The request only runs when the network is up. Its reply
	 * updates only the expiry date, and a reply with null data leaves the user as it is.
	 */
	public void initView() {
		rl_head.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		findViewById(R.id.b_buy).setOnClickListener(this);
		if (NetworkUtils.isNetworkAvailable(this)) {
			showProcessDialog(0);
			HttpUtils.get(MainApp.getInstance().getRequestQueue(), "http://api.service.example/user/open/get",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String json) {
							Type resultType = new TypeToken<ResultTO<User>>() {
							}.getType();
							getResult(json, resultType,
									new ResultCallback<User>() {

										@Override
										public void success(User data) {
											if (data != null) {
												MainApp.user
														.setExpireDate(data
																.getExpireDate());
											}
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
					}, null, null);
		}
		// 初始化布局
		et_name.setText(MainApp.user.getName());
		// A null or empty mobile is shown as an empty field.
		et_phone.setText(StringUtils.defaultIfEmpty(MainApp.user.getMobile(), ""));
		gender = MainApp.user.getSex();
		switch (gender) {
		case 1:
			tv_gender.setText("男");
			break;
		case 2:
			tv_gender.setText("女");
			break;
		default:
			tv_gender.setText("保密");
			break;
		}
		// The avatar is loaded only when set, sized 200x200, with icon_nopic as the placeholder.
		if (!StringUtils.isEmpty(MainApp.user.getAvatar())) {
			ImageLoader.display(MainApp.user.getAvatar(), iv_head, 200, 200,
					R.drawable.icon_nopic, null);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Gallery: the returned content Uri is queried for its DATA column to get a file path.
		// moveToFirst must come before getString. Any exception, such as a null cursor or a
		// missing column, ends in super.onActivityResult and shows nothing.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (intent != null) {
				try {
					Uri originalUri = intent.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null,
							null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String picPath = cursor.getString(column_index);

					Bitmap bitmap = ImageUtils.decodeFile(picPath, true);
					if (bitmap != null) {
						showPic(bitmap);
					}
				} catch (Exception e) {
					super.onActivityResult(requestCode, resultCode, intent);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (!NetworkUtils.hasSdcard()) {
				ToastUtils.showToast(this, "未找到存储卡，无法存储照片！");
			} else {
				// cameraFile is set by camera() only when storage is present, so there may be no
				// file to read.
				if (cameraFile != null) {
					String cameralPath = cameraFile.getPath();
					Bitmap bitmap = null;
					try {
						// The degree read from the captured file is applied to the decoded bitmap
						// with ImageUtils.rotate before it is shown.
						int degree = ImageUtils
								.readDegree(cameralPath);
						bitmap = ImageUtils.decodeFile(cameralPath, true);
						if (bitmap != null) {
							bitmap = ImageUtils.rotate(degree, bitmap);
							showPic(bitmap);
						}
					} catch (Exception e) {
						// A failure here, such as an image too large to decode, shows a message
						// asking the user to pick again.
						showMsg("本张图片过大或图片处理时异常，请重新选择");
						super.onActivityResult(requestCode, resultCode, intent);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {
		case R.id.rl_head:
			choosePic();
			break;
		case R.id.rl_gender:
			// The text spins once around its centre for 500 ms, then the value toggles. 2 becomes
			// 1; every other value becomes 2, so a secret (0) user switches to female on the first
			// tap.
			RotateAnimation animation1 = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			animation1.setDuration(500);
			tv_gender.setAnimation(animation1);
			switch (gender) {
			case 2:
				gender = 1;
				tv_gender.setText("男");
				break;
			default:
				gender = 2;
				tv_gender.setText("女");
				break;
			}
			break;
		case R.id.b_buy:
			// Opens BuyActivity and records the event with the user id, or with "" when there is
			// no user.
			ToastUtils.startActivity(this, BuyActivity.class);
			MainApp.getInstance().trackEvent(
					UserCenterMeActivity.this,
					MainApp.user == null ? "" : MainApp.user.getId(), "5000", "");
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.menu_user_center_me, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the two items handled here; any other item's result comes from the
		// superclass.
		boolean flag = true;
		final int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_save:
			// With no pending image, gender and name are written straight into MainApp.user and
			// sent. Otherwise the upload callback writes the same fields plus the avatar key, then
			// calls saveData.
			if (StringUtils.isEmpty(imageUrl)) {
				User user = MainApp.user;
				user.setSex(gender);
				user.setName(et_name.getText().toString());
				saveData(MainApp.user);
			} else {
				// 上传图片
				uploadPicQiniu(imageUrl);
			}
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	/**
	 * One upload manager, created with the activity and reused for each upload.
	 */
	UploadManager uploadManager = new UploadManager();

	/**
	 * Asks the server for an upload token, which arrives as the data of a ResultTO, and uploads
	 * the file at imgUrl with that token. The key is built from a signed random UUID, the image
	 * size and the extension. For example, a 640x480 image at .../avatar.jpg gets the key
	 * <signed>_640x480.jpg.
	 */
	public void uploadPicQiniu(final String imgUrl) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.faild_network_connected);
		} else {
			showProcessDialog(1);
			HttpUtils.get(MainApp.getInstance().getRequestQueue(),
					"http://api.service.example/message/image/uploadtoken?product=volume",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String json) {
							Type resultType = new TypeToken<ResultTO<Object>>() {
							}.getType();
							getResult(json, resultType, new ResultCallback() {

								@Override
								public void success(Object data) {
									String ext = "";
									// The extension keeps its dot and is taken from the last dot
									// anywhere in the path.
									if (imgUrl.contains(".")) {
										ext = imgUrl
												.substring(imgUrl.lastIndexOf("."));
									}

									BitmapFactory.Options options = new BitmapFactory.Options();
									/** 不去读图片，仅读取图片头信息 **/
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(imgUrl, options);
									String strBitmap = options.outWidth + "x"
											+ options.outHeight;
									// 七牛上传用的key
									final String picName = SignUtils
											.sign(UUID.randomUUID().toString())
											+ "_" + strBitmap + ext;
									// The arguments are the local file, the key, the token taken
									// from data.toString() and the completion handler; the upload
									// runs asynchronously.
									uploadManager.put(imgUrl, picName,
											data.toString(),
											new UpCompletionHandler() {
												public void complete(
														String key,
														ResponseInfo info,
														JSONObject response) {
													// Clearing imageUrl stops a later save from
													// uploading the same file again. The user stores the
													// key as the avatar, not a full URL.
													if (info.isOK()) {
														imageUrl = "";
														User user = MainApp.user;
														user.setAvatar(picName);// 保存key
														user.setSex(gender);
														user.setName(et_name
																.getText()
																.toString());
														saveData(user);
													} else {
														ToastUtils
																.showToast(UserCenterMeActivity.this,
																		"图片上传失败，请重试");

													}
												}

											}, new UploadOptions(null, null,
													false, null, null));
								}

								@Override
								public void failed() {

								}

							});
							// Runs as soon as the token reply has been handled, before the
							// asynchronous upload finishes.
							serverComplete();
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							serverError();
						}
					}, null, null);

		}
	}
}
