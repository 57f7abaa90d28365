/*
 * Shows a two-page tutorial and then leads to sign-in. The terms and privacy policy version
 * numbers arrive as intent extras. They are handed to each tutorial page through the pager adapter
 * and forwarded unchanged to SignInActivity. While the user swipes, two page indicators grow and
 * shrink with the scroll offset, so the current page's indicator is drawn at double size.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.ActivityTutorialBinding;

public class TutorialActivity extends androidx.appcompat.app.AppCompatActivity {

    /** Bindingオブジェクト */
    ActivityTutorialBinding binding;

    /** 利用規約バージョン */
    private int serverTermVersion = -1;
    /** 個人情報ポリシーバージョン */
    private int serverPolicyVersion = -1;

    /**
     * Androidシステムの言語コードに応じて言語リソース適用する
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * 生成処理
     * @param savedInstanceState 状態復元する場合の引数値
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);
        // bindingの生成
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial);
        binding.setActivity(TutorialActivity.this);

        Intent it = this.getIntent();
        if (it != null) {
            serverTermVersion = it.getIntExtra("BUNDLE_SERVER_TERM_VERSION", -1);
            serverPolicyVersion = it.getIntExtra("BUNDLE_SERVER_POLICY_VERSION", -1);
        }

        TutorialPagerAdapter adapter = new TutorialPagerAdapter(getSupportFragmentManager(), serverTermVersion, serverPolicyVersion);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only positions 0 and 1 exist. Between pages 0 and 1 the offset runs from 0 to 1,
                // so indicatorOne shrinks from scale 2 to 1 while indicatorTwo grows from 1 to 2.
                // At offset 0.25 they are 1.75 and 1.25.
                switch (position) {
                    case 0:
                        binding.indicatorOne.setScaleX(2 - positionOffset);
                        binding.indicatorOne.setScaleY(2 - positionOffset);
                        binding.indicatorTwo.setScaleX(1 + positionOffset);
                        binding.indicatorTwo.setScaleY(1 + positionOffset);
                        break;
                    // On the last page the offset stays 0, which keeps indicatorTwo at scale 2.
                    // indicatorOne is left as the case above set it.
                    case 1:
                        binding.indicatorTwo.setScaleX(2 - positionOffset);
                        binding.indicatorTwo.setScaleY(2 - positionOffset);
                        break;
                }
            }

            @Override
            public void onPageSelected(int i) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    /**
     * ViewPagerを返す
     * @return ViewPagerオブジェクト
     */
    public ViewPager getViewPager() {
        return binding.viewPager;
    }

    /**
     * 指定した分だけ進ませたインデックスを返す
     * @param size 進めるページ数
     * @return 現在位置に加算したインデックス
     */
    public int getPageIndex(int size) {
        // No bounds are applied, so from page 1 with size 1 this returns 2, one past the last
        // page.
        return (binding.viewPager.getCurrentItem() + size);
    }

    /**
     * サインイン画面へ遷移させる
     * @return メソッドに結び付けるClickListenerオブジェクト
     */
    public View.OnClickListener getSignInClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TutorialActivity.this, SignInActivity.class);
                intent.putExtra("BUNDLE_SERVER_TERM_VERSION", serverTermVersion);
                intent.putExtra("BUNDLE_SERVER_POLICY_VERSION", serverPolicyVersion);
                startActivity(intent);
                // The tutorial is finished so that pressing back from sign-in does not return to
                // it.
                finish();
            }
        };
    }
}
