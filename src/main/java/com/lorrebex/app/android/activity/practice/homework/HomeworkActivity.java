/*
 * Hosts the homework screen inside the homework layout. initView puts the fragment from
 * HomeworkFragment.getInstance into R.id.container. No presenter is supplied and bindEvent does
 * nothing.
 */
package com.lorrebex.app.android.activity.practice.homework;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.base.Mvp.MvpPresenter;
import com.lorrebex.app.android.fragment.practice.homework.HomeworkFragment;

public class HomeworkActivity extends BaseMvpActivity {


    @Override
    public void initView() {
        HomeworkFragment homeworkFragment=HomeworkFragment.getInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so calling initView again still
        // leaves just one homework fragment showing.
        fragmentTransaction.replace(R.id.container, homeworkFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);

    }

    @Override
    protected MvpPresenter initPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
