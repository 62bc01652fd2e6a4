package com.ralvetec.kaixin.duobao.control;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralvetec.kaixin.duobao.WeApplication;
import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;
import com.ralvetec.kaixin.duobao.bean.ActivityVoInfo;
import com.ralvetec.kaixin.duobao.bean.BomRecharge;
import com.ralvetec.kaixin.duobao.bean.BomUser;
import com.ralvetec.kaixin.duobao.bean.BomUserBuyInfo;
import com.ralvetec.kaixin.duobao.bean.Cart;
import com.ralvetec.kaixin.duobao.bean.GoodsVoBean;
import com.ralvetec.kaixin.duobao.bean.MemberAddressVoBean;
import com.ralvetec.kaixin.duobao.bean.MemberVoBean;
import com.ralvetec.kaixin.duobao.bean.OrderResponse;
import com.ralvetec.kaixin.duobao.bean.PayBean;
import com.ralvetec.kaixin.duobao.bean.PayBonusVo;
import com.ralvetec.kaixin.duobao.bean.UserBean;
import com.ralvetec.kaixin.duobao.bean.UserBonusVoBean;
import com.ralvetec.kaixin.duobao.bean.VersionBean;
import com.ralvetec.kaixin.duobao.beando.AllProducts;
import com.ralvetec.kaixin.duobao.beando.MemberBalance;
import com.ralvetec.kaixin.duobao.beando.MesData;
import com.ralvetec.kaixin.duobao.beando.UserInfo;
import com.ralvetec.kaixin.duobao.callback.CallBack;
import com.ralvetec.kaixin.duobao.database.CartFileDatabase;
import com.ralvetec.kaixin.duobao.dohtttp.InterfaceService;
import com.ralvetec.kaixin.duobao.duobao.pay.StartPay;
import com.ralvetec.kaixin.duobao.receiver.MesResolver;
import com.ralvetec.kaixin.duobao.service.CartService;
import com.ralvetec.kaixin.duobao.shaidan.ImageUtils;
import com.ralvetec.kaixin.duobao.util.BombUtils;
import com.ralvetec.kaixin.duobao.util.AppUtils;
import com.ralvetec.kaixin.duobao.util.FileCache;
import com.ralvetec.kaixin.duobao.util.PropertiesUtil;
import com.ralvetec.kaixin.duobao.util.VersionUpdateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

/**
 * 业务控制：每个服务经由它与服务器交互。
 * <p>
 * A request method calls the matching InterfaceService method; the reply (on the request thread)
 * is brought to the main thread and handed to the caller's Handler as a MesData (type, stateCode,
 * errorMes, obj): 261 becomes 260 (no data), a paged list comes as the one list of all pages
 * loaded so far, a user reply as its MemberVoBean. It also holds the login (user, session and
 * token, kept in the user file), the device key and the handlers that listen to a type.
 * <p>
 * The start code must call {@link #init(Activity)} once, before any request.
 */
public class DoControl implements CallBack {

	/**
	 * 当前网络是否为WIFI（NetBroadCastReceiver）
	 */
	public static boolean s_isWifiState = false;
	/**
	 * 推荐人编号（FileCache从安装包名取得），注册时作为inviter
	 */
	public static String s_NumberSign;

	/**
	 * Types whose lists and details change when a round is drawn: notifyLastedData sends 280 to
	 * the handlers that asked for them.
	 */
	private static final int[] UPDATED_TYPES = {16467, 16403, 16466, 16409, 16388, 16407, 16454, 16434};
	/**
	 * Platform names, by login type and by share type.
	 */
	private static final String[] LOGIN_PLATFORMS = {null, "Wechat", "SinaWeibo", "QQ"};
	private static final String[] SHARE_PLATFORMS = {null, "QQ", "Wechat", "QZone", null, "SinaWeibo", "WechatMoments"};

	private static DoControl instance;

	private Context mContext;
	private InterfaceService mService;

	private volatile MemberVoBean user;
	private volatile String session;
	private volatile String token;
	private volatile String ukey;

	/**
	 * Handlers that get every reply of one type (addListener).
	 */
	private final Map<Handler, Integer> listeners = new WeakHashMap<Handler, Integer>();
	/**
	 * The types each handler asked for, with the paging of its lists.
	 */
	private final Map<Handler, SparseArray<Pages>> pages = new WeakHashMap<Handler, SparseArray<Pages>>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Object[] reply = (Object[]) msg.obj;
			reply((Handler) reply[0], (MesData) reply[1]);
		}
	};

	/**
	 * A list's pages: the last page loaded, the page asked for, and all pages loaded so far.
	 */
	private static class Pages {
		private int page;
		private int asked;
		private ArrayList<Object> list = new ArrayList<Object>();
	}

	private DoControl() {
	}

	public static DoControl getInstance() {
		synchronized (DoControl.class) {
			if (instance == null) {
				instance = new DoControl();
			}
		}
		return instance;
	}

	/**
	 * Start entry, called once by the start code (the application's first Activity) before any
	 * request: the Activity serves InterfaceService (which keeps the first one for ever), its
	 * application context the local files. Restores the saved login and the saved cart.
	 */
	public void init(Activity activity) {
		mContext = activity.getApplicationContext();
		mService = InterfaceService.getInstance(activity);
		checkLoginByLocal();
		CartService.getInstance().initCartData(mContext);
	}

	// ------------------------------------------------------------------ 回复

	@Override
	public void callBack(int stateCode, String message, Object data, int task, Handler handler) {
		mainHandler.obtainMessage(task, new Object[] {handler, new MesData(task, stateCode, message, data)}).sendToTarget();
	}

	/**
	 * On the main thread: translate a reply, then hand it on.
	 */
	private void reply(Handler handler, MesData mes) {
		int type = mes.getType();
		Object obj = mes.getObj();
		if (mes.getStateCode() == 261) {
			mes.setStateCode(260);
		}
		if (type == 16439) {// 退出登录：无论结果，本地登录都清除
			clearUserInfo();
		}
		if (type == 16439 || mes.getStateCode() == 262) {// 登录已结束（262 已在网络线程清除）：标记随之隐藏
			MesResolver.getInstance().showBonusNums(false, null);
			MesResolver.getInstance().checkMesShow();
		}
		if (mes.getStateCode() == 550) {// 订单、充值已完成：调用者得到交易号
			record(type, (OrderResponse) obj);
			mes.setObj(((OrderResponse) obj).getTradeId());
		}
		if (mes.getStateCode() == 256) {
			switch (type) {
			case 16387:// 全部商品
				mes.setObj(addPage(handler, type, ((AllProducts) obj).getGoods()));
				break;
			case 16388:
			case 16467:// 首页最新揭晓（一页）
			case 16404:
			case 16409:
			case 16407:
			case 16453:
			case 16454:
			case 16457:
			case 16434:
			case 16436:
			case 16437:
			case 16468:
			case 16469:
			case 16481:
				mes.setObj(addPage(handler, type, (List<?>) obj));
				break;
			case 16391:// 用户资料
			case 16393:// 注册
			case 16400:// 登录、第三方登录
			case 16418:// 重置密码
				MemberVoBean member = ((UserInfo) obj).getUserInfo();
				setUser(member);
				MesResolver.getInstance().checkMesShow();// 已登录：存着的中奖标记再显示
				mes.setObj(member);
				if (type == 16393) {
					BombUtils.register(mContext, new BomUser(), 4, null);
				}
				break;
			case 16452:// 余额
				if (user != null) {
					user.setBalance(((MemberBalance) obj).getBalance());
				}
				break;
			case 16417:// 头像
				if (user != null) {
					user.setHeadImg((String) obj);
				}
				break;
			case 16401:// 下单
			case 16402:// 充值
				pay(handler, type, (OrderResponse) obj);
				return;
			case 16408:// 设备ukey
				ukey = (String) obj;
				break;
			case 16455:// 活动已揭晓
				drawn((ActivityVoInfo) obj);
				notifyLastedData();
				break;
			case 16456:// 可用红包数
				int count = (Integer) obj;
				MesResolver.getInstance().showBonusNums(count > 0 && user != null, count + "");
				break;
			}
		}
		deliver(handler, mes);
	}

	/**
	 * To the caller's handler and to the handlers listening to the type.
	 */
	private void deliver(Handler handler, MesData mes) {
		if (handler != null) {
			// In the same turn of the main thread as addPage: a list never shows a page that its
			// adapter hasn't been told of.
			handler.dispatchMessage(handler.obtainMessage(mes.getType(), mes));
		}
		synchronized (listeners) {
			for (Map.Entry<Handler, Integer> e : listeners.entrySet()) {
				if (e.getValue() == mes.getType() && e.getKey() != handler) {
					e.getKey().obtainMessage(mes.getType(), mes).sendToTarget();
				}
			}
		}
	}

	/**
	 * Notes that handler asked for type and returns the page to ask for: the first, or with more
	 * the one after the last loaded.
	 */
	private synchronized int ask(Handler handler, int type, boolean more) {
		SparseArray<Pages> types = pages.get(handler);
		if (types == null) {
			types = new SparseArray<Pages>();
			pages.put(handler, types);
		}
		Pages p = types.get(type);
		if (p == null) {
			p = new Pages();
			types.put(type, p);
		}
		p.asked = more ? p.page + 1 : 1;
		return p.asked;
	}

	/**
	 * A page has come: the first page starts the list again. Returns all pages so far.
	 */
	private synchronized List<Object> addPage(Handler handler, int type, List<?> page) {
		Pages p = pages.get(handler).get(type);
		if (p.asked == 1) {
			p.list.clear();
		}
		p.list.addAll(page);
		p.page = p.asked;
		return p.list;
	}

	/**
	 * The drawn round in the lists handed out takes its draw, so that the lists that 280 only
	 * redraws show the winner.
	 */
	private synchronized void drawn(ActivityVoInfo info) {
		for (SparseArray<Pages> types : pages.values()) {
			for (int i = 0; i < types.size(); i++) {
				for (Object o : types.valueAt(i).list) {
					if (o instanceof ActivityVoBean && ((ActivityVoBean) o).getId() == info.getId()) {
						ActivityVoBean act = (ActivityVoBean) o;
						act.setOpenStatus(info.getOpenStatus());
						act.setLuckyUserInfo(info.getLuckyUserInfo());
					}
				}
			}
		}
	}

	/**
	 * Sends 280 (data updated) to every handler that asked for a round list or detail.
	 */
	public void notifyLastedData() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (DoControl.this) {
					for (Map.Entry<Handler, SparseArray<Pages>> e : pages.entrySet()) {
						for (int type : UPDATED_TYPES) {
							if (e.getValue().get(type) != null) {
								deliver(e.getKey(), new MesData(type, 280, null, null));
							}
						}
					}
				}
			}
		});
	}

	public boolean isHandlerExist(Handler handler) {
		synchronized (listeners) {
			return listeners.containsKey(handler);
		}
	}

	/**
	 * handler gets every reply of type, whoever asked.
	 */
	public void addListener(Handler handler, int type) {
		synchronized (listeners) {
			listeners.put(handler, type);
		}
	}

	// ------------------------------------------------------------------ 登录状态

	public void saveJSESSIONID(String session) {
		this.session = session;
	}

	public String getSession() {
		return session;
	}

	public void saveAutoken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public boolean isLoginState() {
		return user != null;
	}

	/**
	 * 0 when nobody is logged in.
	 */
	public long getUserId() {
		MemberVoBean u = user;
		return u == null ? 0 : u.getId();
	}

	/**
	 * Logs in the user and keeps the login (with the session and token) in the user file.
	 */
	private void setUser(MemberVoBean member) {
		user = member;
		UserBean saved = new UserBean();
		saved.setUserInfo(member);
		saved.setSession(session);
		saved.setToken(token);
		new CartFileDatabase() {
		}.saveUserFileData(mContext, saved);
	}

	/**
	 * Drops the login and the user file.
	 */
	public void clearUserInfo() {
		user = null;
		session = null;
		token = null;
		new CartFileDatabase() {
		}.clearUserFile();
	}

	/**
	 * Restores the login from the user file when nobody is logged in, hands it to the listeners of
	 * the user (16391) and refreshes it from the server.
	 */
	public void checkLoginByLocal() {
		if (user != null) {
			mService.requestMemberInfo(this, user.getId(), session, token, 16391, null);
			return;
		}
		new CartFileDatabase() {
			@Override
			public void initUserPrepare(UserBean userMsg) {
				if (userMsg != null && userMsg.getUserInfo() != null && user == null) {
					session = userMsg.getSession();
					token = userMsg.getToken();
					user = userMsg.getUserInfo();
					callBack(256, "yes", userMsg, 16391, null);
					mService.requestMemberInfo(DoControl.this, user.getId(), session, token, 16391, null);
				}
			}
		}.initUserData(mContext);
	}

	// ------------------------------------------------------------------ 设备

	/**
	 * Asks the server for the device key, unless it is known.
	 */
	public void initUkey() {
		if (ukey == null) {
			mService.requestUserInitCheck(this, deviceInfo(), 16408, null);
		}
	}

	/**
	 * The device key the server gave (null until initUkey has had its answer).
	 */
	public String getUkeyByHttp() {
		return ukey;
	}

	/**
	 * When the network is back and the device key is still missing, it is asked for again.
	 */
	public void notifyNetState(boolean available) {
		if (available) {
			initUkey();
		}
	}

	private String deviceInfo() {
		return Build.MODEL + ":" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void clearCache() {
		FileCache.getCacheFile(mContext);
		FileCache.clearCacheFile();
	}

	/**
	 * The user asks for a newer version (SettingActivity): VersionUpdateUtils offers the one the
	 * server has with its dialogs, downloads and installs it.
	 */
	public void checkVersionUpdate(final Activity activity) {
		mService.reQuestVersionUpdate(this, 16405, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				MesData mes = (MesData) msg.obj;
				if (mes.getStateCode() != 256) {
					Toast.makeText(activity, mes.getErrorMes(), Toast.LENGTH_SHORT).show();
					return;
				}
				VersionUpdateUtils.s_VersionBean = (VersionBean) mes.getObj();
				VersionUpdateUtils.setmContext(activity);
				VersionUpdateUtils.getInstance().setUserCheckVersion(true);
				VersionUpdateUtils.getInstance().prepareDownTask();
			}
		}, ukey, AppUtils.getVersionName(mContext), mContext.getPackageName());
	}

	// ------------------------------------------------------------------ 分享、第三方登录

	/**
	 * @param type 1 QQ好友 2 微信好友 3 QQ空间 5 新浪微博 6 微信朋友圈
	 */
	public void share(int type, String title, String content, String url) {
		Platform.share(SHARE_PLATFORMS[type], title, content, url, null);
	}

	public void shareShaiDan(int type, String title, String content, String imageUrl, Long actId) {
		Platform.share(SHARE_PLATFORMS[type], title, content, null, imageUrl);
	}

	/**
	 * Signs in on the platform, then with its account on the server (reply 16400).
	 *
	 * @param type 1 微信 2 微博 3 QQ
	 */
	public void loginThird(Activity activity, Handler handler, int type) {
		PlatformDb db = Platform.authorize(LOGIN_PLATFORMS[type], deviceInfo()).getDb();
		mService.reQuestThirdLogin(this, null, db.getUserId(), type, db.getUserName(), ukey,
				PropertiesUtil.getChannel(), WeApplication.channelID, 16400, handler);
	}

	// ------------------------------------------------------------------ 首页、活动

	public void getDuoBaoGoods(Handler handler, boolean more) {
		mService.requestAllProducts(this, ask(handler, 16387, more), 16387, handler);
	}

	public void getBannerGoods(Handler handler) {
		mService.requestBinnerProduct(this, 16386, handler);
	}

	public void getLastOpenForIndex(Handler handler) {
		ask(handler, 16467, false);
		mService.requestLastOpenForIndex(this, 16467, handler);
	}

	public void getLatestGoods(Handler handler, boolean more) {
		mService.requestLatestProduce(this, ask(handler, 16388, more), 16388, handler);
	}

	public void getAdvertise(Handler handler) {
		mService.requestAdvertiseData(this, 16471, handler);
	}

	public void getActivityDetails(Handler handler, long actId) {
		ask(handler, 16403, false);
		mService.requestActicityDetail(this, actId + "", 16403, handler);
	}

	public void getActivityDetailsByGoodsId(Handler handler, long goodsId) {
		ask(handler, 16466, false);
		mService.requestLastActicityDetail(this, goodsId + "", 16466, handler);
	}

	/**
	 * A round whose countdown has ended: once the server has drawn it, the round lists and details
	 * are told (280).
	 */
	public void getActivityInfo(Handler handler, long actId) {
		mService.requestActivityInfo(this, actId, 16455, handler);
	}

	public void getBuyRecordByActId(Handler handler, boolean more, long actId) {
		mService.requestActivityBuyRecord(this, ask(handler, 16404, more), actId + "", 16404, handler);
	}

	public void getHistoryOpenByGoodsId(Handler handler, boolean more, long productId) {
		mService.reQuestActivityHistoryOpen(this, ask(handler, 16409, more), productId + "", 16409, handler);
	}

	/**
	 * How the lucky number of a round was computed (ComputeService).
	 */
	public void getLastBuyRecord(Handler handler, long actId) {
		mService.requestLastBuyRecord(this, actId + "", 16472, handler);
	}

	// ------------------------------------------------------------------ 用户

	public void userUniqueCheck(Handler handler, String mobile) {
		mService.reQuestUserUniqueCheck(this, mobile, 16440, handler);
	}

	public void checkUserExist(Handler handler, String mobile) {
		mService.reQuestAlreadyUserMobile(this, mobile, 16406, handler);
	}

	public void sendMobCheck(Handler handler, String mobile) {
		mService.reQuestsendMobCheck(this, mobile, session, 16392, handler);
	}

	public void register(Handler handler, String mobile, String pwd, String code) {
		mService.reQuestRegister(this, mobile, pwd, code, ukey, PropertiesUtil.getChannel(), WeApplication.channelID,
				s_NumberSign, 16393, handler);
	}

	public void login(Handler handler, String mobile, String pwd) {
		mService.reQuestLogin(this, mobile, pwd, PropertiesUtil.getChannel(), ukey, WeApplication.channelID, 16400,
				handler);
	}

	public void resetPassword(Handler handler, String mobile, String pwd, String code) {
		mService.requestResetPassword(this, mobile, pwd, code, session, PropertiesUtil.getChannel(), ukey,
				WeApplication.channelID, 16418, handler);
	}

	public void modifyPassword(Handler handler, String oldPwd, String newPwd) {
		mService.requestModifyPassword(this, oldPwd, newPwd, getUserId(), session, token, 16419, handler);
	}

	public void updateMobile(Handler handler, String mobile, String code) {
		mService.requestUpdateMobile(this, mobile, code, getUserId(), session, token, 16420, handler);
	}

	public void updateMemberProfile(Handler handler, String nickname) {
		mService.requestUpdateMemberProfile(this, nickname, getUserId(), session, token, 16421, handler);
	}

	/**
	 * The picture at path goes up compressed, as Base64 text.
	 */
	public void uploadImage(Handler handler, String path) {
		mService.reQuestUploadImage(this, getUserId(), session, ImageUtils.getPathByCompress(path), token, 16417,
				handler);
	}

	public void loginOut(Handler handler) {
		mService.requestLoginOut(this, getUserId(), session, 16439, handler);
	}

	public void getMemberBalance(Handler handler) {
		mService.requestMemberBalance(this, getUserId(), session, token, 16452, handler);
	}

	public void getOtherUserInfo(Handler handler, long userId) {
		mService.requestOtherUserInfo(this, userId, 16441, handler);
	}

	// ------------------------------------------------------------------ 地址与收货

	public void getListAllAddress(Handler handler) {
		mService.requestListAllAddress(this, getUserId(), session, token, 16422, handler);
	}

	public void addAddress(Handler handler, MemberAddressVoBean address) {
		mService.requestAddAddress(this, new Gson().toJson(address), getUserId(), session, token, 16423, handler);
	}

	public void updateAddress(Handler handler, MemberAddressVoBean address) {
		mService.requestUpdateAddress(this, new Gson().toJson(address), getUserId(), session, token, 16424, handler);
	}

	public void deleteAddress(Handler handler, long addressId) {
		mService.requestDeleteAddress(this, addressId, getUserId(), session, token, 16425, handler);
	}

	/**
	 * The delivery of a win (InterfaceService's addressId goes out as luckyId, its aid as id).
	 */
	public void confirmAddress(Handler handler, long addressId, long luckyId) {
		mService.requestConfirmAddress(this, luckyId, addressId, getUserId(), session, token, 16432, handler);
	}

	public void submitConfirmAddress(Handler handler, long addressId, long luckyId) {
		mService.requestSubmitConfirmAddress(this, null, addressId, luckyId, getUserId(), session, token, 16435,
				handler);
	}

	public void confirmReceiveLucky(Handler handler, long luckyId) {
		mService.requestConfirmReceiveLucky(this, luckyId, getUserId(), session, token, 16433, handler);
	}

	// ------------------------------------------------------------------ 纪录

	public void getLuckyListByself(Handler handler, boolean more) {
		mService.requestMeShowLuckyInfo(this, getUserId(), ask(handler, 16437, more), session, token, 16437, handler);
	}

	public void getUserBuyRecordByself(Handler handler, boolean more) {
		mService.reQuestUserBuyList(this, ask(handler, 16407, more), getUserId(), session, token, 16407, handler);
	}

	public void getMemberBuyListCanBuy(Handler handler, boolean more) {
		mService.requestMemberBuyListCanBuy(this, ask(handler, 16453, more), getUserId(), session, token, 16453,
				handler);
	}

	public void getMemberBuyListOpen(Handler handler, boolean more) {
		mService.requestMemberBuyListOpen(this, ask(handler, 16454, more), getUserId(), session, token, 16454,
				handler);
	}

	public void getMemberRechargeRecord(Handler handler, boolean more) {
		mService.requestMemberRechargeRecord(this, ask(handler, 16457, more), getUserId(), session, token, 16457,
				handler);
	}

	public void getUserBuyRecordByOther(Handler handler, boolean more, long userId) {
		mService.requestOtherUserBuyList(this, userId + "", ask(handler, 16434, more), 16434, handler);
	}

	public void getLuckyListByOther(Handler handler, boolean more, long userId) {
		mService.requestOtherluckyList(this, userId + "", ask(handler, 16436, more), 16436, handler);
	}

	/**
	 * The codes that userId holds in round actId (UserOrderItemDetailBean).
	 */
	public void getOrderItemDetail(Handler handler, long userId, long actId) {
		mService.reQuestOrderItemDetail(this, userId, actId, 16438, handler);
	}

	/**
	 * The codes that the logged-in user holds in round actId (UserOrderItemDetailBean).
	 */
	public void getUserOrderItemDetail(Handler handler, long actId) {
		mService.reQuestUserOderDetail(this, getUserId(), actId, session, token, 16442, handler);
	}

	// ------------------------------------------------------------------ 红包

	public void getBonusAvailable(Handler handler, boolean more) {
		mService.requestBonusAvailable(this, ask(handler, 16468, more), getUserId(), session, token, 16468, handler);
	}

	public void getBonusUsed(Handler handler, boolean more) {
		mService.requestBonusUsed(this, ask(handler, 16469, more), getUserId(), session, token, 16469, handler);
	}

	public void getBonusAvailableAll(Handler handler) {
		mService.requestBonusAvailableAll(this, getUserId(), session, token, 16470, handler);
	}

	/**
	 * The number of usable red envelopes goes to MesResolver.
	 */
	public void getBonusCount() {
		if (isLoginState()) {
			mService.requestQueryBonusCount(this, getUserId(), session, token, 16456);
		}
	}

	// ------------------------------------------------------------------ 晒单

	public void getSharelistDetails(Handler handler, long productId, boolean more) {
		mService.requestSharelist(this, ask(handler, 16481, more), productId + "", 16481, handler);
	}

	public void shareDetailsByActId(Handler handler, long actId) {
		mService.requestShareDetailsByActId(this, actId, 16480, handler);
	}

	public void shareUpload(Handler handler, long actId, String details, String imgsInfo) {
		mService.requestShareUpload(this, getUserId(), session, token, actId, details, imgsInfo, 16473, handler);
	}

	// ------------------------------------------------------------------ 支付

	/**
	 * Orders the items (GoodsVoBean.nums codes of each round). The server takes the red envelope
	 * and, with useBalance, the balance; what is left goes through the payment SDK. The reply is
	 * 550 (paid, obj the trade id), 551 (not paid), 553 (cancelled), 257 or 262.
	 */
	public void commitCartList(Handler handler, List<GoodsVoBean> items, UserBonusVoBean bonus, boolean useBalance) {
		List<Cart> carts = new ArrayList<Cart>();
		long total = 0;
		for (GoodsVoBean item : items) {
			Cart cart = new Cart();
			cart.setActivityId(item.getActivityId());
			cart.setNums(item.getNums());
			carts.add(cart);
			total += item.getNums();
		}
		PayBean payBean = new PayBean();
		payBean.setCid(StartPay.PAYCID);
		payBean.setReqFee(total);
		payBean.setReqBalance(useBalance ? total : 0);
		if (bonus != null) {
			payBean.setPayBonusVo(new PayBonusVo(bonus.getId(), bonus.getBalance() * 100));
		}
		Gson gson = new Gson();
		// InterfaceService hands its arguments on in another order: these reach userId, payInfo,
		// cartData, session and token.
		mService.commitCartList(this, getUserId() + "", gson.toJson(payBean), gson.toJson(carts), session, token,
				16401, handler);
	}

	/**
	 * Recharges money yuan through the payment SDK; replies as commitCartList.
	 */
	public void recharge(Handler handler, int money) {
		// InterfaceService's token argument reaches the session, its pvalue the token.
		mService.recharge(this, getUserId(), StartPay.PAYCID, money, session, token, 16402, handler);
	}

	/**
	 * The order exists: paid already (550), or the rest goes through the payment SDK.
	 */
	private void pay(Handler handler, int type, OrderResponse order) {
		if (order.getPaidFee() <= 0) {
			reply(handler, new MesData(type, 550, order.getMsg(), order));
			return;
		}
		new StartPay(new PayHandler(handler, type), WeApplication.getInstance().getTopActivity()) {
			@Override
			public void paySuccessed() {
			}
		}.pay(order.getPaidFee(), order.getTradeId());
	}

	/**
	 * The Bmob records of a completed trade: a recharge with its money, an order with the goods and
	 * the price of the cart (PayService empties it only when it hears of the 550).
	 */
	private void record(int type, OrderResponse order) {
		if (type == 16402) {
			BomRecharge recharge = new BomRecharge();
			recharge.setRechargeMoney(order.getPaidFee());
			BombUtils.userRecharge(mContext, recharge);
			return;
		}
		List<String> details = new ArrayList<String>();
		for (CartService.CartItem item : CartService.getInstance().getList()) {
			details.add(item.getBean().getGoodsName() + " x" + item.getNumber());
		}
		BomUserBuyInfo buyInfo = new BomUserBuyInfo();
		buyInfo.setTradeMoney(CartService.getInstance().getTotalAmount());
		buyInfo.setDetails(details);
		BombUtils.uerBuyInfo(mContext, buyInfo);
	}

	/**
	 * Gets the payment SDK's result (13955 paid, 13956 failed, 13957 cancelled). A paid trade is
	 * reported to the server, which completes it; its reply becomes 550.
	 */
	private class PayHandler extends Handler implements CallBack {
		private final Handler target;
		private final int type;

		private PayHandler(Handler target, int type) {
			super(Looper.getMainLooper());
			this.target = target;
			this.type = type;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13955:
				// session and token, in InterfaceService's order
				mService.requestCheckTradeData(this, (String) msg.obj, getUserId(), session, token, type, target);
				break;
			case 13956:
				deliver(target, new MesData(type, 551, (String) msg.obj, null));
				break;
			case 13957:
				deliver(target, new MesData(type, 553, (String) msg.obj, null));
				break;
			}
		}

		@Override
		public void callBack(int stateCode, String message, Object data, int task, Handler handler) {
			if (stateCode == 256) {
				DoControl.this.callBack(550, message, data, task, handler);
			} else {
				DoControl.this.callBack(stateCode, message, null, task, handler);
			}
		}
	}
}
