/*
 * After a successful payment, offers two exits. Each one starts a new activity and then finishes
 * the current one, so going back does not return to this result page.
 */
package com.ralvetec.kaixin.duobao.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.MainActivity;
import com.ralvetec.kaixin.duobao.MyActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.main.MainPresenter;
import com.ralvetec.yiyuangou.R;

/**
 * 支付结果：成功。继续夺宝回到首页，或查看夺宝记录
 */
public class ResultFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_result, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.btn_pay_result_goon).setOnClickListener(goonEvent);
		view.findViewById(R.id.btn_pay_result_record).setOnClickListener(recordEvent);
	}

	/**
	 * 继续夺宝
	 */
	private View.OnClickListener goonEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Position 0 is set on the shared MainPresenter before MainActivity starts, so the
			// main screen opens on that tab.
			MainPresenter.getInstance().setPosition(0);
			startActivity(new Intent(getContext(), MainActivity.class));
			getActivity().finish();
		}
	};

	/**
	 * 查看夺宝记录
	 */
	private View.OnClickListener recordEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), MyActivity.class);
			// MyActivity.JoinRecord is sent as the "frg" extra, for MyActivity to pick the page it
			// shows.
			intent.putExtra("frg", MyActivity.JoinRecord);
			startActivity(intent);
			getActivity().finish();
		}
	};
}
