package com.sytetix.dlframe.activity;

import android.os.Bundle;

import java.util.HashMap;

/**
 * What BaseActivity calls on the view that is its content.
 */
public interface BaseBinder {

    void init();

    void onFunctionCalled(int functionCode, HashMap<String, Object> params);

    void onActivityCreate(Bundle savedInstanceState);

    void onActivityStart();

    void onActivityRestart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
