/*
 * Loads the data for the main listing screen: a paged goods list, a banner list and a list of
 * recently opened activities. Each part asks the DoControl singleton for its data with the shared
 * handler, and the handler passes each reply, by message type, back to the part that owns it. A
 * connect flag per part keeps one request in flight at a time, and the goods part also records
 * whether download, more or refresh sent it, so each reply turns into its own code. pushMessage
 * gives each code to all registered callbacks, which then read the lists through the getters.
 */
package com.ralvetec.kaixin.duobao.service;

import android.os.Handler;
import android.os.Message;

import com.ralvetec.kaixin.duobao.bean.ActivityVoBean;
import com.ralvetec.kaixin.duobao.bean.BinnerBean;
import com.ralvetec.kaixin.duobao.bean.GoodsVoBean;
import com.ralvetec.kaixin.duobao.beando.MesData;
import com.ralvetec.kaixin.duobao.control.DoControl;

import java.util.ArrayList;
import java.util.List;

public class DuoBaoService{

    /**
     * Goods codes run 1 to 9, banner codes 11 to 13 and show codes 21 to 24, so a single callback
     * can tell which part spoke.
     */
    public static final int DuoBao_Download_OK = 1;
    public static final int DuoBao_Download_Null = 2;
    public static final int DuoBao_Download_Fail = 3;
    public static final int DuoBao_More_OK = 4;
    public static final int DuoBao_More_Null = 5;
    public static final int DuoBao_More_Fail = 6;
    public static final int DuoBao_Refresh_OK = 7;
    public static final int DuoBao_Refresh_Null = 8;
    public static final int DuoBao_Refresh_Fail = 9;
    
    public static final int Banner_Download_OK = 11;
    public static final int Banner_Download_Null = 12;
    public static final int Banner_Download_Fail = 13;

    public static final int Show_Download_OK = 21;
    public static final int Show_Download_Null = 22;
    public static final int Show_Download_Fail = 23;
    public static final int Show_Download_Changed = 24;

    // Routes responses from DoControl to the matching part by message type
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler comes from the no-argument Handler constructor, so it runs on the looper
            // of the thread that creates this service, and replies and callbacks arrive there;
            // unlisted types reach no part.
            MesData mesData = (MesData) msg.obj;
            switch (mesData.getType()){
                case 16387:
                    duoBao.handleMessage(mesData);
                    break;
                case 16386:
                    banner.handleMessage(mesData);
                    break;
                case 16467:
                    show.handleMessage(mesData);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private List<Handler.Callback> callbacks = new ArrayList<>();
    /**
     * Ignores null and repeats, so a listener gets each code once.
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
     * Every callback gets the same Message synchronously in registration order, and what each
     * returns is ignored.
     */
    public void pushMessage(int what){
        Message message = new Message();
        message.what = what;
        for(Handler.Callback callback : callbacks){
            if(callback != null)
                callback.handleMessage(message);
        }
    }
    
    private DuoBao duoBao = new DuoBao();
    private Banner banner = new Banner();
    private Show show = new Show();

    public void downloadBanner(){
        banner.download();
    }
    /**
     * Like the other list getters, returns whatever list the last successful reply held; an
     * earlier reference is not updated.
     */
    public List<BinnerBean.Banners> getBannerList(){
       return banner.getList();
    }
    public void downloadShow(){
        show.download();
    }
    public List<ActivityVoBean> getShowList(){
        return show.getList();
    }
    public void downloadDuoBao(){
        duoBao.download();
    }
    public void moreDuoBao(){
        duoBao.more();
    }
    public void refreshDuoBao(){
        duoBao.refresh();
    }
    public List<GoodsVoBean> getDuoBaoList(){
        return duoBao.getList();
    }
    /**
     * Reports only on the goods list; banners and shows have no paging.
     */
    public boolean isMore(){
        return duoBao.isMore();
    }


    /**
     * Paged goods list. download and refresh send the same request with false, more sends true,
     * and state 0, 1 or 2 picks which of the three code groups the reply uses.
     */
    private class DuoBao{
        private int state = 0;
        private List<GoodsVoBean> list;
        /**
         * True at the start, so paging is allowed before the first reply.
         */
        private boolean more = true;
        private boolean connect = false;

        private DuoBao(){
            list = new ArrayList<>();
        }

        private void download(){
            if(!connect) {
                state = 0;
                connect = true;
                DoControl.getInstance().getDuoBaoGoods(handler, false);
            }
        }

        /**
         * Ignored while a request is pending or once a success has marked the end.
         */
        private void more(){
            if(!connect && more) {
                state = 1;
                connect = true;
                DoControl.getInstance().getDuoBaoGoods(handler, true);
            }
        }

        private void refresh(){
            if(!connect) {
                state = 2;
                connect = true;
                DoControl.getInstance().getDuoBaoGoods(handler, false);
            }
        }

        private List<GoodsVoBean> getList(){
            return list;
        }

        private boolean isMore(){
            return more;
        }

        private void  handleMessage(MesData mesData){
            // 256: success, 260: empty, 257: failure
            switch (mesData.getStateCode()){
                case 256:
                    list = (List<GoodsVoBean>) mesData.getObj();
                    // The text "yes" in the error message field marks the last page: with "yes"
                    // more becomes false and moreDuoBao stops sending; any other text keeps paging
                    // on.
                    more =  !mesData.getErrorMes().equals("yes");
                    switch (state){
                        case 0:
                            pushMessage(DuoBao_Download_OK);
                            break;
                        case 1:
                            pushMessage(DuoBao_More_OK);
                            break;
                        case 2:
                            pushMessage(DuoBao_Refresh_OK);
                            break;
                    }
                    break;
                // Empty and failed replies leave the list and the more flag as they were.
                case 260:
                    switch (state){
                        case 0:
                            pushMessage(DuoBao_Download_Null);
                            break;
                        case 1:
                            pushMessage(DuoBao_More_Null);
                            break;
                        case 2:
                            pushMessage(DuoBao_Refresh_Null);
                            break;
                    }
                    break;
                case 257:
                    switch (state){
                        case 0:
                            pushMessage(DuoBao_Download_Fail);
                            break;
                        case 1:
                            pushMessage(DuoBao_More_Fail);
                            break;
                        case 2:
                            pushMessage(DuoBao_Refresh_Fail);
                            break;
                    }
                    break;
            }
            connect = false;
        }
    }

    /**
     * Single banner list with no paging or state, so every reply maps to one of three codes.
     */
    private class Banner{
        private List<BinnerBean.Banners> list;
        private boolean connect = false;

        private Banner(){
            list = new ArrayList<>();
        }

        private void download() {
            if(!connect) {
                connect = true;
                DoControl.getInstance().getBannerGoods(handler);
            }
        }

        private List<BinnerBean.Banners> getList(){
            return list;
        }

        private void  handleMessage(MesData mesData) {
            // 256: success, 260: empty, 257: failure
            switch (mesData.getStateCode()) {
                case 256:
                    list = (List<BinnerBean.Banners>) mesData.getObj();
                    // A success whose list is null or empty is reported as Null, so
                    // Banner_Download_OK always comes with at least one banner.
                    if(list != null && list.size() > 0){
                        pushMessage(Banner_Download_OK);
                    }else{
                        pushMessage(Banner_Download_Null);
                    }
                    break;
                case 260:
                    pushMessage(Banner_Download_Null);
                    break;
                case 257:
                    pushMessage(Banner_Download_Fail);
                    break;
            }
            connect = false;
        }
    }

    /**
     * Recently opened activities; works like Banner, except that update notices also arrive here.
     */
    private class Show{
        private boolean connect = false;
        private List<ActivityVoBean> list;

        private Show() {
            list = new ArrayList<>();
        }

        private void download(){
            if(!connect){
                connect = true;
                DoControl.getInstance().getLastOpenForIndex(handler);
            }
        }

        private List<ActivityVoBean> getList(){
            return list;
        }

        private void handleMessage(MesData mesData){
            // 256: success, 260: empty, 257: failure, 280: update
            switch (mesData.getStateCode()){
                case 256:
                    list = (List<ActivityVoBean>) mesData.getObj();
                    // As with banners, OK is pushed only for a non-empty list.
                    if(list != null && list.size() > 0){
                        pushMessage(Show_Download_OK);
                    }else{
                        pushMessage(Show_Download_Null);
                    }
                    break;
                case 260:
                    pushMessage(Show_Download_Null);
                    break;
                case 257:
                    pushMessage(Show_Download_Fail);
                    break;
                case 280:
                    // The stored list is left as it was; a callback that wants fresh data calls
                    // downloadShow, which sends only if no request is pending.
                    pushMessage(Show_Download_Changed);
                    return;// a notice, not a reply: a pending request stays pending
            }
            connect = false;
        }
    }
}
