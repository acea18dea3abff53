/*
 * Gender choices, each tied to a string resource id that getText returns. NotSet marks a profile
 * with no gender yet.
 */
package net.jalvavo.tta.core.user;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.views.TextProvider;

public enum Gender implements TextProvider {

    Male(R.string.male), Female(R.string.female), NotSet(R.string.undefined);

    int text;

    Gender(int text) {
        this.text = text;
    }

    public int getText() {
        return text;
    }

}
