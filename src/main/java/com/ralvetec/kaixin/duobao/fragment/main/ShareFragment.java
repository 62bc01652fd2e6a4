/*
 * Lists shared posts from a ShareService passed to the constructor, with swipe-to-refresh and
 * paging when the list is scrolled to its end. The service owns the data list, and the adapter and
 * the click handler both read it. The fragment registers mHandler with the service. On More_OK,
 * Refresh_OK, Refresh_Null and Refresh_Fail it adjusts the MoreView footer, notifies the adapter
 * and stops the refresh spinner. The footer stays attached only while the service reports that
 * more pages exist. Tapping a post opens EvlauateDetailsActivity with its actId.
 */
package com.ralvetec.kaixin.duobao.fragment.main;

import android.annotation.SuppressLint;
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

import com.ralvetec.kaixin.duobao.bean.ShareVoBean;
import com.ralvetec.kaixin.duobao.callback.EmptyMarker;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.ShareService;
import com.ralvetec.kaixin.duobao.shaidan.EvlauateDetailsActivity;
import com.ralvetec.kaixin.duobao.shaidan.adapter.ShareAdapter;
import com.ralvetec.kaixin.duobao.view.MoreView;
import com.ralvetec.yiyuangou.R;

/**
 * The lint check is suppressed because of the constructor with an argument. When the framework
 * re-creates this fragment through the no-arg constructor, mShareService is null and onViewCreated
 * sets nothing up.
 */
@SuppressLint("ValidFragment")
public class ShareFragment extends BaseFragment
{
    private ListView mListView;
    private ShareAdapter mAdapter;
    private SwipeRefreshLayout mSrl;
    private MoreView mvFooterView;

    public ShareFragment(EmptyMarker mShareService)
    {
        // The argument is cast, so a non-ShareService EmptyMarker throws ClassCastException here.
        this.mShareService = (ShareService) mShareService;
    }

    public ShareFragment()
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_share_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if(mShareService != null)
        {
            // Registered before the listeners are set, so results from refreshes and pages started
            // below arrive here. It is removed in onDestroy.
            mShareService.addCallback(mHandler);
            mSrl = (SwipeRefreshLayout) view.findViewById(R.id.srl_sharelist_container);
            mListView = (ListView) view.findViewById(R.id.share_item_listview);
            mSrl.setOnRefreshListener(refreshEvent);
            if(mShareService.isMoreHave()) {
                // An existing footer is reused when the view is rebuilt, instead of creating
                // another.
                if(mvFooterView == null) {
                    mvFooterView = new MoreView(getContext());
                }
                // The footer is added as not selectable, so taps on it are not passed to itemEvent
                // with a position past the data.
                mListView.addFooterView(mvFooterView, null, false);
            }
            // itemEvent indexes mShareService.getData() by list position, so the adapter's rows and
            // that list must stay in the same order.
            mAdapter = new ShareAdapter(getContext(), mShareService.getData());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(itemEvent);
            mListView.setOnScrollListener(scrollEvent);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        //监听实例
        if(mShareService != null)
        {
            mShareService.removeCallback(mHandler);
        }
        // Dropping the reference after unregistering ends this fragment's tie to the service.
        mShareService = null;
    }

    //item跳转事件
    private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            System.out.println("--选择position---" + position);
            // With no header view, a list position is the data index. Position 3 reads the fourth
            // ShareVoBean.
            ShareVoBean vo = mShareService.getData().get(position);
            if(vo != null)
            {
                Intent intent = new Intent(getActivity(), EvlauateDetailsActivity.class);
                intent.putExtra("actId", vo.getActId());
                startActivity(intent);
            }
        }
    };

    //滑动监事件
    private AbsListView.OnScrollListener scrollEvent = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // Before layout, onScroll can report no visible items. Returning early keeps that
            // state from counting as reaching the end.
            if (visibleItemCount == 0) {
                return;
            }
            // The end is reached when the last visible row is the last row. With first 10, visible
            // 5 and total 15, 10 + 5 equals 15 and more() is called. The total includes the footer
            // when it is attached.
            if(firstVisibleItem + visibleItemCount == totalItemCount) {
                mShareService.more();
            }
        }
    };

    //刷新事件
    private SwipeRefreshLayout.OnRefreshListener refreshEvent = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The refresh spinner is cleared by each refresh outcome.
            mShareService.download();
        }
    };

    //监听实例
    private ShareService mShareService;

    //消息处理监听
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            dealHandlerMes(msg);
        }
    };

    //消息
    private void dealHandlerMes(Message msg)
    {
        switch (msg.what) {
            //分享消息获取
            case ShareService.More_OK:
                // When no page is left, the footer is removed and set to null. Null marks it as
                // detached, so a refresh can add it back.
                if (!mShareService.isMoreHave()) {
                    mListView.removeFooterView(mvFooterView);
                    mvFooterView = null;
                }
                // The service's list has already grown, so notifying the adapter is enough to show
                // the new rows.
                mAdapter.notifyDataSetChanged();
                break;
            //分享消息更新
            case ShareService.Refresh_OK:
                // Re-attaches the footer only when it was removed earlier and a refresh reports
                // that more pages exist again.
                if (mShareService.isMoreHave() && mvFooterView == null) {
                    mvFooterView = new MoreView(getContext());
                    mListView.addFooterView(mvFooterView, null, false);
                }
                mAdapter.notifyDataSetChanged();
                // A successful refresh updates the footer and the rows before the spinner stops.
                mSrl.setRefreshing(false);
                break;
            // An empty or failed refresh only stops the spinner and leaves the data unchanged.
            case ShareService.Refresh_Null:
                mSrl.setRefreshing(false);
                break;
            case ShareService.Refresh_Fail:
                mSrl.setRefreshing(false);
                break;
            default:
                break;
        }
    }
}
