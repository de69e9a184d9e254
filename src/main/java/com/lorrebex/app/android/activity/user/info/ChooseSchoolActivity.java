/*
 * Lets the user pick a school from two tabbed lists, filled by a server lookup keyed on the user's
 * area. The area comes from the launching intent's extras, from a device location fix
 * reverse-geocoded through the Baidu map geocoder, or from ChooseLocationActivity's result. Each
 * of these paths updates the shared mLocationInfo and the location label, then calls
 * getSchoolList. getSchoolList sends the junior list to fragment 0 and the senior list to fragment
 * 1. processUserInfo must run before onCreate checks mIsNeedRequestLocation, which decides whether
 * a location fix is requested first.
 */
package com.lorrebex.app.android.activity.user.info;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.user.ChangeUserInfo;
import com.lorrebex.app.android.event.old.LocationEvent;
import com.lorrebex.app.android.event.user.UserCenterEvent;
import com.lorrebex.app.android.model.bean.old.LocationInfo;
import com.lorrebex.app.android.model.bean.NameAndId;
import com.lorrebex.app.android.model.bean.RealLocation;
import com.lorrebex.app.android.model.bean.SchoolList;
import com.lorrebex.app.android.voice.qcloud.presenters.OKhttpHelper;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.ui.fragment.SimpleListFragment;
import com.lorrebex.app.android.ui.activity.ChooseLocationActivity;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseSchoolActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout mSliding;
    private ViewPager mVp;
    /**
     * Titles are indexed by pager position, so index 0 and 1 must match the fragments built with
     * getInstance(0) and getInstance(1) in bindEvent.
     */
    private final String[] mTitles = {"初中", "高中"};
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private LocationListener mListener;
    private LocationManager mManager;
    /**
     * -1 marks "no fix yet"; onLocationChanged tests only mLatitude, so the first fix from either
     * provider is the only one geocoded.
     */
    private double mLatitude = -1, mLongitude = -1;
    /**
     * getRealLocation appends "latitude,longitude" and the output parameters to this base.
     */
    private static final String mMapUrl = "http://api.map.baidu.com/geocoder/v2/?ak=" +
            "YOUR_BAIDU_MAP_AK&location=";
    /**
     * Starts true, so a location fix is taken unless processUserInfo finds a place id with a
     * usable place string.
     */
    private boolean mIsNeedRequestLocation = true;
    /**
     * Holds either a location id (from the extras or a picked location) or a province, city and
     * area with an empty id (after geocoding); getSchoolList picks its request from which of these
     * is set.
     */
    private LocationInfo mLocationInfo;
    private TextView mLocationTv;

    @Override
    public void initView() {
        initTopbarWithBackBtn(getResources().getString(R.string.choose_school));
        mSliding = (SlidingTabLayout) findViewById(R.id.slidinglayout_simplelist_fragment);
        mVp = (ViewPager) findViewById(R.id.vp_simplelist_fragment);
        findViewById(R.id.rl_changelocation_chooseschool_activity).setOnClickListener(this);
        mLocationTv = (TextView) findViewById(R.id.tv_location_chooseschool_activity);
        // Must come after mLocationTv is looked up, because processUserInfo writes to that label.
        processUserInfo();
    }

    @Override
    public void bindEvent() {
        // Fragments must exist before the adapter is set, since getItem reads mFragments directly.
        mFragments.add(SimpleListFragment.getInstance(0));
        mFragments.add(SimpleListFragment.getInstance(1));
        mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        mSliding.setViewPager(mVp, mTitles);
        // Marks the first tab as selected from the start.
        mSliding.onPageSelected(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        // Registered before any location work so a LocationEvent can reach handleEvent;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initRequest();
        // Either wait for a location fix, whose geocoding then calls getSchoolList, or query
        // schools right away with the id from the extras.
        if (mIsNeedRequestLocation) {
            getLocation();
        } else {
            getSchoolList();
        }
    }

    //对Fragment适配handler
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            // Fixed at 2, matching the two fragments and two titles; a third tab needs all three
            // changed.
            return 2;
        }
    }


    /**
     * Seeds mLocationInfo from the intent extras. A place id alone turns off relocation, but the
     * place string check runs afterwards and can turn it back on.
     */
    private void processUserInfo() {
        mLocationInfo = new LocationInfo();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("USERINFO_PLACE_ID")) {
                int placeId = bundle.getInt("USERINFO_PLACE_ID");
                mIsNeedRequestLocation = false;
                mLocationInfo.setLocationId(Integer.toString(placeId));
                //不能匹配到区域信息，提示用户手动选择
                if (!bundle.containsKey("USERINFO_PLACE_STR")) {
                    mLocationTv.setText("无地址信息，请手动选择");
                }
            }
            if (bundle.containsKey("USERINFO_PLACE_STR")) {
                // Spaces become dashes, so "A B C" reads "A-B-C".
                String place = bundle.getString("USERINFO_PLACE_STR").replace(" ", "-");
                int indexOfFirst = place.indexOf("-"), indexOfLast = place.lastIndexOf("-");
                //不能匹配到完整的区域信息，重新定位
                if (indexOfLast == indexOfFirst) {
                    mIsNeedRequestLocation = true;
                    mLocationTv.setText(getResources().getString(R.string.getting_location));
                } else {
                    mLocationTv.setText(place);
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_changelocation_chooseschool_activity:
                intent = new Intent(ChooseSchoolActivity.this, ChooseLocationActivity.class);
                // The result comes back in onActivityResult, which matches this request code.
                startActivityForResult(intent, Constants.CHOOSE_LOCATION_REQUEST);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mListener != null) {
            if (mManager != null) {
                // Detaches the listener from both providers it may have been registered on in
                // requestLocationUpdates.
                mManager.removeUpdates(mListener);
            }
            mListener = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LocationEvent event) {
        mLocationTv.setText(getString(R.string.get_location_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished pick with the expected result code is handled; data is read without a
        // null check on that basis.
        if (requestCode == Constants.CHOOSE_LOCATION_REQUEST && resultCode == Constants.CHOOSE_LOCATION_RESULT) {
            mLocationInfo = data.getParcelableExtra("LOCATION_INFO");
            changePlace(mLocationInfo.getLocationId());
            // Builds the same "province-city-area" form that the label and the fragments get.
            String placeStr = mLocationInfo.getProvince() + "-" + mLocationInfo.getCity() + "-"
                    + mLocationInfo.getArea();
            ChangeUserInfo.SchoolInfo info = new ChangeUserInfo.SchoolInfo();
            info.setPlaceId(Integer.parseInt(mLocationInfo.getLocationId()));
            info.setPlaceName(placeStr);
            EventBus.getDefault().post(new UserCenterEvent());
            mLocationTv.setText(placeStr);
            ((SimpleListFragment) mFragments.get(0)).loading(mLocationInfo.getLocationId(),
                    placeStr);
            ((SimpleListFragment) mFragments.get(1)).loading(mLocationInfo.getLocationId(),
                    placeStr);
            // The picked location has a non-empty id, so this queries by id.
            getSchoolList();
        }
    }

    //注册监听器
    private void getLocation() {
        mManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                VdsAgent.onLocationChanged(this, location);
                // Both network and GPS updates can land here; the sentinel lets only the first one
                // start geocoding.
                if (mLatitude == -1) {
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    getRealLocation(mLatitude, mLongitude);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Utils.myLog("onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                Utils.myLog("onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                Utils.myLog("onProviderDisabled");
            }
        };
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // The request code passed to checkMyPermission; this activity asks for only this one
        // permission set.
        int REQUEST_PERMISSIONS = 0;
        checkMyPermission(permissions, REQUEST_PERMISSIONS, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                requestLocationUpdates();
            }

            @Override
            public void onPermissionDenied() {
                showToast(getResources().getString(R.string.permission_denied));
            }
        });
    }

    private void requestLocationUpdates() {
        boolean isNetEnabled = mManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = mManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With neither provider on, no fix can come, so both lists are refreshed with null instead
        // of waiting.
        if (!isNetEnabled && !isGpsEnabled) {
            showToast(getResources().getString(R.string.get_location_error));
            ((SimpleListFragment) mFragments.get(0)).refreshSchoolList(null);
            ((SimpleListFragment) mFragments.get(1)).refreshSchoolList(null);
        } else {
            if (isNetEnabled) {
                // A minimum time and distance of 0 ask for every update the provider produces.
                mManager.requestLocationUpdates(LocationManager
                        .NETWORK_PROVIDER, 0, 0, mListener);
            }
            if (isGpsEnabled) {
                mManager.requestLocationUpdates(LocationManager
                        .GPS_PROVIDER, 0, 0, mListener);
            }
        }
    }

    //根据百度地图接口获取地址信息
    private void getRealLocation(double lt, double lg) {
        // For example, coordinates 30.5 and 114.3 give
        // "...location=30.5,114.3&output=json&pois=1".
        String url = mMapUrl + lt + "," + lg + "&output=json&pois=1";
        LocationAsync async = new LocationAsync();
        async.execute(url);
    }

    //访问服务器获取学校信息
    private void getSchoolList() {
        // A non-null, non-empty id picks the lookup by id; otherwise the province, city and area
        // names are sent.
        commonRequest(mLocationInfo.getLocationId() != null && !mLocationInfo.getLocationId().isEmpty()
                ? mServerApi.getSchoolById(mLocationInfo.getLocationId())
                : mServerApi.getSchoolByName(mLocationInfo.getProvince(),
                mLocationInfo.getCity(), mLocationInfo.getArea()), new SimpleCallBack<SchoolList>() {
            @Override
            public void onNext(SchoolList list) {
                // Junior schools go to tab 0 and senior schools to tab 1, in line with mTitles.
                List<NameAndId> juniorSchools = list.getJuniorschools();
                List<NameAndId> seniorSchools = list.getSeniorschools();
                ((SimpleListFragment) mFragments.get(0)).refreshSchoolList(juniorSchools);
                ((SimpleListFragment) mFragments.get(1)).refreshSchoolList(seniorSchools);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void changePlace(String placeId) {
        commonRequest(mServerApi.changeLocationInfo(placeId), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object result) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //用于异步更新地址信息
    class LocationAsync extends AsyncTask<String, Integer, RealLocation> {

        @Override
        protected RealLocation doInBackground(String... strings) {
            // Stays null if the HTTP call throws, and onPostExecute then does nothing.
            RealLocation info = null;
            try {
                // Only the first argument is used; getRealLocation passes a single URL.
                String responseInfo = OKhttpHelper.getInstance().get(strings[0]);
                info = Utils.parseJSON(responseInfo, RealLocation.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(RealLocation realLocation) {
            // With no response or no result, the label keeps its earlier text and no school query
            // runs.
            if(realLocation != null && realLocation.getResult() != null) {
                RealLocation.ResultBean resultBean = realLocation.getResult();
                String address = resultBean.getFormatted_address();
                if (address != null && !address.isEmpty()) {
                    RealLocation.ResultBean.AddressComponentBean bean = resultBean.getAddressComponent();
                    String province = bean.getProvince();
                    // Names containing these two keep three characters; all others keep two. For
                    // example, a five-character name becomes its first two characters.
                    if (province.contains("黑龙江") || province.contains("内蒙古"))
                        province = province.substring(0, 3);
                    else
                        province = province.substring(0, 2);
                    mLocationInfo.setProvince(province);
                    mLocationInfo.setCity(bean.getCity());
                    mLocationInfo.setArea(bean.getDistrict());
                }
                // Clearing the id makes getSchoolList query by names. This happens even when the
                // address was empty, and then the names set earlier are used.
                mLocationInfo.setLocationId("");
                mLocationTv.setText(mLocationInfo.getProvince() + "-" +
                        mLocationInfo.getCity() + "-" +
                        mLocationInfo.getArea());
                getSchoolList();
            }
        }
    }
}
