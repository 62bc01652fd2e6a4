/*
 * Shows how the winning result of one activity was computed. It reads actId from the host
 * activity's intent and finishes the activity when the id is missing. It then adds a navigation
 * bar and a loading view and asks a ComputeService to download the record. The service reports
 * back through the Handler.Callback registered on it. That callback puts either the record list or
 * an error view into the container, and the error view's retry loads again. The list fragment gets
 * this same service instance and reads the downloaded data from it. The callback is unregistered
 * in onDestroy.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.service.ComputeService;
import com.ralvetec.yiyuangou.R;

public class ComputeRecordFragment extends BaseFragment {

    /**
     * Created in onViewCreated only after the intent checks pass, so it stays null when the
     * activity is finished early; onDestroy checks for that.
     */
    private ComputeService computeService;

    /**
     * Retry handler for the error views. It swaps the container back to a loading view before
     * starting a new download, whose result again arrives at callback. It needs no null check
     * because error views are only created after the service exists.
     */
    private View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadingFragment loadingFragment = new LoadingFragment();
            repleaceFragment(R.id.fly_detail_compute_record_container, loadingFragment);
            computeService.download();
        }
    };

    /**
     * Attached to the navigation bar's right item; opens the static formula explanation dialog.
     */
    private View.OnClickListener formulaEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog();
        }
    };

    /**
     * Results show the list; no data and a failure both show an error with retry. Returning false
     * does not mark the message as consumed.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ComputeService.Compute_Download_OK:
                    // Built on the same service, so the list shows the data that was just
                    // downloaded instead of fetching it again.
                    ComputeRecordListFragment computeRecordListFragment = new ComputeRecordListFragment(computeService);
                    repleaceFragment(R.id.fly_detail_compute_record_container, computeRecordListFragment);
                    break;
                case ComputeService.Compute_Download_Null:
                    ErrorFragment errorFragment = new ErrorFragment();
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_detail_compute_record_container, errorFragment);
                    break;
                case ComputeService.Compute_Download_Fail:
                    ErrorFragment errorFragment2 = new ErrorFragment();
                    errorFragment2.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_detail_compute_record_container, errorFragment2);
                    break;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_compute_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1.验证传递参数
        if (getActivity().getIntent() == null ||
                getActivity().getIntent().getExtras() == null) {
            getActivity().finish();
            return;
        }
        // 1.1.商品详情活动ID
        long actId = getActivity().getIntent().getExtras().getLong("actId", -1);
        // -1 is the default passed to getLong, so an absent extra and an explicit -1 both end the
        // activity.
        if (actId == -1) {
            getActivity().finish();
            return;
        }

        // 2.初始化标题
        NavigationFragment navigationFragment = new NavigationFragment();
        navigationFragment.setTitle(getResources().getString(R.string.detail_compute_record_title));
        navigationFragment.setRightText(getResources().getString(R.string.detail_compute_record_formula));
        addFragment(R.id.fly_detail_compute_record_nav, navigationFragment);
        navigationFragment.setRightIcon1ClickListener(formulaEvent);

        // 3.初始化业务服务
        computeService = new ComputeService();
        // The callback is registered before the first download so that the download's result
        // message has a receiver.
        computeService.addCallback(callback);
        computeService.setActId(actId);

        // 4.初始化加载框
        LoadingFragment loadingFragment = new LoadingFragment();
        // The container starts empty, so the first child is added here; every later state change
        // replaces it instead.
        addFragment(R.id.fly_detail_compute_record_container, loadingFragment);

        // 5.下载计算结果数据
        computeService.download();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null when onViewCreated finished the activity before creating the service.
        if (computeService != null) {
            computeService.removeCallback(callback);
        }
    }

    /**
     * Title, icon and message all come from resources. The only button has a null listener, so
     * pressing it just closes the dialog.
     */
    private void dialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.detail_compute_record_formula_dialog_title)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(R.string.detail_compute_record_formula_dialog_message)
                .setNegativeButton(R.string.com_dialog_ok, null)
                .show();
    }

}
