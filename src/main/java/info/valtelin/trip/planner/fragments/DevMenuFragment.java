/*
 * A debug menu with two buttons: one imports a trip bundle file, the other opens WebActivity with
 * a fixed title and URL. The import goes through the system document picker under request code
 * 2006. onActivityResult passes the picked URI to importTrip. importTrip reads a ShareBean4Bundle
 * with ShareBeanReader and checks that it holds both a trip and a timeline list. It then asks for
 * confirmation before starting TripConditionActivity in copy mode, and any failure in reading or
 * checking is logged and shown as a toast.
 */
package info.valtelin.trip.planner.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.TripConditionActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.ShareBean4Bundle;
import info.valtelin.trip.planner.databinding.ButtonPanelBinding;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.ShareBeanReader;
import info.valtelin.trip.planner.web.WebActivity;

import java.util.List;

/**
 * Debugメニュー
 */
public class DevMenuFragment extends Fragment {

    /**
     * Set in onCreateView from the inflated dev_menu layout; its button fields are used there to
     * attach the click listeners.
     */
    private ButtonPanelBinding binding;

    /**
     * new Instance
     * @return A new instance of fragment DevMenuFragment.
     */
    public static DevMenuFragment newInstance() {
        // An empty arguments Bundle is attached so getArguments() returns non-null even though no
        // values are passed.
        DevMenuFragment fragment = new DevMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only request code 2006 is handled. resultCode is not checked, so the import starts whenever
     * data is non-null; a null data is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 2006:
                DebugLog.verbose("ファイル選択画面が閉じられました");
                if (data != null) {
                    importTrip(data.getData());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent and attachToRoot false, then bound with DataBindingUtil.bind so
        // the same view is both the binding root and the returned fragment view.
        View root = inflater.inflate(R.layout.dev_menu, null, false);
        binding = androidx.databinding.DataBindingUtil.bind(root);

        /*
        テスト用のJson(Trip bundle)ファイルを選択して読み込む
         */
        binding.importJsonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("Jsonを読込")
                        .setPositiveButton("Jsonから読み込み", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // CATEGORY_OPENABLE limits the picker to documents that can be
                                // opened as a stream, and the MIME filter is
                                // application/octet-stream. Request code 2006 must match the case
                                // in onActivityResult.
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("application/octet-stream");
                                startActivityForResult(intent, 2006);
                            }
                        })
                        .show();
            }
        });

        // Web view用ボタン
        binding.webViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // WebActivity receives the page title and address as the extras "title" and "url".
                Intent intent = new Intent(getActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "EXAMPLE SITE");
                bundle.putString("url", "https://www.example-site.example");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        return root;
    }

    /**
     * 渡されたURIからShareBean4Bundleをデシリアライズしてインポート
     * @param uri 読み込みURI
     */
    private void importTrip(final Uri uri) {
        // A null URI ends the method without a dialog or a toast.
        if(uri != null) {
            try {
                ShareBeanReader reader = new ShareBeanReader();
                // readBean may throw or return null; both cases end in the catch block below.
                ShareBean4Bundle shareBean = reader.readBean(getActivity(), uri);

                // If the bean, its trip or its timeline list is null, the exception thrown here
                // lands in the catch below, so it gives the same failure toast as a read error.
                if (shareBean == null || shareBean.getSaveTripBean() == null || shareBean.getTimelineBeanList() == null) {
                    // 失敗
                    throw new Exception("オブジェクトを復元できませんでした");
                } else {
                    final SaveTripBean tripBean = shareBean.getSaveTripBean();
                    // The list is only counted for the dialog text and serialized below, so its
                    // element type is left as a wildcard.
                    final List<?> timelines = shareBean.getTimelineBeanList();
                    // コピー先へ移動確認
                    new AlertDialog.Builder(getActivity())
                            .setMessage(String.format(getString(R.string.dialogtext_import4bundle), tripBean.getTripName(), timelines.size()))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                /**
                                 * 選択時に起動
                                 * @param dialog ダイアログ
                                 * @param which 押下したボタン
                                 */
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // Starts the copy screen with the trip bean as an extra and
                                    // the timelines as a Gson JSON string. Request code 9001
                                    // reaches onActivityResult above, whose switch has no case for
                                    // it.
                                    Intent intent = new Intent(getActivity(), TripConditionActivity.class);
                                    intent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_COPY");
                                    intent.putExtra("BUNDLE_TRIP_BEAN", tripBean);
                                    intent.putExtra("BUNDLE_TIMELINE_BEAN_LIST_JSON", new Gson().toJson(timelines));
                                    startActivityForResult(intent, 9001);
                                }
                            }).setNegativeButton(android.R.string.cancel, null).show();
                }
            } catch (Exception e) {
                // Catches both reader exceptions and the validation exception above: the throwable
                // is logged, then a short failure toast is shown.
                DebugLog.logThrowable(e);

                // インポート失敗トースト
                Toast.makeText(getActivity(), getString(R.string.toast_failed_import_qrcode), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
