/*
 * Shows a paged list of history records held by a MyService passed in through the constructor, and
 * turns list events into service calls and screen launches. onViewCreated registers a
 * Handler.Callback on the service, binds the adapter to the service's list and adds a loading
 * footer while more pages exist. Scrolling to the last row asks for the next page, and a swipe
 * asks for a refresh. The service answers through callback messages, which toggle the footer,
 * rebind or notify the adapter and stop the refresh spinner. Every handler reads rows by position
 * from myService.getHistoryRecordList(), so the adapter and the handlers work from that one list.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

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
import com.ralvetec.kaixin.duobao.OtherActivity;
import com.ralvetec.kaixin.duobao.ZoneActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.my.adapter.HistoryRecordAdapter;
import com.ralvetec.kaixin.duobao.service.MyService;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

public class HistoryRecordListFragment extends BaseFragment {

    private ListView lvContainer;
    private SwipeRefreshLayout srlContainer;
    private MoreView mvFooterView;

    private MyService myService;
    private HistoryRecordAdapter historyRecordAdapter;

    /**
     * Leaves myService null; onViewCreated then wires nothing and onDestroy removes no callback,
     * so the list view stays empty.
     */
    public HistoryRecordListFragment() {

    }

    /**
     * The given service must already hold the records to show; this fragment only reads its list
     * and asks it for refreshes and more pages.
     */
    public HistoryRecordListFragment(MyService myService) {
        this.myService = myService;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_history_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a service no listener or callback is set up, so the listeners below, which use
        // myService unchecked, are never reached.
        if (myService != null) {

            // The callback stays registered until onDestroy, not until the view goes away.
            myService.addCallback(callback);

            srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_my_history_record_list_container);
            lvContainer = (ListView) view.findViewById(R.id.lv_my_history_record_list_container);

            lvContainer.setOnItemClickListener(itemEvent);

            if (myService.isMoreHistoryRecord()) {
                // A new view's list gets a new footer: the one before belongs to the old list.
                mvFooterView = new MoreView(getContext());
                lvContainer.addFooterView(mvFooterView, null, false);
            }

            // 创建适配器
            historyRecordAdapter = new HistoryRecordAdapter(getContext());
            historyRecordAdapter.setOnHistoryRecordClickListener(historyRecordEvent);
            // The item and button handlers index the same getHistoryRecordList(), so their
            // positions match the adapter's rows only while both stay in step.
            historyRecordAdapter.setList(myService.getHistoryRecordList());
            lvContainer.setAdapter(historyRecordAdapter);

            // 添加滚动的监听事件
            lvContainer.setOnScrollListener(scrollEvent);

            // 添加下拉刷新
            srlContainer.setOnRefreshListener(refreshEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myService != null) {
            myService.removeCallback(callback);
        }
    }

    private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map one to one onto the service list: no header view is added, and the
            // footer is no item.
            long actId = myService.getHistoryRecordList().get(position).getActivityVo().getId();

            // The activity id travels as the "actId" extra, with DetailActivity.Detail carried as
            // "frg".
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("frg", DetailActivity.Detail);
            intent.putExtra("actId", actId);
            startActivity(intent);
        }
    };

    private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Before the list has laid out any rows all three counts are 0, and 0 + 0 == 0 would
            // otherwise ask for a page at once.
            if (visibleItemCount == 0) return;

            // True when the last row, footer included, is on screen: first 5, visible 6, total 11
            // gives 5 + 6 = 11 and requests the next page; it fires again on each scroll event
            // while the end stays visible.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                myService.moreHistoryRecord();
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped only by the Refresh_OK, Refresh_Null and Refresh_Fail
            // messages handled below.
            myService.refreshHistoryRecrod();
        }
    };

    private HistoryRecordAdapter.OnHistoryRecordClickListener historyRecordEvent = new HistoryRecordAdapter.OnHistoryRecordClickListener() {
        @Override
        public void onLookWinner(View v, int position) {
            // Opens the winner's zone page with the lucky user's id; getLuckyUserInfo() is
            // dereferenced without a check, so it must be set for any row offering this action.
            long userId = myService.getHistoryRecordList().get(position).getActivityVo().getLuckyUserInfo().getId();

            Intent intent = new Intent(getContext(), ZoneActivity.class);
            intent.putExtra("frg", ZoneActivity.Zone);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        @Override
        public void onLookWinnerBuyCode(View v, int position) {
            long actId = myService.getHistoryRecordList().get(position).getActivityVo().getId();
            long userId = myService.getHistoryRecordList().get(position).getActivityVo().getLuckyUserInfo().getId();

            Intent intent = new Intent(getContext(), OtherActivity.class);
            intent.putExtra("frg", OtherActivity.CodeRecord);
            intent.putExtra("actId", actId);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        @Override
        public void onLookBuyCode(View v, int position) {
            long actId = myService.getHistoryRecordList().get(position).getActivityVo().getId();
            // Unlike the two winner actions, this shows the signed-in user's own codes, so the
            // user id comes from UserService rather than from the record.
            long userId = UserService.getInstance().getUser().getId();

            Intent intent = new Intent(getContext(), OtherActivity.class);
            intent.putExtra("frg", OtherActivity.CodeRecord);
            intent.putExtra("actId", actId);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MyService.HistoryRecord_Refresh_OK:
                    // 是否还有下个页面
                    if (myService.isMoreHistoryRecord() && mvFooterView == null) {
                        mvFooterView = new MoreView(getContext());
                        lvContainer.addFooterView(mvFooterView, null, false);
                    }

                    // 刷新视图
                    lvContainer.setAdapter(historyRecordAdapter);

                    // 隐藏刷新图标
                    srlContainer.setRefreshing(false);

                    break;

                case MyService.HistoryRecord_Refresh_Null:
                    // 隐藏刷新图标
                    srlContainer.setRefreshing(false);

                    break;

                case MyService.HistoryRecord_Refresh_Fail:
                    // 隐藏刷新图标
                    srlContainer.setRefreshing(false);

                    break;

                // With no more pages the footer is dropped and nulled, so a later refresh can add a
                // new one.
                case MyService.HistoryRecord_More_OK:
                    // 是否还有下个页面
                    if (!myService.isMoreHistoryRecord()) {
                        lvContainer.removeFooterView(mvFooterView);
                        mvFooterView = null;
                    }

                    // 刷新视图
                    historyRecordAdapter.notifyDataSetChanged();

                    break;

                case MyService.HistoryRecord_Update:
                    // 刷新视图
                    historyRecordAdapter.notifyDataSetChanged();

                    break;

                default:
                    break;
            }
            // Returning false lets the Handler that delivered the message run its own
            // handleMessage too.
            return false;
        }
    };
}
