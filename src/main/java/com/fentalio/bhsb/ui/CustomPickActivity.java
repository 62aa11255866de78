/*
 * Runs the camera-or-gallery screen that leads to CustomResultActivity. onCreate wires clicks,
 * picks a starting camera (front if present) and registers a SurfaceHolder callback. That callback
 * opens the camera when the preview surface is created, sizes and starts the preview when the
 * surface changes, and releases the camera when the surface goes away. The shutter button takes a
 * picture whose callback runs formatColor; the gallery button opens a single-image selector whose
 * photo is shown in the crop view, after which the go text also runs formatColor. myCamera,
 * parameters, defaultCameraId and isBack are shared by the callback, the preview code and the
 * camera switch.
 */
package com.fentalio.bhsb.ui;

import util.CameraUtils;
import util.ImageLoader;
import util.LogUtils;
import util.ToastUtils;

import data.AppConstants;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Common;
import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 定制发型的拍照与选图页面
 */
public class CustomPickActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are package-private and annotated so the generated injector in the same package
     * can assign them during ButterKnife.inject in onCreate; they are null before that call.
     */
    @InjectView(R.id.fl_camera)
    FrameLayout fl_camera;
    @InjectView(R.id.camera_preview)
    SurfaceView cameraPreView;
    @InjectView(R.id.rl_btns)
    RelativeLayout rl_btns;
    @InjectView(R.id.b_submit)
    ImageButton b_submit;
    @InjectView(R.id.ib_addpic)
    ImageView ib_addpic;
    @InjectView(R.id.ib_rotate)
    ImageView ib_rotate;
    @InjectView(R.id.ll_photo)
    LinearLayout ll_photo;
    @InjectView(R.id.civ_img)
    CropImageView civ_img;
    @InjectView(R.id.tv_go)
    TextView tv_go;
    @InjectView(R.id.come_back)
    ImageView comeBackButton;
    @InjectView(R.id.ll_loading)
    LinearLayout ll_loading;
    @InjectView(R.id.iv_loading)
    ImageView iv_loading;
    @InjectView(R.id.rl_msg)
    RelativeLayout rl_msg;
    @InjectView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Candidate colorId values; formatColor picks one at random with nextInt(4), which yields an
     * index from 0 to 3.
     */
    String[] cids = {"200", "201", "202", "203"};
    private Camera myCamera;
    private Camera.Parameters parameters;
    private SurfaceHolderCallBack surfaceHolderCallBack;
    /**
     * True while the camera preview is shown and false after a gallery photo has replaced it;
     * back() uses it to choose between leaving the page and returning to the camera.
     */
    private boolean isCamera = true;
    /**
     * -2 marks a facing with no camera; getCameraId fills these in, and defaultCameraId stays -2
     * when the device reports no cameras.
     */
    private int frontCameraId = -2, backCameraId = -2, defaultCameraId = -2;
    private boolean isBack = true;
    /**
     * Shorter and longer side of the preview surface, set in surfaceChanged and reused by
     * startPreview after a camera switch.
     */
    private int previewLandscapeWidth = 0;
    private int previewVerticalHeight = 0;
    private ArrayList<Common> lsCom;
    Random random;
    private static final int REQUEST_IMAGE = 2;
    private ArrayList<String> mSelectPath;
    private SurfaceHolder photoPreviewHold;
    /**
     * Set when a picture is requested so that repeated shutter taps do not call takePicture again;
     * only onResume clears it.
     */
    boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.hide();
        setContentView(R.layout.bhsb_custom_pick);
        ButterKnife.inject(this);
        initView();
        // getCameraId must run before initTakePhotoView, which reads defaultCameraId to decide
        // whether to register the preview callback.
        getCameraId();
        initTakePhotoView();
    }

    // 回退
    private void back() {
        // In camera mode Back leaves the page; in photo mode it hides the chosen photo and brings
        // the camera views back while staying on this page.
        if (isCamera) {
            onBackPressed();
        } else {
            isCamera = true;
            fl_camera.setVisibility(View.VISIBLE);
            rl_btns.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.GONE);
            tv_go.setVisibility(View.GONE);
        }
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed and routed through back(), so the hardware key and the come_back button
        // behave the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            back();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Shows the loading overlay, then after 2000 ms opens the result page with a random colorId
     * and finishes this page. The task runs on the Timer's own thread, which ends after it.
     */
    final void formatColor() {
        ll_loading.setVisibility(View.VISIBLE);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("tagName", "找定制");
                bundle.putString("colorId", cids[random.nextInt(4)]);
                ToastUtils.startActivity(CustomPickActivity.this, CustomResultActivity.class, bundle);
                finish();
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * onClick requests only the JPEG stage, so this runs once per shot and then formatColor moves
     * on to the result page.
     */
    private Camera.PictureCallback jpeg = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            formatColor();
        }
    };

    /**
     * Opens the selector without its own camera and limited to one image. A previous selection is
     * passed as default_list, and the reply arrives in onActivityResult under REQUEST_IMAGE.
     */
    private void gallery() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Scans every camera, keeps the last index seen for each facing, and then prefers the front
     * one as the starting camera. Example: camera 0 facing back and camera 1 facing front give
     * backCameraId 0, frontCameraId 1, defaultCameraId 1 and isBack false.
     */
    private void getCameraId() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }
        if (cameraCount == 0) {
            defaultCameraId = -2;
            showMsg("没有摄像头");
        } else if (-2 != frontCameraId) {
            defaultCameraId = frontCameraId;
            isBack = false;
        } else if (-2 != backCameraId) {
            defaultCameraId = backCameraId;
            isBack = true;
        }
    }

    private void initTakePhotoView() {
        // These starting sizes are replaced by the surface's own size once surfaceChanged runs.
        previewLandscapeWidth = MainApp.screenWidth;
        previewVerticalHeight = fl_camera.getHeight();
        if (defaultCameraId != -2) {
            photoPreviewHold = cameraPreView.getHolder();
            surfaceHolderCallBack = new SurfaceHolderCallBack();
            photoPreviewHold.addCallback(surfaceHolderCallBack);
            photoPreviewHold.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            photoPreviewHold.setKeepScreenOn(true);
            cameraPreView.setOnClickListener(this);
        } else {
            showMsg("没有摄像头");
        }
    }

    /**
     * Ties the camera's life to the preview surface: open on create, configure and start on
     * change, release on destroy. surfaceChanged relies on surfaceCreated having opened myCamera
     * first; if that open failed, the null camera throws inside the try and the same error message
     * is shown.
     */
    class SurfaceHolderCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                parameters = myCamera.getParameters();// 获取配置参数
                parameters.setPictureFormat(ImageFormat.JPEG);// 设置拍照后存储的图片格式
                LogUtils.log("test", "surfaceChanged called");
                // Orders the two sides so that previewLandscapeWidth is the shorter one. Example:
                // a 1920 by 1080 surface gives 1080 and 1920, and a 1080 by 1920 surface gives the
                // same pair.
                if (width > height) {
                    previewLandscapeWidth = height;
                    previewVerticalHeight = width;

                } else {
                    previewLandscapeWidth = width;
                    previewVerticalHeight = height;

                }
                setCameraPreviewSize(parameters, previewLandscapeWidth, previewVerticalHeight);
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                myCamera.setParameters(parameters);
                myCamera.startPreview();
            } catch (Exception e) {
                showMsg("相机无法启动，请开启相机权限或重新安装app!");
                e.printStackTrace();
                CameraUtils.releaseCamera(myCamera);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                myCamera = Camera.open(defaultCameraId);
                myCamera.setPreviewDisplay(photoPreviewHold);
                myCamera.setDisplayOrientation(CameraUtils.getCameraDisplayOrientation(CustomPickActivity.this, defaultCameraId, myCamera));
                parameters = myCamera.getParameters();// 获取配置参数
            } catch (Exception e) {
                showMsg("相机无法启动，请开启相机权限或重新安装app!");
                e.printStackTrace();
                CameraUtils.releaseCamera(myCamera);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            CameraUtils.releaseCamera(myCamera);
        }
    }

    /**
     * Applies the size CameraUtils.getOptimalPreviewSize picks from the camera's supported preview
     * sizes for the given sides, writing it into parameters and applying them at once. Callers
     * apply parameters again after their format and focus settings.
     */
    private void setCameraPreviewSize(Camera.Parameters parameters, int width, int height) {
        CameraUtils cu = CameraUtils.getInstance();
        cu.setCamera(myCamera);
        List<Camera.Size> sizes = myCamera.getParameters().getSupportedPreviewSizes();
        Camera.Size optimalSize = cu.getOptimalPreviewSize(sizes, width, height);
        parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        LogUtils.log("test", "最后的width:" + optimalSize.width + "最后的height:" + optimalSize.height);
        myCamera.setParameters(parameters);
    }

    /**
     * Reattaches and restarts the preview for a camera opened by changeCameraDirection. The
     * surface already exists at that point, so surfaceCreated does not run again to do this.
     */
    private void startPreview() {
        try {
            myCamera.setPreviewDisplay(photoPreviewHold);
            myCamera.setDisplayOrientation(CameraUtils.getCameraDisplayOrientation(this, defaultCameraId, myCamera));
            parameters = myCamera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            setCameraPreviewSize(parameters, previewLandscapeWidth, previewVerticalHeight);
            myCamera.setParameters(parameters);
            myCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("相机无法启动，请开启相机权限或重新安装app!");
            CameraUtils.releaseCamera(myCamera);
        }
    }

    /**
     * Releases the current camera before opening the other facing, then updates isBack and
     * defaultCameraId so later orientation and preview calls use the new camera. Exceptions from
     * Camera.open propagate to the ib_rotate case in onClick.
     */
    public void changeCameraDirection() {
        if (isBack) {
            if (frontCameraId != -2) {
                CameraUtils.releaseCamera(myCamera);
                myCamera = Camera.open(frontCameraId);
                isBack = false;
                defaultCameraId = frontCameraId;
            } else {
                showMsg("没有前置摄像头");
                return;
            }
        } else {
            if (backCameraId != -2) {
                CameraUtils.releaseCamera(myCamera);
                myCamera = Camera.open(backCameraId);
                isBack = true;
                defaultCameraId = backCameraId;
            } else {
                showMsg("没有后置摄像头");
                return;
            }
        }
        // Without the other facing the open camera keeps its preview.
        startPreview();
    }

    /**
     * Must run after ButterKnife.inject, since it dereferences the injected views. tv_go starts
     * hidden and appears only once a gallery photo is loaded.
     */
    public void initView() {
        b_submit.setOnClickListener(this);
        ib_addpic.setOnClickListener(this);
        ib_rotate.setOnClickListener(this);
        comeBackButton.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        tv_go.setVisibility(View.GONE);
        lsCom = AppConstants.commonMap.get("hairStyle");
        random = new Random();
        civ_img.setFixedAspectRatio(false);
        civ_img.setGuidelines(2);
        civ_img.setAspectRatio(100, 100);

        // 动画开始
        iv_loading.setBackgroundResource(R.drawable.anim_loading);
        // The cast requires anim_loading to be an animation-list. The animation keeps running from
        // here on, and ll_loading's visibility decides whether it is seen.
        AnimationDrawable frameAnim = (AnimationDrawable) iv_loading.getBackground();
        frameAnim.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() != 0) {
                    isCamera = false;
                    fl_camera.setVisibility(View.GONE);
                    rl_btns.setVisibility(View.GONE);
                    rl_msg.setVisibility(View.GONE);
                    ll_photo.setVisibility(View.VISIBLE);
                    tv_go.setVisibility(View.VISIBLE);
                    civ_img.setImageBitmap(ImageLoader.loadBitmap(mSelectPath.get(0)));
                } else {
                    showMsg("所选照片无效，请重新选择");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.come_back:
                back();
                break;
            case R.id.b_submit:
                // takePicture is requested only when a camera is open and no earlier shot is
                // pending; loading is set before the call and cleared only in onResume.
                if (myCamera != null) {
                    if (!loading)
                        try {
                            loading = true;
                            myCamera.takePicture(null, null, jpeg);
                        } catch (Exception e) {
                            showMsg("相机无法启动，请开启相机权限或重新安装app!");
                            e.printStackTrace();
                        }
                } else {
                    showMsg("相机无法启动，请开启相机权限或重新安装app！");
                    CameraUtils.releaseCamera(myCamera);
                }
                break;
            case R.id.ib_addpic:
                gallery();
                break;
            case R.id.ib_rotate:
                // Camera.open throws when the other camera is busy or its permission is denied.
                try {
                    changeCameraDirection();
                } catch (Exception e) {
                    showMsg("相机无法启动，请开启相机权限或重新安装app!");
                    e.printStackTrace();
                }
                break;
            case R.id.iv_close:
                rl_msg.setVisibility(View.GONE);
                break;
            case R.id.tv_go:
                // The go text continues only after a gallery selection has produced at least one
                // path.
                if (mSelectPath == null || mSelectPath.size() == 0) {
                    showMsg("请拍照或选择一张照片");
                } else {
                    formatColor();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the overlay and the shot guard each time the page becomes visible again.
        ll_loading.setVisibility(View.GONE);
        loading = false;
    }
}
