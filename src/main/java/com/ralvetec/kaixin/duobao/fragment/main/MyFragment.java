/*
 * Builds the "my" tab from a navigation bar with a settings icon, a container for the logged-in or
 * logged-out panel, and a five-row menu list. A Handler.Callback registered with the UserService
 * singleton swaps the container's fragment on Login and Cancel messages. The callback is removed
 * in onDestroy. MesResolver listeners push unread and bonus state into the list adapter, and
 * DoControl is asked for the bonus count in onActivityCreated and on each resume. Menu taps send a
 * logged-out user to LoginActivity and otherwise open MyActivity, with a "frg" extra chosen by row
 * position.
 */
package com.ralvetec.kaixin.duobao.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.MyActivity;
import com.ralvetec.kaixin.duobao.SettingActivity;
import com.ralvetec.kaixin.duobao.control.DoControl;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.fragment.main.adapter.MyAdapter;
import com.ralvetec.kaixin.duobao.receiver.MesResolver;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.yiyuangou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 * 首页
 */
public class MyFragment extends BaseFragment {

    /**
     * Assigned in onViewCreated. The menu click listener and onDestroy both read it.
     */
    private UserService userService;

    private MyAdapter myAdapter;
    private ListView lvContainer;

    public MyFragment() {
        // The return value is discarded. The field is filled later, in onViewCreated.
        UserService.getInstance();
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, in addition to the call in onActivityCreated.
        DoControl.getInstance().getBonusCount();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_my, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userService = UserService.getInstance();
        // Registered before the container is filled, so a Login or Cancel message that arrives
        // later still swaps the panel. It is paired with removeCallback in onDestroy.
        userService.addCallback(callback);

        // 导航条
        NavigationFragment navigationFragment = new NavigationFragment();
        navigationFragment.setBack(false);
        navigationFragment.setTitle(getResources().getString(R.string.main_my_title));
        navigationFragment.setRightIcon1(R.drawable.btn_setting);
        navigationFragment.setRightIcon1ClickListener(settingEvent);
        // The navigation fragment goes into its own frame and is independent of the login state.
        addFragment(R.id.fly_main_my_nav, navigationFragment);

        // 容器
        if (userService.isLogin()) {
            MyLoginFragment myLoginFragment = new MyLoginFragment();
            addFragment(R.id.fly_main_my_container, myLoginFragment);
        } else {
            MyCancelFragment myCancelFragment = new MyCancelFragment();
            addFragment(R.id.fly_main_my_container, myCancelFragment);
        }

        // 列表
        List<Bundle> list = new ArrayList<Bundle>();
        list.add(getMenu(R.drawable.main_my_personal, getResources().getString(R.string.main_my_item_personal)));
        list.add(getMenu(R.drawable.main_my_bonus, getResources().getString(R.string.main_my_item_red_envelope)));
        list.add(getMenu(R.drawable.main_my_buy, getResources().getString(R.string.main_my_item_buyrecord)));
        list.add(getMenu(R.drawable.main_my_winner, getResources().getString(R.string.main_my_item_winnerrecord)));
        list.add(getMenu(R.drawable.main_my_pay, getResources().getString(R.string.main_my_item_payrecord)));

        myAdapter = new MyAdapter(getContext());
        myAdapter.setList(list);
        lvContainer = (ListView) view.findViewById(R.id.lv_main_my_container);
        lvContainer.setAdapter(myAdapter);
        lvContainer.setOnItemClickListener(itemEvent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 消息接收
        MesResolver.getInstance().setOnMeListener(new MesResolver.MeMesListener() {
            @Override
            public void changed(boolean isMeUnread) {
                if (myAdapter != null) {
                    myAdapter.changedState(isMeUnread);
                }
            }
        });
        MesResolver.getInstance().setBonusMesListener(new MesResolver.BonusMesListener() {
            @Override
            public void showBonus (boolean isBonusProvider, String amount) {
                if (myAdapter != null) {
                    myAdapter.changedBonusNums(isBonusProvider, amount);
                }
            }
        });

        // Asks for the bonus count once the activity exists. onResume repeats the request.
        DoControl.getInstance().getBonusCount();
    }

    private View.OnClickListener settingEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), SettingActivity.class);
            startActivity(intent);
        }
    };

    /**
     * The login check comes first, so while logged out every row leads to LoginActivity, whatever
     * its position.
     */
    private AdapterView.OnItemClickListener itemEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!userService.isLogin()) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            } else if (position == 0) {
                Intent intent = new Intent(getContext(), MyActivity.class);
                intent.putExtra("frg", MyActivity.Personal);
                startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent(getContext(), MyActivity.class);
                intent.putExtra("frg", MyActivity.Red_envelope);
                startActivity(intent);
            } else if (position == 2) {
                Intent intent = new Intent(getContext(), MyActivity.class);
                intent.putExtra("frg", MyActivity.JoinRecord);
                startActivity(intent);
            } else if (position == 3) {
                Intent intent = new Intent(getContext(), MyActivity.class);
                intent.putExtra("frg", MyActivity.WinnerRecord);
                startActivity(intent);
            } else if (position == 4) {
                Intent intent = new Intent(getContext(), MyActivity.class);
                intent.putExtra("frg", MyActivity.InpourRecord);
                startActivity(intent);
            } else if (position == 5) {
                Intent intent = new Intent(getContext(), MyActivity.class);
                intent.putExtra("frg", MyActivity.AddressRecord);
                startActivity(intent);
            }
        }
    };

    /**
     * 构造菜单实据
     *
     * @param icon 图标
     * @param name 名称
     * @return 菜单实据
     */
    private Bundle getMenu(int icon, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", icon);
        bundle.putString("name", name);
        return bundle;
    }

    /**
     * Login shows the logged-in view and Cancel the logged-out view. Any other code is ignored.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.Login:
                    MyLoginFragment myLoginFragment = new MyLoginFragment();
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // replace removes whichever panel is currently in the container. Repeated
                    // Login messages therefore leave one MyLoginFragment, not a stack of them.
                    transaction.replace(R.id.fly_main_my_container, myLoginFragment);
                    // commitAllowingStateLoss lets the swap run even if the message arrives after
                    // the activity saved its state. If that state is later restored, the swap is
                    // lost.
                    transaction.commitAllowingStateLoss();
                    break;
                case UserService.Cancel:
                    MyCancelFragment myCancelFragment = new MyCancelFragment();
                    FragmentManager managerNo = getFragmentManager();
                    FragmentTransaction transactionNo = managerNo.beginTransaction();
                    transactionNo.replace(R.id.fly_main_my_container, myCancelFragment);
                    transactionNo.commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
            // Returning false tells the Handler that the message was not fully consumed.
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the callback so UserService stops delivering Login and Cancel messages to
        // this fragment.
        userService.removeCallback(callback);
    }
}
