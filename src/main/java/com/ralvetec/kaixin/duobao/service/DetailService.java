/*
 * Loads and tracks the data behind one product detail screen: the activity record, its pages of
 * buy records and the pages of earlier history periods. Each part sends its request through the
 * DoControl singleton with the shared handler, which routes every reply back by message type to
 * the part that asked. A part keeps a connect flag so it has only one request in flight, and a
 * state that records whether download, more or refresh sent it, so the reply becomes its own code.
 * pushMessage hands each code to every registered callback, and callbacks then read results
 * through the getters.
 */
package com.ralvetec.kaixin.duobao.service;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;
import com.ralvetec.kaixin.duobao.bean.BuyRecordVoBean;
import com.ralvetec.kaixin.duobao.bean.ProductHistoryActivityVoBean;
import com.ralvetec.kaixin.duobao.beando.MesData;
import com.ralvetec.kaixin.duobao.control.DoControl;

import java.util.ArrayList;
import java.util.List;

public class DetailService {
    private long goodsId;
    private long actId;
    private long productId;

    /**
     * Codes pushed to callbacks sit in separate ranges, 1 to 5 for the activity, 11 to 19 for buy
     * records and 21 to 30 for history, so one callback can tell the parts apart by what alone.
     */
    public static final int ActInfo_Download_OK = 1;
    public static final int ActInfo_Download_Fail = 2;
    public static final int ActInfo_Refresh_OK = 3;
    public static final int ActInfo_Refresh_Fail = 4;
    public static final int ActInfo_Update = 5;
    public static final int BuyRecord_Download_OK = 11;
    public static final int BuyRecord_Download_Null = 12;
    public static final int BuyRecord_Download_Fail = 13;
    public static final int BuyRecord_More_OK = 14;
    public static final int BuyRecord_More_Null = 15;
    public static final int BuyRecord_More_Fail = 16;
    public static final int BuyRecord_Refresh_OK = 17;
    public static final int BuyRecord_Refresh_Null = 18;
    public static final int BuyRecord_Refresh_Fail = 19;
    public static final int HistoryRecord_Download_OK = 21;
    public static final int HistoryRecord_Download_Null = 22;
    public static final int HistoryRecord_Download_Fail = 23;
    public static final int HistoryRecord_More_OK = 24;
    public static final int HistoryRecord_More_Null = 25;
    public static final int HistoryRecord_More_Fail = 26;
    public static final int HistoryRecord_Refresh_OK = 27;
    public static final int HistoryRecord_Refresh_Null = 28;
    public static final int HistoryRecord_Refresh_Fail = 29;
    public static final int HistoryRecord_Update = 30;

    public View imageView;
    public View cartView;

    // Routes responses from DoControl to the matching part by message type
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler comes from the no-argument Handler constructor, so it runs on the looper
            // of the thread that creates this service, and every reply and every callback fired
            // from it arrives on that thread. Types not listed here reach no part.
            MesData mesData = (MesData) msg.obj;
            switch (mesData.getType()) {
                case 16403:
                case 16466:
                    actInfo.handleMessage(mesData);
                    break;
                case 16404:
                    buyRecord.handleMessage(mesData);
                    break;
                case 16409:
                    historyRecord.handleMessage(mesData);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Registered listeners; each one receives every code pushed by any of the three parts.
     */
    private List<Handler.Callback> callbacks = new ArrayList<>();
    /**
     * Null and already registered callbacks are ignored, so each listener is called once per
     * pushed code.
     */
    public void addCallback(Handler.Callback callback){
        if(callback != null && !callbacks.contains(callback))
            callbacks.add(callback);
    }
    public void removeCallback(Handler.Callback callback){
        if(callback != null && callbacks.contains(callback))
            callbacks.remove(callback);
    }

    /**
     * Builds one Message carrying only what and calls each callback directly, in registration
     * order, on the current thread; return values are ignored, so one listener cannot keep the
     * others from seeing the message.
     */
    public void pushMessage(int what){
        Message message = new Message();
        message.what = what;
        for(Handler.Callback callback : callbacks){
            if(callback != null)
                callback.handleMessage(message);
        }
    }
    
    /**
     * The three parts are created with the service and share its id fields, handler and callback
     * list.
     */
    private ActInfo actInfo = new ActInfo();
    private BuyRecord buyRecord = new BuyRecord();
    private HistoryRecord historyRecord = new HistoryRecord();
    
    public DetailService(){
    }

    // Maps the UI share target index to the platform code expected by DoControl.share
    public void share(int type){
        // Nothing is shared until the activity has loaded, and an index outside 0 to 4 returns
        // without a call; for example type 3 becomes code 1 and type 0 becomes code 2.
        if(actInfo != null && actInfo.getBean() != null){
            int mesType;
            switch (type){
                case 0:
                    mesType = 2;
                    break;
                case 1:
                    mesType = 6;
                    break;
                case 2:
                    mesType = 5;
                    break;
                case 3:
                    mesType = 1;
                    break;
                case 4:
                    mesType = 3;
                    break;
                default:
                    return;
            }
            // The product name becomes the title and the product image address is passed as the
            // link argument, with fixed promotional text as the body.
            String title = getActInfo().getProductVo().getName();
            String content = "快来夺宝啊，一元就可以啦";
            String url = getActInfo().getProductVo().getImg();
            DoControl.getInstance().share(mesType, title, content, url);
        }
    }

    public void setActId(long actId) {
        this.actId = actId;
    }
    /**
     * 为历史期信息提供数据
     * @param productId 商品ID
     */
    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Returns null until the first successful activity reply.
     */
    public ActivityVoBean getActInfo() {
        return actInfo.getBean();
    }
    public void downloadActInfo(){
        actInfo.download();
    }
    public void refreshActInfo(){
        actInfo.refresh();
    }

    public void downloadBuyRecord(){
        buyRecord.download();
    }
    public void moreBuyRecord(){
        buyRecord.more();
    }
    public void refreshBuyRecord(){
        buyRecord.refresh();
    }
    /**
     * The stored list is swapped for the reply's list on each success rather than filled in place,
     * so read it again after each OK code instead of keeping an earlier reference.
     */
    public List<BuyRecordVoBean> getBuyRecordList(){
        return buyRecord.getList();
    }
    /**
     * Becomes false once a successful reply marks the last page, after which moreBuyRecord sends
     * nothing.
     */
    public boolean isMoreBuyRecord(){
        return buyRecord.isMore();
    }

    public void downloadHistoryRecord(){
        historyRecord.download();
    }
    public void moreHistoryRecord(){
        historyRecord.more();
    }
    public void refreshHistoryRecord(){
        historyRecord.refresh();
    }
    public List<ProductHistoryActivityVoBean> getHistoryRecordList(){
        return historyRecord.getList();
    }
    public boolean isMoreHistoryRecord(){
        return historyRecord.isMore();
    }

    /**
     * Holds the single activity record. A successful reply also writes the activity's id into the
     * outer actId, so after a download started from a goods id, later refreshes and buy record
     * requests can ask by act id.
     */
    private class ActInfo{
        private boolean connect = false;
        private int state = 0;
        private ActivityVoBean bean;

        private ActInfo(){
        }

        /**
         * State 0 marks the request as a first load. Only handleMessage clears connect, so a
         * second call before the reply is ignored.
         */
        private void download(){
            if(!connect){
                state = 0;
                connect = true;
                // The goods id takes priority; only a goodsId of -1 makes it fall back to actId.
                // The id fields start at 0, so a caller relying on the act id has to set the goods
                // id to -1 first.
                if(goodsId != -1){
                    DoControl.getInstance().getActivityDetailsByGoodsId(handler, goodsId);
                }else if(actId != -1){
                    DoControl.getInstance().getActivityDetails(handler, actId);
                }
            }
        }

        /**
         * Refresh asks by act id, or by goods id while no act id is known. state 1 makes the reply
         * report as a refresh.
         */
        private void refresh(){
            if(!connect){
                state = 1;
                connect = true;
                if(actId != -1){
                    DoControl.getInstance().getActivityDetails(handler, actId);
                }else{
                    DoControl.getInstance().getActivityDetailsByGoodsId(handler, goodsId);
                }
            }
        }

        private ActivityVoBean getBean() {
            return bean;
        }

        private void handleMessage(MesData mesData){
            // 256: success, 257: failure, 280: update
            switch (mesData.getStateCode()){
                case 256:
                    bean = (ActivityVoBean) mesData.getObj();
                    // Keeping the outer actId in step with the loaded record is what lets
                    // BuyRecord, which always asks by actId, follow an activity first reached by
                    // goods id.
                    actId = bean.getId();
                    switch (state){
                        case 0:
                            pushMessage(ActInfo_Download_OK);
                            break;
                        case 1:
                            pushMessage(ActInfo_Refresh_OK);
                            break;
                    }
                    break;
                case 257:
                    // A failure leaves the earlier bean in place, so getActInfo still returns the
                    // last good record.
                    switch (state){
                        case 0:
                            pushMessage(ActInfo_Download_Fail);
                            break;
                        case 1:
                            pushMessage(ActInfo_Refresh_Fail);
                            break;
                    }
                    break;
                case 280:
                    pushMessage(ActInfo_Update);
                    return;// a notice, not a reply: a pending request stays pending
            }
            // Clearing connect only after a real reply is what lets the next download or refresh
            // go out.
            connect = false;
        }
    }

    /**
     * Pages of buy records for the current actId; download and refresh send the same request and
     * differ only in which codes their replies produce.
     */
    private class BuyRecord{
        private List<BuyRecordVoBean> list;
        /**
         * Starts true so the first more call is allowed before any reply.
         */
        private boolean more = true;
        private boolean connect = false;
        private int state = 0;

        private BuyRecord(){
            list = new ArrayList<>();
        }

        private void download(){
            if(!connect) {
                state = 0;
                connect = true;
                DoControl.getInstance().getBuyRecordByActId(handler, false, actId);
            }
        }

        /**
         * Refused while a request is pending or after the last success marked the end; it passes
         * true to DoControl where download and refresh pass false.
         */
        private void more(){
            if(!connect && more) {
                state = 1;
                connect = true;
                DoControl.getInstance().getBuyRecordByActId(handler, true, actId);
            }
        }

        private void refresh(){
            if(!connect) {
                state = 2;
                connect = true;
                DoControl.getInstance().getBuyRecordByActId(handler, false, actId);
            }
        }

        private List<BuyRecordVoBean> getList(){
            return list;
        }

        private boolean isMore(){
            return more;
        }

        private void handleMessage(MesData mesData){
            // 256: success, 260: empty, 257: failure
            switch (mesData.getStateCode()){
                case 256:
                    // The reply's object replaces the stored list as a whole; nothing is appended
                    // here.
                    list = (List<BuyRecordVoBean>) mesData.getObj();
                    // The text "yes" in the error message field marks the last page: a reply
                    // carrying "yes" sets more to false, any other text sets it to true.
                    more = !mesData.getErrorMes().equals("yes");
                    switch (state){
                        case 0:
                            pushMessage(BuyRecord_Download_OK);
                            break;
                        case 1:
                            pushMessage(BuyRecord_More_OK);
                            break;
                        case 2:
                            pushMessage(BuyRecord_Refresh_OK);
                            break;
                    }
                    break;
                // An empty or failed reply leaves the stored list and the more flag as they were.
                case 260:
                    switch (state){
                        case 0:
                            pushMessage(BuyRecord_Download_Null);
                            break;
                        case 1:
                            pushMessage(BuyRecord_More_Null);
                            break;
                        case 2:
                            pushMessage(BuyRecord_Refresh_Null);
                            break;
                    }
                    break;
                case 257:
                    switch (state){
                        case 0:
                            pushMessage(BuyRecord_Download_Fail);
                            break;
                        case 1:
                            pushMessage(BuyRecord_More_Fail);
                            break;
                        case 2:
                            pushMessage(BuyRecord_Refresh_Fail);
                            break;
                    }
                    break;
            }
            connect = false;
        }
    }

    /**
     * Follows the same pattern as BuyRecord but pages past periods keyed by productId, which
     * setProductId supplies, and it also forwards update notices.
     */
    private class HistoryRecord{
        private List<ProductHistoryActivityVoBean> list;
        private boolean more = true;
        private boolean connect = false;
        private int state = 0;

        private void download(){
            if(!connect) {
                state = 0;
                connect = true;
                // The id sent is productId, so setProductId has to be called before any history
                // request.
                DoControl.getInstance().getHistoryOpenByGoodsId(handler, false, productId);
            }
        }

        private void more(){
            if(!connect && more) {
                state = 1;
                connect = true;
                DoControl.getInstance().getHistoryOpenByGoodsId(handler, true, productId);
            }
        }

        private void refresh(){
            if(!connect) {
                state = 2;
                connect = true;
                DoControl.getInstance().getHistoryOpenByGoodsId(handler, false, productId);
            }
        }

        private List<ProductHistoryActivityVoBean> getList(){
            return list;
        }

        private boolean isMore(){
            return more;
        }

        private void handleMessage(MesData mesData){
            // 256: success, 260: empty, 257: failure, 280: update
            switch (mesData.getStateCode()){
                case 256:
                    list = (List<ProductHistoryActivityVoBean>) mesData.getObj();
                    // As with buy records, "yes" in the error message field ends paging.
                    more =  !mesData.getErrorMes().equals("yes");
                    switch (state){
                        case 0:
                            pushMessage(HistoryRecord_Download_OK);
                            break;
                        case 1:
                            pushMessage(HistoryRecord_More_OK);
                            break;
                        case 2:
                            pushMessage(HistoryRecord_Refresh_OK);
                            break;
                    }
                    break;
                case 260:
                    switch (state){
                        case 0:
                            pushMessage(HistoryRecord_Download_Null);
                            break;
                        case 1:
                            pushMessage(HistoryRecord_More_Null);
                            break;
                        case 2:
                            pushMessage(HistoryRecord_Refresh_Null);
                            break;
                    }
                    break;
                case 257:
                    switch (state){
                        case 0:
                            pushMessage(HistoryRecord_Download_Fail);
                            break;
                        case 1:
                            pushMessage(HistoryRecord_More_Fail);
                            break;
                        case 2:
                            pushMessage(HistoryRecord_Refresh_Fail);
                            break;
                    }
                    break;
                case 280:
                    pushMessage(HistoryRecord_Update);
                    return;// a notice, not a reply: a pending request stays pending
            }
            connect = false;
        }
    }
}
