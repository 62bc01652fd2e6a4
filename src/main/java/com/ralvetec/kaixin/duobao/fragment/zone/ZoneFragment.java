/*
 * Hosts a user's zone page. It reads the userId from the activity's intent, shows a navigation bar
 * and a loading placeholder, and has a new ZoneService download that user. The service's result
 * message then swaps the container for an IndexFragment that shares the same service, or for an
 * ErrorFragment whose reset button shows loading again and retries the download. The activity is
 * finished when the intent has no extras or no userId.
 */
package com.ralvetec.kaixin.duobao.fragment.zone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.kaixin.duobao.MainActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.fragment.main.MainPresenter;
import com.ralvetec.kaixin.duobao.service.ZoneService;
import com.ralvetec.kaixin.duobao.util.KaiXinLog;
import com.ralvetec.yiyuangou.R;

public class ZoneFragment extends BaseFragment {

    private ZoneService zoneService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_zone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KaiXinLog.i(getClass(), "onViewCreated");
        // Without extras there is nothing to show; the early return means no service is created,
        // and onDestroy then skips unregistering.
        if (getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
            getActivity().finish();
            return;
        }
        // The default of -1 marks an absent userId, so an id that really is -1 is also treated as
        // missing.
        long userId = getActivity().getIntent().getExtras().getLong("userId", -1);
        if (userId == -1) {
            getActivity().finish();
            return;
        }
        NavigationFragment navigationFragment = new NavigationFragment();
        navigationFragment.setTitle(getResources().getString(R.string.zone_title));
        navigationFragment.setRightIcon1(R.drawable.btn_index);
        this.addFragment(R.id.fly_zone_index_nav, navigationFragment);
        navigationFragment.setRightIcon1ClickListener(indexEvent);
        // The callback and userId are set before downloadUser, so the download is for this user
        // and its result message reaches this fragment.
        zoneService = new ZoneService();
        zoneService.addCallback(callback);
        zoneService.setUserId(userId);
        LoadingFragment loadingFragment = new LoadingFragment();
        this.addFragment(R.id.fly_zone_index_container, loadingFragment);
        zoneService.downloadUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is null when setup stopped early because of a missing userId.
        if (zoneService != null) {
            zoneService.removeCallback(callback);
        }
        KaiXinLog.i(getClass(), "onDestroy");
    }

    private View.OnClickListener resetEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A retry shows the loading placeholder in place of the error view before downloading
            // again.
            LoadingFragment loadingFragment = new LoadingFragment();
            repleaceFragment(R.id.fly_zone_index_container, loadingFragment);
            zoneService.downloadUser();
        }

    };

    private View.OnClickListener indexEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Position 0 is set on the presenter before MainActivity starts, so the main screen
            // opens at that position.
            MainPresenter.getInstance().setPosition(0);
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
        }

    };

    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ZoneService.User_Download_OK:
                    // The IndexFragment gets this same service, so it reads the downloaded user
                    // and the zone lists from it.
                    IndexFragment indexFragment = new IndexFragment(zoneService);
                    repleaceFragment(R.id.fly_zone_index_container, indexFragment);
                    break;
                case ZoneService.User_Download_Fail:
                    ErrorFragment errorFragment = new ErrorFragment();
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_zone_index_container, errorFragment);
                    break;
            }
            // Returning false also leaves the message to the Handler's own handleMessage.
            return false;
        }

    };

}
