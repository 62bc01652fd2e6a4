/*
 * Shows the user's top-up records from a MyService, with pull-to-refresh and loading more on
 * scroll. MyService holds the records and the paging state. The fragment only asks it to refresh
 * or to load more. Replies come back as messages to the Handler.Callback, which then adjusts the
 * "more" footer, the adapter and the refresh spinner. The callback is registered once the view
 * exists and removed in onDestroy, and the footer is added and removed in step with what the
 * service reports.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.my.adapter.InpourRecordAdapter;
import com.ralvetec.kaixin.duobao.service.MyService;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

/**
 * 充值记录列表
 */

public class InpourRecordListFragment extends BaseFragment {

    /**
     * Set only through the second constructor; with the no-argument constructor it stays null and
     * the view is never wired up.
     */
    private MyService myService;

    private InpourRecordAdapter inpourRecordAdapter;

    private SwipeRefreshLayout srlContainer;
    private ListView lvContainer;
    private MoreView mvFooterView;

    public InpourRecordListFragment() {

    }

    public InpourRecordListFragment(MyService myService) {
        this.myService = myService;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_inpour_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a service nothing is bound: no callback, adapter or listeners, so the listeners
        // and callback below can rely on myService being set.
        if(myService == null) {
            return;
        }

        myService.addCallback(callback);

        srlContainer = (SwipeRefreshLayout)view.findViewById(R.id.srl_my_inpour_record_list_container);

        lvContainer = (ListView)view.findViewById(R.id.lv_my_inpour_record_list_container);

        if(myService.isMoreInpourRecord()) {
            // A new view's list gets a new footer: the one before belongs to the old list.
            mvFooterView = new MoreView(getContext());
            lvContainer.addFooterView(mvFooterView);
        }

        // Seeded with the service's current list, so records loaded earlier show up without a new
        // request.
        inpourRecordAdapter = new InpourRecordAdapter(getContext());
        inpourRecordAdapter.setList(myService.getInpourRecordList());
        lvContainer.setAdapter(inpourRecordAdapter);

        lvContainer.setOnScrollListener(scrollEvent);

        srlContainer.setOnRefreshListener(refreshEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors the null check in onViewCreated, since the callback was only added when a
        // service existed.
        if(myService != null) {
            myService.removeCallback(callback);
        }
    }

    /**
     * 滚动事件
     */
    private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True once the last row, footer included, is on screen: first 5, 6 visible and 11 in
            // total gives 5 + 6 = 11. The nonzero check skips layouts with nothing visible, where
            // 0 + 0 == 0. This can fire again on every scroll event while the end stays in view.
            if(visibleItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                myService.moreInpourRecord();
            }
        }
    };

    /**
     * 下拉刷新事件
     */
    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner keeps turning until a refresh reply arrives; every refresh outcome
            // handled below turns it off.
            myService.refreshInpourRecord();
        }
    };

    /**
     * 回调
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MyService.InpourRecord_Refresh_OK:
                    // A further page may have removed the footer and nulled the field. A new one is
                    // created only when the service again reports more records.
                    if(myService.isMoreInpourRecord() && mvFooterView == null) {
                        mvFooterView = new MoreView(getContext());
                        lvContainer.addFooterView(mvFooterView);
                    }
                    // Setting the adapter again rebinds the list to the service's records and to
                    // any footer just added.
                    lvContainer.setAdapter(inpourRecordAdapter);
                    srlContainer.setRefreshing(false);
                    break;

                // No records came back, so only the spinner stops; the list and the footer are
                // left as they were.
                case MyService.InpourRecord_Refresh_Null:
                    srlContainer.setRefreshing(false);
                    break;

                case MyService.InpourRecord_More_OK:
                    // Once no more records are reported, the footer is dropped and the field
                    // nulled, so a refresh knows to build a fresh one.
                    if(!myService.isMoreInpourRecord()) {
                        lvContainer.removeFooterView(mvFooterView);
                        mvFooterView = null;
                    }
                    // Redraws the rows in place without setting the adapter again, unlike a
                    // refresh.
                    inpourRecordAdapter.notifyDataSetChanged();
                    break;

                case MyService.InpourRecord_Refresh_Fail:
                    srlContainer.setRefreshing(false);
                    break;
            }
            // Returning false reports the message as not consumed.
            return false;
        }
    };
}
