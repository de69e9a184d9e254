/*
 * Shows one of four single-column pick lists in a RecyclerView, chosen by the category integer
 * given to getInstance: junior school, senior school, grade, or a province, city and district
 * location drill-down. For location, a pool thread parses a bundled city list and hands it to a
 * Handler created in initView. Each tap then swaps the RecyclerView to the next level's adapter
 * while filling a LocationInfo, which is returned to the activity as its result. School lists
 * arrive from outside through refreshSchoolList. A school or grade tap sends a change request to
 * the server, then on success posts an EventBus event and closes the activity. mGetLocation is
 * shared by the loader, the six-second school timeout and refreshSchoolList, so a late timeout
 * does not replace loaded content with the empty state.
 */
package com.lorrebex.app.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.CityBeanListAdapter;
import com.lorrebex.app.android.adapter.CityListAdapter;
import com.lorrebex.app.android.adapter.SchoolListAdapter;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.event.old.LocationEvent;
import com.lorrebex.app.android.event.user.UserCenterEvent;
import com.lorrebex.app.android.model.bean.City;
import com.lorrebex.app.android.model.bean.old.LocationInfo;
import com.lorrebex.app.android.model.bean.NameAndId;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.ThreadPoolProxyFactory;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ConnetingDialog;
import com.lorrebex.app.android.widget.MultiStateView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SimpleListFragment extends BaseFragment {
    /**
     * Bundle key under which getInstance stores the category and onCreateView reads it back.
     */
    private static final String LIST_TYPE = "junior";
    private CityListAdapter mProvinceAdapter;
    private LocationInfo mLocationInfo;
    private MultiStateView mMsv;
    private RecyclerView mRy;
    private LinearLayoutManager mLinearLayoutManager;
    private Task mTask;
    private ArrayList<City> mProvinceList;
    private List<City.CitiesBean> mCityBeans;
    private CityBeanListAdapter mCityBeanListAdapter;
    private List<NameAndId> mAreaList;
    private SchoolListAdapter mAreaListAdapter;
    /**
     * Becomes true once any list content has been shown; the delayed school timeout only switches
     * to the empty state while this is still false.
     */
    private boolean mGetLocation = false;
    private Handler mHandler;
    private int mCategory;
    private SchoolListAdapter mSchoolListAdapter;
    private String mSchoolName;
    private ConnetingDialog mConnetingDialog;
    /**
     * Backing list of the school and grade adapter; the grade branch appends its labels to this
     * initial empty list.
     */
    private List<NameAndId> mShoolList = new ArrayList<>();
    public static final int CHOOSE_JUNIOR_SCHOOL_FRAGMENT = 0;//选择初中学校
    public static final int CHOOSE_SENIOR_SCHOOL_FRAGMENT = 1;//选择高中学校
    public static final int CHOOSE_LOCATION_FRAGMENT = 2;//定位选择
    public static final int CHOOSE_GRADE_FRAGMENT = 3;//选择年级
    private String mChangePlaceId;
    private String mChangePlaceName;
    /**
     * Last list passed to refreshSchoolList, kept so bindEvent can show it if it arrived before
     * the school adapter existed.
     */
    List<NameAndId> mData;


    public static SimpleListFragment getInstance(int category) {
        SimpleListFragment listFragment = new SimpleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LIST_TYPE, category);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void initView() {
        // Messages use arg1 as a code: 1 means the province list has been parsed, and 2 means the
        // school timeout fired with nothing loaded.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    if (mMsv != null) {
                        mGetLocation = true;
                        mMsv.setState(MultiStateView.PageState.CONTENT);
                    }
                    // Provinces are appended even when mMsv is null, so the adapter is filled
                    // whatever the state view is doing.
                    mProvinceAdapter.appendDatas(mProvinceList);
                } else if (msg.arg1 == 2) {
                    // Empty state plus a LocationEvent signals that no school list arrived in
                    // time.
                    EventBus.getDefault().post(new LocationEvent());
                    mMsv.setState(MultiStateView.PageState.EMPTY);

                }
                return false;
            }
        });
        mMsv = (MultiStateView) mContentView.findViewById(R.id.msv_simplelist_fragment);
        mMsv.setEmptyText(getResources().getString(R.string.get_location_error));
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);

        mRy = (RecyclerView) mContentView.findViewById(R.id.ry_simple_fragment);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRy.setLayoutManager(mLinearLayoutManager);
        mRy.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void bindEvent() {
        if (mCategory == CHOOSE_LOCATION_FRAGMENT) {

            mProvinceAdapter = new CityListAdapter(R.layout.layout_choose_school);
            mRy.setAdapter(mProvinceAdapter);

            mTask = new Task();
            ThreadPoolProxyFactory.createDownLoadThreadPoolProxy().execute(mTask);

            // LocationInfo is created lazily here because reChoose drops it when the user backs
            // out to the province level.
            mProvinceAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (mLocationInfo == null) {
                        mLocationInfo = new LocationInfo();
                    }
                    City city = mProvinceList.get(position);
                    mLocationInfo.setProvince(city.getName());
                    mCityBeans = city.getCities();
                    // The adapter is swapped before refreshing, so the same RecyclerView now shows
                    // the chosen province's cities.
                    mRy.setAdapter(mCityBeanListAdapter);
                    mCityBeanListAdapter.refreshDatas(mCityBeans);
                }

                @Override
                public void onFootViewClick(View v, View clickView) {
                }
            });

            mCityBeanListAdapter = new CityBeanListAdapter(R.layout.layout_choose_school);

            mCityBeanListAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Relies on mLocationInfo created at the province step, since this adapter is
                    // only attached after a province tap.
                    City.CitiesBean citiesBean = mCityBeans.get(position);
                    mLocationInfo.setCity(citiesBean.getName());
                    mAreaList = citiesBean.getDistricts();
                    mRy.setAdapter(mAreaListAdapter);
                    mAreaListAdapter.refreshDatas(mAreaList);
                }

                @Override
                public void onFootViewClick(View v, View clickView) {
                }
            });

            mAreaListAdapter = new SchoolListAdapter(R.layout.layout_choose_school);
            mAreaListAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    NameAndId nameAndId = mAreaList.get(position);
                    mLocationInfo.setArea(nameAndId.getName());
                    mLocationInfo.setLocationId(nameAndId.getId());
                    // Reuses the activity's own incoming Intent to carry the LocationInfo back
                    // with result code 6, then closes the activity.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("LOCATION_INFO", mLocationInfo);
                    getActivity().setResult(6, intent);
                    getActivity().finish();
                }

                @Override
                public void onFootViewClick(View v, View clickView) {
                }
            });
        }

        if (mCategory == CHOOSE_JUNIOR_SCHOOL_FRAGMENT || mCategory == CHOOSE_SENIOR_SCHOOL_FRAGMENT) {
            mSchoolListAdapter = new SchoolListAdapter(R.layout.layout_choose_school);
            mSchoolListAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    NameAndId nameAndId = mShoolList.get(position);
                    mSchoolName = nameAndId.getName();
                    showLodingDialog(true);
                    changeSchool(nameAndId.getId());
                }

                @Override
                public void onFootViewClick(View v, View clickView) {

                }
            });
            mRy.setAdapter(mSchoolListAdapter);
            // Shows whatever refreshSchoolList delivered before this point; later deliveries go
            // through refreshSchoolList directly.
            mShoolList = mData;
            mSchoolListAdapter.refreshDatas(mShoolList);
            // After 6000 ms, if neither refreshSchoolList nor the loader has set mGetLocation, a
            // code-2 message switches the page to the empty state.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mGetLocation) {
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = 2;
                        mHandler.sendMessage(msg);
                    }
                }
            }, 6000);
        }

        if (mCategory == CHOOSE_GRADE_FRAGMENT) {
            mSchoolListAdapter = new SchoolListAdapter(R.layout.layout_choose_school);
            mSchoolListAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    showLodingDialog(true);
                    // The grade sent is the one-based row index, so the first label sends 1 and
                    // the thirteenth sends 13.
                    changeGrade(position+1);
                }

                @Override
                public void onFootViewClick(View v, View clickView) {

                }
            });
            mRy.setAdapter(mSchoolListAdapter);
            String[] grade = new String[]{"小学一年级", "小学二年级", "小学三年级", "小学四年级", "小学五年级", "小学六年级",
                    "初中一年级", "初中二年级", "初中三年级", "高中一年级", "高中二年级", "高中三年级", "大学"};
            // The thirteen fixed labels get only a name; the row position, not an id, identifies
            // the grade.
            for (int i=0; i<grade.length; i ++) {
                mShoolList.add(new NameAndId(grade[i]));
            }
            mSchoolListAdapter.refreshDatas(mShoolList);
            mGetLocation = true;
            mMsv.setState(MultiStateView.PageState.CONTENT);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initRequest();
        // mCategory must be set before bindEvent runs, because every branch there tests it.
        mCategory = getArguments().getInt(LIST_TYPE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_simplelist;
    }

    /**
     * Runs on a download pool thread: it reads city.json from assets and parses it with Gson into
     * a list of City via a TypeToken. It then posts code 1 so the adapter is only touched on the
     * Handler's thread.
     */
    private class Task implements Runnable {

        @Override
        public void run() {
            String json = Utils.readFromAsset(getContext(), "city.json");
            Type pro = new TypeToken<ArrayList<City>>() {
            }.getType();
            mProvinceList = (ArrayList<City>) Utils.parseJSONArray(json, pro);

            Message msg = new Message();
            msg.arg1 = 1;
            mHandler.sendMessage(msg);

            // Drops itself from the pool and clears mTask once its single load is done.
            ThreadPoolProxyFactory.createDownLoadThreadPoolProxy().remove(mTask);
            mTask = null;
        }
    }


    /**
     * Steps the location drill-down back one level and returns false, or returns true when there
     * is no level to go back to. Examples: from districts it returns to cities; from cities it
     * returns to provinces and clears the partial LocationInfo; from provinces, or before
     * provinces load, it returns true.
     */
    public boolean reChoose() {
        if (mProvinceAdapter == null || mProvinceList == null || mProvinceList.size() <= 0) {
            return true;
        } else {
            // The district list is cleared on every back step, since any return path leaves the
            // district level.
            mAreaList = null;
            if (mRy.getAdapter() == mAreaListAdapter) {
                mRy.setAdapter(mCityBeanListAdapter);
                mCityBeanListAdapter.refreshDatas(mCityBeans);
                return false;
            } else if (mRy.getAdapter() == mCityBeanListAdapter) {
                mCityBeans = null;
                mLocationInfo = null;
                mRy.setAdapter(mProvinceAdapter);
                mProvinceAdapter.refreshDatas(mProvinceList);
                return false;
            } else {
                return true;
            }

        }
    }

    /**
     * A null list shows the failure empty state. Otherwise the list becomes the adapter's data and
     * mGetLocation is set, which suppresses the pending timeout. Once mMsv exists, this relies on
     * bindEvent having created mSchoolListAdapter.
     */
    public void refreshSchoolList(List<NameAndId> data) {
        mData = data;
        if (data == null) {
            if (mMsv != null) {
                mMsv.setState(MultiStateView.PageState.EMPTY);
                mMsv.setEmptyText(getResources().getString(R.string.get_location_error));
                mMsv.setEmptyImage(R.mipmap.default_icon_fail);
            }
        } else {
            mShoolList = data;
            mGetLocation = true;
            if (mMsv != null) {
                mSchoolListAdapter.refreshDatas(mShoolList);
                mMsv.setState(MultiStateView.PageState.CONTENT);
            }
        }
    }

    /**
     * Switches the page to the loading state, when the view exists, and stores the given place id
     * and name.
     */
    public void loading(String id, String placeName) {
        if (mMsv != null) {
            mMsv.setState(MultiStateView.PageState.LOADING);
        }
        mChangePlaceId = id;
        mChangePlaceName = placeName;
    }

    private void changeSchool(String schoolId) {
        // On error the loading dialog is hidden and a failure toast shown. On success the dialog
        // is left up, a UserCenterEvent is posted and the activity finishes; onDestroy then
        // cancels the dialog.
        commonRequest(mServerApi.changeSchool(schoolId), new SimpleCallBack<Object>() {

            @Override
            public void onError() {
                showLodingDialog(false);
                showToast(getResources().getString(R.string.change_failed));
            }

            @Override
            public void onNext(Object o) {
                showToast(getResources().getString(R.string.change_succeed));
                EventBus.getDefault().post(new UserCenterEvent());
                getActivity().finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The dialog is built once on first use and reused for every later show or cancel.
     */
    private void showLodingDialog(boolean isShow) {
        if (mConnetingDialog == null) {
            mConnetingDialog = new ConnetingDialog.Builder(getContext()).create();
        }
        if (isShow) {
            mConnetingDialog.show();
        } else {
            mConnetingDialog.cancel();
        }

    }

    /**
     * Cancels a still-showing dialog, such as the one left up after a successful change, and drops
     * the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConnetingDialog != null) {
            if (mConnetingDialog.isShowing()) {
                mConnetingDialog.cancel();
            }
        }
        mConnetingDialog = null;
    }

    private void changeGrade(int grade){
        // Same flow as changeSchool, sending the one-based grade number as a decimal string.
        commonRequest(mServerApi.changeGrade(Integer.toString(grade)), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                showLodingDialog(false);
                showToast(getResources().getString(R.string.change_failed));
            }

            @Override
            public void onNext(Object o) {
                showToast(getResources().getString(R.string.change_succeed));
                EventBus.getDefault().post(new UserCenterEvent());
                getActivity().finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
