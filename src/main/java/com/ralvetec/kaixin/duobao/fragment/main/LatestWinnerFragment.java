/*
 * Lists sold-out periods with paging and pull-to-refresh, all driven by LatestWinnerService
 * messages. onViewCreated registers the callback, sets up the navigation, list, footer and
 * adapter, puts a LoadingFragment over the list and starts the first download. The callback then
 * either hides the state container and rebinds, or puts a NoDataFragment or ErrorFragment there.
 * Scrolling to the bottom calls more() only after the state container is gone, and an Update
 * message triggers a full refresh. The callback is removed in onDestroy.
 */
package com.ralvetec.kaixin.duobao.fragment.main;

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
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NoDataFragment;
import com.ralvetec.kaixin.duobao.fragment.main.adapter.LatestWinnerAdapter;
import com.ralvetec.kaixin.duobao.service.LatestWinnerService;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

/**
 * 最新揭晓：已满员的期，倒计时中的和已揭晓的
 */
public class LatestWinnerFragment extends BaseFragment implements ILatestWinnerView {

    /**
     * Each fragment instance creates its own service, and that service owns the list the adapter
     * shows.
     */
    private LatestWinnerService latestWinnerService;
    private LatestWinnerAdapter adapter;

    private SwipeRefreshLayout srlContainer;
    private ListView lvContainer;
    private View flyState;
    /**
     * This footer is added and removed to match the service's isMore().
     */
    private MoreView footerView;

    public LatestWinnerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_latest_winner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        latestWinnerService = new LatestWinnerService();
        latestWinnerService.addCallback(callback);

        NavigationFragment navigationFragment = new NavigationFragment();
        navigationFragment.setBack(false);
        navigationFragment.setTitle(getResources().getString(R.string.main_tab_latest));
        addFragment(R.id.fly_main_latest_winner_nav, navigationFragment);

        srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_main_latest_winner_container);
        lvContainer = (ListView) view.findViewById(R.id.lv_main_latest_winner_container);
        flyState = view.findViewById(R.id.fly_main_latest_winner_state);
        footerView = new MoreView(getContext());
        // The footer is not selectable, so taps on it never reach itemEvent. Because it is added
        // before setAdapter, the ListView wraps the adapter with it from the start.
        lvContainer.addFooterView(footerView, null, false);
        adapter = new LatestWinnerAdapter(getContext());
        // The adapter is given the service's list now and again after every successful load.
        adapter.setList(latestWinnerService.getList());
        adapter.setOnLatestWinnerListener(winnerEvent);
        lvContainer.setAdapter(adapter);
        lvContainer.setOnItemClickListener(itemEvent);
        lvContainer.setOnScrollListener(scrollEvent);
        srlContainer.setOnRefreshListener(refreshEvent);

        // 加载中的界面盖住列表，直到第一页到达
        addFragment(R.id.fly_main_latest_winner_state, new LoadingFragment());
        // The reply comes back as a message to callback: Download_OK, Download_Null or
        // Download_Fail.
        latestWinnerService.download();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (latestWinnerService != null) {
            // Unregistering stops the service from calling into a fragment whose views are gone.
            // The null check covers a destroy that happens before onViewCreated ran.
            latestWinnerService.removeCallback(callback);
        }
    }

    /**
     * 重新加载第一页
     */
    @Override
    public void onRefresh() {
        if (latestWinnerService != null) {
            latestWinnerService.refresh();
        }
    }

    private View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retrying from the error screen puts the loading view back and repeats the first
            // download.
            repleaceFragment(R.id.fly_main_latest_winner_state, new LoadingFragment());
            latestWinnerService.download();
        }
    };

    private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("frg", DetailActivity.Detail);
            // There is no header view, so the item position indexes the adapter's list directly.
            intent.putExtra("actId", adapter.getList().get(position).getId());
            startActivity(intent);
        }
    };

    private LatestWinnerAdapter.OnLatestWinnerListener winnerEvent = new LatestWinnerAdapter.OnLatestWinnerListener() {
        @Override
        public void onWinner(View v, int position) {
            Intent intent = new Intent(getContext(), ZoneActivity.class);
            intent.putExtra("frg", ZoneActivity.Zone);
            intent.putExtra("userId", adapter.getList().get(position).getLuckyUserInfo().getId());
            startActivity(intent);
        }
    };

    private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The condition holds only when rows are visible, the first page has arrived, and the
            // last row is on screen. For example, with first visible 5, 5 visible and 10 in total,
            // 5 + 5 == 10 and more() is called.
            if (visibleItemCount != 0 && flyState.getVisibility() == View.GONE
                    && firstVisibleItem + visibleItemCount == totalItemCount) {//滚动到底了
                latestWinnerService.more();
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            latestWinnerService.refresh();
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LatestWinnerService.Download_OK:
                case LatestWinnerService.More_OK:
                case LatestWinnerService.Refresh_OK:
                    // Hiding the state container uncovers the list and also lets scrollEvent start
                    // paging.
                    flyState.setVisibility(View.GONE);
                    adapter.setList(latestWinnerService.getList());
                    // The footer is removed once there is nothing more to load. It is added back
                    // when a refresh finds more pages and the footer count is 0.
                    if (!latestWinnerService.isMore()) {
                        lvContainer.removeFooterView(footerView);
                    } else if (lvContainer.getFooterViewsCount() == 0) {
                        lvContainer.addFooterView(footerView, null, false);
                    }
                    adapter.notifyDataSetChanged();
                    srlContainer.setRefreshing(false);
                    break;
                // The NoDataFragment replaces the loading view and the list stays covered.
                case LatestWinnerService.Download_Null:
                    repleaceFragment(R.id.fly_main_latest_winner_state, new NoDataFragment());
                    break;
                case LatestWinnerService.Download_Fail:
                    ErrorFragment errorFragment = new ErrorFragment();
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_main_latest_winner_state, errorFragment);
                    break;
                // A failed or empty refresh keeps the rows already shown and only stops the
                // spinner.
                case LatestWinnerService.Refresh_Null:
                case LatestWinnerService.Refresh_Fail:
                    srlContainer.setRefreshing(false);
                    break;
                case LatestWinnerService.Update:// 有期揭晓了
                    latestWinnerService.refresh();
                    break;
            }
            // Returning false lets the message go on to the Handler's own handleMessage.
            return false;
        }
    };
}
