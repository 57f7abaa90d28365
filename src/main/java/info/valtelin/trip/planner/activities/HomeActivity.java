/*
 * Runs the start screen: it hosts the saved-trip list fragment, a floating button that opens the
 * trip editor, a banner ad, an interstitial ad, and a toolbar menu for QR import, rating,
 * feedback, app info and settings. QR import takes the text from a camera scan or a decoded picked
 * image and passes it to importTripFromBundle, which asks for confirmation and hands the trip to
 * TripConditionActivity. Child screens are started for result with request codes 9001 (trip
 * editor), 6001 (settings) and 2005 (image picker). onActivityResult first lets the scanner
 * library claim its own result and then routes on those codes. The fields binding, adView,
 * interstitialAd and tripListFragment are set in onCreate and used by later callbacks.
 */
package info.valtelin.trip.planner.activities;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeReader;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.ShareBean4Bundle;
import info.valtelin.trip.planner.databinding.HomeActivityBinding;
import info.valtelin.trip.planner.fragments.SavedTripListFragment;
import info.valtelin.trip.planner.share.AdHelper;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.PhotoImages;
import info.valtelin.trip.planner.share.TripJsonImporter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * アプリケーション開始時に表示される画面
 */
public class HomeActivity extends AppCompatActivity implements SavedTripListFragment.OnBottomStateListener
{
    /** アプリ情報ダイアログの画面 */
    private View aboutView;

    /** バナー広告 */
    private AdView adView;

    /** インタースティシャル広告 */
    private InterstitialAd interstitialAd;

    /** データバインディング */
    private HomeActivityBinding binding;

    /** 保存済み旅行情報一覧 */
    private SavedTripListFragment tripListFragment;

    /**
     * アプリ情報選択画面を作成する
     */
    private void buildAboutView()
    {
        // Stays the empty string if the package lookup fails, so the version label is blank
        // instead of the dialog failing to build.
        String appVersion = "";
        try {
            // Flags 0 request no extra package details, because only versionName is read.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logThrowable(e);
        }

        // 画面・ボタン生成
        aboutView = getLayoutInflater().inflate(R.layout.view_about_dialog, null);
        // aboutView has just been replaced by a freshly inflated view, a new one on each call from
        // showAboutDialog, so every dialog gets a view that is not attached to an earlier dialog.
        TextView versionLabel = aboutView.findViewById(R.id.app_version);
        versionLabel.setText(appVersion);

        // 利用ガイド
        Button aboutButton = aboutView.findViewById(R.id.about_button);
        // The guide, license, terms and privacy buttons build the same custom tab and differ only
        // in the page they open; each one logs that URL under the key "open_chrome" as a
        // SELECT_CONTENT event.
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
                customTabsIntentBuilder.setShowTitle(true);
                customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimary));
                customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();

                // The device's default language code fills the path segment; for example, a
                // Japanese default locale puts "ja" into the path.
                String url = String.format("https://lab.planner-app.example/app/planner/%s/about.html", Locale.getDefault().getLanguage());
                customTabsIntent.launchUrl(HomeActivity.this, Uri.parse(url));

                // イベントログ
                Bundle bundle = new Bundle();
                // Logging comes after launchUrl, so a launch that throws records no event.
                bundle.putString("open_chrome", url);
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // ライセンス
        Button licenseButton = aboutView.findViewById(R.id.license_button);
        licenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
                customTabsIntentBuilder.setShowTitle(true);
                customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimary));
                customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();

                // Uses the same per-language directory pattern as the guide page.
                String url = String.format("https://lab.planner-app.example/app/planner/%s/license.html", Locale.getDefault().getLanguage());
                customTabsIntent.launchUrl(HomeActivity.this, Uri.parse(url));

                // イベントログ
                Bundle bundle = new Bundle();
                bundle.putString("open_chrome", url);
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // アプリ利用規約
        Button termsButton = aboutView.findViewById(R.id.terms_button);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
                customTabsIntentBuilder.setShowTitle(true);
                customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimary));
                customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();

                String url = String.format("https://lab.planner-app.example/app/planner/%s/termsofconditions.html", Locale.getDefault().getLanguage());
                customTabsIntent.launchUrl(HomeActivity.this, Uri.parse(url));

                // イベントログ
                Bundle bundle = new Bundle();
                bundle.putString("open_chrome", url);
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // プライバシーポリシー
        Button policyButton = aboutView.findViewById(R.id.policy_button);
        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
                customTabsIntentBuilder.setShowTitle(true);
                customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimary));
                customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();

                // The privacy page takes the language code as a suffix in the file name, before
                // ".html", not as a directory.
                String url = String.format("https://lab.planner-app.example/privacypolicy/planner/privacypolicy.%s.html", Locale.getDefault().getLanguage());
                customTabsIntent.launchUrl(HomeActivity.this, Uri.parse(url));

                // イベントログ
                Bundle bundle = new Bundle();
                bundle.putString("open_chrome", url);
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // 広告の個別設定
        Button gdprButton = aboutView.findViewById(R.id.gdpr_button);
        gdprButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, GDPRActivity.class);
                // Tells GDPRActivity which screen opened it; here the value is the string
                // "HomeActivity".
                intent.putExtra("BUNDLE_REQUEST_SOURCE", HomeActivity.class.getSimpleName());
                startActivity(intent);

                // イベントログ
                Bundle bundle = new Bundle();
                // The value is empty; the key alone identifies the event.
                bundle.putString("open_gdpr", "");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // GDPR対象の場合のみ、広告の個別設定ボタンを表示
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        // The button shows only when the consent SDK reports the request location as inside the
        // EEA or unknown. Elsewhere it is GONE, so it takes no space in the layout.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            gdprButton.setVisibility(View.VISIBLE);
        } else {
            gdprButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uriからの画像読み取り
     * @param uri 画像Uri
     */
    private Bitmap loadBitmap(Uri uri) throws IOException
    {
        // The content URI is opened read-only through the ContentResolver, which works with the
        // document URI returned by the picker.
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        final Bitmap image;
        // The finally block closes the descriptor whether decoding succeeds or throws. The decoded
        // Bitmap is returned after the descriptor is closed.
        try {
            // A large photo is read downsampled, to about 2000 px a side.
            image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null,
                    PhotoImages.qrCodeOptions(this, uri));
        } finally {
            parcelFileDescriptor.close();
        }

        // Can be null: BitmapFactory returns null when the content cannot be decoded as an image.
        return image;
    }

    /**
     * QRコード内の文字列から旅行情報をインポートする
     * @param jsonString 旅行情報のJSON文字列
     */
    private void importTripFromBundle(String jsonString)
    {
        // A null string, for example from a cancelled camera scan, returns silently with no toast.
        if (jsonString != null) {
            try {
                TripJsonImporter tripJsonImporter = new TripJsonImporter();
                // The cast expects a ShareBean4Bundle; any other type throws ClassCastException,
                // which ends in the same catch as every other failure.
                ShareBean4Bundle shareBean = (ShareBean4Bundle) tripJsonImporter.loadBean(this, jsonString);

                // The trip and its timeline list must both be present. Otherwise the code throws
                // on purpose, so each failed import ends in one toast.
                if (shareBean != null && shareBean.getSaveTripBean() != null && shareBean.getTimelineBeanList() != null) {
                    // TripBean, TimelineBeanList を取り出す
                    final SaveTripBean saveTripBean = shareBean.getSaveTripBean();
                    final List<?> timelineBeanList = shareBean.getTimelineBeanList();
                    // The message is filled with the trip name and the timeline count; for
                    // example, "Kyoto" and 5 entries.
                    String dialogText = String.format(getString(R.string.dialogtext_import4bundle), saveTripBean.getTripName(), timelineBeanList.size());

                    // インポートの確認ダイアログ
                    new AlertDialog.Builder(this)
                            .setMessage(dialogText)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 旅行情報の新規登録画面
                                    Intent intent = new Intent(HomeActivity.this, TripConditionActivity.class);
                                    // The COPY mode value tells TripConditionActivity to start
                                    // from the passed trip instead of an empty one, which the
                                    // CREATE mode used by the FAB does.
                                    intent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_COPY");
                                    intent.putExtra("BUNDLE_TRIP_BEAN", saveTripBean);
                                    // The timeline list crosses the Intent as a Gson JSON string,
                                    // so the receiving activity has to parse it back.
                                    intent.putExtra("BUNDLE_TIMELINE_BEAN_LIST_JSON", new Gson().toJson(timelineBeanList));
                                    // Uses the same request code 9001 as the FAB, so returning
                                    // from the editor reloads the trip list.
                                    startActivityForResult(intent, 9001);

                                    // イベントログ
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TripImportFromQRCode");
                                    AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    // JSONを変換してみたけど旅行情報が復元できない（そもそも空文字などのインポート内容になっていない）ケース
                    throw new Exception("オブジェクトを復元できませんでした");
                }
            } catch (Exception e) {
                // Catches anything thrown by parsing, the cast or the completeness check, logs it
                // and shows the import-failed toast.
                DebugLog.logThrowable(e);
                Toast.makeText(this, getString(R.string.toast_failed_import_qrcode), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * apkを評価してもらう
     */
    private void showEvaluationDialog()
    {
        // The dialog has no negative button; it is dismissed with Back or an outside tap.
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialogtext_evaluation)
                .setPositiveButton(R.string.dialogtext_share, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_view_name));
                        // Shares the store listing link as plain text, with the app name as the
                        // subject.
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=info.valtelin.trip.planner");
                        startActivity(intent);

                        // イベントログ
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppShare");
                        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SHARE, bundle);
                    }
                })
                .setNeutralButton(R.string.dialogtext_star, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
                        customTabsIntentBuilder.setShowTitle(true);
                        customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimary));
                        customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
                        // The neutral button opens the same store listing in a custom tab instead
                        // of sharing it.
                        customTabsIntent.launchUrl(HomeActivity.this, Uri.parse("https://play.google.com/store/apps/details?id=info.valtelin.trip.planner"));

                        // イベントログ
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickStars");
                        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }
                })
                .show();
    }

    /**
     * フィードバック先を表示する
     */
    private void showFeedbackDialog()
    {
        // A single button opens the feedback form in a custom tab; the form address is also logged
        // under "open_chrome".
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.dialogtext_request_feedback))
                .setPositiveButton(R.string.feedback, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
                        customTabsIntentBuilder.setShowTitle(true);
                        customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimary));
                        customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
                        customTabsIntent.launchUrl(HomeActivity.this, Uri.parse("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform"));

                        // イベントログ
                        Bundle bundle = new Bundle();
                        bundle.putString("open_chrome", "https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform");
                        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }
                })
                .show();
    }

    /**
     * アプリ情報ダイアログを表示
     */
    private void showAboutDialog()
    {
        // 画面を作成
        buildAboutView();

        // 選択画面の表示
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(aboutView)
                .setCancelable(true);
        // Each call builds and shows a new dialog around the freshly built aboutView; being
        // cancelable lets Back close it.
        builder.show();
    }

    /**
     * QRコードの読み取り先を選択するダイアログを表示
     */
    private void showReadQrDialog()
    {
        // The positive button scans with the camera and the neutral button picks an image. There
        // is no cancel button.
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialogtext_read_qrcode)
                .setPositiveButton(R.string.dialogtext_read_qrcode_from_camera, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scanQrFromCamera();
                    }
                })
                .setNeutralButton(R.string.dialogtext_read_qrcode_from_image, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickQrImage();
                    }
                })
                .show();
    }

    /**
     * 設定画面を表示する
     */
    private void openSettings()
    {
        Intent intent = new Intent(this, SettingsActivity.class);
        // onActivityResult checks request code 6001 on return to decide whether the language
        // changed.
        startActivityForResult(intent, 6001);

        // イベントログ
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CreateSettingsActivity");
        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * カメラを起動して、QRコードを読み取る
     */
    private void scanQrFromCamera()
    {
        // Stays 0 if no back-facing camera is found or if probing throws.
        int cameraId = 0;
        try {
            // 背面カメラがある場合はデフォルトカメラを背面カメラにしておく
            CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            // The first back-facing camera wins. Its string id is parsed to an int because
            // setCameraId takes an int; for example, ids "0" and "1" with "0" facing back give 0.
            for (String id : camManager.getCameraIdList()) {
                CameraCharacteristics cam = camManager.getCameraCharacteristics(id);
                // LENS_FACING is read as an Integer and unboxed for the comparison. Any exception
                // here, including a non-numeric id, is caught below.
                if (cam.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = Integer.valueOf(id);
                    break;
                }
            }
        } catch (Exception e) {
            // A probing failure is only logged; the scan still starts with whatever cameraId
            // holds.
            DebugLog.logThrowable(e);
        }

        // QRコード読み取り画面を起動する
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        // Restricts the scanner to QR codes, with the beep off and no saved barcode image.
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setPrompt(getString(R.string.top_qrcode_scancamera_message));
        intentIntegrator.setCameraId(cameraId);
        intentIntegrator.setBeepEnabled(false);
        intentIntegrator.setBarcodeImageEnabled(false);
        // Starts the scanner for result under the library's own request code; the text comes back
        // through parseActivityResult in onActivityResult.
        intentIntegrator.initiateScan();
    }

    /**
     * QRコードが含まれる画像を選択する
     */
    private void pickQrImage()
    {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a URI that openFileDescriptor in
        // loadBitmap can read.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 2005 routes the picked image to the decoding branch of onActivityResult.
        startActivityForResult(intent, 2005);
    }

    /**
     * インタースティシャル広告を読み込む
     */
    private void loadInterstitialAd()
    {
        // 広告のリクエストを作成して読み込む
        AdHelper.initialize(this);
        // AdHelper is initialized before the request is built. This method runs at startup and
        // again after each ad closes, so a fresh ad is loaded after every showing.
        AdRequest request = AdHelper.buildAdRequest(this);
        // Depends on onCreate having created interstitialAd and set its unit id and listener
        // before the first call.
        interstitialAd.loadAd(request);
    }

    // *******************************
    // ここからライフサイクルメソッド
    // *******************************

    /**
     * アタッチ直後に呼ばれる。言語設定を読み取る
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The activity's base context is whatever LocaleContextWrapper.wrap returns. The settings
        // branch of onActivityResult restarts this activity so that this wrapping runs again.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * 起動時に呼ばれる。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // バインディング
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // Gives the layout's binding variable this activity. The toolbar comes from the binding,
        // so the binding must exist before setSupportActionBar.
        binding.setActivity(this);
        setSupportActionBar(binding.toolbar);

        // （Oreo以上の場合のみ）通知チャンネルの作成
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 重要度DEFAULT のチャンネルを作成
            String id = getString(R.string.channelId_01);
            String title = getString(R.string.channelTitle_01);
            // Notification channels exist only from Android O. Both channels use default
            // importance, and re-creating a channel with an existing id adds no duplicate, so this
            // can run on every launch.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, title, importance);

            // 重要度DEFAULT のチャンネルを作成
            String id2= getString(R.string.channelId_02);
            String title2 = getString(R.string.channelTitle_02);
            NotificationChannel channel2 = new NotificationChannel(id2, title2, importance);

            NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // If the service is missing, the error is only logged and no channel is created.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                notificationManager.createNotificationChannel(channel2);
            } else {
                DebugLog.error("通知チャンネルの登録に失敗しました、端末が通知に対応していない可能性があります");
            }
        }

        // バナー広告の表示
        adView = AdHelper.createBannerAdView(this, this, binding.adContainer, getString(R.string.admob_unitid_banner_on_top));

        // フルスクリーン広告の初期化
        interstitialAd = new InterstitialAd(this);
        // The unit id and listener are set before the first loadAd in this method.
        interstitialAd.setAdUnitId(getString(R.string.admob_unitid_whole_face_on_top_qrcamera));
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // 次の広告を読み込む
                loadInterstitialAd();

                // QRコード読み取りメニューを開く
                showReadQrDialog();

                // イベントログ
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppReadQRCode");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
        // The first interstitial load happens only after the listener is attached, so the close
        // callback is in place from the first showing.
        loadInterstitialAd();

        // FABからの旅行作成画面を開くメソッド
        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CREATE mode opens an empty trip editor. Request code 9001 makes the list reload
                // on return.
                Intent intent = new Intent(HomeActivity.this, TripConditionActivity.class);
                intent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE");
                startActivityForResult(intent, 9001);

                // イベントログ
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CreateTripConditionActivity");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // 保存済みの旅行一覧画面
        tripListFragment = SavedTripListFragment.newInstance();
        // The fragment is kept in a field so that onActivityResult can call loadTrips on it. It is
        // tagged with its class simple name.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(binding.container.getId(), tripListFragment, SavedTripListFragment.class.getSimpleName());
        // commit is asynchronous; the fragment is attached after onCreate returns.
        transaction.commit();
    }

    /**
     * 設定メニューを表示する
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_menu, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    /**
     * 編集画面からの戻り（旅行情報一覧の更新が必要）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for request codes that are not the scanner's own, so
        // 2005, 6001 and 9001 fall to the switch. A cancelled scan gives a non-null result with
        // null contents.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            importTripFromBundle(result.getContents());
        } else {
            switch (requestCode) {
                case 2005:
                    DebugLog.verbose("画像選択画面が閉じられました");
                    // data is null when the picker is closed without a choice; then nothing
                    // happens.
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            Bitmap bitmap = loadBitmap(uri);
                            // A file that is no image decodes to null and ends in the no-code toast.
                            if (bitmap == null) {
                                throw NotFoundException.getNotFoundInstance();
                            }

                            // Holds one ARGB int per pixel; for example, a 1000×800 bitmap needs
                            // 800,000 ints, about 3.2 MB.
                            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                            // Copies the whole bitmap with offset 0 and a stride equal to the
                            // width, so the rows are packed back to back.
                            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                            LuminanceSource luminanceSource = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                            // HybridBinarizer turns the luminance values into the black-and-white
                            // matrix that QRCodeReader reads.
                            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));

                            // A decoded string goes to importTripFromBundle, which checks its
                            // content and reports its own failures.
                            Result decodeResult = new QRCodeReader().decode(binaryBitmap);
                            importTripFromBundle(decodeResult.getText());
                        } catch (NotFoundException e) {
                            DebugLog.logThrowable(e);
                            Toast.makeText(this, getString(R.string.toast_failed_read_qrcode), Toast.LENGTH_LONG).show();
                        } catch (FormatException | ChecksumException e) {
                            DebugLog.logThrowable(e);
                            Toast.makeText(this, getString(R.string.toast_failed_format_qrcode), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            // A read failure is only logged; the user sees no toast.
                            DebugLog.logThrowable(e);
                        }
                    }
                    break;
                case 6001:
                    DebugLog.verbose("設定画面が閉じられました");
                    // The stored language defaults to the current one when unset, so an unset
                    // preference never restarts. For example, a preference of "en" with a current
                    // locale of "ja" restarts the screen.
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.language_preference_key), Locale.getDefault().getLanguage()).equals(Locale.getDefault().getLanguage())) {
                        // 言語が変更された場合は言語を適用するためにActivityを再生成する
                        Intent intent = new Intent(this, HomeActivity.class);
                        // A new HomeActivity starts and this one finishes, so the language
                        // wrapping in attachBaseContext is applied again.
                        startActivity(intent);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                case 9001:
                    DebugLog.verbose("旅行情報作成画面が閉じられました");
                    // Reloads the list whatever the resultCode, so a cancelled editor also causes
                    // a reload.
                    tripListFragment.loadTrips();
                    break;
            }
        }
    }

    /**
     * メニューのアクション実行
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // One Bundle is shared by all cases; each call takes exactly one branch and fills it once.
        final Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case R.id.action_read_qr:
                Random random = new Random();
                // The ad shows only when loaded and when nextInt(3), which returns 0, 1 or 2,
                // gives 0: about one tap in three. Otherwise the dialog opens at once and is
                // logged here.
                if (interstitialAd.isLoaded() && random.nextInt(3) == 0) {
                    interstitialAd.show();
                } else {
                    showReadQrDialog();

                    // イベントログ
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppReadQRCode");
                    AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
                // The QR dialog is shown only after the ad is closed, from the listener set in
                // onCreate.
                return true;

            case R.id.action_evaluation:
                showEvaluationDialog();

                // イベントログ
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppEaluation");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                return true;

            case R.id.action_feedback:
                showFeedbackDialog();

                // イベントログ
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppFeedback");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                return true;

            case R.id.action_info:
                showAboutDialog();

                // イベントログ
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppInfo");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                return true;

            case R.id.action_settings:
                openSettings();

                // イベントログ
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppSettings");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                return true;

            default:
                // Returning false leaves unknown items to other handlers.
                return false;
        }
    }

    /**
     * バナー広告を終了
     */
    @Override
    public void onDestroy()
    {
        // Destroys the banner before the superclass tears down the activity.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * バナー広告を一時停止
     */
    @Override
    public void onPause()
    {
        // Pauses the banner before the superclass pause, mirroring resume, which runs after the
        // superclass.
        adView.pause();
        super.onPause();
    }

    /**
     * バナー広告を再開
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // The banner resumes only after the superclass has resumed the activity.
        adView.resume();
    }

    // *******************************
    // ここからリスナー
    // *******************************

    /**
     * フラグメント SavedTripListFragment から呼び出されるボトムかどうかのリスナー
     */
    @Override
    public void onBottomStateChanged(boolean isViewBottom)
    {
        // The fragment reports true when its list is scrolled to the bottom; the FAB hides then
        // and shows again otherwise.
        if (isViewBottom) {
            binding.fab.hide();
        } else {
            binding.fab.show();
        }
    }
}
