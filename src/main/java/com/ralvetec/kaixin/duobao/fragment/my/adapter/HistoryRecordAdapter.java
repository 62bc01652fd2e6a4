/*
 * Narrows AllRecordAdapter's row listener to the three actions of a revealed record: the winner,
 * the winner's codes and the user's own codes.
 */
package com.ralvetec.kaixin.duobao.fragment.my.adapter;

import android.content.Context;
import android.view.View;

/**
 * 已揭晓的夺宝记录：全部记录里“已揭晓”的行（AllRecordAdapter 的 status 4 分支），没有去夺宝
 */
public class HistoryRecordAdapter extends AllRecordAdapter {

	public HistoryRecordAdapter(Context context) {
		super(context);
	}

	public void setOnHistoryRecordClickListener(final OnHistoryRecordClickListener l) {
		// Each winner and code click is passed straight to l, and the buy click does nothing. l
		// must not be null when these clicks arrive.
		setOnAllRecordClickListener(new OnAllRecordClickListener() {
			@Override
			public void onLookWinner(View view, int position) {
				l.onLookWinner(view, position);
			}

			@Override
			public void onLookWinnerBuyCode(View view, int position) {
				l.onLookWinnerBuyCode(view, position);
			}

			@Override
			public void onLookBuyCode(View view, int position) {
				l.onLookBuyCode(view, position);
			}

			@Override
			public void onGotoBuy(View view, int position) {
			}
		});
	}

	public interface OnHistoryRecordClickListener {
		void onLookWinner(View view, int position);
		void onLookWinnerBuyCode(View view, int position);
		void onLookBuyCode(View view, int position);
	}
}
