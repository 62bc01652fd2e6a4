/*
 * Screen listing the past rounds of one product. It reads productId from the host intent and
 * finishes the activity when it is missing. It then adds a navigation bar and a loading view and
 * asks a DetailService for the first page of history. This fragment's callback only handles that
 * first-page result. It swaps in the list, an empty view, or an error view with retry. The list
 * fragment receives the same service and registers its own callback for refresh and paging, so
 * both callbacks are registered on the service while the list is shown.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NoDataFragment;
import com.ralvetec.kaixin.duobao.service.DetailService;
import com.ralvetec.yiyuangou.R;

public class HistoryRecordFragment extends BaseFragment {

    /**
     * Stays null when the activity is finished before setup; onDestroy checks for that.
     */
    private DetailService detailService;

    /**
     * Retry restores the loading view and requests the first page again; the outcome comes back to
     * callback.
     */
    private View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadingFragment loadingFragment = new LoadingFragment();
            repleaceFragment(R.id.fly_detail_history_record_container, loadingFragment);
            detailService.downloadHistoryRecord();
        }
    };

    /**
     * The first page shows the list, or the empty view, or an error with retry. Paging messages
     * are handled by the list fragment's own callback on the same service.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DetailService.HistoryRecord_Download_OK:
                    // The service that already holds the first page is handed over, so the list
                    // can show it and load further pages.
                    HistoryRecordListFragment historyRecordListFragment = new HistoryRecordListFragment(detailService);
                    repleaceFragment(R.id.fly_detail_history_record_container, historyRecordListFragment);
                    break;
                case DetailService.HistoryRecord_Download_Null:
                    // The empty view gets no retry handler; only the failure view offers one.
                    NoDataFragment noDataFragment = new NoDataFragment();
                    repleaceFragment(R.id.fly_detail_history_record_container, noDataFragment);
                    break;
                case DetailService.HistoryRecord_Download_Fail:
                    ErrorFragment errorFragment = new ErrorFragment();
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_detail_history_record_container, errorFragment);
                    break;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_history_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1.验证传递参数
        if (getActivity().getIntent() == null ||
                getActivity().getIntent().getExtras() == null) {
            getActivity().finish();
            return;
        }
        // 1.1.商品ID
        long productId =  getActivity().getIntent().getExtras().getLong("productId", -1);
        // -1 is the getLong default, so an absent extra and an explicit -1 are treated alike.
        if (productId == -1) {
            getActivity().finish();
            return;
        }

        // 2.初始化标题
        NavigationFragment navigationFragment = new NavigationFragment();
        navigationFragment.setTitle(getResources().getString(R.string.detail_index_historyrecord));
        addFragment(R.id.fly_detail_history_record_nav, navigationFragment);

        // 3.初始化业务服务
        detailService = new DetailService();
        // Registered before the first request so that its result is received.
        detailService.addCallback(callback);
        detailService.setProductId(productId);

        // 4.初始化加载框
        LoadingFragment loadingFragment = new LoadingFragment();
        // Adds the first child of the empty container; the callback replaces it later.
        addFragment(R.id.fly_detail_history_record_container, loadingFragment);

        // 5.开始请求历史往期商品数据
        detailService.downloadHistoryRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onViewCreated finished the activity before the service was created.
        if (detailService != null) {
            detailService.removeCallback(callback);
        }
    }
}
