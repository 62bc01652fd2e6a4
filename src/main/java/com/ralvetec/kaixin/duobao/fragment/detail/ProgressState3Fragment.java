package com.ralvetec.kaixin.duobao.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.DetailActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.DetailService;
import com.ralvetec.kaixin.duobao.view.TimerTextView;
import com.ralvetec.yiyuangou.R;

/**
 * Sold-out period view: period number, HTML title and the countdown to the draw, with a link to
 * the calculation page.
 */
public class ProgressState3Fragment extends BaseFragment {

	private DetailService detailService;

	public ProgressState3Fragment() {
	}

	public ProgressState3Fragment(DetailService detailService) {
		this.detailService = detailService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_progress_state_3, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (detailService != null) {
			String title = detailService.getActInfo().getProductVo().getName()
					+ detailService.getActInfo().getProductVo().getTitle();
			long identifier = detailService.getActInfo().getQishu();
			// The bean counts its own remainSecond down, so this is the time left now.
			long remainSecond = detailService.getActInfo().getRemainSecond();

			TextView tvIdentifier = (TextView) view.findViewById(R.id.tv_detail_progress_state_3_identifier);
			tvIdentifier.setText(String.format(getResources().getString(R.string.detail_progress_identifier), identifier));

			TextView tvTitle = (TextView) view.findViewById(R.id.tv_detail_progress_state_3_title);
			tvTitle.setText(Html.fromHtml(title));

			TimerTextView tvCounting = (TimerTextView) view.findViewById(R.id.tv_detail_progress_state_3_counting);
			tvCounting.setTime(remainSecond);

			view.findViewById(R.id.btn_detail_progress_state_3_compute).setOnClickListener(computeEvent);

			// The page is rebuilt (ActInfo_Update) once the server has drawn the round: with the
			// countdown over, the drawn round is fetched again.
			if (remainSecond <= 0) {
				detailService.refreshActInfo();
			}
		}
	}

	private View.OnClickListener computeEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), DetailActivity.class);
			intent.putExtra("frg", DetailActivity.Compute);
			intent.putExtra("actId", detailService.getActInfo().getId());
			startActivity(intent);
		}

	};
}
