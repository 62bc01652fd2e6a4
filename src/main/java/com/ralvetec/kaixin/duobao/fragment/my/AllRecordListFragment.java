/*
 * Shows the downloaded all-records list from a MyService that its parent hands over, with
 * pull-to-refresh and paging on scroll. Reaching the list end asks the service for more, and a
 * pull asks it to refresh. The service's reply codes arrive in callback, which adds or removes a
 * MoreView footer as isMoreAllRecord changes, redraws the adapter and stops the spinner. Taps on
 * rows and on the adapter's per-row buttons read the record at that position from
 * getAllRecordList() and open the detail, zone or code-record screen with ids in the intent
 * extras.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.ralvetec.kaixin.duobao.fragment.my.adapter.AllRecordAdapter;
import com.ralvetec.kaixin.duobao.service.MyService;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

public class AllRecordListFragment extends BaseFragment {

    /**
     * Null after the no-argument constructor, the one the framework uses when it recreates a
     * fragment; every setup and teardown step is then skipped.
     */
    private MyService myService;
    private SwipeRefreshLayout srlContainer;
    private ListView lvContainer;
    private AllRecordAdapter allRecordAdapter;
    private MoreView mvFooterView;

    public AllRecordListFragment() {

    }

    /**
     * The parent passes the service whose download just succeeded, so getAllRecordList() already
     * holds the first page when the view is built.
     */
    public AllRecordListFragment(MyService myService) {
        this.myService = myService;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_all_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (myService != null) {
            myService.addCallback(callback);
            srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_my_all_record_list_container);
            lvContainer = (ListView) view.findViewById(R.id.lv_my_all_record_list_container);
            lvContainer.setOnItemClickListener(itemEvent);
            if (myService.isMoreAllRecord()) {
                // A new view's list gets a new footer: the one before belongs to the old list.
                mvFooterView = new MoreView(getContext());
                // The footer goes in before setAdapter, and because it is marked not selectable it
                // takes no item clicks, so a row position stays a plain index into
                // getAllRecordList().
                lvContainer.addFooterView(mvFooterView, null, false);
            }
            allRecordAdapter = new AllRecordAdapter(getContext());
            allRecordAdapter.setOnAllRecordClickListener(allRecordEvent);
            // The adapter keeps what getAllRecordList() returns now; callback later only calls
            // notifyDataSetChanged or setAdapter and never calls setList again.
            allRecordAdapter.setList(myService.getAllRecordList());
            lvContainer.setAdapter(allRecordAdapter);
            lvContainer.setOnScrollListener(scrollEvent);
            srlContainer.setOnRefreshListener(refreshEvent);
        }
    }

    private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            long actId = myService.getAllRecordList().get(position).getActivityVo().getId();
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("frg", DetailActivity.Detail);
            intent.putExtra("actId", actId);
            startActivity(intent);
        }
    };

    private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // load the next page once the last item is visible
            if (visibleItemCount != 0) {
                // totalItemCount includes the footer. With rows 0 to 8 plus the footer (10 items),
                // first visible 5 and 5 visible gives 5 + 5 = 10, so more records are requested;
                // this is checked again on each scroll callback while the end stays in view. The
                // zero check stops an empty layout pass (0 + 0 == 0) from requesting more.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    myService.moreAllRecord();
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Only starts the refresh; callback turns the spinner off when any of the three
            // Refresh codes arrives.
            myService.refreshAllRecrod();
        }
    };

    private AllRecordAdapter.OnAllRecordClickListener allRecordEvent = new AllRecordAdapter.OnAllRecordClickListener() {
        @Override
        public void onLookWinner(View view, int position) {
            // Opens the zone page of the winner, taking the lucky user's id from the tapped
            // record's activity.
            long userId = myService.getAllRecordList().get(position).getActivityVo().getLuckyUserInfo().getId();
            Intent intent = new Intent(getContext(), ZoneActivity.class);
            intent.putExtra("frg", ZoneActivity.Zone);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        @Override
        public void onLookWinnerBuyCode(View view, int position) {
            // The code-record screen gets the activity id and the winner's user id, while
            // onLookBuyCode sends the logged-in user's id instead.
            long actId = myService.getAllRecordList().get(position).getActivityVo().getId();
            long userId = myService.getAllRecordList().get(position).getActivityVo().getLuckyUserInfo().getId();
            Intent intent = new Intent(getContext(), OtherActivity.class);
            intent.putExtra("frg", OtherActivity.CodeRecord);
            intent.putExtra("actId", actId);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        @Override
        public void onLookBuyCode(View view, int position) {
            long actId = myService.getAllRecordList().get(position).getActivityVo().getId();
            // The id comes from the current user held by the UserService singleton, not from the
            // record.
            long userId = UserService.getInstance().getUser().getId();
            Intent intent = new Intent(getContext(), OtherActivity.class);
            intent.putExtra("frg", OtherActivity.CodeRecord);
            intent.putExtra("actId", actId);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        @Override
        public void onGotoBuy(View view, int position) {
            long actId = myService.getAllRecordList().get(position).getActivityVo().getId();
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("frg", DetailActivity.Detail);
            intent.putExtra("actId", actId);
            startActivity(intent);
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Besides these codes, the parent fragment's callback on the same service also sees
            // every message; it alone opens the login for AllRecord_NotLogin.
            switch (msg.what) {
                case MyService.AllRecord_More_OK:
                    if (!myService.isMoreAllRecord()) {
                        // When no more records remain, the footer is removed and nulled, so a
                        // refresh can add a new one later.
                        lvContainer.removeFooterView(mvFooterView);
                        mvFooterView = null;
                    }
                    // Runs after the footer check so the rows the service appended are drawn.
                    allRecordAdapter.notifyDataSetChanged();
                    break;
                case MyService.AllRecord_Refresh_OK:
                    // A refresh can bring paging back after More_OK removed the footer; the null
                    // check keeps a second footer from being added while one is still attached.
                    if (myService.isMoreAllRecord() && mvFooterView == null) {
                        mvFooterView = new MoreView(getContext());
                        lvContainer.addFooterView(mvFooterView, null, false);
                    }
                    // Setting the adapter again redraws the list from the refreshed records,
                    // together with any footer just added.
                    lvContainer.setAdapter(allRecordAdapter);
                    srlContainer.setRefreshing(false);
                    break;
                // An empty or failed refresh only stops the spinner, and the rows already shown
                // stay.
                case MyService.AllRecord_Refresh_Null:
                    srlContainer.setRefreshing(false);
                    break;
                case MyService.AllRecord_Refresh_Fail:
                    srlContainer.setRefreshing(false);
                    break;
                // Redraws the rows in place without touching the footer or the spinner.
                case MyService.AllRecord_Update:
                    allRecordAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myService != null) {
            // Guarded like onViewCreated, since no callback was added when the fragment had no
            // service.
            myService.removeCallback(callback);
        }
    }
}
