/*
 * Lists the user's delivery addresses and starts add, edit and delete. Rows read straight from
 * AddressService's list each time the adapter is asked. onViewCreated registers the callback and
 * starts downloadAddressRecord. The callback redraws the list on a successful record, add, edit or
 * delete, shows a state text on empty or failure, and toasts on delete errors. Editing stores the
 * row in the service with setTempAddress before MyActivity opens the edit screen.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.MyActivity;
import com.ralvetec.kaixin.duobao.bean.MemberAddressVoBean;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.AddressService;
import com.ralvetec.kaixin.duobao.util.DialogUtil;
import com.ralvetec.yiyuangou.R;

/**
 * 收货地址：列出地址，新增（frg 16），点一行编辑（setTempAddress + frg 17），删除
 */
public class AddressRecordFragment extends BaseFragment {

    protected AddressService addressService;

    private ListView lvContainer;
    private TextView tvState;
    /**
     * The adapter is created before addressService is set. It is safe only because it first reads
     * the service after setAdapter in onViewCreated.
     */
    private AddressAdapter adapter = new AddressAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_address_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addressService = AddressService.getInstance();
        addressService.addCallback(callback);

        tvState = (TextView) view.findViewById(R.id.tv_my_address_record_state);
        lvContainer = (ListView) view.findViewById(R.id.lv_my_address_record_container);
        lvContainer.setAdapter(adapter);
        lvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the service's list, which is the same list the adapter
                // draws from.
                onAddress(addressService.getAddressRecordList().get(position));
            }
        });
        view.findViewById(R.id.btn_my_address_record_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(MyActivity.AddressAdd);
            }
        });

        // The result comes back through callback as AddressRecord_Download_OK, _Null or _Fail.
        addressService.downloadAddressRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        addressService.removeCallback(callback);
    }

    /**
     * A row was chosen: edit it.
     */
    protected void onAddress(MemberAddressVoBean bean) {
        // The chosen bean goes to the singleton so that AddressEditFragment can read it back in
        // the newly started activity.
        addressService.setTempAddress(bean);
        open(MyActivity.AddressEdit);
    }

    private void open(int frg) {
        Intent intent = new Intent(getContext(), MyActivity.class);
        intent.putExtra("frg", frg);
        startActivity(intent);
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case AddressService.AddressRecord_Download_OK:
                // Add, edit and delete replies also redraw the list, because the rows are the
                // service's current list.
                case AddressService.AddressAdd_Download_OK:
                case AddressService.AddressEdit_Download_OK:
                case AddressService.AddressDel_Download_OK:
                    tvState.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                case AddressService.AddressRecord_Download_Null:
                    tvState.setText(R.string.my_address_record_empty);
                    tvState.setVisibility(View.VISIBLE);
                    // The adapter is notified so that rows from an earlier, non-empty list
                    // disappear.
                    adapter.notifyDataSetChanged();
                    break;
                case AddressService.AddressRecord_Download_Fail:
                    // A failed download leaves the adapter as it was and only shows the error
                    // text.
                    tvState.setText(R.string.common_error);
                    tvState.setVisibility(View.VISIBLE);
                    break;
                case AddressService.AddressDel_Download_ErrMsg:
                    Toast.makeText(getContext(), addressService.getAddressDelError(), Toast.LENGTH_SHORT).show();
                    break;
                case AddressService.AddressDel_Download_Fail:
                    Toast.makeText(getContext(), R.string.my_edit_fail, Toast.LENGTH_SHORT).show();
                    break;
                case AddressService.AddressRecord_NotLogin:
                case AddressService.AddressDel_NotLogin:
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    break;
            }
            return false;
        }
    };

    /**
     * The rows are the service's list as it is now (a download replaces it).
     */
    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressService.getAddressRecordList().size();
        }

        @Override
        public Object getItem(int position) {
            return addressService.getAddressRecordList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_address_record, parent, false);
            }
            // The bean is final so that the delete dialog acts on this row's address even after
            // the view is recycled for another row.
            final MemberAddressVoBean bean = addressService.getAddressRecordList().get(position);
            ((TextView) convertView.findViewById(R.id.tv_item_my_address_record_name)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.tv_item_my_address_record_mobile)).setText(bean.getMobile());
            ((TextView) convertView.findViewById(R.id.tv_item_my_address_record_address)).setText(bean.getArea() + " " + bean.getAddress());
            // The listener is replaced on each bind, so a recycled view never deletes the address
            // of its previous row.
            convertView.findViewById(R.id.tv_item_my_address_record_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogUtil(getContext()) {
                        @Override
                        public void positive() {
                            // Only the positive button deletes; the outcome comes back as an
                            // AddressDel message to callback.
                            addressService.downloadAddressDel(bean);
                        }

                        @Override
                        public void negative() {
                        }
                    }.showDialog(null, getString(R.string.my_address_record_delete_ask),
                            getString(R.string.my_address_record_delete), getString(R.string.my_address_cancel));
                }
            });
            return convertView;
        }
    }
}
