/*
 * Shows two pages, available and used, in a ViewPager beneath two TextAndLineButton tabs whose
 * selected state mirrors the current page. Tapping a tab jumps to its page without animation. The
 * page change listener then sets the selection, so swipes and taps both update the tabs through
 * the same path.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.main.BonusAvailableFragment;
import com.ralvetec.kaixin.duobao.fragment.main.BonusUsedFragment;
import com.ralvetec.kaixin.duobao.fragment.zone.adapter.IndexAdapter;
import com.ralvetec.kaixin.duobao.view.TextAndLineButton;
import com.ralvetec.yiyuangou.R;

import java.util.ArrayList;
import java.util.List;

public class BonusFragment extends BaseFragment {

    /**
     * Tab buttons: exactly one is selected, and it matches the pager's current page.
     */
    private TextAndLineButton mRed_Available;
    private TextAndLineButton mRed_Used;
    private ViewPager mVpContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_bonus, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRed_Available = (TextAndLineButton) view.findViewById(R.id.btn_my_red_envelope_available);
        mRed_Used = (TextAndLineButton) view.findViewById(R.id.btn_my_red_envelope_used);
        mVpContainer = (ViewPager) view.findViewById(R.id.vp_my_red_envelope_container);
        mRed_Available.setOnClickListener(availableEvent);
        mRed_Used.setOnClickListener(usedEvent);

        // Set by hand because the pager does not call onPageSelected for the first page it shows.
        mRed_Available.setSelected(true);
        mRed_Used.setSelected(false);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new BonusAvailableFragment());
        fragmentList.add(new BonusUsedFragment());
        // The child fragment manager ties both pages to this fragment's lifecycle rather than the
        // activity's.
        IndexAdapter adapter = new IndexAdapter(getChildFragmentManager());
        adapter.setList(fragmentList);
        mVpContainer.setAdapter(adapter);
        mVpContainer.addOnPageChangeListener(pageEvent);
    }

    private ViewPager.OnPageChangeListener pageEvent = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions follow the order of fragmentList: 0 is BonusAvailableFragment and 1 is
            // BonusUsedFragment, and with two pages no other position occurs.
            switch (position) {
                case 0:
                    mRed_Available.setSelected(true);
                    mRed_Used.setSelected(false);
                    break;
                case 1:
                    mRed_Available.setSelected(false);
                    mRed_Used.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener availableEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passing false skips the scroll animation. onPageSelected still fires when the page
            // changes and updates the tabs, while tapping the tab already shown changes nothing.
            mVpContainer.setCurrentItem(0, false);
        }
    };
    private View.OnClickListener usedEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mVpContainer.setCurrentItem(1, false);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
