/*
 * Inflates its layout and titles it "代金券" with a back icon in the header; it has no data loading
 * or click handling of its own.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;

public class TicketsActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_tickets);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("代金券");
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view) {

    }
}
