/*
 * Callback told which View's value changed.
 */
package net.jalvavo.tta.core.utils.views;

import android.view.View;

public interface OnChangeListener {
	void valueChanged(View view);
}
