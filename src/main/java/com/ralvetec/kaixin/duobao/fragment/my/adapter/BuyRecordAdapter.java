/*
 * Narrows AllRecordAdapter's four-way row listener to the two actions of an in-progress record:
 * viewing the bought codes and buying again.
 */
package com.ralvetec.kaixin.duobao.fragment.my.adapter;

import android.content.Context;
import android.view.View;

/**
 * 进行中的夺宝记录：全部记录里“进行中”的行（AllRecordAdapter 的 status 1 分支），只有查看号码和去夺宝
 */
public class BuyRecordAdapter extends AllRecordAdapter {

	public BuyRecordAdapter(Context context) {
		super(context);
	}

	public void setOnBuyRecordClickListener(final OnBuyRecordClickListener l) {
		// The two winner actions do nothing here. The given listener is called only for the codes
		// and buy clicks, and it must not be null when those clicks arrive.
		setOnAllRecordClickListener(new OnAllRecordClickListener() {
			@Override
			public void onLookWinner(View view, int position) {
			}

			@Override
			public void onLookWinnerBuyCode(View view, int position) {
			}

			@Override
			public void onLookBuyCode(View view, int position) {
				l.onLookBuyCode(view, position);
			}

			@Override
			public void onGotoBuy(View view, int position) {
				l.onGotoBuy(view, position);
			}
		});
	}

	public interface OnBuyRecordClickListener {
		void onLookBuyCode(View view, int position);
		void onGotoBuy(View view, int position);
	}
}
