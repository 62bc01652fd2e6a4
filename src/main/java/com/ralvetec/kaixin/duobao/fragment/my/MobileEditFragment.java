/*
 * Changes the user's bound mobile number in two steps: first request an SMS code, then submit the
 * number together with that code. Both steps validate input locally before calling
 * PersonalService. Results come back as messages to the registered callback, which shows toasts,
 * finishes the activity on success or opens login. Requesting a code starts a 60-second countdown,
 * driven by a Handler that posts itself one-second messages, and it keeps the send button disabled
 * until the count reaches zero. The callback is added in onViewCreated and removed, with the
 * countdown stopped, in onDestroy.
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
import com.ralvetec.kaixin.duobao.util.EditUtil;
import com.ralvetec.yiyuangou.R;

/**
 * 手机号编辑
 */

public class MobileEditFragment extends BaseFragment {

    /**
     * Shared singleton, which is why the callback must be removed in onDestroy.
     */
    private PersonalService personalService;

    private EditText etMobile;
    private ImageView ivMobileDel;
    private EditText etCode;
    private ImageView ivCodeDel;
    private Button btnGetCode;
    private Button btnSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_mobile_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        personalService = PersonalService.getInstance();
        personalService.addCallback(callback);

        btnGetCode = (Button)view.findViewById(R.id.btn_my_mobile_edit_getcode);
        btnGetCode.setOnClickListener(getCodeEvent);

        etCode = (EditText)view.findViewById(R.id.et_my_mobile_edit_code);
        etCode.addTextChangedListener(codeEvent);

        ivCodeDel = (ImageView)view.findViewById(R.id.iv_my_mobile_edit_code_del);
        ivCodeDel.setOnClickListener(codeDelEvent);

        etMobile = (EditText)view.findViewById(R.id.et_my_mobile_edit_mobile);
        etMobile.addTextChangedListener(mobileEvent);

        ivMobileDel = (ImageView)view.findViewById(R.id.iv_my_mobile_edit_mobile_del);
        ivMobileDel.setOnClickListener(mobileDelEvent);

        btnSubmit = (Button)view.findViewById(R.id.btn_my_mobile_edit_submit);
        btnSubmit.setOnClickListener(submitEvent);

        // Prefilled with the current number, so the watcher shows the clear icon, and submitting
        // it unchanged is refused.
        etMobile.setText(UserService.getInstance().getUser().getMobile());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        personalService.removeCallback(callback);

        stopAutoTimer();
    }

    /**
     * 手机号事件
     */
    private TextWatcher mobileEvent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while there is text; clearing through the icon comes back
            // here and hides it.
            if(TextUtils.isEmpty(s)) {
                ivMobileDel.setVisibility(View.GONE);
            } else {
                ivMobileDel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 手机号删除事件
     */
    private View.OnClickListener mobileDelEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Emptying the field triggers mobileEvent, which hides this icon.
            etMobile.setText(null);
        }
    };

    /**
     * 验证码事件
     */
    private TextWatcher codeEvent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(s)) {
                ivCodeDel.setVisibility(View.GONE);
            } else {
                ivCodeDel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 验证码删除事件
     */
    private View.OnClickListener codeDelEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etCode.setText(null);
        }
    };

    /**
     * 验证码发送事件
     */
    private View.OnClickListener getCodeEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order (empty, format, same as current) and the first one that fails
            // shows its toast and returns, so no code is requested and no countdown starts.
            String mobile = etMobile.getText().toString();
            if(TextUtils.isEmpty(mobile)) {
                Toast.makeText(getContext(), "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                return;
            }

            if(!EditUtil.isMobile(mobile)) {
                Toast.makeText(getContext(), "\u624b\u673a\u53f7\u7801\u8f93\u5165\u9519\u8bef", Toast.LENGTH_SHORT).show();
                return;
            }

            String oldMobile = UserService.getInstance().getUser().getMobile();
            // Blocks only when a current number exists; with none stored, any valid number passes.
            if(!TextUtils.isEmpty(oldMobile) && mobile.equals(oldMobile)) {
                Toast.makeText(getContext(), "\u624b\u673a\u53f7\u7801\u4e00\u6837\uff0c\u65e0\u9700\u4fee\u6539", Toast.LENGTH_SHORT).show();
                return;
            }

            // The countdown starts before the request and runs whatever the reply, so the send
            // button stays locked for 60 seconds even if sending fails.
            startAutoTimer();
            personalService.downloadMobileCode(mobile);
        }
    };

    /**
     * 提交事件
     */
    private View.OnClickListener submitEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mobile = etMobile.getText().toString();
            if(TextUtils.isEmpty(mobile)) {
                Toast.makeText(getContext(), "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                return;
            }

            if(!EditUtil.isMobile(mobile)) {
                Toast.makeText(getContext(), "\u624b\u673a\u53f7\u7801\u8f93\u5165\u9519\u8bef", Toast.LENGTH_SHORT).show();
                return;
            }

            // Unlike the code request, this has no empty check on the stored number, but a
            // non-empty input never equals null, so a missing number lets any valid input through
            // here too.
            if(mobile.equals(UserService.getInstance().getUser().getMobile())) {
                Toast.makeText(getContext(), "\u53f7\u7801\u4e00\u81f4\uff0c\u65e0\u9700\u4fee\u6539", Toast.LENGTH_SHORT).show();
                return;
            }

            String code = etCode.getText().toString();
            if(TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                return;
            }

            // The typed code is checked against the code the service holds from the code request.
            // If it holds none, every entry is rejected before the exact comparison below.
            if(TextUtils.isEmpty(personalService.getCode())) {
                Toast.makeText(getContext(), "\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef", Toast.LENGTH_SHORT).show();
                return;
            }

            if(!personalService.getCode().equals(code)) {
                Toast.makeText(getContext(), "\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only after every check above has passed.
            personalService.downloadMobile(mobile, code);
        }
    };

    /**
     * 回调
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PersonalService.MobileCode_Download_OK:
                    Toast.makeText(getContext(), "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
                    break;

                case PersonalService.MobileCode_Download_ErrMsg:
                    Toast.makeText(getContext(), personalService.getMobileCodeError(), Toast.LENGTH_SHORT).show();
                    break;

                case PersonalService.MobileCode_Download_Fail:
                    Toast.makeText(getContext(), "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    break;

                case PersonalService.MobileEdit_Download_OK:
                    Toast.makeText(getContext(), "\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // On success the hosting activity closes, which also ends this fragment.
                    getActivity().finish();
                    break;

                case PersonalService.MobileEdit_Download_ErrMsg:
                    Toast.makeText(getContext(), personalService.getMobileEditError(), Toast.LENGTH_SHORT).show();
                    break;

                case PersonalService.MobileEdit_Download_Fail:
                    Toast.makeText(getContext(), "\u4fee\u6539\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    break;

                // When the user is not logged in, the login screen opens on top and this screen
                // stays.
                case PersonalService.MobileEdit_NotLogin:
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
            }
            return false;
        }
    };

    /**
     * Seconds left in the countdown; it is reset to 60 by startAutoTimer and shown in the button
     * text.
     */
    private int delayTime = 60;
    /**
     * 验证码自动计时器
     */
    private Handler autoTimer = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(autoTimer.hasMessages(1))
                autoTimer.removeMessages(1);

            if(msg.what != 0) {
                delayTime--;
                setSendButton(delayTime == 0);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * 启动倒计时器
     */
    private void startAutoTimer() {
        // Each request restarts from 60; setSendButton(false) shows 60 and queues the first tick.
        delayTime = 60;
        setSendButton(false);
    }

    /**
     * 停止验证码倒计时器
     */
    private void stopAutoTimer() {
        // Message 0 skips the decrement; it only clears the queued tick, so no further ticks
        // follow.
        autoTimer.sendEmptyMessage(0);
    }

    /**
     * 设置发送按钮状态
     */
    private void setSendButton(boolean enabled) {
        // The button can be clicked only when the count is done; while disabled, it cannot start a
        // second countdown.
        btnGetCode.setEnabled(enabled);
        if(enabled) {
            btnGetCode.setBackgroundResource(R.drawable.btn8);
            btnGetCode.setText(R.string.my_mobile_edit_getcode);
            btnGetCode.setTextColor(getResources().getColor(R.color.my_mobile_edit_getcode_text_color));
        } else {
            // The resource string is formatted with the seconds left, for example 59 after the
            // first tick.
            String strTime = getResources().getString(R.string.my_mobile_edit_getcode_reset, delayTime);
            btnGetCode.setBackgroundResource(R.drawable.rect_gray);
            btnGetCode.setText(strTime);
            btnGetCode.setTextColor(getResources().getColor(R.color.my_mobile_edit_getcode_time_text_color));

            // Every disabled call queues the next tick one second later, which keeps the countdown
            // running.
            autoTimer.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
