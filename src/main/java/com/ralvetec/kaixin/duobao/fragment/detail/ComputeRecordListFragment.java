/*
 * Renders a computation record that its parent has already downloaded into a ComputeService. The
 * result line shows the winning code, or a waiting text when no code exists yet. Each purchase
 * record becomes one table row, and a footer shows the finish time and the arithmetic. Nothing is
 * fetched here: every value comes from the service's getters, so the parent must only create this
 * fragment after a successful download. Coloured values are wrapped in HTML font tags, placed into
 * localized format strings, and turned into styled text with Html.fromHtml.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.bean.LastBuyRecordsVoBean;
import com.ralvetec.kaixin.duobao.beando.LastBuyRecordsVo;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.ComputeService;
import com.ralvetec.yiyuangou.R;

public class ComputeRecordListFragment extends BaseFragment {

    private ComputeService computeService;

    /**
     * Leaves computeService null. onViewCreated then returns without filling anything, for example
     * when the framework recreates this fragment through this constructor.
     */
    public ComputeRecordListFragment() {
    }

    /**
     * Shares the parent's service, whose download must already have finished.
     */
    public ComputeRecordListFragment(ComputeService computeService) {
        this.computeService = computeService;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_compute_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (computeService == null) {
            return;
        }

        // 1.初始化中奖号码（结果值）
        TextView tvResultValue = (TextView) view.findViewById(R.id.tv_detail_compute_record_result_value);
        // The resolved colour int is concatenated into the font tag's color attribute as its
        // decimal string.
        int resultValueNumberColor = getResources().getColor(R.color.detail_compute_record_result_value_number_text_color);
        String resultValueNumberStr = null;
        // 1.1.中奖者验证：（未揭晓）和（已产生中奖者）
        if (computeService.getWinnerCode() != null) {
            resultValueNumberStr = "<font color=\"" + resultValueNumberColor + "\">" + computeService.getWinnerCode() + "</font>";
            String resultValueStr = getResources().getString(R.string.detail_compute_record_result_value);
            // String.format puts the coloured HTML into the resource's placeholder, and fromHtml
            // then parses the whole line, so the resource itself may carry markup too.
            String resultValueHtml = String.format(resultValueStr, resultValueNumberStr);
            tvResultValue.setText(Html.fromHtml(resultValueHtml));
        }
        // 1.2.中奖者未揭晓
        else {
            String waiting = getResources().getString(R.string.detail_compute_record_result_value_waiting);
            resultValueNumberStr = "<font color=\"" + resultValueNumberColor + "\">" + waiting + "</font>";
            String resultValueStr = getResources().getString(R.string.detail_compute_record_result_value);
            String resultValueHtml = String.format(resultValueStr, resultValueNumberStr);
            tvResultValue.setText(Html.fromHtml(resultValueHtml));
        }

        // 2.初始化列表参与数据
        TableLayout tly = (TableLayout)view.findViewById(R.id.tly_detail_compute_record_container);
        // Adds one row per record, in the order the service's list holds them. An empty list adds
        // no rows.
        for (LastBuyRecordsVoBean bean:computeService.getList()) {
            TableRow tableRow = new TableRow(getContext());
            // Inflated with a null parent, so the item root's layout attributes are not applied;
            // the row gets layout params when it is added to the table below.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_detail_compute_record, null);
            TextView tvTime = (TextView)v.findViewById(R.id.tv_item_detail_compute_record_time);
            TextView tvNumber = (TextView)v.findViewById(R.id.tv_item_detail_compute_record_number);
            TextView tvUser = (TextView)v.findViewById(R.id.tv_item_detail_compute_record_user);
            String time = bean.getOrderTime();
            // Appending "" converts whatever getHms returns into its string form for the TextView.
            String number = bean.getHms() + "";
            String winner = bean.getMemberName();
            tvTime.setText(time);
            tvNumber.setText(number);
            tvUser.setText(winner);
            tableRow.addView(v);
            tly.addView(tableRow, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }

        // 3.初始化footer
        LastBuyRecordsVo bean = computeService.getBean();
        // 3.1.开奖时间
        int beginValueColor = getResources().getColor(R.color.detail_compute_record_begin_value_text_color);
        // Uses the same font-tag colouring as the result line, with a separate colour resource.
        String beginText = "<font color=\"" + beginValueColor + "\">" + bean.getFinishDate() + "</font>";
        TextView tvBegin = (TextView) view.findViewById(R.id.tv_detail_compute_record_begin);
        // getString with a format argument fills the resource's placeholder before fromHtml parses
        // it.
        tvBegin.setText(Html.fromHtml(getResources().getString(R.string.detail_compute_record_begin, beginText)));
        // 3.2.中奖号数总和
        String totalHms = bean.getTotalHms() + "";
        // 3.3.对总购买人次取余
        String totalBuyPercent = "%" + bean.getTotalBuyNum();
        // 3.4.余数
        String yushu = bean.getYushu() + "";
        // 3.5.计算结果
        String resultText = bean.getResult() + "";

        TextView tvEnd = (TextView) view.findViewById(R.id.tv_detail_compute_record_end);
        // Six arguments are passed in this order: the sum twice, the "%" plus total buy number
        // (for example "%100" for 100 purchases), the remainder twice, then the result. The
        // resource string must consume them in that order. This text goes through plain getString
        // without fromHtml, so it gets no colouring.
        tvEnd.setText(getResources().getString(
                R.string.detail_compute_record_end,
                totalHms, totalHms, totalBuyPercent, yushu, yushu, resultText));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
