/*
 * Robolectric tests of the 找定制 flow: taking or picking a photo in CustomPickActivity, then seeing
 * the works for the colour that the result intent carries. camera registers shadow cameras by id
 * and facing before the activity opens, and those cameras decide which one it opens or whether it
 * reports none. showPreview fires the surface callbacks a window would fire, then reads the
 * activity's myCamera field. result waits for the started intent, and assertWorksFor opens
 * CustomResultActivity on the tab for that colour and checks its single work.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.fromHome;
import static com.fentalio.bhsb.Ui.open;
import static com.fentalio.bhsb.WorksTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import com.fentalio.bhsb.bean.Work;
import com.fentalio.bhsb.ui.CustomPickActivity;
import com.fentalio.bhsb.ui.CustomResultActivity;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * This must run before the pick screen opens, since the cameras registered here decide what it
     * opens.
     */
    static void camera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The preview surface coming up, as the window does it. */
    static Camera showPreview(CustomPickActivity pick) {
        // Each registered callback gets surfaceCreated, and then a surface change of 1080 by 1920
        // in RGB_565 is emitted.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) pick.findViewById(R.id.camera_preview))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(ImageFormat.RGB_565, 1080, 1920);
        // myCamera is read by reflection, so renaming that field breaks this helper.
        return ReflectionHelpers.getField(pick, "myCamera");
    }

    static Intent result(final Activity pick) throws Exception {
        // A one-slot array lets the lambda store the intent it finds, because captured locals must
        // be effectively final.
        final Intent[] next = new Intent[1];
        Ui.until("result screen", () -> (next[0] = shadowOf(pick).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The works CustomResultActivity lists for the colour, with the tab they are under. */
    static void assertWorksFor(CustomResultActivity result, String colorId) throws Exception {
        assertEquals("长发\n中发\n短发\n", WorksTest.tabs(result));
        // Colour 200 maps to tab 0 and work 104, 201 to tab 1 and work 105, and 202 to tab 2 and
        // work 106. Any other id lands on tab 2 with work 101.
        int tab = "200".equals(colorId) ? 0 : "201".equals(colorId) ? 1 : 2;
        String work = "200".equals(colorId) ? "104" : "201".equals(colorId) ? "105" : "202".equals(colorId) ? "106" : "101";
        final GridView grid = page(result, tab);
        Ui.until("works", () -> grid.getCount() == 1);
        assertEquals(work, ((Work) grid.getItemAtPosition(0)).getId());
    }

    @Test
    public void captureLeadsToWorksForAColour() throws Exception {
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CustomPickActivity pick = open(CustomPickActivity.class, fromHome("找定制"));
        Camera front = showPreview(pick);
        // With a front camera present, the screen opens id 1, the front one, and previews it.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isPreviewing());

        pick.findViewById(R.id.b_submit).performClick();
        // The loading view must show at once, before the result intent that result() waits for.
        assertEquals(View.VISIBLE, pick.findViewById(R.id.ll_loading).getVisibility());
        Intent next = result(pick);
        // tagName carries the home entry's label, and colorId picks the tab and the work that are
        // checked.
        assertEquals("找定制", next.getStringExtra("tagName"));
        assertWorksFor(open(CustomResultActivity.class, next), next.getStringExtra("colorId"));
    }

    @Test
    public void aPickedPhotoIsShownForCroppingThenUsed() throws Exception {
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CustomPickActivity pick = open(CustomPickActivity.class, fromHome("找定制"));
        showPreview(pick);
        pick.findViewById(R.id.tv_go).performClick();
        // Going on with no photo taken or picked is refused with this toast.
        assertEquals("请拍照或选择一张照片", ShadowToast.getTextOfLatestToast());

        pick.findViewById(R.id.ib_addpic).performClick();
        Intent selector = shadowOf(pick).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The selector is asked for a single image, and the reply comes back as a select_result
        // list of paths.
        assertEquals(1, selector.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(Ui.png(new File(pick.getCacheDir(), "face.png"), 40));
        shadowOf(pick).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // A picked photo replaces the camera frame with the photo frame, and the crop view's first
        // child shows it.
        assertEquals(View.VISIBLE, pick.findViewById(R.id.ll_photo).getVisibility());
        assertEquals(View.GONE, pick.findViewById(R.id.fl_camera).getVisibility());
        android.view.ViewGroup crop = (android.view.ViewGroup) pick.findViewById(R.id.civ_img);
        assertNotNull(((android.widget.ImageView) crop.getChildAt(0)).getDrawable());

        // With a photo now set, tv_go goes on to the result screen.
        pick.findViewById(R.id.tv_go).performClick();
        Intent next = result(pick);
        assertWorksFor(open(CustomResultActivity.class, next), next.getStringExtra("colorId"));
    }

    @Test
    public void switchingWithoutAFrontCameraKeepsTheBackOne() throws Exception {
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CustomPickActivity pick = open(CustomPickActivity.class, fromHome("找定制"));
        Camera back = showPreview(pick);
        pick.findViewById(R.id.ib_rotate).performClick();
        // With only a back camera, switching shows 没有前置摄像头 and the back camera keeps previewing.
        assertEquals("没有前置摄像头", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(back).isPreviewing());
    }

    @Test
    public void noCameraIsSaid() {
        // No camera info was registered in this test, so opening the screen reports 没有摄像头.
        open(CustomPickActivity.class, fromHome("找定制"));
        assertEquals("没有摄像头", ShadowToast.getTextOfLatestToast());
    }
}
