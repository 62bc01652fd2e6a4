/*
 * Gives the app one method per server call, all built on the same pattern. Each method hands
 * HttpHelper.addTask a Runnable. The Runnable calls the matching IServerBusiness method with a
 * NetWorkRequestUrls endpoint and the caller's arguments, then reports through CallBack.callBack.
 * Success is sent as code 256 with a status text and the result. A BusinessException from the
 * business layer, or a NetErrorException from addTask itself, is sent as that exception's
 * errorCode and message with null data. Paged list calls compare the rows received so far with the
 * server's total and send "no" while more pages remain and "yes" once the last page has arrived.
 */
package com.ralvetec.kaixin.duobao.dohtttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ralvetec.kaixin.duobao.beando.Activities;
import com.ralvetec.kaixin.duobao.beando.AllProducts;
import com.ralvetec.kaixin.duobao.beando.BuyRecords;
import com.ralvetec.kaixin.duobao.beando.LuckyNumberWin;
import com.ralvetec.kaixin.duobao.beando.ProductHistoryActivityOpen;
import com.ralvetec.kaixin.duobao.beando.RechargeVo;
import com.ralvetec.kaixin.duobao.beando.ShareListVo;
import com.ralvetec.kaixin.duobao.beando.UserBonusVo;
import com.ralvetec.kaixin.duobao.beando.UserBuyOrderItem;
import com.ralvetec.kaixin.duobao.callback.CallBack;
import com.ralvetec.kaixin.duobao.config.ServerConfig.NetWorkRequestUrls;
import com.ralvetec.kaixin.duobao.exception.BusinessException;
import com.ralvetec.kaixin.duobao.exception.NetErrorException;
import com.ralvetec.kaixin.duobao.util.KaiXinLog;

/**
 * 接口列表
 */
public class InterfaceService {

	/**
	 * The one shared instance. It is created by the first getInstance call and never replaced, so
	 * all requests share its context and business object.
	 */
	private static InterfaceService iService;
	/**
	 * Obtained once in the constructor from the first context. Every request's Runnable calls it
	 * with an endpoint constant and hands its result to the callback.
	 */
	private IServerBusiness iBusiness;
	/**
	 * The first Activity. It is the context handed to HttpHelper.addTask for every request.
	 */
	private Context mContext;

	/**
	 * Runs only once, inside getInstance's class lock. It keeps the Activity as the context for
	 * all later addTask calls and gets the business object for it.
	 */
	private InterfaceService(Activity context) {
		this.mContext = context;
		this.iBusiness = IServerBusiness.getInstance(mContext);
	}

	/**
	 * Builds the singleton lazily under the class lock, so two threads racing here cannot each
	 * create one. Only the first call's context is used. If activity A calls first and activity B
	 * calls later, mContext stays A.
	 */
	public static InterfaceService getInstance(Activity context) {
		synchronized (InterfaceService.class) {
			if (iService == null) {
				// A null first context does not stop creation. It is only logged, then passed on
				// to the constructor and to IServerBusiness.getInstance.
				if (context == null) {
					KaiXinLog.d(InterfaceService.class, "context 为null");
				}
				iService = new InterfaceService(context);
			}
			// Returns the same object on every call, whatever context is passed now.
			return iService;
		}
	}

	/***********************************************
	 * 首页接口
	 * 
	 */

	// 请求所有商品接口
	public void requestAllProducts(final CallBack iCallback, final int page,
			final Integer task, final Handler handler) {
		// addTask can throw NetErrorException while queuing the work. That case is caught at the
		// bottom of this method and reported at once, on the calling thread, with null data.
		try {
			// The Runnable is handed to HttpHelper, which decides when it runs. Since this method
			// returns void, the product page reaches the caller only through iCallback.
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						// Asks s_ALL_productUrl for the given page. A BusinessException thrown
						// here skips the paging check entirely and goes to the catch below.
						Object obj = iBusiness.getAllProductsToDo(
								NetWorkRequestUrls.s_ALL_productUrl, page);

						// The cast relies on getAllProductsToDo returning an AllProducts for this
						// endpoint. The end test below uses the page number the server reports,
						// not the page argument.
						AllProducts allProducts = (AllProducts) obj;
						int p = allProducts.getPage();
						long totalRecords = allProducts.getTotalRecords();
						long pageSize = allProducts.getPageSize();

						// Rows received so far are the full pages before this one plus this page's
						// rows. Page 2 with pageSize 10 and 4 goods gives 10 + 4 = 14. With
						// totalRecords 30 that is below the total, so "no" tells the caller to ask
						// for page 3; with totalRecords 14 it sends "yes". An empty page 3 of 14
						// records gives 20 + 0 = 20, which is not below 14, so it also ends with
						// "yes".
						if (((p - 1) * pageSize + allProducts.getGoods().size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===AllProducts==还有数据可以继续请求==");
							// The whole AllProducts object is passed, not just the goods list, so
							// the caller also gets the page, pageSize and totalRecords.
							iCallback.callBack(256, "no",
									obj, task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===AllProducts==数据全部请求到了yes==");
							iCallback.callBack(256, "yes",
									obj, task, handler);
						}
					} catch (BusinessException e) {
						// A business error from the server replaces 256 and the status text with
						// the exception's own code and message, and the data is null.
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			// Queuing failed before the Runnable could run, so the error goes straight back to the
			// caller from here.
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 某一种馆返回一个活动信息（进行中或揭晓中）
	public void requestActicityDetail(final CallBack iCallback,
			final String actId, final Integer task, final Handler handler) {
		// A single-object lookup. The activity detail for actId from s_ActivityDetails goes to the
		// callback unchanged with "yes", and there is no paging check.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getActivityDetails(
								NetWorkRequestUrls.s_ActivityDetails, actId);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 查询进行中活动详情通过商品ID
	public void requestLastActicityDetail(final CallBack iCallback,
			final String goodsId, final Integer task, final Handler handler) {
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						// Looks up by goods id, not by activity id, through
						// getLastActivityDetails. The returned object is passed on as-is with
						// "yes".
						Object obj = iBusiness.getLastActivityDetails(
								NetWorkRequestUrls.s_LastActivityDetails,
								goodsId);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 请求最新揭晓商品接口
	public void requestLatestProduce(final CallBack iCallback, final int page,
			final Integer task, final Handler handler) {
		// A paged call on s_Latest_productUrl. Only the list from getActivities() reaches the
		// callback, so the caller gets no page or total fields and must track its page itself.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getLatestProducts(
								NetWorkRequestUrls.s_Latest_productUrl, page);

						Activities activities = (Activities) obj;
						// The paging product is computed in long because pageSize is long.
						int p = activities.getPage();
						long totalRecords = activities.getTotalRecords();
						long pageSize = activities.getPageSize();

						// Same end test as the product list. Page 1 with pageSize 20 and 20 rows
						// against 45 total gives 20 < 45, so "no". Page 3 with 5 rows gives 40 + 5
						// = 45, so "yes".
						if (((p - 1) * pageSize + activities.getActivities()
								.size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===LatestProduce==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									activities.getActivities(), task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===LatestProduce==数据全部请求到了yes==");
							iCallback
									.callBack(256, "yes",
											activities.getActivities(), task,
											handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 请求最新揭晓商品列表，回调整个分页结果
	public void requestListActivityHistoryOpen(final CallBack iCallback,
			final int page, final String goodsId, final Integer task,
			final Handler handler) {
		// Calls the same endpoint and business method as requestLatestProduce and applies the same
		// paging rule. The difference is that the callback receives the whole Activities object
		// instead of only its list.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getLatestProducts(
								NetWorkRequestUrls.s_Latest_productUrl, page);

						Activities activities = (Activities) obj;
						int p = activities.getPage();
						long totalRecords = activities.getTotalRecords();
						long pageSize = activities.getPageSize();

						// A page of 10 that starts at record 11 and holds 3 rows, with 13 total,
						// gives 10 + 3 = 13. That is not below 13, so "yes" is sent.
						if (((p - 1) * pageSize + activities.getActivities()
								.size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===LatestProduce==还有数据可以继续请求==");
							// obj is the full Activities object here, so page metadata reaches the
							// caller along with the rows.
							iCallback.callBack(256, "no",
									obj, task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===LatestProduce==数据全部请求到了yes==");
							iCallback.callBack(256, "yes",
									obj, task, handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 获取binner图片
	public void requestBinnerProduct(final CallBack iCallback,
			final Integer task, final Handler handler) {
		// Sends no argument beyond the endpoint. The banner data from getBinnerProductsToDo is
		// reported with "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getBinnerProductsToDo(
								NetWorkRequestUrls.s_binnerUrl);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/***********************************************
	 * 我的界面
	 * 
	 * */
	// 检查手机号码是否已注册
	public void reQuestAlreadyUserMobile(final CallBack iCallback,
			final String mobile, final Integer task, final Handler handler) {
		// Sends the mobile number to s_alreadyUserMobile through checkUserExist. The callback's
		// data is exactly what that call returns, and interpreting it is left to the caller.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.checkUserExist(
								NetWorkRequestUrls.s_alreadyUserMobile, mobile);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 发送注册短信
	public void reQuestsendMobCheck(final CallBack iCallback,
			final String mobile, final String session, final Integer task,
			final Handler handler) {
		// Passes mobile and then session to sendMobCheck. The session value is forwarded unchanged
		// and is not checked here.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.sendMobCheck(
								NetWorkRequestUrls.s_sendMobCheck, mobile,
								session);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 注册接口
	public void reQuestRegister(final CallBack iCallback,
			final String mobile, final String password,
			final String checkNumber, final String macId,
			final String mobileType, final String baiduYunChanne, final String invitercode,
			final Integer task, final Handler handler) {
		// userRegister takes its arguments in a different order from this method: checkNumber
		// comes before mobile and password, then macId, mobileType, baiduYunChanne and
		// invitercode. All of them are Strings, so a swapped pair would still compile. Keep the
		// mapping in step if either signature changes.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.userRegister(
								NetWorkRequestUrls.s_userregister, checkNumber,
								mobile, password, macId, mobileType,
								baiduYunChanne,invitercode);
						// On success the status is a fixed user-facing text, not "yes". A caller
						// that tests for "yes" will not match it.
						iCallback.callBack(256, "注册成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 登录接口
	public void reQuestLogin(final CallBack iCallback, final String mobile,
			final String password, final String mobileType,
			final String macId, final String baiduYunChanne,
			final Integer task, final Handler handler) {
		// userLogin receives baiduYunChanne before mobileType and macId, unlike this method's own
		// order. Because every one of these is a String, the compiler would not catch a swap.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.userLogin(
								NetWorkRequestUrls.s_userLogin, mobile,
								password, baiduYunChanne, mobileType, macId);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 第三方登陆请求登录接口
	 * 
	 * @param iCallback
	 * @param accessToken
	 * @param openId
	 * @param type
	 * @param nickname
	 * @param macId
	 * @param mobileType
	 * @param baiduYunChanne
	 * @param task
	 * @param handler
	 */
	public void reQuestThirdLogin(final CallBack iCallback,
			final String accessToken, final String openId, final Integer type,
			final String nickname, final String macId,
			final String mobileType, final String baiduYunChanne,
			final Integer task, final Handler handler) {
		// Forwards the token, openId, the boxed type, the nickname and the device fields to
		// userThirdLogin at s_thirdLogin in the order they are declared.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness
								.userThirdLogin(
										NetWorkRequestUrls.s_thirdLogin,
										accessToken, openId, type, nickname,
										macId, mobileType, baiduYunChanne);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 提交购物车订单
	public void commitCartList(final CallBack iCallback, final String payInfo,
			final String cartData, final String pvalue, final String uid,
			final String token, final Integer task, final Handler handler) {
		// Sends payInfo and cartData, together with pvalue, uid and token, to
		// s_submitOrderPayInfo. On success the status is a fixed confirmation text, not "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.commitCartList(
								NetWorkRequestUrls.s_submitOrderPayInfo,
								payInfo, cartData, pvalue, uid, token);
						iCallback.callBack(256, "提交订单成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 充值接口
	public void recharge(final CallBack iCallback, final long uid,
			final String cid, final long totalFee, final String token,
			final String pvalue, final Integer task, final Handler handler) {
		// Passes uid and totalFee as longs, together with cid, token and pvalue, to haveRecharge
		// at s_recharge. The amount is forwarded exactly as given.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.haveRecharge(
								NetWorkRequestUrls.s_recharge, uid, cid,
								totalFee, token, pvalue);
						// Reuses the confirmation text from commitCartList, so a caller cannot
						// tell the two apart by status text alone. Use task for that.
						iCallback.callBack(256, "提交订单成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 通过商品ID获取名单参与记录（mid）
	public void requestActivityBuyRecord(final CallBack iCallback,
			final int page, final String macId, final Integer task,
			final Handler handler) {
		// Paged buy records from s_listActivityBuyRecord. The macId argument is sent after page,
		// and only getRecords() reaches the callback.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getBuyRecordData(
								NetWorkRequestUrls.s_listActivityBuyRecord,
								page, macId);

						BuyRecords buyRecords = (BuyRecords) obj;
						int p = buyRecords.getPage();
						long totalRecords = buyRecords.getTotalRecords();
						long pageSize = buyRecords.getPageSize();

						// Page 4 with pageSize 15 and 15 records against 80 total gives 45 + 15 =
						// 60. That is below 80, so "no" is sent and a fifth page is still
						// expected.
						if (((p - 1) * pageSize + buyRecords.getRecords()
								.size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===BuyRecord==还有数据可以请求no==");
							iCallback.callBack(256, "no",
									buyRecords.getRecords(), task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===BuyRecord==数据全部请求到了yes==");
							iCallback
									.callBack(256, "yes",
											buyRecords.getRecords(), task,
											handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 通过用户ID 获取购买中商品接口信息
	public void reQuestUserBuyList(final CallBack iCallback, final int pagenum,
			final long mid, final String pvalue, final String macId,
			final Integer task, final Handler handler) {
		// Paged order items for member mid, sent with pvalue and macId. The request uses pagenum,
		// while the end test uses the page the server returns in UserBuyOrderItem.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getUserBuyList(
								NetWorkRequestUrls.s_userBuyList, pagenum, mid,
								pvalue, macId);
						UserBuyOrderItem userBuyOrderItem = (UserBuyOrderItem) obj;
						int p = userBuyOrderItem.getPage();
						long totalRecords = userBuyOrderItem.getTotalRecords();
						long pageSize = userBuyOrderItem.getPageSize();

						// If the server returns a short last page, for example 3 items on page 2
						// of size 10 with 13 total, then 10 + 3 = 13 and "yes" ends the paging.
						if (((p - 1) * pageSize + userBuyOrderItem
								.getOrderItems().size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===reQuestUserBuyList==还有数据可以请求no==");
							iCallback.callBack(256, "no",
									userBuyOrderItem.getOrderItems(), task,
									handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===reQuestUserBuyList==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", userBuyOrderItem.getOrderItems(),
									task, handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 通过商品ID获取商品开奖历史记录
	public void reQuestActivityHistoryOpen(final CallBack iCallback,
			final int pagenum, final String goodsId, final Integer task,
			final Handler handler) {
		// Paged draw history for goodsId from s_historyOpenUrl. The result is reduced to
		// getRecords() before the callback.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getActivityHistoryOpen(
								NetWorkRequestUrls.s_historyOpenUrl, pagenum,
								goodsId);

						ProductHistoryActivityOpen productHistoryActivityOpen = (ProductHistoryActivityOpen) obj;
						int p = productHistoryActivityOpen.getPage();
						long totalRecords = productHistoryActivityOpen
								.getTotalRecords();
						long pageSize = productHistoryActivityOpen
								.getPageSize();

						// If the server reported pageSize 0, the first term would be 0 and only
						// this page's size would be compared with the total.
						if (((p - 1)
								* pageSize + productHistoryActivityOpen
								.getRecords().size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===ActivityHistoryOpen==还有数据可以请求no==");
							iCallback.callBack(256, "no",
									productHistoryActivityOpen.getRecords(),
									task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===ActivityHistoryOpen==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes",
									productHistoryActivityOpen.getRecords(),
									task, handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 通过用户ID 获取中奖记录详情
	public void reQuestUserOderDetail(final CallBack iCallback, final long aid,
			final long mid, final String pvalue, final String macId,
			final Integer task, final Handler handler) {
		// Fetches the detail for activity aid and member mid, with pvalue and macId. The whole
		// object is returned with "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getUserOrderItemDetail(
								NetWorkRequestUrls.s_userOrderItemDetail, aid,
								mid, pvalue, macId);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 版本升级接口
	public void reQuestVersionUpdate(final CallBack iCallback,
			final Integer task, final Handler handler, final String macId,
			final String mobileType, final String appKey) {
		// The parameter order differs here: task and handler come before macId, mobileType and
		// appKey, while most other methods end with task and handler. Watch call sites when
		// editing.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getVersionUpdate(
								NetWorkRequestUrls.s_versionCheck, macId,
								mobileType, appKey);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	public void reQuestUploadImage(final CallBack iCallback, final long mid,
			final String pvalue, final String imageStr, final String macId,
			final Integer task, final Handler handler) {
		// The image travels as the String imageStr. It is passed as-is to uploadUserImage with
		// mid, pvalue and macId, and no conversion happens in this method.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.uploadUserImage(
								NetWorkRequestUrls.s_userFaceUpload, mid,
								pvalue, imageStr, macId);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 找回密码
	 * 
	 * @param iCallback
	 * @param mobile
	 * @param password
	 * @param checkNumber
	 * @param session_ID
	 * @param mobileType
	 * @param macId
	 * @param webChanel
	 * @param task
	 * @param handler
	 */
	public void requestResetPassword(final CallBack iCallback,
			final String mobile, final String password,
			final String checkNumber, final String session_ID,
			final String mobileType, final String macId,
			final String webChanel, final Integer task, final Handler handler) {
		// resetPassword takes webChanel before mobileType and macId, the reverse of this method's
		// parameter order, and session_ID follows checkNumber. Keep this mapping when changing
		// either side.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.resetPassword(
								NetWorkRequestUrls.s_resetPassword, mobile,
								password, checkNumber, session_ID, webChanel,
								mobileType, macId);
						iCallback.callBack(256, "重置成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 修改登录密码
	 * 
	 * @param iCallback
	 * @param oldPass
	 * @param newPass
	 * @param mid
	 * @param pvalue
	 * @param macId
	 * @param task
	 * @param handler
	 */
	public void requestModifyPassword(final CallBack iCallback,
			final String oldPass, final String newPass, final long mid,
			final String pvalue, final String macId, final Integer task,
			final Handler handler) {
		// The old password, then the new one, then mid, pvalue and macId go to modifyPassword in
		// the order they are declared. On success the status is a fixed text.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.modifyPassword(
								NetWorkRequestUrls.s_modifyPassword, oldPass,
								newPass, mid, pvalue, macId);
						iCallback.callBack(256, "修改成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 更新手机号码
	 * 
	 * @param iCallback
	 * @param mobile
	 * @param checkCode
	 * @param mid
	 * @param pvalue
	 * @param macId
	 * @param task
	 * @param handler
	 */
	public void requestUpdateMobile(final CallBack iCallback,
			final String mobile, final String checkCode, final long mid,
			final String pvalue, final String macId, final Integer task,
			final Handler handler) {
		// Sends the new mobile with its checkCode and the member's mid, pvalue and macId to
		// updateMobile. The fixed success text differs from "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.updateMobile(
								NetWorkRequestUrls.s_updateMobile, mobile,
								checkCode, mid, pvalue, macId);
						iCallback.callBack(256, "添加成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 修改昵称
	 * 
	 * @param iCallback
	 * @param nickname
	 * @param mid
	 * @param pvalue
	 * @param macId
	 * @param task
	 * @param handler
	 */
	public void requestUpdateMemberProfile(final CallBack iCallback,
			final String nickname, final long mid, final String pvalue,
			final String macId, final Integer task, final Handler handler) {
		// Only the nickname is changed through updateMemberProfile. The success text is fixed, so
		// callers should branch on the code 256, not on the message.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.updateMemberProfile(
								NetWorkRequestUrls.s_updateMemberProfile,
								nickname, mid, pvalue, macId);
						iCallback.callBack(256, "修改昵称成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取该用户所有收货地址
	 * 
	 * @param iCallback
	 * @param mid
	 * @param pvalue
	 * @param macId
	 * @param task
	 * @param handler
	 */
	public void requestListAllAddress(final CallBack iCallback,
			final long mid, final String pvalue, final String macId,
			final Integer task, final Handler handler) {
		// Not paged: every address the server returns for mid comes back in one object with "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getListAllAddress(
								NetWorkRequestUrls.s_listAllAddress, mid,
								pvalue, macId);

						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 添加收货地址
	 * 
	 * @param iCallback
	 * @param details
	 * @param mid
	 * @param pvalue
	 * @param macId
	 * @param task
	 * @param handler
	 */
	public void requestAddAddress(final CallBack iCallback,
			final String details, final long mid, final String pvalue,
			final String macId, final Integer task, final Handler handler) {
		// details is sent as one String. Add and update send the same arguments and differ only in
		// business method and endpoint.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.addAddress(
								NetWorkRequestUrls.s_addAddress, details, mid,
								pvalue, macId);

						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 修改收货地址
	 * 
	 * @param iCallback
	 * @param details
	 * @param mid
	 * @param pvalue
	 * @param macId
	 * @param task
	 * @param handler
	 */
	public void requestUpdateAddress(final CallBack iCallback,
			final String details, final long mid, final String pvalue,
			final String macId, final Integer task, final Handler handler) {
		// Mirrors requestAddAddress but calls updateAddress at s_updateAddress. The details String
		// must identify the address to change, because no address id parameter exists here.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.updateAddress(
								NetWorkRequestUrls.s_updateAddress, details,
								mid, pvalue, macId);

						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 删除该收货地址by addressId
	 * 
	 * @param iCallback
	 * @param addressIds
	 * @param mid
	 * @param pvalue
	 * @param macId
	 * @param task
	 * @param handler
	 */
	public void requestDeleteAddress(final CallBack iCallback,
			final long addressIds, final long mid, final String pvalue,
			final String macId, final Integer task, final Handler handler) {
		// addressIds is a single long, so each call deletes one address. On success the status is
		// a fixed text, not "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.deleteAddress(
								NetWorkRequestUrls.s_deleteAddress, addressIds,
								mid, pvalue, macId);

						iCallback.callBack(256, "删除成功",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 中奖列表确认地址接口
	 * 
	 * @param iCallback
	 * @param addressId
	 * @param aid
	 * @param mid
	 * @param pvalue
	 * @param plat
	 * @param task
	 * @param handler
	 */
	public void requestConfirmAddress(final CallBack iCallback,
			final long addressId, final long aid, final long mid,
			final String pvalue, final String plat, final Integer task,
			final Handler handler) {
		// Sends plat where the address calls above send macId, with the chosen addressId and the
		// won activity aid. The success text is fixed.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.confirmAddress(
								NetWorkRequestUrls.s_confirmAddress,
								addressId, aid, mid, pvalue, plat);
						iCallback.callBack(256, "确认收货地址成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 中奖确认收货
	 * 
	 * @param iCallback
	 * @param aid
	 * @param mid
	 * @param pvalue
	 * @param macId
	 * @param task
	 * @param handler
	 */
	public void requestConfirmReceiveLucky(final CallBack iCallback,
			final long aid, final long mid, final String pvalue,
			final String macId, final Integer task, final Handler handler) {
		// Confirms receipt for activity aid and member mid. The status is a fixed text, and the
		// returned object is passed through.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.confirmReceiveLucky(
								NetWorkRequestUrls.s_confirmReceiveLucky, aid,
								mid, pvalue, macId);
						iCallback.callBack(256, "确认收货！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 添加确认收货地址
	 * 
	 * @param iCallback
	 * @param details
	 * @param addressId
	 * @param aid
	 * @param mid
	 * @param pvalue
	 * @param plat
	 * @param task
	 * @param handler
	 */
	public void requestSubmitConfirmAddress(final CallBack iCallback,
			final String details, final long addressId, final long aid,
			final long mid, final String pvalue, final String plat,
			final Integer task, final Handler handler) {
		// Combines new address details with addressId and activity aid in one call to
		// submitConfirmAddress. The result is reported with "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.submitConfirmAddress(
								NetWorkRequestUrls.s_submitConfirmAddress,
								details, addressId, aid, mid, pvalue, plat);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取其他人所有购买记录item
	 * 
	 * @param iCallback
	 * @param uid
	 * @param page
	 * @param task
	 * @param handler
	 */
	public void requestOtherUserBuyList(final CallBack iCallback,
			final String uid, final int page, final Integer task,
			final Handler handler) {
		// uid is a String here, while the member calls take a long mid, and no pvalue or plat is
		// sent. Only the order item list reaches the callback.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getOtherUserBuyList(
								NetWorkRequestUrls.s_otherUserBuyList, uid,
								page);

						UserBuyOrderItem userBuyOrderItem = (UserBuyOrderItem) obj;
						int p = userBuyOrderItem.getPage();
						long totalRecords = userBuyOrderItem.getTotalRecords();
						long pageSize = userBuyOrderItem.getPageSize();

						// Page 1 with pageSize 10 and 0 items against 0 total gives 0 < 0, which
						// is false, so an empty history ends at once with "yes".
						if (((p - 1) * pageSize + userBuyOrderItem
								.getOrderItems().size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===OtherUserBuyList==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									userBuyOrderItem.getOrderItems(), task,
									handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===OtherUserBuyList==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", userBuyOrderItem.getOrderItems(),
									task, handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取其他人所有中奖记录
	 * 
	 * @param iCallback
	 * @param uid
	 * @param page
	 * @param task
	 * @param handler
	 */
	public void requestOtherluckyList(final CallBack iCallback,
			final String uid, final int page, final Integer task,
			final Handler handler) {
		// Paged win list for another user from s_luckyList. Only getLuckyNumberWinList() reaches
		// the callback.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getOtherluckyList(
								NetWorkRequestUrls.s_luckyList, uid, page);

						LuckyNumberWin luckyNumberWin = (LuckyNumberWin) obj;
						int p = luckyNumberWin.getPage();
						long totalRecords = luckyNumberWin.getTotalRecords();
						long pageSize = luckyNumberWin.getPageSize();

						// Page 2 with pageSize 8 and 8 wins against 20 total gives 16 < 20, so
						// "no" and a third page is expected.
						if (((p - 1) * pageSize + luckyNumberWin
								.getLuckyNumberWinList().size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===OtherluckyList==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									luckyNumberWin.getLuckyNumberWinList(),
									task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===OtherluckyList==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", luckyNumberWin
											.getLuckyNumberWinList(), task,
									handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 中奖晒单
	 * 
	 * @param iCallback
	 * @param uid
	 * @param page
	 * @param pvalue
	 * @param plat
	 * @param task
	 * @param handler
	 */
	public void requestMeShowLuckyInfo(final CallBack iCallback,
			final long uid, final int page, final String pvalue,
			final String plat, final Integer task, final Handler handler) {
		// Uses the same LuckyNumberWin paging as requestOtherluckyList, but for a long uid with
		// pvalue and plat, and it logs under the same OtherluckyList tag.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getMeShowLuckyInfo(
								NetWorkRequestUrls.s_showLuckyInfo, uid,
								page, pvalue, plat);

						LuckyNumberWin luckyNumberWin = (LuckyNumberWin) obj;
						int p = luckyNumberWin.getPage();
						long totalRecords = luckyNumberWin.getTotalRecords();
						long pageSize = luckyNumberWin.getPageSize();

						// The end test matches requestOtherluckyList. A caller keeps requesting
						// while it receives "no".
						if (((p - 1) * pageSize + luckyNumberWin
								.getLuckyNumberWinList().size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===OtherluckyList==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									luckyNumberWin.getLuckyNumberWinList(),
									task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===OtherluckyList==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", luckyNumberWin
											.getLuckyNumberWinList(), task,
									handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 用户初始化检查接口
	 * 
	 * @param iCallback
	 * @param mid
	 * @param task
	 * @param handler
	 */
	public void requestUserInitCheck(final CallBack iCallback,
			final String mid, final Integer task, final Handler handler) {
		// mid is passed as a String to userInitCheck. The result object is returned unchanged with
		// "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.userInitCheck(
								NetWorkRequestUrls.s_userInitCheck, mid);

						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 用户手机号码检查接口（检查用户是否已注册）
	 * 
	 * @param iCallback
	 * @param mobilePhone
	 * @param task
	 * @param handler
	 */
	public void reQuestUserUniqueCheck(final CallBack iCallback,
			final String mobilePhone, final Integer task, final Handler handler) {
		// Uses s_userUniqueCheck and userUniqueCheck, a path separate from the checkUserExist call
		// in reQuestAlreadyUserMobile.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.userUniqueCheck(
								NetWorkRequestUrls.s_userUniqueCheck,
								mobilePhone);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 注销
	 * 
	 * @param iCallback
	 * @param uid
	 * @param pvalue
	 * @param task
	 * @param handler
	 */
	public void requestLoginOut(final CallBack iCallback, final long uid,
			final String pvalue, final Integer task, final Handler handler) {
		// Sends the long uid and pvalue to loginOut. Whatever object comes back is reported with
		// "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.loginOut(
								NetWorkRequestUrls.s_loginOut, uid, pvalue);

						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取其他用户的基本信息
	 * 
	 * @param iCallback
	 * @param mid
	 * @param task
	 * @param handler
	 */
	public void requestOtherUserInfo(final CallBack iCallback, final long mid,
			final Integer task, final Handler handler) {
		// Only mid is sent, with no pvalue or plat. The status is a fixed text, not "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getOtherUserInfo(
								NetWorkRequestUrls.s_userInfo, mid);
						iCallback.callBack(256, "查询成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取用户的基本信息
	 * 
	 * @param iCallback
	 * @param mid
	 * @param pvalue
	 * @param plat
	 * @param task
	 * @param handler
	 */
	public void requestMemberInfo(final CallBack iCallback, final long mid,
			final String pvalue, final String plat, final Integer task,
			final Handler handler) {
		// Unlike requestOtherUserInfo, this sends pvalue and plat with the member id and calls a
		// different endpoint, s_memberInfo.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getMemberInfo(
								NetWorkRequestUrls.s_memberInfo, mid, pvalue,
								plat);
						iCallback.callBack(256, "查询成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 最后一个购买记录
	 * 
	 * @param iCallback
	 * @param activityId
	 * @param task
	 * @param handler
	 */
	public void requestLastBuyRecord(final CallBack iCallback,
			final String activityId, final Integer task, final Handler handler) {
		// Fetches the last buy record for activityId from s_lastBuyForOpen. The status is a fixed
		// text.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getLastBuyRecord(
								NetWorkRequestUrls.s_lastBuyForOpen, activityId);
						iCallback.callBack(256, "查询成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取订单条目详情
	 * 
	 * @param iCallback
	 * @param goodsId
	 * @param activityId
	 * @param task
	 * @param handler
	 */
	public void reQuestOrderItemDetail(final CallBack iCallback,
			final long goodsId, final long activityId, final Integer task,
			final Handler handler) {
		// goodsId and activityId are longs here, although other calls in this class take goods ids
		// as Strings.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getOrderItemDetail(
								NetWorkRequestUrls.s_orderItemDetail, goodsId,
								activityId);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取用户账户余额查询
	 * 
	 * @param iCallback
	 * @param mid
	 * @param pvalue
	 * @param plat
	 * @param task
	 * @param handler
	 */
	public void requestMemberBalance(final CallBack iCallback, final long mid,
			final String pvalue, final String plat, final Integer task,
			final Handler handler) {
		// The balance object from s_memberBalance is passed through unchanged. The status is a
		// fixed text.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getMemberBalance(
								NetWorkRequestUrls.s_memberBalance, mid, pvalue,
								plat);
						iCallback.callBack(256, "查询成功！",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取用户购买列表-进行中，带页码
	 * 
	 * @param iCallback
	 * @param pageNo
	 * @param mid
	 * @param pvalue
	 * @param plat
	 * @param task
	 * @param handler
	 */
	public void requestMemberBuyListCanBuy(final CallBack iCallback,
			final int pageNo, final long mid, final String pvalue,
			final String plat, final Integer task, final Handler handler) {
		// Paged items for the member with pvalue and plat. Only the order item list reaches the
		// callback.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getMemberBuyListCanBuy(
								NetWorkRequestUrls.s_memberBuyListCanBuy,
								pageNo, mid, pvalue, plat);

						UserBuyOrderItem userBuyOrderItem = (UserBuyOrderItem) obj;
						int p = userBuyOrderItem.getPage();
						long totalRecords = userBuyOrderItem.getTotalRecords();
						long pageSize = userBuyOrderItem.getPageSize();

						// Page 3 with pageSize 10 and 10 items against 31 total gives 30 < 31, so
						// "no" is sent and one more page of a single item is expected.
						if (((p - 1) * pageSize + userBuyOrderItem
								.getOrderItems().size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===memberBuyListCanBuy==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									userBuyOrderItem.getOrderItems(), task,
									handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===memberBuyListCanBuy==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", userBuyOrderItem.getOrderItems(),
									task, handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取用户购买列表-中奖，带页码
	 * 
	 * @param iCallback
	 * @param pageNo
	 * @param mid
	 * @param pvalue
	 * @param plat
	 * @param task
	 * @param handler
	 */
	public void requestMemberBuyListOpen(final CallBack iCallback,
			final int pageNo, final long mid, final String pvalue,
			final String plat, final Integer task, final Handler handler) {
		// Same paging as requestMemberBuyListCanBuy, but on s_memberBuyListOpen. Its log lines
		// reuse the memberBuyListCanBuy tag, so use task to tell the two apart in logs.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getMemberBuyListOpen(
								NetWorkRequestUrls.s_memberBuyListOpen, pageNo,
								mid, pvalue, plat);
						UserBuyOrderItem userBuyOrderItem = (UserBuyOrderItem) obj;
						int p = userBuyOrderItem.getPage();
						long totalRecords = userBuyOrderItem.getTotalRecords();
						long pageSize = userBuyOrderItem.getPageSize();

						if (((p - 1) * pageSize + userBuyOrderItem
								.getOrderItems().size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===memberBuyListCanBuy==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									userBuyOrderItem.getOrderItems(), task,
									handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===memberBuyListCanBuy==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", userBuyOrderItem.getOrderItems(),
									task, handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 查询某些活动的剩余名额
	 * 
	 * @param iCallback
	 * @param aids
	 * @param task
	 * @param handler
	 */
	public void requestActivityCatRemain(final CallBack iCallback,
			final String aids, final Integer task, final Handler handler) {
		// aids is one String covering the requested activities. It is forwarded unsplit to
		// getActivityCatRemain.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getActivityCatRemain(
								NetWorkRequestUrls.s_ActivityCatRemain, aids);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取用户充值记录
	 * 
	 * @param iCallback
	 * @param page
	 * @param mid
	 * @param pvalue
	 * @param plat
	 * @param task
	 * @param handler
	 */
	public void requestMemberRechargeRecord(final CallBack iCallback,
			final int page, final long mid, final String pvalue,
			final String plat, final Integer task, final Handler handler) {
		// Paged recharge records from s_RechargeRecord. Only getRechargeVos() reaches the
		// callback.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getMemberRechargeRecord(
								NetWorkRequestUrls.s_RechargeRecord, page, mid,
								pvalue, plat);
						RechargeVo rechargeVo = (RechargeVo) obj;
						int p = rechargeVo.getPage();
						long totalRecords = rechargeVo.getTotalRecords();
						long pageSize = rechargeVo.getPageSize();

						// Page 2 with pageSize 25 and 25 rows against 50 total gives 50, which is
						// not below 50, so "yes".
						if (((p - 1) * pageSize + rechargeVo.getRechargeVos()
								.size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===RechargeRecord==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									rechargeVo.getRechargeVos(), task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===RechargeRecord==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", rechargeVo.getRechargeVos(), task,
									handler);
						}

					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 人民币充值凭单校验
	 * 
	 * @param iCallback
	 * @param tradeid
	 * @param mid
	 * @param plat
	 * @param pvalue
	 * @param task
	 * @param handler
	 */
	public void requestCheckTradeData(final CallBack iCallback,
			final String tradeid, final long mid, final String plat,
			final String pvalue, final int task, final Handler handler) {
		// task is an int here, not an Integer. tradeid, mid, plat and pvalue go to
		// getCheckTradeData in the same order they are declared.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getCheckTradeData(
								NetWorkRequestUrls.s_checkTradeData, tradeid,
								mid, plat, pvalue);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 点击活动获取活动详情（进行中和已结束）
	 * 
	 * @param iCallback
	 * @param actId
	 * @param task
	 * @param handler
	 */
	public void requestActivityInfo(final CallBack iCallback, final long actId,
			final int task, final Handler handler) {
		// actId is a long here, while requestActicityDetail takes a String id and uses the
		// s_ActivityDetails endpoint instead.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getActivityInfo(
								NetWorkRequestUrls.s_activityInfo, actId);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获取最新一期开奖活动信息（首页）
	 * 
	 * @param iCallback
	 * @param task
	 * @param handler
	 */
	public void requestLastOpenForIndex(final CallBack iCallback,
			final int task, final Handler handler) {
		// Needs only the endpoint. The latest draw object goes to the callback with "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness
								.getLastOpenForIndex(NetWorkRequestUrls.s_lastOpenForIndex);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 可以使用红包列表。即：可用或冻结
	public void requestBonusAvailable(final CallBack iCallback,
			final int pageNo, final long mid, final String pvalue,
			final String plat, final int task, final Handler handler) {
		// The local page is the server's echoed page number, separate from the pageNo argument
		// that was sent.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {

				@Override
				public void run() {
					try {
						Object obj = iBusiness.getBonusAvailable(
								NetWorkRequestUrls.s_usableBonusList, pageNo,
								mid, pvalue, plat);
						UserBonusVo userBonusVo = (UserBonusVo) obj;
						int page = userBonusVo.getPage();
						long totalRecords = userBonusVo.getTotalRecords();
						long pageSize = userBonusVo.getPageSize();

						// Page 1 with pageSize 10 and 6 bonuses against 6 total gives 6, which is
						// not below 6, so "yes".
						if (((page - 1) * pageSize + userBonusVo.getUserBonus()
								.size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===RedEnvelopeAvailable==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									userBonusVo.getUserBonus(), task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===RedEnvelopeAvailable==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", userBonusVo.getUserBonus(), task,
									handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 已经使用和过期的红包
	public void requestBonusUsed(final CallBack iCallback, final int pageNo,
			final long mid, final String pvalue, final String plat,
			final int task, final Handler handler) {
		// Same paging as requestBonusAvailable on s_unusableBonusLis. Its log lines reuse the
		// RedEnvelopeAvailable tag.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {

				@Override
				public void run() {
					try {
						Object obj = iBusiness.getBonusUsed(
								NetWorkRequestUrls.s_unusableBonusLis, pageNo,
								mid, pvalue, plat);
						UserBonusVo userBonusVo = (UserBonusVo) obj;
						int page = userBonusVo.getPage();
						long totalRecords = userBonusVo.getTotalRecords();
						long pageSize = userBonusVo.getPageSize();

						if (((page - 1) * pageSize + userBonusVo.getUserBonus()
								.size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===RedEnvelopeAvailable==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									userBonusVo.getUserBonus(), task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===RedEnvelopeAvailable==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", userBonusVo.getUserBonus(), task,
									handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 所有可用红包
	public void requestBonusAvailableAll(final CallBack iCallback,
			final long mid, final String pvalue, final String plat,
			final int task, final Handler handler) {
		// Not paged: all usable bonuses for the member come back in one object with "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {

				@Override
				public void run() {
					try {
						Object obj = iBusiness.getBonusAvailableAll(
								NetWorkRequestUrls.s_usableBonusListAll, mid,
								pvalue, plat);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	// 可使用红包的总数
	public void requestQueryBonusCount(final CallBack iCallback,
			final long mid, final String pvalue, final String plat,
			final int task) {
		// Takes no Handler. null is passed as the handler in each of the three callBack calls, so
		// the CallBack used here has to accept a null handler.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {

				@Override
				public void run() {
					try {
						Object obj = iBusiness.getQueryBonusCount(
								NetWorkRequestUrls.s_queryBonusCount, mid,
								pvalue, plat);
						iCallback.callBack(256, "yes",
								obj, task, null);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								null);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, null);
		}
	}

	/**
	 * 获取广告界面接口
	 * 
	 * @param iCallback
	 * @param task
	 * @param handler
	 */
	public void requestAdvertiseData(final CallBack iCallback,
			final int task, final Handler handler) {
		// Needs only the endpoint. The advertising data from getAdvertiseShow is reported with
		// "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness
								.getAdvertiseShow(NetWorkRequestUrls.s_advertise);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, null);
		}
	}

	// 测试命令
	public void requestTestPayCall(final String paymentOrderId) {
		// No callback: the result of getTestPayCall is discarded, and both kinds of exception are
		// only printed, so the caller never learns the outcome.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						iBusiness
								.getTestPayCall(
										NetWorkRequestUrls.s_testPayCall,
										paymentOrderId);
					} catch (BusinessException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 中奖晒单分享上传（分享）
	 * 
	 * @param iCallback
	 * @param mid
	 * @param pvalue
	 * @param plat
	 * @param aid
	 * @param details
	 * @param title
	 * @param task
	 * @param handler
	 */
	public void requestShareUpload(final CallBack iCallback,
			final long mid, final String pvalue, final String plat,
			final long aid, final String details, final String title,
			final int task, final Handler handler) {
		// Sends the share title and details with the activity aid and the member's mid, pvalue and
		// plat to s_shareUpload. The result is reported with "yes".
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {

				@Override
				public void run() {
					try {
						Object obj = iBusiness.getShareUpload(
								NetWorkRequestUrls.s_shareUpload, mid,
								pvalue, plat, aid, details, title);
						iCallback.callBack(256, "yes",
								obj, task, handler);
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 通过活动ID获得晒单分享的详情
	 * 
	 * @param iCallback
	 * @param actId
	 * @param task
	 * @param handler
	 */
	public void requestShareDetailsByActId(final CallBack iCallback,
			final long actId, final int task, final Handler handler) {
		// Fetches the share detail for a long actId from s_shareByActId and passes it on
		// unchanged.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness.getShareDetailsByActId(
								NetWorkRequestUrls.s_shareByActId, actId);
						iCallback.callBack(256, "yes",
								obj, task, handler);

					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}
	}

	/**
	 * 获得晒单分享列表
	 * 
	 * @param iCallback
	 * @param page
	 * @param pVa
	 * @param task
	 * @param handler
	 */
	public void requestSharelist(final CallBack iCallback, final int page,
			final String pVa, final Integer task, final Handler handler) {
		// Paged share list from s_sharelist, with pVa sent after the page. Only getShareList()
		// reaches the callback.
		try {
			HttpHelper.getInstance().addTask(mContext, new Runnable() {
				@Override
				public void run() {
					try {
						Object obj = iBusiness
								.getShareLists(
										NetWorkRequestUrls.s_sharelist, page,
										pVa);

						ShareListVo shareListVo = (ShareListVo) obj;
						// pageSize is long, so the sum in the paging check is long.
						int p = shareListVo.getPage();
						long totalRecords = shareListVo.getTotalRecords();
						long pageSize = shareListVo.getPageSize();

						// Page 3 with pageSize 10 and 7 shares against 27 total gives 27, which is
						// not below 27, so "yes". The log lines reuse the AllProducts tag.
						if (((p - 1) * pageSize + shareListVo.getShareList()
								.size()) < totalRecords) {
							KaiXinLog.e(this.getClass(),
									"===AllProducts==还有数据可以继续请求==");
							iCallback.callBack(256, "no",
									shareListVo.getShareList(), task, handler);
						} else {
							KaiXinLog.e(this.getClass(),
									"===AllProducts==数据全部请求到了yes==");
							iCallback.callBack(256,
									"yes", shareListVo.getShareList(), task,
									handler);
						}
					} catch (BusinessException e) {
						e.printStackTrace();
						iCallback.callBack(e.errorCode, e.message, null, task,
								handler);
					}
				}
			});
		} catch (NetErrorException e) {
			e.printStackTrace();
			iCallback.callBack(e.errorCode, e.message, null, task, handler);
		}

	}
}
