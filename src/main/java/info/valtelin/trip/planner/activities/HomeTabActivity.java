/*
 * Runs the tabbed home screen: a ViewPager whose tabs are shared with the toolbar and a
 * create-trip button, and a toolbar menu that changes with the page. The menu item for reading a
 * QR code sometimes shows an interstitial ad first, then offers a camera scan or an image pick.
 * Both results come back through onActivityResult, which decodes the text and hands it to
 * importTripBundle to confirm and open a copy of the trip. Request codes tie each launch to its
 * result: 9001 reloads the trip list, 6001 may restart for a new language, and 2005 is the image
 * picker.
 */
package info.valtelin.trip.planner.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeReader;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.HomeTabBaseBinding;
import info.valtelin.trip.planner.fragments.SavedTripListFragment;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.ShareBean4Bundle;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.share.AdHelper;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.PhotoImages;
import info.valtelin.trip.planner.share.TripJsonImporter;
import info.valtelin.trip.planner.web.WebFragment;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/*
 * タブ型ホーム画面
 */
public class HomeTabActivity extends PlayServicesActivity implements SavedTripListFragment.OnBottomStateListener {

    /**
     * Set in onCreate and read by the page listener and onBottomStateChanged, so neither may run
     * before onCreate has assigned it.
     */
    private HomeTabBaseBinding binding;

    //ViewPagerアダプタ
    private InfoPagerAdapter pagerAdapter;

    //QRコードリーダーのインタースティシャル広告
    private InterstitialAd interstitialAd;

    //情報ダイアログのビュー
    private View aboutDialogView;

    /**
     * Each new instance passes through here, which is why the language-change path in
     * onActivityResult restarts the activity instead of only refreshing views.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Contextのラップ
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    /**
     * The order matters: the pager adapter must be set before setCurrentItem and before the tab
     * layout is bound. The ad listener must be attached before the first load so a closed ad
     * always leads to the QR dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //親実装
        super.onCreate(savedInstanceState);
        // レイアウトの適用
        setContentView(R.layout.activity_home_tab);

        //バインディングの設定
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_tab);
        // Lets layout expressions call methods on this activity.
        binding.setActivity(this);

        //ツールバーの設定
        setSupportActionBar(binding.toolbar);

        //設定の初期化
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);

        //端末のOSバージョンを判定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 通知チャンネルの具体的な内容を作成
            final NotificationChannel channel_01 = new
                    NotificationChannel(
                    getString(R.string.channelId_01),
                    getString(R.string.channelTitle_01),
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // Both channels use default importance; registering an existing id again does not
            // reset a user's choice for that channel.
            final NotificationChannel channel_02 = new
                    NotificationChannel(
                    getString(R.string.channelId_02),
                    getString(R.string.channelTitle_02),
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // Channels exist only from API 26, hence the version check around this block; older
            // devices simply skip registration.
            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // If the service is missing, the channels are not registered and the app carries on
            // with only a log line.
            if (notificationManager != null) {
                // 通知チャンネルをNotificationManagerに登録
                notificationManager.createNotificationChannel(channel_01);
                notificationManager.createNotificationChannel(channel_02);
            } else {
                // Only a log entry; notification posting elsewhere is not stopped by this branch.
                DebugLog.error("通知チャンネルの登録に失敗しました、端末が通知に対応していない可能性があります");
            }
        }

        //インタースティシャル広告の準備
        interstitialAd = new InterstitialAd(this);
        // One interstitial instance lives for the whole activity and is reused after each close by
        // reloading it.
        interstitialAd.setAdUnitId(getString(R.string.admob_unitid_whole_face_on_top_qrcamera));
        // Showing the ad defers the QR flow: the dialog and the analytics event happen here on
        // close instead of in onOptionsItemSelected, so the user gets the same dialog whether or
        // not an ad was shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //広告のクローズ後は次の広告を準備
                loadInterstitialAd();
                //QRコードAPP選択ダイアログを表示
                showReadQrDialog();
                //イベント送信
                final Bundle bundle = new Bundle();
                // Same content type as the no-ad branch, so both paths count as one kind of click.
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppReadQRCode");
                // Logged after the dialog is shown, matching the order used in the no-ad branch.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
        //広告のリクエスト
        loadInterstitialAd();


        //Pagerアダプターの準備
        pagerAdapter = new InfoPagerAdapter(this, getSupportFragmentManager());
        // pagerAdapter is also asked for the current fragment by the menu, back and result
        // handlers, so it must stay the adapter of this pager.
        binding.viewPager.setAdapter(pagerAdapter);

        //表示タブの設定
        binding.viewPager.setCurrentItem(1);
        // Position 0 gets the web menu, a fixed title and a hidden button; every other position
        // gets the top menu, the app title and the visible button. This listener fires only on
        // later page changes, not for the initial setCurrentItem(1), which is why onCreate shows
        // the button itself.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // PAGE変更イベント
                binding.toolbar.getMenu().clear();
                // The menu is cleared first so the two menus never pile up when switching back and
                // forth.
                if (position != 0) {
                    //トップメニューの表示
                    binding.toolbar.inflateMenu(R.menu.top_menu);
                    //フローティングボタンを表示
                    binding.fab.show();
                    //タイトル名変更
                    getSupportActionBar().setTitle(getString(R.string.app_view_name));
                } else {
                    //Webメニューの表示
                    binding.toolbar.inflateMenu(R.menu.web_menu);
                    //フローティングボタンを非表示
                    binding.fab.hide();
                    //タイトル名変更
                    getSupportActionBar().setTitle("TRILIFE");
                }
            }
        });

        // タブレイアウトにビューページャをセット
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        //旅行情報作成ボタン
        binding.fab.setOnClickListener(new View.OnClickListener() {
            // The create screen is opened with request code 9001 so that onActivityResult can
            // reload the saved-trip list when it closes.
            @Override
            public void onClick(View v) {

                //旅行情報作成画面表示
                final Intent intent = new Intent(HomeTabActivity.this, TripConditionActivity.class);
                // The fragment-type extra tells TripConditionActivity to start empty;
                // importTripBundle uses the COPY value instead.
                intent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE");
                // 9001 is shared with the import path, so both creation and import refresh the
                // list on return.
                startActivityForResult(intent, 9001);

                //イベント送信
                final Bundle bundle = new Bundle();
                // The event is sent after the launch call, so it is logged even if the screen
                // fails to show.
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CreateTripConditionActivity");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });
        //初回はフローティングボタン表示
        binding.fab.show();

    }

    /**
     * Only the first menu comes from here; later swaps are done directly on the toolbar in the
     * page listener.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_menu, menu);
        // Returning true makes the menu visible.
        return true;
    }

    /**
     * Top-menu actions return true as handled; the three web buttons break out and reach the final
     * return false. A single bundle is filled only in the branch that logs.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The id selects one branch; ids not listed fall to default and are not handled.
        final int id = item.getItemId();
        //イベントバンドル準備
        final Bundle bundle = new Bundle();

        //表示MENUID
        switch (id) {
            // Settings opens with request code 6001, whose result may restart this activity.
            case R.id.action_settings:
                //利用設定画面表示
                openSettings();
                //イベント送信
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppSettings");
                // Each branch logs SELECT_CONTENT with its own content type string.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Each handled top-menu branch returns at once, so the bundle is never reused
                // across branches.
                return true;
            // The info dialog rebuilds its view on every open.
            case R.id.action_info:
                //情報ダイアログ表示
                showInfoDialog();
                //イベント送信
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppInfo");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Handled; no result is expected from this dialog.
                return true;
            // The rating dialog offers both sharing and opening the store page.
            case R.id.action_evaluation:
                //評価依頼ダイアログの表示
                showEvaluationDialog();
                //イベント送信
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppEaluation");
                // The content type string is kept exactly as written so existing analytics reports
                // keep matching.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Handled here; the share choice logs its own event later.
                return true;
            // The feedback dialog opens a form in a Custom Tab.
            case R.id.action_feedback:
                //フィードバック依頼ダイアログ表示
                showFeedbackDialog();
                //イベント送信
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppFeedback");
                // The event is logged when the dialog opens, separately from the click inside it.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Handled.
                return true;
            // nextInt(3) returns 0, 1 or 2, so when an ad is ready it is shown on about one press
            // in three. For example, a draw of 0 shows the ad, while 1 or 2 goes straight to the
            // dialog. If no ad has loaded, the dialog always opens at once.
            case R.id.action_read_qr:
                // ランダムの生成
                final Random random = new Random();
                // 33%の確率で広告を表示
                if (interstitialAd.isLoaded() && random.nextInt(3) == 0) {
                    // インタースティシャル広告があれば表示
                    interstitialAd.show();
                } else {
                    //QRコードAPP選択ダイアログを表示
                    showReadQrDialog();
                    //イベント送信
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppReadQRCode");
                    // Logged only in the no-ad branch here; the ad branch logs the same event in
                    // onAdClosed.
                    AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
                // Handled in both branches.
                return true;
            // The web buttons act only when the current page is a WebFragment; on any other page
            // they do nothing.
            case R.id.webBackButton:
                //戻るボタン
                if (pagerAdapter.getCurrentFragment() instanceof WebFragment) {
                    ((WebFragment) pagerAdapter.getCurrentFragment()).goBack();
                }
                // Breaks to the shared return false below.
                break;
            // Forward navigation is delegated to the fragment in the same way.
            case R.id.webForwardButton:
                //進むボタン
                if (pagerAdapter.getCurrentFragment() instanceof WebFragment) {
                    ((WebFragment) pagerAdapter.getCurrentFragment()).goForward();
                }
                // Breaks to the shared return false below.
                break;
            // Sharing is handled entirely inside the web fragment.
            case R.id.webShareButton:
                //共有ボタン
                if (pagerAdapter.getCurrentFragment() instanceof WebFragment) {
                    ((WebFragment) pagerAdapter.getCurrentFragment()).share();
                }
                // Breaks to the shared return false below.
                break;
            // Any other id falls through unhandled.
            default:
                // Leaves the switch without handling the item.
                break;
        }
        // Reached by the web buttons and by unknown ids.
        return false;
    }

    /**
     * Back is tried in order: web history first, then the fragment back stack, then closing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        //Web表示中の戻るボタン制御
        if (pagerAdapter.getCurrentFragment() instanceof WebFragment) {
            // goBack returns true when the web page went back, so the key press is used up and the
            // steps below are skipped.
            if (((WebFragment) pagerAdapter.getCurrentFragment()).goBack()) {
                // Stops here so one press moves only one step.
                return;
            }
        }
        //フラグメント状態に依存した戻るボタン制御
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            //バックスタックが複数ある場合は一つ戻る
            getSupportFragmentManager().popBackStack();
        } else {
            //それ以外は終了
            finish();
        }
    }

    /**
     * Results arrive from four launches, checked in this order: the ZXing scanner, the image
     * picker (2005), settings (6001) and the trip screen (9001).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent runs first, so it sees every result before this class picks out its own.
        super.onActivityResult(requestCode, resultCode, data);

        //幾つかのActivityからの戻り値を処理したいので一つずつ処理
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes other than the scanner's, so a
        // non-null result means the camera scan returned. A cancelled scan gives null contents,
        // which importTripBundle ignores.
        if (result != null) {
            // スキャン結果の取得
            final String contents = result.getContents();
            //結果をコンバートして表示
            importTripBundle(contents);
        } else if (requestCode == 2005) {
            // A cancelled picker returns null data and nothing further happens.
            DebugLog.verbose("画像選択画面が閉じられました");
            if (data != null) {
                //結果からQRコードの抽出
                final Uri uri = data.getData();
                try {
                    //画像をBitmapに展開
                    final Bitmap bitmap = loadBitmap(uri);
                    // A file that is no image decodes to null and ends in the no-code toast.
                    if (bitmap == null) {
                        // Reuses ZXing's not-found exception so an undecodable file shows the same
                        // toast as an image with no code.
                        throw NotFoundException.getNotFoundInstance();
                    }
                    //QRの画像解析
                    final int width = bitmap.getWidth();
                    // The pixel array holds one int per pixel: a 1000 by 800 image needs 800,000
                    // ints, about 3.2 MB.
                    final int height = bitmap.getHeight();
                    // width times height sets the array size; the stride passed to getPixels below
                    // is also width, so rows pack with no gaps.
                    int[] pixels = new int[width * height];
                    // Copies every row from the top-left corner, matching the array and stride
                    // sized above.
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // Turns the ARGB pixels into the luminance values ZXing reads.
                    RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                    // HybridBinarizer turns luminance into black and white using local thresholds,
                    // which copes with uneven lighting in photos.
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    // Only QR codes are tried, the same format the camera scan is limited to.
                    com.google.zxing.Reader reader = new QRCodeReader();
                    // decode throws NotFound, Format or Checksum exceptions, each caught below.
                    com.google.zxing.Result qrResult = reader.decode(binaryBitmap);
                    //結果をコンバートして表示
                    final String contents = qrResult.getText();
                    // Both scan paths end in this same import call.
                    importTripBundle(contents);
                } catch (NotFoundException e ) {
                    // No code was found, or the file did not decode to an image.
                    DebugLog.logThrowable(e);
                    // The not-found toast differs from the bad-format toast below so the user can
                    // tell the two cases apart.
                    Toast.makeText(this, getString(R.string.toast_failed_read_qrcode), Toast.LENGTH_LONG).show();
                } catch (FormatException | ChecksumException e) {
                    // The error is logged before the toast is shown.
                    DebugLog.logThrowable(e);
                    // Format and checksum errors share one message.
                    Toast.makeText(this, getString(R.string.toast_failed_format_qrcode), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    // Nothing is shown to the user in this case.
                    DebugLog.logThrowable(e);
                }
            }
        } else if (requestCode == 6001){
            // The settings screen returns here on request code 6001.
            DebugLog.verbose("設定画面が閉じられました");
            // アプリのロケールが変わっている可能性があるのでホーム画面を再表示
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // Falls back to the current default language, so a missing setting compares equal and
            // causes no restart.
            final String languageCode = sp.getString(getString(R.string.language_preference_key), Locale.getDefault().getLanguage());
            // For example, a stored "ja" against a default of "en" restarts; equal codes leave the
            // screen as it is.
            if (!languageCode.equals(Locale.getDefault().getLanguage())) {
                // Starts a fresh home screen so attachBaseContext runs again with the stored
                // setting.
                Intent intent = new Intent(this, HomeTabActivity.class);
                startActivity(intent);
                // Sets RESULT_OK for any caller before this instance finishes.
                setResult(RESULT_OK);
                // Finishing removes the old instance so only the restarted one remains.
                finish();
            }
        } else if (requestCode == 9001){
            // The create screen and the import copy both return here.
            DebugLog.verbose("旅行情報作成画面が閉じられました");
            // 旅行情報一覧の再表示
            if (pagerAdapter != null) {
                // The list reloads only if the list page is showing; on the web page the list is
                // not refreshed here.
                if (pagerAdapter.getCurrentFragment() instanceof SavedTripListFragment) {
                    SavedTripListFragment fragment = (SavedTripListFragment) pagerAdapter.getCurrentFragment();
                    // Reloads the saved trips so a trip created or imported on the closed screen
                    // appears.
                    fragment.loadTrips();
                }
            }
        }
    }

    /**
     * Called by SavedTripListFragment through its listener; it hides the button when the fragment
     * reports its bottom as hidden.
     */
    @Override
    public void onBottomStateChanged(boolean hidden) {
        //旅行情報一覧タブ表示中のみボタンを切り替え
        if (binding.viewPager.getCurrentItem() == 1) {
            // true hides the button and false shows it.
            if (hidden) {
                // Hides the create-trip button.
                binding.fab.hide();
            } else {
                // Shows the create-trip button.
                binding.fab.show();
            }
        }
    }

    /**
     * Opened with 6001 so that onActivityResult checks for a language change afterwards.
     */
    private void openSettings() {
        final Intent intent = new Intent(this, SettingsActivity.class);
        // The result is handled in the 6001 branch of onActivityResult.
        startActivityForResult(intent, 6001);
        //イベント送信
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CreateSettingsActivity");
        // Logged after the settings screen is requested.
        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    //QRリーダーの起動
    private void scanQrFromCamera() {
        // Stays 0 when no back-facing lens is found or when the lookup throws.
        int cameraId = 0;
        // 背面カメラIDを取得
        try {
            // Walks the camera ids in the order given and takes the first back-facing one.
            CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            // Each id is checked in turn until a back-facing lens is found.
            for (final String id : cameraManager.getCameraIdList()) {
                // Characteristics are read for each id to learn which way the lens faces.
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                // Unboxing the lens-facing value and the number parse below can throw; the broad
                // catch keeps the scan going with camera 0.
                int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Only a back-facing lens ends the search.
                if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    // Converts the string id to the int index the integrator takes; for ids "0"
                    // and "1" with "0" on the back, this gives 0.
                    cameraId = Integer.valueOf(id);
                    // Stops at the first back-facing lens.
                    break;
                }
            }
        } catch (Exception e) {
            // After any failure, the scan still starts with the default id.
            DebugLog.logThrowable(e);
        }
        // The integrator launches the scanner for a result; its request code is what
        // parseActivityResult recognises in onActivityResult.
        final IntentIntegrator integrator = new IntentIntegrator(this);
        // Limits the scanner to QR codes.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        // The prompt text is shown over the camera view.
        integrator.setPrompt(getString(R.string.top_qrcode_scancamera_message));
        // 背面カメラを起動
        integrator.setCameraId(cameraId);
        // Turns the beep off during scanning.
        integrator.setBeepEnabled(false);
        // With the barcode image off, only the decoded text comes back.
        integrator.setBarcodeImageEnabled(false);
        // Starts the scan; the result arrives later in onActivityResult.
        integrator.initiateScan();
    }

    /**
     * The positive button shares a store link; the neutral button opens the store page in a Custom
     * Tab.
     */
    private void showEvaluationDialog() {
        // The dialog has no negative button; it closes only by tapping outside it or pressing
        // back.
        new AlertDialog.Builder(this)
               .setMessage(R.string.dialogtext_evaluation)
               .setPositiveButton(R.string.dialogtext_share, new DialogInterface.OnClickListener() {
                   // Hands the subject and store link to any app that accepts plain text.
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       //アプリの共有

                       final Intent intent = new Intent();
                       // ACTION_SEND with text/plain lets any text-sharing app receive the link.
                       intent.setAction(Intent.ACTION_SEND);
                       // Plain text is the only type offered to receiving apps.
                       intent.setType("text/plain");
                       // The app's display name becomes the share subject.
                       intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_view_name));
                       // The link is sent as the message body.
                       intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                       // Started without a chooser, so the system decides how to pick the target
                       // app.
                       startActivity(intent);

                       //イベント送信
                       final Bundle bundle = new Bundle();
                       // Content type for the share event.
                       bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppShare");
                       // Logged as a SHARE event, unlike the other buttons, which log
                       // SELECT_CONTENT.
                       AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SHARE, bundle);

                   }
               })
               .setNeutralButton(R.string.dialogtext_star, new DialogInterface.OnClickListener() {
                   // Builds the same Custom Tab setup as the other link buttons: title shown,
                   // toolbar in the primary colour.
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       //Chromeカスタムタブを使って表示
                       final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                       // Shows the page title in the tab's toolbar.
                       builder.setShowTitle(true);
                       // The tab toolbar uses the app's primary colour.
                       builder.setToolbarColor(ContextCompat.getColor(HomeTabActivity.this, R.color.colorPrimary));
                       // Sets the icon used for the tab's close button.
                       builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                       // The built intent is used once for this launch.
                       final CustomTabsIntent customTabsIntent = builder.build();
                       // Opens the store page inside the Custom Tab.
                       customTabsIntent.launchUrl(HomeTabActivity.this, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
                       //イベント送信
                       final Bundle bundle = new Bundle();
                       // Content type for the store-page click.
                       bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickStars");
                       // Logged after the tab is launched.
                       AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                   }
               })
               .show();
    }

    /**
     * A single positive button opens the feedback form; dismissing the dialog does nothing.
     */
    private void showFeedbackDialog() {
        // No cancel button is added, so the dialog closes by tapping outside it or pressing back.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.dialogtext_request_feedback))
                .setPositiveButton(R.string.feedback, new DialogInterface.OnClickListener() {
                    // Opens the fixed form address in a Custom Tab.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Chromeカスタムタブを使って表示
                        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        // Shows the page title in the tab's toolbar.
                        builder.setShowTitle(true);
                        // Uses the same primary toolbar colour as the other tabs.
                        builder.setToolbarColor(ContextCompat.getColor(HomeTabActivity.this, R.color.colorPrimary));
                        // Sets the icon used for the tab's close button.
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                        // Builds the tab intent for the launch below.
                        final CustomTabsIntent customTabsIntent = builder.build();
                        //場所はGoogle　フォーム決め打ち
                        customTabsIntent.launchUrl(HomeTabActivity.this, Uri.parse("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform"));
                        //イベント送信
                        final Bundle bundle = new Bundle();
                        // The URL is logged under its own key instead of the content-type
                        // parameter.
                        bundle.putString("open_chrome", "https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform");
                        // Logged after the form opens.
                        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }
                })
                .show();
    }

    /**
     * Only the picker is started here; the chosen image is decoded in the 2005 branch of
     * onActivityResult.
     */
    private void pickQrImage() {
        //写真アプリで取り込みQRコード解析
        // フォルダを起動
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // CATEGORY_OPENABLE limits the choice to documents that can be opened as a stream, which
        // loadBitmap needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Limits the picker to image types.
        intent.setType("image/*");
        // Request code 2005 routes the result to the image-decoding branch.
        startActivityForResult(intent, 2005);
    }

    /**
     * Both choices start an activity for a result; the dialog itself returns nothing.
     */
    private void showReadQrDialog () {
        // Offers camera and image choices; tapping outside dismisses it without starting either.
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialogtext_read_qrcode)
                .setPositiveButton(R.string.dialogtext_read_qrcode_from_camera, new DialogInterface.OnClickListener() {
                    // The camera choice starts the ZXing scanner.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //カメラでQRコードを読込む解析

                        scanQrFromCamera();
                    }
                })
                .setNeutralButton(R.string.dialogtext_read_qrcode_from_image, new DialogInterface.OnClickListener() {
                    // The image choice opens the system file picker.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //画像からQRコードを読込む
                        pickQrImage();

                    }
                })
                .show();
    }

    /**
     * The view is built fresh before each show, so an earlier dialog never shares it.
     */
    private void showInfoDialog() {
        // Must run first, because the builder below reads the field it sets.
        buildAboutView();

        // Closes when the user taps outside it or presses back.
        new AlertDialog.Builder(this)
                .setView(aboutDialogView)
                .setCancelable(true)
                .show();

    }

    /**
     * Fills aboutDialogView and wires its five buttons. Four open localized pages in Custom Tabs,
     * and the fifth opens the consent screen.
     */
    private void buildAboutView() {

        // Shown as is if the package lookup below fails.
        String versionName = "";
        // Reads the version name of this installed package.
        try {
            // Flags 0 ask for only the basic package info, which includes versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version label is left at its starting value.
            DebugLog.logThrowable(e);
        }
        //情報ダイアログビューを作成
        aboutDialogView = getLayoutInflater().inflate(R.layout.view_about_dialog, null);
        // The version label shows the versionName read above.
        final TextView appVersion = aboutDialogView.findViewById(R.id.app_version);
        // Sets the version text before the dialog appears.
        appVersion.setText(versionName);
        // Each page button builds its URL from the default locale's language at click time.
        final Button aboutButton = aboutDialogView.findViewById(R.id.about_button);
        // The about page opens in a Custom Tab for the current language.
        aboutButton.setOnClickListener(new View.OnClickListener() {

            // Builds the Custom Tab and logs the URL opened.
            @Override
            public void onClick(View v) {
                //Chromeカスタムタブを使って表示
                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Shows the page title in the tab's toolbar.
                builder.setShowTitle(true);
                // Uses the app's primary toolbar colour.
                builder.setToolbarColor(ContextCompat.getColor(HomeTabActivity.this, R.color.colorPrimary));
                // Sets the icon used for the tab's close button.
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                // Builds the tab intent for the launch below.
                final CustomTabsIntent customTabsIntent = builder.build();
                // The language code is put in the path: for "ja" the path ends in /ja/about.html.
                final String url =  String.format("https://planner.example/app/planner/%s/about.html", Locale.getDefault().getLanguage());
                // Opens the built URL inside the Custom Tab.
                customTabsIntent.launchUrl(HomeTabActivity.this, Uri.parse(url));
                //イベント送信
                final Bundle bundle = new Bundle();
                // Logs the exact URL opened, language included.
                bundle.putString("open_chrome", url);
                // Logged after the page opens.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // The license page is set up like the about button.
        final Button licenseButton = aboutDialogView.findViewById(R.id.license_button);
        // Opens the license page in a Custom Tab.
        licenseButton.setOnClickListener(new View.OnClickListener() {

            // Builds the Custom Tab and logs the URL opened.
            @Override
            public void onClick(View v) {
                //Chromeカスタムタブを使って表示
                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Shows the page title in the tab's toolbar.
                builder.setShowTitle(true);
                // Uses the app's primary toolbar colour.
                builder.setToolbarColor(ContextCompat.getColor(HomeTabActivity.this, R.color.colorPrimary));
                // Sets the icon used for the tab's close button.
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                // Builds the tab intent for the launch below.
                final CustomTabsIntent customTabsIntent = builder.build();
                // For "en" the path ends in /en/license.html.
                final String url =  String.format("https://planner.example/app/planner/%s/license.html", Locale.getDefault().getLanguage());
                // Opens the license URL in the Custom Tab.
                customTabsIntent.launchUrl(HomeTabActivity.this, Uri.parse(url));
                //イベント送信
                final Bundle bundle = new Bundle();
                // Logs the URL under the shared open_chrome key.
                bundle.putString("open_chrome", url);
                // Logged after the page opens.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // The terms page is set up like the about button.
        final Button termsButton = aboutDialogView.findViewById(R.id.terms_button);
        // Opens the terms page in a Custom Tab.
        termsButton.setOnClickListener(new View.OnClickListener() {

            // Builds the Custom Tab and logs the URL opened.
            @Override
            public void onClick(View v) {
                //Chromeカスタムタブを使って表示
                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Shows the page title in the tab's toolbar.
                builder.setShowTitle(true);
                // Uses the app's primary toolbar colour.
                builder.setToolbarColor(ContextCompat.getColor(HomeTabActivity.this, R.color.colorPrimary));
                // Sets the icon used for the tab's close button.
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                // Builds the tab intent for the launch below.
                final CustomTabsIntent customTabsIntent = builder.build();
                // The language segment comes before the file name, as for the about and license
                // pages.
                final String url =  String.format("https://planner.example/app/planner/%s/termsofconditions.html", Locale.getDefault().getLanguage());
                // Opens the terms URL in the Custom Tab.
                customTabsIntent.launchUrl(HomeTabActivity.this, Uri.parse(url));

                //イベント送信
                final Bundle bundle = new Bundle();
                // Logs the URL under the shared open_chrome key.
                bundle.putString("open_chrome", url);
                // Logged after the page opens.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
        // The policy page is set up like the other page buttons.
        final Button policyButton = aboutDialogView.findViewById(R.id.policy_button);
        // Opens the privacy policy in a Custom Tab.
        policyButton.setOnClickListener(new View.OnClickListener() {

            // Builds the Custom Tab and logs the URL opened.
            @Override
            public void onClick(View v) {
                //Chromeカスタムタブを使って表示
                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Shows the page title in the tab's toolbar.
                builder.setShowTitle(true);
                // Uses the app's primary toolbar colour.
                builder.setToolbarColor(ContextCompat.getColor(HomeTabActivity.this, R.color.colorPrimary));
                // Sets the icon used for the tab's close button.
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.id.home));
                // Builds the tab intent for the launch below.
                final CustomTabsIntent customTabsIntent = builder.build();
                // Unlike the other pages, the language goes into the file name: "ja" gives
                // privacypolicy.ja.html.
                final String url =  String.format("https://planner.example/privacypolicy/planner/privacypolicy.%s.html", Locale.getDefault().getLanguage());
                // Opens the policy URL in the Custom Tab.
                customTabsIntent.launchUrl(HomeTabActivity.this, Uri.parse(url));

                //イベント送信
                final Bundle bundle = new Bundle();
                // Logs the URL under the shared open_chrome key.
                bundle.putString("open_chrome", url);
                // Logged after the page opens.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });
        // Listener and visibility are both set on this button; the check below decides whether it
        // is shown.
        final Button gdprButton = aboutDialogView.findViewById(R.id.gdpr_button);
        // Opens the consent screen instead of a web page.
        gdprButton.setOnClickListener(new View.OnClickListener() {

            // Starts the consent screen and logs the click.
            @Override
            public void onClick(View v) {
                // Started without a result code, so nothing returns to onActivityResult.
                final Intent intent = new Intent(HomeTabActivity.this, GDPRActivity.class);
                // Passes this class's simple name so the consent screen knows where it was opened
                // from.
                intent.putExtra("BUNDLE_REQUEST_SOURCE", HomeTabActivity.class.getSimpleName());
                // Plain start; no result is expected back.
                startActivity(intent);

                //イベント送信
                final Bundle bundle = new Bundle();
                // The key alone marks the event; its value is left empty.
                bundle.putString("open_gdpr", "");
                // Logged after the consent screen is started.
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });
        // Uses the application context, so the consent lookup does not hold this activity.
        final ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        // The button is shown when the consent SDK reports the user is in the EEA or of unknown
        // location, and removed from the layout otherwise.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            // Shown for EEA or unknown-location users.
            gdprButton.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the button takes no space in the layout.
            gdprButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from onCreate and again after each ad closes, so a new ad is always being
     * fetched.
     */
    private void loadInterstitialAd() {
        // Runs before each request, including the reload after every close.
        AdHelper.initialize(this);
        //広告要求の準備
        final AdRequest adRequest = AdHelper.buildAdRequest(this);
        // 広告の要求
        interstitialAd.loadAd(adRequest);
    }

    /**
     * 写真から読み込んだURIのBitmap展開
     * @param selectedImage 写真のURI
     * @return 展開後のBitmap
     * @throws IOException
     */
    private Bitmap loadBitmap(final Uri selectedImage) throws IOException {
        //URIからデータを展開
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(selectedImage, "r");
        // The descriptor is closed in the finally block below whether decoding succeeds or throws.
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        // BitmapFactory returns null for data that is not an image, and the caller turns that into
        // the not-found path.
        final Bitmap image;
        // The try covers only decoding, so the descriptor is still closed if decoding throws.
        try {
            // The decode options come from PhotoImages for this URI; the caller works with
            // whatever size they produce.
            image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, PhotoImages.qrCodeOptions(this, selectedImage));
        } finally {
            // Closing here releases the file handle before returning.
            parcelFileDescriptor.close();
        }
        // May be null; the 2005 branch checks for that before reading pixels.
        return image;
    }

    /**
     * QRコードで渡されたバンドルを変換して表示
     * @param contents QRコード文字列
     */
    private void importTripBundle(final String contents) {
        //QRコードからの情報にエラーがないかチェックして差し込み準備
        if (contents != null) {
            // Any failure, including a failed cast or a bean with missing parts, ends in the same
            // import-failed toast.
            try {
                // The cast works only if the loader returns a ShareBean4Bundle; any other type
                // throws and is caught below.
                ShareBean4Bundle bean = (ShareBean4Bundle) new TripJsonImporter().loadBean(this, contents);
                // The trip and its timeline list must both be present; either missing counts as
                // failure.
                if (bean == null || bean.getSaveTripBean() == null || bean.getTimelineBeanList() == null) {
                    // Thrown only to reach the shared catch and its toast.
                    throw new Exception("オブジェクトを復元できませんでした");
                }
                // Captured in finals so the OK listener can use them after this method returns.
                final SaveTripBean tripBean = bean.getSaveTripBean();
                // Its size becomes the entry count shown in the confirm message.
                final List<TimelineBean> timelineBeans = bean.getTimelineBeanList();

                // For example, a trip named "Kyoto" with 5 timeline entries puts "Kyoto" and 5
                // into the message. Cancel closes the dialog and imports nothing.
                new AlertDialog.Builder(this)
                        .setMessage(String.format(getString(R.string.dialogtext_import4bundle), tripBean.getTripName(), timelineBeans.size()))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            // OK opens the trip screen in copy mode with both parts attached.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //旅行情報作成画面をコピーとして開く
                                final Intent intent = new Intent(HomeTabActivity.this, TripConditionActivity.class);
                                // The COPY value makes TripConditionActivity start from the given
                                // data instead of empty.
                                intent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_COPY");
                                //フラグメントに渡す変数のセット
                                intent.putExtra("BUNDLE_TRIP_BEAN", tripBean);
                                // The timeline list travels as a Gson JSON string, so the receiver
                                // must parse it back into a list of the same bean type.
                                intent.putExtra("BUNDLE_TIMELINE_BEAN_LIST_JSON", new Gson().toJson(timelineBeans));
                                // 9001 means the saved list reloads when the copy screen closes.
                                startActivityForResult(intent, 9001);
                                //イベント送信
                                Bundle bundle = new Bundle();
                                // Content type marks trips imported from a QR code.
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TripImportFromQRCode");
                                // Logged only when the user confirms the import.
                                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } catch (Exception e) {
                // The cause is logged, and the user sees one generic message whatever went wrong.
                DebugLog.logThrowable(e);
                // One toast covers every import failure.
                Toast.makeText(HomeTabActivity.this, getString(R.string.toast_failed_import_qrcode), Toast.LENGTH_LONG).show();
            }
        }
    }
}
