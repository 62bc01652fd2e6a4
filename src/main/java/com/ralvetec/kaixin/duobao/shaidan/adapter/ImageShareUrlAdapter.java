package com.ralvetec.kaixin.duobao.shaidan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvetec.yiyuangou.R;

import java.util.ArrayList;

/**
 * 晒单列表中每条晒单的图片缩略图
 */
public class ImageShareUrlAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> list;

	public ImageShareUrlAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_image, parent, false);
		}
		ImageLoader.getInstance().displayImage(list.get(position), (ImageView) convertView);
		return convertView;
	}
}
