/*
 * Base activity that requests fine location access and routes the answer to one of three abstract
 * callbacks: granted, denied but may be asked again, or denied for good. Each outcome also logs an
 * analytics event. Subclasses call requestLocationPermission and implement the callbacks. The
 * layout language comes from the wrapped base context.
 */
package info.valtelin.trip.planner.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;

public abstract class LocationPermissionActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Androidシステムの言語コードに応じて言語リソース適用する
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    protected abstract void onPermissionGranted();
    protected abstract void onPermissionRationale();
    protected abstract void onPermissionDenied();

    /**
     * If the permission is already held, no dialog appears and none of the three callbacks runs.
     */
    protected void requestLocationPermission() {

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            // Request code 2011 ties this request to the matching case in
            // onRequestPermissionsResult, so changing one needs changing the other.
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2011);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result is read because only one permission is requested. An empty or
            // null array, as when the request is interrupted, counts as a refusal.
            case 2011:
                // ユーザの回答結果を処理する。

                // 1. 許可された
                if (grantResults != null && grantResults.length != 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    onPermissionGranted();

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"RequestAllowed");
                    AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                } else {
                    // 不許可: 権限が許可されなかった
                    DebugLog.verbose("権限が許可されませんでした");

                    // 2. 不許可にしつつ、次回以降の許可ダイアログ表示を可(ユーザが不許可にしたので不許可状態)
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // The rationale callback and its event are skipped when the activity is
                        // already finishing, so nothing is shown over a closing screen.
                        if (!isFinishing()) {
                            onPermissionRationale();

                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"RequestExplain");
                            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }
                    } else {
                        // 3. 不許可にしつつ、次回以降の許可ダイアログ表示を不可とする場合(次回以降、アプリ設定画面で許可設定)
                        onPermissionDenied();

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"DoNotRequestAnyMore");
                        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }
                }
                break;
        }
    }
}
