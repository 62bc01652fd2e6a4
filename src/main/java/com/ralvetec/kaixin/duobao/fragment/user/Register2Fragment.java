/*
 * Runs the second registration step: it requests a verification code for the mobile number that
 * RegisterService holds, checks the code and two password fields, and then submits the
 * registration. A 60-second countdown, driven by the autoTimer Handler posting itself one-second
 * ticks, keeps the get-code button disabled. The countdown starts when the view is created and
 * again on each get-code click. Service outcomes for both the code request and the registration
 * come back through one Handler.Callback, which is registered in onViewCreated and removed in
 * onDestroy together with stopping the timer.
 */
package com.ralvetec.kaixin.duobao.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.MainActivity;
import com.ralvetec.kaixin.duobao.UserActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.fragment.main.MainPresenter;
import com.ralvetec.kaixin.duobao.service.RegisterService;
import com.ralvetec.yiyuangou.R;

public class Register2Fragment extends BaseFragment {

    private RegisterService registerService;
    /**
     * Both are loaded in onViewCreated. setTimerButton uses them on every tick to draw the
     * disabled countdown button.
     */
    private int getCodeColor;
    private TextView tvMobile;
    private Button btnGetCode;
    private EditText etCode;
    private ImageView ivCodeDel;
    private EditText etPassword1;
    private ImageView ivPassword1Del;
    private EditText etPassword2;
    private ImageView ivPassword2Del;
    private String getCodeString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_register2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerService = RegisterService.getInstance();
        registerService.addCallback(callback);

        tvMobile = view.findViewById(R.id.tv_user_register2_mobile);
        btnGetCode = view.findViewById(R.id.btn_user_register2_getcode);
        btnGetCode.setOnClickListener(getCodeEvent);
        etCode = view.findViewById(R.id.et_user_register2_code);
        etCode.addTextChangedListener(codeEvent);
        ivCodeDel = view.findViewById(R.id.iv_user_register2_code_del);
        ivCodeDel.setOnClickListener(codeDelEvent);
        etPassword1 = view.findViewById(R.id.et_user_register2_password1);
        etPassword1.addTextChangedListener(password1Event);
        ivPassword1Del = view.findViewById(R.id.iv_user_register2_password1_del);
        ivPassword1Del.setOnClickListener(password1DelEvent);
        etPassword2 = view.findViewById(R.id.et_user_register2_password2);
        etPassword2.addTextChangedListener(password2Event);
        ivPassword2Del = view.findViewById(R.id.iv_user_register2_password2_del);
        ivPassword2Del.setOnClickListener(password2DelEvent);

        view.findViewById(R.id.btn_user_register2_submit).setOnClickListener(submitEvent);
        view.findViewById(R.id.tv_user_register2_agreement).setOnClickListener(agreementEvent);

        // These must be loaded before startAutoTimer, because its first setTimerButton(false) call
        // formats getCodeString and applies getCodeColor.
        getCodeString = getResources().getString(R.string.user_register2_getcode_reset);
        getCodeColor = getResources().getColor(R.color.user_register2_getcode_time_text_color);
        startAutoTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerService.removeCallback(callback);
        // Stops the countdown so that no queued tick updates views after the fragment is gone.
        stopAutoTimer();

    }

    private TextWatcher codeEvent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same show/hide rule as the other fields: the delete icon appears only while the code
            // field holds text.
            if(TextUtils.isEmpty(s))
                ivCodeDel.setVisibility(View.GONE);
            else
                ivCodeDel.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener codeDelEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Emptying the field sets off codeEvent, which hides ivCodeDel.
            etCode.setText(null);
        }
    };


    private TextWatcher password1Event = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(s))
                ivPassword1Del.setVisibility(View.GONE);
            else
                ivPassword1Del.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener password1DelEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            etPassword1.setText(null);
        }
    };


    private TextWatcher password2Event = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(s))
                ivPassword2Del.setVisibility(View.GONE);
            else
                ivPassword2Del.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener password2DelEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            etPassword2.setText(null);
        }
    };

    private View.OnClickListener getCodeEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restarting first resets the count to 60 and disables the button, so the user cannot
            // request another code until the countdown runs out.
            startAutoTimer();
            // Uses the mobile number held by the service, not one entered on this screen.
            registerService.downloadRegisterCode(registerService.getMobile());
        }
    };

    private View.OnClickListener submitEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each check returns on failure, so only the first problem is reported. The order is:
            // code empty, code mismatch, password empty, password length, confirmation empty,
            // passwords differ.
            String code = etCode.getText().toString();
            if(TextUtils.isEmpty(code))
            {
                Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The code is compared locally with the one the service holds. If the service holds
            // none, every entry is rejected.
            if(TextUtils.isEmpty(registerService.getCode()) || !registerService.getCode().equals(code))
            {
                Toast.makeText(getContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
                return;
            }
            String password1 = etPassword1.getText().toString();
            if(TextUtils.isEmpty(password1)) {
                Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the length is checked here, 6 to 20 inclusive: "abc12" (5) is rejected and a
            // 20-character password passes.
            if(password1.length() < 6 || password1.length() > 20) {
                Toast.makeText(getContext(), "密码必须是6-20位字母、数字组合", Toast.LENGTH_SHORT).show();
                return;
            }
            String password2 = etPassword2.getText().toString();
            if(TextUtils.isEmpty(password2)) {
                Toast.makeText(getContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as
            // different.
            if(!password1.equals(password2)) {
                Toast.makeText(getContext(), "密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only password1 is sent, since the equality check above has already made it identical
            // to password2.
            registerService.downloadRegister(registerService.getMobile(), password1, code);
        }
    };

    private View.OnClickListener agreementEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), UserActivity.class);
            // "Agreement" selects the agreement screen inside UserActivity through the same "frg"
            // extra that the registration steps use.
            intent.putExtra("frg", UserActivity.Agreement);
            startActivity(intent);
        }
    };

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Outcomes of the code request (Register_Code_*) and of the registration (Register_*)
            // both arrive here.
            switch(msg.what) {
                case RegisterService.Register_Code_OK:
                    Toast.makeText(getContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                    break;

                case RegisterService.Register_Code_OK_ErrMsg: {
                    String errMsg = registerService.getErrMsg();
                    // Only a null message is skipped here.
                    if (errMsg != null) {
                        Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                    break;

                case RegisterService.Register_Code_Fail:
                    Toast.makeText(getContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
                    break;

                case RegisterService.Register_OK:
                {
                    Toast.makeText(getContext(), "注册成功", Toast.LENGTH_SHORT).show();
                    // Sets the shared MainPresenter to position 0 before MainActivity opens.
                    MainPresenter.getInstance().setPosition(0);
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }
                    break;

                case RegisterService.Register_OK_ErrMsg: {
                    String errMsg = registerService.getErrMsg();
                    if (errMsg != null) {
                        Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                    break;

                case RegisterService.Register_Fail:
                    Toast.makeText(getContext(), "注册失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false reports the message as not consumed.
            return false;
        }
    };

    /**
     * Seconds left in the countdown. It is reset to 60 by startAutoTimer and lowered by one on
     * each tick.
     */
    private int delayTime = 60;
    /**
     * Message 1 is a one-second tick and message 0 is the stop signal sent by stopAutoTimer.
     */
    private Handler autoTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other queued tick is dropped first, so overlapping starts merge into one tick
            // chain instead of counting down twice as fast.
            if(autoTimer.hasMessages(1))
                autoTimer.removeMessages(1);
            if(msg.what != 0) {
                // For example, from 60 the first tick gives 59 and redraws the button with 59. The
                // 60th tick reaches 0 and re-enables the button, and no further tick is posted.
                --delayTime;
                setTimerButton(delayTime == 0);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Once set, setTimerButton does nothing, which also ends the tick chain because no new tick is
     * posted.
     */
    private boolean stop = false;

    private void startAutoTimer() {
        // Clearing stop lets a fresh countdown run again.
        stop = false;
        delayTime = 60;
        // Disabling the button posts the first tick one second later. setTimerText(false) shows
        // the code-sent wording.
        setTimerButton(false);
        setTimerText(false);
    }

    private void stopAutoTimer() {
        stop = true;
        // Message 0 reaches handleMessage, which removes pending ticks and does nothing else.
        autoTimer.sendEmptyMessage(0);
    }

    private void setTimerButton(boolean enabled) {
        // After stopAutoTimer, no view is touched and no tick is reposted.
        if(stop)
            return;
        btnGetCode.setEnabled(enabled);
        if(enabled) {
            btnGetCode.setBackgroundResource(R.drawable.btn8);
            btnGetCode.setText(R.string.user_register2_getcode);
            btnGetCode.setTextColor(getResources().getColor(R.color.user_register2_getcode_text_color));
            // When the countdown has run out, the line that shows the mobile number switches to
            // its expired wording.
            setTimerText(true);
        }
        else {
            // getCodeString is a format pattern that takes the remaining seconds. The delayed tick
            // here is what keeps the countdown going.
            String strTime = String.format(getCodeString, delayTime);
            btnGetCode.setBackgroundResource(R.drawable.rect_gray);
            btnGetCode.setText(strTime);
            btnGetCode.setTextColor(getCodeColor);
            autoTimer.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void setTimerText(boolean expired) {
        // The color resource value is placed into an HTML font tag around the service's mobile
        // number. Html.fromHtml then renders it inside the chosen string resource.
        int mobileNumberColor = getResources().getColor(R.color.user_register2_mobile_number_text_color);
        String strMobileNumber = "<font color=\"" + mobileNumberColor + "\">" + registerService.getMobile() + "</font>";
        // expired picks the text for after the countdown; otherwise the text for a code that was
        // just sent is used.
        if(expired)
            tvMobile.setText(Html.fromHtml(getResources().getString(R.string.user_register2_mobile, strMobileNumber)));
        else
            tvMobile.setText(Html.fromHtml(getResources().getString(R.string.user_register2_mobile_send, strMobileNumber)));
    }
}
