/*
 * Callback handed the current value, as a CharSequence, to edit.
 */
package net.jalvavo.tta.core.utils.views;

public interface EditAction
{
    void edit(CharSequence curValue);
}
