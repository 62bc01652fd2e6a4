/*
 * Runs the first registration step: the user enters a mobile number, it is checked locally, and
 * then it is sent to the shared RegisterService singleton. The service reports the outcome later
 * through a Handler.Callback that is registered in onViewCreated and removed in onDestroy. A
 * success opens the second registration screen inside UserActivity. Error outcomes show a toast.
 */
package com.ralvetec.kaixin.duobao.fragment.user;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.UserActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.RegisterService;
import com.ralvetec.kaixin.duobao.util.EditUtil;
import com.ralvetec.yiyuangou.R;

public class Register1Fragment extends BaseFragment {

    private RegisterService registerService;
    private EditText etMobile;
    private ImageView ivMobileDel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_register1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service is shared, so its answer to the request made in submitEvent arrives later
        // through callback, not as a return value.
        registerService = RegisterService.getInstance();
        registerService.addCallback(callback);

        etMobile = view.findViewById(R.id.et_user_register1_mobile);
        // The watcher and the delete icon work as a pair: typing shows the icon and clearing hides
        // it.
        etMobile.addTextChangedListener(mobileEvent);
        ivMobileDel = view.findViewById(R.id.iv_user_register1_mobile_del);
        ivMobileDel.setOnClickListener(mobileDelEvent);

        view.findViewById(R.id.btn_user_register1_submit).setOnClickListener(submitEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addCallback from onViewCreated so the shared service no longer calls into
        // this destroyed fragment.
        registerService.removeCallback(callback);
    }

    private TextWatcher mobileEvent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the field holds text. Clearing through
            // mobileDelEvent runs this watcher again and hides the icon.
            if(TextUtils.isEmpty(s))
                ivMobileDel.setVisibility(View.GONE);
            else
                ivMobileDel.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener mobileDelEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Setting null empties the field, which sets off mobileEvent and hides the delete
            // icon.
            etMobile.setText(null);
        }
    };

    private View.OnClickListener submitEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Two checks run in order: an empty field gets its own toast before the format check,
            // and only a number that passes EditUtil.isMobile is sent.
            String mobile = etMobile.getText().toString();
            if(TextUtils.isEmpty(mobile)) {
                Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            }
            else if(!EditUtil.isMobile(mobile)) {
                Toast.makeText(getContext(), "手机号码输入错误", Toast.LENGTH_SHORT).show();
            }
            else {
                // Starts the request. The result comes back through callback as one of the three
                // Register_Mobile codes.
                registerService.downloadRegisterMobile(etMobile.getText().toString());
            }
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes that are not listed here are ignored.
            switch(msg.what) {
                case RegisterService.Register_Mobile_OK:
                    Intent intent = new Intent(getContext(), UserActivity.class);
                    // The "frg" extra tells UserActivity which screen to show, here the second
                    // registration step.
                    intent.putExtra("frg", UserActivity.Register2);
                    startActivity(intent);
                    break;

                case RegisterService.Register_Mobile_OK_ErrMsg:
                    String errMsg = registerService.getErrMsg();
                    // The server-supplied message is shown only when it has text, so a null or
                    // empty message shows nothing.
                    if(!TextUtils.isEmpty(errMsg)) {
                        Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case RegisterService.Register_Mobile_Fail:
                    Toast.makeText(getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false reports the message as not consumed.
            return false;
        }
    };
}
