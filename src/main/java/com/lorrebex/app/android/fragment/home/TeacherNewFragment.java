/*
 * Shows one intro-video card. The IntroduceVedioBean from the arguments is read in onCreate,
 * initView finds the views, and initialize fills in the title, description and cover image.
 * Tapping the outer view opens VedioActivity with the video's URL and title.
 */
package com.lorrebex.app.android.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.home.VedioActivity;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.model.bean.home.IntroduceVedioBean;
import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * 介绍视频卡片，点击后播放视频
 */
public class TeacherNewFragment extends BaseFragment {
    private static final String GET_POSITION = "get_position";
    private static final String BANNER_DATA = "data";
    private SimpleDraweeView mSdv;
    private TextView mTvTitle;
    private TextView mTvDescribe;
    private IntroduceVedioBean mData;
    private View mOutView;

    /**
     * 获取 TeacherNewFragment 实例
     */
    public static TeacherNewFragment getInstance(int position, IntroduceVedioBean singleBannerData) {
        TeacherNewFragment BannerFragment = new TeacherNewFragment();
        Bundle args = new Bundle();
        args.putInt(GET_POSITION, position);
        args.putParcelable(BANNER_DATA, singleBannerData);
        BannerFragment.setArguments(args);
        return BannerFragment;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_about_lorrebex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the bean in onCreate makes it available before the fragment's view is created
        // and before the views and click handler use it.
        mData = getArguments().getParcelable(BANNER_DATA);
    }

    @Override
    public void initView() {
        mSdv = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_banner_item);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvDescribe = (TextView) mContentView.findViewById(R.id.tv_describe);
        mOutView = mContentView.findViewById(R.id.outView);
    }

    @Override
    public void bindEvent() {
        mOutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LibUtils.myLog("关于学途"+mData.getVideoUrl());
                Bundle bundle = new Bundle();
                // Sends only the URL and the title; VEDIO_URL and VEDIO_TITLE are the bundle keys
                // for them.
                bundle.putString("VEDIO_URL", mData.getVideoUrl());
                bundle.putString("VEDIO_TITLE", mData.getTitle());
                goToActivity(VedioActivity.class, bundle, "BUNDLE");
            }
        });
    }

    @Override
    public void initialize() {
        // Fills the views found in initView with the bean read in onCreate.
        mTvTitle.setText(mData.getTitle());
        mTvDescribe.setText(mData.getCourseDetail());
        mSdv.setImageURI(mData.getImgUrl());
    }

}
