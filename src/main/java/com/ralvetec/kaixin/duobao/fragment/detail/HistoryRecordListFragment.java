/*
 * Shows the history records held by the DetailService its parent passed in, in a ListView with
 * pull-to-refresh and load-more. Pulling down asks the service to refresh, and scrolling to the
 * bottom asks it for more. Results arrive at a callback registered on the same service. That
 * callback keeps the "more" footer in step with whether further pages exist, notifies the adapter,
 * and stops the refresh spinner. Tapping a row opens that round's detail screen. A winner tap that
 * the adapter forwards opens the winner's zone.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvetec.kaixin.duobao.DetailActivity;
import com.ralvetec.kaixin.duobao.ZoneActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.detail.adapter.HistoryRecordAdapter;
import com.ralvetec.kaixin.duobao.service.DetailService;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

public class HistoryRecordListFragment extends BaseFragment {

    private DetailService detailService;

    private SwipeRefreshLayout srlContainer;

    private ListView lvContainer;

    /**
     * Attached only while the service reports further pages, and null whenever it is not attached;
     * the refresh case relies on this to decide whether to add or remove it.
     */
    private MoreView mvFooterView;

    /**
     * Created once per view. It is given the service's list and is afterwards only notified, never
     * handed a new list.
     */
    private HistoryRecordAdapter historyRecordAdapter;

    /**
     * Starts the service refresh. The spinner is stopped by callback in the OK, Null and Fail
     * refresh cases.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            detailService.refreshHistoryRecord();
        }
    };

    private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the detail screen through the same activity, with the tapped round's activity
            // id as actId.
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("frg", DetailActivity.Detail);
            // The position indexes the service list directly, which holds because the list has no
            // header views and its footer is no item.
            intent.putExtra("actId", detailService.getHistoryRecordList().get(position).getActivityId());
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener winnerEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long userId) {
            Intent intent = new Intent(getContext(), ZoneActivity.class);
            intent.putExtra("frg", ZoneActivity.Zone);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    };

    private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Before the list has laid out any rows, an empty list would pass the bottom test as 0
            // + 0 == 0, so this check stops a request from firing then.
            if (visibleItemCount == 0) {
                return;
            }
            // 判断是否滚动到底部
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                // Reached when the last visible index + 1 equals the total count, and the footer
                // is part of that count: for example, first 8 + 5 visible == 13 total. This can
                // fire on every scroll event while the bottom stays in view, so repeated calls
                // reach moreHistoryRecord.
                detailService.moreHistoryRecord();
            }
        }
    };

    /**
     * Handles refresh, paging and update messages only; first-page results are handled by the
     * parent's callback on the same service. Returning false does not consume the message.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DetailService.HistoryRecord_More_OK:
                    // Once no further pages exist, the footer is removed and set to null, so a
                    // later refresh knows it has to add it again.
                    if (!detailService.isMoreHistoryRecord())
                    {
                        lvContainer.removeFooterView(mvFooterView);
                        mvFooterView = null;
                    }
                    historyRecordAdapter.notifyDataSetChanged();
                    break;
                case DetailService.HistoryRecord_Refresh_OK:
                    // A refresh can change whether more pages exist, so the footer is added or
                    // removed to match.
                    if (detailService.isMoreHistoryRecord()) {
                        if (mvFooterView == null) {
                            mvFooterView = new MoreView(getContext());
                            // Added with null data and not selectable, so a tap on the footer
                            // fires no item click.
                            lvContainer.addFooterView(mvFooterView, null, false);
                        }
                    } else if (mvFooterView != null) {
                        lvContainer.removeFooterView(mvFooterView);
                        mvFooterView = null;
                    }
                    // The adapter is set again after the footer changed, which binds the list to
                    // the current footer state and the refreshed data.
                    lvContainer.setAdapter(historyRecordAdapter);
                    srlContainer.setRefreshing(false);
                    break;
                case DetailService.HistoryRecord_Refresh_Null:
                    // An empty refresh only stops the spinner; the rows shown before stay on
                    // screen.
                    srlContainer.setRefreshing(false);
                    break;
                case DetailService.HistoryRecord_Refresh_Fail:
                    // A failed refresh likewise keeps the earlier rows and only stops the spinner.
                    srlContainer.setRefreshing(false);
                    break;
                case DetailService.HistoryRecord_Update:
                    // The service signals a change to data the adapter already holds, so a redraw
                    // is enough.
                    historyRecordAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    };

    /**
     * Leaves detailService null; onViewCreated then returns before registering any callback or
     * listener.
     */
    public HistoryRecordListFragment() {
    }

    public HistoryRecordListFragment(DetailService detailService) {
        this.detailService = detailService;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_history_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (detailService == null) {
            return;
        }

        // 1.添加业务服务回调机制
        detailService.addCallback(callback);


        // Views are looked up only after the service check, so a fragment created without a
        // service has none of its listeners attached.
        srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_detail_history_record_container);
        lvContainer = (ListView) view.findViewById(R.id.lv_detail_history_record_list_container);
        lvContainer.setOnItemClickListener(itemEvent);
        if (detailService.isMoreHistoryRecord()) {
            // A new view's list gets a new footer: the one before belongs to the old list.
            mvFooterView = new MoreView(getContext());
            lvContainer.addFooterView(mvFooterView, null, false);
        }
        // The adapter gets winnerEvent so that winner taps inside a row reach this fragment.
        historyRecordAdapter = new HistoryRecordAdapter(getContext());
        historyRecordAdapter.setWinnerEvent(winnerEvent);
        historyRecordAdapter.setList(detailService.getHistoryRecordList());
        lvContainer.setAdapter(historyRecordAdapter);
        lvContainer.setOnScrollListener(scrollEvent);
        srlContainer.setOnRefreshListener(refreshEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null for a fragment created with the no-arg constructor, which never registered the
        // callback.
        if (detailService != null) {
            detailService.removeCallback(callback);
        }
    }
}
