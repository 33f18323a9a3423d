/*
 * Handles a click on a category's checkbox by asking the adapter to check or uncheck all of that
 * category's children.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.model.Level;

class GroupClickListener implements View.OnClickListener {

  final TreeAdapter adapter;
  final Level group;

  GroupClickListener(TreeAdapter adapter, Level group) {
    this.adapter = adapter;
    this.group = group;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // Categories without children are ignored, so a click cannot flip an empty group.
    if (group != null && group.getChildren().size() > 0)
      adapter.toggleGroup(group);
    NBSEventTraceEngine.onClickEventExit();
  }
}
