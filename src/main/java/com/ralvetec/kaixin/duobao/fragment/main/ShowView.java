/*
 * A LinearLayout that inflates a grid and shows "latest revealed" activities from a list given to
 * setList. Each cell shows the product image and name. For openStatus 1 it shows the winner's name
 * in color, and tapping the name opens ZoneActivity for that user. For openStatus 0 it shows a
 * countdown built from the remaining seconds. Tapping a cell opens DetailActivity with the
 * activity id. The view, its adapter and ClickEvent all read the same list object, so refreshList
 * redraws the grid after that list changes.
 */
package com.ralvetec.kaixin.duobao.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.DetailActivity;
import com.ralvetec.kaixin.duobao.ZoneActivity;
import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;
import com.ralvetec.kaixin.duobao.view.TimerTextView;
import com.ralvetec.yiyuangou.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 最新揭晓列表
 *
 */
public class ShowView extends LinearLayout {

    private GridView gvContainer;
    private ShowAdapter adapter;
    /**
     * The same reference is handed to the adapter, and the click handlers index into it.
     */
    private List<ActivityVoBean> list;

    public ShowView(Context context) {
        // Both shorter constructors chain into the three-argument one, so the layout is always
        // inflated.
        this(context, null);
    }

    public ShowView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view puts the layout's children inside it, which is why findViewById
        // in initShowView can find the grid.
        LayoutInflater.from(context).inflate(R.layout.fragment_main_duobao_show, this, true);
        initShowView();
    }

    /**
     * 组件初始化
     */
    private void initShowView() {
        gvContainer = (GridView) findViewById(R.id.gv_main_duobao_show_container);
    }

    /**
     * 更新列表
     * @param list
     */
    public void setList(List<ActivityVoBean> list) {
        this.list = list;
        // A new adapter is built on each call, so a different list object can replace the old one.
        adapter = new ShowAdapter(getContext());
        adapter.setList(this.list);
        gvContainer.setAdapter(adapter);
        gvContainer.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // The adapter is null until the first setList call.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("frg", DetailActivity.Detail);
            // The cell position is used as the index into the list, so the grid and the list must
            // stay in the same order.
            intent.putExtra("actId", list.get(position).getId());
            getContext().startActivity(intent);
        }
    };

    /**
     * 列表适配器
     */
    private class ShowAdapter extends BaseAdapter {

        private Context context;
        private List<ActivityVoBean> list;

        public ShowAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<ActivityVoBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // setList on this adapter runs before it is attached to the grid, so the list is set
            // before getCount is first called.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                // With no parent, the inflated cell uses the layout's own size attributes without
                // parent layout parameters.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_duobao_show, null);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_main_duobao_show_icon);
                viewHolder.ivWinn = (ImageView) convertView.findViewById(R.id.iv_item_main_duobao_show_winn);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_main_duobao_show_title);
                viewHolder.tvWinner = (TextView) convertView.findViewById(R.id.tv_item_main_duobao_show_winner);
                viewHolder.tvCountTag = (TextView) convertView.findViewById(R.id.tv_item_main_duobao_show_counttag);
                viewHolder.tvCounting = (TimerTextView) convertView.findViewById(R.id.tv_item_main_duobao_show_counting);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ActivityVoBean bean = list.get(position);
            // String concatenation turns a null image or name into the text "null" instead of
            // passing null on.
            String icon = bean.getProductVo().getImg() + "";
            String name = bean.getProductVo().getName() + "";
            int state = bean.getOpenStatus();
            String winner = bean.getLuckyUserInfo().getName();

            viewHolder.tvTitle.setText(name);
            ImageLoader.getInstance().displayImage(icon, viewHolder.ivIcon);
            // Each branch sets the visibility of all four status views, because a recycled cell
            // may last have shown the other state.
            if (state == 1) {
                viewHolder.ivWinn.setVisibility(View.VISIBLE);
                viewHolder.tvWinner.setVisibility(View.VISIBLE);
                viewHolder.tvCounting.setVisibility(View.GONE);
                viewHolder.tvCountTag.setVisibility(View.GONE);
                int color = context.getResources().getColor(R.color.main_duobao_show_item_winner_name_text_color);
                String strWinner = "<font color=\"" + color + "\">" + winner + "</font>";
                String str = context.getResources().getString(R.string.main_latest_winner_state_1_item_winner);
                // The colored winner tag fills the placeholder of the
                // main_latest_winner_state_1_item_winner format, and Html.fromHtml renders it.
                str = String.format(str, strWinner);
                viewHolder.tvWinner.setText(Html.fromHtml(str));
                // A new listener is bound each time, so a recycled cell opens the zone of the item
                // it currently shows.
                viewHolder.tvWinner.setOnClickListener(new ClickEvent(position));
            } else if (state == 0) {
                viewHolder.ivWinn.setVisibility(View.GONE);
                viewHolder.tvWinner.setVisibility(View.GONE);
                viewHolder.tvCounting.setVisibility(View.VISIBLE);
                viewHolder.tvCountTag.setVisibility(View.VISIBLE);
                long remainSecond = bean.getRemainSecond();
                // The remaining seconds are passed to the countdown view, which takes over the
                // display from there.
                viewHolder.tvCounting.setTime(remainSecond);
            }

            return convertView;
        }
    }

    //item项点击事件
    private class ClickEvent implements View.OnClickListener {

        /**
         * Fixed when the cell is bound. onClick reads the list at this index when tapped.
         */
        private int position;

        public ClickEvent(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), ZoneActivity.class);
            intent.putExtra("frg", ZoneActivity.Zone);
            // The lucky user's id tells ZoneActivity whose zone to open.
            intent.putExtra("userId", list.get(position).getLuckyUserInfo().getId());
            getContext().startActivity(intent);
        }
    }

    /**
     * Cached on each cell through setTag, so a recycled cell skips the findViewById lookups.
     */
    private static class ViewHolder {
        private ImageView ivIcon, ivWinn;
        private TextView tvTitle, tvWinner, tvCountTag;
        private TimerTextView tvCounting;
    }
}
