/*
 * Hosts one of the user-area screens, chosen by the int extra "frg", for a logged-in user only.
 * onCreate finishes at once when no user is logged in, when there are no extras, or when the code
 * matches none of the constants. Otherwise addFragment places the matching fragment in the single
 * container, tagged with its class name.
 */
package com.ralvetec.kaixin.duobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ralvetec.kaixin.duobao.fragment.my.AddressAddFragment;
import com.ralvetec.kaixin.duobao.fragment.my.AddressEditFragment;
import com.ralvetec.kaixin.duobao.fragment.my.AddressRecordFragment;
import com.ralvetec.kaixin.duobao.fragment.my.BonusFragment;
import com.ralvetec.kaixin.duobao.fragment.my.ExpressAddressRecordFragment;
import com.ralvetec.kaixin.duobao.fragment.my.ExpressFragment;
import com.ralvetec.kaixin.duobao.fragment.my.InpourFragment;
import com.ralvetec.kaixin.duobao.fragment.my.InpourRecordFragment;
import com.ralvetec.kaixin.duobao.fragment.my.JoinRecordFragment;
import com.ralvetec.kaixin.duobao.fragment.my.MobileEditFragment;
import com.ralvetec.kaixin.duobao.fragment.my.NicknameEditFragment;
import com.ralvetec.kaixin.duobao.fragment.my.PasswordEditFragment;
import com.ralvetec.kaixin.duobao.fragment.my.PersonalFragment;
import com.ralvetec.kaixin.duobao.fragment.my.WinnerRecordFragment;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.yiyuangou.R;

public class MyActivity extends BaseActivity {
	
	/**
	 * Values for the "frg" extra, 11 through 24, each mapped to one fragment in onCreate; for
	 * example 24 (Red_envelope) opens BonusFragment, while 10 or 25 hits the default and closes
	 * the screen.
	 */
	public static final int Personal = 11;
	public static final int NicknameEdit = 12;
	public static final int PasswordEidt = 13;
	public static final int MobileEdit = 14;
	public static final int AddressRecord = 15;
	public static final int AddressAdd = 16;
	public static final int AddressEdit = 17;
	public static final int JoinRecord = 18;
	public static final int WinnerRecord = 19;
	public static final int Express = 20;
	public static final int InpourRecord = 21;
	public static final int Inpour = 22;
	public static final int ExpressAddressRecord = 23;
	public static final int Red_envelope = 24;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		
		// The login check comes first, so a logged-out user never reaches the extras.
		if(!UserService.getInstance().isLogin()) {
			finish();
		} else {
			if(getIntent() == null || getIntent().getExtras() == null) {
				finish();
			} else {
				// An absent "frg" key reads as 0, which is below every constant and falls to the
				// default.
				int frg = getIntent().getExtras().getInt("frg", 0);
				switch(frg) {
				case Personal:
					addFragment(new PersonalFragment());
					break;
				case NicknameEdit:
					addFragment(new NicknameEditFragment());
					break;
				case PasswordEidt:
					addFragment(new PasswordEditFragment());
					break;
				case MobileEdit:
					addFragment(new MobileEditFragment());
					break;
				case AddressRecord:
					addFragment(new AddressRecordFragment());
					break;
				case AddressAdd:
					addFragment(new AddressAddFragment());
					break;
				case AddressEdit:
					addFragment(new AddressEditFragment());
					break;
				case JoinRecord:
					addFragment(new JoinRecordFragment());
					break;
				case WinnerRecord:
					addFragment(new WinnerRecordFragment());
					break;
				case Express:
					addFragment(new ExpressFragment());
					break;
				case InpourRecord:
					addFragment(new InpourRecordFragment());
					break;
				case Inpour:
					addFragment(new InpourFragment());
					break;
				case ExpressAddressRecord:
					addFragment(new ExpressAddressRecordFragment());
					break;
				case Red_envelope:
					addFragment(new BonusFragment());
					break;
				default:
					finish();
					break;
				}
			}
		}
	}
	
	/**
	 * Tags the fragment with its simple class name, such as "PersonalFragment", so it can be found
	 * later by tag; an occupied container means a restored fragment and nothing is added.
	 */
	private void addFragment(Fragment fragment) {
		if(getSupportFragmentManager().findFragmentById(R.id.fly_my_container) != null) return;// restored with the activity
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fly_my_container, fragment, fragment.getClass().getSimpleName());
		ft.commit();
	}

}
