/*
 * Product detail screen. It reads actId and goodsId from the host intent and finishes the activity
 * only when both are missing. Otherwise it adds a navigation bar with home and share buttons and a
 * loading view, then asks a DetailService for the activity info. The callback registered on that
 * service replaces the container with an IndexFragment built on the same service, or with an error
 * view whose retry reloads. Sharing offers five targets and passes the chosen index to the
 * service, but only once activity info is present. The callback is unregistered on destroy.
 */
package com.ralvetec.kaixin.duobao.fragment.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.ralvetec.kaixin.duobao.MainActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.ErrorFragment;
import com.ralvetec.kaixin.duobao.fragment.common.LoadingFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.fragment.main.MainPresenter;
import com.ralvetec.kaixin.duobao.service.DetailService;
import com.ralvetec.yiyuangou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailFragment extends BaseFragment {

    /**
     * Created only when at least one id was passed; otherwise it stays null, which shareDialog and
     * onDestroy both check.
     */
    private DetailService detailService;

    /**
     * Stores position 0 on the shared MainPresenter instance before starting MainActivity, so the
     * main screen can read the position it should show.
     */
    private View.OnClickListener indexEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainPresenter.getInstance().setPosition(0);
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Retry for the error view. It restores the loading view first, then repeats the activity info
     * request, whose result again reaches callback.
     */
    private View.OnClickListener resetEvent = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // 1.初始化加载框
            LoadingFragment loadingFragment = new LoadingFragment();
            repleaceFragment(R.id.fly_detail_index_container, loadingFragment);
            // 2.开始请求商品详情数据
            detailService.downloadActInfo();
        }
    };

    /**
     * Opens the share target dialog; shareDialog itself decides whether anything is shown.
     */
    private View.OnClickListener shareEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareDialog();
        }
    };

    /**
     * A download shows the detail content, built on this same service; a failure shows an error
     * with retry.
     * Returning false does not consume the message.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DetailService.ActInfo_Download_OK:
                    IndexFragment indexFragment = new IndexFragment(detailService);
                    repleaceFragment(R.id.fly_detail_index_container, indexFragment);
                    break;
                case DetailService.ActInfo_Download_Fail:
                    ErrorFragment errorFragment = new ErrorFragment();
                    errorFragment.setResetEvent(resetEvent);
                    repleaceFragment(R.id.fly_detail_index_container, errorFragment);
                    break;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1.验证传递参数
        if (getActivity().getIntent() == null ||
                getActivity().getIntent().getExtras() == null) {
            getActivity().finish();
            return;
        }
        // 1.1.商品详情活动ID
        long actId = getActivity().getIntent().getExtras().getLong("actId", -1);
        // 1.2. 商品ID
        long goodsId = getActivity().getIntent().getExtras().getLong("goodsId", -1);
        // The activity ends only when both ids are absent. With just one id present, the other one
        // still reaches the service as -1.
        if (actId == -1 && goodsId == -1) {
            getActivity().finish();
        }else {
            // 2.初始化标题
            NavigationFragment navigationFragment = new NavigationFragment();
            // Unlike the other detail screens, this bar uses two icon buttons: home and share.
            navigationFragment.setTitle(getResources().getString(R.string.detail_title));
            navigationFragment.setRightIcon1(R.drawable.btn_index);
            navigationFragment.setRightIcon1ClickListener(indexEvent);
            navigationFragment.setRightIcon2(R.drawable.btn_share);
            navigationFragment.setRightIcon2ClickListener(shareEvent);
            addFragment(R.id.fly_detail_nav, navigationFragment);

            // 3.初始化业务服务
            detailService = new DetailService();
            // Registered before downloadActInfo so that the first result has a receiver.
            detailService.addCallback(callback);
            detailService.setActId(actId);
            // Both ids are forwarded as they are, including a -1 for whichever one was not passed.
            detailService.setGoodsId(goodsId);

            // 4.初始化加载框
            LoadingFragment loadingFragment = new LoadingFragment();
            // The first child of the empty container is added here; the callback replaces it
            // later.
            addFragment(R.id.fly_detail_index_container, loadingFragment);

            // 5.开始请求商品详情数据
            detailService.downloadActInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailService != null) {
            detailService.removeCallback(callback);
        }
    }

    private void shareDialog() {
        // With no service (the activity is finishing) or no activity info (still loading or
        // failed), there is nothing to share, so no dialog appears.
        if(detailService == null || detailService.getActInfo() == null) {
            return;
        }
        // Parallel arrays: entry i of names and entry i of icons together make dialog row i, so
        // both must keep the same length and order.
        String[] names = {"微信好友", "微信朋友圈", "新浪微博", "QQ好友", "QQ空间"};
        int[] icons = {R.drawable.a27, R.drawable.a26, R.drawable.a25, R.drawable.a23, R.drawable.a24};
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("icon", icons[i]);
            listItem.put("name", names[i]);
            listItems.add(listItem);
        }
        // SimpleAdapter binds each row's "icon" value to the image view and its "name" value to
        // the text view in dialog_share.
        SimpleAdapter simpleAdapter
                = new SimpleAdapter(getContext(), listItems, R.layout.dialog_share, new String[]{"icon", "name"}, new int[]{R.id.iv_dialog_share_icon, R.id.tv_dialog_share_name});
        new AlertDialog.Builder(getContext())
                .setTitle("分享至：")
                .setAdapter(simpleAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in the names order, for example 3 for
                        // the fourth entry, and it is passed to share unchanged.
                        detailService.share(which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; nothing is shared.
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
