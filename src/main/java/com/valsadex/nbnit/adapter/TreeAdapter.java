/*
 * Shows categories and their child items in an expandable list with tri-state checkboxes, and
 * tracks how the checked children differ from an initial selection. setGroups supplies the tree
 * and must come before setItems, which takes the initially selected items, marks children with
 * matching titles as checked and shows the checkboxes. A child's order is 2 when checked and 0
 * when not, and a category's depth counts its checked children. The click listeners keep both in
 * step and call markChecked or markUnchecked, which fill the sets returned by getAddedItems and
 * getRemovedItems.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseExpandableAdapter;
import com.valsadex.nbnit.model.Level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TreeAdapter extends BaseExpandableAdapter<Level> {

  private List<Level> items;
  /**
   * Stays true until setItems is called, so a tree shown without a selection has no checkboxes.
   */
  private boolean checkboxHidden = true;

  private Set<Level> addedItems, removedItems, originalItems;
  private int mode;

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setGroups(List<Level> groups) {
    this.groups = groups;
  }

  public void setItems(List<Level> items) {
    this.items = items;
    // Snapshot of the starting selection; markChecked and markUnchecked compare against it by
    // title.
    originalItems = new HashSet<>(this.items);
    removedItems = new HashSet<>();
    addedItems = new HashSet<>();
    checkboxHidden = false;
    linkSelectedChildren();
  }

  public Set<Level> getRemovedItems() {
    return removedItems;
  }

  public Set<Level> getAddedItems() {
    return addedItems;
  }

  /**
   * Matches by title, not by identity. The break leaves only the child loop, so a title found in
   * two categories checks a child in each, and each such category's depth rises once per match.
   */
  private void linkSelectedChildren() {
    for (Level level : items)
      for (Level category : groups)
        for (Level activity : category.getChildren())
          if (level.getTitle().equals(activity.getTitle())) {
            activity.setOrder(2);
            category.setDepth(category.getDepth() + 1);
            break;
          }
  }

  /**
   * Depth 0 shows empty, depth equal to the child count shows full, and anything in between shows
   * partial; for example, 2 checked of 3 children gives checkbox_part.
   */
  private void updateCheckBox(ImageView check, Level category) {
    if (category.getDepth() == 0) {
      check.setImageResource(R.drawable.checkbox_off);
    } else {
      if (category.getChildren().size() == category.getDepth())
        check.setImageResource(R.drawable.checkbox_on);
      else
        check.setImageResource(R.drawable.checkbox_part);
    }
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupViewHolder holder;
    if (convertView == null || convertView.getTag() == null) {
      convertView = getInflater(parent.getContext())
              .inflate(R.layout.list_item_all, null);
      holder = new GroupViewHolder();
      holder.container = (FrameLayout) convertView.findViewById(R.id.fl_container);
      holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
      holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
      convertView.setTag(holder);
    } else {
      holder = (GroupViewHolder) convertView.getTag();
    }

    Level category = getGroupItem(groupPosition);
    holder.titleView.setText(category.getTitle());
    holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.day_colorPrimary));

    if (isExpanded) {
      holder.container.setBackgroundResource(R.drawable.rec_round_two_top_white);
    } else {
      holder.container.setBackgroundResource(R.drawable.rec_round_four_white);
    }

    if (checkboxHidden) {
      holder.checkBox.setVisibility(View.GONE);
    } else {
      holder.checkBox.setVisibility(View.VISIBLE);
      updateCheckBox(holder.checkBox, category);
      // Only the checkbox image gets this listener, so a tap elsewhere on the group row is not
      // handled here.
      holder.checkBox.setOnClickListener(new GroupClickListener(this, category));
    }

    return convertView;
  }

  void toggleGroup(Level category) {
    List<Level> activities = category.getChildren();
    // A fully checked category is cleared; a partly checked or unchecked one is checked
    // completely.
    if (activities.size() == category.getDepth()) {
      setGroupChecked(false, activities, category);
    } else {
      setGroupChecked(true, activities, category);
    }
  }

  private void setGroupChecked(boolean checked, List<Level> activities, Level category) {
    if (checked) {
      // Depth is set outright rather than counted, so it matches the children list once the loop
      // finishes.
      category.setDepth(activities.size());
      for (Level activity : activities) {
        markChecked(activity);
        activity.setOrder(2);
      }
    } else {
      category.setDepth(0);
      for (Level activity : activities) {
        markUnchecked(activity);
        activity.setOrder(0);
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    GroupViewHolder holder;
    if (convertView == null || convertView.getTag() == null) {
      convertView = getInflater(parent.getContext())
              .inflate(R.layout.list_item_all_sub, null);
      holder = new GroupViewHolder();
      holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
      holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
      convertView.setTag(holder);
    } else {
      holder = (GroupViewHolder) convertView.getTag();
    }

    // The last child gets rounded bottom corners to close the card opened by the expanded group's
    // rounded top.
    if (isLastChild) {
      convertView.setBackgroundResource(R.drawable.rec_round_two_bottom_white);
    } else {
      convertView.setBackgroundResource(R.drawable.rec_white);
    }

    Level activity = getChildItem(groupPosition, childPosition);
    holder.titleView.setText(activity.getTitle());
    if (checkboxHidden) {
      holder.checkBox.setVisibility(View.GONE);
    } else {
      holder.checkBox.setVisibility(View.VISIBLE);
      if (activity.getOrder() == 0) {
        holder.checkBox.setImageResource(R.drawable.checkbox_off);
      } else {
        holder.checkBox.setImageResource(R.drawable.checkbox_on);
      }
      Level category = getGroupItem(groupPosition);
      // The whole child row is clickable, and the listener gets this row's holder so it updates
      // the child's own checkbox image.
      convertView.setOnClickListener(new ChildClickListener(this, activity, holder, category));
    }
    return convertView;
  }

  /**
   * Example: with A in the starting selection, unchecking A puts it in removedItems and checking
   * it again takes it out; a new item B enters addedItems when checked and leaves it when
   * unchecked, so it never reaches removedItems.
   */
  void markUnchecked(Level activity) {
    String title = activity.getTitle();
    if (containsName(originalItems, title)) {
      removedItems.add(activity);
    } else {
      if (containsName(addedItems, title))
        addedItems.remove(activity);
    }
  }

  final void markChecked(Level activity) {
    String title = activity.getTitle();
    if (containsName(originalItems, title)) {
      if (containsName(removedItems, title))
        removedItems.remove(activity);
    } else {
      addedItems.add(activity);
    }
  }

  /**
   * Linear scan comparing titles; membership is decided by title, while the add and remove calls
   * use the Level objects themselves.
   */
  private boolean containsName(Set<Level> activities, String title) {
    for (Level activity : activities)
      if (activity.getTitle().equals(title))
        return true;
    return false;
  }

  class GroupViewHolder {
    FrameLayout container;
    TextView titleView;
    ImageView checkBox;
  }
}
