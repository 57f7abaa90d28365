/*
 * Shows remote splash content in a WebView and moves the user on to SignInActivity, either from
 * the page's script or from a bound click listener. newInstance stores the server terms and policy
 * versions and the content URL; onCreateView reads them and configures the WebView, and
 * onActivityCreated loads the URL once the view exists. The versions are forwarded unchanged as
 * extras to SignInActivity. Lifecycle callbacks pause, resume and finally destroy the WebView, and
 * isWebViewAvailable guards them once it is gone.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.SignInActivity;
import info.valtelin.trip.planner.databinding.WebBaseBinding;

public class SplashWebFragment extends Fragment {

    private WebBaseBinding binding;
    private WebView webView;
    /**
     * Filled from the arguments in onCreateView and forwarded by callSignInActivity.
     */
    private int termVersion = -1;
    private int policyVersion = -1;
    /**
     * Read in onCreateView and loaded in onActivityCreated, which runs after it.
     */
    private String contentsUrl;

    public static SplashWebFragment newInstance(int serverTermVersion, int serverPolicyVersion, String contentsUrlStr) {
        SplashWebFragment fragment = new SplashWebFragment();
        Bundle args = new Bundle();
        args.putInt("SERVER_TERM_VERSION", serverTermVersion);
        args.putInt("SERVER_POLICY_VERSION", serverPolicyVersion);
        args.putString("CONTENTS_URL_STR", contentsUrlStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reachable from page JavaScript as a method of the "android" object; starting SignInActivity
     * and then finishing the host means Back from sign-in does not return to this splash.
     */
    @JavascriptInterface
    public void callSignInActivity() {

        Intent intent = new Intent(getActivity(), SignInActivity.class);
        intent.putExtra("BUNDLE_SERVER_TERM_VERSION", termVersion);
        intent.putExtra("BUNDLE_SERVER_POLICY_VERSION", policyVersion);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Lets the layout binding, which gets this fragment as its presenter, trigger the same
     * transition as the page script.
     */
    public View.OnClickListener getSignInClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSignInActivity();
            }
        };
    }

    public boolean isWebViewAvailable() {
        return webView != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // History is cleared before loading so the WebView starts from this one page.
        webView.clearHistory();
        webView.loadUrl(contentsUrl);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        termVersion = getArguments().getInt("SERVER_TERM_VERSION");
        policyVersion = getArguments().getInt("SERVER_POLICY_VERSION");
        contentsUrl = getArguments().getString("CONTENTS_URL_STR");

        View view = inflater.inflate(R.layout.fragment_splash_web_info, container, false);
        binding = DataBindingUtil.bind(view);
        binding.setPresenter(this);

        webView = binding.webView;
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the content from the network on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // Registers this fragment under the name "android" for the page's script; only methods
        // marked JavascriptInterface are callable from it.
        webView.addJavascriptInterface(this, "android");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient(){
            /**
             * 進捗状況を更新する
             * @param view WebView
             * @param newProgress 進捗
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress){

                // Progress runs from 0 to 100, and the bar stays visible until a load reports 100.
                if(newProgress == 100) {
                    // プログレスバーを非表示
                    binding.progressBar.setVisibility(View.INVISIBLE);
                } else  {
                    // プログレスバーを表示
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isWebViewAvailable()) {
            webView.getSettings().setBuiltInZoomControls(false);
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            // Nulling the field makes isWebViewAvailable false, so later onPause or onResume calls
            // skip the destroyed view.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isWebViewAvailable()) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isWebViewAvailable()) {
            webView.onResume();
        }
    }
}
