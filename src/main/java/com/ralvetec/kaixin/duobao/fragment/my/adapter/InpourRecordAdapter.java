/*
 * Binds a list of recharge records to list rows, filling one inflated layout per row from a
 * RechargeVoBean. Each row shows the amount through a format string, the channel id, the formatted
 * time and a paid or unpaid label.
 */
package com.ralvetec.kaixin.duobao.fragment.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.bean.RechargeVoBean;
import com.ralvetec.kaixin.duobao.util.StringUtils;
import com.ralvetec.yiyuangou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录：金额、渠道、时间和状态（待支付 / 已支付）
 */
public class InpourRecordAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list starts empty, so the count is 0 before setList is called.
	 */
	private List<RechargeVoBean> list = new ArrayList<RechargeVoBean>();

	public InpourRecordAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the reference only. The caller must call notifyDataSetChanged or set the adapter
	 * again for it to show, and must not pass null, since getCount reads its size.
	 */
	public void setList(List<RechargeVoBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are filled again in full, so no old value stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_inpour_record, parent, false);
		}
		// Only status 1 shows the paid label; any other value reads as unpaid.
		RechargeVoBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_my_inpour_record_money))
				.setText(context.getString(R.string.my_inpour_record_item_money, bean.getPaidFee()));
		((TextView) convertView.findViewById(R.id.tv_item_my_inpour_record_channel)).setText(bean.getCid());
		((TextView) convertView.findViewById(R.id.tv_item_my_inpour_record_time))
				.setText(StringUtils.getTimeByLong02(bean.getRechargeTime()));
		((TextView) convertView.findViewById(R.id.tv_item_my_inpour_record_state))
				.setText(bean.getStatus() == 1 ? R.string.my_inpour_record_item_paid : R.string.my_inpour_record_item_unpaid);
		return convertView;
	}
}
