package com.bellanix.agentliveapp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bellanix.agentliveapp.App;

/**
 * Sets the content view from getContentResId(), binds the @BindView fields and @OnClick methods,
 * then calls initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResId());
        ButterKnife.bind(this);
        mContext = this;
        app = (App) getApplication();
        initView();
    }

    protected abstract int getContentResId();

    protected abstract void initView();
}
