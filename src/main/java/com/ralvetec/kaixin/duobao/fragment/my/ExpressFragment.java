/*
 * Shows the delivery of one win held by ExpressService. onViewCreated asks for it with
 * downloadExpressInfo(0), and the callback fills the courier, receiver and step lines from
 * getExpressInfo(). The confirm-receipt button calls downloadExpressFinished, and its success
 * reloads only the state and steps from getExpressFinishedBean and getExpressFinishList. Both
 * requests share one callback, so their failures show the same toast and a not-logged-in answer
 * from either opens LoginActivity.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.bean.DealDetailVoBean;
import com.ralvetec.kaixin.duobao.bean.DealDetailVoShipBean;
import com.ralvetec.kaixin.duobao.bean.LuckyNumberWinVoBean;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.ExpressService;
import com.ralvetec.kaixin.duobao.util.StringUtils;
import com.ralvetec.yiyuangou.R;

import java.util.List;

/**
 * 物流信息：ExpressService 里那次中奖的状态、快递、收货人和每一步；已发货时可以确认收货
 */
public class ExpressFragment extends BaseFragment {

    private ExpressService expressService;

    private TextView tvState;
    private TextView tvShip;
    private TextView tvReceiver;
    private TextView tvSteps;
    private View btnFinish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_express, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expressService = ExpressService.getInstance();
        // The callback is registered before the first request below is sent, and onDestroy removes
        // it.
        expressService.addCallback(callback);

        tvState = (TextView) view.findViewById(R.id.tv_my_express_state);
        tvShip = (TextView) view.findViewById(R.id.tv_my_express_ship);
        tvReceiver = (TextView) view.findViewById(R.id.tv_my_express_receiver);
        tvSteps = (TextView) view.findViewById(R.id.tv_my_express_steps);
        btnFinish = view.findViewById(R.id.btn_my_express_finish);
        // After each answer, showState leaves this button visible only when the win's status is 3.
        // A click sends the confirmation without any local check of the status.
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressService.downloadExpressFinished();
            }
        });

        // no address to preview: the win's own delivery
        expressService.downloadExpressInfo(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        expressService.removeCallback(callback);
    }

    /**
     * Redraws the parts that change when receipt is confirmed: the status text, the confirm button
     * (shown only for status 3) and the step list. Each step becomes one line made of the
     * formatted time, two spaces and its description. Two steps give "t1  d1", a newline, then "t2
     * d2", because trim drops the final newline. A null or empty list leaves the step text empty.
     */
    private void showState(LuckyNumberWinVoBean win, List<DealDetailVoBean> steps) {
        tvState.setText(win.getStatusDesc());
        btnFinish.setVisibility(win.getStatus() == 3 ? View.VISIBLE : View.GONE);
        StringBuilder text = new StringBuilder();
        for (int i = 0; steps != null && i < steps.size(); i++) {
            text.append(StringUtils.getTimeByLong02(steps.get(i).getDealTime())).append("  ")
                    .append(steps.get(i).getDealDesc()).append('\n');
        }
        tvSteps.setText(text.toString().trim());
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ExpressService.ExpressInfo_Download_OK: {
                    DealDetailVoShipBean info = expressService.getExpressInfo();
                    // A delivery may have no courier yet, and then the courier line keeps whatever
                    // text it had.
                    if (info.getShip() != null) {
                        tvShip.setText(getString(R.string.my_express_ship, info.getShip().getCompany(), info.getShip().getShipNo()));
                    }
                    tvReceiver.setText(getString(R.string.my_express_receiver, info.getDeliveryInfo().getName(),
                            info.getDeliveryInfo().getMobile(), info.getDeliveryInfo().getArea(), info.getDeliveryInfo().getAddress()));
                    showState(info.getLuckNumberWin(), info.getDealDetails());
                    break;
                }
                case ExpressService.ExpressFinished_Download_OK:
                    Toast.makeText(getContext(), R.string.my_express_finish_ok, Toast.LENGTH_SHORT).show();
                    // Only the state and steps are redrawn here; the courier and receiver lines
                    // stay as first loaded.
                    showState(expressService.getExpressFinishedBean(), expressService.getExpressFinishList());
                    break;
                case ExpressService.ExpressInfo_Download_Fail:
                case ExpressService.ExpressFinished_Download_Fail:
                    Toast.makeText(getContext(), R.string.my_edit_fail, Toast.LENGTH_SHORT).show();
                    break;
                case ExpressService.ExpressInfo_NotLogin:
                case ExpressService.ExpressFinished_NotLogin:
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    break;
            }
            return false;
        }
    };
}
