/*
 * Toggles one child row's checkbox in the tree. Order 0 means unchecked and 2 checked, the parent
 * category's depth counts its checked children, and the adapter records the change in its added or
 * removed set before redrawing.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.Level;

class ChildClickListener implements View.OnClickListener {
  final TreeAdapter adapter;
  final Level activity;
  final TreeAdapter.GroupViewHolder groupHolder;
  final Level category;

  ChildClickListener(TreeAdapter adapter, Level activity, TreeAdapter.GroupViewHolder groupHolder, Level category) {
    this.adapter = adapter;
    this.activity = activity;
    this.groupHolder = groupHolder;
    this.category = category;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // Any nonzero order counts as checked, so this branch runs only from the unchecked state.
    if (activity.getOrder() == 0) {
      groupHolder.checkBox.setImageResource(R.drawable.checkbox_on);
      activity.setOrder(2);
      category.setDepth(category.getDepth() + 1);
      adapter.markChecked(activity);
    } else {
      groupHolder.checkBox.setImageResource(R.drawable.checkbox_off);
      activity.setOrder(0);
      category.setDepth(category.getDepth() - 1);
      adapter.markUnchecked(activity);
    }
    adapter.notifyDataSetChanged();
    NBSEventTraceEngine.onClickEventExit();
  }
}
