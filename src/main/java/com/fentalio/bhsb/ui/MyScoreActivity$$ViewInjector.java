/*
 * Binds the ten view fields of MyScoreActivity to views found in a layout, and clears them again.
 * For each field, inject looks up the view by id in source with findRequiredView, then casts it to
 * the field's declared type with castView. The quoted field name goes to the finder for its error
 * text. reset sets the same ten fields back to null.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

/**
 * Assist for MyScoreActivity.<br>
 * 
 */
public class MyScoreActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.MyScoreActivity>
		implements ButterKnife.Injector<T> {

	/**
	 * ButterKnife.inject(this) in the activity's onCreate leads here after setContentView, so
	 * every id below must exist in the bhsb_scores layout by then.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target,
			Object source) {
		View view;
		view = finder
				.findRequiredView(source, R.id.cp_progress, "field 'mCircularProgressBar'");
		target.mCircularProgressBar = finder.castView(view, R.id.cp_progress,
				"field 'mCircularProgressBar'");

		view = finder.findRequiredView(source, R.id.ll_sign, "field 'll_sign'");
		target.ll_sign = finder.castView(view, R.id.ll_sign, "field 'll_sign'");

		view = finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'");
		target.tv_sign = finder.castView(view, R.id.tv_sign, "field 'tv_sign'");

		view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
		target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");

		view = finder.findRequiredView(source, R.id.tv_score1, "field 'tv_score1'");
		target.tv_score1 = finder.castView(view, R.id.tv_score1, "field 'tv_score1'");

		view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
		target.tv_day = finder.castView(view, R.id.tv_day, "field 'tv_day'");

		view = finder.findRequiredView(source, R.id.tv_score2, "field 'tv_score2'");
		target.tv_score2 = finder.castView(view, R.id.tv_score2, "field 'tv_score2'");

		view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
		target.sr_refresh = finder.castView(view, R.id.sr_refresh,
				"field 'sr_refresh'");

		// The field name and the id differ here: the recyclerView field is bound to rv_only.
		view = finder.findRequiredView(source, R.id.rv_only, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.rv_only,
				"field 'recyclerView'");

		view = finder.findRequiredView(source, R.id.iv_return, "field 'iv_return'");
		target.iv_return = finder.castView(view, R.id.iv_return, "field 'iv_return'");
	}

	/**
	 * Mirrors inject field for field, so a field added to inject needs a matching null here or the
	 * target keeps a stale view reference.
	 */
	@Override
	public void reset(T target) {
		target.mCircularProgressBar = null;
		target.ll_sign = null;
		target.tv_sign = null;
		target.tv_score = null;
		target.tv_score1 = null;
		target.tv_day = null;
		target.tv_score2 = null;
		target.sr_refresh = null;
		target.recyclerView = null;
		target.iv_return = null;
	}
}
