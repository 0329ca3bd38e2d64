package com.Velvotro;

import android.view.View;

/**
 * An item of a nested list holding one object; its view comes from the NLevelView it is given.
 */
public class NLevelItem implements NLevelListItem {

	private Object wrappedObject;
	private NLevelItem parent;
	private NLevelView nLevelView;
	private boolean isExpanded = false;

	public NLevelItem(Object wrappedObject, NLevelItem parent, NLevelView nLevelView) {
		this.wrappedObject = wrappedObject;
		this.parent = parent;
		this.nLevelView = nLevelView;
	}

	public Object getWrappedObject() {
		return wrappedObject;
	}

	@Override
	public NLevelListItem getParent() {
		return parent;
	}

	@Override
	public boolean isExpanded() {
		return isExpanded;
	}

	@Override
	public void toggle() {
		isExpanded = !isExpanded;
	}

	@Override
	public View getView() {
		return nLevelView.getView(this);
	}
}
