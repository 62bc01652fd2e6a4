/*
 * Loads the revealed records into one container that moves from a loading page to the list, a
 * no-data page, or an error page with retry. A MyService made here does the download and keeps the
 * result. The same instance is handed to HistoryRecordListFragment, so the list reads what was
 * just fetched. A not-logged-in answer opens LoginActivity.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NoDataFragment;
import com.ralvetec.kaixin.duobao.service.MyService;
import com.ralvetec.yiyuangou.R;

/**
 * 已揭晓的夺宝记录：和 BuyRecordFragment 一样在一个容器里换加载、列表、无数据和错误页
 */
public class HistoryRecordFragment extends BaseFragment {

    private MyService myService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_history_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new MyService is made for each fragment, and the downloaded records live in it.
        myService = new MyService();
        myService.addCallback(callback);
        // The loading page is added once here, and every later state replaces whatever sits in the
        // container.
        addFragment(R.id.fly_my_history_record_container, new LoadingFragment());
        myService.downloadHistoryRecord();
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MyService.HistoryRecord_Download_OK:
                    repleaceFragment(R.id.fly_my_history_record_container, new HistoryRecordListFragment(myService));
                    break;
                case MyService.HistoryRecord_Download_Null:
                    repleaceFragment(R.id.fly_my_history_record_container, new NoDataFragment());
                    break;
                case MyService.HistoryRecord_Download_Fail:
                    ErrorFragment errorFragment = new ErrorFragment();
                    // The error page's retry button runs resetEvent.
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_my_history_record_container, errorFragment);
                    break;
                case MyService.HistoryRecord_NotLogin:
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    break;
            }
            return false;
        }
    };

    private View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry puts the loading page back before downloading again, so the error page is not
            // left showing while the request runs.
            repleaceFragment(R.id.fly_my_history_record_container, new LoadingFragment());
            myService.downloadHistoryRecord();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        myService.removeCallback(callback);
    }
}
