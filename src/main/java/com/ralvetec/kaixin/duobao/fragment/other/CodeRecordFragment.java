/*
 * Lists every code a user holds in one round. onViewCreated binds the count label and the grid,
 * then calls download with the round id from the activity intent, and the reply comes back through
 * handler. Subclasses override download to choose the request, and the same handler renders the
 * reply.
 */
package com.ralvetec.kaixin.duobao.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.bean.UserOrderItemDetailBean;
import com.ralvetec.kaixin.duobao.beando.MesData;
import com.ralvetec.kaixin.duobao.control.DoControl;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.yiyuangou.R;

import java.util.List;

/**
 * 夺宝号码：用户（extra "userId"）在一期（extra "actId"）里拿到的全部号码
 */
public class CodeRecordFragment extends BaseFragment {

	private TextView tvCount;
	private GridView gvCodes;

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached, when getString and getContext
			// would fail, so such replies are dropped.
			if (!isAdded()) return;
			MesData mes = (MesData) msg.obj;
			switch (mes.getStateCode()) {
			// State 256 carries a UserOrderItemDetailBean. Its code list sets the count text and
			// fills the grid with one cell per code.
			case 256:
				List<String> codes = ((UserOrderItemDetailBean) mes.getObj()).getLuckyNumberList();
				tvCount.setText(getString(R.string.other_code_record_count, codes.size()));
				gvCodes.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_other_code, codes));
				break;
			// State 262 clears the stored user and opens LoginActivity. Any other state puts the
			// reply's error text into the count label.
			case 262:
				UserService.getInstance().setUser(null);
				startActivity(new Intent(getContext(), LoginActivity.class));
				break;
			default:
				tvCount.setText(mes.getErrorMes());
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_other_code_record, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tvCount = (TextView) view.findViewById(R.id.tv_other_code_record_count);
		gvCodes = (GridView) view.findViewById(R.id.gv_other_code_record_container);
		// A missing actId extra is sent as 0.
		download(getActivity().getIntent().getLongExtra("actId", 0));
	}

	/**
	 * A missing userId extra is sent as 0.
	 */
	protected void download(long actId) {
		DoControl.getInstance().getOrderItemDetail(handler, getActivity().getIntent().getLongExtra("userId", 0), actId);
	}
}
