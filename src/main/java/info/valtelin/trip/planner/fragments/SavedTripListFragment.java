/*
 * Lists saved trips read through the ContentResolver. Each row is mapped by TripCursorMapper into
 * a SaveTripBean, and the list is shown through TripAdapter, or an empty-state text when there are
 * none. The host activity must implement OnBottomStateListener, and a scroll listener tells it
 * whether the user is scrolling at the end of the list. The banner AdView created in onCreateView
 * follows the fragment's pause, resume and destroy-view callbacks.
 */
package info.valtelin.trip.planner.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TripContract;
import info.valtelin.trip.planner.databinding.FragmentTripListBinding;
import info.valtelin.trip.planner.share.AdHelper;

import java.util.ArrayList;

public class SavedTripListFragment extends Fragment {

    private AdView adView;

    public static SavedTripListFragment newInstance() {
        return new SavedTripListFragment();
    }

    private FragmentTripListBinding binding;
    private ArrayList<SaveTripBean> trips;
    private OnBottomStateListener bottomStateListener;

    /**
     * Rebuilds the list from scratch on each call. It needs binding and an attached activity, so
     * it runs from onCreateView after binding is set.
     */
    public void loadTrips() {
        trips = new ArrayList<>();
        ContentResolver cr = getActivity().getContentResolver();
        // Fetches every column of every trip, ordered by the term_to text descending.
        Cursor cursor = cr.query(TripContract.contentUri, null, null, null, "term_to DESC");
        // moveToFirst returns false on an empty result, which skips the loop and leads to the
        // empty-state branch.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SaveTripBean bean = TripCursorMapper.fromSaveTripCursor(cursor);
                trips.add(bean);
            } while (cursor.moveToNext());
        }
        // Closed right after mapping because the beans copy their values out, so the adapter never
        // needs the cursor.
        if (cursor != null) {
            cursor.close();
        }

        // アダプターを通してリストデータをセット
        if ((trips != null) && (trips.size() > 0)) {
            // The list holds at least one trip here, so the empty-state text is hidden before the
            // adapter is attached.
            binding.noDataText.setVisibility(View.GONE);
            TripAdapter adapter = new TripAdapter(getActivity(), trips);
            binding.tripList.setAdapter(adapter);

            // LayoutManager を追加
            binding.tripList.setLayoutManager(new LinearLayoutManager(getActivity()));

            // オブザーバを登録する
            binding.tripList.addOnScrollListener(scrollListener);
        } else {
            // データが 0件であることが分かるようにテキストを表示
            binding.noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * スクロールイベントを導出するリスナー
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        /**
         * スクロールが発生時に呼び出されるメソッド
         *
         * @param recyclerView スクロールイベントが発生したViewオブジェクト
         * @param dx           水平方向のスクロール量
         * @param dy           垂直方向のスクロール量
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Reports only real movement at the end: isScrolling filters out calls with dy of 0,
            // such as layout passes.
            super.onScrolled(recyclerView, dx, dy);

            // スクロールが発生していることと最後尾にいることを判定する
            boolean isScrolling = dy != 0;
            // canScrollVertically(1) is false once no further downward scroll is possible, which
            // marks the bottom.
            boolean isBottom = !recyclerView.canScrollVertically(1);
            // For example, dy = 12 at the last row sends true, while dy = 12 mid-list or dy = 0 at
            // the bottom sends false.
            bottomStateListener.onBottomStateChanged(isScrolling && isBottom);
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach so the scroll listener can rely on a non-null bottomStateListener
        // while attached.
        if (context instanceof OnBottomStateListener) {
            bottomStateListener = (OnBottomStateListener) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated directly and then bound, so the binding class must match this layout.
        View root = inflater.inflate(R.layout.fragment_top, container, false);

        // setViewModel exposes this fragment to the layout, and binding must be set before
        // loadTrips touches its views.
        binding = DataBindingUtil.bind(root);
        binding.setViewModel(this);

        // adView is set here. onPause, onResume and onDestroyView all call it.
        adView = AdHelper.createBannerAdView(requireContext(), requireActivity(), binding.adContainer, getString(R.string.admob_unitid_banner_on_top));
        loadTrips();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Releases the banner created in onCreateView, so a recreated view does not leave it behind.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        bottomStateListener = null;
    }

    @Override
    public void onPause() {
        // The ad pauses before the fragment's own pause and resumes after its resume, bracketing
        // the visible period.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * リストのスクロール状態確認用インターフェース
     */
    public interface OnBottomStateListener {

        /**
         * リストのスクロール状態を通知するメソッド
         * 親の Activity が実装する
         *
         * @param isBottom スクロール中にリストが最後尾まで来たら true
         */
        void onBottomStateChanged(boolean isBottom);
    }

}
