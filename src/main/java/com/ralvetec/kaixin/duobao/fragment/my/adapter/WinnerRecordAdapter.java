/*
 * Binds winning records to list rows and sends row taps to an optional listener. Each row shows
 * the product image, period, code counts, winning number, open time and delivery status. Tapping
 * the status area opens a PopShow menu, whose chosen tag maps to the address, logistics or
 * purchase-code callback. The review button either passes the record to the listener or opens the
 * review details screen directly. modifayDataStatus marks a record as reviewed, so the next
 * getView shows the view-review button; setList must be called before use.
 */
package com.ralvetec.kaixin.duobao.fragment.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.bean.LuckyNumberWinVoBean;
import com.ralvetec.kaixin.duobao.dialog.PopShow;
import com.ralvetec.kaixin.duobao.shaidan.EvlauateDetailsActivity;
import com.ralvetec.kaixin.duobao.util.DensityUtil;
import com.ralvetec.yiyuangou.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WinnerRecordAdapter extends BaseAdapter {

	private Activity context;
	private List<LuckyNumberWinVoBean> list;

	/**
	 * Optional receiver for row actions. Every call on it is guarded by a null check, so rows
	 * still render and tap without it.
	 */
	private OnWinnerRecordClickListener onWinnerRecordClickListener;

	/**
	 * Tags that tell PingjiaClickEvent whether to start a review (status 4) or show an existing
	 * one (status 6).
	 */
	private static final int PINGJIAING = 0x1101;
	private static final int PINGJIA_LOOK = 0x1102;

	public WinnerRecordAdapter(Activity activity) {
		this.context = activity;
	}

	public void setList(List<LuckyNumberWinVoBean> list) {
		this.list = list;
	}
	
	/**
	 * 更新订单状态为已评论
	 */
	public void modifayDataStatus(long actId){
		// Ignores a zero id and a null list. The loop stops at the first record whose activity id
		// matches, sets it to status 6 and refreshes; later records with the same id keep their
		// status.
		if(list != null && actId != 0){
			for(LuckyNumberWinVoBean bean : list){
				if(bean.getActivityVo().getId() == actId){
					bean.setStatus(6);
					this.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_winner_record, null);

			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_my_winner_record_icon);
			holder.tvIdentifier = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_identifier);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_name);
			holder.tvTotalCode = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_totalcode);
			holder.tvBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_buycode);
			holder.tvWinnerCode = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_winnercode);
			holder.tvWinnerTime = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_winnertime);
			holder.tvExpressState = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_expressstate);
			holder.tvLookExpress = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_lookexpress);
			holder.tvLookBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_winner_record_lookbuycode);

			holder.check_click_container = (LinearLayout) convertView.findViewById(R.id.check_click_container);

			holder.pingjia = (RelativeLayout) convertView.findViewById(R.id.pingjia);
			holder.bt_img = (ImageView) convertView.findViewById(R.id.bt_img);
			holder.bt_desc = (TextView) convertView.findViewById(R.id.bt_desc);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads from the record and its nested activity and product objects, which getView expects
		// to be present.
		LuckyNumberWinVoBean bean = list.get(position);
		String icon = bean.getActivityVo().getProductVo().getImg();
		String name = bean.getActivityVo().getProductVo().getName();
		long identifier = bean.getActivityVo().getQishu();
		long totalCode = bean.getActivityVo().getLimitCount();
		long buyCode = bean.getActivityVo().getLuckyOrderNum();
		String winnerCode = bean.getLuckyNumber();
		String winnerTime = bean.getActivityVo().getOpenDate();
		int state = bean.getStatus();

		String stateDesc = bean.getStatusDesc();

		ImageLoader.getInstance().displayImage(icon, holder.ivIcon);
		// Each label is a resource format string with one placeholder, filled by the matching
		// value.
		String str = context.getResources().getString(R.string.my_winner_item_identifier);
		str = String.format(str, identifier);
		holder.tvIdentifier.setText(str);
		holder.tvName.setText(name);

		str = context.getResources().getString(R.string.my_winner_item_totalcode);
		str = String.format(str, totalCode);
		holder.tvTotalCode.setText(str);

		str = context.getResources().getString(R.string.my_winner_item_buycode);
		str = String.format(str, buyCode);
		holder.tvBuyCode.setText(str);

		str = context.getResources().getString(R.string.my_winner_item_winnercode);
		str = String.format(str, winnerCode);
		holder.tvWinnerCode.setText(str);

		str = context.getResources().getString(R.string.my_winner_item_winnertime);
		str = String.format(str, winnerTime);
		holder.tvWinnerTime.setText(str);

		holder.tvExpressState.setText(stateDesc);
		// Sets a fresh listener on every bind, so a recycled row carries this row's position and
		// status. The status is the flag passed to PopShow.show.
		holder.check_click_container.setOnClickListener(new ClickEvent(position, state));
		// Status 1 labels the action as viewing the address, and 2 or above as viewing logistics.
		// Lower values leave the label as it was.
		if (state == 1) {
			holder.tvLookExpress.setText(context.getResources().getString(R.string.my_winner_item_lookaddress));
		} else if (state >= 2) {
			holder.tvLookExpress.setText(context.getResources().getString(R.string.my_winner_item_lookexpress));
		}

		// Status 4 shows the review button in write mode and 6 in view mode. Other statuses use
		// INVISIBLE, which keeps the button's space so the row layout does not shift.
		switch (bean.getStatus()) {
		case 4:
			holder.pingjia.setVisibility(View.VISIBLE);
			holder.pingjia.setOnClickListener(new PingjiaClickEvent(PINGJIAING, position));
			holder.bt_img.setImageResource(R.drawable.pingjia);
			holder.bt_desc.setText(R.string.pingjia_shaidan);
			break;
		case 6:
			holder.pingjia.setVisibility(View.VISIBLE);
			holder.pingjia.setOnClickListener(new PingjiaClickEvent(PINGJIA_LOOK, position));
			holder.bt_img.setImageResource(R.drawable.chakanpingjia);
			holder.bt_desc.setText(R.string.chakan_shaidan);
			break;
		default:
			holder.pingjia.setVisibility(View.INVISIBLE);
			break;
		}
		// Fixes each row at 150 dp in pixels for the current screen density.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 150));
		convertView.setLayoutParams(params);
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivIcon;
		TextView tvIdentifier;
		TextView tvName;
		TextView tvTotalCode;
		TextView tvBuyCode;
		TextView tvWinnerCode;
		TextView tvWinnerTime;
		TextView tvExpressState;
		TextView tvLookExpress;
		TextView tvLookBuyCode;

		LinearLayout check_click_container;

		RelativeLayout pingjia;
		ImageView bt_img;
		TextView bt_desc;
	}

	/**
	 * 回调接口
	 *
	 */
	public interface OnWinnerRecordClickListener {
		/**
		 * 填写订单页面 获取地址 查看地址（页面进入）
		 * 
		 * @param position
		 */
		void onAddress(View v, int position);

		/**
		 * 次项查询物流信息（页面进入）
		 * 
		 * @param position
		 */
		void onLookExpress(View v, int position);

		/**
		 * 查看所有购买记录（页面进入）
		 * 
		 * @param position
		 */
		void onLookBuyCode(View v, int position);
		/**
		 * 启动晒单页面
		 */
		void startAty(LuckyNumberWinVoBean bean);
	}

	/**
	 * ClickEvent and PingjiaClickEvent read this field when a tap happens, not at bind time, so
	 * setting it late still takes effect.
	 */
	public void setOnWinnerRecordClickListener(OnWinnerRecordClickListener onWinnerRecordClickListener) {
		this.onWinnerRecordClickListener = onWinnerRecordClickListener;
	}

	/**
	 * Opens the PopShow menu anchored at the tapped view and forwards the chosen tag. Tag 0 goes
	 * to onAddress, 1 to onLookExpress and 2 to onLookBuyCode; other tags do nothing.
	 */
	private class ClickEvent implements View.OnClickListener {
		private int position;
		private int flag;

		public ClickEvent(int position, int flag) {
			this.position = position;
			this.flag = flag;
		}

		@Override
		public void onClick(final View v) {

			PopShow ps = new PopShow(context) {

				@Override
				public void clickEvent(int tag) {
					switch (tag) {
					case 0:
						if (onWinnerRecordClickListener != null) {
							onWinnerRecordClickListener.onAddress(v, position);
						}
						break;
					case 1:
						if (onWinnerRecordClickListener != null) {
							onWinnerRecordClickListener.onLookExpress(v, position);
						}
						break;
					case 2:
						if (onWinnerRecordClickListener != null) {
							onWinnerRecordClickListener.onLookBuyCode(v, position);
						}
						break;
					default:
						break;
					}
				}
			};
			ps.show(v, this.flag);
		}
	}

	/**
	 * 晒单button点击事件
	 * 
	 */
	private class PingjiaClickEvent implements View.OnClickListener {
		/**
		 * Both values are captured at bind time. position indexes the list only when tapped, so
		 * the list must still hold that index then.
		 */
		private int state;
		private int position;

		public PingjiaClickEvent(int state, int position) {
			this.state = state;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			LuckyNumberWinVoBean bean;
			switch (this.state) {
			// Leaves writing a review to the listener, which receives the whole record; with no
			// listener the tap does nothing.
			case PINGJIAING:
				if (onWinnerRecordClickListener != null) {
					bean = list.get(position);
					onWinnerRecordClickListener.startAty(bean);
				}
				break;
			case PINGJIA_LOOK:// 查看评价
				bean = list.get(position);
				// Viewing needs no listener. The details screen starts from the adapter's activity
				// and receives the record's activity id as the actId extra.
				Intent intent = new Intent(context, EvlauateDetailsActivity.class);
				if(bean!=null){
					intent.putExtra("actId", bean.getActivityVo().getId());
				}
				context.startActivity(intent);
				break;

			default:
				break;
			}
		}
	}
}
