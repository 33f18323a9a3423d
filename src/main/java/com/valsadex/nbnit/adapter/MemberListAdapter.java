package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.WdmMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the dormitory members of a roll-call record. Each row is a check box that starts
 * from the member's state; ticking it changes that state, so the ticked members are the present
 * ones.
 */
public class MemberListAdapter extends BaseListAdapter<WdmMember> {

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so the check box is looked up again on every bind.
		if (convertView == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_member, null);
		}
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_member);
		WdmMember member = getItem(position);
		// The old listener is removed first, so binding a recycled row does not change its old
		// member.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setText(member.getUsername());
		// Set while no listener is attached, so drawing the row leaves the member's state as it
		// is.
		checkBox.setChecked(member.isState());
		// A new listener on each bind ties the box to this row's member only.
		checkBox.setOnCheckedChangeListener(new MemberCheckListener(member));
		return convertView;
	}

	/**
	 * The user ids of the ticked members.
	 */
	public Iterable<String> getSelectedIds() {
		List<String> ids = new ArrayList<>();
		// Reads the states the check boxes wrote, so members never drawn count by their starting
		// state.
		for (WdmMember member : items) {
			if (member.isState()) {
				ids.add(member.getUserid());
			}
		}
		return ids;
	}

	/**
	 * Keeps a member's state in step with its check box.
	 */
	static class MemberCheckListener implements CompoundButton.OnCheckedChangeListener {
		final WdmMember member;

		MemberCheckListener(WdmMember member) {
			this.member = member;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Changes the shared WdmMember object, which getSelectedIds reads.
			member.setState(isChecked);
		}
	}
}
