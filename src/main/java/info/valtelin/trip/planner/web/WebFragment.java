/*
 * Shows one web page, whose title and URL are passed in newInstance's arguments. onCreateView
 * builds the view and installs the settings, a Chrome client for popups and progress, a PageClient
 * and a download listener. onActivityCreated then loads the URL, which relies on onCreateView
 * having set webView first. Downloads are confirmed in a dialog, may wait for the storage
 * permission under request code 3001, and are queued with DownloadManager using details kept in
 * fields across that wait. Pause, resume and destroy are passed on to the WebView; after destroy
 * webView is null, and goBack, goForward and hasWebView treat it as absent.
 */
package info.valtelin.trip.planner.web;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.WebContentBaseBinding;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;

/**
 * Webページを表示するフラグメント。<br>
 *     <p>Web表示のみに必要な処理をカプセル化しているので、
 *     Webを表示したい場合はこのクラスのnewInstance()メソッドから、
 *     フラグメントのインスタンスを生成する。</p>
 */
public class WebFragment extends Fragment {
    /**
     * Both are read from the arguments in onActivityCreated. share() sends this url, which is the
     * page first asked for, not the one now displayed.
     */
    private String title = null;
    private String url = null;
    /**
     * These hold the last onDownloadStart's values so the download can begin after
     * onRequestPermissionsResult arrives. A later download overwrites them.
     */
    private String downloadFileName;
    private String downloadUrl;
    private String downloadMimeType;

    /** WebViewのリファレンス */
    WebView webView;

    /**
     * With JavaScript window.open and multiple windows enabled, the WebView calls onCreateWindow
     * in createChromeClient for popups. Wide viewport plus overview mode fits the page to the
     * screen width. Pinch zoom works without on-screen buttons. LOAD_NO_CACHE fetches every page
     * from the network.
     */
    private WebSettings configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true); // JavaScript有効化
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // ブラウザAPIのwindow.open()有効化
        settings.setSupportMultipleWindows(true); // 複数ウインドウが使えるようします
        settings.setBuiltInZoomControls(false); // ズームコントロール非表示
        settings.setSupportZoom(true); // ズーム
        settings.setUseWideViewPort(true); // 画面内にWebの表示を収める
        settings.setLoadWithOverviewMode(true); // 画面内にWebの表示を収める
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        return settings;
    }

    private DownloadListener createDownloadListener(){
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // ファイル名を決定(URLの末尾)
                String[] urls = url.split("/");
                String fileName = urls[urls.length - 1];

                downloadFileName = fileName;
                downloadUrl = url;
                downloadMimeType = mimetype;

                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.web_download_message))
                        .setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Below API 23 no runtime check is made. From API 23, lacking
                                // WRITE_EXTERNAL_STORAGE triggers a request and ends the click;
                                // onRequestPermissionsResult with the same code 3001 then resumes
                                // from the saved fields.
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},3001);
                                        return;
                                    }
                                }
                                // ダウンロードを開始
                                startDownload(downloadUrl, downloadFileName, downloadMimeType);
                            }
                        })
                        .show();
            }
        };
    }

    private WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            // Returns true to accept the popup. The new WebView goes back through the transport in
            // resultMsg, and sendToTarget delivers it. Its first navigation then arrives in the
            // client below.
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog,
                                          boolean userGesture, Message resultMsg) {
                // メッセージに含まれるtransportを使う方法
                WebView newWebView = new WebView(getActivity());
                WebSettings webSettings = newWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                newWebView.setWebChromeClient(this);
                // The new window's page opens in this screen's WebView (or in an app, as a link
                // does), and the window itself, never shown, is let go.
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView window, String windowUrl) {
                        // A fresh PageClient routes the URL as it would a link in the main view.
                        // true means it was already sent to an app; false means a guide page,
                        // which loads in webView.
                        if (!createWebViewClient().shouldOverrideUrlLoading(webView, windowUrl)) {
                            webView.loadUrl(windowUrl);
                        }
                        // destroy is posted so it runs after this callback returns, not while the
                        // window is still inside it.
                        webView.post(window::destroy);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Past half loaded the bar hides: 51 hides it and 50 shows it. This can hide the
                // bar before PageClient's onPageFinished runs.
                if (newProgress > 50) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Makes a new PageClient on each call. onCreateWindow builds one per popup navigation only to
     * reuse its routing, while the one set on webView in onCreateView also keeps authDialog.
     */
    private WebViewClient createWebViewClient() {
        return new PageClient(this);
    }

    /**
     * Saves the file under fileName in the public Downloads directory and shows a notification
     * that stays after completion. An analytics view_item event is logged once the request is
     * queued.
     */
    private void startDownload(String downloadUrl, String fileName, String mimeType) {
        // DownloadManagerを取得
        DownloadManager dm = (DownloadManager) getActivity().getSystemService(getActivity().DOWNLOAD_SERVICE);
        // リクエストの設定
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // 保存ファイルを保存するディレクトリを指定する
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // スキャンアイテムに追加する。（マルチメディアデータベースへのスキャン結果の追加を許可）
        request.allowScanningByMediaScanner();
        // Mimetypeを設定する。
        request.setMimeType(mimeType);
        // The guide's built-in account goes to the guide's own hosts only, as in PageClient.
        if (PageClient.isGuideHost(Uri.parse(downloadUrl).getHost())) {
            String authorizationKey = "YOUR_USERNAME:YOUR_PASSWORD";
            byte[] data = authorizationKey.getBytes();
            // NO_WRAP keeps the encoded value on one line, as a header value needs.
            request.addRequestHeader("Authorization", "Basic " + Base64.encodeToString(data,Base64.NO_WRAP) );
        }
        // Notificationを表示する。
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // リクエストの送信と終了の受信とかは内部でする。
        long lastId = dm.enqueue(request);
        DebugLog.verbose( "id = " + lastId + "をダウンロードします" );

        Bundle bundle = new Bundle();
        bundle.putString("content_type", "Download");
        AnalyticsTracker.getInstance().logEvent("view_item", bundle);
    }

    private WebContentBaseBinding binding;

    ProgressBar progressBar;

    /**
     * Title and URL travel as fragment arguments, so they survive the system recreating the
     * fragment; onActivityCreated reads them back.
     */
    public static WebFragment newInstance (String title, String url) {
        final WebFragment fragment = new WebFragment ();
        Bundle args = new Bundle ();
        args.putSerializable ("title", title);
        args.putSerializable ("url", url);
        fragment.setArguments (args);
        return (fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);
        Bundle args = getArguments ();
        title = args.getString ("title");
        url = args.getString ("url");
        DebugLog.verbose( "渡されたURL : " + url );
        // An absent or empty URL loads a blank page instead.
        if (url == null || "".equals(url)) {
            url = "about:blank";
        }
        // webView was set in onCreateView, which the fragment lifecycle runs before this method.
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    data.getExtras();
                }
        }
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // An existing view is returned as it is, so the WebView and its page are not rebuilt.
        if (getView() != null) {
            return (getView());
        }

        super.onCreateView (inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_web, container, false);

        binding = DataBindingUtil.bind(view);
        binding.setHandler(this);

        progressBar = binding.progressBar;
        webView = binding.webView;

        WebSettings webSettings = webView.getSettings();
        configureSettings(webSettings);
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(createDownloadListener());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy ();

        // The clients are removed before destroy so that no later callbacks reach this fragment.
        // Setting webView to null is what hasWebView and AuthCallback check for.
        if (hasWebView()) {
            webView.getSettings ().setBuiltInZoomControls (false);
            webView.stopLoading ();
            webView.setWebViewClient (null);
            webView.setWebChromeClient (null);
            webView.destroy ();
            webView = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause ();
        if (hasWebView()) {
            // Pauses the WebView along with the fragment; onResume resumes it.
            webView.onPause ();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3001){
            // An empty grantResults, as when the request is interrupted, counts as a refusal and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // ダウンロードを開始
                startDownload(downloadUrl, downloadFileName, downloadMimeType);
            } else {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.pdf_errortext_could_not_download_files),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume ();
        if (hasWebView()) {
            webView.onResume ();
        }
    }

    /**
     * Reports whether it navigated, so a caller can fall back to its own back handling when this
     * returns false.
     */
    public boolean goBack () {
        if (hasWebView() && webView.canGoBack ()) {
            webView.goBack ();
            return (true);
        }
        return (false);
    }

    public boolean goForward () {
        if (hasWebView() && webView.canGoForward ()) {
            webView.goForward ();
            return (true);
        }
        return (false);
    }

    public boolean hasWebView () {
        return (webView != null);
    }

    public void share() {

        // Sends the title as the subject and the starting URL as plain text through a chooser
        // titled from share_title_web formatted with the title, then logs a share analytics event.
        final String contentTitle = title;
        final String contentUrl = url;

        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(getActivity ());
        builder.setChooserTitle(String.format(getString(R.string.share_title_web), contentTitle));
        builder.setSubject(contentTitle);
        builder.setText(contentUrl);
        builder.setType("text/plain");
        builder.startChooser();

        Bundle bundle = new Bundle();
        bundle.putString("content_type", "WebShareByText");
        AnalyticsTracker.getInstance().logEvent("share", bundle);
    }
}
