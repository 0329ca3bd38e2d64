/*
 * Turns an NLevelItem into the View shown for it.
 */
package com.Velvotro;

import android.view.View;

public interface NLevelView {
	public View getView(NLevelItem item);
}
