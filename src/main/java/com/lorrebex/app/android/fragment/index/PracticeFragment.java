/*
 * Shows study entry points and two counters. Each time the fragment resumes and the user is not a
 * visitor, it asks the presenter for the stored user's homework count. The presenter's reply
 * arrives in getHomeworkCountSuc, which fills the two text views. The three rows open the
 * practice, homework and mistake screens through IntentManager.
 */
package com.lorrebex.app.android.fragment.index;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseMvpFragment;
import com.lorrebex.app.android.manager.IntentManager;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkNumberBean;
import com.lorrebex.app.android.mvp.contract.index.PracticeContract;
import com.lorrebex.app.android.mvp.presenter.index.PracticePresenter;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.Utils;

/**
 * 学习
 */
public class PracticeFragment extends BaseMvpFragment<PracticePresenter> implements PracticeContract.View {


    // view
    @BindView(R.id.tv_homework_num)
    TextView mTvHomeworkNum;
    @BindView(R.id.tv_mistake_num)
    TextView mTvMistakeNum;

    /**
     * 获取学习碎片实例
     *
     * @return 学习碎片
     */
    public static PracticeFragment getInstance() {

        return new PracticeFragment();
    }

    @Override
    public PracticePresenter initPresenter() {
        return new PracticePresenter(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Visitors skip the request, so their counters keep whatever the layout shows; running
        // this in onResume refreshes the numbers after returning from another screen.
        if (!Utils.isVisitor()) {

            mPresenter.getHomeworkCount(DBUtils.getUserInfo().userId);
        }
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int initLayout() {

        return R.layout.fragment_practice;
    }

    @OnClick({R.id.rl_practice, R.id.rl_homework, R.id.rl_mistake})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_practice: {

                // 上新课练一练
                IntentManager.goNewLessonPracticeActivity(mContext);
            }
            break;

            case R.id.rl_homework: {

                // 课后作业
                IntentManager.goHomeworkActivity(mContext);
            }
            break;

            case R.id.rl_mistake: {

                // 错题本
                IntentManager.goMistakeActivity(mContext);
            }
            break;
        }
    }

    @Override
    public void getHomeworkCountSuc(HomeworkNumberBean bean) {

        // 未完成作业
        mTvHomeworkNum.setText(bean.getC1() > 0 ? "未完成作业数：" + bean.getC1() : "很棒哦～作业都完成了");

        // 错题数
        mTvMistakeNum.setText("共计错题数：" + bean.getC4());
    }
}
