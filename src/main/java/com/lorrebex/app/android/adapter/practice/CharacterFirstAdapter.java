/*
 * Renders the top level of a nested chapter tree, where each row shows a name and holds its own
 * RecyclerView filled by a CharacterSecondAdapter with the item's children. A click on a
 * second-level row ends either as a PracticeEvent posted on the default EventBus or as a "select"
 * payload that folds that row's inner list. A "select" payload sent to this adapter folds its own
 * inner list in the same way.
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

public class CharacterFirstAdapter extends NewBaseAdapter<ChapterChildBean> {
    public CharacterFirstAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, ChapterChildBean item) {
        // The top spacer is shown only for the row at adapter position 0.
        holder.setText(R.id.tv_first, item.getName()).setVisible(R.id.v_top, holder.getAdapterPosition() == 0);

        RecyclerView rvContent = holder.getView(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {

            //内层列表不自行纵向滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A fresh second-level adapter and fresh listeners are built on every full bind, so the
        // inner rows and their callbacks always match the item just bound.
        CharacterSecondAdapter adapter = new CharacterSecondAdapter(mContext);
        rvContent.setAdapter(adapter);
        adapter.update(item.getChildren());

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                // Only the second level's edit icon is handled here. CharacterSecondAdapter
                // registers that id with addOnClickListener, and the event carries that child's
                // keyStr and name.
                switch (view.getId()) {
                    case R.id.iv_second_edit:
                        EventBus.getDefault().post(new PracticeEvent(((ChapterChildBean) adapter1.getData().get(position)).getKeyStr(), ((ChapterChildBean) adapter1.getData().get(position)).getName()));
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // A child with no children is treated as a leaf and posts an event with its
                // keyStr, or with its id when keyStr is empty. A child that has children instead
                // gets a partial rebind with "select", which toggles its third-level list.
                if (TextUtils.isEmpty((((ChapterChildBean) adapter1.getData().get(position)).getChildren()))) {
                    if (!TextUtils.isEmpty((((ChapterChildBean) adapter1.getData().get(position)).getKeyStr()))) {
                        EventBus.getDefault().post(new PracticeEvent(((ChapterChildBean) adapter1.getData().get(position)).getKeyStr(), ((ChapterChildBean) adapter1.getData().get(position)).getName()));
                    } else {
                        EventBus.getDefault().post(new PracticeEvent(((ChapterChildBean) adapter1.getData().get(position)).getId(), ((ChapterChildBean) adapter1.getData().get(position)).getName()));
                    }
                } else {
                    adapter1.notifyItemChanged(position, "select");
                }
            }
        });

        // Registers the first-level edit icon so that its clicks reach this adapter's own
        // item-child click listener.
        holder.addOnClickListener(R.id.iv_first_edit);
    }

    @Override
    public void onBindViewHolder(@NonNull NewBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind through convert; otherwise only the first
        // payload is read.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            String str = payloads.get(0).toString();
            switch (str) {
                case "select":
                    // This is a toggle. A visible inner list is hidden and the plus image is set,
                    // while any other visibility shows the list with the minus image.
                    if (holder.getView(R.id.rv_content).getVisibility() == View.VISIBLE) {
                        holder.setVisible(R.id.rv_content, false).setImageResource(R.id.iv_first, R.mipmap.icon_practice_second_plus);
                    } else {
                        holder.setVisible(R.id.rv_content, true).setImageResource(R.id.iv_first, R.mipmap.icon_practice_second_minus);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_lesson_practice_first;
    }
}
