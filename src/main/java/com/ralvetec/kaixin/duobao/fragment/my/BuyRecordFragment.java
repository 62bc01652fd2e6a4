/*
 * Hosts the buy-records screen: it creates a MyService, registers callback on it, shows a loading
 * child in the container and calls downloadBuyRecord. The callback swaps the container for a
 * BuyRecordListFragment sharing this service, a no-data child, or an error child with a retry, and
 * opens login on the not-logged-in code. The registration lasts until onDestroy, so it covers the
 * list child's lifetime too.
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

public class BuyRecordFragment extends BaseFragment {

    private MyService myService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_buy_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myService = new MyService();
        // Registering before the download starts means its result message is delivered here.
        myService.addCallback(callback);
        LoadingFragment loadingFragment = new LoadingFragment();
        addFragment(R.id.fly_my_buy_record_container, loadingFragment);
        myService.downloadBuyRecord();
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // BuyRecord_NotLogin is handled here alone, also while the list child shows. Other codes
            // fall through, and returning false reports the message as not handled.
            switch (msg.what) {
                case MyService.BuyRecord_Download_OK:
                    // The list child is handed this service, so it shows the records just
                    // downloaded, and later pages and refreshes go through the same instance.
                    BuyRecordListFragment buyRecordListFragment = new BuyRecordListFragment(myService);
                    repleaceFragment(R.id.fly_my_buy_record_container, buyRecordListFragment);
                    break;
                case MyService.BuyRecord_Download_Null:
                    NoDataFragment noDataFragment = new NoDataFragment();
                    repleaceFragment(R.id.fly_my_buy_record_container, noDataFragment);
                    break;
                case MyService.BuyRecord_Download_Fail:
                    ErrorFragment errorFragment = new ErrorFragment();
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_my_buy_record_container, errorFragment);
                    break;
                case MyService.BuyRecord_NotLogin:
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
            }
            return false;
        }
    };

    /**
     * Retry for the error child: it returns the container to loading, then repeats the same
     * download, whose outcome comes through callback as before.
     */
    private View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoadingFragment loadingFragment = new LoadingFragment();
            repleaceFragment(R.id.fly_my_buy_record_container, loadingFragment);
            myService.downloadBuyRecord();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addCallback in onViewCreated so the service stops calling into this destroyed
        // fragment.
        myService.removeCallback(callback);
    }
}
