/*
 * Base activity that checks Google Play services are usable when it is created. onCreate checks
 * availability and, if there is a problem, shows the library's resolution dialog under request
 * code 2001. The user's attempt to resolve it returns through onActivityResult, which checks
 * again. It then either confirms with a toast or shows a blocking error dialog. Cancelling either
 * dialog finishes the activity.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.share.DebugLog;

public abstract class PlayServicesActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Androidシステムの言語コードに応じて言語リソース適用する
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2001 must match the request code passed to showErrorDialogFragment in onCreate.
        if (requestCode == 2001) {
            GoogleApiAvailability gapi = GoogleApiAvailability.getInstance();
            int code = gapi.isGooglePlayServicesAvailable(this);
            if (code == ConnectionResult.SUCCESS) {
                DebugLog.debug("Google Play開発者サービスを更新しました");

                // SUCCESS after the round trip means the update or enable step worked, and the
                // activity stays open.
                Toast.makeText(this, R.string.permission_update_googlepalyservice, Toast.LENGTH_LONG).show();
            } else {
                DebugLog.debug("Google Play開発者サービスを更新できませんでした");

                // 状態は変わっていないので、エラーダイアログを表示する
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_error_dialog_googleplayservice_title))
                    .setMessage(getString(R.string.permission_error_dialog_googleplayservice_message))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create();
                // Outside taps cannot dismiss the dialog. The back key still cancels it, and the
                // cancel listener below then finishes the activity just as the OK button does.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1. Google Play開発者サービスの状態を確認します。利用可能か、アップデートが必要かなど。
        final GoogleApiAvailability gapi = GoogleApiAvailability.getInstance();
        final int code = gapi.isGooglePlayServicesAvailable(this);
        // This check does not stop onCreate, so a subclass's own onCreate code keeps running while
        // the dialog is shown.
        if (code != ConnectionResult.SUCCESS) {
            // 2. 利用できない場合はエラーダイアログを表示し、キャンセルされたときは終了する
            gapi.showErrorDialogFragment(this, code, 2001, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }
}
