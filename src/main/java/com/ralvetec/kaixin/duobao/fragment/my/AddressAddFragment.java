/*
 * Collects the four fields of a new delivery address, checks them, and sends them through the
 * AddressService singleton. The submit listener stops on empty name, area or address, then on a
 * mobile number that EditUtil.isMobile rejects. It builds a MemberAddressVoBean and hands it to
 * submit(), which AddressEditFragment overrides. The replies arrive on callback, which also
 * handles the edit messages for that subclass.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.bean.MemberAddressVoBean;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.AddressService;
import com.ralvetec.kaixin.duobao.util.EditUtil;
import com.ralvetec.yiyuangou.R;

/**
 * 新增收货地址：收货人、手机号码、地区、详细地址
 */
public class AddressAddFragment extends BaseFragment {

    /**
     * These fields are protected so that AddressEditFragment can fill the form and reuse the
     * service.
     */
    protected AddressService addressService;

    protected EditText etName;
    protected EditText etMobile;
    protected EditText etArea;
    protected EditText etAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_address_add, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service is shared with the record screen, so its messages also reach
        // AddressRecordFragment while that screen is registered.
        addressService = AddressService.getInstance();
        addressService.addCallback(callback);

        etName = (EditText) view.findViewById(R.id.et_my_address_add_name);
        etMobile = (EditText) view.findViewById(R.id.et_my_address_add_mobile);
        etArea = (EditText) view.findViewById(R.id.et_my_address_add_area);
        etAddress = (EditText) view.findViewById(R.id.et_my_address_add_address);
        view.findViewById(R.id.btn_my_address_add_submit).setOnClickListener(submitEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after onViewCreated has set addressService; without removing the callback, the
        // singleton would keep calling a dead fragment.
        addressService.removeCallback(callback);
    }

    /**
     * This is the hook AddressEditFragment overrides; here the bean has no id, so it is sent as a
     * new address.
     */
    protected void submit(MemberAddressVoBean address) {
        addressService.downloadAddressAdd(address);
    }

    private View.OnClickListener submitEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The mobile field is not tested for emptiness here; EditUtil.isMobile decides on it
            // in the next check.
            if (TextUtils.isEmpty(etName.getText()) || TextUtils.isEmpty(etArea.getText()) || TextUtils.isEmpty(etAddress.getText())) {
                Toast.makeText(getContext(), R.string.my_address_add_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!EditUtil.isMobile(etMobile.getText().toString())) {
                Toast.makeText(getContext(), R.string.my_address_add_mobile_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            MemberAddressVoBean address = new MemberAddressVoBean();
            address.setName(etName.getText().toString());
            address.setMobile(etMobile.getText().toString());
            address.setArea(etArea.getText().toString());
            address.setAddress(etAddress.getText().toString());
            submit(address);
        }
    };

    /**
     * The add answers and the edit answers (AddressEditFragment) are handled alike.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message is answered here, whether or not this fragment sent the request,
            // because the singleton sends it to every registered callback.
            switch (msg.what) {
                case AddressService.AddressAdd_Download_OK:
                case AddressService.AddressEdit_Download_OK:
                    Toast.makeText(getContext(), R.string.my_edit_ok, Toast.LENGTH_SHORT).show();
                    // On success the hosting activity is closed, which returns to the list. The
                    // list refreshes on the same OK message.
                    getActivity().finish();
                    break;
                case AddressService.AddressAdd_Download_ErrMsg:
                    Toast.makeText(getContext(), addressService.getAddressAddError(), Toast.LENGTH_SHORT).show();
                    break;
                case AddressService.AddressEdit_Download_ErrMsg:
                    Toast.makeText(getContext(), addressService.getAddressEditError(), Toast.LENGTH_SHORT).show();
                    break;
                case AddressService.AddressAdd_Download_Fail:
                case AddressService.AddressEdit_Download_Fail:
                    Toast.makeText(getContext(), R.string.my_edit_fail, Toast.LENGTH_SHORT).show();
                    break;
                case AddressService.AddressAdd_NotLogin:
                case AddressService.AddressEdit_NotLogin:
                    // When the user is not logged in, the login screen opens and the form stays as
                    // it was, so the user can submit again.
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    break;
            }
            return false;
        }
    };
}
