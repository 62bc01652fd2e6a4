/*
 * Binds a list of user bonus beans to rows showing balance, dates, a title and description chosen
 * by minimum spend, the amount drawn as digit images, and a flag marking the selected row. getView
 * inflates a row once, caches its views in a ViewHolder, and on each bind fills text through
 * format strings, some parsed as HTML for colored values. The selected row comes from
 * OrderFragment's static s_CheckPos, so selection is state shared with that class rather than
 * stored here. setList must be called before the list asks for rows, since the list field starts
 * null.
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
import com.ralvetec.kaixin.duobao.fragment.pay.OrderFragment;
import com.ralvetec.kaixin.duobao.util.DensityUtil;
import com.ralvetec.yiyuangou.R;

import java.util.List;

public class BonusCheckAdapter extends BaseAdapter {

    private List<UserBonusVoBean> list;
    private Context context;

    public BonusCheckAdapter(Context context) {
        this.context = context;

    }

    public void setList(List<UserBonusVoBean> list) {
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_pay_bonus_check, null);
            holder.number01 = (ImageView) convertView.findViewById(R.id.number01);
            holder.number02 = (ImageView) convertView.findViewById(R.id.number02);
            holder.title = (TextView) convertView.findViewById(com.iapppay_res.R.id.title);
            holder.balance = (TextView) convertView.findViewById(R.id.balance);
            holder.begindate = (TextView) convertView.findViewById(R.id.begindate);
            holder.enddate = (TextView) convertView.findViewById(R.id.enddate);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.view = (TextView) convertView.findViewById(R.id.view);
            holder.use_flag = (ImageView) convertView.findViewById(R.id.use_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserBonusVoBean bean = list.get(position);
        int balance = bean.getBalance();
        // The balance plus a unit suffix is wrapped in a colored font tag, inserted into the
        // balance template and parsed with Html.fromHtml so only the amount is colored.
        String bstr = context.getResources().getString(
                R.string.my_red_envelope_item_balance_text);
        String balanStr = balance + "夺宝币";

        int color = context.getResources().getColor(
                R.color.my_red_envelope_item_item_code_number_text_color);
        String strCode = "<font color=\"" + color + "\">" + balanStr + "</font>";
        holder.balance.setText(Html.fromHtml(String.format(bstr, strCode)));

        String ststr = context.getResources().getString(
                R.string.my_red_envelope_item_startdate_text);
        holder.begindate.setText(String.format(ststr, bean.getBeginDate()));

        String endstr = context.getResources().getString(
                R.string.my_red_envelope_item_enddate_text);
        String overstr = context.getResources().getString(
                R.string.my_red_envelope_item_overdate_text);

        // The normal end-date text is set first; statuses 3 and 4 then overwrite it with the
        // over-date template using the same expire date.
        holder.enddate.setText(String.format(endstr, bean.getExpireDate() + ""));
        int status = bean.getStatus();
        // Statuses 1 and 2 show the start date and hide the extra view; statuses 3 and 4 do the
        // reverse.
        switch (status) {
        case 1:
            holder.view.setVisibility(View.GONE);
            holder.begindate.setVisibility(View.VISIBLE);
            break;
        case 2:
            holder.view.setVisibility(View.GONE);
            holder.begindate.setVisibility(View.VISIBLE);
            break;
        case 3:
            holder.view.setVisibility(View.VISIBLE);
            holder.begindate.setVisibility(View.GONE);
            holder.enddate.setText(String.format(overstr, bean.getExpireDate() + ""));
            break;
        case 4:
            holder.view.setVisibility(View.VISIBLE);
            holder.begindate.setVisibility(View.GONE);
            holder.enddate.setText(String.format(overstr, bean.getExpireDate() + ""));
            break;
        }

        int minbuy = bean.getMinBuy();
        // A minimum spend of 0 picks the first title and description pair; any other value picks
        // the second, whose description embeds the spend, so 50 gives a text containing 50.
        if (minbuy == 0) {
            holder.title.setText("充值幸运红包");
            holder.desc.setText("全场商品通用红包(可拆分使用)");
        } else {
            holder.title.setText("充值荣耀直减红包");
            holder.desc.setText("单次支付满" + minbuy
                    + "夺宝币时可以使用(全场商品通用，不可拆分使用)");
        }

        // the amount is drawn digit by digit with ic_num_* images
        String amount = bean.getAmount() + "";
        int len = amount.length();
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
            // A two-digit amount is split into its digits, so 25 loads the ic_num_2 and ic_num_5
            // drawables and shows both image views.
            String num1 = amount.substring(0, 1);
            String num2 = amount.substring(1);
            holder.number01.setImageResource(getDrawResId(num1));
            holder.number02.setImageResource(getDrawResId(num2));
            holder.number01.setVisibility(View.VISIBLE);
            holder.number02.setVisibility(View.VISIBLE);
            break;

        }

        // s_CheckPos of -1 means nothing is selected; otherwise only the row whose position equals
        // it shows the flag, so with 2 only position 2 does.
        if (OrderFragment.s_CheckPos == -1) {
            holder.use_flag.setVisibility(View.INVISIBLE);
        } else {
            if (position == OrderFragment.s_CheckPos) {
                holder.use_flag.setVisibility(View.VISIBLE);
            } else {
                holder.use_flag.setVisibility(View.INVISIBLE);
            }
        }

        // Inflating with a null parent drops the root layout parameters, so the row height is set
        // here to 110 dp converted to pixels on every bind.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 110));
        convertView.setLayoutParams(params);

        return convertView;
    }

    private class ViewHolder {
        ImageView number01;
        ImageView number02;
        TextView view;
        TextView title;
        TextView balance;
        TextView begindate;
        TextView enddate;
        TextView desc;
        ImageView use_flag;
    }

    /**
     * Looks up a drawable named ic_num_ plus the digit in the com.ralvetec.kaixin.duobao package.
     * getIdentifier returns 0 when no such resource exists.
     */
    private int getDrawResId(String number) {
        return context.getResources().getIdentifier("ic_num_" + number,
                "drawable", "com.ralvetec.kaixin.duobao");
    }

}
