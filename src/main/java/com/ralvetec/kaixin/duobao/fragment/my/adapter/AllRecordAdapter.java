/*
 * Binds a list of user purchase records to rows that each hold three stacked FrameLayouts, showing
 * at most one of them per row. getView inflates the row once, caches every child view in a
 * ViewHolder built from three per-layout holder groups, then picks the container from the activity
 * status and, for status 4, the open status, and fills it from the bean. Clickable text views get
 * a fresh ClickEvent on each bind carrying the row position and an action flag; ClickEvent
 * forwards to the single OnAllRecordClickListener set through setOnAllRecordClickListener. setList
 * only swaps the list reference and does not notify the view.
 */
package com.ralvetec.kaixin.duobao.fragment.my.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.bean.UserBuyActivityVoBean;
import com.ralvetec.yiyuangou.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AllRecordAdapter extends BaseAdapter {
    
    /**
     * Used for inflating rows and reading strings and colors while binding.
     */
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setList supplies data.
     */
    private List<UserBuyActivityVoBean> list = new ArrayList<UserBuyActivityVoBean>();
    
    /**
     * Read by ClickEvent at click time rather than at bind time, so it may be set before or after
     * rows are bound.
     */
    private OnAllRecordClickListener onAllRecordClickListener;
    
    public AllRecordAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Keeps the caller's list itself; later changes to that list show up in rows bound after them.
     */
    public void setList(List<UserBuyActivityVoBean> list) {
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
        // The position doubles as the id, so ids are stable only while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only once; recycled rows get the cached
        // holder back from the tag, which is why every bind below must reset all visibilities and
        // listeners it touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_all_record, null);
            holder = new ViewHolder();
            
            holder.flyContainer1 = (FrameLayout) convertView.findViewById(R.id.fly_item_my_all_record_container1);
            holder.flyContainer2 = (FrameLayout) convertView.findViewById(R.id.fly_item_my_all_record_container2);
            holder.flyContainer3 = (FrameLayout) convertView.findViewById(R.id.fly_item_my_all_record_container3);
            
            // The state holders are created by ViewHolder's field initializers, so these
            // assignments never write into null.
            holder.state1.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_my_history_record_state_1_icon);
            holder.state1.tvIdentifier = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_identifier);
            holder.state1.tvName = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_name);
            holder.state1.tvTotalCode = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_totalcode);
            holder.state1.tvBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_buycode);
            holder.state1.tvWinner = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_winner);
            holder.state1.tvWinnerBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_winnerbuycode);
            holder.state1.tvLookWinnerBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_lookwinnerbuycode);
            holder.state1.tvWinnerCode = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_winnercode);
            holder.state1.tvWinnerTime = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_1_winnertime);
            
            holder.state2.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_my_history_record_state_2_icon);
            holder.state2.tvIdentifier = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_2_identifier);
            holder.state2.tvName = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_2_name);
            holder.state2.tvTotalCode = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_2_totalcode);
            holder.state2.tvBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_2_buycode);
            holder.state2.tvWinnerTime = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_2_winnertime);
            holder.state2.tvLookBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_history_record_state_2_lookbuycode);
            
            // Container 3 uses the buy record layout ids, unlike containers 1 and 2.
            holder.state3.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_my_buy_record_icon);
            holder.state3.tvIdentifier = (TextView) convertView.findViewById(R.id.tv_item_my_buy_record_identifier);
            holder.state3.tvName = (TextView) convertView.findViewById(R.id.tv_item_my_buy_record_name);
            holder.state3.tvTotalCode = (TextView) convertView.findViewById(R.id.tv_item_my_buy_record_totalcode);
            holder.state3.tvBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_buy_record_buycode);
            holder.state3.tvSaledCode = (TextView) convertView.findViewById(R.id.tv_item_my_buy_record_saledcode);
            holder.state3.tvSurplusCode = (TextView) convertView.findViewById(R.id.tv_item_my_buy_record_surpluscode);
            holder.state3.pbProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_item_my_buy_record_buyprogress);
            holder.state3.tvGotoBuy = (TextView) convertView.findViewById(R.id.tv_item_my_buy_record_gotobuy);
            holder.state3.tvLookBuyCode = (TextView) convertView.findViewById(R.id.tv_item_my_buy_record_lookbuycode);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The bean, its activity and its product must be non-null for the branches below; every
        // branch reads through getActivityVo().
        UserBuyActivityVoBean bean = list.get(position);

        // Only status 1 and 4 are handled below. For any other status, or open status 2, the
        // three containers stay hidden, so a recycled row shows nothing of the item it last showed.
        int status = bean.getActivityVo().getStatus(); 
        
        Resources resources = context.getResources();
        
        holder.flyContainer1.setVisibility(View.GONE);
        holder.flyContainer2.setVisibility(View.GONE);
        holder.flyContainer3.setVisibility(View.GONE);
        
        switch (status) {
            case 1: {
                // Status 1 uses container 3 and its state3 holder, the layout with a purchase
                // progress bar and a buy action.
                holder.flyContainer1.setVisibility(View.GONE);
                holder.flyContainer2.setVisibility(View.GONE);
                holder.flyContainer3.setVisibility(View.VISIBLE);
                
                String icon = bean.getActivityVo().getProductVo().getImg();
                String name = bean.getActivityVo().getProductVo().getName();
                
                long identifier = bean.getActivityVo().getQishu();
                long totalCode = bean.getActivityVo().getLimitCount();
                long buyCode = bean.getReallyQuantity();
                long saledCode = bean.getActivityVo().getSellCount();
                // Remaining count is the limit minus the sold count: a limit of 100 with 37 sold
                // shows 63 remaining and a bar at 37 of 100.
                long surplusCode = totalCode - saledCode;
                
                ImageLoader.getInstance().displayImage(icon, holder.state3.ivIcon);
                
                String text = resources.getString(R.string.my_buy_record_item_identifier);
                text = String.format(text, identifier);
                holder.state3.tvIdentifier.setText(text);
                
                holder.state3.tvName.setText(name);
                
                // The total-code view receives the user's own quantity, formatted with the state 2
                // buy code string, while the separate buy-code view is hidden.
                text = resources.getString(R.string.my_history_record_item_state_2_buycode);
                text = String.format(text, buyCode);
                holder.state3.tvTotalCode.setText(text);
                
                // INVISIBLE rather than GONE keeps the view's space in the layout so the views
                // around it keep their places.
                holder.state3.tvBuyCode.setVisibility(View.INVISIBLE);
                
                text = resources.getString(R.string.my_buy_record_item_saledcode);
                text = String.format(text, saledCode);
                holder.state3.tvSaledCode.setText(text);
                
                text = resources.getString(R.string.my_buy_record_item_surpluscode);
                text = String.format(text, surplusCode);
                holder.state3.tvSurplusCode.setText(text);
                
                // ProgressBar takes ints, so both long counts are narrowed with a cast.
                holder.state3.pbProgressBar.setMax((int) totalCode);
                holder.state3.pbProgressBar.setProgress((int) saledCode);
                
                // Listeners are replaced on every bind so a recycled row never reports the
                // position it showed before; flag 4 leads to onGotoBuy and flag 3 to
                // onLookBuyCode.
                holder.state3.tvGotoBuy.setOnClickListener(new ClickEvent(position, 4));
                holder.state3.tvLookBuyCode.setOnClickListener(new ClickEvent(position, 3));
                
                break;
            }
            // Status 4 branches on open status. 0 shows container 2, 1 shows container 1, and 2 or
            // any other value shows none.
            case 4: {
                // Open status 0 shows container 2 with a notice in place of the winner time; open
                // status 1 shows container 1 with the full result.
                int openStatus = bean.getActivityVo().getOpenStatus();
                switch (openStatus) {
                    case 0: {
                        holder.flyContainer1.setVisibility(View.GONE);
                        holder.flyContainer2.setVisibility(View.VISIBLE);
                        holder.flyContainer3.setVisibility(View.GONE);
                        
                        String icon = bean.getActivityVo().getProductVo().getImg(); // icon
                        String name = bean.getActivityVo().getProductVo().getName(); // name
                        
                        long identifier = bean.getActivityVo().getQishu(); // XXX期
                        long buyCode = bean.getReallyQuantity(); // buy code
                        
                        ImageLoader.getInstance().displayImage(icon, holder.state2.ivIcon);
                        
                        String text = resources.getString(R.string.my_history_record_item_state_2_identifier);
                        text = String.format(text, identifier);
                        holder.state2.tvIdentifier.setText(text);
                        
                        holder.state2.tvName.setText(name);
                        
                        text = resources.getString(R.string.my_history_record_item_state_2_buycode);
                        text = String.format(text, buyCode);
                        holder.state2.tvTotalCode.setText(text);
                        
                        text = resources.getString(R.string.my_history_record_item_state_2_winnertime_notice); // winner time notice
                        
                        int colorWinnerTimeNotice = resources.getColor(R.color.my_history_record_item_state_2_winnertime_notice_text_color);
                        // The color resource int is written in decimal into a font tag, and the
                        // tagged text is then placed into the winner time template and parsed by
                        // Html.fromHtml so only the notice takes the color.
                        String numWinnerTimeNotice = "<font color=\"" + colorWinnerTimeNotice + "\">" + text + "</font>";
                        
                        text = resources.getString(R.string.my_history_record_item_state_2_winnertime);
                        text = String.format(text, numWinnerTimeNotice); // winner time
                        holder.state2.tvWinnerTime.setText(Html.fromHtml(text));
                        
                        // Container 2 offers one action only, the flag 3 look-up of the user's own
                        // codes.
                        holder.state2.tvLookBuyCode.setOnClickListener(new ClickEvent(position, 3));
                        
                        break;
                    }
                    case 1: {
                        holder.flyContainer1.setVisibility(View.VISIBLE);
                        holder.flyContainer2.setVisibility(View.GONE);
                        holder.flyContainer3.setVisibility(View.GONE);
                        
                        String icon = bean.getActivityVo().getProductVo().getImg(); // icon
                        String name = bean.getActivityVo().getProductVo().getName(); // name
                        long identifier = bean.getActivityVo().getQishu(); // XXX期
                        long buyCode = bean.getReallyQuantity(); // buy code
                        // Requires the lucky user info to be non-null once the result is open.
                        String winnerNickname = bean.getActivityVo().getLuckyUserInfo().getName(); // 中奖者
                        // The lucky order number is turned into text so it can be placed into the
                        // font tag like the other values.
                        String winnerBuyCode = String.valueOf(bean.getActivityVo().getLuckyOrderNum());
                        String winnerCode = bean.getLuckyNumber();
                        String winnerTime = bean.getActivityVo().getOpenDate(); // 中奖时间
                        
                        ImageLoader.getInstance().displayImage(icon, holder.state1.ivIcon);
                        
                        String text = resources.getString(R.string.my_history_record_item_state_1_identifier);
                        text = String.format(text, identifier);
                        holder.state1.tvIdentifier.setText(text);
                        
                        holder.state1.tvName.setText(name);
                        
                        // Each of the next four fields follows the same pattern: wrap the value in
                        // a colored font tag, insert it into its template with String.format, and
                        // parse the result with Html.fromHtml.
                        int colorTotalCode = resources.getColor(R.color.my_history_record_item_state_1_totalcode_number_text_color);
                        String numTotalCode = "<font color=\"" + colorTotalCode + "\">" + buyCode + "</font>";
                        text = resources.getString(R.string.my_history_record_item_state_1_buycode);
                        text = String.format(text, numTotalCode);
                        holder.state1.tvTotalCode.setText(Html.fromHtml(text));
                        
                        int colorWinnerNickname = resources.getColor(R.color.my_history_record_item_state_1_winner_nickname_text_color);
                        String numWinnerNickname = "<font color=\"" + colorWinnerNickname + "\">" + winnerNickname + "</font>";
                        text = resources.getString(R.string.my_history_record_item_state_1_winner);
                        text = String.format(text, numWinnerNickname); // winner nickname
                        holder.state1.tvWinner.setText(Html.fromHtml(text));
                        
                        int colorWinnerBuyCode = resources.getColor(R.color.my_history_record_item_state_1_winnerbuycode_number_text_color);
                        String numWinnerBuyCode = "<font color=\"" + colorWinnerBuyCode + "\">" + winnerBuyCode + "</font>";
                        text = resources.getString(R.string.my_history_record_item_state_1_winnerbuycode);
                        text = String.format(text, numWinnerBuyCode);
                        holder.state1.tvWinnerBuyCode.setText(Html.fromHtml(text));
                        
                        int colorWinnerCode = resources.getColor(R.color.my_history_record_item_state_1_winnercode_number_text_color);
                        String numWinnerCode = "<font color=\"" + colorWinnerCode + "\">" + winnerCode + "</font>";
                        text = resources.getString(R.string.my_history_record_item_state_1_winnercode);
                        text = String.format(text, numWinnerCode);
                        holder.state1.tvWinnerCode.setText(Html.fromHtml(text));
                        
                        // Winner time is plain text, so it is set without HTML parsing.
                        text = resources.getString(R.string.my_history_record_item_state_1_winnertime);
                        text = String.format(text, winnerTime);
                        holder.state1.tvWinnerTime.setText(text);
                        
                        // Container 1 has three actions: flag 1 on the winner line, flag 2 on the
                        // winner's codes link, and flag 3 on the user's own codes.
                        holder.state1.tvWinner.setOnClickListener(new ClickEvent(position, 1));
                        holder.state1.tvLookWinnerBuyCode.setOnClickListener(new ClickEvent(position, 2));
                        holder.state1.tvBuyCode.setOnClickListener(new ClickEvent(position, 3));
                        
                        break;
                    }
                    case 2: {
                        
                        break;
                    }
                }
                
                break;
            }
        }
        
        return convertView;
    }
    
    /**
     * Views of container 1, the layout for an activity whose winner is known.
     */
    private static class ViewHolderState1 {
        ImageView ivIcon;
        TextView tvIdentifier;
        TextView tvName;
        TextView tvTotalCode;
        TextView tvBuyCode;
        TextView tvWinner;
        TextView tvWinnerBuyCode;
        TextView tvLookWinnerBuyCode;
        TextView tvWinnerCode;
        TextView tvWinnerTime;
    }
    
    /**
     * Views of container 2, the layout for an activity still waiting for its result.
     */
    private static class ViewHolderState2 {
        ImageView ivIcon;
        TextView tvIdentifier;
        TextView tvName;
        TextView tvTotalCode;
        TextView tvBuyCode;
        TextView tvWinnerTime;
        TextView tvLookBuyCode;
    }
    
    /**
     * Views of container 3, the layout for an activity still selling, with progress and a buy
     * action.
     */
    private static class ViewHolderState3 {
        ImageView ivIcon;
        TextView tvIdentifier;
        TextView tvName;
        TextView tvTotalCode;
        TextView tvBuyCode;
        TextView tvSaledCode;
        TextView tvSurplusCode;
        ProgressBar pbProgressBar;
        TextView tvGotoBuy;
        TextView tvLookBuyCode;
    }
    
    /**
     * Holds all three groups at once because one inflated row contains every container and any of
     * them may be needed when the row is recycled.
     */
    private static class ViewHolder {
        FrameLayout flyContainer1;
        FrameLayout flyContainer2;
        FrameLayout flyContainer3;
        ViewHolderState1 state1 = new ViewHolderState1();
        ViewHolderState2 state2 = new ViewHolderState2();
        ViewHolderState3 state3 = new ViewHolderState3();
    }
    
    /**
     * Inner, not static, so each click reads the adapter's current listener field; the position is
     * fixed when the listener is created during binding.
     */
    private class ClickEvent implements View.OnClickListener {

        private int position;
        private int flag; // 1 get winner 2 query winner buy code 3 query buy code 4 goto buy
        
        private ClickEvent(int position, int flag) {
            this.position = position;
            this.flag = flag;
        }
        
        @Override
        public void onClick(View v) {
            // Each flag maps to one listener method; a null listener or an unknown flag makes the
            // click do nothing.
            switch (flag) {
                case 1: {
                    if (onAllRecordClickListener != null) {
                        onAllRecordClickListener.onLookWinner(v, position);
                    }
                    break;
                }
                case 2: {
                    if (onAllRecordClickListener != null) {
                        onAllRecordClickListener.onLookWinnerBuyCode(v, position);
                    }
                    break;
                }
                case 3: {
                    if (onAllRecordClickListener != null) {
                        onAllRecordClickListener.onLookBuyCode(v, position);
                    }
                    break;
                }
                case 4: {
                    if (onAllRecordClickListener != null) {
                        onAllRecordClickListener.onGotoBuy(v, position);
                    }
                    break;
                }
            }
        }
        
    }
    
    /**
     * The position passed is the adapter position, so getItem(position) returns the clicked
     * record.
     */
    public interface OnAllRecordClickListener {
        void onLookWinner(View view, int position);
        void onLookWinnerBuyCode(View view, int position);
        void onLookBuyCode(View view, int position);
        void onGotoBuy(View view, int position);
    }
    
    /**
     * Replaces any earlier listener; passing null turns all row clicks off.
     */
    public void setOnAllRecordClickListener(OnAllRecordClickListener l) {
        this.onAllRecordClickListener = l;
    }

}
