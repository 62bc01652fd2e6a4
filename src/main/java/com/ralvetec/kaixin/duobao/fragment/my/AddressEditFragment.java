/*
 * Reuses the add form to edit an address. It fills the fields from the service's temp address,
 * sets the edit title, and submits with that address's id through downloadAddressEdit.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.os.Bundle;
import android.view.View;

import com.ralvetec.kaixin.duobao.bean.MemberAddressVoBean;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.yiyuangou.R;

/**
 * 编辑收货地址：AddressAddFragment 的表单，填上 AddressService.getTempAddress() 的地址，保存到它的 id
 */
public class AddressEditFragment extends AddressAddFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first, because it assigns addressService and the EditText fields used
        // below.
        super.onViewCreated(view, savedInstanceState);
        ((NavigationFragment) getChildFragmentManager().findFragmentById(R.id.frg_my_address_add_nav))
                .setTitles(getString(R.string.my_address_edit_title));
        // The temp address is set by AddressRecordFragment.onAddress before this screen opens; it
        // is not null-checked here.
        MemberAddressVoBean address = addressService.getTempAddress();
        etName.setText(address.getName());
        etMobile.setText(address.getMobile());
        etArea.setText(address.getArea());
        etAddress.setText(address.getAddress());
    }

    @Override
    protected void submit(MemberAddressVoBean address) {
        // The form builds a bean without an id, so the id is copied from the temp address so that
        // the server updates that record.
        address.setId(addressService.getTempAddress().getId());
        addressService.downloadAddressEdit(address);
    }
}
