/*
 * Binds the views of a ShopActivity to its fields and clears them again, through ButterKnife's
 * Injector interface. inject looks up each of seventeen views by resource id in source through the
 * Finder, casts it to the field's declared type and stores it on target. reset sets the same
 * seventeen fields back to null. A view missing from source makes findRequiredView fail with a
 * message naming the field, so the layout must contain every id listed.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

/**
 * Generic over T so the same binder serves ShopActivity and any subclass of it; it writes the
 * fields directly, so they must stay visible to this package.
 */
public class ShopActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.ShopActivity>
		implements ButterKnife.Injector<T> {

	/**
	 * ShopActivity.onCreate reaches this through ButterKnife.inject(this) after setContentView, so
	 * every lookup resolves against that layout.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// Each binding has the same shape: the id is looked up once, then passed again with the
		// field description so a failed cast can report which field and id were involved.
		target.rl_shopimg = finder.castView(
				finder.findRequiredView(source, R.id.rl_shopimg, "field 'rl_shopimg'"), R.id.rl_shopimg, "field 'rl_shopimg'");
		target.mAdView = finder.castView(
				finder.findRequiredView(source, R.id.ad_view, "field 'mAdView'"), R.id.ad_view, "field 'mAdView'");
		target.hlv_work = finder.castView(
				finder.findRequiredView(source, R.id.hlv_work, "field 'hlv_work'"), R.id.hlv_work, "field 'hlv_work'");
		target.hlv_head = finder.castView(
				finder.findRequiredView(source, R.id.hlv_head, "field 'hlv_head'"), R.id.hlv_head, "field 'hlv_head'");
		target.tv_head = finder.castView(
				finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'"), R.id.tv_head, "field 'tv_head'");
		target.tv_collect = finder.castView(
				finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'"), R.id.tv_collect, "field 'tv_collect'");
		target.tv_share = finder.castView(
				finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'"), R.id.tv_share, "field 'tv_share'");
		target.tv_reserve = finder.castView(
				finder.findRequiredView(source, R.id.tv_reserve, "field 'tv_reserve'"), R.id.tv_reserve, "field 'tv_reserve'");
		target.rl_shop = finder.castView(
				finder.findRequiredView(source, R.id.rl_shop, "field 'rl_shop'"), R.id.rl_shop, "field 'rl_shop'");
		target.tv_salonname = finder.castView(
				finder.findRequiredView(source, R.id.tv_salonname, "field 'tv_salonname'"), R.id.tv_salonname, "field 'tv_salonname'");
		target.tv_address = finder.castView(
				finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'");
		target.tv_shop_telephone = finder.castView(
				finder.findRequiredView(source, R.id.tv_shop_telephone, "field 'tv_shop_telephone'"), R.id.tv_shop_telephone, "field 'tv_shop_telephone'");
		target.iv_call = finder.castView(
				finder.findRequiredView(source, R.id.iv_call, "field 'iv_call'"), R.id.iv_call, "field 'iv_call'");
		target.tv_introduction = finder.castView(
				finder.findRequiredView(source, R.id.tv_introduction, "field 'tv_introduction'"), R.id.tv_introduction, "field 'tv_introduction'");
		target.tv_time = finder.castView(
				finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
		target.tv_price = finder.castView(
				finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
		target.rb_xingji = finder.castView(
				finder.findRequiredView(source, R.id.rb_xingji, "field 'rb_xingji'"), R.id.rb_xingji, "field 'rb_xingji'");
	}

	/**
	 * Drops every view reference so the target no longer holds views after unbinding; any field
	 * read afterwards is null.
	 */
	@Override
	public void reset(T target) {
		target.rl_shopimg = null;
		target.mAdView = null;
		target.hlv_work = null;
		target.hlv_head = null;
		target.tv_head = null;
		target.tv_collect = null;
		target.tv_share = null;
		target.tv_reserve = null;
		target.rl_shop = null;
		target.tv_salonname = null;
		target.tv_address = null;
		target.tv_shop_telephone = null;
		target.iv_call = null;
		target.tv_introduction = null;
		target.tv_time = null;
		target.tv_price = null;
		target.rb_xingji = null;
	}
}
