/*
 * Binds the views of CustomPickActivity's layout to that activity's fields and clears them again.
 * ButterKnife.inject on the activity calls inject, which looks up each of fourteen view ids in the
 * source, casts each view to its field's type and assigns it. reset sets the same fourteen fields
 * back to null.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class CustomPickActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.CustomPickActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when an id is absent from the source, and castView throws when
        // the view is not of the field's type. The quoted field name goes into that error message,
        // so a layout change that drops or retypes one of these ids fails here at inject time
        // rather than later.
        target.fl_camera = finder.castView(finder.findRequiredView(source, R.id.fl_camera, "field 'fl_camera'"), R.id.fl_camera, "field 'fl_camera'");
        target.cameraPreView = finder.castView(finder.findRequiredView(source, R.id.camera_preview, "field 'cameraPreView'"), R.id.camera_preview, "field 'cameraPreView'");
        target.rl_btns = finder.castView(finder.findRequiredView(source, R.id.rl_btns, "field 'rl_btns'"), R.id.rl_btns, "field 'rl_btns'");
        target.b_submit = finder.castView(finder.findRequiredView(source, R.id.b_submit, "field 'b_submit'"), R.id.b_submit, "field 'b_submit'");
        target.ib_addpic = finder.castView(finder.findRequiredView(source, R.id.ib_addpic, "field 'ib_addpic'"), R.id.ib_addpic, "field 'ib_addpic'");
        target.ib_rotate = finder.castView(finder.findRequiredView(source, R.id.ib_rotate, "field 'ib_rotate'"), R.id.ib_rotate, "field 'ib_rotate'");
        target.ll_photo = finder.castView(finder.findRequiredView(source, R.id.ll_photo, "field 'll_photo'"), R.id.ll_photo, "field 'll_photo'");
        target.civ_img = finder.castView(finder.findRequiredView(source, R.id.civ_img, "field 'civ_img'"), R.id.civ_img, "field 'civ_img'");
        target.tv_go = finder.castView(finder.findRequiredView(source, R.id.tv_go, "field 'tv_go'"), R.id.tv_go, "field 'tv_go'");
        // The come_back view feeds comeBackButton and camera_preview feeds cameraPreView, so these
        // two field names do not follow their ids.
        target.comeBackButton = finder.castView(finder.findRequiredView(source, R.id.come_back, "field 'comeBackButton'"), R.id.come_back, "field 'comeBackButton'");
        target.ll_loading = finder.castView(finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'"), R.id.ll_loading, "field 'll_loading'");
        target.iv_loading = finder.castView(finder.findRequiredView(source, R.id.iv_loading, "field 'iv_loading'"), R.id.iv_loading, "field 'iv_loading'");
        target.rl_msg = finder.castView(finder.findRequiredView(source, R.id.rl_msg, "field 'rl_msg'"), R.id.rl_msg, "field 'rl_msg'");
        target.iv_close = finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'"), R.id.iv_close, "field 'iv_close'");
    }

    /**
     * Nulls every field that inject set, leaving the activity with no view references.
     */
    @Override
    public void reset(T target) {
        target.fl_camera = null;
        target.cameraPreView = null;
        target.rl_btns = null;
        target.b_submit = null;
        target.ib_addpic = null;
        target.ib_rotate = null;
        target.ll_photo = null;
        target.civ_img = null;
        target.tv_go = null;
        target.comeBackButton = null;
        target.ll_loading = null;
        target.iv_loading = null;
        target.rl_msg = null;
        target.iv_close = null;
    }
}
