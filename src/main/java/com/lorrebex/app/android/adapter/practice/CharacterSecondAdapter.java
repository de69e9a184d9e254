/*
 * Renders the second level of the chapter tree, where each row shows a name and nests a
 * RecyclerView filled by a CharacterThirdAdapter with the item's children. Tapping a third-level
 * row posts a PracticeEvent on the default EventBus. A "select" payload folds or unfolds the row's
 * nested list.
 */
package com.lorrebex.app.android.adapter.practice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseViewHolder;
import com.lorrebex.app.android.event.practice.PracticeEvent;
import com.lorrebex.app.android.model.bean.practice.ChapterChildBean;
import com.lorrebex.app.android.utils.TextUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CharacterSecondAdapter extends NewBaseAdapter<ChapterChildBean> {
    public CharacterSecondAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, ChapterChildBean item) {
        holder.setText(R.id.tv_second, item.getName());

        RecyclerView rvContent = holder.getView(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {

            //内层列表不自行纵向滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The third-level adapter is built anew on each full bind, so its rows always belong to
        // the item being bound.
        CharacterThirdAdapter adapter = new CharacterThirdAdapter(mContext);
        rvContent.setAdapter(adapter);
        adapter.update(item.getChildren());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Third-level rows are treated as leaves, and the event carries the row's keyStr
                // when it is present, otherwise its id, together with its name.
                if (!TextUtils.isEmpty((((ChapterChildBean) adapter1.getData().get(position)).getKeyStr()))) {
                    EventBus.getDefault().post(new PracticeEvent(((ChapterChildBean) adapter1.getData().get(position)).getKeyStr(), ((ChapterChildBean) adapter1.getData().get(position)).getName()));
                } else {
                    EventBus.getDefault().post(new PracticeEvent(((ChapterChildBean) adapter1.getData().get(position)).getId(), ((ChapterChildBean) adapter1.getData().get(position)).getName()));
                }
            }
        });

        // Exposes the edit icon to the item-child click listener, which the first-level adapter
        // sets and turns into an event.
        holder.addOnClickListener(R.id.iv_second_edit);
    }

    @Override
    public void onBindViewHolder(@NonNull NewBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the row is bound in full through convert. With payloads only the first
        // one is checked, and unknown payloads are ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            String str = payloads.get(0).toString();
            switch (str) {
                case "select":
                    // A visible nested list is hidden and given the plus icon; otherwise it is
                    // shown with the minus icon, so each "select" flips the state.
                    if (holder.getView(R.id.rv_content).getVisibility() == View.VISIBLE) {
                        holder.setVisible(R.id.rv_content, false).setImageResource(R.id.iv_second, R.mipmap.icon_practice_second_plus);
                    } else {
                        holder.setVisible(R.id.rv_content, true).setImageResource(R.id.iv_second, R.mipmap.icon_practice_second_minus);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_lesson_practice_second;
    }
}
