/*
 * Lists question-and-answer rows like AnswerAdapter, but also reports taps on each row's
 * interest_quest_layout as child clicks.
 */
package com.welvonix.hookon.ui.main.user;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttrListBean;

import java.util.List;

public class AnswerQuestAdapter extends BaseQuickAdapter<AttrListBean, BaseViewHolder> {
    public AnswerQuestAdapter(@Nullable List<AttrListBean> data) {
        super(R.layout.layout_answer_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttrListBean item) {
        helper.setText(R.id.item_quest_tv, item.getAttr_value());
        helper.setText(R.id.item_answer_tv, item.getRemark());
        // Delivered to the listener set with setOnItemChildClickListener.
        helper.addOnClickListener(R.id.interest_quest_layout);
    }
}
