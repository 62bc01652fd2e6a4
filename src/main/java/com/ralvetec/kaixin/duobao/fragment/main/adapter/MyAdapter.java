/*
 * Binds the "My" menu rows, each a Bundle with an icon resource id and a name. Two rows have
 * extras: the row at WINNER_ROW shows an unread dot while unread is set, and the row at BONUS_ROW
 * shows the bonus count while showBonus is set. changedState and changedBonusNums store the flag
 * and redraw the list.
 */
package com.ralvetec.kaixin.duobao.fragment.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.yiyuangou.R;

import java.util.List;

/**
 * “我的”菜单：图标和名称（Bundle的icon、name），中奖纪录行的未读标记，红包行的可用红包数
 */
public class MyAdapter extends BaseAdapter {

	/**
	 * These are fixed positions in the list; reordering the menu Bundles would move the extras
	 * onto other rows.
	 */
	private static final int BONUS_ROW = 1;
	private static final int WINNER_ROW = 3;

	private Context context;
	private List<Bundle> list;
	private boolean unread;
	private boolean showBonus;
	private String bonusNums;

	public MyAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<Bundle> list) {
		this.list = list;
	}

	public void changedState(boolean unread) {
		this.unread = unread;
		notifyDataSetChanged();
	}

	public void changedBonusNums(boolean show, String amount) {
		this.showBonus = show;
		this.bonusNums = amount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null check here, so setList must be called before the adapter is attached.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_my, parent, false);
		}
		Bundle bundle = list.get(position);
		((ImageView) convertView.findViewById(R.id.iv_item_main_my_icon)).setImageResource(bundle.getInt("icon"));
		((TextView) convertView.findViewById(R.id.tv_item_main_my_name)).setText(bundle.getString("name"));
		// Visibility is set on every bind because a recycled view may come from the other row.
		convertView.findViewById(R.id.v_item_main_my_unread)
				.setVisibility(position == WINNER_ROW && unread ? View.VISIBLE : View.GONE);
		TextView tvBonus = (TextView) convertView.findViewById(R.id.tv_item_main_my_bonus);
		tvBonus.setVisibility(position == BONUS_ROW && showBonus ? View.VISIBLE : View.GONE);
		// The text is written even when the view is hidden, so a recycled row does not keep an old
		// count.
		tvBonus.setText(bonusNums);
		return convertView;
	}
}
