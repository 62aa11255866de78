/*
 * Binds SettingsActivity's six view fields to layout views by ID through ButterKnife, and clears
 * them again; inject and reset touch the same six fields.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

/**
 * inject looks up each view in source and requires it to exist, then casts it to the field's type;
 * reset nulls each field so the activity no longer holds the views.
 */
public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source )
	{
		// findRequiredView fails, naming the field in its message, when the ID is absent from
		// source; castView then converts the view to the field's declared type.
		target.rl_changepwd = finder.castView( finder.findRequiredView( source, R.id.rl_changepwd, "field 'rl_changepwd'"), R.id.rl_changepwd, "field 'rl_changepwd'" );
		target.rl_feedback = finder.castView( finder.findRequiredView( source, R.id.rl_feedback, "field 'rl_feedback'"), R.id.rl_feedback, "field 'rl_feedback'" );
		target.rl_policy = finder.castView( finder.findRequiredView( source, R.id.rl_policy, "field 'rl_policy'"), R.id.rl_policy, "field 'rl_policy'" );
		target.rl_private_policy = finder.castView( finder.findRequiredView( source, R.id.rl_private_policy, "field 'rl_private_policy'"), R.id.rl_private_policy, "field 'rl_private_policy'" );
		target.rl_howto = finder.castView( finder.findRequiredView( source, R.id.rl_howto, "field 'rl_howto'"), R.id.rl_howto, "field 'rl_howto'" );
		target.b_logout = finder.castView( finder.findRequiredView( source, R.id.b_logout, "field 'b_logout'"), R.id.b_logout, "field 'b_logout'" );
	}

	@Override
	public void reset( T target )
	{
		// reset must clear exactly the fields inject set, or the activity keeps a view after
		// reset.
		target.rl_changepwd = null;
		target.rl_feedback = null;
		target.rl_policy = null;
		target.rl_private_policy = null;
		target.rl_howto = null;
		target.b_logout = null;
	}
}
