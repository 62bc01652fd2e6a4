/*
 * Fills winner-record rows from a list of LuckyNumberWinVoBean. Product, round and draw details
 * come from each item's ActivityVoBean, and the product image loads through Universal Image
 * Loader. Only the look-code action is wired, and it reports the row position to the listener set
 * with setOnWinnerRecordClickListener.
 */
package com.ralvetec.kaixin.duobao.fragment.zone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;
import com.ralvetec.kaixin.duobao.bean.LuckyNumberWinVoBean;
import com.ralvetec.yiyuangou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人的中奖记录：我的中奖记录的行（item_my_winner_record），去掉收货和晒单，只留“查看号码”
 */
public class WinnerRecordAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount is 0 before setList. setList keeps the caller's list, not a copy.
	 */
	private List<LuckyNumberWinVoBean> list = new ArrayList<LuckyNumberWinVoBean>();

	/**
	 * May be null, in which case taps are ignored.
	 */
	private OnWinnerRecordClickListener onWinnerRecordClickListener;

	public WinnerRecordAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<LuckyNumberWinVoBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The three views are hidden only when a row is first inflated. Recycled rows keep them
		// hidden because nothing here shows them again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_winner_record, parent, false);
			convertView.findViewById(R.id.tv_item_my_winner_record_expressstate).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_item_my_winner_record_lookexpress).setVisibility(View.GONE);
			convertView.findViewById(R.id.pingjia).setVisibility(View.GONE);
		}
		// No holder is cached, so every bind looks up each view again. act and its ProductVo must
		// be non-null, or binding fails.
		ActivityVoBean act = list.get(position).getActivityVo();
		Resources res = context.getResources();
		ImageLoader.getInstance().displayImage(act.getProductVo().getImg(),
				(ImageView) convertView.findViewById(R.id.iv_item_my_winner_record_icon));
		setText(convertView, R.id.tv_item_my_winner_record_name, act.getProductVo().getName());
		// getQishu, getLimitCount, getLuckyOrderNum, getLuckyNumber and getOpenDate each fill the
		// single placeholder of their own resource string.
		setText(convertView, R.id.tv_item_my_winner_record_identifier, res.getString(R.string.my_winner_item_identifier, act.getQishu()));
		setText(convertView, R.id.tv_item_my_winner_record_totalcode, res.getString(R.string.my_winner_item_totalcode, act.getLimitCount()));
		setText(convertView, R.id.tv_item_my_winner_record_buycode, res.getString(R.string.my_winner_item_buycode, act.getLuckyOrderNum()));
		setText(convertView, R.id.tv_item_my_winner_record_winnercode,
				res.getString(R.string.my_winner_item_winnercode, list.get(position).getLuckyNumber()));
		setText(convertView, R.id.tv_item_my_winner_record_winnertime, res.getString(R.string.my_winner_item_winnertime, act.getOpenDate()));
		// The listener is set again on every bind, so a recycled row reports its current position
		// rather than the position it was first built for.
		convertView.findViewById(R.id.tv_item_my_winner_record_lookbuycode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onWinnerRecordClickListener != null) {
					onWinnerRecordClickListener.onLookBuyCode(v, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Finds a TextView by id in the row and sets its text; the id must name a TextView.
	 */
	private static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	public interface OnWinnerRecordClickListener {
		void onLookBuyCode(View view, int position);
	}

	public void setOnWinnerRecordClickListener(OnWinnerRecordClickListener l) {
		this.onWinnerRecordClickListener = l;
	}
}
