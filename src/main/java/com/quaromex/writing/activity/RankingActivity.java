package com.quaromex.writing.activity;

import android.os.Bundle;

import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.R;
import com.quaromex.writing.view.RankingView;

public class RankingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RankingView(this));
        setTitle("排行榜");
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, v -> onBackPressed());
    }
}
