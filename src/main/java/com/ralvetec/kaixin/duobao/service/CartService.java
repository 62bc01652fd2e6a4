package com.ralvetec.kaixin.duobao.service;

import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;
import com.ralvetec.kaixin.duobao.bean.GoodsVoBean;
import com.ralvetec.kaixin.duobao.database.CartFileDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The local shopping cart. Each item is a round (activityId) with a number of one-yuan codes, kept
 * as GoodsVoBean.nums, and the cart is saved to the cart file after every change. Callbacks get
 * 1 items added, 2 cart emptied, 3 an item changed, 4 totals changed. Call it on the main thread.
 */
public class CartService extends CartFileDatabase {

	public static final int Cart_Add = 1;
	public static final int Cart_Empty = 2;
	public static final int Cart_Changed = 3;
	public static final int Cart_Total = 4;

	private static CartService instance = null;

	/**
	 * The cart badge, target of the "fly to cart" animation.
	 */
	public View cartView;

	private Context context;
	private List<CartItem> list = new ArrayList<CartItem>();
	/**
	 * The beans of list, in the same order: what the cart file holds. A Vector, as the file is
	 * written from it on another thread: its serialization copies it under its own lock.
	 */
	private List<GoodsVoBean> goods = new Vector<GoodsVoBean>();
	private List<Callback> callbacks = new ArrayList<Callback>();

	private CartService() {
	}

	public static CartService getInstance() {
		synchronized (CartService.class) {
			if (instance == null) {
				instance = new CartService();
			}
		}
		return instance;
	}

	public void addCallback(Callback cb) {
		if (cb != null && !callbacks.contains(cb)) {
			callbacks.add(cb);
		}
	}

	public void removeCallback(Callback cb) {
		if (cb != null && callbacks.contains(cb)) {
			callbacks.remove(cb);
		}
	}

	private void pushMessage(int... codes) {
		for (int code : codes) {
			Message msg = new Message();
			msg.what = code;
			for (Callback cb : callbacks) {
				if (cb != null) {
					cb.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * Loads the saved cart; later changes are saved with this context.
	 */
	@Override
	public void initCartData(Context context) {
		this.context = context;
		super.initCartData(context);
	}

	/**
	 * Runs on the loader thread: the saved items join the cart on the main thread.
	 */
	@Override
	public void initCartPrepare(final List<GoodsVoBean> goodsList) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (GoodsVoBean bean : goodsList) {
					if (find(bean.getActivityId()) == null) {
						list.add(new CartItem(bean));
						goods.add(bean);
					}
				}
				if (!list.isEmpty()) {
					pushMessage(Cart_Add, Cart_Total);
				}
			}
		});
	}

	/**
	 * From the home list. A round already in the cart gets one more code.
	 */
	public void addCart(GoodsVoBean bean) {
		CartItem item = find(bean.getActivityId());
		if (item != null) {
			addCartNum(item);
			pushMessage(Cart_Changed);// not from the row, which redraws its own field
			return;
		}
		bean.setNums(1);
		list.add(new CartItem(bean));
		goods.add(bean);
		save();
		pushMessage(Cart_Add, Cart_Total);
	}

	/**
	 * From the detail page: the round becomes a goods bean.
	 */
	public void addCart(ActivityVoBean act) {
		GoodsVoBean bean = new GoodsVoBean();
		bean.setActivityId(act.getId());
		bean.setGoodsId(act.getProductVo().getId());
		bean.setGoodsName(act.getProductVo().getName());
		bean.setGoodsImagePath(act.getProductVo().getImg());
		bean.setGoodsQiShu((int) act.getQishu());
		bean.setGoodsLimitNumber(act.getLimitCount());
		bean.setGoodsBuyNumber(act.getSellCount());
		addCart(bean);
	}

	public List<CartItem> getList() {
		return list;
	}

	public void addCartNum(CartItem item) {
		editCartNum(item, (int) item.getNumber() + 1);
	}

	public void subCartNum(CartItem item) {
		editCartNum(item, (int) item.getNumber() - 1);
	}

	/**
	 * The adapter keeps num within 1 and the codes left, and redraws the row's field itself: a
	 * redraw of the rows would set new touch listeners under a finger that holds + or -.
	 */
	public void editCartNum(CartItem item, int num) {
		item.getBean().setNums(num);
		save();
		pushMessage(Cart_Total);
	}

	public void delCart(CartItem item) {
		list.remove(item);
		goods.remove(item.getBean());
		save();
		pushMessage(list.isEmpty() ? Cart_Empty : Cart_Changed, Cart_Total);
	}

	public void clearCart() {
		list.clear();
		goods.clear();
		save();
		pushMessage(Cart_Empty, Cart_Total);
	}

	/**
	 * Codes in the cart.
	 */
	public int getTotalNumber() {
		int total = 0;
		for (CartItem item : list) {
			total += item.getNumber();
		}
		return total;
	}

	/**
	 * Price in yuan: each code costs one yuan.
	 */
	public long getTotalAmount() {
		return getTotalNumber();
	}

	private CartItem find(long activityId) {
		for (CartItem item : list) {
			if (item.getBean().getActivityId() == activityId) {
				return item;
			}
		}
		return null;
	}

	private void save() {
		if (context != null) {
			saveCartFileData(context, goods);
		}
	}

	public static class CartItem {
		private GoodsVoBean bean;

		private CartItem(GoodsVoBean bean) {
			this.bean = bean;
		}

		public GoodsVoBean getBean() {
			return bean;
		}

		public long getNumber() {
			return bean.getNums();
		}
	}
}
