package com.ralvetec.kaixin.duobao.fragment.main;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab the main screen shows. Process-wide singleton: the position is kept, so a screen can set
 * it before MainActivity starts or comes back; live views are told at once.
 */
public class MainPresenter {

    private static MainPresenter instance;

    private List<IMainView> callbacks = new ArrayList<>();

    private int position = 0;

    private MainPresenter() {
    }

    public static synchronized MainPresenter getInstance() {
        if (instance == null) {
            instance = new MainPresenter();
        }
        return instance;
    }

    public void addCallback(IMainView callback) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(IMainView callback) {
        if (callbacks.contains(callback))
            callbacks.remove(callback);
    }

    public int getPosition() {
        return position;
    }

    /**
     * 0 夺宝, 1 最新揭晓, 2 晒单, 3 清单, 4 我的
     */
    public void setPosition(int position) {
        this.position = position;
        for (IMainView callback : callbacks) {
            if (callback != null)
                callback.onPosition(position);
        }
    }
}
