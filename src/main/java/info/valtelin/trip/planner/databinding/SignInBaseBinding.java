/*
 * Abstract base for the sign-in screen binding. The constructor takes eleven views and keeps eight
 * as public final fields: the root, the two check boxes with their texts, the sign-in button and
 * icon, and the precautionary note. SignInBinding fills it from its slot array and supplies
 * setPresenter, which its setVariable calls for BR.presenter.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SignInBaseBinding extends ViewDataBinding {

	/**
	 * The layout's root view. SignInBinding reads this field to clear the root's tag, since it
	 * holds no root field of its own.
	 */
	@NonNull
	public final CoordinatorLayout coordinatorLayout;
	@NonNull
	public final TextView precautionaryNote;
	@NonNull
	public final CheckBox termCheck;
	@NonNull
	public final TextView termText;
	@NonNull
	public final AppCompatButton signInButton;
	@NonNull
	public final ImageView signInIcon;
	@NonNull
	public final CheckBox privacyCheck;
	@NonNull
	public final TextView privacyText;

	/**
	 * signinButton becomes signInButton and signinIcon becomes signInIcon. The two spaces and
	 * signinText are not kept.
	 */
	protected SignInBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, CoordinatorLayout coordinatorLayout
		, TextView precautionaryNote
		, CheckBox privacyCheck
		, TextView privacyText
		, Space signinBottomSpace
		, AppCompatButton signinButton
		, Space signinCenterSpace
		, ImageView signinIcon
		, TextView signinText
		, CheckBox termCheck
		, TextView termText
		) {
		// Each field takes the parameter of the same name, apart from the renamed button and icon.
		super(layoutBindingComponent, root, localFieldCount);
		this.coordinatorLayout = coordinatorLayout;
		this.precautionaryNote = precautionaryNote;
		this.termCheck = termCheck;
		this.termText = termText;
		this.signInButton = signinButton;
		this.signInIcon = signinIcon;
		this.privacyCheck = privacyCheck;
		this.privacyText = privacyText;
	}

	/**
	 * Called by SignInBinding.setVariable with the value cast to SignInFragment. Null is allowed.
	 */
	public abstract void setPresenter(@Nullable info.valtelin.trip.planner.fragments.SignInFragment presenter);
}
