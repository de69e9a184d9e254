/*
 * Shows one carousel banner image and opens its link page when the image is tapped. getInstance
 * packs a SingleBannerData into the fragment arguments, onViewCreated unpacks it and picks a
 * bundled default or the remote image, and the click handler reads the unpacked data.
 */
package com.lorrebex.app.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseApplication;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.model.bean.SingleBannerData;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BannerFragment extends BaseFragment {

    private static final String BANNER_DATA = "data";
    private static final String GET_POSITION = "get_position";
    private SimpleDraweeView mSdv;
    //轮播数据
    private SingleBannerData mData;

    public BannerFragment() {
    }

    /**
     * Keeps the position and banner data in the arguments bundle rather than in fields, so the
     * framework restores them when it recreates the fragment.
     */
    public static BannerFragment getInstance(int position, SingleBannerData data) {
        BannerFragment guideFragment = new BannerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GET_POSITION, position);
        bundle.putParcelable(BANNER_DATA, data);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    /**
     * Empty because all setup happens in onViewCreated.
     */
    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_banner;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSdv = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_banner_item);

        //点击事件
        mSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goToWebViewActivity(mData.getLink(), mData.getTitle(), mData.getShare_link(), mData.getShare_title(),mData.getShare_description(), mData.isShow_share_btn());

            }
        });

        int position = getArguments().getInt(GET_POSITION);
        mData = getArguments().getParcelable(BANNER_DATA);

        // The literal DEFAULT_IMG marks a banner without a remote image and maps to the bundled
        // home_banner resource, turned into a Fresco URI; any other value is loaded directly as an
        // image URI.
        if (mData.getImage().equals("DEFAULT_IMG")) {
            mSdv.setImageURI(Utils.getUriForFresco(BaseApplication.getContext(), R.mipmap.home_banner));
        } else {
            mSdv.setImageURI(mData.getImage());
        }
    }


}
