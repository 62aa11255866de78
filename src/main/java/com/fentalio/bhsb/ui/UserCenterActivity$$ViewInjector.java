/*
 * Binds UserCenterActivity's fourteen view fields (profile text and avatar, the seven rows, and
 * the four hint images) to layout views by ID through ButterKnife, and clears them again.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

/**
 * inject fills every field from source in the order written; reset nulls the same fields, so the
 * two methods must list the same set.
 */
public class UserCenterActivity$$ViewInjector<T extends UserCenterActivity> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source )
	{
		// findRequiredView fails with the quoted field name when the ID is missing, and castView
		// converts the found view to the field's declared type.
		target.tv_name = finder.castView( finder.findRequiredView( source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'" );
		target.tv_phone = finder.castView( finder.findRequiredView( source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'" );
		target.iv_head = finder.castView( finder.findRequiredView( source, R.id.iv_head, "field 'iv_head'"), R.id.iv_head, "field 'iv_head'" );
		target.rl_me = finder.castView( finder.findRequiredView( source, R.id.rl_me, "field 'rl_me'"), R.id.rl_me, "field 'rl_me'" );
		target.rl_my_reserve = finder.castView( finder.findRequiredView( source, R.id.rl_my_reserve, "field 'rl_my_reserve'"), R.id.rl_my_reserve, "field 'rl_my_reserve'" );
		target.rl_my_order = finder.castView( finder.findRequiredView( source, R.id.rl_my_order, "field 'rl_my_order'"), R.id.rl_my_order, "field 'rl_my_order'" );
		target.rl_my_collect = finder.castView( finder.findRequiredView( source, R.id.rl_my_collect, "field 'rl_my_collect'"), R.id.rl_my_collect, "field 'rl_my_collect'" );
		target.rl_mess = finder.castView( finder.findRequiredView( source, R.id.rl_mess, "field 'rl_mess'"), R.id.rl_mess, "field 'rl_mess'" );
		target.rl_score = finder.castView( finder.findRequiredView( source, R.id.rl_score, "field 'rl_score'"), R.id.rl_score, "field 'rl_score'" );
		target.rl_setting = finder.castView( finder.findRequiredView( source, R.id.rl_setting, "field 'rl_setting'"), R.id.rl_setting, "field 'rl_setting'" );
		// The hint images are required just like the rows; a layout without one fails injection
		// before the activity's onCreate can call initView.
		target.iv_hint_reserve = finder.castView( finder.findRequiredView( source, R.id.iv_hint_reserve, "field 'iv_hint_reserve'"), R.id.iv_hint_reserve, "field 'iv_hint_reserve'" );
		target.iv_hint_order = finder.castView( finder.findRequiredView( source, R.id.iv_hint_order, "field 'iv_hint_order'"), R.id.iv_hint_order, "field 'iv_hint_order'" );
		target.iv_hint_mess = finder.castView( finder.findRequiredView( source, R.id.iv_hint_mess, "field 'iv_hint_mess'"), R.id.iv_hint_mess, "field 'iv_hint_mess'" );
		target.iv_hint_score = finder.castView( finder.findRequiredView( source, R.id.iv_hint_score, "field 'iv_hint_score'"), R.id.iv_hint_score, "field 'iv_hint_score'" );
	}

	@Override
	public void reset( T target )
	{
		// Nulling each field lets the activity drop its references to the layout's views.
		target.tv_name = null;
		target.tv_phone = null;
		target.iv_head = null;
		target.rl_me = null;
		target.rl_my_reserve = null;
		target.rl_my_order = null;
		target.rl_my_collect = null;
		target.rl_mess = null;
		target.rl_score = null;
		target.rl_setting = null;
		target.iv_hint_reserve = null;
		target.iv_hint_order = null;
		target.iv_hint_mess = null;
		target.iv_hint_score = null;
	}
}
