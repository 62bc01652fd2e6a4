/*
 * Lists the user's wins from a MyService made here, with paging at the bottom and pull-to-refresh.
 * A loading, no-data or error page sits in a container over the list until the first load answers.
 * Row buttons store the chosen win on ExpressService and open a MyActivity screen, open the
 * bought-code screen, or start the share activity for a result. A second callback on
 * ExpressService refreshes the list when an address or receipt confirmation succeeds.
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
import android.widget.ListView;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.MyActivity;
import com.ralvetec.kaixin.duobao.OtherActivity;
import com.ralvetec.kaixin.duobao.bean.LuckyNumberWinVoBean;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NoDataFragment;
import com.ralvetec.kaixin.duobao.fragment.my.adapter.WinnerRecordAdapter;
import com.ralvetec.kaixin.duobao.receiver.MesResolver;
import com.ralvetec.kaixin.duobao.service.ExpressService;
import com.ralvetec.kaixin.duobao.service.MyService;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.shaidan.EvlauateListActivity;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

/**
 * 中奖记录：MyService 的中奖列表（翻页、下拉刷新）；加载、无数据和错误页盖在列表上面。每一行可以
 * 确认收货地址（frg 23）、查看物流（frg 20）、查看号码、晒单（EvlauateListActivity，回来时标记这一行）
 */
public class WinnerRecordFragment extends BaseFragment {

    /**
     * Owns the win list, and both the adapter and open() read it through getWinnerRecordList.
     */
    private MyService myService;
    private ExpressService expressService;

    private SwipeRefreshLayout srlContainer;
    private ListView lvContainer;
    private WinnerRecordAdapter winnerRecordAdapter;
    private MoreView mvFooterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_winner_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MesResolver.getInstance().notifyResolver();// 中奖消息已看
        myService = new MyService();
        myService.addCallback(callback);
        // a confirmed address or receipt changes a win's state: the list is fetched again
        expressService = ExpressService.getInstance();
        expressService.addCallback(expressCallback);

        srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_my_winner_record_container);
        lvContainer = (ListView) view.findViewById(R.id.lv_my_winner_record_container);
        winnerRecordAdapter = new WinnerRecordAdapter(getActivity());
        // The adapter is given the service's list before anything is downloaded. It is not
        // attached to the ListView until the first successful answer.
        winnerRecordAdapter.setList(myService.getWinnerRecordList());
        winnerRecordAdapter.setOnWinnerRecordClickListener(winnerRecordEvent);
        srlContainer.setOnRefreshListener(refreshEvent);
        lvContainer.setOnScrollListener(scrollEvent);

        // The loading page covers the list. Only the first successful download removes it, while
        // the no-data and error pages replace it and stay.
        addFragment(R.id.fly_my_winner_record_container, new LoadingFragment());
        myService.downloadWinnerRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myService.removeCallback(callback);
        expressService.removeCallback(expressCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == EvlauateListActivity.S_RESQUESTCODE && data != null) {
            // The share screen's answer is recognised by its result code, not by the request code
            // 0. Its actId extra, or 0 when absent, goes to modifayDataStatus.
            winnerRecordAdapter.modifayDataStatus(data.getLongExtra("actId", 0));
        }
    }

    /**
     * Stores the win at this position on ExpressService before the screen starts, so the next
     * screen can read it there. position must index the service's current list.
     */
    private void open(int frg, int position) {
        expressService.setLuckyNumberWinVoBean(myService.getWinnerRecordList().get(position));
        Intent intent = new Intent(getContext(), MyActivity.class);
        intent.putExtra("frg", frg);
        startActivity(intent);
    }

    private WinnerRecordAdapter.OnWinnerRecordClickListener winnerRecordEvent = new WinnerRecordAdapter.OnWinnerRecordClickListener() {
        @Override
        public void onAddress(View v, int position) {
            open(MyActivity.ExpressAddressRecord, position);
        }

        @Override
        public void onLookExpress(View v, int position) {
            open(MyActivity.Express, position);
        }

        @Override
        public void onLookBuyCode(View v, int position) {
            Intent intent = new Intent(getContext(), OtherActivity.class);
            intent.putExtra("frg", OtherActivity.CodeRecord);
            // The codes screen gets the win's activity id and the logged-in user's id, so
            // getUser() must not be null here.
            intent.putExtra("actId", myService.getWinnerRecordList().get(position).getActivityVo().getId());
            intent.putExtra("userId", UserService.getInstance().getUser().getId());
            startActivity(intent);
        }

        @Override
        public void startAty(LuckyNumberWinVoBean bean) {
            Intent intent = new Intent(getContext(), EvlauateListActivity.class);
            intent.putExtra("activity", bean);
            // The request code is 0, and onActivityResult matches the answer by result code.
            startActivityForResult(intent, 0);
        }
    };

    private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last row or the footer is on screen; for example, 5 rows visible
            // starting at row 5 of 10. The visibleItemCount check skips calls made before anything
            // is laid out. This fires on every scroll event while at the bottom, so
            // moreWinnerRecord can be called repeatedly.
            if (visibleItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                myService.moreWinnerRecord();
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            myService.refreshWinnerRecord();
        }
    };

    private View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            repleaceFragment(R.id.fly_my_winner_record_container, new LoadingFragment());
            myService.downloadWinnerRecord();
        }
    };

    private Handler.Callback expressCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == ExpressService.ExpressAddress_Download_OK || msg.what == ExpressService.ExpressFinished_Download_OK) {
                // Only these two success codes matter here. The refresh answer then arrives on
                // callback as WinnerRecord_Refresh_OK and redraws the list.
                myService.refreshWinnerRecord();
            }
            return false;
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MyService.WinnerRecord_Download_OK:
                    // the list shows: the loading page over it goes
                    getFragmentManager().beginTransaction()
                            .remove(getFragmentManager().findFragmentById(R.id.fly_my_winner_record_container))
                            .commitAllowingStateLoss();
                    // fall through: the list and its footer as after a refresh
                case MyService.WinnerRecord_Refresh_OK:
                    // The footer is added at most once, only when more pages exist, and before the
                    // setAdapter call below.
                    if (myService.isMoreWinnerRecord() && mvFooterView == null) {
                        mvFooterView = new MoreView(getContext());
                        lvContainer.addFooterView(mvFooterView);
                    }
                    // On both the first load and a refresh, the adapter is handed the service's
                    // list again and reattached.
                    winnerRecordAdapter.setList(myService.getWinnerRecordList());
                    lvContainer.setAdapter(winnerRecordAdapter);
                    // This also runs on a first load, when no spinner is showing.
                    srlContainer.setRefreshing(false);
                    break;
                case MyService.WinnerRecord_Download_Null:
                    // A first load with no wins replaces the loading page with the no-data page.
                    repleaceFragment(R.id.fly_my_winner_record_container, new NoDataFragment());
                    break;
                case MyService.WinnerRecord_Download_Fail: {
                    ErrorFragment errorFragment = new ErrorFragment();
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_my_winner_record_container, errorFragment);
                    break;
                }
                case MyService.WinnerRecord_More_OK:
                    // When the last page has arrived, the footer is taken off and the field
                    // cleared, so a later refresh that finds more pages can add it again.
                    if (!myService.isMoreWinnerRecord()) {
                        lvContainer.removeFooterView(mvFooterView);
                        mvFooterView = null;
                    }
                    // Only a change notice is sent here; the adapter is not given the list again.
                    winnerRecordAdapter.notifyDataSetChanged();
                    break;
                case MyService.WinnerRecord_Refresh_Null:
                // A refresh that returns nothing or fails keeps the rows already shown and only
                // stops the spinner.
                case MyService.WinnerRecord_Refresh_Fail:
                    srlContainer.setRefreshing(false);
                    break;
                case MyService.WinnerRecord_NotLogin:
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    break;
            }
            return false;
        }
    };
}
