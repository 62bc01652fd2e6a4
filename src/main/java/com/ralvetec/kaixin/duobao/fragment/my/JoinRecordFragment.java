/*
 * Hosts three record pages in a ViewPager under a row of three tab buttons. Clicking a button
 * jumps to its page, and the page-change listener marks the matching button selected, so the tabs
 * follow both clicks and swipes. Page indexes 0, 1 and 2 follow the order in which the fragments
 * are added to the list. Changing that order means changing the click handlers and the switch
 * together.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.zone.adapter.IndexAdapter;
import com.ralvetec.kaixin.duobao.view.TextAndLineButton;
import com.ralvetec.yiyuangou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与记录
 */

public class JoinRecordFragment extends BaseFragment{

    private TextAndLineButton btnAllRecord;
    private TextAndLineButton btnBuyRecord;
    private TextAndLineButton btnHistoryRecord;

    private ViewPager vpContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_join_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnAllRecord = (TextAndLineButton)view.findViewById(R.id.btn_my_join_record_all);
        btnBuyRecord = (TextAndLineButton)view.findViewById(R.id.btn_my_join_record_buy);
        btnHistoryRecord = (TextAndLineButton)view.findViewById(R.id.btn_my_join_record_history);

        btnAllRecord.setOnClickListener(allEvent);
        btnBuyRecord.setOnClickListener(buyEvent);
        btnHistoryRecord.setOnClickListener(historyEvent);

        // Matches the pager's starting page, index 0, so the first tab shows selected before any
        // page change is reported.
        btnAllRecord.setSelected(true);
        btnBuyRecord.setSelected(false);
        btnHistoryRecord.setSelected(false);

        List<Fragment> list = new ArrayList<>();
        list.add(new AllRecordFragment());
        list.add(new BuyRecordFragment());
        list.add(new HistoryRecordFragment());

        // The child fragment manager makes the three pages belong to this fragment rather than to
        // the activity.
        IndexAdapter adapter = new IndexAdapter(getChildFragmentManager());
        adapter.setList(list);

        vpContainer = (ViewPager)view.findViewById(R.id.vp_my_join_record_container);
        vpContainer.setAdapter(adapter);
        // From here on, every page change, by swipe or by button, goes through onPageSelected.
        vpContainer.addOnPageChangeListener(pageEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 页面切换事件
     */
    private ViewPager.OnPageChangeListener pageEvent = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one button is selected for each of the three pages; any other position
            // leaves the buttons unchanged.
            switch (position) {
                case 0:
                    btnAllRecord.setSelected(true);
                    btnBuyRecord.setSelected(false);
                    btnHistoryRecord.setSelected(false);
                    break;

                case 1:
                    btnAllRecord.setSelected(false);
                    btnBuyRecord.setSelected(true);
                    btnHistoryRecord.setSelected(false);
                    break;

                case 2:
                    btnAllRecord.setSelected(false);
                    btnBuyRecord.setSelected(false);
                    btnHistoryRecord.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 全部记录事件
     */
    private View.OnClickListener allEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // false jumps without a scroll animation; the pager still reports the new page, so the
            // listener updates the buttons.
            vpContainer.setCurrentItem(0, false);
        }
    };

    /**
     * 购买事件
     */
    private View.OnClickListener buyEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            vpContainer.setCurrentItem(1, false);
        }
    };

    /**
     * 历史记录事件
     */
    private View.OnClickListener historyEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            vpContainer.setCurrentItem(2, false);
        }
    };
}
