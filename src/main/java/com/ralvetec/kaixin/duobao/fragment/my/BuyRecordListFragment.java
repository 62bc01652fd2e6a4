/*
 * Lists buy records from the MyService its parent hands over, with pull-to-refresh, a MoreView
 * footer while more pages remain, and paging when the list end scrolls into view. Replies from the
 * service come through callback, which keeps the footer in step with isMoreBuyRecord, redraws the
 * rows and stops the spinner. Row taps and the adapter's two buttons look up the record by
 * position in getBuyRecordList() and open the detail or code-record screen.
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
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.my.adapter.BuyRecordAdapter;
import com.ralvetec.kaixin.duobao.service.MyService;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

public class BuyRecordListFragment extends BaseFragment {

    /**
     * Stays null after the no-argument constructor, the one the framework uses to recreate a
     * fragment; onViewCreated and onDestroy then do nothing beyond super.
     */
    private MyService myService;
    private SwipeRefreshLayout srlContainer;
    private ListView lvContainer;
    private BuyRecordAdapter buyRecordAdapter;
    /**
     * Non-null only while a footer is attached to lvContainer; callback relies on this to avoid
     * adding a second one.
     */
    private MoreView mvFooterView;

    public BuyRecordListFragment() {

    }

    public BuyRecordListFragment(MyService myService) {
        this.myService = myService;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_buy_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (myService != null) {
            myService.addCallback(callback);
            srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_my_buy_record_list_container);
            lvContainer = (ListView) view.findViewById(R.id.lv_my_buy_record_list_container);
            lvContainer.setOnItemClickListener(itemEvent);
            if (myService.isMoreBuyRecord()) {
                // A new view's list gets a new footer: the one before belongs to the old list.
                mvFooterView = new MoreView(getContext());
                // Added before setAdapter and not selectable, so the footer takes no item clicks
                // and row positions match list indexes.
                lvContainer.addFooterView(mvFooterView, null, false);
            }
            buyRecordAdapter = new BuyRecordAdapter(getContext());
            buyRecordAdapter.setOnBuyRecordClickListener(buyRecordEvent);
            // The adapter keeps what getBuyRecordList() returns now; later changes are shown by
            // notifyDataSetChanged or by setting the adapter again, never by another setList.
            buyRecordAdapter.setList(myService.getBuyRecordList());
            lvContainer.setAdapter(buyRecordAdapter);
            srlContainer.setOnRefreshListener(refreshEvent);
            lvContainer.setOnScrollListener(scrollEvent);
        }
    }

    private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            long actId = myService.getBuyRecordList().get(position).getActivityVo().getId();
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
                // Example: 9 rows plus the footer make 10 items, and showing items 6 to 9 gives 6
                // + 4 = 10, which requests the next page. The zero check stops an empty pass (0 +
                // 0 == 0) from doing the same.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    myService.moreBuyRecord();
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Only starts the refresh; every Refresh reply code turns the spinner off in callback.
            myService.refreshBuyRecrod();
        }
    };

    private BuyRecordAdapter.OnBuyRecordClickListener buyRecordEvent = new BuyRecordAdapter.OnBuyRecordClickListener() {
        @Override
        public void onLookBuyCode(View view, int position) {
            long actId = myService.getBuyRecordList().get(position).getActivityVo().getId();
            // The user id comes from the UserService singleton, not from the record, so the
            // code-record screen gets the logged-in user's id along with the record's activity id.
            long userId = UserService.getInstance().getUser().getId();
            Intent intent = new Intent(getContext(), OtherActivity.class);
            intent.putExtra("frg", OtherActivity.CodeRecord);
            intent.putExtra("actId", actId);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        @Override
        public void onGotoBuy(View view, int position) {
            long actId = myService.getBuyRecordList().get(position).getActivityVo().getId();
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("frg", DetailActivity.Detail);
            intent.putExtra("actId", actId);
            startActivity(intent);
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MyService.BuyRecord_More_OK:
                    // When no more records remain, the footer is dropped and nulled, so a refresh
                    // can add a new one.
                    if (!myService.isMoreBuyRecord()) {
                        lvContainer.removeFooterView(mvFooterView);
                        mvFooterView = null;
                    }
                    // Redraws after the footer check so newly appended records show.
                    buyRecordAdapter.notifyDataSetChanged();
                    break;
                case MyService.BuyRecord_Refresh_OK:
                    // Re-adds the footer when a refresh restores paging after More_OK dropped it;
                    // the null check prevents a duplicate footer.
                    if (myService.isMoreBuyRecord() && mvFooterView == null) {
                        mvFooterView = new MoreView(getContext());
                        lvContainer.addFooterView(mvFooterView, null, false);
                    }
                    // Setting the adapter again redraws the list from the refreshed records,
                    // together with any footer just added.
                    lvContainer.setAdapter(buyRecordAdapter);
                    srlContainer.setRefreshing(false);
                    break;
                // Empty and failed refreshes only end the spinner and leave the current rows in
                // place.
                case MyService.BuyRecord_Refresh_Null:
                    srlContainer.setRefreshing(false);
                    break;
                case MyService.BuyRecord_Refresh_Fail:
                    srlContainer.setRefreshing(false);
                    break;
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myService != null) {
            // A callback was only registered when a service was present, so the removal is guarded
            // the same way.
            myService.removeCallback(callback);
        }
    }
}
