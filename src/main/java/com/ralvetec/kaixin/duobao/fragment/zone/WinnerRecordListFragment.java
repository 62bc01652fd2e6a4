/*
 * Shows the winner records held by a ZoneService in a ListView, with pull-to-refresh and loading
 * of more records when the list is scrolled to its end. Once the view exists, it registers a
 * Handler.Callback on the service, binds the service's record list to the adapter, and wires the
 * click, scroll and refresh listeners. The service reports each load or refresh through a message
 * code, and the callback turns that code into footer changes, adapter updates or stopping the
 * refresh spinner. Clicks index straight into the service's list, because the adapter shows that
 * same list.
 */
package com.ralvetec.kaixin.duobao.fragment.zone;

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
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.zone.adapter.WinnerRecordAdapter;
import com.ralvetec.kaixin.duobao.service.ZoneService;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

public class WinnerRecordListFragment extends BaseFragment {

    /**
     * Source of the records and of the more-records state; it stays null after the no-argument
     * constructor, and then onViewCreated wires nothing and onDestroy skips unregistering.
     */
    private ZoneService zoneService;

    /**
     * 记录容器列表
     */
    private ListView lvContainer;

    /**
     * 获奖清单适配器
     */
    private WinnerRecordAdapter winnerRecordAdapter;

    /**
     * 底部更多选项
     */
    private MoreView mvFooterView;

    /**
     * 下拉刷新记录表
     */
    private SwipeRefreshLayout srlContainer;

    /**
     * A fragment built this way has no service, so it shows only the inflated layout with no data
     * or listeners.
     */
    public WinnerRecordListFragment() {

    }

    public WinnerRecordListFragment(ZoneService zoneService) {
        this.zoneService = zoneService;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zone_winner_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (zoneService != null) {
            // The callback is registered before any listener can start a load, so every result
            // message reaches this fragment; it is removed again only in onDestroy.
            zoneService.addCallback(callback);
            srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_zone_winner_record_list_container);
            lvContainer = (ListView) view.findViewById(R.id.lv_zone_winner_record_list_container);
            lvContainer.setOnItemClickListener(itemEvent);
            // The footer is added before setAdapter, so the list wraps the adapter together with
            // its footer.
            if (zoneService.isMoreWinnerRecord()) {
                // A new view's list gets a new footer: the one before belongs to the old list.
                mvFooterView = new MoreView(getContext());
                lvContainer.addFooterView(mvFooterView);
            }
            winnerRecordAdapter = new WinnerRecordAdapter(getContext());
            winnerRecordAdapter.setList(zoneService.getWinnerRecordList());
            winnerRecordAdapter.setOnWinnerRecordClickListener(winnerRecordEvent);
            lvContainer.setAdapter(winnerRecordAdapter);
            lvContainer.setOnScrollListener(scrollEvent);
            srlContainer.setOnRefreshListener(refreshEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zoneService != null) {
            zoneService.removeCallback(callback);
        }
    }

    private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While a footer is shown, it sits at the index equal to the record count, so a tap on
            // it is ignored; for example, with 10 records the footer is position 10.
            if (zoneService.getWinnerRecordList().size() != position) {
                // The tapped record's activity id is sent to DetailActivity, opened in its Detail
                // mode.
                long actId = zoneService.getWinnerRecordList().get(position).getActivityVo().getId();
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("frg", DetailActivity.Detail);
                intent.putExtra("actId", actId);
                startActivity(intent);
            }
        }

    };

    private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Nothing is asked for while no rows are visible; the count includes the footer, so
            // with first 5, visible 5 and total 10 the last row is on screen and more records are
            // requested. This fires on every scroll callback at the bottom, so repeated calls are
            // left to moreWinnerRecord.
            if (visibleItemCount != 0) {
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    zoneService.moreWinnerRecord();
                }
            }
        }

    };

    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            zoneService.refreshWinnerRecord();
        }

    };

    private WinnerRecordAdapter.OnWinnerRecordClickListener winnerRecordEvent = new WinnerRecordAdapter.OnWinnerRecordClickListener() {

        @Override
        public void onLookBuyCode(View view, int position) {
            // The adapter's position indexes the service list, and both the activity id and the
            // lucky user's id are passed to OtherActivity's CodeRecord screen.
            Intent intent = new Intent(getContext(), OtherActivity.class);
            intent.putExtra("frg", OtherActivity.CodeRecord);
            intent.putExtra("actId", zoneService.getWinnerRecordList().get(position).getActivityVo().getId());
            intent.putExtra("userId", zoneService.getWinnerRecordList().get(position).getActivityVo().getLuckyUserInfo().getId());
            startActivity(intent);
        }

    };

    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ZoneService.WinnerRecord_More_OK:
                    // When a page leaves no more records, the footer is removed and the field is
                    // cleared, so a later refresh can attach a new one.
                    if (!zoneService.isMoreWinnerRecord()) {
                        lvContainer.removeFooterView(mvFooterView);
                        mvFooterView = null;
                    }
                    winnerRecordAdapter.notifyDataSetChanged();
                    break;
                // A failed or empty refresh only stops the spinner; the rows already shown stay as
                // they are.
                case ZoneService.WinnerRecord_Refresh_Fail:
                    srlContainer.setRefreshing(false);
                    break;
                case ZoneService.WinnerRecord_Refresh_Null:
                    srlContainer.setRefreshing(false);
                    break;
                case ZoneService.WinnerRecord_Refresh_OK:
                    // After a refresh, the footer comes back only if more records exist and none
                    // is attached; setAdapter then rebinds the list, so the refreshed data and any
                    // new footer are drawn.
                    if (zoneService.isMoreWinnerRecord()) {
                        if (mvFooterView == null) {
                            mvFooterView = new MoreView(getContext());
                            lvContainer.addFooterView(mvFooterView);
                        }
                    }
                    lvContainer.setAdapter(winnerRecordAdapter);
                    srlContainer.setRefreshing(false);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run for the message as well.
            return false;
        }

    };

}
