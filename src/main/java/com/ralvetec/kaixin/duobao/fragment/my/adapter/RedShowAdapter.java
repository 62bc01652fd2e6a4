/*
 * Binds bonus records to list rows. Each row shows the balance, the validity dates, a title with
 * usage text, and the amount drawn as one or two digit images. getView reuses rows through a
 * holder kept in the view tag, so text and visibility must be reset for every status.
 */
package com.ralvetec.kaixin.duobao.fragment.my.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.bean.UserBonusVoBean;
import com.ralvetec.kaixin.duobao.util.DensityUtil;
import com.ralvetec.yiyuangou.R;

import java.util.List;

public class RedShowAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Holds the caller's list by reference. Changes to it show only after notifyDataSetChanged,
	 * and getCount reads it directly, so setList must run before the adapter is attached.
	 */
	private List<UserBonusVoBean> list;
	
	public RedShowAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<UserBonusVoBean> list) {
		this.list = list;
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
			holder = new ViewHolder();
			// Inflates with no parent, so the layout root's own size is dropped. The fixed row
			// height is applied at the end of getView instead.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_red_envelope_available_item, null);
			holder.bonusby = (ImageView) convertView.findViewById(R.id.bonusby);
			holder.number01 = (ImageView) convertView.findViewById(R.id.number01);
			holder.number02 = (ImageView) convertView.findViewById(R.id.number02);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.balance = (TextView) convertView.findViewById(R.id.balance);
			holder.begindate = (TextView) convertView.findViewById(R.id.begindate);
			holder.enddate = (TextView) convertView.findViewById(R.id.enddate);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.view = (TextView) convertView.findViewById(R.id.view);
			holder.use_flag = (ImageView) convertView.findViewById(R.id.use_flag);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserBonusVoBean bean = list.get(position);
		
		//左
		int balance = bean.getBalance();
		int color = context.getResources().getColor( R.color.my_red_envelope_item_item_code_number_text_color);
		String bstr = context.getResources().getString(R.string.my_red_envelope_item_balance_text);
		String balanStr = balance + "夺宝币";
		
		// Wraps the balance text in a font tag using the resource color. bstr is a format string
		// whose placeholder receives this markup, and Html.fromHtml turns the filled template into
		// styled text.
		String strCode = "<font color=\"" + color + "\">" + balanStr + "</font>";
		
		holder.balance.setText(Html.fromHtml(String.format(bstr, strCode)));
		
		String ststr = context.getResources().getString(R.string.my_red_envelope_item_startdate_text);
		holder.begindate.setText(String.format(ststr, bean.getBeginDate()));
		
		String endstr = context.getResources().getString(R.string.my_red_envelope_item_enddate_text);
		String overstr = context.getResources().getString(R.string.my_red_envelope_item_overdate_text);
		// Always writes the normal end-date template before the switch. A recycled row may still
		// hold the expired template written by status 3 or 4, and statuses 1 and 2 do not set it.
		holder.enddate.setText(String.format(endstr, String.valueOf(bean.getExpireDate())));
		int status = bean.getStatus();
		// Statuses 1 and 2 show the start date and bonus icon and hide the stamp. Statuses 3 and 4
		// reverse this, switch to the expired end-date template and choose the used or overdue
		// stamp. Other values keep the recycled row's visibility.
		switch (status) {
		case 1://未使用
			holder.view.setVisibility(View.GONE);
			holder.begindate.setVisibility(View.VISIBLE);
			holder.bonusby.setVisibility(View.VISIBLE);
			holder.use_flag.setVisibility(View.INVISIBLE);
			break;
		case 2://暂不可用
			holder.view.setVisibility(View.GONE);
			holder.begindate.setVisibility(View.VISIBLE);
			holder.bonusby.setVisibility(View.VISIBLE);
			holder.use_flag.setVisibility(View.INVISIBLE);
			break;
		case 3://已使用
			holder.view.setVisibility(View.VISIBLE);
			holder.begindate.setVisibility(View.GONE);
			holder.enddate.setText(String.format(overstr, String.valueOf(bean.getExpireDate())));
			holder.bonusby.setVisibility(View.INVISIBLE);
			holder.use_flag.setVisibility(View.VISIBLE);
			holder.use_flag.setImageResource(R.drawable.ic_bonus_used);
			break;
		case 4://已过期
			holder.view.setVisibility(View.VISIBLE);
			holder.begindate.setVisibility(View.GONE);
			holder.enddate.setText(String.format(overstr, String.valueOf(bean.getExpireDate())));
			holder.bonusby.setVisibility(View.INVISIBLE);
			holder.use_flag.setVisibility(View.VISIBLE);
			holder.use_flag.setImageResource(R.drawable.ic_bonus_overdue);
			break;
		default:
			break;
		}
		//中	
		int minbuy = bean.getMinBuy();
		// Zero selects the general splittable bonus text. Any other value is written into the
		// threshold sentence; for example, 10 becomes a condition of paying at least 10 coins in
		// one payment.
		if(minbuy == 0){
			holder.title.setText("充值幸运红包");
			holder.desc.setText("全场商品通用红包(可拆分使用)");
		}else{
			holder.title.setText("充值荣耀直减红包");
			holder.desc.setText("单次支付满" + minbuy + "夺宝币时可以使用(全场商品通用，不可拆分使用)");
		}
		//右
		String amount = String.valueOf(bean.getAmount());
		
		int len = amount.length();
		
		// Splits the amount's decimal text into digit images. 8 gives ic_num_8 and hides the
		// second slot; 25 gives ic_num_2 and ic_num_5 with both slots shown. Amounts with three or
		// more digits fall to default and change neither image.
		switch (len) {
		case 0:
			holder.number01.setImageResource(R.drawable.ic_num_0);
			holder.number02.setVisibility(View.GONE);
			break;
		case 1:
			holder.number01.setImageResource(getDrawResId(amount));
			holder.number02.setVisibility(View.GONE);
			break;
		case 2:
			String num1 = amount.substring(0,1);
			String num2 = amount.substring(1);
			holder.number01.setImageResource(getDrawResId(num1));
			holder.number02.setImageResource(getDrawResId(num2));
			holder.number01.setVisibility(View.VISIBLE);
			holder.number02.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		// Forces every row to 110 dp, converted to pixels for the screen density.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context,110));
		convertView.setLayoutParams(params);
		return convertView;
	}	
	
	/**
	 * Looks up the drawable named ic_num_ followed by the digit, by name, in the fixed package.
	 * getIdentifier returns 0 when no drawable has that name.
	 */
	private int getDrawResId(String number){
		return context.getResources().getIdentifier("ic_num_"+number, "drawable", "com.ralvetec.kaixin.duobao");
	}
	
	private class ViewHolder {
		ImageView bonusby;//使用时获取奖金的方式，比如充值
		ImageView number01;//金额左
		ImageView number02;//金额右
		TextView title;//标题
		TextView balance;//金额说明
		TextView begindate;//领取日期
		TextView enddate;//过期日期
		TextView desc;// 使用说明
		TextView view;//战位形势，已过期或已使用时用
		ImageView use_flag;//已使用或已过期的标志
	}
	
}
