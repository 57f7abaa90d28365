/*
 * Splash screen that downloads agreement data as JSON and uses it to pick the next screen.
 * onCreate records the start time and starts one Volley GET, tagged with the class name so
 * onDestroy can cancel it. The response listener reads the terms version, policy version and an
 * optional info page name into the activity's fields. From these and the saved agreement state it
 * opens TutorialActivity on a first run, or a web fragment with the info page, or SignInActivity
 * with or without the versions. Bad JSON or a network error shows a toast and falls back to the
 * tutorial or sign-in. Each listener then waits until at least 300 ms have passed since onCreate.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.TripStatistic;
import info.valtelin.trip.planner.databinding.SplashWebInfoBaseBinding;
import info.valtelin.trip.planner.fragments.SplashWebFragment;
import info.valtelin.trip.planner.network.RequestRetryPolicy;
import info.valtelin.trip.planner.network.VolleyQueue;
import info.valtelin.trip.planner.share.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

public class SplashWebInfoActivity extends AppCompatActivity {

    SplashWebInfoBaseBinding binding;
    /**
     * Filled in by the response listener; the value stays -1 when the fetch or the parse fails,
     * and is then forwarded as -1.
     */
    private int termsVersion = -1;
    private int policyVersion = -1;
    private String additionalInfoUrl = null;

    /**
     * Epoch milliseconds taken in onCreate; used for the timing logs and the 300 ms minimum
     * display time.
     */
    private long startTime = 0;

    /**
     * The tutorial receives the versions, which may still be -1, under the same extra keys
     * SignInActivity reads.
     */
    private void goToTutorial() {
        final Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("BUNDLE_SERVER_TERM_VERSION", this.termsVersion);
        intent.putExtra("BUNDLE_SERVER_POLICY_VERSION", this.policyVersion);
        startActivity(intent);
    }

    /**
     * Without extras SignInActivity reads -1 for both versions, so a user who is past the first
     * run skips the agreement form there.
     */
    private void goToSignIn() {
        final Intent intent = new Intent(this, SignInActivity.class);
        startActivity(intent);
    }

    /**
     * Used when the server versions are higher than the agreed ones, so SignInActivity shows the
     * re-agreement form.
     */
    private void goToSignInWithVersions() {
        final Intent intent = new Intent(this, SignInActivity.class);
        intent.putExtra("BUNDLE_SERVER_TERM_VERSION", this.termsVersion);
        intent.putExtra("BUNDLE_SERVER_POLICY_VERSION", this.policyVersion);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_web_info);

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_web_info);
        // Gives the layout's data binding access to this activity.
        this.binding.setActivity(this);

        startTime = new Date().getTime();
        AgreeDataLoader loader = new AgreeDataLoader(this, SplashWebInfoActivity.class.getSimpleName());
        loader.fetchAgreeData();
    }

    @Override
    protected void onDestroy() {
        // A recreated screen sends its own request, so this one's is dropped by its tag.
        VolleyQueue.getQueue(getApplicationContext()).cancelAll(SplashWebInfoActivity.class.getSimpleName());
        super.onDestroy();
    }

    /**
     * Inner class, so its listeners write the outer activity's version fields and call its
     * navigation methods and finish().
     */
    class AgreeDataLoader {

        public AgreeDataLoader(Context context, String tag) {
            this.context = context;
            this.tag = tag;
        }

        public void fetchAgreeData() {
            DebugLog.verbose("スプラッシュ表示確認：" + (new Date().getTime() - startTime));

            // Version segment of the data path, put into the URL by String.format.
            final String agreeDataVersion = "v1";
            final String agreeDataUrl
                    = String.format("https://lab.example/app/planner/data/%s/agreeData.json", agreeDataVersion);

            DebugLog.verbose("同意情報URL: " + agreeDataUrl);
            // Utf8StringRequest decodes the body as UTF-8, whatever charset the response headers
            // give.
            Request request = new Utf8StringRequest(Request.Method.GET, agreeDataUrl, responseListener, errorListener);
            // This tag must match the one onDestroy cancels by, which is the activity's simple
            // class name.
            request.setTag(tag);
            request.setRetryPolicy(new RequestRetryPolicy(request));
            // The application context is passed because the queue can outlive this activity.
            VolleyQueue.getQueue(context.getApplicationContext()).add(request);

            DebugLog.verbose("スプラッシュ表示確認：" + (new Date().getTime() - startTime));
        }

        private Context context;
        private String tag;

        private Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.info(response);
                try {
                    // JSON keys are read in lower case with underscores, so a field named fooBar
                    // maps to the key foo_bar.
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    TripStatistic agree = gson.fromJson(response, TripStatistic.class);
                    // An empty body parses to null and is treated like bad JSON.
                    if (agree == null) {
                        throw new JsonSyntaxException("No agreement data");
                    }
                    // The day count and place count of the parsed object become the terms and
                    // policy versions, and its title becomes the info page name.
                    termsVersion   = agree.getDayCount();
                    policyVersion  = agree.getPlaceCount();
                    additionalInfoUrl = agree.getTitle();

                    DebugLog.verbose("サーバーに保存されている値: 利用規約: "+ termsVersion +
                            ", PRIVACYPOLICY: "+ policyVersion + ", 追加情報URL: " + additionalInfoUrl);

                    SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(context);
                    // A missing flag counts as first run, so a fresh install always goes to the
                    // tutorial when the fetch succeeds.
                    boolean isFirst = pref.getBoolean("PREF_IS_FIRST_EXECUTION", true);

                    if (isFirst) {
                        goToTutorial();
                        finish();
                    } else {
                        final int agreedTermsVersion   = pref.getInt("PREF_TERMS_OF_SERVICE_KEY", 0);
                        final int agreedPolicyVersion  = pref.getInt("PREF_PRIVACY_POLICY_KEY", 0);

                        DebugLog.verbose("プリファレンスに保存されている値: 利用規約: "+ agreedTermsVersion +
                                ", PRIVACYPOLICY: "+ agreedPolicyVersion);

                        // 同意している利用規約のバージョンがサーバー上より小さい場合は再同意要求する
                        if (termsVersion > agreedTermsVersion || policyVersion > agreedPolicyVersion) {

                            // リンク先情報が登録済みの場合はそれを表示する
                            if (!TextUtils.isEmpty(additionalInfoUrl)) {
                                // Builds the info page address from the default locale's language
                                // code and the page name from the response. For a device set to
                                // Japanese the directory segment is ja, followed by the page name.
                                String baseUrl = String.format("https://lab.example/app/planner/%s/tutorial/", Locale.getDefault().getLanguage());
                                String url = baseUrl + additionalInfoUrl;

                                DebugLog.verbose("追加情報を表示: " + url);
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                // The activity stays open here, and the fragment replaces the
                                // frame's content, gets both versions and is tagged with its class
                                // name.
                                fragmentTransaction.replace(binding.frameLayout.getId(), SplashWebFragment.newInstance(termsVersion, policyVersion, url), SplashWebFragment.class.getSimpleName());
                                fragmentTransaction.commit();
                            } else {
                                // 画面に遷移する
                                goToSignInWithVersions();
                                finish();
                            }
                        } else {
                            // 画面に遷移する
                            goToSignIn();
                            finish();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A parse failure or empty body goes to sign-in without versions, even on a
                    // first run.
                    DebugLog.logThrowable(e);
                    Toast.makeText(SplashWebInfoActivity.this, getString(R.string.snac_failed_update_agree_data), Toast.LENGTH_LONG).show();

                    // 画面に遷移する
                    goToSignIn();
                    finish();
                }

                DebugLog.verbose("スプラッシュ表示確認：" + (new Date().getTime() - startTime));
                // 表示開始から300ミリ秒経過するまで待機する
                while (300L >= (new Date().getTime() - startTime)) {
                    try {
                        // Polls every 100 ms, and an interrupt just restarts the check. Example: a
                        // response at 120 ms sleeps to about 220 and then 320, and the loop stops
                        // once more than 300 ms have passed.
                        Thread.sleep(100);
                    } catch (InterruptedException ee) {
                        /* 処理無し */
                    }
                }
                DebugLog.verbose("スプラッシュ表示終了：" + (new Date().getTime() - startTime));
            }
        };

        private Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the versions at -1, so every later screen receives
                // unknown versions.
                DebugLog.warning("Network Error Occured： "+ error.getMessage());
                Toast.makeText(SplashWebInfoActivity.this, getString(R.string.network_other_error), Toast.LENGTH_LONG).show();

                SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(context);
                boolean isFirst = pref.getBoolean("PREF_IS_FIRST_EXECUTION", true);

                // Unlike the parse-failure path, a first run still goes to the tutorial here.
                if (isFirst) {
                    DebugLog.verbose("初回起動の為チュートリアルを起動します");
                    goToTutorial();
                    finish();
                } else {
                    // 画面に遷移する
                    goToSignIn();
                    finish();
                }

                DebugLog.verbose("スプラッシュ表示確認：" + (new Date().getTime() - startTime));
                // 表示開始から300ミリ秒経過するまで待機する
                while (300L >= (new Date().getTime() - startTime)) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ee) {
                        /* 処理無し */
                    }
                }
                DebugLog.verbose("スプラッシュ表示終了：" + (new Date().getTime() - startTime));
            }
        };
    }

    /**
     * Overrides the decoding of the response body while keeping the cache handling, so fetched
     * JSON text is read as UTF-8.
     */
    class Utf8StringRequest extends StringRequest {

        public Utf8StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                parsed = new String(response.data, "UTF-8");
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 cannot be used, the body is decoded with the platform default charset.
                parsed = new String(response.data);
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        }
    }
}
