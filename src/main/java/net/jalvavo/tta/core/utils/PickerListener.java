/*
 * Callback for a picker dialog that hosts a view of type T and hands that view back.
 */
package net.jalvavo.tta.core.utils;

import android.view.View;

public interface PickerListener<T extends View> {
	void done(T t);

	void edit(T t);
}
