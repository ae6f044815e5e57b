package com.quaromex.writing.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.UserTool;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册");
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, v -> onBackPressed());
        findViewById(R.id.action_register).setOnClickListener(v -> register());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((RadioButton) findViewById(id)).isChecked();
    }

    private void register() {
        if (text(R.id.account).trim().isEmpty() || text(R.id.password).isEmpty() || text(R.id.penName).trim().isEmpty()) {
            MsgUtils.showMsg(this, "账号、密码和笔名不能为空！");
            return;
        }
        if (!text(R.id.password).equals(text(R.id.comfirmPw))) {
            MsgUtils.showMsg(this, "两次输入的密码不一致！");
            return;
        }
        WeiMeiUser user = new WeiMeiUser(text(R.id.penName).trim());
        user.setUsername(text(R.id.account).trim());
        user.setPassword(text(R.id.password));
        user.setGenderType(checked(R.id.genderMale) ? WeiMeiUser.GENDER_MALE
                : checked(R.id.genderFemale) ? WeiMeiUser.GENDER_FEMALE : WeiMeiUser.GENDER_UNKNOW);
        user.setDescription(text(R.id.selfDescription));
        AppState.dialog.showProgressDialog("注册", "正在注册……");
        user.signUp(new SaveListener<WeiMeiUser>() {
            @Override
            public void done(WeiMeiUser result, BmobException e) {
                AppState.dialog.hideProgressDialog();
                if (e == null) {
                    // Logged in as UserTool.login does.
                    AppState.currentUser = result;
                    UserTool.callBack(UserTool.ACTION_LOGIN_SUCCESS);
                    MsgUtils.showMsg(RegisterActivity.this, "注册成功！");
                    finish();
                } else
                    MsgUtils.showMsg(RegisterActivity.this, "注册失败！" + e.getMessage());
            }
        });
    }
}
