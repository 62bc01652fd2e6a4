/*
 * Shows the app's settings screen: the activity puts a preference fragment built from
 * R.xml.setting into its container and, for a logged-in user, reveals a logout button. Logging out
 * sets the main screen's bottom tab back to position 0, ends the session through UserService and
 * closes the activity. The nested fragment labels the "version" preference with the app's version
 * name and reacts to clicks on the "upgrade" and "cache" keys through DoControl.
 */
package com.ralvetec.kaixin.duobao;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.control.DoControl;
import com.ralvetec.kaixin.duobao.fragment.main.MainPresenter;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.util.AppUtils;
import com.ralvetec.yiyuangou.R;

public class SettingActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Uses replace, not add, so any fragment already in the container (such as one restored
        // after recreation) is swapped out rather than stacked on top.
        getFragmentManager().beginTransaction().replace(R.id.fly_setting_container, new MyPreferenceFragment()).commit();
        // Only a logged-in user gets a wired, visible logout button; otherwise the button keeps
        // whatever visibility the layout gives it.
        if (UserService.getInstance().isLogin()) {
            Button btnLogout = (Button)findViewById(R.id.btn_setting_logout);
            btnLogout.setOnClickListener(logoutEvent);
            btnLogout.setVisibility(View.VISIBLE);
        }

    }


    private View.OnClickListener logoutEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 设置底部导航到首页
            MainPresenter.getInstance().setPosition(0);
            UserService.getInstance().LoginOut();

            finish();
        }
    };


    public static class MyPreferenceFragment extends PreferenceFragment
    {

        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.setting);

            // Relies on a preference keyed "version" in R.xml.setting; its title becomes the fixed
            // label followed by the version name from AppUtils.
            Preference preference = findPreference("version");
            preference.setTitle("当前版本：" + AppUtils.getVersionName(getActivity()));
        }


        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

            // The two key checks are independent and both fall through to the super call, so the
            // default tree-click handling still runs after either action.
            if (preference.getKey().equals("upgrade")) {
                DoControl.getInstance().checkVersionUpdate(getActivity());
            }

            if (preference.getKey().equals("cache")) {
                DoControl.getInstance().clearCache();
                Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT).show();
            }

            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }
}
