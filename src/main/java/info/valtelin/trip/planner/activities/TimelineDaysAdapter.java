/*
 * Pages a trip's timeline by day. Each page is a TimelineFragment holding that day's entries,
 * which the map keys by zero-based day index, and each page is titled with its date and day
 * number. The constructor derives the page count once from the trip's start and end dates. When
 * the pager changes the visible page, the new fragment is told to update its scroll state, and
 * every page is rebuilt on notifyDataSetChanged.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.fragments.TimelineFragment;
import info.valtelin.trip.planner.share.DayDiff;
import info.valtelin.trip.planner.share.DebugLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * タイムラインの期間毎のアダプター
 */
public class TimelineDaysAdapter extends FragmentStatePagerAdapter {

    /** コンテキスト */
    private Context context;
    /** 旅行ヘッダーデータ */
    private SaveTripBean trip;
    /** タイムライン配列 */
    private Map<Integer, List<TimelineBean>> dayTimelines = null;
    /** 日付の表示形式 */
    private DateFormat dateFormat;
    /** ページ数 */
    private int pageCount = 1;

    /**
     * Last object passed to setPrimaryItem(). Used to run updateScrollState only when the page changes.
     */
    private Fragment currentFragment;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param fm FragmentManager
     * @param trip SaveTripBean 旅行ヘッダー
     * @param dayTimelines Key=日付Index、Value=タイムライン一覧
     */
    public TimelineDaysAdapter(Context context, FragmentManager fm,
                               SaveTripBean trip,
                               Map<Integer, List<TimelineBean>> dayTimelines) {
        super(fm);

        this.context = context;
        this.trip = trip;
        this.dayTimelines = dayTimelines;
        // 日付フォーマットの取得
        this.dateFormat = android.text.format.DateFormat.getDateFormat(context.getApplicationContext());

        // トリップの期間からページ数を算出
        pageCount += DayDiff.daysBetween(this.trip.getTermFrom(),this.trip.getTermTo());
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Runs only on a change of page, because the pager calls setPrimaryItem repeatedly with
        // the same object.
        if (currentFragment != object) {
            DebugLog.info("Pager CurrentPosition : " + position);

            currentFragment = (Fragment) object;
            if (currentFragment instanceof TimelineFragment) {
                ((TimelineFragment) currentFragment).updateScrollState();
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {

        List<TimelineBean> timelineBeans = dayTimelines.get(position);
        // A day with no entry in the map gets an empty list, so the fragment never receives null.
        if (timelineBeans == null) {
            timelineBeans = new ArrayList<TimelineBean>();
        }

        return TimelineFragment.newInstance(trip,
                timelineBeans, position);
    }

    /**
     * ページタイトルを返す
     * @param position 表示位置
     * @return 表示するページタイトル
     */
    @Override
    public String getPageTitle(int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(trip.getTermFrom());
        // 返す指定位置によって足していく
        cal.set(Calendar.DAY_OF_MONTH,
                cal.get(Calendar.DAY_OF_MONTH) + position);
        // 年月日
        String retYMD = dateFormat.format(cal.getTime());

        // The second line fills the timeline_date string with the one-based day number, so
        // position 0 gives "1".
        return retYMD + "\n" + String.format(this.context.getString(R.string.timeline_date),
                                    String.valueOf(position + 1));
    }

    @Override
    public int getItemPosition(Object object) {
        // refresh the page when notifyDataSetChanged is called
        return PagerAdapter.POSITION_NONE;
    }
}
