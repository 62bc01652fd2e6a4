/*
 * Binds the cart items of a payment order to item_pay_order rows, showing each item's round
 * number, goods name and number of entries bought. setList must be called before the adapter is
 * attached, because list starts null and getCount reads it.
 */
package com.ralvetec.kaixin.duobao.fragment.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.bean.GoodsVoBean;
import com.ralvetec.kaixin.duobao.service.CartService.CartItem;
import com.ralvetec.yiyuangou.R;

import java.util.List;

/**
 * 支付订单里的商品：期号、名称和参与人次
 */
public class PayAdapter extends BaseAdapter {

	private List<CartItem> list;
	private Context context;

	public PayAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	public void setList(List<CartItem> list) {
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
		ViewHolder viewHolder;
		// Each row is inflated once and its TextViews are cached in a ViewHolder tag. Recycled
		// rows reuse that holder instead of searching the view tree again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_order, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_pay_order_title);
			viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_item_pay_order_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CartItem item = list.get(position);
		GoodsVoBean bean = item.getBean();
		// The round number fills the first placeholder of main_cart_item_title and the goods name
		// fills the second.
		viewHolder.tvTitle.setText(context.getResources().getString(R.string.main_cart_item_title,
				bean.getGoodsQiShu(), bean.getGoodsName()));
		viewHolder.tvNumber.setText(context.getResources().getString(R.string.pay_order_item_number,
				item.getNumber()));
		return convertView;
	}

	private static class ViewHolder {
		private TextView tvTitle;
		private TextView tvNumber;
	}
}
