/*
 * Abstract base for the web screen binding. It exposes a WebView, a ProgressBar and an ImageView
 * as public final fields. It also holds the presenter in a protected field, which WebBinding
 * writes in setPresenter and reads in executeBindings to set the image's click listener.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.fragments.SplashWebFragment;

public abstract class WebBaseBinding extends ViewDataBinding {

	@NonNull
	public final WebView webView;
	@NonNull
	public final ProgressBar progressBar;
	@NonNull
	public final ImageView imageView;

	/**
	 * The parameter names differ from the fields: contentsWeb is stored as webView and signInIcon
	 * as imageView.
	 */
	protected WebBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, WebView contentsWeb
		, ProgressBar progressBar
		, ImageView signInIcon
		) {
		super(layoutBindingComponent, root, localFieldCount);
		this.webView = contentsWeb;
		this.progressBar = progressBar;
		this.imageView = signInIcon;
	}

	/**
	 * Written by WebBinding.setPresenter and read once per binding pass. It may be null.
	 */
	protected SplashWebFragment presenter;

	/**
	 * The implementation stores the fragment here and marks the binding dirty so the click
	 * listener is re-read.
	 */
	public abstract void setPresenter(@Nullable SplashWebFragment presenter);
}
