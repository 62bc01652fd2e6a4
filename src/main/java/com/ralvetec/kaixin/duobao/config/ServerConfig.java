/*
 * Collects the client's server addresses as public static strings of one nested class, each built
 * by string concatenation when that class is first initialized. The fields are not final, so code
 * may reassign any of them at run time, and the others keep the values they got at load.
 */
package com.ralvetec.kaixin.duobao.config;

/**
 * 服务器地址配置
 */
public class ServerConfig {

	/**
	 * Every address is built once, when this class is loaded, from the base address that the Java
	 * system property kaixin.server gives (default http://127.0.0.1:8080/, always ending in "/"):
	 * s_X is base + "api/X", and s_Banner_img is the prefix of the banner image names.
	 */
	public static class NetWorkRequestUrls {

		private static final String BASE = System.getProperty("kaixin.server", "http://127.0.0.1:8080/");
		/**
		 * Static initializers run in textual order, so this line must stay below BASE and every s_
		 * field must stay below it.
		 */
		private static final String API = BASE + "api/";

		public static String s_Banner_img = BASE + "img/";

		// 首页
		public static String s_ALL_productUrl = API + "ALL_productUrl";
		/**
		 * Each address ends in the literal written after API, with its case kept, so renaming a
		 * field leaves its address unchanged.
		 */
		public static String s_Latest_productUrl = API + "Latest_productUrl";
		public static String s_binnerUrl = API + "binnerUrl";
		public static String s_lastOpenForIndex = API + "lastOpenForIndex";
		public static String s_advertise = API + "advertise";

		// 活动
		public static String s_ActivityDetails = API + "ActivityDetails";
		public static String s_LastActivityDetails = API + "LastActivityDetails";
		public static String s_activityInfo = API + "activityInfo";
		public static String s_listActivityBuyRecord = API + "listActivityBuyRecord";
		public static String s_historyOpenUrl = API + "historyOpenUrl";
		public static String s_lastBuyForOpen = API + "lastBuyForOpen";
		public static String s_ActivityCatRemain = API + "ActivityCatRemain";

		// 用户
		public static String s_userUniqueCheck = API + "userUniqueCheck";
		public static String s_alreadyUserMobile = API + "alreadyUserMobile";
		public static String s_sendMobCheck = API + "sendMobCheck";
		public static String s_userregister = API + "userregister";
		public static String s_userLogin = API + "userLogin";
		public static String s_thirdLogin = API + "thirdLogin";
		public static String s_resetPassword = API + "resetPassword";
		public static String s_memberInfo = API + "memberInfo";
		public static String s_userInfo = API + "userInfo";
		public static String s_modifyPassword = API + "modifyPassword";
		public static String s_updateMobile = API + "updateMobile";
		public static String s_updateMemberProfile = API + "updateMemberProfile";
		public static String s_userFaceUpload = API + "userFaceUpload";
		public static String s_loginOut = API + "loginOut";
		public static String s_userInitCheck = API + "userInitCheck";
		public static String s_versionCheck = API + "versionCheck";

		// 购买与中奖纪录
		public static String s_userBuyList = API + "userBuyList";
		public static String s_memberBuyListCanBuy = API + "memberBuyListCanBuy";
		public static String s_memberBuyListOpen = API + "memberBuyListOpen";
		public static String s_otherUserBuyList = API + "otherUserBuyList";
		public static String s_showLuckyInfo = API + "showLuckyInfo";
		public static String s_luckyList = API + "luckyList";
		public static String s_userOrderItemDetail = API + "userOrderItemDetail";
		public static String s_orderItemDetail = API + "orderItemDetail";

		// 地址与收货
		public static String s_listAllAddress = API + "listAllAddress";
		/**
		 * Reassigning one address, such as s_addAddress, leaves s_updateAddress and all the rest
		 * on the old base.
		 */
		public static String s_addAddress = API + "addAddress";
		public static String s_updateAddress = API + "updateAddress";
		public static String s_deleteAddress = API + "deleteAddress";
		public static String s_confirmAddress = API + "confirmAddress";
		public static String s_submitConfirmAddress = API + "submitConfirmAddress";
		public static String s_confirmReceiveLucky = API + "confirmReceiveLucky";

		// 红包
		public static String s_usableBonusList = API + "usableBonusList";
		public static String s_unusableBonusLis = API + "unusableBonusLis";
		public static String s_usableBonusListAll = API + "usableBonusListAll";
		public static String s_queryBonusCount = API + "queryBonusCount";

		// 订单、充值、余额
		public static String s_submitOrderPayInfo = API + "submitOrderPayInfo";
		public static String s_recharge = API + "recharge";
		public static String s_memberBalance = API + "memberBalance";
		public static String s_RechargeRecord = API + "RechargeRecord";
		public static String s_checkTradeData = API + "checkTradeData";
		public static String s_testPayCall = API + "testPayCall";

		// 晒单
		public static String s_sharelist = API + "sharelist";
		public static String s_shareByActId = API + "shareByActId";
		/**
		 * A new endpoint is added as another public static field built as API plus its path
		 * segment.
		 */
		public static String s_shareUpload = API + "shareUpload";
	}
}
