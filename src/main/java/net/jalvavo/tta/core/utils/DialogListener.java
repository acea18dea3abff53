/*
 * Callback that is told which button closed a two-button dialog.
 */
package net.jalvavo.tta.core.utils;

public interface  DialogListener{
	public enum DialogResult { Positive, Negative }
	
	public void dialogClosed(DialogResult dialogResult);
}
