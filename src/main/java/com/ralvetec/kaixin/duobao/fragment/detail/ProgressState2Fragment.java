/*
 * Fills the panel for a round whose winner has been drawn: the round number, title, winner avatar,
 * name and id, the winning number, the winning order's number and time, and a button for the
 * computation page. All values are read once from DetailService's round data when the view is
 * created. Several lines splice a coloured font tag into a string resource and parse the result as
 * HTML, so only the inserted value is coloured. Tapping the winner line opens that user's zone,
 * and the button opens the computation screen.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.DetailActivity;
import com.ralvetec.kaixin.duobao.ZoneActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.DetailService;
import com.ralvetec.kaixin.duobao.util.ImageDownloader;
import com.ralvetec.kaixin.duobao.view.RoundImageView;
import com.ralvetec.yiyuangou.R;

public class ProgressState2Fragment extends BaseFragment {

	private DetailService detailService;

	/**
	 * The no-argument constructor leaves the service null, so onViewCreated draws nothing.
	 */
	public ProgressState2Fragment() {
	}

	public ProgressState2Fragment(DetailService detailService) {
		this.detailService = detailService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_progress_state_2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (detailService != null) {
			String icon = detailService.getActInfo().getLuckyUserInfo().getHeadImg();
			String title = detailService.getActInfo().getProductVo().getName()
					+ detailService.getActInfo().getProductVo().getTitle();
			long identifier = detailService.getActInfo().getQishu();
			String winnerName = detailService.getActInfo().getLuckyUserInfo().getName();
			// The winner id and the order number are turned into text by string concatenation
			// before formatting.
			String winnerId = detailService.getActInfo().getLuckyUserInfo().getId() + "";
			String winnerCode = detailService.getActInfo().getLuckyNumber();
			String buyCode = detailService.getActInfo().getLuckyOrderNum() + "";
			String time = detailService.getActInfo().getLuckyOrderDate();

			TextView tvIdentifier = (TextView) view.findViewById(R.id.tv_detail_progress_state_2_identifier);
			String identifierStr = getResources().getString(R.string.detail_progress_identifier);
			String identifierText = String.format(identifierStr, identifier);
			tvIdentifier.setText(identifierText);

			TextView tvTitle = (TextView) view.findViewById(R.id.tv_detail_progress_state_2_title);
			tvTitle.setText(Html.fromHtml(title));

			RoundImageView ivIcon = (RoundImageView) view.findViewById(R.id.iv_detail_progress_state_2_icon);
			// The avatar URL goes to ImageDownloader's user-image loader, which fills the round
			// image view.
			ImageDownloader.getInstance().displayUserImage(icon, ivIcon);

			TextView tvWinner = (TextView) view.findViewById(R.id.tv_detail_progress_state_2_winner);
			// winnerEvent is a field initialised when the fragment is constructed, so it is
			// already set here even though it is declared further down.
			tvWinner.setOnClickListener(winnerEvent);
			int winnerNameColor = getResources().getColor(R.color.detail_progress_state_2_winner_name_text_color);
			// getColor returns the resource colour as an int, which is written into the tag as
			// decimal text. The tag wraps only the name, which is then substituted into the winner
			// string resource.
			String winnerNameStr = "<font color=\"" + winnerNameColor + "\">" + winnerName + "</font>";
			String winnerStr = getResources().getString(R.string.detail_progress_state_2_winner);
			tvWinner.setText(Html.fromHtml(String.format(winnerStr, winnerNameStr)));

			TextView tvWinnerId = (TextView) view.findViewById(R.id.tv_detail_progress_state_2_winnerid);
			String winnerIdStr = getResources().getString(R.string.detail_progress_state_2_winnerid);
			// The winner id gets no font tag but is still parsed as HTML like the other lines.
			tvWinnerId.setText(Html.fromHtml(String.format(winnerIdStr, winnerId)));

			TextView tvWinnerCode = (TextView) view.findViewById(R.id.tv_detail_progress_state_2_winnercode);
			int winnerCodeNumberColor = getResources().getColor(R.color.detail_progress_state_2_winnercode_number_text_color);
			String winnerCodeNumberStr = "<font color=\"" + winnerCodeNumberColor + "\">" + winnerCode + "</font>";
			String winnerCodeStr = getResources().getString(R.string.detail_progress_state_2_winnercode);
			// The winning number is coloured the same way as the winner's name, using its own
			// colour resource.
			tvWinnerCode.setText(Html.fromHtml(String.format(winnerCodeStr, winnerCodeNumberStr)));

			TextView tvBuyCode = (TextView) view.findViewById(R.id.tv_detail_progress_state_2_buycode);
			int buyCodeNumberColor = getResources().getColor(R.color.detail_progress_state_2_buycode_number_text_color);
			String buyCodeNumberStr = "<font color=\"" + buyCodeNumberColor + "\">" + buyCode + "</font>";
			String buyCodeStr = getResources().getString(R.string.detail_progress_state_2_buycode);
			// The order number is coloured with its own colour resource, following the same
			// pattern.
			tvBuyCode.setText(Html.fromHtml(String.format(buyCodeStr, buyCodeNumberStr)));

			TextView tvTime = (TextView) view.findViewById(R.id.tv_detail_progress_state_2_time);
			String timeStr = getResources().getString(R.string.detail_progress_state_2_time);
			// The draw time string is substituted as given, without reformatting.
			tvTime.setText(Html.fromHtml(String.format(timeStr, time)));

			// computeEvent, like winnerEvent, is set at construction, so it is non-null here.
			view.findViewById(R.id.btn_detail_progress_state_2_compute).setOnClickListener(computeEvent);
		}
	}

	private View.OnClickListener computeEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), DetailActivity.class);
			// DetailActivity picks its screen from "frg". This page uses Compute with the activity id;
			// the history link elsewhere uses History with the product id.
			intent.putExtra("frg", DetailActivity.Compute);
			intent.putExtra("actId", detailService.getActInfo().getId());
			startActivity(intent);
		}

	};

	private View.OnClickListener winnerEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the winner's zone, with the Zone screen under "frg" and the lucky user's id
			// under "userId".
			Intent intent = new Intent(getContext(), ZoneActivity.class);
			intent.putExtra("frg", ZoneActivity.Zone);
			intent.putExtra("userId", detailService.getActInfo().getLuckyUserInfo().getId());
			startActivity(intent);
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
