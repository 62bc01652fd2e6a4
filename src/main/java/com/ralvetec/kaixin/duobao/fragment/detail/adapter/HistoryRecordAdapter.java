/*
 * Binds one row per past period of a product for a ListView. Rows are recycled through a
 * ViewHolder, and each bind picks one of two containers. A drawn period (status 2) shows the
 * winner's head icon, nickname, buy count, lucky number and open date. Any other status shows a
 * countdown. The host supplies the list through setList and gets winner taps through
 * setWinnerEvent.
 */
package com.ralvetec.kaixin.duobao.fragment.detail.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.bean.ProductHistoryActivityVoBean;
import com.ralvetec.kaixin.duobao.util.ImageDownloader;
import com.ralvetec.kaixin.duobao.view.TimerTextView;
import com.ralvetec.yiyuangou.R;

import java.util.List;

/**
 * 往期揭晓：已开奖的期显示获得者、参与人次、幸运号码和揭晓时间，其余的期显示倒计时
 */
public class HistoryRecordAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference and never copied, and it is null until setList is called.
	 */
	private List<ProductHistoryActivityVoBean> list;
	private AdapterView.OnItemClickListener winnerEvent;

	public HistoryRecordAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Setting the list does not notify the view; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(List<ProductHistoryActivityVoBean> list) {
		this.list = list;
	}

	/**
	 * 点击获得者：onItemClick(null, 视图, 位置, 获得者的userId)
	 */
	public void setWinnerEvent(AdapterView.OnItemClickListener winnerEvent) {
		this.winnerEvent = winnerEvent;
	}

	@Override
	public int getCount() {
		// With no list yet the adapter reports zero rows, so the ListView can be set up before any
		// data arrives.
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are only inflated and looked up for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_history_record, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_detail_history_record_icon);
			viewHolder.tvIdentifier = (TextView) convertView.findViewById(R.id.tv_item_detail_history_record_identifier);
			viewHolder.llyContainer1 = (LinearLayout) convertView.findViewById(R.id.lly_item_detail_history_record_state_1_container);
			viewHolder.tvWinner = (TextView) convertView.findViewById(R.id.tv_item_detail_history_record_winner);
			viewHolder.tvBuyNumber = (TextView) convertView.findViewById(R.id.tv_item_detail_history_record_num);
			viewHolder.tvCode = (TextView) convertView.findViewById(R.id.tv_item_detail_history_record_code);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_detail_history_record_time);
			viewHolder.llyContainer2 = (LinearLayout) convertView.findViewById(R.id.lly_item_detail_history_record_state_2_container);
			viewHolder.tvCounting = (TimerTextView) convertView.findViewById(R.id.tv_item_detail_history_record_counting);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field below is written on each bind, because a recycled row still shows whatever
		// the previous period left in it.
		final ProductHistoryActivityVoBean bean = list.get(position);
		viewHolder.tvIdentifier.setText(String.format(context.getResources().getString(R.string.main_latest_winner_item_identifier), bean.getQishu()));
		// 2 已开奖；0 待开奖（倒计时未完）和 1 开奖中都显示倒计时
		if (bean.getActOpenStatus() == 2) {
			// Both containers are set each time, so a row that showed a countdown and is reused
			// for a drawn period hides it again.
			viewHolder.llyContainer1.setVisibility(View.VISIBLE);
			viewHolder.llyContainer2.setVisibility(View.GONE);
			ImageDownloader.getInstance().displayUserImage(bean.getUserHeadIconPath(), viewHolder.ivIcon);

			int color = context.getResources().getColor(R.color.main_latest_winner_state_1_item_winner_name_text_color);
			String str = context.getResources().getString(R.string.main_latest_winner_state_1_item_winner);
			// The nickname is wrapped in a font tag carrying the resource colour's int value, and
			// the result is passed through Html.fromHtml into the format string.
			viewHolder.tvWinner.setText(Html.fromHtml(String.format(str, "<font color=\"" + color + "\">" + bean.getUserNickname() + "</font>")));
			// A new listener is set on each bind so that it captures this row's final position and
			// bean, not those of the row this view was recycled from.
			viewHolder.tvWinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (winnerEvent != null) {
						// There is no AdapterView to pass, so parent is null, and the winner's
						// userId travels in the id argument.
						winnerEvent.onItemClick(null, v, position, bean.getUserId());
					}
				}
			});

			str = context.getResources().getString(R.string.main_latest_winner_state_1_item_num);
			viewHolder.tvBuyNumber.setText(String.format(str, bean.getBuyNumber()));

			color = context.getResources().getColor(R.color.main_latest_winner_state_1_item_code_number_text_color);
			str = context.getResources().getString(R.string.main_latest_winner_state_1_item_code);
			viewHolder.tvCode.setText(Html.fromHtml(String.format(str, "<font color=\"" + color + "\">" + bean.getLuckyNumber() + "</font>")));

			str = context.getResources().getString(R.string.main_latest_winner_state_1_item_time);
			viewHolder.tvTime.setText(String.format(str, bean.getOpenDate()));
		} else {
			viewHolder.llyContainer1.setVisibility(View.GONE);
			viewHolder.llyContainer2.setVisibility(View.VISIBLE);
			// The default icon is set so that a recycled row does not keep the previous winner's
			// head image.
			viewHolder.ivIcon.setImageResource(R.drawable.main_my_user_icon);
			viewHolder.tvCounting.setTime(bean.getRemainSecond());
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView ivIcon;
		private TextView tvIdentifier;

		private LinearLayout llyContainer1;
		private TextView tvWinner;
		private TextView tvBuyNumber;
		private TextView tvCode;
		private TextView tvTime;

		private LinearLayout llyContainer2;
		private TimerTextView tvCounting;
	}
}
