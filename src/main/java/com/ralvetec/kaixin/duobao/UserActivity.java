/*
 * Hosts one registration, password-recovery or agreement screen, chosen by the integer "frg" extra
 * matched against the constants below. onCreate closes the activity at once if the user is already
 * logged in, if the intent carries no extras, or if "frg" is missing (defaulting to 0) or matches
 * no constant. Otherwise addFragment puts the matching fragment into the user container.
 */
package com.ralvetec.kaixin.duobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ralvetec.kaixin.duobao.fragment.user.AgreementFragment;
import com.ralvetec.kaixin.duobao.fragment.user.Forget1Fragment;
import com.ralvetec.kaixin.duobao.fragment.user.Forget2Fragment;
import com.ralvetec.kaixin.duobao.fragment.user.Register1Fragment;
import com.ralvetec.kaixin.duobao.fragment.user.Register2Fragment;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.yiyuangou.R;

/**
 * 注册，忘记密码，协议等
 */
public class UserActivity extends BaseActivity {

    /**
     * Values for the "frg" extra. For example, frg=14 shows Forget1Fragment, while any other
     * number, such as 0 or 16, closes the activity.
     */
    public static final int Register1 = 12;     // 注册第一步
    public static final int Register2 = 13;     // 注册2
    public static final int Forget1 = 14;       // 忘记密码1
    public static final int Forget2 = 15;       // 忘记密码2
    public static final int Agreement = 17;     // 协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        // 已经登录了则关闭自己
        if (UserService.getInstance().isLogin()) {
            finish();
            return;
        }

        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }

        // A missing "frg" reads as 0, which no constant uses, so it ends in the default branch.
        int frg = getIntent().getExtras().getInt("frg", 0);

        switch (frg) {

            case Register1:
                addFragment(new Register1Fragment());
                break;

            case Register2:
                addFragment(new Register2Fragment());
                break;

            case Forget1:
                addFragment(new Forget1Fragment());
                break;

            case Forget2:
                addFragment(new Forget2Fragment());
                break;

            case Agreement:
                addFragment(new AgreementFragment());
                break;

            default:
                finish();
                break;

        }
    }


    private void addFragment(Fragment fragment) {
        if (getSupportFragmentManager().findFragmentById(R.id.fly_user_container) != null) return;// restored with the activity
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fly_user_container, fragment);
        // commitAllowingStateLoss lets the add go through even if state has already been saved, at
        // the cost of the transaction possibly not being restored later.
        ft.commitAllowingStateLoss();
    }

}
