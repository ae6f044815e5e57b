package com.sytetix.dlframe.activity;

import android.os.Bundle;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds no behaviour of its own, so everything comes from BaseActivity.
        super.onCreate(savedInstanceState);

    }
}
