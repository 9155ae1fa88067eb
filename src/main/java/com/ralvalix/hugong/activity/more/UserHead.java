package com.ralvalix.hugong.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.manager.callback.UserView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.BitmapUtils;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.ImageUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 修改头像：拍照或从相册选择，上传后返回个人资料
 */
public class UserHead extends Activity implements View.OnClickListener, UserView {
    private UserDataManager presenter;
    private LoadingDialog loadingDialog;
    /**
     * This is the file that gets uploaded. It is set when the camera starts or when an album image
     * is copied, and it is read in onActivityResult.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_head);
        loadingDialog = new LoadingDialog(this);
        presenter = new UserDataManager(this);
        presenter.attachView(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo: //拍照
                // A timestamp prefix gives each capture its own file name.
                photoFile = new File(ImageUtils.getExternalStorageDir(), DateUtils.getTimeStamp() + "head.png");
                // Request code 10 is the camera and 9 is the album. onActivityResult copies a file
                // only for 9. For any other code, photoFile from this step is uploaded as it is.
                BitmapUtils.takePhoto(this, photoFile, 10);
                break;
            case R.id.tv_album: //相册
                BitmapUtils.pickImage(this, 9);
                break;
            case R.id.tv_cancel:
                finish();
                AnimUtils.slideInFromTop(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick uploads nothing.
        if (resultCode != RESULT_OK) return;
        try {
            if (requestCode == 9) {
                // 相册图片复制到应用目录后上传
                photoFile = new File(ImageUtils.getExternalStorageDir(), DateUtils.getTimeStamp() + "head.png");
                // Both streams close even if the copy fails. A missing Intent or Uri throws here
                // and ends in the toast below.
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     FileOutputStream out = new FileOutputStream(photoFile)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, "读取图片失败");
            return;
        }
        // The path is set on the shared worker object, so other screens see the new local avatar
        // path.
        AppConfig.nursingWorkerInfo.setHeadImgPath(photoFile.getPath());
        presenter.uploadHeadImage(AppConfig.nursingWorkerInfo);
    }

    @Override
    public void onUserAvatarLoaded(boolean isLoaded, String msg, Bitmap image) {
        // Dismissed on both success and failure.
        loadingDialog.dismiss();
        if (!isLoaded) {
            ToastUtils.showToast(this, "上传头像失败");
            return;
        }
        // RESULT_OK tells the caller that the avatar changed.
        setResult(RESULT_OK);
        finish();
        AnimUtils.slideInFromTop(this);
    }

    @Override
    public void onUserLoaded(UserData user) {
    }

    @Override
    public void onUserError(String errMsg) {
        ToastUtils.showToast(this, errMsg);
    }

    @Override
    public void onUserListLoaded(List<UserData> users) {
    }

    @Override
    public void hideLoading() {
        loadingDialog.showWithTimeout(this, "正在上传…");
    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearView();
    }
}
