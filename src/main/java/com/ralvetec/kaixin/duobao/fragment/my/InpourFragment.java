/*
 * Lets the user pick a top-up amount, either one of five preset buttons or a typed custom amount,
 * and submits it through an InpourService created here. The chosen amount is kept in the service
 * via setMoney, fed both by the shared button click listener and by the text watcher on the custom
 * field. The field's tag and the rmbX field mirror the typed amount, so clicking the field
 * restores it. Focus changes switch the custom field between an editing look and a formatted
 * display. Submitting shows a progress dialog, and the service's callback message dismisses it and
 * reports the result in a toast or opens the login screen.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.LoginActivity;
import dmax.dialog.SpotsDialog;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.InpourService;
import com.ralvetec.yiyuangou.R;

public class InpourFragment extends BaseFragment {

    private Button btnRmb20;
    private Button btnRmb50;
    private Button btnRmb100;
    private Button btnRmb200;
    private Button btnRmb500;
    private EditText etRmbX;

    /**
     * Last parsed custom amount; 0 when the field is empty or not a whole number.
     */
    private int rmbX;

    private SpotsDialog mSpotsDialog;
    private InpourService inpourService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_inpour, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 创建进度条对象
        mSpotsDialog = new SpotsDialog(getContext());

        // 数据初始化
        inpourService = new InpourService();
        // Removed again in onDestroy; the service is created per view, so its results reach only
        // this screen's callback.
        inpourService.addCallback(callback);

        // 按钮初始化
        btnRmb20 = (Button) view.findViewById(R.id.btn_my_inpour_rmb20);
        // Each tag is the amount the button stands for; ChoiceRmbEvent casts it to int, so tags
        // must stay Integer.
        btnRmb20.setTag(20);
        // Only the 20 button looks selected at start, yet no amount is given to the service here;
        // submit falls back to 20 when the amount is below 1.
        setRmbButton(btnRmb20, true);

        btnRmb50 = (Button) view.findViewById(R.id.btn_my_inpour_rmb50);
        btnRmb50.setTag(50);

        btnRmb100 = (Button) view.findViewById(R.id.btn_my_inpour_rmb100);
        btnRmb100.setTag(100);

        btnRmb200 = (Button) view.findViewById(R.id.btn_my_inpour_rmb200);
        btnRmb200.setTag(200);

        btnRmb500 = (Button) view.findViewById(R.id.btn_my_inpour_rmb500);
        btnRmb500.setTag(500);

        etRmbX = (EditText) view.findViewById(R.id.btn_my_inpour_rmbx);
        // Stays 0 until the text watcher stores a parsed amount in it.
        etRmbX.setTag(0);

        // 添加事件
        btnRmb20.setOnClickListener(new ChoiceRmbEvent());
        btnRmb50.setOnClickListener(new ChoiceRmbEvent());
        btnRmb100.setOnClickListener(new ChoiceRmbEvent());
        btnRmb200.setOnClickListener(new ChoiceRmbEvent());
        btnRmb500.setOnClickListener(new ChoiceRmbEvent());
        etRmbX.setOnClickListener(new ChoiceRmbEvent());
        etRmbX.setOnFocusChangeListener(new FoucsEvent());
        etRmbX.addTextChangedListener(customTextWatcher);
        view.findViewById(R.id.btn_my_inpour_submit).setOnClickListener(aipayEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inpourService.removeCallback(callback);
    }

    /*
     * 私有方法：设置人民币按钮
     */
    private void setRmbButton(Button btn, boolean selected) {
        // Only the text color and background change; the chosen amount itself lives in
        // inpourService, not in the button.
        if (selected) {
            // 设置文字颜色
            btn.setTextColor(getResources().getColor(R.color.my_inpour_rmb_selected_text_color));

            // 设置边框颜色
            btn.setBackgroundResource(R.drawable.rect_round_corner_boder_red);
        } else {
            // 设置文字颜色
            btn.setTextColor(getResources().getColor(R.color.my_inpour_rmb_text_color));

            // 设置边框颜色
            btn.setBackgroundResource(R.drawable.rect_boder_gray);
        }
    }

    /*
     * 人民币按钮点击事件(所有人民币按钮都是用这个一个事件)
     */
    private class ChoiceRmbEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 重置人民币按钮状态
            setRmbButton(btnRmb20, false);
            setRmbButton(btnRmb50, false);
            setRmbButton(btnRmb100, false);
            setRmbButton(btnRmb200, false);
            setRmbButton(btnRmb500, false);

            // 点击的是自定义的
            if (v == etRmbX) {
                // A preset click takes focusability away from the field, so it must be made
                // focusable in touch mode again before it can take input.
                if (!etRmbX.isFocusableInTouchMode())
                    etRmbX.setFocusableInTouchMode(true);
            }
            // 点击的是默认的
            else {
                // Dropping focusability also clears the field's focus, which fires FoucsEvent with
                // hasFocus false and gives the field its unselected look.
                etRmbX.setFocusable(false);
                setRmbButton((Button) v, true);
            }

            // 保存下当前选中的钱
            inpourService.setMoney((int) v.getTag());
        }
    }

    /*
     * 自定义元焦点事件
     */
    private class FoucsEvent implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // 去掉文字提示
                etRmbX.setHint(null);

                // 设置文字颜色
                etRmbX.setTextColor(getResources().getColor(R.color.my_inpour_rmb_selected_text_color));

                // 设置边框颜色
                etRmbX.setBackgroundResource(R.drawable.rect_round_corner_boder_red);

                // While editing, at most 4 digits fit, capping a typed amount at 9999.
                etRmbX.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

                // Puts back the bare number for editing; this setText runs the text watcher, which
                // parses it to the same amount.
                if (rmbX > 0) {
                    etRmbX.setText(String.valueOf(rmbX));
                    etRmbX.setSelection(etRmbX.getText().toString().length());
                }

            } else {
                // 加上文字提示
                etRmbX.setHint(R.string.my_inpour_rmbx);

                // 设置文字颜色
                etRmbX.setTextColor(getResources().getColor(R.color.my_inpour_rmb_text_color));

                // 设置边框颜色
                etRmbX.setBackgroundResource(R.drawable.rect_boder_gray);

                // The display text formatted below must fit in 5 characters, one more than while
                // editing.
                etRmbX.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

                String str = getResources().getString(R.string.my_inpour_rmbx_value, rmbX);
                // At 0 the text is not replaced.
                if (rmbX > 0) {
                    etRmbX.setText(str);
                }
            }
        }
    }

    /*
    * 自定义金额输入监听
    */
    private TextWatcher customTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String str = s.toString();

                if (TextUtils.isEmpty(str)) {
                    rmbX = 0;
                } else {
                    // Strips a trailing 元 so the formatted display text parses back: "12元" gives
                    // 12, and anything still not a whole number gives 0 through the catch.
                    if(str.substring(str.length()-1).equals("元")){
                        str = str.substring(0, str.length()-1);
                    }

                    rmbX = Integer.valueOf(str);
                }
            } catch (NumberFormatException ex) {
                rmbX = 0;
            } finally {
                // The finally keeps the tag equal to rmbX on every path, so a later click on the
                // field sets the same amount.
                etRmbX.setTag(rmbX);
            }
            // FoucsEvent's setText on losing focus also lands here; ChoiceRmbEvent calls setMoney
            // only after removing focus, so a preset amount still wins.
            inpourService.setMoney(rmbX);
        }
    };

    /*
     * 充值（点击事件）
     */
    private View.OnClickListener aipayEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An amount below 1, as from empty or unparsable custom input, is sent as 20, the
            // amount shown selected at start.
            if (inpourService.getMoney() < 1) {
                inpourService.setMoney(20);
            }

            if (mSpotsDialog != null)
                mSpotsDialog.show();

            // The outcome arrives later as a message to the callback below, which closes the
            // dialog.
            inpourService.inpour();
        }
    };

    /*
     * 充值（回调）
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Closed for every message, including codes the switch does not handle.
            if (mSpotsDialog != null)
                mSpotsDialog.dismiss();

            switch (msg.what) {
                case InpourService.Inpour_Result_OK:
                    Toast.makeText(getContext(), "充值结果：成功", Toast.LENGTH_SHORT).show();
                    break;

                case InpourService.Inpour_Result_Cancel:
                    // getInpourMsg() supplies the detail shown in brackets for the cancel case and
                    // both fail cases.
                    Toast.makeText(getContext(), "充值结果：取消[" + inpourService.getInpourMsg() + "]", Toast.LENGTH_SHORT).show();
                    break;

                case InpourService.Inpour_Result_Fail:
                    Toast.makeText(getContext(), "充值结果：失败[" + inpourService.getInpourMsg() + "]", Toast.LENGTH_SHORT).show();
                    break;

                case InpourService.Inpour_Fail:
                    Toast.makeText(getContext(), "充值失败["+inpourService.getInpourMsg()+"]", Toast.LENGTH_SHORT).show();
                    break;

                case InpourService.Inpour_NoLogin:
                    // 请重新登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
            }
            // Returning false lets the delivering Handler's own handleMessage run as well.
            return false;
        }
    };
}
