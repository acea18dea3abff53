/*
 * Gives a string resource id that EnumSelector uses as a constant's label.
 */
package net.jalvavo.tta.core.utils.views;

public interface TextProvider
{
    int getText();
}
