/*
 * Lists the bonuses held in OrderFragment.s_data and returns the index of the tapped row to the
 * calling activity. The adapter reads that shared static list directly, so the list must be filled
 * before this screen opens. The returned "pos" indexes into that same list.
 */
package com.ralvetec.kaixin.duobao.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.my.adapter.BonusCheckAdapter;
import com.ralvetec.yiyuangou.R;

/**
 * 选择红包：OrderFragment.s_data 中可用的红包，选中的一个带 use_flag
 */
public class BonusCheckFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_bonus_check, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		BonusCheckAdapter adapter = new BonusCheckAdapter(getContext());
		adapter.setList(OrderFragment.s_data);
		ListView lvContainer = (ListView) view.findViewById(R.id.lv_pay_bonus_check_container);
		lvContainer.setAdapter(adapter);
		lvContainer.setOnItemClickListener(itemEvent);
	}

	/**
	 * 选中的下标作为 "pos" 返回给 OrderFragment
	 */
	private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("pos", position);
			// The result code passed is OrderFragment.s_REQUESTCODE, not RESULT_OK, so the
			// receiver must compare against that value. Finishing right after this delivers the
			// result.
			getActivity().setResult(OrderFragment.s_REQUESTCODE, intent);
			getActivity().finish();
		}
	};
}
