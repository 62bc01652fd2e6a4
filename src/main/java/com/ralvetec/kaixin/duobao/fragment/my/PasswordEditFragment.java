/*
 * Changes the login password. The submit button checks the three fields on the page and, if they
 * pass, sends the old and new password through PersonalService.downloadPassword. The answer comes
 * back on the registered callback: success closes the activity, a server message is shown as
 * given, other failures get a generic toast, and a not-logged-in answer opens LoginActivity.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.PersonalService;
import com.ralvetec.yiyuangou.R;

/**
 * 修改密码：原密码、新密码两遍（6-20位）
 */
public class PasswordEditFragment extends BaseFragment {

    private PersonalService personalService;

    private EditText etOld;
    private EditText etNew;
    private EditText etNew2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_password_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        personalService = PersonalService.getInstance();
        personalService.addCallback(callback);

        etOld = (EditText) view.findViewById(R.id.et_my_password_edit_old);
        etNew = (EditText) view.findViewById(R.id.et_my_password_edit_new);
        etNew2 = (EditText) view.findViewById(R.id.et_my_password_edit_new2);
        view.findViewById(R.id.btn_my_password_edit_submit).setOnClickListener(submitEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        personalService.removeCallback(callback);
    }

    private View.OnClickListener submitEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order and stop at the first failure, each with its own toast: old
            // password present, then new password length, then the two new entries equal.
            String oldPw = etOld.getText().toString();
            String newPw = etNew.getText().toString();
            // The old password is only checked for being non-empty, not for its length.
            if (TextUtils.isEmpty(oldPw)) {
                Toast.makeText(getContext(), R.string.my_password_edit_old_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Both ends are allowed, so 6 and 20 characters pass while 5 or 21 do not. An empty
            // new password fails here with length 0.
            if (newPw.length() < 6 || newPw.length() > 20) {
                Toast.makeText(getContext(), R.string.my_password_edit_new_length, Toast.LENGTH_SHORT).show();
                return;
            }
            // The repeat is compared with exact equals, so a trailing space makes the two entries
            // differ.
            if (!newPw.equals(etNew2.getText().toString())) {
                Toast.makeText(getContext(), R.string.my_password_edit_new_differ, Toast.LENGTH_SHORT).show();
                return;
            }
            personalService.downloadPassword(oldPw, newPw);
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PersonalService.PasswordEdit_Download_OK:
                    Toast.makeText(getContext(), R.string.my_edit_ok, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    break;
                case PersonalService.PasswordEdit_Download_ErrMsg:
                    // The server's message, read from the service after this code arrives, is
                    // shown instead of a fixed string.
                    Toast.makeText(getContext(), personalService.getPasswordEditError(), Toast.LENGTH_SHORT).show();
                    break;
                case PersonalService.PasswordEdit_Download_Fail:
                    Toast.makeText(getContext(), R.string.my_edit_fail, Toast.LENGTH_SHORT).show();
                    break;
                case PersonalService.PasswordEdit_NotLogin:
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    break;
            }
            return false;
        }
    };
}
