/*
 * Shows the user's top-up records inside one container, moving through loading, list, empty and
 * error states. A MyService made here downloads the records and reports back by callback message;
 * each message replaces the container's fragment. The error state's retry action shows the loading
 * view again and restarts the download. A separate button opens the top-up screen.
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
import com.ralvetec.kaixin.duobao.MyActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NoDataFragment;
import com.ralvetec.kaixin.duobao.service.MyService;
import com.ralvetec.yiyuangou.R;

public class InpourRecordFragment extends BaseFragment{

    /**
     * Created per view and handed on to the list fragment once the download succeeds.
     */
    private MyService myService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_inpour_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 创建服务对象
        myService = new MyService();

        // 添加消息回调
        myService.addCallback(callback);

        // 加载等待视图
        LoadingFragment loadingFragment = new LoadingFragment();
        // addFragment is used only for this first view; every later state calls repleaceFragment
        // on the same container, so one child is shown at a time.
        addFragment(R.id.fly_my_inpour_record_container, loadingFragment);

        // 关联事件
        view.findViewById(R.id.btn_my_inpour_record_gotoinpour).setOnClickListener(gotoInpourEvent);

        // 开始下载吧
        myService.downloadInpourRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myService.removeCallback(callback);
    }

    /*
     * 立即充值（点击事件）
     */
    private View.OnClickListener gotoInpourEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), MyActivity.class);
            // MyActivity.Inpour travels as the "frg" extra.
            intent.putExtra("frg", MyActivity.Inpour);
            startActivity(intent);
        }
    };

    /*
     * 重新加载（点击事件）
     */
    private View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //加载等待视图
            LoadingFragment loadingFragment = new LoadingFragment();
            // Swaps out the error view, so retrying shows the loading view again.
            repleaceFragment(R.id.fly_my_inpour_record_container, loadingFragment);

            // 重新下载
            myService.downloadInpourRecord();
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MyService.InpourRecord_Download_OK: {
                    // 进入充值记录列表
                    InpourRecordListFragment inpourRecordListFragment = new InpourRecordListFragment(myService);
                    repleaceFragment(R.id.fly_my_inpour_record_container, inpourRecordListFragment);
                }
                break;

                case MyService.InpourRecord_Download_Null: {
                    NoDataFragment noDataFragment = new NoDataFragment();
                    repleaceFragment(R.id.fly_my_inpour_record_container, noDataFragment);
                }
                break;

                case MyService.InpourRecord_Download_Fail: {
                    ErrorFragment errorFragment = new ErrorFragment();
                    // Only the error view gets a retry action; the empty view offers none.
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_my_inpour_record_container, errorFragment);
                }
                break;

                case MyService.InpourRecord_NotLogin:
                    // 请重新登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    // The record screen stays behind the login screen, still showing the loading
                    // view.
                    startActivity(intent);
                    break;
            }

            // Returning false leaves the message to the Handler's own handleMessage as well.
            return false;
        }
    };
}
