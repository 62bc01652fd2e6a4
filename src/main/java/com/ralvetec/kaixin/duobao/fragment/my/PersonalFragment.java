/*
 * Shows the user's picture, ID, nickname and mobile from PersonalService and links rows to their
 * editors. The nickname, password, mobile and address rows open MyActivity with a frg extra
 * holding that screen's constant. Because those screens change the user, onResume redraws every
 * row. Tapping the picture opens the gallery; onActivityResult turns the chosen Uri into a file
 * path, downloadIcon uploads it, and a successful upload redraws the rows through the callback.
 */
package com.ralvetec.kaixin.duobao.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.kaixin.duobao.LoginActivity;
import com.ralvetec.kaixin.duobao.MyActivity;
import com.ralvetec.kaixin.duobao.fragment.BaseFragment;
import com.ralvetec.kaixin.duobao.service.PersonalService;
import com.ralvetec.kaixin.duobao.util.ImageDownloader;
import com.ralvetec.yiyuangou.R;

/**
 * 个人资料：头像（点击从相册选一张上传）、ID、昵称、手机号码；各行进入修改昵称、密码、手机号码和收货地址
 */
public class PersonalFragment extends BaseFragment {

    /**
     * This is the request code for the gallery pick, and onActivityResult ignores results with any
     * other code.
     */
    private static final int PICK_ICON = 1;

    private PersonalService personalService;

    private ImageView ivIcon;
    private TextView tvId;
    private TextView tvNickname;
    private TextView tvMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        personalService = PersonalService.getInstance();
        personalService.addCallback(callback);

        ivIcon = (ImageView) view.findViewById(R.id.iv_my_personal_icon);
        tvId = (TextView) view.findViewById(R.id.tv_my_personal_id);
        tvNickname = (TextView) view.findViewById(R.id.tv_my_personal_nickname);
        tvMobile = (TextView) view.findViewById(R.id.tv_my_personal_mobile);

        view.findViewById(R.id.lly_my_personal_icon).setOnClickListener(iconEvent);
        view.findViewById(R.id.lly_my_personal_nickname).setOnClickListener(new OpenEvent(MyActivity.NicknameEdit));
        view.findViewById(R.id.lly_my_personal_password).setOnClickListener(new OpenEvent(MyActivity.PasswordEidt));
        view.findViewById(R.id.lly_my_personal_mobile).setOnClickListener(new OpenEvent(MyActivity.MobileEdit));
        view.findViewById(R.id.lly_my_personal_address).setOnClickListener(new OpenEvent(MyActivity.AddressRecord));
    }

    /**
     * The edit screens change the user, so the rows are shown again each time this page comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        personalService.removeCallback(callback);
    }

    /**
     * Reads every value from PersonalService at call time, so it shows whatever the service holds
     * now, including changes made by the edit screens.
     */
    private void showUser() {
        ImageDownloader.getInstance().displayUserImage(personalService.getIcon(), ivIcon);
        tvId.setText(personalService.getId());
        tvNickname.setText(personalService.getNickname());
        tvMobile.setText(personalService.getMobile());
    }

    /**
     * 头像：从相册选一张
     */
    private View.OnClickListener iconEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_ICON);
        }
    };

    /**
     * The picked picture's file path (the media row's DATA, or the path of a file: Uri) goes up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a result without a Uri does nothing.
        if (requestCode != PICK_ICON || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The Uri's own path is the fallback used when the media query below gives no row.
        String path = data.getData().getPath();
        // Asks the content resolver for the DATA column of the picked item. A null cursor or an
        // empty result keeps the fallback path.
        Cursor cursor = getContext().getContentResolver().query(data.getData(),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        personalService.downloadIcon(path);
    }

    /**
     * Click listener that opens MyActivity with the screen code it was built with, under the extra
     * key frg.
     */
    private class OpenEvent implements View.OnClickListener {
        private int frg;

        private OpenEvent(int frg) {
            this.frg = frg;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), MyActivity.class);
            intent.putExtra("frg", frg);
            startActivity(intent);
        }
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PersonalService.IconEdit_Download_OK:
                    // The upload succeeded, so the rows are read again from the service to show
                    // the new picture.
                    showUser();
                    break;
                case PersonalService.IconEdit_Download_ErrMsg:
                    // The server's reason is shown as text rather than a fixed string.
                    Toast.makeText(getContext(), personalService.getIconError(), Toast.LENGTH_SHORT).show();
                    break;
                case PersonalService.IconEdit_Download_Fail:
                    Toast.makeText(getContext(), R.string.my_personal_icon_fail, Toast.LENGTH_SHORT).show();
                    break;
                case PersonalService.IconEdit_NotLogin:
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    break;
            }
            return false;
        }
    };
}
