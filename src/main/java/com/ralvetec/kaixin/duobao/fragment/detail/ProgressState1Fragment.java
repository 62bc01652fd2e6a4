/*
 * Fills the progress panel shown while a round is still selling: the round number, the product
 * title, a percentage bar, and the sold, total and remaining counts. All values are read once from
 * the shared DetailService when the view is created. Nothing here updates them later; the detail
 * screen replaces the whole fragment when the round changes.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.DetailService;
import com.ralvetec.yiyuangou.R;

public class ProgressState1Fragment extends BaseFragment {

	private DetailService detailService;

	/**
	 * The no-argument constructor leaves the service null, so onViewCreated fills nothing.
	 */
	public ProgressState1Fragment() {
	}

	public ProgressState1Fragment(DetailService detailService) {
		this.detailService = detailService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_progress_state_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (detailService != null) {
			// String.valueOf turns a null name into the text "null" before the product title is
			// appended; the combined title is parsed as HTML below.
			final String productName = String.valueOf(detailService.getActInfo().getProductVo().getName());
			final String title = productName + detailService.getActInfo().getProductVo().getTitle();
			final long identifier = detailService.getActInfo().getQishu();
			final long saledCode = detailService.getActInfo().getSellCount();
			final long totalCode = detailService.getActInfo().getLimitCount();
			// Remaining count: 120 total with 37 sold leaves 83.
			final long surplusCode = totalCode - saledCode;
			// Multiplying before dividing keeps precision in integer arithmetic: 37 of 120 gives
			// 3700 / 120 = 30, truncated rather than rounded.
			final int precent = (int) (100 * saledCode / totalCode);

			TextView tvIdentifier = (TextView) view.findViewById(R.id.tv_detail_progress_state_1_identifier);
			final String identifierFormat = getResources().getString(R.string.detail_progress_identifier);
			// The round number is substituted into the identifier string resource.
			final String identifierText = String.format(identifierFormat, identifier);
			tvIdentifier.setText(identifierText);

			TextView tvTitle = (TextView) view.findViewById(R.id.tv_detail_progress_state_1_title);
			// Parsing as HTML lets markup in the product name or title show as formatting.
			tvTitle.setText(Html.fromHtml(title));

			ProgressBar pbBuyProgress = (ProgressBar) view.findViewById(R.id.pb_detail_progress_state_1_buyprogress);
			pbBuyProgress.setProgress(precent);

			TextView tvSaledCode = (TextView) view.findViewById(R.id.tv_detail_progress_state_1_saledcode);
			TextView tvTotalCode = (TextView) view.findViewById(R.id.tv_detail_progress_state_1_totalcode);
			TextView tvSurplusCode = (TextView) view.findViewById(R.id.tv_detail_progress_state_1_surpluscode);
			final String saledText = String.valueOf(saledCode);
			tvSaledCode.setText(saledText);
			final String totalText = String.valueOf(totalCode);
			tvTotalCode.setText(totalText);
			final String surplusText = String.valueOf(surplusCode);
			tvSurplusCode.setText(surplusText);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
