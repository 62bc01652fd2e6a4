/*
 * Hosts the zone screen: when the "frg" extra equals Zone (11), ZoneFragment is added to the zone
 * container. Without extras, or with any other value, the activity stays open showing only its
 * layout.
 */
package com.ralvetec.kaixin.duobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ralvetec.kaixin.duobao.fragment.zone.ZoneFragment;
import com.ralvetec.yiyuangou.R;

/**
 * 专区
 */
public class ZoneActivity extends BaseActivity {

    public static final int Zone = 11;       // 专区


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone);

        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        int frg = getIntent().getExtras().getInt("frg", 0);

        switch (frg) {

            case Zone:
                addFragment(new ZoneFragment());
                break;

            default:
                break;
        }


    }


    private void addFragment(Fragment fragment) {
        if (getSupportFragmentManager().findFragmentById(R.id.fly_zone_container) != null) return;// restored with the activity
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fly_zone_container, fragment);
        // Unlike UserActivity's commitAllowingStateLoss, commit throws if the activity's state has
        // already been saved; here it is only reached from onCreate.
        ft.commit();
    }

}
