/*
 * Shows a trip's spots as one tab per trip day and sends every add, import and edit through
 * TimelineDetailActivity. onCreate reads the trip from the launching intent, groups its timeline
 * rows by day offset into a map for TimelineDaysAdapter, and ties the tabs to the pager. The
 * floating button and a confirmed QR import both start the detail screen under request 9004, and a
 * RESULT_OK from it makes reloadTimelineAfterResult rebuild the map and adapter. QR text comes
 * either from the camera scanner or from a picked image decoded under request 2005, and both paths
 * end in importTimelineFromQrContent.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeReader;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.TimelineBaseBinding;
import info.valtelin.trip.planner.fragments.TimelineFragment;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.ShareBean4Item;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.share.AdHelper;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.PhotoImages;
import info.valtelin.trip.planner.share.ItemJsonImporter;

import java.io.FileDescriptor;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * スポット一覧表示用Activity
 */
public class TimelineActivity extends AppCompatActivity implements TimelineFragment.ScrollStateListener {

    private TimelineBaseBinding binding;
    private SaveTripBean trip;
    private DateFormat dateFormat;
    /**
     * Spots keyed by day offset from the trip start, each list in start-time order; rebuilt whole
     * on create and on reload, and key 0 is always present even when empty.
     */
    private Map<Integer, List<TimelineBean>> timelinesByDateOffset = null;
    private TimelineDaysAdapter pagerAdapter;
    /**
     * Interstitial sometimes shown before the QR dialog; a new ad is loaded after each close so a
     * later menu tap can find one ready.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource this activity reads comes
        // through the context LocaleContextWrapper.wrap returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);

        // parseActivityResult returns null for request codes that are not the scanner's, so a
        // non-null result means the camera scan ended; a cancelled scan has null contents and is
        // dropped without a message.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestcode, resultcode, data);

        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                importTimelineFromQrContent(scanResult.getContents());
            }
            // Returning here keeps a scanner result from also running through the request-code
            // switch below.
            return;
        }

        switch (requestcode) {
            case 2005:
                DebugLog.verbose("画像選択画面が閉じられました");

                // The picker returns no data when the user backs out, so nothing is shown.
                if (data == null) {
                    break;
                }

                Uri uri = data.getData();

                try {
                    Bitmap bitmap = loadBitmapFromUri(uri);
                    // A file that is no image decodes to null and ends in the no-code toast.
                    if (bitmap == null) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    // Copies the ARGB pixels row by row (stride equal to the width) into a
                    // luminance source, which HybridBinarizer turns into the black-and-white
                    // matrix QRCodeReader scans; a 400 by 300 image needs a 120000-int array.
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    RGBLuminanceSource rgbLuminanceSource =
                            new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));

                    QRCodeReader qrCodeReader = new QRCodeReader();
                    // decode throws NotFoundException when no code is found and FormatException or
                    // ChecksumException when one is found but cannot be read; each is mapped to
                    // its own toast below.
                    Result result = qrCodeReader.decode(binaryBitmap);

                    importTimelineFromQrContent(result.getText());

                } catch (NotFoundException nfe) {
                    DebugLog.logThrowable(nfe);
                    Toast.makeText(this, getString(R.string.toast_failed_read_qrcode), Toast.LENGTH_LONG).show();
                } catch (FormatException | ChecksumException fce) {
                    DebugLog.logThrowable(fce);
                    Toast.makeText(this, getString(R.string.toast_failed_format_qrcode), Toast.LENGTH_LONG).show();
                } catch (IOException ioe) {
                    // A failure to open or read the file is only logged; the user gets no toast.
                    DebugLog.logThrowable(ioe);
                }

                break;
            case 9004:
                if (resultcode == RESULT_OK) {
                    // Only a saved edit (RESULT_OK) reloads the tabs; a cancelled detail screen
                    // leaves them as they are.
                    reloadTimelineAfterResult(data);
                }

                break;
        }
    }

    /**
     * Opens the content URI read-only and decodes it with PhotoImages.qrCodeOptions; the
     * descriptor is closed in finally even when decoding throws. BitmapFactory returns null when
     * the data is not a decodable image, and the caller turns that into the no-code toast.
     */
    private Bitmap loadBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");

        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

        final Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, PhotoImages.qrCodeOptions(this, uri));
        } finally {
            parcelFileDescriptor.close();
        }

        return bitmap;
    }

    /**
     * Turns shared QR text into a confirm dialog and, on OK, the import screen. Any failure,
     * whether the importer throwing, a result of another type failing the cast, a null bean or a
     * bean without a timeline, reaches the catch and shows the import-failed toast.
     */
    private void importTimelineFromQrContent(final String text) {
        try {
            ItemJsonImporter importer = new ItemJsonImporter();
            ShareBean4Item importItem = (ShareBean4Item) importer.loadBean(this, text);
            if (importItem != null && importItem.getTimelineBean() != null) {
                final TimelineBean timeline = importItem.getTimelineBean();

                // The target day is trip start plus the selected tab index; the default lenient
                // Calendar carries overflow into the next month, so a start on the 30th of a
                // 31-day month with tab 3 selected shows the 2nd of the following month.
                int dateOffset = binding.tabLayout.getSelectedTabPosition();

                Calendar cal = Calendar.getInstance();
                cal.setTime(trip.getTermFrom());
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dateOffset);

                final String dateText = dateFormat.format(cal.getTime());

                new AlertDialog.Builder(this)
                        .setMessage(String.format(
                                getString(R.string.dialogtext_import4item),
                                timeline.getItemName(), dateText))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The tab is read again when OK is pressed rather than reusing the
                                // value from the message.
                                int dateOffset = binding.tabLayout.getSelectedTabPosition();

                                Intent intent = new Intent(TimelineActivity.this, TimelineDetailActivity.class);

                                // Type 9005 with the imported bean opens TimelineDetailActivity's
                                // edit form filled from it; the result comes back under 9004, so
                                // saving reloads the tabs here.
                                intent.putExtra("BUNDLE_FRAGMENT_TYPE", 9005);
                                intent.putExtra("BUNDLE_TRIP_BEAN", trip);
                                intent.putExtra("BUNDLE_TIMELINE_DATE_OFFSET", dateOffset);
                                intent.putExtra("BUNDLE_TIMELINE_BEAN", timeline);

                                startActivityForResult(intent, 9004);

                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SpotImportFromQRCode");
                                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                // Thrown into the catch below so an empty result gets the same toast as a parse
                // failure.
                throw new Exception("オブジェクトを復元できませんでした");
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            Toast.makeText(this, getString(R.string.toast_failed_import_qrcode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * QRコードの用意
     *
     */
    private void showQrReadDialog() {
        // Offers the camera or an image as the QR source; there is no cancel button, so the dialog
        // closes by back or an outside touch.
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialogtext_read_qrcode)
                .setPositiveButton(R.string.dialogtext_read_qrcode_from_camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCameraQrScan();
                    }
                })
                .setNeutralButton(R.string.dialogtext_read_qrcode_from_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickQrImageFromGallery();
                    }
                })
                .show();
    }

    /**
     * 画像からQRコードを読み取る
     */
    private void pickQrImageFromGallery() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the choice to images that can be
        // opened as a stream, as loadBitmapFromUri needs; the result returns under request 2005.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        startActivityForResult(intent, 2005);
    }

    /**
     * カメラを起動してQRコードを読み取る
     */
    private void startCameraQrScan() {
        // Camera 0 is used when no back-facing lens is listed or the lookup throws.
        int cameraId = 0;

        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(id);
                if (cc.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                    // Camera2 IDs are strings while the scanner takes an int, so the first
                    // back-facing ID is parsed; a parse error goes to the catch and leaves 0.
                    cameraId = Integer.valueOf(id);
                    break;
                }
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }

        IntentIntegrator iin = new IntentIntegrator(this);
        iin.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        iin.setPrompt(getString(R.string.timeline_qrcode_scancamera_message));
        iin.setCameraId(cameraId);
        // Beep and barcode snapshot are off and the scan screen turns with the device;
        // initiateScan hands its result to onActivityResult, where parseActivityResult picks it
        // up.
        iin.setBeepEnabled(false);
        iin.setBarcodeImageEnabled(false);
        iin.setOrientationLocked(false);

        iin.initiateScan();
    }


    /**
     * アクティビティ生成
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        // The bound layout replaces the one set on the line above; all later view access goes
        // through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_timeline);
        binding.setActivity(this);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Locale-aware date format, used for the day named in the import dialog.
        dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_unitid_whole_face_on_timeline_qrcamera));
        // When the ad is dismissed the next ad is requested and the QR dialog the user asked for
        // is shown, with the same analytics event as the no-ad path in onOptionsItemSelected.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                showQrReadDialog();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppReadQRCode");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
        loadInterstitialAd();

        Intent intent = getIntent();
        // Without extras there is no trip, so the activity ends with RESULT_CANCELED before trip
        // is used below.
        if (intent == null || getIntent().getExtras() == null) {
            DebugLog.warning("適切なFragmentが指定されていません");
            this.setResult(RESULT_CANCELED);
            this.finish();
            return;
        }

        trip = (SaveTripBean) getIntent().getExtras().getSerializable("BUNDLE_TRIP_BEAN");
        setTitle(trip.getTripName());

        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab index is sent as the day offset, so the new spot goes on the
                // visible day; type 9006 with no bean opens an empty edit form.
                int dateOffset = binding.tabLayout.getSelectedTabPosition();

                // スポット追加画面に遷移
                Intent intent = new Intent(TimelineActivity.this, TimelineDetailActivity.class);
                intent.putExtra("BUNDLE_FRAGMENT_TYPE", 9006);
                intent.putExtra("BUNDLE_TRIP_BEAN", trip);
                intent.putExtra("BUNDLE_TIMELINE_DATE_OFFSET", dateOffset);

                startActivityForResult(intent, 9004);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CreateTimelineDetailActivity4Edit");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });

        // 旅程に含まれる項目のリストを取得して処理
        timelinesByDateOffset = new HashMap<>();
        // Offset 0 is seeded before reading so the first tab always has a list, even when day 0
        // has no spots.
        int currentDateOffset = 0;
        List<TimelineBean> itemList = new ArrayList<>();
        timelinesByDateOffset.put(currentDateOffset, itemList);

        Cursor c = getContentResolver().query(
                TimelineContract.contentUri, null,
                "trip_id = ?", new String[]{trip.getId()},
                "trip_date_offset ASC, timeline_from ASC, timeline_to ASC");

        // assosiate timeline for each date of the trip
        if (c != null && c.moveToFirst()) {
            do {
                TimelineBean timelineBean = TripCursorMapper.fromTimelineCursor(c);

                // Rows arrive sorted by day offset, so a new list starts only when the offset
                // changes. Offsets 0, 0, 2 give {0:[a, b], 2:[c]}; rows starting at offset 1 give
                // {0:[], 1:[...]}. Without the sort a repeated key would get a fresh list that
                // overwrites the earlier one.
                if (currentDateOffset != timelineBean.getTripDateOffset()) {
                    currentDateOffset = timelineBean.getTripDateOffset();
                    itemList = new ArrayList<>();
                    timelinesByDateOffset.put(currentDateOffset, itemList);
                }

                itemList.add(timelineBean);
            } while (c.moveToNext());

            c.close();
        } else if (c != null) {
            // A trip with no spots gives an empty cursor, which is closed too.
            c.close();
        }

        // Tabの準備
        pagerAdapter = new TimelineDaysAdapter(
                TimelineActivity.this,
                getSupportFragmentManager(), trip, timelinesByDateOffset);

        binding.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab count and titles from the adapter.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.timeline_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = new Bundle();

        switch (item.getItemId()) {
            case android.R.id.home:
                // Reports RESULT_CANCELED so the caller sees going up as no change.
                TimelineActivity.this.setResult(RESULT_CANCELED);
                this.onBackPressed();
                return true;
            case R.id.action_read_qr:
                Random random = new Random();
                // With an ad loaded, about one tap in three (nextInt(3) == 0) shows the
                // interstitial and leaves the dialog to onAdClosed; otherwise the dialog opens at
                // once and the event is logged here.
                if (interstitialAd.isLoaded() && random.nextInt(3) == 0) {
                    interstitialAd.show();
                } else {
                    showQrReadDialog();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ClickAppReadQRCode");
                    AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onScrollStateChanged(boolean needsToHide) {
        // TimelineFragment decides when the list's scroll state calls for hiding; this only
        // toggles the floating button.
        if (needsToHide) {
            binding.fab.hide();
        } else {
            binding.fab.show();
        }
    }

    private void loadInterstitialAd() {
        // AdHelper is initialized before every load; whether the load succeeded is checked only
        // through isLoaded in onOptionsItemSelected.
        AdHelper.initialize(TimelineActivity.this);
        AdRequest adRequest = AdHelper.buildAdRequest(TimelineActivity.this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * 編集完了後の画面再表示
     *
     * @param data インテント
     */
    private void reloadTimelineAfterResult(Intent data) {
        // Same grouping as onCreate, rerun after a saved edit so new, moved or deleted spots
        // appear on the right day.
        timelinesByDateOffset = new HashMap<>();
        int currentDateOffset = 0;
        List<TimelineBean> itemList = new ArrayList<>();
        timelinesByDateOffset.put(currentDateOffset, itemList);

        Cursor c = getContentResolver().query(
                TimelineContract.contentUri, null,
                "trip_id = ?", new String[]{trip.getId()},
                "trip_date_offset ASC, timeline_from ASC, timeline_to ASC");

        // rearrange timeline fo each date of the trip
        if (c != null && c.moveToFirst()) {
            do {
                TimelineBean timelineBean = TripCursorMapper.fromTimelineCursor(c);

                if (currentDateOffset != timelineBean.getTripDateOffset()) {
                    currentDateOffset = timelineBean.getTripDateOffset();
                    itemList = new ArrayList<>();
                    timelinesByDateOffset.put(currentDateOffset, itemList);
                }

                itemList.add(timelineBean);
            } while (c.moveToNext());

            c.close();
        } else if (c != null) {
            // A trip with no spots gives an empty cursor, which is closed too.
            c.close();
        }

        // Keep current tab position
        int currentTabPosition = binding.tabLayout.getSelectedTabPosition();

        // Tabの準備
        pagerAdapter = new TimelineDaysAdapter(
                TimelineActivity.this,
                getSupportFragmentManager(), trip, timelinesByDateOffset);

        // The tab index is read before this point because setting a new adapter and calling
        // setupWithViewPager rebuild the tabs and reset the selection, which setCurrentItem then
        // restores.
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Restore current tab position
        binding.viewPager.setCurrentItem(currentTabPosition);
    }
}
