/*
 * Read-only list rows that pair each question, from attr_value, with its answer, from remark. No
 * click listeners are registered.
 */
package com.welvonix.hookon.ui.main.user;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttrListBean;

import java.util.List;

/**
 * Rows use layout_answer_item, the same layout as AnswerQuestAdapter.
 */
public class AnswerAdapter extends BaseQuickAdapter<AttrListBean, BaseViewHolder> {
    public AnswerAdapter(@Nullable List<AttrListBean> data) {
        super(R.layout.layout_answer_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttrListBean item) {
        helper.setText(R.id.item_quest_tv, item.getAttr_value());
        helper.setText(R.id.item_answer_tv, item.getRemark());
    }
}
