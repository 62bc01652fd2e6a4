/*
 * Changes the user's nickname: the field starts with the current name, an icon clears it, and
 * submit validates locally before sending the new name through PersonalService. The result arrives
 * as a message to the callback, which is registered in onViewCreated and removed in onDestroy. It
 * shows a success toast and closes the activity, shows the server's error text, reports failure,
 * or opens login when the user is not logged in.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.PersonalService;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.yiyuangou.R;

/**
 * 更改昵称
 */

public class NicknameEditFragment extends BaseFragment {

    private PersonalService personalService;

    private EditText etName;
    private ImageView ivNameDel;
    private Button btnSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_nickname_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        personalService = PersonalService.getInstance();
        personalService.addCallback(callback);

        etName = (EditText)view.findViewById(R.id.et_my_nickname_edit_name);
        etName.addTextChangedListener(nameEvent);

        ivNameDel = (ImageView)view.findViewById(R.id.iv_my_nickname_name_del);
        ivNameDel.setOnClickListener(nameDelEvent);

        btnSubmit = (Button)view.findViewById(R.id.btn_my_nickname_edit_submit);
        btnSubmit.setOnClickListener(submitEvent);

        // Prefilled with the current name, so the clear icon shows at once, and submitting the
        // name unchanged is refused.
        etName.setText(UserService.getInstance().getUser().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        personalService.removeCallback(callback);
    }

    /**
     * 名称事件
     */
    private TextWatcher nameEvent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the field has text; clearing it through the icon
            // comes back here and hides it.
            if(TextUtils.isEmpty(s)) {
                ivNameDel.setVisibility(View.GONE);
            } else {
                ivNameDel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 名称删除事件
     */
    private View.OnClickListener nameDelEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etName.setText(null);
        }
    };

    /**
     * 提交事件
     */
    private View.OnClickListener submitEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order (empty, unchanged, too long) and the first one that fails shows
            // its toast and returns without a request.
            String name = etName.getText().toString();

            if(TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), "\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                return;
            }

            if(name.equals(UserService.getInstance().getUser().getName())) {
                Toast.makeText(getContext(), "\u6635\u79f0\u4e00\u6837\uff0c\u65e0\u9700\u4fee\u6539", Toast.LENGTH_SHORT).show();
                return;
            }

            // String length counts UTF-16 chars, so 20 is accepted and 21 is rejected. Text is not
            // trimmed: spaces count toward the limit, and a name of only spaces passes the empty
            // check.
            if(name.length() > 20) {
                Toast.makeText(getContext(), "\u6635\u79f0\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
                return;
            }

            personalService.downloadNickname(name);
        }
    };

    /**
     * 回调
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PersonalService.NicknameEdit_Download_OK:
                    Toast.makeText(getContext(), "\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // On success the hosting activity closes, which also ends this fragment.
                    getActivity().finish();
                    break;

                case PersonalService.NicknameEdit_Download_ErrMsg:
                    // Shows the error text the service kept from the server's reply.
                    Toast.makeText(getContext(), personalService.getNicknameError(), Toast.LENGTH_SHORT).show();
                    break;

                case PersonalService.NicknameEdit_Download_Fail:
                    Toast.makeText(getContext(), "\u4fee\u6539\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    break;

                // When the user is not logged in, the login screen opens on top and this screen
                // stays.
                case PersonalService.NicknameEdit_NotLogin:
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
            }
            // Returning false reports the message as not consumed.
            return false;
        }
    };
}
