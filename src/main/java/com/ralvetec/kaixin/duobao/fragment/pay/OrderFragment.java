/*
 * Drives the order payment screen. It reads the order total from PayService and shows how that
 * total splits between a red-envelope bonus, the account balance and an external pay channel, then
 * submits the payment. Data arrives through three Handler callbacks: a balance download starts a
 * bonus query, and a successful query selects a default bonus and recomputes the split. The chosen
 * bonus index is kept in the static s_CheckPos and the filtered list in the static s_data, and the
 * submit handler reads both. BonusCheckActivity returns a new index through onActivityResult, and
 * every selection change is routed back into dealChecked to redraw the amounts.
 */
package com.ralvetec.kaixin.duobao.fragment.pay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.BonusCheckActivity;
import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.bean.UserBonusVoBean;
import dmax.dialog.SpotsDialog;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.pay.adapter.PayAdapter;
import com.ralvetec.kaixin.duobao.service.BalanceService;
import com.ralvetec.kaixin.duobao.service.PayService;
import com.ralvetec.kaixin.duobao.service.QueryBonusService;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.util.KaiXinLog;
import com.ralvetec.yiyuangou.R;

import java.util.List;

/**
 * 支付订单
 */
public class OrderFragment extends BaseFragment {
	// 支付金额
	/* 总计：xx元 */
	private TextView tvTotalValue;
	/* lly_pay_order_show的显示隐藏按钮 */
	private ImageView ivShow;
	/* 本地资金通过循环动态创建UI */
	private ListView lvContainer;
	/* 支付总额：本地资金余额：xxx元 */
	private TextView tvBalanceValue;
	/* 云账户余额是否使用 */
	private CheckBox cbBalanceCheck;
	/* 支付方式 */
	private RadioGroup rgPayChannel;
	/* 使用支付方式支付金额值,提交按钮旁边的小额值 */
	private TextView tvPayChannelValue;
	// 业务
	private PayService payService;
	/**
	 * Downloads the account balance. Its success callback both refreshes the balance UI and starts
	 * the bonus query, so bonuses are only requested after a balance result arrives.
	 */
	private BalanceService balanceService;
	// 对话框
	private SpotsDialog mSpotsDialog;
	// 总计金额
	private long money;
	
	/* 使用的余额金额 */
	private TextView mBalanceUsed;
	
	/* 使用红包的ui */
	private LinearLayout mShow_bonus_container;
	/* 使用红包数量 */
	private TextView mPay_bonus_count;
	/* 红包余额 */
	private TextView mPay_bonus_balance;
	/* 查看红包 */
	private ImageView mPayBonusbt;
	/* 选择红包 */
	private LinearLayout mBonus_container;
	/* 查看红包数量 */
	private TextView mPay_order_bonus_value;
	/* 红包状态 */
	private TextView mPay_order_bonus_state;
	/**
	 * getFilterData(money) supplies the bonuses for the current total. A null result means there
	 * is nothing to offer, and both the chooser click and showBonusCheckItem check for it.
	 */
	private QueryBonusService mQueryBonusService;
	
	/**
	 * Index into s_data of the selected bonus, or -1 for none. Because it is static it outlives a
	 * fragment instance. onViewCreated and onDestroy reset it to -1, while s_data is left as it
	 * is.
	 */
	public static int s_CheckPos ;
	
	/**
	 * Latest non-null filtered bonus list, replaced in showBonusCheckItem. s_CheckPos indexes into
	 * it.
	 */
	public static List<UserBonusVoBean> s_data ;
	
	
	/**
	 * Used both for the bonus chooser and for the LoginActivity launch from submit.
	 * onActivityResult treats any result under this code with non-null data as a bonus choice.
	 */
	public static  int s_REQUESTCODE = 0x6001;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_pay_order, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 对话框
		mSpotsDialog = new SpotsDialog(getContext());

		payService = new PayService();
		mQueryBonusService = new QueryBonusService();
		
		// Callbacks are registered here, before downloadBalance at the end of this method starts
		// the request.
		payService.addCallback(callback);
		mQueryBonusService.addCallback(bonusCallback);

		balanceService = new BalanceService();
		balanceService.addCallback(balanceCallback);

		// 总计金额
		money = payService.getTotalAmount();
		// money is read once from getTotalAmount just above. Every later split calculation uses
		// this stored value, not a fresh read.
		tvTotalValue = (TextView) view
				.findViewById(R.id.tv_pay_order_total_value);
		tvTotalValue.setText(getResources().getString(
				R.string.pay_order_total_value, money + ""));

		ivShow = (ImageView) view.findViewById(R.id.iv_pay_order_show);
		ivShow.setOnClickListener(showEvent);

		view.findViewById(R.id.lly_pay_order_show)
				.setOnClickListener(showEvent);

		// 支付总额：本地资金余额：xxx元
		tvBalanceValue = (TextView) view
				.findViewById(R.id.tv_other_balance_value);

		cbBalanceCheck = (CheckBox) view
				.findViewById(R.id.cb_other_balance_check);

		// 支付方式
		rgPayChannel = (RadioGroup) view
				.findViewById(R.id.rg_pay_order_channel);

		tvPayChannelValue = (TextView) view
				.findViewById(R.id.tv_pay_order_channel_value);

		// Lists the PayService items in lvContainer, which showEvent collapses and expands.
		PayAdapter payAdapter = new PayAdapter(getContext());
		payAdapter.setList(payService.getList());

		lvContainer = (ListView) view.findViewById(R.id.lv_pay_order_container);
		lvContainer.setAdapter(payAdapter);

		// 支付方式和提交
		rgPayChannel.setOnCheckedChangeListener(channelEvent);

		view.findViewById(R.id.btn_pay_order_submit).setOnClickListener(
				submitEvent);
		
		//是否使用余额
		int colors = getResources().getColor(R.color.pay_order_balance_value_number_text_color);
		
		mBalanceUsed = (TextView) view.findViewById(R.id.tv_other_balance_used);
		mBalanceUsed.setTextColor(colors);
		
		//红包
		mShow_bonus_container =  (LinearLayout) view.findViewById(R.id.show_bonus_container);
		mPay_bonus_count =  (TextView) view.findViewById(R.id.pay_bonus_count);
		mPay_bonus_balance =  (TextView) view.findViewById(R.id.pay_bonus_balance);
		
		mPayBonusbt = (ImageView) view.findViewById(R.id.iv_pay_bonus_show);
		mPayBonusbt.setOnClickListener(showBonusEvent);
		
		mBonus_container = (LinearLayout) view.findViewById(R.id.bonus_container);
		mPay_order_bonus_value = (TextView) view.findViewById(R.id.pay_order_bonus_value);
		mPay_order_bonus_state = (TextView) view.findViewById(R.id.pay_order_bonus_check);
		
		// The bonus count stays hidden and the state label shows a placeholder until the query
		// succeeds and showBonusCheckItem reveals them.
		mPay_order_bonus_value.setVisibility(View.INVISIBLE);
		mPay_order_bonus_state.setText("暂无可抵扣红包");
		
		mBonus_container.setOnClickListener(chooseBonusEvent);
		
		// No bonus is selected until defaultCheck or the chooser sets one.
		s_CheckPos = -1;
		
		// Runs first with whatever balance PayService holds now, and runs again from
		// balanceCallback once the download finishes.
		updateBalance();
		balanceService.downloadBalance();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the services from delivering to a destroyed fragment. Nulling the
		// dialog makes later pay callbacks skip dismiss, since both show and dismiss check for
		// null.
		payService.removeCallback(callback);
		balanceService.removeCallback(balanceCallback);
		mQueryBonusService.removeCallback(bonusCallback);
		mSpotsDialog = null;
		
		s_CheckPos = -1;
	}

	private View.OnClickListener showBonusEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The icon is chosen after the toggle: the show drawable appears when the panel is
			// collapsed and the hide drawable when it is expanded.
			mShow_bonus_container.setVisibility(mShow_bonus_container.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			mPayBonusbt.setImageResource((mShow_bonus_container.getVisibility() == View.GONE ? R.drawable.show : R.drawable.hide));
		}
	};

	/**
	 * 显示和隐藏支付列表
	 */
	private View.OnClickListener showEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			lvContainer.setVisibility(lvContainer.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			ivShow.setImageResource((lvContainer.getVisibility() == View.GONE ? R.drawable.show
					: R.drawable.hide));
		}
	};

	/**
	 * 选择红包
	 */
	private View.OnClickListener chooseBonusEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The chooser opens only when the query service has bonuses for the current total;
			// otherwise the click is ignored.
			if ( mQueryBonusService.getFilterData(money) != null ) {
				
				// The flag blocks a second launch from repeated taps. onActivityResult clears it
				// for any returning result.
				if (!mFlagClick) {
					mFlagClick = true;
					Intent intent = new Intent(getContext(),
							BonusCheckActivity.class);
					startActivityForResult(intent, s_REQUESTCODE);
				}
				
				
				
			}
			
		}
	};

	private boolean mFlagClick = false;
	
	/**
	 * 是否使用余额 event
	 */
	private CompoundButton.OnCheckedChangeListener checkEvent = new CompoundButton.OnCheckedChangeListener() {

		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Fires on every checked-state change, including the programmatic setChecked calls in
			// updateBalance and dealChecked once this listener is attached.
			dealChecked(isChecked);
		}
		
	};
	
	/**
	 * 支付方式
	 */
	private RadioGroup.OnCheckedChangeListener channelEvent = new RadioGroup.OnCheckedChangeListener() {

		// Changing the channel does not affect any state here.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		}
	};

	/**
	 * 提交订单
	 */
	private View.OnClickListener submitEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When not logged in, opens the login screen for a result under the shared request
			// code instead of paying.
			if (UserService.getInstance().isLogin()) {
				if (mSpotsDialog != null)
					mSpotsDialog.show();
				// With a selection, passes the bean at s_CheckPos; otherwise passes null as the
				// bonus. The checkbox decides whether the balance is used.
				if ( s_CheckPos != -1 ) {
					payService.pay(cbBalanceCheck.isChecked(),s_data.get(s_CheckPos));
				} else {
					payService.pay(cbBalanceCheck.isChecked(),null);
				}
			} else {
				Intent intent = new Intent(getContext(), LoginActivity.class);
				startActivityForResult(intent, s_REQUESTCODE);
			}
		}
	};

	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// The dialog is dismissed before the switch, so it closes for every message, including
			// codes not listed.
			if (mSpotsDialog != null)
				mSpotsDialog.dismiss();

			switch (msg.what) {
			case PayService.Pay_Result_OK:// 支付成功
				// 跳转至支付结果页面
				repleaceFragment(R.id.fly_pay_container, new ResultFragment());
				Toast.makeText(getContext(), "\u652f\u4ed8\u7ed3\u679c\uff1a\u6210\u529f",
						Toast.LENGTH_SHORT).show();//支付结果：成功
				break;

			case PayService.Pay_Fail:// 支付失败
				Toast.makeText(
						getContext(),
						"支付失败[" + payService.getPayMessage() + "]",
						Toast.LENGTH_SHORT).show();
				break;

			case PayService.Pay_Result_Cancel:// 取消支付
				Toast.makeText(
						getContext(),
						"\u652f\u4ed8\u7ed3\u679c\uff1a\u53d6\u6d88["
								+ payService.getPayMessage() + "]",
						Toast.LENGTH_SHORT).show();
				break;

			case PayService.Pay_Result_Fail:// 支付失败
				Toast.makeText(
						getContext(),
						"\u652f\u4ed8\u7ed3\u679c\uff1a\u5931\u8d25["
								+ payService.getPayMessage() + "]",
						Toast.LENGTH_SHORT).show();
				break;

			case PayService.Pay_NoLogin:// 请先登录
				Intent intent = new Intent(getContext(), LoginActivity.class);
				startActivity(intent);
				break;
			}

			// Returning false lets the Handler's own handleMessage process the message as well.
			return false;
		}
	};

	private Handler.Callback balanceCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case BalanceService.Balance_OK:// 成功
				// Refreshes the UI with the downloaded balance, then starts the bonus query, whose
				// result arrives in bonusCallback.
				updateBalance();
				mQueryBonusService.download();
				break;
			case BalanceService.NoLogin:// 未登陆
				Intent intent = new Intent(getContext(), LoginActivity.class);
				startActivity(intent);
				break;
			}
			return false;
		}
	};
	
	private  Handler.Callback bonusCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
				case QueryBonusService.QueryBonus_OK: // 查询红包成功
					showBonusCheckItem();
					break;
				case QueryBonusService.Not_Login: //未登陆
					Intent intent = new Intent(getContext(), LoginActivity.class);
					startActivity(intent);
					break;
			
			}
			
			return false;
		}
		
	};
	
	/**
	 * 更新余额值
	 */
	private void updateBalance() {

		int balanceValueColor = getResources().getColor(
				R.color.pay_order_balance_value_number_text_color);

		/* 总 - 是否使用余额 */
		if (payService.isEnough()) {

			// The listener is attached before setChecked(true), so if the box was unchecked,
			// checkEvent fires and dealChecked recomputes at once. When the balance is zero, this
			// method never attaches it.
			cbBalanceCheck.setOnCheckedChangeListener(checkEvent);
			cbBalanceCheck.setChecked(true);

			tvPayChannelValue.setText("");
			
			mBalanceUsed.setVisibility(View.VISIBLE);
			mBalanceUsed.setText( money + "元");

		} else {

			// 余额大于0
			if (payService.getBalance() > 0) {

				cbBalanceCheck.setOnCheckedChangeListener(checkEvent);
				cbBalanceCheck.setChecked(true);
				
				tvPayChannelValue.setText(payService.getPayAmount() + "元");
				
				//使用余额
				mBalanceUsed.setVisibility(View.VISIBLE);
				mBalanceUsed.setText(payService.getBalance()+"元");
				

			} else {
				
				mBalanceUsed.setVisibility(View.GONE);
				cbBalanceCheck.setEnabled(false);

				tvPayChannelValue.setText(payService.getTotalAmount() + "元");
			}

		}

		long balanceValue = payService.getBalance();

		// The color int and the balance are wrapped in a font tag, inserted into the format string
		// and parsed by Html.fromHtml.
		String balanceValueStr = "<font color=\"" + balanceValueColor + "\">"
				+ balanceValue + "</font>";

		tvBalanceValue.setText(Html
				.fromHtml(getResources().getString(
						R.string.pay_order_balance_value, balanceValueStr)));

	}

	/**
	 * 处理用户选择和关闭事件,总金额 = 使用金额 + 红包 + 余额 + 支付渠道
	 */
	private void dealChecked(boolean isChecked){
		KaiXinLog.e(getClass(), 
				"----------------------isChecked事件-------------------");
		
		// Recomputes the whole split from money, the stored balance and the selected bonus. The
		// bonus is applied first, then the balance, and the remainder goes to the channel.
		long userBlance = payService.getBalance();
		
		if ( isChecked ) { //点击选中
			
			// Both a selected index and a list are needed before a bean is read.
			if ( s_CheckPos != -1 && s_data != null ) {  /* 选择了红包直接支付，红包不使用的话直接用余额付款 */
				
				UserBonusVoBean bean = s_data.get(s_CheckPos);
				
				int bonusBlance = bean.getBalance();
				
				// Example: money 10 and bonus 12. The bonus covers everything, the state shows 10
				// as used, and the balance box is disabled with the channel blank.
				if ( bonusBlance >= money ) { //选择了红包 不能选择 金币和支付渠道的支付
					
					cbBalanceCheck.setEnabled(false);
					cbBalanceCheck.setChecked(false);
					
					tvPayChannelValue.setText( "");
					mBalanceUsed.setVisibility(View.GONE);
					
					
					setColorText(mPay_order_bonus_state,String.valueOf(money) ,R.string.item_bonus_pay_text_used);
					
					
				} else { /* 红包金额不足 */
					
					setColorText(mPay_order_bonus_state,String.valueOf(bonusBlance) ,R.string.item_bonus_pay_text_used);
					
					// Example: money 10 and bonus 3 give haveMoney 7.
					long haveMoney  = money  - bonusBlance; /* 还差的金额 */
					
					if ( userBlance > 0 ) { /* 云购金币有余额 */
						
						if (userBlance >= haveMoney) { /* 云购金币的金额大于剩余的金额 */
							
							cbBalanceCheck.setChecked(true);
							cbBalanceCheck.setEnabled(true);
							
							tvPayChannelValue.setText( "");
							mBalanceUsed.setVisibility(View.VISIBLE);
							
							mBalanceUsed.setText(haveMoney + "元");
							
						} else {  /*  云购金币不够大于零 */
							cbBalanceCheck.setChecked(true);
							cbBalanceCheck.setEnabled(true);
							
							// Example: haveMoney 7 and balance 5 give used 5 and channel 2.
							long lastMoney =  haveMoney - userBlance;
							
							mBalanceUsed.setVisibility(View.VISIBLE);
							mBalanceUsed.setText(userBlance + "元");
							
							tvPayChannelValue.setText( lastMoney + "元" );
							
						}
						
					} else { /* 云购金币 不使用  */
						
						mBalanceUsed.setVisibility(View.GONE);
						
						cbBalanceCheck.setEnabled(false);
						cbBalanceCheck.setChecked(false);
						
						// With no balance, the channel carries the whole remainder after the
						// bonus.
						tvPayChannelValue.setText( haveMoney + "元");
						mBalanceUsed.setVisibility(View.GONE);
					}
					
				}
				
				
			} else {
				
				if ( userBlance > 0 ) {  /* 云购金币有余额 */
					
					// Example with no bonus and money 10: balance 15 shows used 10 and a blank
					// channel; balance 4 shows used 4 and channel 6.
					if (userBlance >= money ) { /* 云购金币够 支付 */
						
						cbBalanceCheck.setChecked(true);
						cbBalanceCheck.setEnabled(true);
						
					
						tvPayChannelValue.setText( "");
						mBalanceUsed.setVisibility(View.VISIBLE);
						
						mBalanceUsed.setText( money + "元");
						
					
						
					} else {  /* 云购金币不够支付 */
						
						cbBalanceCheck.setChecked(true);
						cbBalanceCheck.setEnabled(true);
						
						long lastMoney = money - userBlance;
						
						tvPayChannelValue.setText( lastMoney + "元");
						
						mBalanceUsed.setVisibility(View.VISIBLE);
						mBalanceUsed.setText( userBlance + "元");
					}
					
				} else {  /*  云购金币没有余额 */
					
					// With zero balance, the box is disabled and the whole total goes to the
					// channel.
					cbBalanceCheck.setEnabled(false);
					cbBalanceCheck.setChecked(false);
					
 					tvPayChannelValue.setText( money + "元");
	
					mBalanceUsed.setVisibility(View.GONE);
				}
				
			}
		
			
		} else { //关闭
			
			/* 是否使用余额 */
			mBalanceUsed.setVisibility(View.GONE);
			
			// In the unchecked branch the balance is never counted, so only the bonus reduces the
			// channel amount.
			if ( s_CheckPos != -1 && s_data != null ) { /* 选择了红包了 没使用余额 下面*/
				
				UserBonusVoBean bean = s_data.get(s_CheckPos);
				
				int bonusBlance = bean.getBalance();
				/* 只选择了红包使用的情况 */
				if ( bonusBlance >= money ) { //选择了红包 不能选择 金币和支付渠道的支付
					
					cbBalanceCheck.setEnabled(false);
					cbBalanceCheck.setChecked(false);
					
					tvPayChannelValue.setText( "");
					
					setColorText(mPay_order_bonus_state,String.valueOf(money) ,R.string.item_bonus_pay_text_used);
					
					
				} else { /* 红包金额不足 */
					
					setColorText(mPay_order_bonus_state ,String.valueOf(bonusBlance),R.string.item_bonus_pay_text_used);
					
					
					// The box stays enabled when the balance is positive, so the user can check it
					// again.
					if ( userBlance > 0 ) { /* 云购金币有余额 */
						
						cbBalanceCheck.setChecked(false);
						cbBalanceCheck.setEnabled(true);
						
					} else { /* 云购金币没有余额 */
						
						cbBalanceCheck.setEnabled(false);
						cbBalanceCheck.setChecked(false);
						
					}
					
					// Example: money 10 and bonus 3 show 7 on the channel.
					long haveMoney = money - bonusBlance; /* 还差的金额 */
					tvPayChannelValue.setText( haveMoney + "元");
				}
				
				
			} else { /* 没有选择红包  onActivityResult -1 */
				
				// With no bonus and the box off, the channel shows the full total. The box is
				// enabled only when the balance is positive.
				cbBalanceCheck.setChecked(false);
				
				if ( userBlance > 0 ) {
					cbBalanceCheck.setEnabled(true);
				} else {
					cbBalanceCheck.setEnabled(false);
				}
				
				tvPayChannelValue.setText( money + "元");
			}
			
			
		}
		
	}
	
	
	private void showBonusCheckItem(){
		
		// The list is filtered for the current money. A null result leaves the previous UI
		// untouched.
		List<UserBonusVoBean> bonuses = mQueryBonusService.getFilterData(money);
		
		if ( bonuses != null ) {
			
			s_data = bonuses;
			
			int count = bonuses.size();
			/* 可用红包数量 */
			
			mPay_order_bonus_value.setText(String.format(getResources().getString(
							R.string.pay_order_bonus_value), count ));
			
			mPay_order_bonus_value.setBackgroundResource(R.drawable.red_rect_my_news);
			
			/* 使用状态 */
			mPay_order_bonus_state.setText("未使用");
			
			mPay_order_bonus_value.setVisibility(View.VISIBLE);
			
			/* 默认选择红包 */
			defaultCheck();
			
			
		}
	}
	
	/**
	 * 默认选择第一个满足最低消费金额的红包
	 */
	private void defaultCheck() {
		
		// Picks the first non-null bean whose minBuy is 0 or at most money. Example: with money 5
		// and beans with minBuy 10 then 0, index 1 is chosen. If none qualifies, the selection is
		// left unchanged.
		for ( int i=0;i< s_data.size();i++ ) {
			
			UserBonusVoBean ubv = s_data.get(i);
			
			if ( ubv != null ) {
				
				int minBuy = ubv.getMinBuy();
				
				if ( minBuy == 0 ) {
					
					dealOnActivityResult(i);
					return;
					
				} else {
					
					if ( money >= minBuy ) {
						
						dealOnActivityResult(i);
						return;
					}
					
				}
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared before the request code check, so any returning activity re-enables the chooser.
		mFlagClick = false;
		if ( requestCode == s_REQUESTCODE && data != null ) {
			
			// A missing pos extra becomes -1 and is handled as no bonus.
			int  pos = data.getIntExtra("pos", -1);
			
			dealOnActivityResult(pos);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void dealOnActivityResult(int pos){
		// The index is stored before redrawing because dealChecked reads s_CheckPos.
		s_CheckPos = pos;
		switch (pos) {
			case -1:
				// -1 hides the detail panel and its toggle, resets the state label and recomputes
				// the split.
				mShow_bonus_container.setVisibility(View.GONE);
				mPayBonusbt.setVisibility(View.GONE);
				mPay_order_bonus_state.setText("未使用");
				showValueTextunBonus();
				break;
			default:
					try {
						// Builds the detail text first, then recomputes the split. If a resource
						// is missing, the index is reset so later calls treat the order as having
						// no bonus.
						showBonusView(pos);
						showValueTextunBonus();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						s_CheckPos = -1;
					}
				break;
		}
		KaiXinLog.i(getClass(), "-----------获取选择红包下标---------------->"+pos);
	}
	
	private void showBonusView(int pos) {
		
		// The panel is collapsed and its toggle hidden, then the bean's amount and balance are
		// each colored and inserted into their format strings.
		UserBonusVoBean bean = s_data.get(pos);
		
		mPayBonusbt.setVisibility(View.GONE);
		mShow_bonus_container.setVisibility(View.GONE);
		
		String count = String.valueOf(bean.getAmount());
		String balance = String.valueOf(bean.getBalance());
		
		int color = getActivity().getResources().getColor(R.color.my_red_envelope_item_item_code_number_text_color);
		String countstr = getActivity().getResources().getString(R.string.item_bonus_pay_count_text);
		String balancestr = getActivity().getResources().getString(R.string.item_bonus_pay_balance_text);
		
		
		String countCode = "<font color=\"" + color + "\">"
				+ count + "</font>";
		String balanceCode = "<font color=\"" + color + "\">"
				+ balance + "</font>";
		mPay_bonus_count.setText(Html.fromHtml(String.format(countstr, countCode)));
		mPay_bonus_balance.setText(Html.fromHtml(String.format(balancestr,balanceCode)));
	}
	
	/* 以彩色显示金额（元） */
	private void setColorText(TextView v, String text,int rString){
		
		int color = getActivity().getResources().getColor(R.color.my_red_envelope_item_item_code_number_text_color);
		// Wraps the text plus a fixed suffix character in a colored font tag, inserts it into the
		// rString format and parses it as HTML.
		String textColor = "<font color=\"" + color + "\">"
				+ text + "\u5143" + "</font>";
		String countstr = getActivity().getResources().getString(rString);
		v.setText(Html.fromHtml(String.format(countstr, textColor)));
	}
	
	/* 显示剩余的应付款，还剩余多少钱需要支付  */
	private void showValueTextunBonus(){
		
		// Reuses the current checkbox state so the recomputation keeps the user's balance choice.
		dealChecked(cbBalanceCheck.isChecked());
	}
	
	
}
