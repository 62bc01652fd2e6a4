/*
 * Shows the logged-in panel: avatar, nickname, user id and balance, all read from
 * UserService.getUser(). It also has a top-up button that opens MyActivity with the Inpour screen.
 * On view creation it registers a callback with UserService and starts a balance download through
 * a new BalanceService. An Update message makes updateUser redraw the avatar, nickname and
 * balance. The callback is removed in onDestroy.
 */
package com.ralvetec.kaixin.duobao.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetec.kaixin.duobao.MyActivity;
import com.ralvetec.kaixin.duobao.bean.MemberVoBean;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.BalanceService;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.util.ImageDownloader;
import com.ralvetec.kaixin.duobao.view.RoundImageView;
import com.ralvetec.yiyuangou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的
 * 已登录
 */
public class MyLoginFragment extends BaseFragment {

    private UserService userService;
    /**
     * A new instance is created each time the view is built.
     */
    private BalanceService balanceService;

    private RoundImageView ivIcon;
    private TextView tvNickname;
    private TextView tvMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_my_login, container, false);
    }

    /**
     * userService.getUser() must be non-null here; MyFragment only adds this fragment when
     * isLogin() is true or after UserService.Login.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userService = UserService.getInstance();
        userService.addCallback(callback);

        // 余额服务
        balanceService = new BalanceService();
        // Started before the fields are drawn. The balance shown below is whatever getUser() holds
        // at this moment.
        balanceService.downloadBalance();

        MemberVoBean user = userService.getUser();
        String icon = user.getHeadImg();
        String nickname = user.getName();
        // Concatenating with an empty string turns the id into text for the format argument; an id
        // of 1024 becomes "1024".
        String id = user.getId() + "";
        // 用户信息
        ivIcon = (RoundImageView) view.findViewById(R.id.iv_main_my_login_icon);
        ImageDownloader.getInstance().displayUserImage(icon, ivIcon);
        tvNickname = (TextView) view.findViewById(R.id.tv_main_my_login_nickname);
        tvNickname.setText(nickname);
        TextView tvId = (TextView) view.findViewById(R.id.tv_main_my_login_id);
        tvId.setText(getResources().getString(R.string.main_my_login_id, id));
        tvMoney = (TextView) view.findViewById(R.id.tv_main_my_login_money);
        // Must run after ivIcon, tvNickname and tvMoney are assigned, because updateUser writes to
        // all three. It also draws the balance, which nothing else here sets.
        updateUser();
        view.findViewById(R.id.btn_main_my_login_inpour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyActivity.class);
                intent.putExtra("frg", MyActivity.Inpour);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addCallback in onViewCreated.
        userService.removeCallback(callback);
    }

    /**
     * Only UserService.Update is handled, and it redraws the user fields. Returning false lets the
     * Handler process the message too.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.Update:
                    updateUser();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Re-reads the user from UserService on each call, so it reflects whatever the latest Update
     * message left there.
     */
    private void updateUser() {
        String icon = userService.getUser().getHeadImg();
        String nickname = userService.getUser().getName();
        // The same placeholder drawable is shown while loading, for an empty URI and on failure,
        // so the avatar slot is never blank.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.main_my_user_icon)
                .showImageOnFail(R.drawable.main_my_user_icon)
                .showImageOnLoading(R.drawable.main_my_user_icon).build();
        ImageLoader.getInstance().displayImage(icon, ivIcon, options);
        tvNickname.setText(nickname);

        // 金额处理
        long money = userService.getUser().getBalance();
        int moneyNumberColor = getResources().getColor(R.color.main_my_login_money_number_text_color);
        // The balance is wrapped in a font tag that carries the color resource's int value. A
        // balance of 25 becomes a font element around "25".
        String moneyNumberStr = "<font color=\"" + moneyNumberColor + "\">" + money + "</font>";
        // The tagged number fills the main_my_login_money format string, and Html.fromHtml then
        // renders the tag as styled text.
        String str = getResources().getString(R.string.main_my_login_money, moneyNumberStr);
        tvMoney.setText(Html.fromHtml(str));
    }
}
