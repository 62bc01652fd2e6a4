package com.ralvetec.kaixin.duobao.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.ralvetec.kaixin.duobao.control.DoControl;

public class MesResolver {

    private static MesResolver mMesResolver = null;
    private MenuMesListener mMenuMesListener;
    private MeMesListener mMeListener;
    private BonusMesListener bonusListener;
    /**
     * Both URIs are identical, so any change there, including notifyResolver, fires MesObserver
     * and BonusObserver together.
     */
    public Uri mMesUri = Uri.parse("content://notice/mes/nums");
    public Uri mBonusUri = Uri.parse("content://notice/mes/nums");

    /**
     * 获奖信息URL
     */
    public static Uri mWinnerUri = Uri.parse("content://notice/winnermes/mes");

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static MesResolver getInstance() {
        synchronized (MesResolver.class) {
            if (mMesResolver == null) {
                mMesResolver = new MesResolver();
            }
        }
        return mMesResolver;
    }

    private Context mContext;

    /**
     * Each new Handler() binds to the Looper of the thread that first calls getInstance, so that
     * thread needs a Looper and all onChange callbacks run on it.
     */
    private MesObserver mObserver = new MesObserver(new Handler());
    private BonusObserver mBonusObserver = new BonusObserver(new Handler());
    private ShowWinerObserver mShowWinerObserver = new ShowWinerObserver(new Handler());

    private MesResolver() {
    }

    /**
     * Observers also match descendant URIs. Until this runs, mSpf is null, so the show flag reads
     * false and saves are dropped.
     */
    public void registResolver(Context c) {
        mContext = c;
        mContext.getContentResolver().registerContentObserver(mMesUri, true, mObserver);
        mContext.getContentResolver().registerContentObserver(mBonusUri, true, mBonusObserver);
        //注册获奖监听
        mContext.getContentResolver().registerContentObserver(mWinnerUri, true, mShowWinerObserver);
        mSpf = c.getSharedPreferences("flagshow", Context.MODE_PRIVATE);
    }

    /**
     * mContext is kept after unregistering, so notifyResolver still sends changes.
     */
    public void unRegistResolver() {
        if (mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mContext.getContentResolver().unregisterContentObserver(mBonusObserver);
            mContext.getContentResolver().unregisterContentObserver(mShowWinerObserver);
        }
    }

    /**
     * Hides the count in both views through MesObserver and the bonus through BonusObserver, then
     * stores false so checkMesShow keeps it hidden.
     */
    public void notifyResolver() {
        if (mContext != null) {
            mContext.getContentResolver().notifyChange(mMesUri, null);
        }
        //通知服务隐藏消息数
        saveShowFlag(false);
    }

    public void showBonusNums(boolean show, String nums) {
        if (bonusListener != null) {
            bonusListener.showBonus(show, nums);
        }
    }

    public void showMesView() {
        if (mMenuMesListener != null) {
            mMenuMesListener.changed(true);
        }
        if (mMeListener != null) {
            mMeListener.changed(true);
        }

        saveShowFlag(true);
    }

    /**
     * Shows the count only when the stored flag is true and the user is logged in. Otherwise both
     * views are told to hide it.
     */
    public void checkMesShow() {
        //判断当前是否有标记，有的话，判断用户是否登陆，登陆了显示消息数
        if (getShowFlag() && DoControl.getInstance().isLoginState()) {
            if (mMenuMesListener != null) {
                mMenuMesListener.changed(true);
            }
            if (mMeListener != null) {
                mMeListener.changed(true);
            }
        } else {
            if (mMenuMesListener != null) {
                mMenuMesListener.changed(false);
            }
            if (mMeListener != null) {
                mMeListener.changed(false);
            }
        }
    }

   //-------消息View回调

    public void setOnMenuMesListener(MenuMesListener listener) {
        mMenuMesListener = listener;
    }

    public interface MenuMesListener {
        public void changed(boolean unread);
    }

    public void setOnMeListener(MeMesListener listener) {
        mMeListener = listener;
    }

    public interface MeMesListener {
        public void changed(boolean unread);
    }

    public void setBonusMesListener(BonusMesListener listener) {
        bonusListener = listener;
    }

    public interface BonusMesListener {
        public void showBonus(boolean show, String nums);
    }

    //------标记是否显示消息数
    private SharedPreferences mSpf;

    /**
     * commit() writes synchronously on the calling thread.
     */
    private void saveShowFlag(boolean show) {
        if (mSpf != null) {
            SharedPreferences.Editor ed = mSpf.edit();
            ed.putBoolean("showflag", show);
            ed.commit();
        }
    }

    private boolean getShowFlag() {
        if (mSpf != null) {
            return mSpf.getBoolean("showflag", false);
        }
        return false;
    }

    /**
     * Hides the count but leaves the stored flag unchanged.
     */
    private class MesObserver extends ContentObserver {

        public MesObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (mMenuMesListener != null) {
                mMenuMesListener.changed(false);
            }
            if (mMeListener != null) {
                mMeListener.changed(false);
            }
        }
    }

    private class BonusObserver extends ContentObserver {
        public BonusObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (bonusListener != null) {
                // Listeners must accept a null count here.
                bonusListener.showBonus(false, null);
            }
        }
    }

    /**
     * 获奖数据变化监听
     */
    private class ShowWinerObserver extends ContentObserver {
        public ShowWinerObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A winner push from MyPushMessageReceiver lands here. Showing the count also stores
            // the flag as true.
            showMesView();
        }
    }
}
