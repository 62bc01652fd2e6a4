/*
 * Reuses AllRecordAdapter unchanged and only maps its click callbacks onto a listener whose
 * methods have different names.
 */
package com.ralvetec.kaixin.duobao.fragment.zone.adapter;

import android.content.Context;
import android.view.View;

import com.ralvetec.kaixin.duobao.fragment.my.adapter.AllRecordAdapter;

/**
 * 他人的夺宝记录：与“我的全部记录”同样的行和动作，只是监听的名字不同
 */
public class BuyRecordAdapter extends AllRecordAdapter {

	public BuyRecordAdapter(Context context) {
		super(context);
	}

	public void setOnBuyRecordClickListener(final OnBuyRecordClickListener l) {
		// Each call wraps l in a new OnAllRecordClickListener that forwards every event with the
		// same view and position. onLookWinnerBuyCode goes to onLookWinnerCode and onLookBuyCode
		// goes to onLookCode. l must not be null, because the wrapper calls it without a check.
		setOnAllRecordClickListener(new OnAllRecordClickListener() {
			@Override
			public void onLookWinner(View view, int position) {
				l.onLookWinner(view, position);
			}

			@Override
			public void onLookWinnerBuyCode(View view, int position) {
				l.onLookWinnerCode(view, position);
			}

			@Override
			public void onLookBuyCode(View view, int position) {
				l.onLookCode(view, position);
			}

			@Override
			public void onGotoBuy(View view, int position) {
				l.onGotoBuy(view, position);
			}
		});
	}

	public interface OnBuyRecordClickListener {
		void onGotoBuy(View view, int position);
		void onLookWinner(View view, int position);
		void onLookCode(View view, int position);
		void onLookWinnerCode(View view, int position);
	}
}
