/*
 * Hosts the all-records screen: it creates a MyService, registers callback on it, shows a loading
 * child in the container and starts the download. The reply codes then swap the container for the
 * record list (which is handed this same service), a no-data child, or an error child whose retry
 * shows loading again and downloads anew; the not-logged-in code opens the login screen. The
 * registration lasts until onDestroy, so this callback keeps receiving the service's messages
 * while the list child is shown.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

public class AllRecordFragment extends BaseFragment {

    /**
     * Created in onViewCreated and shared with the list child, which adds its own callback to the
     * same instance.
     */
    private MyService myService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_all_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myService = new MyService();
        // The callback is registered before the download starts, so the result message has a
        // receiver.
        myService.addCallback(callback);
        LoadingFragment loadingFragment = new LoadingFragment();
        addFragment(R.id.fly_my_all_record_container, loadingFragment);
        myService.downloadAllRecord();
    }

    /**
     * Retry handler given to the error child: it puts the container back into the loading state
     * and repeats the same download, whose result again arrives in callback.
     */
    private View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoadingFragment loadingFragment = new LoadingFragment();
            repleaceFragment(R.id.fly_my_all_record_container, loadingFragment);
            myService.downloadAllRecord();
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MyService.AllRecord_Download_OK:
                    // The list child gets this service instance rather than a new one, so it reads
                    // the records just downloaded and pages through the same state.
                    AllRecordListFragment allRecordListFragment = new AllRecordListFragment(myService);
                    repleaceFragment(R.id.fly_my_all_record_container, allRecordListFragment);
                    break;
                case MyService.AllRecord_Download_Null:
                    NoDataFragment noDataFragment = new NoDataFragment();
                    repleaceFragment(R.id.fly_my_all_record_container, noDataFragment);
                    break;
                case MyService.AllRecord_Download_Fail:
                    ErrorFragment errorFragment = new ErrorFragment();
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_my_all_record_container, errorFragment);
                    break;
                case MyService.AllRecord_NotLogin:
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onViewCreated so a destroyed fragment stops receiving the
        // service's messages.
        myService.removeCallback(callback);
    }
}
