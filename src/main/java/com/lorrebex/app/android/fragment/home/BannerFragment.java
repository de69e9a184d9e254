/*
 * Shows one banner image taken from the SingleBannerData in the arguments; the "DEFAULT_IMG"
 * marker loads the bundled home_banner resource instead of a URL. A tap logs a click event named
 * after the banner's position, then opens the data's mini-program link when it is non-empty, and
 * otherwise the web page with its share settings.
 */
package com.lorrebex.app.android.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.model.bean.home.SingleBannerData;
import com.lorrebex.app.android.utils.TencentMTAUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.utils.WXUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * 轮播图
 */
public class BannerFragment extends BaseFragment {
    /**
     * Arguments keys written by getInstance.
     */
    private static final String GET_POSITION = "get_position";
    private static final String BANNER_DATA = "data";
    private SimpleDraweeView mSdv;
    private SingleBannerData mData;

    /**
     * 获取 BannerFragment 实例
     */
    public static BannerFragment getInstance(int position, SingleBannerData singleBannerData) {
        BannerFragment BannerFragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putInt(GET_POSITION, position);
        args.putParcelable(BANNER_DATA, singleBannerData);
        BannerFragment.setArguments(args);
        return BannerFragment;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_banner;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener reads mData only when clicked, so assigning mData below is early enough.
        mSdv = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_banner_item);
        mSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int integer = getArguments().getInt(GET_POSITION);
                // The event name joins "BANNER" and the position, so position 2 logs "BANNER2".
                TencentMTAUtils.trackClickEvent(BaseApplication.getContext(), "BANNER" + integer);
                // A non-empty applet link takes priority over the web link.
                if (mData != null && LibUtils.notNullNorEmpty(mData.getAppletsLink())) {
                    WXUtils.openWXApplet(mData.getAppletsLink());
                } else {
                    goToWebViewActivity(mData.getLink(), mData.getTitle(), mData.getShare_link(),
                            mData.getShare_title(), mData.getShare_description(), mData
                            .isShow_share_btn());
                }
            }
        });
        mData = getArguments().getParcelable(BANNER_DATA);
        // The "DEFAULT_IMG" marker selects the local banner image rather than a remote URL.
        if (mData.getImage().equals("DEFAULT_IMG")) {
            mSdv.setImageURI(Utils.getUriForFresco(BaseApplication.getContext(), R.mipmap.home_banner));
        } else {
            mSdv.setImageURI(mData.getImage());
        }
    }


    @Override
    public void bindEvent() {

    }
}
