/*
 * Shows option nodes as selectable labels and highlights the one whose id equals selectId. The
 * "select" and "unselect" payloads restyle single rows without a full bind.
 */
package com.lorrebex.app.android.adapter.practice;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseViewHolder;
import com.lorrebex.app.android.model.bean.practice.OptionNode;

import java.util.List;

public class PracticeSelectAdapter extends NewBaseAdapter<OptionNode> {
    /**
     * selectId is set only through the constructor. With the default of -1, no option is
     * highlighted unless one has id -1.
     */
    private int selectId = -1;

    public PracticeSelectAdapter(Context context) {
        super(context);
    }

    public PracticeSelectAdapter(Context context, int selectId) {
        super(context);
        this.selectId = selectId;
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, OptionNode item) {
        holder.setText(R.id.tv_text, item.getName());
        // The selected style pairs one text color with one background, and the unselected style
        // uses another pair; the payload branches below repeat the same two pairs.
        if (item.getId() == selectId) {
            holder.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.c_f26355)).setBackgroundRes(R.id.tv_text, R.drawable.bg_20f26355_r4);
        } else {
            holder.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.c_333333)).setBackgroundRes(R.id.tv_text, R.drawable.bg_f5f5f5_r4);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NewBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload styling does not change selectId, so a later full bind of that row goes back to
        // comparing the item's id against selectId.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and any string other than the two known ones leaves
            // the row as it is.
            String str = payloads.get(0).toString();
            switch (str) {
                case "select":
                    holder.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.c_f26355)).setBackgroundRes(R.id.tv_text, R.drawable.bg_20f26355_r4);
                    break;
                case "unselect":
                    holder.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.c_333333)).setBackgroundRes(R.id.tv_text, R.drawable.bg_f5f5f5_r4);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_lesson_practice_select_item;
    }
}
