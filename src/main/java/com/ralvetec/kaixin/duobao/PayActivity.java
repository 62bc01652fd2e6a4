/*
 * Payment screen that shows an OrderFragment for the current CartService cart and closes whenever
 * that cart is empty, both at creation and after any activity it started returns.
 */
package com.ralvetec.kaixin.duobao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralvetec.kaixin.duobao.fragment.pay.OrderFragment;
import com.ralvetec.kaixin.duobao.service.CartService;
import com.ralvetec.kaixin.duobao.util.KaiXinLog;
import com.ralvetec.yiyuangou.R;

import java.util.List;

public class PayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		KaiXinLog.i(this.getClass(), "onCreate");
		
		// A null or empty cart finishes the activity before any fragment is added.
		List<CartService.CartItem> list = CartService.getInstance().getList();
		if(list == null || list.size() == 0) {
			//购物车错误，请重新添加商品
			finish();
			return;
		}
		if(getSupportFragmentManager().findFragmentById(R.id.fly_pay_container) != null) return;// restored with the activity
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fly_pay_container, new OrderFragment());
		ft.commit();
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		KaiXinLog.i(this.getClass(), "onDestroy");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code; for example, after a child screen empties the
		// cart, a size of 0 closes this screen too.
		if(CartService.getInstance().getList().size() == 0) {
			finish();
		}
	}

}
