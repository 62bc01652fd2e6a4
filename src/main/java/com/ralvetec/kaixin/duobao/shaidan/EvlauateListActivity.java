/*
 * Runs the screen where a winner writes a review of a won item and attaches pictures, then uploads
 * both. The LuckyNumberWinVoBean passed in the intent supplies the item details shown at the top
 * and the activity id that goes with the upload. Picture choice and preview happen in
 * ImageCheckActivity and PicturePreview, and each returns its list through onActivityResult into
 * mTempList. commitEvlauate checks the text and pictures, then builds the upload on a background
 * thread. The reply comes back through mHandler to dealType, which clears the isdoing guard and
 * either finishes with a result, shows the error or sends the user to log in.
 */
package com.ralvetec.kaixin.duobao.shaidan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.BaseActivity;
import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.bean.LuckyNumberWinVoBean;
import com.ralvetec.kaixin.duobao.bean.ShareImagesVo;
import com.ralvetec.kaixin.duobao.beando.MesData;
import com.ralvetec.kaixin.duobao.control.DoControl;
import dmax.dialog.SpotsDialog;
import com.ralvetec.kaixin.duobao.shaidan.adapter.EvlauateAdapter;
import com.ralvetec.yiyuangou.R;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EvlauateListActivity extends BaseActivity implements View.OnClickListener{

	private EvlauateAdapter mAdapter;
	private TextView goods_name;
	private TextView goods_qishu;
	private TextView goods_activitynums;
	private TextView text_length;
	private TextView lucky_number;
	private TextView open_date;
	private EditText edittext;
	private ImageView goods_image;
	private TextView alarm_text;
	private ListView imagslist;
	private RelativeLayout evlaute_click;
	private Button commit_evlauate;

	/**
	 * Set once in onCreate from the "activity" extra; every item field and the upload id are read
	 * from its getActivityVo().
	 */
	private LuckyNumberWinVoBean mBean;

	/**
	 * Used by setResultIntent as the result code, not as a request code, so the caller must
	 * compare its resultCode against this value.
	 */
	public static final int S_RESQUESTCODE = 39014;

	/**
	 * Holds the picture paths last returned by a child screen; it is null until one returns a
	 * list.
	 */
	private ArrayList<String> mTempList;//存放返回对象的数据
	private SpotsDialog mSpotsDialog;
	
	/**
	 * Blocks a second submit while an upload is running; set in commitEvlauate and cleared in
	 * dealType.
	 */
	private boolean isdoing = false;

	/**
	 * 页面返回数据
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MesData mes = (MesData) msg.obj;
			// Only messages of type 16473 reach dealType; any other type is ignored and leaves the
			// dialog showing.
			switch(mes.getType()){
			case 16473:
				dealType(mes);
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evlauatelist_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //隐藏软键盘

		mBean = (LuckyNumberWinVoBean) getIntent().getSerializableExtra("activity");
		mSpotsDialog = new SpotsDialog(this);

		// A missing bean ends the screen before initView, so no view is bound and no listener is
		// set.
		if(mBean == null){
			finish();
			return;
		}
		initView();
		initData();
	}

	//------------------处理数据-----------------------

	private void dealType(MesData mes) {
		// The dialog is dismissed first, whatever state code comes back.
		if(mSpotsDialog != null){
			mSpotsDialog.dismiss();
		}
		switch(mes.getStateCode()){
		case 256://提交成功
			setResultIntent();
			finish();
			break;
		case 257://提交失败
			Toast.makeText(this,mes.getErrorMes(), Toast.LENGTH_SHORT).show();
			break;
		case 262://重新登录
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		// The guard is cleared for every reply, including state codes the switch does not handle,
		// so the user can submit again.
		isdoing = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isdoing = false;
	}

	private void initData() {
		//适配器
		mAdapter = new EvlauateAdapter(this, null);
		imagslist.setAdapter(mAdapter);
		//商品图片
		ImageLoader.getInstance().displayImage(mBean.getActivityVo().getProductVo().getImg(), goods_image);
		//商品信息
		String goodname = mBean.getActivityVo().getProductVo().getName();
		String qishu = ""+mBean.getActivityVo().getQishu();
		String bugnums = ""+mBean.getActivityVo().getLuckyOrderNum();
		String luckynumber = mBean.getActivityVo().getLuckyNumber();
		String opendate = mBean.getActivityVo().getOpenDate();
		String luky_goodsname = getResources().getString(R.string.luky_goodsname);
		String luky_goodqishu = getResources().getString(R.string.luky_goodqishu);
		String luky_goodsbuynums = getResources().getString(R.string.luky_goodsbuynums);
		String luky_goodsnumber = getResources().getString(R.string.luky_goodsnumber);
		String luky_goodsopendate = getResources().getString(R.string.luky_goodsopendate);

		//使用Html来格式化来格式化本段文字,增加字体颜色显示
		goods_name.setText(Html.fromHtml(String.format(luky_goodsname,getBlueString(goodname))));
		// The issue number is shown without Html colouring, unlike the other four lines.
		goods_qishu.setText(String.format(luky_goodqishu,qishu));
		goods_activitynums.setText(Html.fromHtml(String.format(luky_goodsbuynums,getRedString(bugnums))));
		lucky_number.setText(Html.fromHtml(String.format(luky_goodsnumber,getRedString(luckynumber))));
		open_date.setText(Html.fromHtml(String.format(luky_goodsopendate,getBlackString(opendate))));
	}

	/**
	 * 获取蓝色文本
	 * @param str
	 */
	private String getBlueString(String str){
		int blueColor = getResources().getColor(R.color.shaidan_blue);
		// The colour is the int from resources joined into the tag as a decimal number.
		return "<font color=\""+blueColor+"\">"+str+"</font>";
	}

	/**
	 * 获取红色文本
	 * @param str
	 */
	private String getRedString(String str){
		int redColor = getResources().getColor(R.color.shaidan_red);
		return "<font color=\""+redColor+"\">"+str+"</font>";
	}

	/**
	 * 获取黑色文本
	 * @param str
	 */
	private String getBlackString(String str){
		int blackColor = getResources().getColor(R.color.shaidan_black);
		return "<font color=\""+blackColor+"\">"+str+"</font>";
	}


	private void initView() {
		findViewById(R.id.iv_common_navigation_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_common_navigation_title)).setText("晒单分享");
		findViewById(R.id.tv_common_navigation_right_text).setVisibility(View.INVISIBLE);
		goods_image = (ImageView) findViewById(R.id.goods_image);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_qishu = (TextView) findViewById(R.id.goods_qishu);
		goods_activitynums = (TextView) findViewById(R.id.goods_activitynums);
		lucky_number = (TextView) findViewById(R.id.lucky_number);
		text_length = (TextView) findViewById(R.id.text_length);
		alarm_text = (TextView) findViewById(R.id.alarm_text);
		open_date = (TextView) findViewById(R.id.open_date);
		edittext = (EditText) findViewById(R.id.edittext);
		imagslist = (ListView) findViewById(R.id.imagslist);
		evlaute_click = (RelativeLayout) findViewById(R.id.evlaute_click);
		commit_evlauate = (Button) findViewById(R.id.commit_evlauate);
		evlaute_click.setOnClickListener(this);
		commit_evlauate.setOnClickListener(this);
		imagslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(EvlauateListActivity.this, PicturePreview.class);
				// The current list is passed only when it has entries, so the preview opens with
				// no "data" extra the first time.
				if(mTempList != null && !mTempList.isEmpty()){
					intent.putStringArrayListExtra("data", mTempList);
				}
				startActivityForResult(intent,PicturePreview.S_PRE_RESULTCODE);
			}
		});

		edittext.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
				// The counter uses the raw length, spaces included, while submit checks the
				// trimmed text.
				text_length.setText(s.length()+"/100");
				if(s.length()>100){
					alarm_text.setText("字数超出100字,无法完成提交！");
					alarm_text.setVisibility(View.VISIBLE);
				}else{
					alarm_text.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routing is by resultCode, so the child screens must set their own constant as the
		// result; both cases read the same "data" list.
		switch(resultCode){
		case ImageCheckActivity.S_RESQUESTCODE://选图返回
			refeshAdapter(data);
			break;
		case PicturePreview.S_PRE_RESULTCODE://浏览大图返回
			refeshAdapter(data);
			break;
		}
	}

	/**
	 * 刷新适配器
	 * @param data
	 */
	private void refeshAdapter(Intent data){
		// The returned list replaces the old one entirely; if the extra is missing, mTempList
		// becomes null and the list view is not updated.
		mTempList = data.getStringArrayListExtra("data");
		if(mAdapter != null && mTempList != null){
			// Clears any "at least one picture" warning once pictures exist.
			if(alarm_text != null && !mTempList.isEmpty()){
				alarm_text.setVisibility(View.INVISIBLE);
			}
			System.out.println("---返回数据大小---"+mTempList.size());
			mAdapter.dataChange(mTempList);
			imagslist.requestLayout();
			//让整个listview显示完全
			setListViewHeightBasedOnChildren(imagslist);
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_common_navigation_back:
			finish();
			break;
		case R.id.commit_evlauate://提交评价
			String text = edittext.getText().toString().trim();
			// The trimmed text must be 10 to 100 characters long; for example, 9 characters shows
			// the minimum warning and 101 shows the limit warning.
			if(text.length()<10){
				alarm_text.setText("评价最少为10个字");
				alarm_text.setVisibility(View.VISIBLE);
			}else if(text.length()>100){
				alarm_text.setText("字数超出100字,无法完成提交！");
				alarm_text.setVisibility(View.VISIBLE);
			}else{
				commitEvlauate();
			}
			break;
		case R.id.evlaute_click:
			Intent intent = new Intent(this,ImageCheckActivity.class);
			if(mTempList != null && !mTempList.isEmpty()){
				intent.putStringArrayListExtra("havenums", mTempList);
			}
			startActivityForResult(intent, ImageCheckActivity.S_RESQUESTCODE);
			break;
		}
	}

	//------------提交晒单信息-------------------

	/**
	 * 提交晒单
	 */
	private void commitEvlauate() {
		// A submit made while an upload is running only shows a toast.
		if(isdoing){
			Toast.makeText(this, "不能重复提交数据！", Toast.LENGTH_SHORT).show();
		}else{
			final ArrayList<String> pathlist = new ArrayList<String>();//参数
			if(mTempList != null){
				for(String path : mTempList){
					if(!path.contains("file://")){
						path = "file://"+path;
					}
					pathlist.add(path);
				}
			}
			// The check runs after the copy, so an empty list still stops the submit with a
			// warning.
			if(mTempList == null || mTempList.isEmpty()){
				alarm_text.setText("晒单至少上传一张图片！");
				alarm_text.setVisibility(View.VISIBLE);
			}else{
				if(mBean != null){
					// The guard is set before the thread starts, so a quick second tap is
					// rejected.
					isdoing = true;
					if(mSpotsDialog != null){
						mSpotsDialog.show();
					}
					final long actId = mBean.getActivityVo().getId();
					//评价内容
					String details = edittext.getText().toString().trim();
					// The text is encoded here on the UI thread and captured as a final value for
					// the worker thread.
					final String strs = ImageUtils.getEncoderString(details);//编码

					// Compressing the pictures and building the JSON happen off the UI thread; the
					// server reply comes back through mHandler.
					new Thread(){
						@Override
						public void run() {
							String json;
							ArrayList<ShareImagesVo> imageinfos = new ArrayList<ShareImagesVo>();
							for(String path : pathlist){
								ShareImagesVo imageInfo = new ShareImagesVo();
								System.out.println("提交图片路径---->"+path);
								File file = new File(path);
								if(file!= null){
									System.out.println("上传图片名称name--->"+file.getName());
									imageInfo.setName(file.getName());//名字
								}
								//压缩图片
								String compressStr = ImageUtils.getPathByCompress(path);
								imageInfo.setBody(compressStr);//图片
								imageinfos.add(imageInfo);
							}
							HashMap<String , ArrayList<ShareImagesVo>> map = new HashMap<String, ArrayList<ShareImagesVo>>();
							map.put("imgsInfo", imageinfos);
							// The body is one JSON object whose only key, imgsInfo, holds the list
							// of image entries.
							json = JSON.toJSONString(map);
							DoControl.getInstance().shareUpload(mHandler,actId,strs,json);
						}
					}.start();
				}
			}
		}
	} 

	/**
	 * 设置ListView的实际高度
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		System.out.println("aaa==="+totalHeight);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 100px with a 2px divider give 300 + 2 × 2 = 304px; Math.max
		// stops an empty list from getting a negative height.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	//--------设置返回值----

	private void setResultIntent() {
		if(mBean != null){
			Intent data = new Intent();
			long actId = mBean.getActivityVo().getId();
			data.putExtra("actId", actId);
			// Only set when the upload succeeds, so the caller can mark this activity id as
			// reviewed.
			setResult(S_RESQUESTCODE,data);
		}
	}
}
