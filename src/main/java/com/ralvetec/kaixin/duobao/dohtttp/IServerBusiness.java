/*
 * Wraps each server endpoint the app calls in one blocking method. The method puts its arguments
 * into a string map, sends them through HttpCommunication as a GET or POST, and turns the JSON
 * reply into a bean or a plain value. Most methods run the same steps in order: transport
 * exceptions and null bodies become BusinessException, many calls that send a session scan the raw
 * text for loginStatus 0, Gson parses the body with fastjson as a second try, and status or list
 * checks decide between returning and throwing. The only shared state is the lazily created
 * singleton, so callers pass url, session and token on every call. Code 261 is thrown for empty
 * result pages, 262 for the loginStatus text, 279 for refusals in login, registration,
 * verification-code and profile calls, and 257 for the remaining failures.
 */
package com.ralvetec.kaixin.duobao.dohtttp;

import android.content.Context;

import com.ralvetec.kaixin.duobao.bean.ActivityVoInfo;
import com.ralvetec.kaixin.duobao.bean.BinnerBean;
import com.ralvetec.kaixin.duobao.bean.DealDetailVoShipBean;
import com.ralvetec.kaixin.duobao.bean.LastActivityVoBean;
import com.ralvetec.kaixin.duobao.bean.MobCheckBean;
import com.ralvetec.kaixin.duobao.bean.OrderResponse;
import com.ralvetec.kaixin.duobao.bean.UserBean;
import com.ralvetec.kaixin.duobao.bean.UserOrderItemDetailBean;
import com.ralvetec.kaixin.duobao.bean.VersionBean;
import com.ralvetec.kaixin.duobao.beando.Activities;
import com.ralvetec.kaixin.duobao.beando.ActivityDetail;
import com.ralvetec.kaixin.duobao.beando.Advo;
import com.ralvetec.kaixin.duobao.beando.AllProducts;
import com.ralvetec.kaixin.duobao.beando.BuyRecords;
import com.ralvetec.kaixin.duobao.beando.ConfirmAddress;
import com.ralvetec.kaixin.duobao.beando.ConfirmDetails;
import com.ralvetec.kaixin.duobao.beando.LastBuyRecordsVo;
import com.ralvetec.kaixin.duobao.beando.LuckyNumberWin;
import com.ralvetec.kaixin.duobao.beando.MemberAddress;
import com.ralvetec.kaixin.duobao.beando.MemberAddressAdd;
import com.ralvetec.kaixin.duobao.beando.MemberBalance;
import com.ralvetec.kaixin.duobao.beando.OrderDataVo;
import com.ralvetec.kaixin.duobao.beando.ProductHistoryActivityOpen;
import com.ralvetec.kaixin.duobao.beando.RechargeVo;
import com.ralvetec.kaixin.duobao.beando.RemainVo;
import com.ralvetec.kaixin.duobao.beando.ShareListVo;
import com.ralvetec.kaixin.duobao.beando.ShareVo;
import com.ralvetec.kaixin.duobao.beando.UserBonusVo;
import com.ralvetec.kaixin.duobao.beando.UserBuyOrderItem;
import com.ralvetec.kaixin.duobao.beando.UserInfo;
import com.ralvetec.kaixin.duobao.control.DoControl;
import com.ralvetec.kaixin.duobao.exception.BusinessException;
import com.ralvetec.kaixin.duobao.exception.SelvertErrorException;
import com.ralvetec.kaixin.duobao.util.KaiXinLog;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method returns Object, so callers cast to the type that method hands back. That
 * type differs per method: a whole bean, a list or inner object taken from a bean getter, a String
 * message, a boxed int, or null.
 */
public class IServerBusiness {

	/**
	 * Shared instance, created by the first getInstance call that supplies a non-null Context and
	 * reused by every later call whatever Context that call passes.
	 */
	private static IServerBusiness iBusiness;
	/**
	 * Context given to the first successful getInstance call, kept for the singleton's lifetime.
	 */
	private Context mContext;


	/**
	 * Private so that instances come only from getInstance.
	 */
	private IServerBusiness(Context context) {
		this.mContext = context;
	}

	/**
	 * Creation is lazy and runs under the lock on IServerBusiness.class, so two threads making the
	 * first call at once still create a single instance. A null Context while no instance exists
	 * is only logged and the method returns null, so the first caller must supply a Context. Once
	 * the instance exists, any argument, null included, returns it.
	 */
	public static IServerBusiness getInstance(Context context) {
		synchronized (IServerBusiness.class) {
			if (iBusiness == null) {
				if (context == null) {
					KaiXinLog.d(IServerBusiness.class, "mContext  为null");
				} else {
					iBusiness = new IServerBusiness(context);
				}
			}
		}
		return iBusiness;
	}


	/**
	 * 获取全部商品
	 * @param url
	 * @param page
	 * @return
	 * @throws BusinessException
	 */
	public Object getAllProductsToDo(String url, int page) throws BusinessException{
		Map<String, String> mapPar = new HashMap<String, String>();
		// The page number travels as its decimal text, so page 3 becomes the value "3".
		mapPar.put("page", page+"");
		String str = null;
		try {
			// HttpException is rethrown as 257 with the server-error text, and
			// SelvertErrorException passes its own message on with 257. IOException is only
			// printed, which leaves str null for the check below.
			str = HttpCommunication.httpGet(url, mapPar);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		// A null body, for example after an IOException, stops here with 257 before any parsing is
		// tried.
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		AllProducts responseInfo = null;
		try {
			// Gson is tried first. On JsonSyntaxException the same text is handed to fastjson,
			// whose own parse errors are not caught here and reach the caller as runtime
			// exceptions.
			responseInfo = new Gson().fromJson(str, AllProducts.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, AllProducts.class);
		}
		// Gson returns null for empty or whitespace-only input, and that case lands here.
		if(responseInfo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// A null or empty goods list is thrown as 261 instead of being returned. Asking for a page
		// past the last one therefore ends in an exception, not an empty result.
		if(responseInfo.getGoods() == null || responseInfo.getGoods().isEmpty()){
			throw new BusinessException("已加载全部", 261);
		}

		// Returns the whole AllProducts wrapper, not just its goods list.
		return responseInfo;
	}


	/**
	 * 获取最新产品
	 * @param url
	 * @param page
	 * @return
	 * @throws BusinessException
	 */
	public Object getLatestProducts(String url, int page) throws BusinessException{
		Map<String, String> mapPar = new HashMap<String, String>();
		// Same page parameter and transport handling as the all-products call, but the reply is
		// read as Activities.
		mapPar.put("page", page+"");
		String str = null;
		try {
			str = HttpCommunication.httpGet(url, mapPar);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		Activities responseInfo = null;
		try {
			// Activities is also the type of the index latest-open call. Here the list must be
			// non-empty, while that call accepts an empty one.
			responseInfo = new Gson().fromJson(str, Activities.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, Activities.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// An empty page ends paging with 261, the same way the product list does.
		if(responseInfo.getActivities() == null || responseInfo.getActivities().isEmpty()){
			throw new BusinessException("已加载全部", 261);
		}

		return responseInfo;
	}

	/**
	 * 获取轮播图商品
	 * @param url
	 * @return
	 * @throws BusinessException
	 */
	public Object getBinnerProductsToDo(String url) throws BusinessException{
		String str = null;
		try {
			// This request sends no query parameters, so the map argument is null.
			str = HttpCommunication.httpGet(url,null);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		BinnerBean responseInfo = null;
		try {
			// The banner reply has no status field check; only the parse result and its list are
			// tested.
			responseInfo = new Gson().fromJson(str, BinnerBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, BinnerBean.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// An empty banner list is a 257 error here, not the 261 end-of-data code, since this call
		// has no pages to run out of.
		if(responseInfo.getBanners() == null || responseInfo.getBanners().size() < 1){
			throw new BusinessException("服务器异常！", 257);
		}

		// Returns the banner list alone, so callers receive a list rather than the BinnerBean.
		return responseInfo.getBanners();
	}

	/**
	 * 用户注册
	 * @param url
	 * @param checkCode  验证码
	 * @param ukey  设备唯一标识
	 * @param mobile  手机号
	 * @param password  密码
	 * @param channel  渠道
	 * @param baiduYunChannel 百度云推送用户
	 * @return
	 * @throws BusinessException
	 */
	public Object userRegister(String url,String checkCode,String mobile,String password,String ukey,
			String channel,String baiduYunChannel,String inviter) throws BusinessException{
		// The log line carries the check code, device key and channels but not the password.
		KaiXinLog.e(getClass(), "用户注册="+"mobile=="+mobile+"==checkCode=="+
		checkCode+"==ukey=="+ukey+"==channel=="+channel+"==baiduYunChannel=="+baiduYunChannel+"==inviter=="+inviter);
		Map<String, String> mapPar = new HashMap<String, String>();
		// Each value is appended to an empty string, so a null argument is sent as the text null
		// instead of being left out. A caller with no inviter therefore sends inviter=null.
		mapPar.put("mobile", mobile+"");
		mapPar.put("password", password+"");
		mapPar.put("checkCode", checkCode+"");
		mapPar.put("channel", channel+"");
		mapPar.put("ukey", ukey+"");
		mapPar.put("baiduYunChannel", baiduYunChannel+"");
		mapPar.put("inviter", inviter+"");
		String str = null;
		try {
			// Registration is sent with httpGet, while both login calls below use httpPost.
			str = HttpCommunication.httpGet(url, mapPar);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		UserInfo responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, UserInfo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserInfo.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常!", 257);
		}
		// Status 0 means the server refused the registration, and its msg goes to the caller with
		// 279. Any other status value moves on to the userInfo check.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 279);
		}
		// A success reply without a userInfo object is still rejected, so a returned UserInfo has
		// passed both checks.
		if(responseInfo.getUserInfo() == null){
			throw new BusinessException("服务器数据异常!", 257);
		}

		return responseInfo;
	}


	/**
	 * 用户登录(普通登录)
	 * @param url
	 * @param password  密码
	 * @param ukey  设备唯一标识
	 * @param mobile  手机号
	 * @param channel 渠道
	 * @param baiduYunChannel 百度云推送用户
	 * @return
	 * @throws BusinessException
	 */
	public Object userLogin(String url,String mobile,String password,String baiduYunChannel,String channel,String ukey) throws BusinessException{
		KaiXinLog.e(getClass(), "登录（普通登录）="+"mobile=="+mobile
				+ "==channel=="+channel+"==ukey=="+ukey+"==baiduYunChannel=="+baiduYunChannel);
		// The password goes into the map but was kept out of the log line above.
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("mobile", mobile+"");
		mapPar.put("password", password+"");
		mapPar.put("channel", channel+"");
		mapPar.put("ukey", ukey+"");
		mapPar.put("baiduYunChannel", baiduYunChannel+"");
		String str = null;
		try {
			// Of httpPost's trailing arguments, the fourth and fifth hold session and token in the
			// authenticated calls. Both are null for this login.
			str = HttpCommunication.httpPost(url, mapPar, null, null, null, null);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		UserInfo responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, UserInfo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserInfo.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常!", 257);
		}
		// Status 0 gives the server message with 279, and a reply without userInfo gives 257,
		// exactly as in registration.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 279);
		}
		if(responseInfo.getUserInfo() == null){
			throw new BusinessException("服务器数据异常!", 257);
		}

		return responseInfo;
	}




	/**
	 * 用户登录(第三方登录)
	 * @param url
	 * @param openId  openId
	 * @param loginType  loginType
	 * @param thirdLoginNikeName  nickname
	 * @param ukey  设备唯一标识
	 * @param token  token
	 * @param channel 渠道
	 * @param baiduYunChannel 百度云推送用户
	 * @return
	 * @throws BusinessException
	 */
	public Object userThirdLogin(String url,String token,String openId,Integer loginType,String thirdLoginNikeName,String ukey,
			String channel,String baiduYunChannel) throws BusinessException{
		KaiXinLog.e(getClass(), "第三方登录="+"thirdLoginNikeName=="+thirdLoginNikeName
				+"==openId=="+openId+"==loginType=="+loginType+"==ukey=="+ukey+"==channel=="+channel+"==baiduYunChannel=="+baiduYunChannel);
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("token", token+"");
		mapPar.put("openId", openId+"");
		// loginType is an Integer, so a null loginType is sent as the text null. Its numeric
		// values are not interpreted here.
		mapPar.put("loginType", loginType + "");
		mapPar.put("thirdLoginNikeName", thirdLoginNikeName+"");
		mapPar.put("ukey", ukey+"");
		mapPar.put("channel", channel+"");
		mapPar.put("baiduYunChannel", baiduYunChannel+"");
		String str = null;
		try {
			// Posted without session or token, like the normal login.
			str = HttpCommunication.httpPost(url, mapPar, null, null, null, null);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		UserInfo responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, UserInfo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserInfo.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常!", 257);
		}
		// The same status and userInfo rules as the other two login paths apply, so all three
		// return a UserInfo that passed identical checks.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 279);
		}
		if(responseInfo.getUserInfo() == null){
			throw new BusinessException("服务器数据异常!", 257);
		}

		return responseInfo;
	}


	/**
	 * 发送短信验证码
	 * @param session
	 * @param url
	 * @param mobile 手机号码
	 * @return
	 * @throws BusinessException
	 */
	public Object sendMobCheck(String url, String mobile, String session) throws BusinessException {
		KaiXinLog.e(getClass(), "发送手机验证码===mobile=="+mobile);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// Only the mobile number is sent; the session goes in the fourth httpPost argument and the
		// token slot is null.
		mapPar.put("mobile", mobile+"");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar,null, session, null, null);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		// The raw body is scanned before parsing. Spaces are removed first, so a reply written as
		// "loginStatus" : 0 also matches. A match surfaces as 262 with the temporary-session
		// message.
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("临时session失效了", 262);
		}
		//解析json数据
		MobCheckBean responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, MobCheckBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, MobCheckBean.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// Status 0 carries the server's msg out with 279. Any other status returns the parsed
		// MobCheckBean.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 279);
		}

		return responseInfo;
	}


	/**
	 * 检查用户是否存在
	 * @param url
	 * @param mobile  手机号码
	 * @return
	 * @throws BusinessException
	 */
	public Object checkUserExist(String url, String mobile) throws BusinessException {
		KaiXinLog.e(getClass(), "检查用户是否存在===mobile=="+mobile);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("mobile", mobile+"");
		String str = null;
		try {
			// Unlike sendMobCheck, this post sends no session, and the reply is not scanned for
			// loginStatus.
			str = HttpCommunication.httpPost(url, mapPar, null, null, null, null);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		MobCheckBean responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, MobCheckBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, MobCheckBean.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// Only a non-zero status returns. For status 0 the server's msg becomes the exception text
		// with code 279.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 279);
		}

		return responseInfo;
	}




	/**
	 * 提交购买清单生成订单
	 * @param cartData  购物清单
	 * @param url
	 * @param payInfo 支付信息
	 * @param userId 用户id
	 * @return
	 * @throws BusinessException
	 */
	public Object commitCartList(String url,String userId, String payInfo, String cartData, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "提交购买清单==="+"payInfo=="+payInfo+"==cartData===="+cartData+"==userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// userId, payInfo and cartData are sent exactly as the caller built them; no field is
		// checked or reformatted here.
		mapPar.put("userId", userId+"");
		mapPar.put("payInfo", payInfo+"");
		mapPar.put("cartData", cartData+"");
		String str = null;
		try {
			// Both the session and token slots are filled. HttpException is only printed in this
			// method, so a protocol failure reaches the caller as the generic request-failure 257
			// and not as the server-error text.
			str = HttpCommunication.httpPost(url, mapPar,null,session,token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		// The scan runs before parsing, so an expired login is reported even when the body does
		// not fit OrderResponse.
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//身份验证失效，需要重新登录
			throw new BusinessException("身份验证失效，需要重新登录!", 262);
		}
		//解析json数据
		OrderResponse responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, OrderResponse.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, OrderResponse.class);
		}
		if(responseInfo == null){
			throw new BusinessException("请求失败,请稍后再试！", 257);
		}
		// Success needs status exactly 1. A status of 2, for example, is rejected here but would
		// pass the methods that only test for 0. The server msg goes out with 257.
		if(responseInfo.getStatus()!= 1){
			throw new BusinessException(responseInfo.getMsg(), 257);
		}

		return responseInfo;
	}

	/**
	 * 充值生成订单
	* @param uesId  用户标识
	 * @param cid  支付通道
	 * @param paidFee 金额
	 * @param url
	 * @return
	 * @throws BusinessException
	 */
	public Object haveRecharge(String url,long uesId, String cid, long paidFee, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "充值==="+"cid=="+cid+"==paidFee=="+paidFee);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// The user id goes out under the key uesId, as the parameter is spelled. paidFee is sent
		// as its decimal text, so 100 becomes paidFee=100 with no unit change in this method.
		mapPar.put("uesId", uesId+"");
		mapPar.put("cid", cid+"");
		mapPar.put("paidFee", paidFee+"");
		String str = null;
		try {
			// Session and token are both sent, and HttpException is only printed, as in the cart
			// submission.
			str = HttpCommunication.httpPost(url, mapPar,null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//身份验证失效，需要重新登录
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		OrderResponse responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, OrderResponse.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, OrderResponse.class);
		}
		if(responseInfo == null){
			throw new BusinessException("请求失败,请稍后再试！", 257);
		}
		// This uses the same strict status 1 rule and the same OrderResponse type as
		// commitCartList, so both order-creating calls return the same bean shape.
		if(responseInfo.getStatus()!= 1){
			throw new BusinessException(responseInfo.getMsg(), 257);
		}

		return responseInfo;
	}

	public String buildURL(String url,String json) {
		String dataStr = null;
		try {
			// URLEncoder applies form encoding, so spaces become + and braces, quotes and colons
			// become upper-case percent escapes. With url base?d= and json {"a":1} the result is
			// base?d=%7B%22a%22%3A1%7D.
			dataStr = url + URLEncoder.encode(json, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			// Every Java runtime must support UTF-8, so this branch is a fallback. It escapes only
			// quotes and braces, in lower-case hex, and drops spaces: the same input gives
			// base?d=%7b%22a%22:1%7d with the colon left as is.
			e1.printStackTrace();
			dataStr = json.replace("\"", "%22")
					.replace("{", "%7b").replace("}", "%7d")
					.replace(" ", "");
			dataStr = url + dataStr;
		}
		// json must be non-null, since both paths either encode it or call replace on it.
		return dataStr;
	}

	/**
	 * 获得活动详情
	 * @param url
	 * @param actId  活动id
	 * @return
	 * @throws BusinessException
	 */
	public Object getActivityDetails(String url, String actId) throws BusinessException {
		KaiXinLog.e(getClass(), "获得活动详情==actId=="+actId);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// A GET keyed by actId; actId is a String and is sent as given.
		mapPar.put("actId", actId+"");
		String str = null;
		try {
			// HttpException and SelvertErrorException throw 257 at once, and IOException falls
			// through to the null-body check.
			str = HttpCommunication.httpGet(url, mapPar);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		ActivityDetail responseInfo = null;
		try {
			// Only Gson is used here. A syntax error ends the call with the data-format message
			// instead of the fastjson retry that most other methods make.
			responseInfo = new Gson().fromJson(str, ActivityDetail.class);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw new BusinessException("服务器数据格式错误！", 257);
		}
		// A missing wrapper and a missing activity are treated as the same 257 error.
		if(responseInfo== null || responseInfo.getActivity() == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// The reply holds lastActivity next to activity. It is copied onto the activity so that
		// the single object returned carries both. When it is null, setLastActivity is not called
		// and the activity keeps whatever it held.
		LastActivityVoBean lastBean = responseInfo.getLastActivity();
		if(lastBean != null){
			responseInfo.getActivity().setLastActivity(lastBean);
		}

		// Returns the inner activity, not the ActivityDetail wrapper.
		return responseInfo.getActivity();
	}





	/**
	 * 根据goodsID获得最新活动详情
	 * @param goodsId  商品id
	 * @return
	 * @throws BusinessException
	 */
	public Object getLastActivityDetails(String url,String goodsId) throws BusinessException {
		KaiXinLog.e(getClass(), "根据goodsID获得最新活动详情=="+"goodsId=="+goodsId);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// Looks up by goodsId instead of actId. Parsing, checks and the returned object match the
		// activity-details call.
		mapPar.put("goodsId", goodsId+"");
		String str = null;
		try {
			str = HttpCommunication.httpGet(url, mapPar);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		ActivityDetail responseInfo = null;
		try {
			// Gson is again the only parser, so malformed text gives the data-format message.
			responseInfo = new Gson().fromJson(str, ActivityDetail.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw new BusinessException("服务器数据格式错误！", 257);
		}
		if(responseInfo == null || responseInfo.getActivity() == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// The same merge step runs: the latest activity is attached to the returned activity only
		// when the server sent one.
		LastActivityVoBean lastBean = responseInfo.getLastActivity();
		if(lastBean != null){
			responseInfo.getActivity().setLastActivity(lastBean);
		}

		return responseInfo.getActivity();
	}





	/**
	 * 查询购买记录数据
	 * @param actId int 活动id
	 * @param url
	 * @param page int 分页
	 * @return
	 * @throws BusinessException
	 */
	public Object getBuyRecordData(String url, int page,String actId) throws BusinessException {
		KaiXinLog.e(getClass(), "查询购买记录数据=="+"actId=="+actId+"==page=="+page);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// actId is a String here and is sent as given; page is converted from int.
		mapPar.put("actId", actId+"");
		mapPar.put("page", page+"");
		String str = null;
		try {
			str = HttpCommunication.httpGet(url, mapPar);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		BuyRecords responseInfo = null;
		try {
			// Gson is tried first with a fastjson retry, unlike the activity-detail calls just
			// above.
			responseInfo = new Gson().fromJson(str, BuyRecords.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, BuyRecords.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// Records must be non-empty for the wrapper to come back. An empty page throws 261 even on
		// the first page, so the code alone does not tell "no records at all" apart from "past the
		// last page".
		if(responseInfo.getRecords() == null || responseInfo.getRecords().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return responseInfo;
	}





	/**
	 * 获取用户自己的购买记录
	 * @param url
	 * @param userId
	 * @param page (分页)
	 * @return
	 * @throws BusinessException
	 */
	public Object getUserBuyList(String url, int page, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "获取用户自己的购买记录==userId=="+userId + "==page=="+page);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// page and userId are both numbers turned into decimal text.
		mapPar.put("page", page + "");
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// An authenticated post with session and token. The HttpException branch only prints,
			// so that failure ends as the generic request-failure 257 below.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//1是正常，0是身份过期，已注销
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		UserBuyOrderItem responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, UserBuyOrderItem.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserBuyOrderItem.class);
		}
		if(responseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		// A null or empty orderItems list gives 261; a page with items returns the full
		// UserBuyOrderItem.
		if(responseInfo.getOrderItems() == null || responseInfo.getOrderItems().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return responseInfo;
	}





	/**
	 * 根据goodsId获得往期揭晓
	 * @param goodsId
	 * @param page (分页)
	 * @return
	 * @throws BusinessException
	 */
	public Object getActivityHistoryOpen(String url,int page,String goodsId) throws BusinessException {
		KaiXinLog.e(getClass(), "根据goodsId获得往期揭晓==page=="+page+ "==goodsId=="+goodsId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("page", page + "");
		// goodsId is a String, so a null value is sent as the text null.
		mapPar.put("goodsId", goodsId + "");
		String str = null;
		try {
			// No session or token is sent, and the reply is not scanned for loginStatus.
			str = HttpCommunication.httpPost(url, mapPar, null, null, null, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		ProductHistoryActivityOpen responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, ProductHistoryActivityOpen.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, ProductHistoryActivityOpen.class);
		}
		if(responseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		// An empty records list ends paging with 261.
		if(responseInfo.getRecords() == null || responseInfo.getRecords().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return responseInfo;
	}


	/***
	 * 获得用户购买详情（用户购买记录点击进去之后的详情）
	 * @param userId
	 * @param actId
	 * @return
	 * @throws BusinessException
	 */
	public Object getUserOrderItemDetail(String url,long userId, long actId, String session, String token) throws BusinessException {
		KaiXinLog.e(IServerBusiness.class, "获得用户购买详情（用户购买记录点击进去之后的详情）==userId=="+userId+"==actId=="+actId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// userId and actId are longs, so they always arrive as digits and never as the text null.
		mapPar.put("userId", userId + "");
		mapPar.put("actId", actId + "");
		String str = null;
		try {
			// Session and token are both sent, and the raw body is scanned for loginStatus below.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		UserOrderItemDetailBean responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, UserOrderItemDetailBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserOrderItemDetailBean.class);
		}
		if(responseInfo== null ){
			throw new BusinessException("服务器异常!", 257);
		}
		// Status 0 gives a fixed request-failure message; the server's own msg is not used in this
		// method.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}


		// No list or content check is made, so any bean whose status is not 0 is returned as
		// parsed.
		return responseInfo;
	}



	/***
	 * 获得版本更新情况
	 * @param url
	 * @param ukey
	 * @param version
	 * @param appKey
	 * @return
	 * @throws BusinessException
	 */
	public Object getVersionUpdate(String url, String ukey, String version, String appKey) throws BusinessException {
		KaiXinLog.i(getClass(), "----请求服务器最新应用版本信息---ukey--"+ukey+"--version--"+version+"==define=="+appKey);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("ukey", ukey + "");
		// The version is sent under the short key ver.
		mapPar.put("ver", version+"");
		mapPar.put("appKey", appKey + "");
		String str = null;
		try {
			// HttpException and IOException are both only printed here, so either one ends at the
			// null-body check.
			str = HttpCommunication.httpGet(url, mapPar);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}

		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		int upstatus = 0;
		String dataobj = "";
		try {
			// The reply is read in two stages: org.json pulls out upstatus and the data member as
			// text, and only that text goes to Gson. If a key is missing, the JSONException is
			// printed and the defaults stay, upstatus 0 and dataobj empty.
			JSONObject jb = new JSONObject(str);
			upstatus = jb.getInt("upstatus");
			dataobj = jb.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any upstatus other than 1 is reported as a failed request, including the default 0 left
		// by a parse failure.
		if(upstatus != 1){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}

		//解析json数据
		VersionBean responseInfo = null;
		try {
			// Example: a reply with upstatus 1 but no data key leaves dataobj empty. Gson returns
			// null for empty input, and the call ends with the already-latest-version message
			// below.
			responseInfo = new Gson().fromJson(dataobj, VersionBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(dataobj, VersionBean.class);
		}
		if(responseInfo== null ){
			throw new BusinessException("已是最新版本！", 257);
		}

		return responseInfo;
	}

	/**
	 * 上传图片到服务器
	 * @param id  用户id
	 * @param imageStr  图片数据
	 * @param session
	 * @return
	 */
	public Object uploadUserImage(String url,long id, String session, String imageStr, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "上传图片到服务器==id=="+id+"==img=="+ imageStr);
		//参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", id + "");
		// The image data is an ordinary string field named upimg, sent next to userId in the same
		// map.
		mapPar.put("upimg", imageStr+"");
		String str = null;

		try {
			// Session and token are both sent. HttpException is only printed and ends as the
			// generic request-failure 257.
			str = HttpCommunication.httpPost(url, mapPar,null,session,token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		String faceImgName = null;
		int status = 0;
		try {
			// status is read before faceImgName. If status parses but faceImgName is absent,
			// status keeps its value and the method can return null.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			faceImgName = jb.getString("faceImgName");
		} catch (JSONException e) {
			e.printStackTrace();

		}
		// Any status other than 1, including the 0 left by a parse failure, is a 279 error with a
		// fixed message.
		if(status != 1){
			throw new BusinessException("请求失败，请稍后再试！", 279);
		}

		// Returns the stored image name as a String, not a bean.
		return faceImgName;
	}


	/**
	 * 重置密码
	 * @param url
	 * @param checkCode
	 * @param ukey
	 * @param mobile
	 * @param password
	 * @param channel
	 * @param baiduYunChannel 百度云推送用户
	 * @return
	 * @throws BusinessException
	 */
	public Object resetPassword(String url,String mobile, String password, String checkCode, String session,
							   String baiduYunChannel, String channel, String ukey) throws BusinessException {
		KaiXinLog.e(getClass(), "重置密码==="+"mobile=="+mobile+"==checkCode=="+checkCode+"==baiduYunChannel=="+baiduYunChannel+"==channel=="+channel+"==ukey=="+ukey);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// The same fields as registration except inviter; channel, ukey and baiduYunChannel are
		// sent too.
		mapPar.put("mobile", mobile+"");
		mapPar.put("password", password+"");
		mapPar.put("checkCode", checkCode+"");
		mapPar.put("channel", channel+"");
		mapPar.put("ukey", ukey+"");
		mapPar.put("baiduYunChannel", baiduYunChannel+"");
		String str = null;
		try {
			// Only the session slot is filled and the token slot is null, as in the
			// verification-code request.
			str = HttpCommunication.httpPost(url, mapPar,null, session, null, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		UserBean responseInfo = null;
		try {
			// Parsed as UserBean rather than the UserInfo type that the login and registration
			// calls use.
			responseInfo = new Gson().fromJson(str, UserBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserBean.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器数据错误!", 257);
		}
		// Status 0 returns the server message with 279, and a success without userInfo is a 257
		// error.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 279);
		}
		if(responseInfo.getUserInfo() == null){
			throw new BusinessException("服务器错误!", 257);
		}

		return responseInfo;
	}

	/**
	 * 修改密码
	 * @param url
	 * @param oldPassword
	 * @param newPassword
	 * @param id
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object modifyPassword(String url,String oldPassword,String newPassword,long id, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "修改密码===id=="+id);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// Both passwords and the user id go in one post; nothing here compares or checks the two
		// password values.
		mapPar.put("oldPassword", oldPassword+"");
		mapPar.put("newPassword", newPassword+"");
		mapPar.put("userId", id+"");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar,null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		int status = 0;
		String msg = null;
		try {
			// No bean is parsed; status and msg come straight from org.json. If status parses as 1
			// but msg is missing, the method returns null. If status is missing, it stays 0 and
			// msg, possibly null, is thrown with 279.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			msg = jb.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(status != 1){
			throw new BusinessException(msg, 279);
		}

		// On success the server's msg text is the result.
		return msg;
	}


	/**
	 * 修改手机绑定
	 * @param url
	 * @param mobile
	 * @param checkCode
	 * @param id
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object updateMobile(String url,String mobile,String checkCode,long id, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "添加手机号码===mobile=="+mobile+"==checkCode=="+checkCode+"==id=="+id);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// mobile and checkCode are sent as given, with the user id as decimal text.
		mapPar.put("mobile", mobile+"");
		mapPar.put("userId", id+"");
		mapPar.put("checkCode", checkCode+"");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar,null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		int status = 0;
		String msg = null;
		try {
			// status and msg are read the same way as in modifyPassword, so the same missing-key
			// cases apply.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			msg = jb.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A refusal carries the server msg with 279.
		if(status != 1){
			throw new BusinessException(msg, 279);
		}

		return msg;
	}


	/**
	 * 修改昵称
	 * @param url
	 * @param id
	 * @param session
	 * @param nickName
	 * @return
	 * @throws BusinessException
	 */
	public Object updateMemberProfile(String url,String nickName,long id, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "修改用户昵称===nickName=="+nickName
				+"==id=="+id);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// The nickname is the only profile field sent with the user id.
		mapPar.put("nickName", nickName + "");
		mapPar.put("userId", id + "");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if (str == null || str == "") {
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if (str.replace(" ", "").contains("\"loginStatus\":0")) {
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		int status = 0;
		String msg = null;
		try {
			// A status of 1 returns msg; any other value, or a status key that cannot be read,
			// throws msg with 279.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			msg = jb.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (status != 1) {
			throw new BusinessException(msg, 279);
		}

		return msg;
	}

	/**
	 * 查询收货地址列表
	 * @param url
	 * @param id  用户id
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object getListAllAddress(String url,long id, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "查询收货地址列表==id=="+id);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", id + "");
		String str = null;
		try {
			// Session and token are both sent, and the reply is scanned for loginStatus before
			// parsing.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		MemberAddress memberResult = null;
		try {
			// No status field is checked on this reply; a parsed MemberAddress is accepted
			// whatever its status.
			memberResult = new Gson().fromJson(str, MemberAddress.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			memberResult = JSON.parseObject(str, MemberAddress.class);
		}
		if(memberResult== null ){
			throw new BusinessException("服务器异常！", 257);
		}

		// The list is returned as parsed and may be null or empty. Unlike the paged lists, no 261
		// is raised here.
		return memberResult.getAddresses();//地址信息集合
	}


	/**
	 * 添加收货地址
	 * @param url
	 * @param addr  地址信息
	 * @param id  用户id
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object addAddress(String url,String addr,long id, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "添加收货地址==addr=="+addr+"==id=="+id);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", id + "");
		// addr is sent as one string value. This method does not check what is inside it.
		mapPar.put("addr", addr+"");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		int status = 0;
		String msg = null;
		try {
			// The reply is parsed twice. org.json reads status and msg first, and only after
			// status 1 is the same text parsed into MemberAddressAdd to get the saved address.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			msg = jb.getString("msg");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A refusal uses the server msg with 279.
		if(status != 1){
			throw new BusinessException(msg, 279);
		}

		//解析json数据
		MemberAddressAdd reponseInfo = null;
		try {
			reponseInfo = new Gson().fromJson(str, MemberAddressAdd.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			reponseInfo = JSON.parseObject(str, MemberAddressAdd.class);
		}
		if(reponseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		// The created address must be present; a success reply without it is still a 257 error.
		if(reponseInfo.getAddress() == null){
			throw new BusinessException("服务器异常！", 257);
		}

		// Returns the address object alone.
		return reponseInfo.getAddress();
	}


	/**
	 * 更新（修改）地址
	 * @param url
	 * @param addr  地址信息
	 * @param userId  用户id
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object updateAddress(String url,String addr,long userId, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "更新（修改）地址=="+"addr=="+addr+"==userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("addr", addr+"");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		int status = 0;
		try {
			// Only status is read here. The server msg is ignored, and a refusal gets the fixed
			// update-failed message with 279.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(status != 1){
			throw new BusinessException("更新地址失败！", 279);
		}
		MemberAddressAdd reponseInfo = null;
		try {
			// The same text is then parsed into MemberAddressAdd, as in addAddress.
			reponseInfo = new Gson().fromJson(str, MemberAddressAdd.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			reponseInfo = JSON.parseObject(str, MemberAddressAdd.class);
		}
		if(reponseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}

		// Unlike addAddress, getAddress is not checked, so the result can be null when the reply
		// carries no address.
		return reponseInfo.getAddress();
	}



	/**
	 * 删除收货地址
	 * @param url
	 * @param id  地址id
	 * @param userId  用户id
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object deleteAddress(String url, long id, long userId, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "删除收货地址=="+"id=="+id+"==userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("id", id+"");
		String str = null;
		try {
			// Session and token are both sent, and the loginStatus scan runs before status is
			// read.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		int status = 0;
		String msg = null;
		try {
			JSONObject jb = new JSONObject(str);
			// status and msg are read with org.json; a missing status leaves 0 and leads to the
			// throw below.
			status = jb.getInt("status");
			msg = jb.getString("msg");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A refusal carries the server msg with 257, not the 279 used by the other address calls.
		if(status != 1){
			throw new BusinessException(msg, 257);
		}


		// Returns the boxed status, which is always 1 here because every other value threw above.
		return status;
	}


	/**
	 * 确认收货生成订单(展示)
	 * @param url
	 * @param luckyId
	 * @param id  地址id
	 * @param userId  用户id
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object confirmAddress(String url,long luckyId, long id, long userId, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "确认收货地址列表=="+"luckyId=="+luckyId+"==id=="+id + "==userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// userId, the address id and luckyId are all longs and are sent together in one post.
		mapPar.put("userId", userId + "");
		mapPar.put("id", id+"");
		mapPar.put("luckyId", luckyId+"");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		DealDetailVoShipBean reponseInfo = null;
		try {
			// Gson is tried first with a fastjson retry into DealDetailVoShipBean.
			reponseInfo = new Gson().fromJson(str, DealDetailVoShipBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			reponseInfo = JSON.parseObject(str, DealDetailVoShipBean.class);
		}
		if(reponseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		// Appending "" turns a null msg into the text null, so this exception never carries a null
		// message.
		if(reponseInfo.getStatus() == 0){
			throw new BusinessException(reponseInfo.getMsg()+"",  257);
		}



		// Returns the whole DealDetailVoShipBean; no field besides status is checked.
		return reponseInfo;
	}


	/**
	 * 提交收货地址
	 * @param addr  地址信息
	 * @param addrId  地址id
	 * @param luckyId
	 * @param userId  用户id
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object submitConfirmAddress(String url, String addr, long addrId, long luckyId, long userId, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "提交收货地址=="+"addr=="+addr+"==addrId=="+addrId+"==userId=="+userId+"==luckyId=="+luckyId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("luckyId", luckyId+"");
		// addr is added only when non-null and addrId only when non-zero, so the caller can send
		// new address text, an existing address id, or both. With addr null and addrId 12 the form
		// holds userId, luckyId and addrId=12.
		if(addr != null){
			mapPar.put("addr", addr+"");
		}
		// An addrId of 0 therefore means "no stored address" to this method and is never sent.
		if(addrId != 0){
			mapPar.put("addrId", addrId+"");
		}

		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		ConfirmAddress reponseInfo = null;
		try {
			reponseInfo = new Gson().fromJson(str, ConfirmAddress.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			reponseInfo = JSON.parseObject(str, ConfirmAddress.class);
		}
		if(reponseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		if(reponseInfo.getStatus() == 0){
			// Status 0 is thrown with the same null-safe message handling as confirmAddress.
			throw new BusinessException(reponseInfo.getMsg()+"", 257);
		}

		return reponseInfo;
	}


	/***
	 * 确认收货
	 * @param userId
	 * @param luckyId
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object confirmReceiveLucky(String url,long luckyId, long userId, String session, String token) throws BusinessException{
		KaiXinLog.e(getClass(), "确认收货=="+"luckyId=="+luckyId+"==userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("luckyId", luckyId+"");
		String str = null;
		try {
			// Session and token are both sent, and the reply is scanned for loginStatus before
			// parsing.
			str = HttpCommunication.httpPost(url, mapPar,null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		ConfirmDetails orders = null;
		try {
			// Parsed into ConfirmDetails. Only status 0 is rejected, with the server msg and 257,
			// and the whole bean is returned otherwise.
			orders = new Gson().fromJson(str, ConfirmDetails.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			orders = JSON.parseObject(str, ConfirmDetails.class);
		}
		if(orders== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		if(orders.getStatus() == 0){
			throw new BusinessException(orders.getMsg(), 257);
		}

		return orders;
	}
	/**
	 * 获取别人购买记录
	 * @param url
	 * @param page  分页
	 * @param userId 用户id
	 * @return
	 * @throws BusinessException
	 */
	public Object getOtherUserBuyList(String url, String userId, int page) throws BusinessException {
		KaiXinLog.e(getClass(), "获取别人购买记录=="+"userId=="+userId+"==page=="+page);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("page", page + "");
		// userId is a String in this method and is sent as given. The own-records variant takes a
		// long and also needs session and token.
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// A GET without credentials; HttpException here throws 257 at once.
			str = HttpCommunication.httpGet(url, mapPar);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		UserBuyOrderItem responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, UserBuyOrderItem.class);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserBuyOrderItem.class);
		}
		if(responseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		// An empty orderItems list ends paging with 261.
		if(responseInfo.getOrderItems() == null || responseInfo.getOrderItems().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return responseInfo;
	}

	/***
	 * 获得用户中奖记录（看别人的）
	 * @param url
	 * @param page
	 * @param userId
	 * @return
	 * @throws BusinessException
	 */
	public Object getOtherluckyList(String url, String userId, int page) throws BusinessException {
		KaiXinLog.e(getClass(), "获取用户中奖记录（看别人的）=="+"userId=="+userId+"==page=="+page);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("page", page + "");
		// Same parameters as the other-user purchase list, but the reply is read as
		// LuckyNumberWin.
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			str = HttpCommunication.httpGet(url, mapPar);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		LuckyNumberWin responseInfo = null;
		try {
			// No status field is checked on this path; only the parsed object and its list are
			// tested.
			responseInfo = new Gson().fromJson(str, LuckyNumberWin.class);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, LuckyNumberWin.class);
		}

		if(responseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}

		// A null or empty win list is 261, so a user with no wins gets that code on the first
		// page.
		if(responseInfo.getLuckyNumberWinList() == null || responseInfo.getLuckyNumberWinList().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return responseInfo;
	}

	/**
	 * 查询自己的中奖记录
	 * @param userId
	 * @return
	 * @throws BusinessException
	 */
	public Object getMeShowLuckyInfo(String url,long userId, int page, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询自己的中奖记录==userId=="+userId+ "==page=="+page);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("page", page + "");
		mapPar.put("userId", userId + "");
		mapPar.put("mobile", "13800000000");
		String str = null;
		try {
			// An authenticated post that turns HttpException into 257 right away, as getMemberInfo
			// and getMemberBalance also do.
			str = HttpCommunication.httpPost(url, mapPar,null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		// The loginStatus scan runs before parsing into the same LuckyNumberWin type as the
		// other-user list.
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		LuckyNumberWin responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, LuckyNumberWin.class);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, LuckyNumberWin.class);
		}
		if(responseInfo== null ){
			throw new BusinessException("服务器异常！", 257);
		}

		// An empty win list gives 261 here as well.
		if(responseInfo.getLuckyNumberWinList() == null || responseInfo.getLuckyNumberWinList().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return responseInfo;
	}
	/***
	 * 安装初始用户
	 * @param url
	 * @param uinfo
	 * @return
	 * @throws BusinessException
	 */
	public Object userInitCheck(String url, String uinfo) throws BusinessException {
		KaiXinLog.e(getClass(), "安装初始用户=="+"uinfo=="+uinfo);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// uinfo is sent as one string. Its contents are built by the caller and not checked here.
		mapPar.put("uinfo", uinfo+"");
		String str = null;
		try {
			// No session or token is sent, and the reply is not scanned for loginStatus.
			str = HttpCommunication.httpPost(url, mapPar, null, null,null, null);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		int status = 0;
		String msg = null;
		try {
			// status and msg are read with org.json. A missing status leaves 0 and becomes a 257
			// error carrying msg, which may be null.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			msg = jb.getString("msg");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(status != 1){
			throw new BusinessException(msg, 257);
		}

		// On status 1 the server's msg is the result.
		return msg;
	}

	/***
	 * 注销登录
	 * @param url
	 * @param userId
	 * @param session
	 * @return
	 * @throws BusinessException
	 */
	public Object loginOut(String url, long userId, String session) throws BusinessException {
		KaiXinLog.e(getClass(), "=注销登录="+"userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// Only the session slot is filled; the token slot is null.
			str = HttpCommunication.httpPost(url, mapPar,null, session, null, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		// An expired login is reported as 262 before status is read, so logging out with a dead
		// session ends in that exception, not in a return.
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		int status = 0;
		String msg = null;
		try {
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			msg = jb.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(status != 1){
			throw new BusinessException(msg, 257);
		}

		// Returns the server's msg on status 1.
		return msg;
	}

	/***
	 * 唯一性验证
	 * @param url
	 * @param mobile
	 * @return
	 * @throws BusinessException
	 */
	public Object userUniqueCheck(String url, String mobile) throws BusinessException {
		KaiXinLog.e(getClass(), "手机号码唯一性确认===mobile=="+mobile);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("mobile", mobile+"");
		String str = null;
		try {
			// No credentials are sent, and the reply is not scanned for loginStatus.
			str = HttpCommunication.httpPost(url, mapPar, null, null, null, null);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		MobCheckBean responseInfo = null;
		try {
			// As in the activity-detail calls, Gson is the only parser here, and a syntax error
			// becomes the data-format message.
			responseInfo = new Gson().fromJson(str, MobCheckBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw new BusinessException("服务器数据格式错误！", 257);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器错误！", 257);
		}
		// Status 0 gives the server msg with 279, the same as checkUserExist.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 279);
		}

		return responseInfo;
	}

	/**
	 * 查看别人的用户信息（用户中心）
	 * @param userId  用户id
	 * @return
	 */
	public Object getOtherUserInfo(String url, long userId) throws BusinessException {
		KaiXinLog.e(getClass(), "用户中心（查看别人的用户信息）=="+"userId=="+userId);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// A GET with no credentials, keyed by the long user id.
			str = HttpCommunication.httpGet(url, mapPar);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		UserBean responseInfo = null;
		try {
			// Parsed into UserBean, as in resetPassword, but status 0 here uses 257 rather than
			// 279.
			responseInfo = new Gson().fromJson(str, UserBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserBean.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常!", 257);
		}
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 257);
		}
		if(responseInfo.getUserInfo() == null){
			throw new BusinessException("服务器异常!", 257);
		}

		// Only the inner user info is returned, not the wrapper.
		return responseInfo.getUserInfo();
	}
	/**
	 * 查询会员信息
	 * @param session
	 * @param token
	 * @param userId
	 * @return
	 * @throws BusinessException
	 */
	public Object getMemberInfo(String url, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询会员信息=="+"userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// Session and token are both sent, and HttpException throws 257 at once.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		UserInfo responseInfo = null;
		try {
			// Parsed into UserInfo with the login checks, except that status 0 maps to 257 instead
			// of 279. The whole UserInfo is returned.
			responseInfo = new Gson().fromJson(str, UserInfo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserInfo.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常!", 257);
		}
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 257);
		}
		if(responseInfo.getUserInfo() == null){
			throw new BusinessException("服务器异常!", 257);
		}

		return responseInfo;
	}

	/**
	 * 最后购买记录 | 计算详情
	 * @param actId 活动id
	 * @return
	 */
	public Object getLastBuyRecord(String url, String actId) throws BusinessException {
		KaiXinLog.e(getClass(), "最后购买记录|计算详情==="+"actId=="+actId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("actId", actId+"");
		String str = null;
		try {
			// Posted without credentials, and the reply is not scanned for loginStatus.
			str = HttpCommunication.httpPost(url, mapPar,null, null, null, null);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		LastBuyRecordsVo responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, LastBuyRecordsVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, LastBuyRecordsVo.class);
		}
		if(responseInfo == null){
			throw new BusinessException("服务器异常!", 257);
		}
		// Status 0 passes the server msg on with 257.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException(responseInfo.getMsg(), 257);
		}
		// Only null is tested here, so an empty lastBuyRecords value passes and is returned inside
		// the wrapper.
		if(responseInfo.getLastBuyRecords() == null){
			throw new BusinessException("服务器异常!", 257);
		}

		return responseInfo;
	}


	/***
	 * 查看用户记录详情（查看用户购买号码）
	 * @param url
	 * @param userId
	 * @param actId
	 * @return
	 * @throws BusinessException
	 */
	public Object getOrderItemDetail(String url, long userId, long actId) throws BusinessException {
		KaiXinLog.e(IServerBusiness.class, "查看用户记录详情|查看用户购买号码"+"==userId=="+userId+"==actId=="+actId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("actId", actId+"");
		String str = null;
		try {
			// Same parameters and parsing as getUserOrderItemDetail, but posted with no session or
			// token and without the loginStatus scan.
			str = HttpCommunication.httpPost(url, mapPar,null, null, null, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		UserOrderItemDetailBean responseInfo = null;
		try {
			responseInfo = new Gson().fromJson(str, UserOrderItemDetailBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			responseInfo = JSON.parseObject(str, UserOrderItemDetailBean.class);
		}
		if(responseInfo== null ){
			throw new BusinessException("服务器异常!", 257);
		}
		// Status 0 gives the fixed request-failure message, and any other status returns the bean
		// as parsed.
		if(responseInfo.getStatus() == 0){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}


		return responseInfo;
	}


	/***
	 * 查询会员余额信息
	 * @param url
	 * @param userId
	 * @param session
	 * @param token
	 * @return
	 * @throws BusinessException
	 */
	public Object getMemberBalance(String url, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询会员余额信息=="+"userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// Session and token are both sent, and HttpException throws 257 at once.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		int status = 0;
		String msg = null;
		String content = null;
		try {
			// The keys are read in order: status, msg, memberBalance. A missing msg stops the
			// reads before memberBalance, leaving content null even when status is 1.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			msg = jb.getString("msg");
			content =jb.getString("memberBalance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(status != 1){
			// Appending "" keeps the exception message non-null when msg could not be read.
			throw new BusinessException(msg+"", 257);
		}
		MemberBalance memberbalance = null;
		try {
			// The balance member's text is parsed on its own into MemberBalance. Gson returns null
			// for null input, so the missing-msg case above ends in the 257 error below.
			memberbalance = new Gson().fromJson(content, MemberBalance.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			memberbalance = JSON.parseObject(content, MemberBalance.class);
		}
		if(memberbalance == null){
			throw new BusinessException("服务器错误！", 257);
		}

		// Returns the MemberBalance alone, not the surrounding reply.
		return memberbalance;
	}


	/**
	 * 我的购买记录(进行中)
	 * @param session
	 * @param userId
	 * @param page  分页
	 * @return
	 * @throws BusinessException
	 */
	public Object getMemberBuyListCanBuy(String url, int page, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "我的购买记录(进行中)==userId=="+userId+"==page=="+page);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("page", page + "");
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// The same request and checks as getMemberBuyListOpen below; only the url the caller
			// passes decides which purchase records come back.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//1是正常，0是身份过期，已注销
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		UserBuyOrderItem canbuyItems = null;
		try {
			canbuyItems = new Gson().fromJson(str, UserBuyOrderItem.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			canbuyItems = JSON.parseObject(str, UserBuyOrderItem.class);
		}
		if(canbuyItems == null ){
			throw new BusinessException("服务器异常！", 257);
		}
		// An empty orderItems list gives 261.
		if(canbuyItems.getOrderItems() == null || canbuyItems.getOrderItems().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return canbuyItems;
	}

	/**
	 * 我的购买记录(已揭晓)
	 * @param session
	 * @param userId
	 * @param page  分页
	 * @return
	 * @throws BusinessException
	 */
	public Object getMemberBuyListOpen(String url, int page, long userId, String session, String token) throws BusinessException {
		KaiXinLog.i(getClass(), "我的购买记录(已揭晓)==userId=="+userId+"==page=="+page);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("page", page + "");
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// This method matches getMemberBuyListCanBuy apart from its log level and text, so a
			// change to one usually needs the same change in the other.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//1是正常，0是身份过期，已注销
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		UserBuyOrderItem canbuyItems = null;
		try {
			canbuyItems = new Gson().fromJson(str, UserBuyOrderItem.class);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			canbuyItems = JSON.parseObject(str, UserBuyOrderItem.class);
		}
		if(canbuyItems== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		// An empty page ends paging with 261.
		if(canbuyItems.getOrderItems() == null || canbuyItems.getOrderItems().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return canbuyItems;
	}


	/**
	 * 获取活动已剩份额
	 * @param url
	 * @param actIds 活动id集合
	 * @return
	 */
	public Object getActivityCatRemain(String url,String actIds) throws BusinessException {
		KaiXinLog.e(getClass(), "获取活动已剩份额==actIds=="+actIds);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// actIds is a single string holding every requested id, sent under one key; its list
		// format is set by the caller.
		mapPar.put("actIds", actIds+"");
		String str = null;
		try {
			// HttpException is only printed here, so it ends as the generic request failure.
			str = HttpCommunication.httpGet(url, mapPar);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		RemainVo remian = null;
		try {
			remian = new Gson().fromJson(str, RemainVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			remian = JSON.parseObject(str, RemainVo.class);
		}
		if(remian == null){
			throw new BusinessException("服务器错误！", 257);
		}
		// Status 0 is a 257 error with a fixed message.
		if(remian.getStatus() == 0){
			throw new BusinessException("服务器错误！", 257);
		}

		// Returns only the sell counts from RemainVo, as parsed, with no further check.
		return remian.getSellCounts();
	}


	/**
	 * 查询我的充值记录
	 * @param url
	 * @param page  分页
	 * @param userId
	 * @param session
	 * @param token
	 * @return
	 * @throws BusinessException
	 */
	public Object getMemberRechargeRecord(String url, int page, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询我的充值记录=="+"userId=="+userId+"==page=="+page);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("page", page + "");
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// Session and token are both sent, and HttpException is only printed.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//1是正常，0是身份过期，已注销
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		RechargeVo recharge = null;
		try {
			recharge = new Gson().fromJson(str, RechargeVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			recharge = JSON.parseObject(str, RechargeVo.class);
		}
		if(recharge == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// Checks run in order: a null bean and status 0 are both 257 with a fixed message, then an
		// empty rechargeVos list is 261.
		if(recharge.getStatus() == 0){
			throw new BusinessException("服务器异常！", 257);
		}
		if(recharge.getRechargeVos() == null || recharge.getRechargeVos().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		// Returns the whole RechargeVo.
		return recharge;
	}


	/**
	 * 查询我的交易详情
	 * @param url
	 * @param tradeId
	 * @param userId
	 * @param session
	 * @param token
	 * @return
	 * @throws BusinessException
	 */
	public Object getCheckTradeData(String url, String tradeId, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询我的交易详情=="+"userId=="+userId+"==tradeId=="+tradeId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		// tradeId is a String, so a null id is sent as the text null.
		mapPar.put("tradeId", tradeId + "");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//1是正常，0是身份过期，已注销
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		OrderDataVo orderData = null;
		try {
			orderData = new Gson().fromJson(str, OrderDataVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			orderData = JSON.parseObject(str, OrderDataVo.class);
		}
		if(orderData == null){
			throw new BusinessException("服务器异常！", 257);
		}
		if(orderData.getStatus() == 0){
			throw new BusinessException("服务器异常！", 257);
		}
		// A missing orderDatas uses 257 even though the message text is the all-loaded one. Only
		// null is tested, so an empty value passes.
		if(orderData.getOrderDatas() == null){
			throw new BusinessException("已加载全部！", 257);
		}

		// Returns the inner order data, not the OrderDataVo wrapper.
		return orderData.getOrderDatas();
	}


	/**
	 * 倒计时完成后获取活动揭晓用户数据
	 * @param url
	 * @param actId
	 * @return
	 */
	public Object getActivityInfo(String url, long actId) throws BusinessException {
		KaiXinLog.e(getClass(), "---倒计时完成后获取活动揭晓用户数据--actId-->"+actId);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("actId",actId+"");
		String str = null;
		try {
			// A GET keyed by the long activity id; HttpException throws 257 at once.
			str = HttpCommunication.httpGet(url, mapPar);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		int status = 0;
		String content = null;
		try {
			// status and activity are read with org.json, and the activity member's text is then
			// parsed on its own, so ActivityVoInfo describes the inner object and not the whole
			// reply.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			content = jb.getString("activity");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only status 0 is rejected here, and a missing status key also leaves 0.
		if(status == 0){
			throw new BusinessException("服务器异常,请稍后再试！", 257);
		}
		//解析json数据
		str = content;
		ActivityVoInfo activityInfo = null;
		try {
			activityInfo = new Gson().fromJson(str, ActivityVoInfo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			activityInfo = JSON.parseObject(str, ActivityVoInfo.class);
		}
		if(activityInfo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// The lucky-user info must be present, so any result this method returns carries it.
		if(activityInfo.getLuckyUserInfo() == null){
			throw new BusinessException("服务器异常！", 257);
		}

		return activityInfo;
	}


	/**
	 * 获取首页下面展示的最新揭晓数据
	 * @param url
	 * @return
	 */
	public Object getLastOpenForIndex(String url) throws BusinessException {
		KaiXinLog.e(getClass(), "---获取首页下面展示的最新揭晓数据----");
		String str = null;
		try {
			// A GET with no parameters; the map argument is null.
			str = HttpCommunication.httpGet(url, null);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		Activities acticity = null;
		try {
			acticity = new Gson().fromJson(str, Activities.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			acticity = JSON.parseObject(str, Activities.class);
		}
		if(acticity == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// Status 0 is rejected with the server-error text.
		if(acticity.getStatus() == 0){
			throw new BusinessException("服务器异常,请稍后再试！", 257);
		}
		// Only null is tested, so an empty activities list is returned as a normal result rather
		// than as 261.
		if(acticity.getActivities() == null){
			throw new BusinessException("服务器异常！", 257);
		}

		// Returns the activities list, not the Activities wrapper.
		return acticity.getActivities();
	}

	/***
	 * 查询我的可使用红包列表
	 * @param url
	 * @param page 分页
	 * @param userId 用户id
	 * @param session
	 * @param token
	 * @return
	 * @throws BusinessException
	 */
	public Object getBonusAvailable(String url, int page, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询我的可使用红包列表==userId=="+userId+"==page=="+page);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("page", page + "");
		String str = null;
		try {
			// Session and token are both sent, and HttpException is only printed.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//1是正常，0是身份过期，已注销
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		UserBonusVo userBonusVo = null;
		try {
			userBonusVo = new Gson().fromJson(str, UserBonusVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			userBonusVo = JSON.parseObject(str, UserBonusVo.class);
		}
		if(userBonusVo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		// Status 0 passes the server msg on with 257.
		if(userBonusVo.getStatus() == 0){
			throw new BusinessException(userBonusVo.getMsg(), 257);
		}
		// An empty bonus page ends paging with 261.
		if(userBonusVo.getUserBonus() == null || userBonusVo.getUserBonus().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return userBonusVo;
	}

	/***
	 * 查询我的已使用红包列表
	 * @param url
	 * @param page 分页
	 * @param userId 用户id
	 * @param session
	 * @param token
	 * @return
	 * @throws BusinessException
	 */
	public Object getBonusUsed(String url, int page, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询我的已使用红包列表==userId=="+userId+"==page=="+page);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("page", page + "");
		String str = null;
		try {
			// This request and its checks match getBonusAvailable; the url the caller passes
			// decides which bonus list comes back.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//1是正常，0是身份过期，已注销
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		UserBonusVo userBonusVo = null;
		try {
			userBonusVo = new Gson().fromJson(str, UserBonusVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			userBonusVo = JSON.parseObject(str, UserBonusVo.class);
		}
		if(userBonusVo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		if(userBonusVo.getStatus() == 0){
			throw new BusinessException(userBonusVo.getMsg(), 257);
		}
		// Empty pages give 261, as in the available-bonus list.
		if(userBonusVo.getUserBonus() == null || userBonusVo.getUserBonus().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return userBonusVo;
	}

	/***
	 * 查询我的可使用红包列表（不带分页）
	 * @param url
	 * @param userId
	 * @param session
	 * @param token
	 * @return
	 * @throws BusinessException
	 */
	public Object getBonusAvailableAll(String url,long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询我的可使用红包列表(不带分页)=="+"userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// No page parameter is sent; only the user id.
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){//1是正常，0是身份过期，已注销
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		UserBonusVo userBonusVo = null;
		try {
			userBonusVo = new Gson().fromJson(str, UserBonusVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			userBonusVo = JSON.parseObject(str, UserBonusVo.class);
		}
		if(userBonusVo == null){
			throw new BusinessException("服务器异常！", 257);
		}
		if(userBonusVo.getStatus() == 0){
			throw new BusinessException(userBonusVo.getMsg(), 257);
		}
		// Even without paging, an empty list is reported as 261 instead of being returned.
		if(userBonusVo.getUserBonus() == null || userBonusVo.getUserBonus().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		// Returns the bonus list alone, unlike the paged variants, which return the UserBonusVo.
		return userBonusVo.getUserBonus();
	}

	/**
	 * 获取广告展示图片数据
	 * */
	public Object getAdvertiseShow(String url) throws BusinessException {
		KaiXinLog.e(getClass(),"==获取广告展示图片数据==");
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		String str = null;
		try {
			// An empty parameter map is passed rather than null.
			str = HttpCommunication.httpGet(url,mapPar);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		Advo adVo = null;
		try {
			adVo = new Gson().fromJson(str, Advo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			adVo = JSON.parseObject(str, Advo.class);
		}
		if(adVo == null){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		// Each failure after the transport step, status 0 and a missing adVo included, uses the
		// same request-failure message with 257.
		if(adVo.getStatus() == 0){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(adVo.getAdVo() == null){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}

		// Returns the inner ad data, not the Advo wrapper.
		return adVo.getAdVo();
	}

	/***
	 * 查询我的可用数量
	 * @param url
	 * @param userId
	 * @param session
	 * @param token
	 * @return
	 * @throws BusinessException
	 */
	public Object getQueryBonusCount(String url, long userId, String session, String token) throws BusinessException {
		KaiXinLog.e(getClass(), "查询我的可用数量=="+"userId=="+userId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		String str = null;
		try {
			// Session and token are both sent, and HttpException is only printed.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		int status = 0;
		int count = 0;
		try {
			// status is read before count. If count is missing after a good status, count stays 0
			// and 0 is returned as the result.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			count = jb.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only status 0 is rejected, and a missing status key also leaves 0.
		if(status == 0){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		// The count comes back boxed as an Integer inside the Object result.
		return count;
	}


	/***
	 * 网银支付回调
	 * @param transdata
	 * @return
	 * @throws BusinessException
	 */
	public Object getTestPayCall(String url, String transdata) throws BusinessException {
		KaiXinLog.i(getClass(), "网银回调payCall==url=="+url+"==transdata=="+transdata);
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("transdata", transdata + "");
		mapPar.put("signtype", "0");
		mapPar.put("sign", "123");
		String str = null;
		try {
			// The reply is only logged; nothing in it is parsed or checked beyond being non-null.
			str = HttpCommunication.httpGet(url, mapPar);
			KaiXinLog.i(getClass(), "-----------网银支付回调结果----------------->"+str);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}

		// Returns null whenever it does not throw, so callers learn of success only because no
		// exception was raised.
		return null;
	}


	/**
	 * 上传我的晒单分享
	 * @param userId
	 * @param session
	 * @param token
	 * @param actId
	 * @param details
	 * @param info
	 * @return
	 */
	public Object getShareUpload(String url,long userId, String session, String token, long actId, String details, String info) throws BusinessException {
		KaiXinLog.e(getClass(), "上传我的晒单分享=="+"userId=="+userId+"==actId=="+actId+"==details=="+details+"--info--"+info);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("actId", actId+"");
		mapPar.put("details", details+"");
		// The image description goes under the key ImgsInfo, with a capital I, next to details.
		mapPar.put("ImgsInfo", info+"");
		String str = null;
		try {
			// Session and token are both sent, and HttpException is only printed.
			str = HttpCommunication.httpPost(url, mapPar, null, session, token, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		int status = 0;
		String msg = null;
		try {
			// status and msg are read with org.json; any status other than 1 throws msg with 257.
			JSONObject jb = new JSONObject(str);
			status = jb.getInt("status");
			msg = jb.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(status != 1){
			throw new BusinessException(msg, 257);
		}

		// On success the server's msg is the result.
		return msg;
	}

	/**根据活动id获取晒单详情
	 * @param actId
	 * @return
	 */
	public Object getShareDetailsByActId(String url,long actId) throws BusinessException {
		// The user id comes from the DoControl singleton rather than from a parameter, so this
		// call uses whatever user DoControl holds at that moment.
		long userId = DoControl.getInstance().getUserId();
		KaiXinLog.e(getClass(), "获取活动晒单详情=="+"userId=="+userId+"==actId=="+actId);
		//post请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		mapPar.put("userId", userId + "");
		mapPar.put("actId", actId+"");
		String str = null;
		try {
			// No session or token is sent, yet the reply is still scanned for the loginStatus text
			// below.
			str = HttpCommunication.httpPost(url, mapPar, null, null, null, null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		if(str.replace(" ", "").contains("\"loginStatus\":0")){
			throw new BusinessException("身份验证失效，需要重新登录", 262);
		}
		//解析json数据
		ShareVo vo = null;
		try {
			vo = new Gson().fromJson(str, ShareVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			vo = JSON.parseObject(str, ShareVo.class);
		}
		if(vo == null){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		// Requires status exactly 1, like the order calls; any other value carries the server msg
		// with 257.
		if(vo.getStatus() != 1){
			throw new BusinessException(vo.getMsg(), 257);
		}
		if(vo.getShare() == null){
			throw new BusinessException("服务器异常，请重试！", 257);
		}

		// Returns the share object alone, after checking that it is present.
		return vo.getShare();
	}


	/**获取分享晒单列表
	 * @param productId
	 * @param page 分页
	 * @return
	 */
	public Object getShareLists(String url,int page,String productId) throws BusinessException {
		//请求参数封装
		Map<String, String> mapPar = new HashMap<String, String>();
		// page and productId are sent as a GET; productId is a String and a null is sent as the
		// text null.
		mapPar.put("page", page + "");
		mapPar.put("productId", productId+"");
		String str = null;
		try {
			// HttpException throws 257 at once, and IOException falls through to the null-body
			// check.
			str = HttpCommunication.httpGet(url, mapPar);

		} catch (HttpException e) {
			e.printStackTrace();
			throw new BusinessException("服务器异常！", 257);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SelvertErrorException e) {
			e.printStackTrace();
			throw new BusinessException(e.message, 257);
		}
		if(str == null || str == ""){
			throw new BusinessException("请求失败，请稍后再试！", 257);
		}
		//解析json数据
		ShareListVo vo = null;
		try {
			vo = new Gson().fromJson(str, ShareListVo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			vo = JSON.parseObject(str, ShareListVo.class);
		}
		if(vo== null ){
			throw new BusinessException("服务器异常！", 257);
		}
		// Status 0 passes the server msg on with 257.
		if(vo.getStatus() == 0){
			throw new BusinessException(vo.getMsg(), 257);
		}
		// An empty share list ends paging with 261, and a page with entries returns the whole
		// ShareListVo.
		if(vo.getShareList() == null || vo.getShareList().isEmpty()){
			throw new BusinessException("已加载全部！", 261);
		}

		return vo;
	}
}
