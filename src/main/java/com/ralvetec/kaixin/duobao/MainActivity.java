/*
 * Hosts the five bottom tabs of the main screen. Each tab view is paired by index with a page
 * container. Clicks only tell MainPresenter the wanted index; the page switch happens in
 * onPosition, called back by the presenter or from onResume, which shows the matching page and
 * hides the rest. Page content is built lazily by createTab the first time a tab is shown, and
 * revisits of the first two tabs refresh instead. The cart page swaps fragments on CartService
 * callbacks, the share page follows ShareService messages, and MesResolver toggles the unread
 * mark. Every listener registered in onCreate is removed in onDestroy.
 */
package com.ralvetec.kaixin.duobao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NoDataFragment;
import com.ralvetec.kaixin.duobao.fragment.main.CartEmptyFragment;
import com.ralvetec.kaixin.duobao.fragment.main.CartListFragment;
import com.ralvetec.kaixin.duobao.fragment.main.DuoBaoFragment;
import com.ralvetec.kaixin.duobao.fragment.main.DuoBaoPresenter;
import com.ralvetec.kaixin.duobao.fragment.main.IMainView;
import com.ralvetec.kaixin.duobao.fragment.main.LatestWinnerFragment;
import com.ralvetec.kaixin.duobao.fragment.main.MainPresenter;
import com.ralvetec.kaixin.duobao.fragment.main.MyFragment;
import com.ralvetec.kaixin.duobao.fragment.main.ShareFragment;
import com.ralvetec.kaixin.duobao.receiver.MesResolver;
import com.ralvetec.kaixin.duobao.service.CartService;
import com.ralvetec.kaixin.duobao.service.ShareService;
import com.ralvetec.yiyuangou.R;

/**
 * 主界面：底部五个标签（夺宝、最新揭晓、晒单、清单、我的）。显示哪个标签由MainPresenter决定，
 * 每个标签的内容在第一次显示时才创建。
 */
public class MainActivity extends BaseActivity implements IMainView {

	/**
	 * TABS and PAGES must keep the same length and order. Index i pairs a tab button with its
	 * page, and that same index is the position MainPresenter stores and createTab switches on.
	 */
	private static final int[] TABS = {R.id.tv_main_tab_duobao, R.id.tv_main_tab_latest, R.id.tv_main_tab_share,
			R.id.tv_main_tab_cart, R.id.tv_main_tab_my};
	private static final int[] PAGES = {R.id.fly_main_duobao, R.id.fly_main_latest, R.id.lly_main_share,
			R.id.lly_main_cart, R.id.fly_main_my};

	/**
	 * -1 matches no index, so the first onPosition call with a real index never hits the early
	 * return and lays out the tabs.
	 */
	private int position = -1;
	/**
	 * Set to true just before createTab runs for that index, so each page's fragments are added
	 * once per activity instance.
	 */
	private boolean[] created = new boolean[TABS.length];
	/**
	 * Emptiness of the cart when the cart page last got its fragment; cartCallback compares
	 * against it so the fragment is replaced only when emptiness flips.
	 */
	private boolean cartEmpty;
	/**
	 * Assigned only in createTab(1). onPosition refreshes it only once created[1] is true, so it
	 * is non-null there.
	 */
	private LatestWinnerFragment latestWinnerFragment;
	/**
	 * productId 0: the posts of every goods
	 */
	private ShareService shareService = new ShareService(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);// no tab restored: createTab builds each one once
		setContentView(R.layout.activity_main);
		for (int i = 0; i < TABS.length; i++) {
			// Each TabEvent keeps its own index; clicking does not switch the page directly.
			findViewById(TABS[i]).setOnClickListener(new TabEvent(i));
		}
		// The singleton CartService gets the cart tab view and the callback. The callback is
		// removed again in onDestroy.
		CartService.getInstance().cartView = findViewById(R.id.tv_main_tab_cart);
		CartService.getInstance().addCallback(cartCallback);
		shareService.addCallback(shareHandler);

		// Registered with the application context. The listener set here is cleared in onDestroy,
		// and checkMesShow is called again once MyFragment exists (createTab case 4).
		MesResolver mesResolver = MesResolver.getInstance();
		mesResolver.registResolver(getApplicationContext());
		mesResolver.setOnMenuMesListener(menuMesListener);
		mesResolver.checkMesShow();

		MainPresenter.getInstance().addCallback(this);
	}

	/**
	 * The tab asked for while this screen was away (or before it started).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onPosition ignores an unchanged index, so resuming on the same tab neither rebuilds nor
		// refreshes it; only a position that changed while away takes effect.
		onPosition(MainPresenter.getInstance().getPosition());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainPresenter.getInstance().removeCallback(this);
		CartService.getInstance().removeCallback(cartCallback);
		shareService.removeCallback(shareHandler);
		MesResolver.getInstance().setOnMenuMesListener(null);
		MesResolver.getInstance().unRegistResolver();
	}

	@Override
	public void onPosition(int position) {
		if (position == this.position) {
			return;
		}
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setSelected(i == position);
			findViewById(PAGES[i]).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
		this.position = position;
		// Example: open tab 0, go to tab 4, then back to tab 0. The first visit sets created[0]
		// and adds DuoBaoFragment; the return finds created[0] true and only asks DuoBaoPresenter
		// to refresh. Tabs 2 to 4 are left as they are on revisits.
		if (!created[position]) {
			created[position] = true;
			createTab(position);
		} else if (position == 0) {// 回到首页时刷新商品
			DuoBaoPresenter.getInstance().refresh();
		} else if (position == 1) {
			latestWinnerFragment.onRefresh();
		}
	}

	/**
	 * Builds the content of one page into its container. The share page starts with a
	 * LoadingFragment and its download result arrives later in shareHandler; the cart page picks
	 * its fragment from the current cart list. An index outside 0 to 4 matches no case and adds
	 * nothing.
	 */
	private void createTab(int position) {
		switch (position) {
		case 0:
			addFragment(R.id.fly_main_duobao, new DuoBaoFragment());
			break;
		case 1:
			latestWinnerFragment = new LatestWinnerFragment();
			addFragment(R.id.fly_main_latest, latestWinnerFragment);
			break;
		case 2:
			addNavigation(R.id.fly_main_share_nav, R.string.main_tab_share);
			addFragment(R.id.fly_main_share_container, new LoadingFragment());
			shareService.download();
			break;
		case 3:
			addNavigation(R.id.fly_main_cart_nav, R.string.main_tab_cart);
			cartEmpty = CartService.getInstance().getList().isEmpty();
			addFragment(R.id.fly_main_cart_container, cartEmpty ? new CartEmptyFragment() : new CartListFragment());
			break;
		case 4:
			addFragment(R.id.fly_main_my, new MyFragment());
			// Commits the pending add at once, so MyFragment is attached before checkMesShow runs
			// rather than on a later pass of the main loop.
			getSupportFragmentManager().executePendingTransactions();
			MesResolver.getInstance().checkMesShow();// MyFragment listens now: its row shows the mark too
			break;
		}
	}

	private void addNavigation(int id, int title) {
		NavigationFragment navigationFragment = new NavigationFragment();
		navigationFragment.setBack(false);
		navigationFragment.setTitle(getString(title));
		addFragment(id, navigationFragment);
	}

	/**
	 * Click handler bound to one tab index; it only forwards that index to MainPresenter.
	 */
	private class TabEvent implements View.OnClickListener {
		private int position;

		private TabEvent(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			MainPresenter.getInstance().setPosition(position);
		}
	}

	/**
	 * 清单为空时显示CartEmptyFragment，否则CartListFragment
	 */
	private Handler.Callback cartCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean empty = CartService.getInstance().getList().isEmpty();
			// Before the cart page exists there is nothing to replace. Example: the cart goes from
			// 2 items to 0, so empty is true and cartEmpty false, and the list gives way to
			// CartEmptyFragment; going from 2 items to 1 changes nothing here.
			if (created[3] && empty != cartEmpty) {
				cartEmpty = empty;
				repleaceFragment(R.id.fly_main_cart_container, empty ? new CartEmptyFragment() : new CartListFragment());
			}
			// Under the Handler.Callback contract, returning false does not claim the message as
			// handled.
			return false;
		}
	};

	/**
	 * 晒单标签：加载中，然后列表、没有数据或重试
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored, leaving the current fragment in place.
			switch (msg.what) {
			case ShareService.Download_OK:
				repleaceFragment(R.id.fly_main_share_container, new ShareFragment(shareService));
				break;
			case ShareService.Download_Null:
				repleaceFragment(R.id.fly_main_share_container, new NoDataFragment());
				break;
			case ShareService.Download_Fail:
				// The error page gets shareResetEvent so the download can be retried from it.
				ErrorFragment errorFragment = new ErrorFragment();
				errorFragment.setResetEvent(shareResetEvent);
				repleaceFragment(R.id.fly_main_share_container, errorFragment);
				break;
			}
		}
	};

	private View.OnClickListener shareResetEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Restores the loading page before downloading again; the new result comes back
			// through shareHandler like the first one.
			repleaceFragment(R.id.fly_main_share_container, new LoadingFragment());
			shareService.download();
		}
	};

	/**
	 * “我的”标签上的未读标记
	 */
	private MesResolver.MenuMesListener menuMesListener = new MesResolver.MenuMesListener() {
		@Override
		public void changed(boolean unread) {
			findViewById(R.id.v_main_tab_my_unread).setVisibility(unread ? View.VISIBLE : View.GONE);
		}
	};
}
