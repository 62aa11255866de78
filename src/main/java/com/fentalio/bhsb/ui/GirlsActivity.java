/*
 * Runs a sign-up form where the user enters personal details, a city, a birthday and up to three
 * photos, then submits. Each photo slot keeps a pending local path in imageUrl1 to imageUrl3 until
 * it is uploaded to Qiniu storage. saveData validates the form, counts pending paths in cansave,
 * fetches one upload token and starts the uploads; each successful upload decrements cansave, and
 * the callback that reaches zero sends the form through save. ptype, set by choosePic, routes
 * camera and gallery results to a slot.
 */
package com.fentalio.bhsb.ui;

import util.EventTracker;
import util.HttpUtils;
import util.ImageLoader;
import util.JsonUtils;
import util.NetworkUtils;
import util.SignUtils;
import util.StringUtils;
import util.ToastUtils;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import callback.ResultCallback;

import com.qiniu.android.http.ResponseInfo;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.UploadManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ActivityUserTO;
import com.fentalio.bhsb.bean.Image;
import com.fentalio.bhsb.bean.ResultTO;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class GirlsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
	public static final int PHOTO_REQUEST_CAMERA = 2;// 从相机中选择
	public static final String PHOTO_FILE_PATH = Environment.getExternalStorageDirectory() + "/volume/";
	/**
	 * Base camera file name; cameraFile derives a separate file per slot from it, so three camera
	 * shots do not overwrite each other.
	 */
	public static final String PHOTO_FILE_NAME = PHOTO_FILE_PATH + "avatar_camera.jpg";
	@InjectView(R.id.et_name)
	EditText et_name;
	@InjectView(R.id.et_nickname)
	EditText et_nickname;
	@InjectView(R.id.et_job)
	EditText et_job;
	@InjectView(R.id.tv_birth)
	TextView tv_birth;
	@InjectView(R.id.tv_city)
	TextView tv_city;	
	@InjectView(R.id.et_addr)
	EditText et_addr;
	@InjectView(R.id.et_phone)
	EditText et_phone;
	@InjectView(R.id.et_qq)
	EditText et_qq;
	@InjectView(R.id.et_tall)
	EditText et_tall;
	@InjectView(R.id.et_heavy)
	EditText et_heavy;
	@InjectView(R.id.et_signature)
	EditText et_signature;
	@InjectView(R.id.et_shopcode)
	EditText et_shopcode;
	@InjectView(R.id.iv_img1)
	ImageView iv_img1;
	@InjectView(R.id.iv_img2)
	ImageView iv_img2;
	@InjectView(R.id.iv_img3)
	ImageView iv_img3;
	@InjectView(R.id.cb_agree)
	CheckBox cb_agree;
	@InjectView(R.id.tv_agree)
	TextView tv_agree;
	@InjectView(R.id.b_submit)
	Button b_submit;

	/**
	 * Photo-source popup for the current slot; hideProg_pop dismisses it and sets it back to null.
	 */
	private PopupWindow popupWindow;
	/**
	 * Latest dialog from showProgress, dismissed by hideProgress after the save or on a failure.
	 */
	private ProgressDialog progress;
	private UploadManager uploadManager = new UploadManager();
	/**
	 * City name and code sent with the form. initView sets them from the stored default city, and
	 * onResume replaces them when a city was chosen for this form.
	 */
	private String city;
	private String citycode;
	/**
	 * Slot, 1 to 3, that the last popup was opened for; onActivityResult and camera() use it to
	 * decide which slot a new photo belongs to.
	 */
	int ptype;
	/**
	 * Local path of a photo waiting to be uploaded for its slot. It is empty or null once the
	 * photo is uploaded or deleted, which is how saveData tells pending slots apart.
	 */
	String imageUrl1;
	String imageUrl2;
	String imageUrl3;
	/**
	 * Images uploaded so far, in the order their uploads completed, and sent as the form's image
	 * list. The list survives failed attempts, so a retry does not re-upload them.
	 */
	ArrayList<Image> imgs = new ArrayList<Image>();
	/**
	 * Image uploaded from each slot (index 1 to 3). A new photo in the slot takes it out of imgs.
	 */
	Image[] uploaded = new Image[4];
	/**
	 * Built by saveData and read later by the upload callbacks and by save.
	 */
	ActivityUserTO bean;
	/**
	 * Number of slot uploads still outstanding in the current submit.
	 */
	int cansave;
	/**
	 * True once slot 1's photo has been uploaded. This satisfies the first-photo rule after
	 * imageUrl1 has been cleared.
	 */
	boolean success1;
	
	static{
		// Runs once, at class load. mkdir creates only the last directory level, which is enough
		// when the storage root exists.
		if (NetworkUtils.hasSdcard()) {
			File file = new File(PHOTO_FILE_PATH);
			if (!file.exists()) {
				file.mkdir();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before ButterKnife.inject, which looks the views up in the
		// layout, and inject must come before initView, which uses the bound fields.
		setContentView(R.layout.bhsb_girls);
		ButterKnife.inject(this);
		actionBar.setDisplayHomeAsUpEnabled(true);
		TextView title=(TextView) actionBar.getCustomView().findViewById(R.id.tv_action_title);
		title.setText(R.string.title_girls);
		initView();
	}
	
	@Override
	protected void onResume(){
        super.onResume();
        // A non-empty stored city name means a city was picked after initView cleared the key, so
        // it overrides the default city. Otherwise city keeps its value.
        if (!StringUtils.isEmpty(EventTracker.get("girls_city_name", "", this))) {
			city = EventTracker.get("girls_city_name", "", this);
			citycode = EventTracker.get("girls_city_code", "", this);
			tv_city.setText(city);
		}
	}
	
	/**
	 * Storing type in ptype before the camera or gallery opens is what routes the later result to
	 * this slot.
	 */
	private void choosePic(int type){
		ptype=type;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popUpView = inflater.inflate(R.layout.pop_choosepic, null);
		popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.anim_in_and_out);
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 透明背景
		popUpView.setFocusableInTouchMode(true);
		popUpView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Dismisses the popup on Back but returns false, so the key event is not consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hideProg_pop();
				}
				return false;
			}
		}); 
		TextView tv_photograph = (TextView) popUpView.findViewById(R.id.tv_photograph);// 拍照 
		TextView tv_gallery = (TextView) popUpView.findViewById(R.id.tv_album);// 相册
		TextView tv_delete = (TextView) popUpView.findViewById(R.id.tv_delete);// 删除
		TextView tv_cancle = (TextView) popUpView.findViewById(R.id.tv_cancle);// 取消
		LinearLayout ll_close = (LinearLayout) popUpView.findViewById(R.id.ll_close);// 关闭框体
		// Delete is offered only when the slot holds a pending local path. An upload clears that
		// path, so an uploaded photo cannot be deleted here, only replaced.
		if((ptype==1&&!StringUtils.isEmpty(imageUrl1))||(ptype==2&&!StringUtils.isEmpty(imageUrl2))||(ptype==3&&!StringUtils.isEmpty(imageUrl3))){
			tv_delete.setVisibility(View.VISIBLE);
		}else{
			tv_delete.setVisibility(View.GONE);
		}
		
		ll_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideProg_pop();
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideProg_pop();
			}
		});
		// Clears only the pending path and the thumbnail. For slot 1, success1 also goes false, so
		// the first-photo check then demands a new photo.
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideProg_pop();
                if (ptype == 1) {
                	success1=false;
                	imageUrl1="";
                	iv_img1.setImageResource(R.drawable.img_add);
				}
				if (ptype == 2) {
					imageUrl2="";
					iv_img2.setImageResource(R.drawable.img_add);
				}
				if (ptype == 3) {
					imageUrl3="";
					iv_img3.setImageResource(R.drawable.img_add);
				}
			}
		});

		tv_photograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideProg_pop();
				camera();
			}
		});

		tv_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideProg_pop();
				gallery();
			}
		});
		popupWindow.showAtLocation(popUpView, Gravity.BOTTOM, 0, 0);
	}	
	
	// 设置生日
	private void chooseDate() {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(GirlsActivity.this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				// DatePicker months are zero-based, hence month + 1; month 2 and day 5 are written
				// as 03 and 05.
				tv_birth.setText(year + "-" + formatDateAdd0(month + 1) + "-"
						+ formatDateAdd0(day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Pads 1 to 9 with a leading zero. Zero, negative values and values of 10 or more come back
	 * unchanged, so 12 stays 12.
	 */
	String formatDateAdd0(int date) {
		if (date > 0 && date < 10) {
			return "0" + date;
		}
		return date + "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch runs whenever data is present, without checking resultCode.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				String[] pro = { MediaStore.Images.Media.DATA };// 图片路径
				Uri uri = data.getData();
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column of the first row.
				Cursor cursor = managedQuery(uri, pro, null, null, null);    
		        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        cursor.moveToFirst();
				// A new photo replaces any earlier upload from this slot: its Image is removed
				// from imgs and the slot record is cleared, so only the new photo is sent.
				imgs.remove(uploaded[ptype]);
				uploaded[ptype]=null;
				if (ptype==1) {
					success1=false;
					imageUrl1=cursor.getString(column_index);  
					ImageLoader.display(new File(imageUrl1), iv_img1, R.drawable.img_add, null);  
				}
				if (ptype==2) {
					imageUrl2=cursor.getString(column_index);
					ImageLoader.display(new File(imageUrl2), iv_img2, R.drawable.img_add, null);
				}
				if (ptype==3) {
					imageUrl3=cursor.getString(column_index);
					ImageLoader.display(new File(imageUrl3), iv_img3, R.drawable.img_add, null);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (NetworkUtils.hasSdcard()) {
				// The camera wrote its output to this slot's own file, as requested through
				// EXTRA_OUTPUT in camera().
				Bitmap bitmap = ImageLoader.loadBitmap(cameraFile(ptype));
				imgs.remove(uploaded[ptype]);
				uploaded[ptype]=null;
				if (ptype==1) {
					success1=false;
					imageUrl1=cameraFile(1);
					iv_img1.setImageBitmap(bitmap);
				}
				if (ptype==2) {
					imageUrl2=cameraFile(2);
					iv_img2.setImageBitmap(bitmap);
				}
				if (ptype==3) {
					imageUrl3=cameraFile(3);
					iv_img3.setImageBitmap(bitmap);
				}
			} else {
				ToastUtils.showToast(this, "未找到存储卡，无法存储照片！");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 每个位置各用一个拍照文件, 如位置2为 avatar_camera2.jpg
	String cameraFile(int slot) {
		return PHOTO_FILE_NAME.replace(".jpg", slot + ".jpg");
	}

	// 请求Gallery程序
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 请求Camera程序
	public void camera() {
		// The same per-slot file is passed to the camera as EXTRA_OUTPUT and read back in
		// onActivityResult, so both must be computed from the same ptype.
		if (NetworkUtils.hasSdcard()) {
			Uri imageUri = Uri.fromFile(new File(cameraFile(ptype)));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
		} else {
			showMsg("未找到存储卡，无法存储照片！");
		}

	}

	private void saveData() {
		// Checks run in a fixed order and stop at the first failure with a message. Job, QQ,
		// signature and shop code are optional.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.faild_network_connected);
			return;
		}
		if (!cb_agree.isChecked()) {
			showMsg("您必须同意参赛协议");
			return;
		}
		String name = et_name.getText().toString();
		if (StringUtils.isEmpty(name)) {
			showMsg("请输入姓名");
			return;
		}
		// Length is counted in chars, so a name of 2 to 4 characters passes.
		if (name.length() < 2 || name.length() > 4) {
			showMsg("姓名在2-4字之间");
			return;
		}
		String nickname = et_nickname.getText().toString();
		if (StringUtils.isEmpty(nickname)) {
			showMsg("请输入昵称");
			return;
		}
		if (nickname.length() < 1 || nickname.length() > 8) {
			showMsg("姓名在1-8字之间");
			return;
		}
		String job = et_job.getText().toString();
		String birth = tv_birth.getText().toString();
		if (StringUtils.isEmpty(birth)) {
			showMsg("请输入生日");
			return;
		}
		if (StringUtils.isEmpty(city)) {
			showMsg("请输入城市");
			return;
		}
		String addr = et_addr.getText().toString();
		if (StringUtils.isEmpty(addr)) {
			showMsg("请输入地址");
			return;
		}
		String phone = et_phone.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			showMsg("请输入手机");
			return;
		}
		String tall = et_tall.getText().toString();
		if (StringUtils.isEmpty(tall)) {
			showMsg("请输入身高");
			return;
		}
		String heavy = et_heavy.getText().toString();
		if (StringUtils.isEmpty(heavy)) {
			showMsg("请输入体重");
			return;
		}
		// Slot 1 passes if it has either a pending path or an earlier successful upload.
		if (StringUtils.isEmpty(imageUrl1)&&!success1) {
			showMsg("第一张图片必传");
			return;
		}
		// Photos must fill slots in order, so slot 3 without slot 2 (pending or uploaded) is rejected.
		if (StringUtils.isEmpty(imageUrl2)&&uploaded[2]==null&&!StringUtils.isEmpty(imageUrl3)) {
			showMsg("请按顺序上传图片");
			return;
		}
		String qq = et_qq.getText().toString();
		String signature = et_signature.getText().toString();
		String shopCode = et_shopcode.getText().toString();
		bean = new ActivityUserTO();
		bean.setBirthday(birth);
		bean.setCity(city);
		bean.setCityCode(citycode);
		bean.setAddress(addr);
		bean.setMobile(phone);
		bean.setRealname(name);
		bean.setNickname(nickname);
		bean.setJob(job);
		bean.setQq(qq);
		bean.setHeight(Integer.parseInt(tall));
		bean.setWeight(Float.parseFloat(heavy));
		bean.setSignature(signature);
		bean.setShopInvitCode(shopCode);
		
		// number of pictures still to upload before the form can be saved
		cansave=0;
		// Each non-empty path adds one. For example, slots 1 and 3 pending with slot 2 uploaded
		// earlier gives 2.
		if (!StringUtils.isEmpty(imageUrl1)) {
			cansave++;
		}
		if (!StringUtils.isEmpty(imageUrl2)) {
			cansave++;
		}
		if (!StringUtils.isEmpty(imageUrl3)) {
			cansave++;
		}
		// The dialog stays up through the token fetch and all uploads; each failure path below
		// hides it.
		showProgress();
		// With slot 1 required, this happens only when every picked photo was uploaded in an
		// earlier attempt. The imgs list kept from the earlier attempts is sent.
		if (cansave==0) {
			bean.setImages(imgs);
			save();
		}else {
			// Fetches one upload token, then starts every pending upload at once. save runs from
			// whichever upload callback finds cansave at zero.
			HttpUtils
			.get(MainApp.getInstance().getRequestQueue(),
					"https://api.app.example/message/image/uploadtoken?product=volume",
					new Listener<String>() {

						@Override
						public void onResponse(String result) {
							getResult(
									result,
									new TypeToken<ResultTO<Object>>(){

									}.getType(),
									new ResultCallback() {

										
										@Override
										public void success(final Object value) {
											// Uploads every slot that holds a pending local path,
											// all with the same token.
											if (!StringUtils.isEmpty(imageUrl3)) {
												uploadPicQiniu(3, imageUrl3, value.toString());
											}
											if (!StringUtils.isEmpty(imageUrl2)) {
												uploadPicQiniu(2, imageUrl2, value.toString());
											}
											if (!StringUtils.isEmpty(imageUrl1)) {
												uploadPicQiniu(1,imageUrl1,value.toString());
											}
										}

										@Override
										public void failed() {
											showMsg("图片上传失败");
											hideProgress();
										}
									});
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							serverError();
							hideProgress();
						}
					}, null, null);
		}

	}
	
	final void save(){
		// Serializes the whole bean with the shared Gson instance to form the JSON body.
		String bodyStr=JsonUtils.getInstance().getGson().toJson(bean);
		HttpUtils.post(MainApp.getInstance().getRequestQueue(), "https://api.app.example/activity/user/volume/join",new Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				getResult(response, new TypeToken<ResultTO<String>>(){

				}.getType(),  new ResultCallback<String>() {

					@Override
					public void success(String url) {
						showMsg("报名成功");
						Bundle bundle=new Bundle();
						bundle.putString("title", "报名成功");
						bundle.putString("url", url);
						ToastUtils.startActivity(GirlsActivity.this, H5Activity.class, bundle);
						finish();
					}

					@Override
					public void failed() {
						showMsg("保存失败");
					}
					
				});
				// Runs after either callback, so the dialog closes whether or not the save
				// succeeded.
				hideProgress();
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				serverError();
				hideProgress();
			}
		}, bodyStr, null, "application/json");
		// Recorded as soon as the request is queued, before any response arrives.
		MainApp.getInstance().trackEvent(GirlsActivity.this, "6013");
	}
	

	public void uploadPicQiniu(final int index, String imgPath, String token) {
		// ext keeps the dot, as in .jpg, and stays empty for a path without one.
		String ext = "";
		if (imgPath.contains(".")) {
			ext = imgPath.substring(imgPath.lastIndexOf("."));
		}

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the image header, filling outWidth and outHeight without
		// allocating the bitmap.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, bmOptions);
		String wxh = bmOptions.outWidth
				+ "x" + bmOptions.outHeight;
		// The key is a signed random UUID, an underscore, the size and the extension. A 1080 by
		// 1920 JPEG gives the signature followed by _1080x1920.jpg.
		final String picName = SignUtils.sign(UUID
				.randomUUID().toString()) + "_" + wxh + ext;
		
		uploadManager.put(imgPath, picName, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						// On success the slot's pending path is cleared, so later submits skip it.
						// The Image is recorded both in imgs and under its slot, so a replacement
						// photo can remove it.
						if (info.isOK()) {
							cansave--;
							if (index==1) {
								success1=true;
								imageUrl1="";
							}
							if (index==2) {
								imageUrl2="";
							}
							if (index==3) {
								imageUrl3="";
							}
							
							Image image=new Image();
							image.setUrl(picName);
							imgs.add(image);							
							uploaded[index]=image;
						} else{
							// A failed upload leaves cansave above zero and the path pending, so
							// this submit does not reach save and a later submit uploads that slot
							// again.
							showMsg("图片上传失败，请重试");
							hideProgress();
						}
						// Checked after either outcome; only the callback that completes the last
						// outstanding upload sees zero.
						if (cansave==0) {
							bean.setImages(imgs);
							save();
						}
					}
				}, new UploadOptions(null, null, false, null, null));

	}
	
	
	/**
	 * Clears the stored girls city keys so a city from an earlier visit does not override the
	 * default in onResume. It then fills in the default city and, for a logged-in user, the name
	 * and phone.
	 */
	public void initView() {
		iv_img1.setOnClickListener(this);
		iv_img2.setOnClickListener(this);
		iv_img3.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_birth.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		b_submit.setOnClickListener(this);
		EventTracker.put("girls_city_name", "", getApplicationContext());
		EventTracker.put("girls_city_code", "", getApplicationContext());
		city = EventTracker.get("city_name", "", getApplicationContext());
		citycode = EventTracker.get("city_code", "",getApplicationContext());
		tv_city.setText(city);
		if (MainApp.user!=null) {
			et_name.setText(MainApp.user.getName());
			et_phone.setText(MainApp.user.getMobile());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_img1:
			choosePic(1);
			break;
		case R.id.iv_img2:
			choosePic(2);
			break;
		case R.id.iv_img3:
			choosePic(3);
			break;
		case R.id.tv_city:
			Bundle b = new Bundle();
			b.putInt("fromGirls", 1);
			ToastUtils.startActivity(this, CityActivity.class, b);
			break;
		case R.id.tv_birth: {
			chooseDate();
			break;
		}
		case R.id.b_submit:
			saveData();
			break;
		case R.id.tv_agree:
			// Returns without opening anything when the activity info has not been loaded.
			if (MainApp.activityInfo==null) {
				showMsg("活动资源获取失败");
				return;
			}
			Bundle bundle=new Bundle();
			bundle.putString("title", MainApp.activityInfo.typeName);
			bundle.putString("url", MainApp.activityInfo.readmeUrl);
			ToastUtils.startActivity(this, H5Activity.class, bundle);
			break;		
		}
	}
	
    /**
     * Nulls the window after dismissing it, so repeated calls, such as Back followed by a button,
     * do nothing.
     */
    public void hideProg_pop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    private void showProgress(){
    	// Creates a new dialog on each call; progress keeps only the latest, which is the one
    	// hideProgress dismisses.
    	progress = new ProgressDialog(this);
    	progress.setMessage(getText(R.string.saveing_data));
    	progress.setCanceledOnTouchOutside(false);
    	progress.show();
    }
    
    public void hideProgress(){
    	// Does nothing when no dialog has been shown yet.
    	if (progress!=null) {
			progress.dismiss();
		}    	
    }  
    
    
}
