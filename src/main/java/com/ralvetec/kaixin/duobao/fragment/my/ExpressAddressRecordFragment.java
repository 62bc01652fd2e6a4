/*
 * Reuses the address list built by AddressRecordFragment to choose where a win is shipped. The
 * page gets its own title, and a tapped row's address id is sent through
 * ExpressService.downloadExpressAddress. The answer arrives on the callback registered with that
 * service: success closes the activity, failure shows a toast, and a not-logged-in answer opens
 * LoginActivity.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.bean.MemberAddressVoBean;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.service.ExpressService;
import com.ralvetec.yiyuangou.R;

/**
 * 确认收货地址：收货地址的列表，点一行就把它定为 ExpressService 里那次中奖的收货地址
 */
public class ExpressAddressRecordFragment extends AddressRecordFragment {

    private ExpressService expressService;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's setup runs first. The title lookup then needs a NavigationFragment under
        // frg_my_address_record_nav in the child fragment manager, or the cast and call fail.
        super.onViewCreated(view, savedInstanceState);
        ((NavigationFragment) getChildFragmentManager().findFragmentById(R.id.frg_my_address_record_nav))
                .setTitles(getString(R.string.my_express_address_title));
        expressService = ExpressService.getInstance();
        expressService.addCallback(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is added in onViewCreated and dropped here, so results stop reaching this
        // fragment once it is destroyed.
        expressService.removeCallback(callback);
    }

    @Override
    protected void onAddress(MemberAddressVoBean bean) {
        expressService.downloadExpressAddress(bean.getId());
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ExpressService.ExpressAddress_Download_OK:
                    Toast.makeText(getContext(), R.string.my_express_address_ok, Toast.LENGTH_SHORT).show();
                    // Success ends the whole hosting activity, not just this fragment.
                    getActivity().finish();
                    break;
                case ExpressService.ExpressAddress_Download_Fail:
                    Toast.makeText(getContext(), R.string.my_edit_fail, Toast.LENGTH_SHORT).show();
                    break;
                case ExpressService.ExpressAddress_NotLogin:
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    break;
            }
            return false;
        }
    };
}
