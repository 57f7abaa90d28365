/*
 * Hosts a single WebFragment under a custom toolbar and routes navigation to it. On a first start,
 * onCreate wires the toolbar's three image buttons to the fragment's back, forward and share
 * actions. It then builds the fragment from the title and url extras, falling back to a default
 * title and address when either is missing or empty. Menu items repeat the same three actions, and
 * the back key first tries the page history before leaving. The fragment is tagged with its class
 * name so a recreated activity can find it again.
 */
package info.valtelin.trip.planner.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.LocaleContextWrapper;
import info.valtelin.trip.planner.databinding.ActivityToolbarBinding;

/**
 * Webのアクティビティクラス
 *
 */
public class WebActivity extends AppCompatActivity {

	private ImageButton backButton;
	private ImageButton forwardButton;
	private ImageButton shareButton;
	// DataBinding
	ActivityToolbarBinding binding;
	@Override
	protected void attachBaseContext(Context base) {
		// The base context is wrapped before the activity uses it, so its resources come from the
		// wrapped context.
		super.attachBaseContext(LocaleContextWrapper.wrap(base));
	}

	private String title = null;
	private String url = null;

	private WebFragment webFragment;
	
	@Override
	public void onBackPressed() {
		// When the fragment reports that it went back in the page history, the key press ends
		// there.
		if(webFragment.goBack()){
			return;
		}
		int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
		// onCreate puts the first page on the back stack, so a count of 1 means only that page is
		// left, and finishing then avoids popping to an empty container.
		if (backStackCount > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ToolbarなしでCustomToolbarを設定する
		setContentView(R.layout.activity_web);

		// CustomToolbarをSupportActionBarに設定する
		binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
		setSupportActionBar(binding.toolbar);
		ActionBar ab = getSupportActionBar();
		// 戻るナビを出す
		ab.setDisplayHomeAsUpEnabled(true);

		// CustomToolbar上に戻るボタンを配置
		backButton = binding.includedLayout.firstImageButton;
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webFragment.goBack();
			}
		});

		forwardButton = binding.includedLayout.secondImageButton;
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webFragment.goForward();
			}
		});

		shareButton = binding.includedLayout.thirdImageButton;
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webFragment.share();
			}
		});

		// A recreated screen gets its fragment and back stack back from the saved state.
		if (savedInstanceState != null) {
			// The tag matches the one given to replace below, so the restored fragment is found;
			// the button listeners read webFragment only when clicked, so they see this value.
			webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag(WebFragment.class.getSimpleName());
			return;
		}
		// Bundleから情報を取得する
		Bundle extras = this.getIntent().getExtras();
		if( extras == null ){
			// デフォルトのページを開く。
			webFragment = WebFragment.newInstance("TRIPSITE", "https://www.tripsite.example");
		}
		else {
			title = extras.getString( "title" ) ;
			url = extras.getString("url");
			// Title and url fall back separately: an empty title with a url given keeps that url
			// and uses the default title.
			webFragment = WebFragment.newInstance(
					!TextUtils.isEmpty(title) ? title : "TRIPSITE",
					!TextUtils.isEmpty(url) ? url : "https://www.tripsite.example");
		}
		// 初期画面を読み込む
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, webFragment, WebFragment.class.getSimpleName());
		// Adding the initial page to the back stack is what makes the count start at 1 in
		// onBackPressed.
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				// The up arrow closes the activity at once rather than stepping back through page
				// history.
				finish();
				break;
			case R.id.webBackButton:
				webFragment.goBack();
				break;
			case R.id.webForwardButton:
				webFragment.goForward();
				break;
			case R.id.webShareButton:
				webFragment.share();
				break;
		}
		// Every item still goes on to the superclass, whose return value is passed back.
		return super.onOptionsItemSelected(item);
	}

}
