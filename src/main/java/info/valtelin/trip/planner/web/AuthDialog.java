/*
 * Wraps an AlertDialog that asks for a user name and password for an HTTP authentication request
 * to one host and realm. The constructor inflates the layout and builds the dialog at once. The
 * two listeners are read only when a button or cancel event fires, so callers can set them at any
 * point before the user answers. The positive button hands host, realm and the typed text to the
 * credentials listener, while the negative button and a cancel go to the cancel listener; nothing
 * appears until show is called.
 */
package info.valtelin.trip.planner.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import info.valtelin.trip.planner.R;

/**
 * HTTP Authenticationのダイアログ
 *
 */
public class AuthDialog {
    private final Context context;
    private final String host;
    private final String realm;
    /**
     * Built once in createDialog and used by show and by the Done-key handler.
     */
    private AlertDialog dialog;
    private TextView usernameEdit;
    private TextView passwordEdit;
    private CancelListener cancelListener;
    private CredentialsListener credentialsListener;

    public AuthDialog(Context context, String host, String realm) {
        this.context = context;
        this.host = host;
        this.realm = realm;
        this.createDialog();
    }

    private void createDialog() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.http_authentication, null);
        this.usernameEdit = view.findViewById(R.id.username_edit);
        this.passwordEdit = view.findViewById(R.id.password_edit);
        // The listener reads the dialog field when a key action arrives, which is after
        // createDialog has assigned it.
        this.passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password field clicks the positive button.
                if(actionId != EditorInfo.IME_ACTION_DONE) {
                    // Returning false for other actions leaves them to the text view's default
                    // handling.
                    return false;
                } else {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    return true;
                }
            }
        });
        // The title is built by plain text replacement, not formatting: every literal %s1 becomes
        // the host and every %s2 the realm.
        String title = this.context.getText(R.string.sign_in_to).toString().replace("%s1", this.host).replace("%s2", this.realm);
        this.dialog = (new AlertDialog.Builder(this.context)).setTitle(title).setView(view).setPositiveButton(R.string.action, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Either listener may be null; then the button just dismisses the dialog without
                // reporting anything.
                if(AuthDialog.this.credentialsListener != null) {
                    AuthDialog.this.credentialsListener.submit(AuthDialog.this.host, AuthDialog.this.realm, AuthDialog.this.getUsername(), AuthDialog.this.getPassword());
                }

            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(AuthDialog.this.cancelListener != null) {
                    AuthDialog.this.cancelListener.onCancel();
                }

            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Cancel fires for back or outside touches, while the negative button dismisses
            // without cancelling, so each path calls the cancel listener once.
            public void onCancel(DialogInterface dialog) {
                if(AuthDialog.this.cancelListener != null) {
                    AuthDialog.this.cancelListener.onCancel();
                }

            }
        }).create();
        Window window = dialog.getWindow();
        // Shows the keyboard when the dialog gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private String getPassword() {
        return this.passwordEdit.getText().toString();
    }

    private String getUsername() {
        return this.usernameEdit.getText().toString();
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setCredentialsListener(CredentialsListener listener) {
        this.credentialsListener = listener;
    }

    public void show() {
        this.dialog.show();
        // Focus moves to the user name field after the dialog is shown, so typing starts there.
        this.usernameEdit.requestFocus();
    }

    /**
     * Receives the host and realm given to the constructor plus the text of both fields as read at
     * the moment the button is pressed.
     */
    public interface CredentialsListener {
        void submit(String host, String realm, String username, String password);
    }

    public interface CancelListener {
        void onCancel();
    }
}
