/*
 * Shows one banner image in a pager-style fragment and opens a web page with the banner's link and
 * share settings when the image is tapped. getInstance packs the position and a parcelable
 * SingleBannerData into the arguments. onViewCreated reads the data back and picks either a
 * bundled image or the banner's own image URI.
 */
package com.lorrebex.app.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.model.bean.home.SingleBannerData;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TeacherFragment extends BaseFragment {
    private SimpleDraweeView mSdv;
    private static final String BANNER_DATA = "data";
    private SingleBannerData mData;
    private static final String GET_POSITION = "get_position";

    /**
     * Stores the position and the banner data under fixed argument keys; only the banner data is
     * read back in the code here.
     */
    public static TeacherFragment getInstance(int position, SingleBannerData data) {
        TeacherFragment guideFragment = new TeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GET_POSITION, position);
        bundle.putParcelable(BANNER_DATA, data);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_banner;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSdv = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_banner_item);
        mSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the link, a fixed title string and the share link, title, description and
                // share-button flag straight from the banner data.
                goToWebViewActivity(mData.getLink(), getString(R.string.gold_teacher), mData.getShare_link(),
                        mData.getShare_title(), mData.getShare_description(), mData.isShow_share_btn());
            }
        });
        // mData is read after the listener is set; this works because a click can only happen
        // after this method returns.
        mData = getArguments().getParcelable(BANNER_DATA);
        // The marker value DEFAULT_IMG selects the bundled teacher image through a Fresco-ready
        // URI; any other value is loaded as an image URI.
        if (mData.getImage().equals("DEFAULT_IMG")) {
            mSdv.setImageURI(Utils.getUriForFresco(BaseApplication.getContext(), R.mipmap.home_teacher));
        }
        else {
            mSdv.setImageURI(mData.getImage());
        }
    }
}
