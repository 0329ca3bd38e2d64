/*
 * Contract for a tree-list entry: parent link, expand state, toggling, view.
 */
package com.Velvotro;

import android.view.View;

public interface NLevelListItem{
	public NLevelListItem getParent();
	public boolean isExpanded();
	public void toggle();
	public View getView();
}
