/*
 * Holds one user's profile in memory, with defaults for a new local user: the LOCAL_USER_ID id,
 * the name "Username", gender NotSet, height 0 and account type "Local". Height is kept in metres
 * and converted only on read. Age is worked out from the birthday against today. isComplete
 * reports whether birthday, height and gender have all been set.
 */
package net.jalvavo.tta.core.user;

import android.graphics.Bitmap;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.views.HeightUnit;

public class UserProfile {

    public static final String USER_ID_INTENT_KEY = "USER_ID_INTENT_KEY";
    public static final String ENTER_WEIGHT_INTENT_KEY = "ENTER_WEIGHT_INTENT_KEY";

    public static final String LOCAL_USER_ID = "LOCAL_USER_ID";
    public static final String FB = "FB";

    GregorianCalendar birthday;
    private String id = LOCAL_USER_ID;
    private String name = "Username";
    private String email;
    private Gender gender = Gender.NotSet;
    /**
     * Zero means not set. isComplete and the profile screen both test for it.
     */
    private double height = 0.0; //in mts
    private Bitmap photo;
    private String accountType = "Local";
    private final boolean facebookUser;

    public UserProfile() {
        facebookUser = false;
    }

    public String getName() {
        return name;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setName(String firstName) {
        this.name = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Gender getGender() {
        return gender;
    }

    public void setHeight(double currentHeight) {
        this.height = currentHeight;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Only ft converts, through HeightUnit.toFeet. Any other unit gets the stored metres
     * unchanged.
     */
    public double getHeight(HeightUnit unit) {
        return unit == HeightUnit.ft ? HeightUnit.toFeet(height) : height;
    }

    public void setBirthday(GregorianCalendar birthday) {
        this.birthday = birthday;
    }

    public GregorianCalendar getBirthday() {
        return birthday;
    }

    public int getAge() {

        // Stays 0 when no birthday is set.
        int res = 0;
        if (birthday != null) {

            GregorianCalendar now = CalendarUtil.today();

            res = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            // Subtracts one if this year's birthday is still ahead. Because && binds tighter than
            // ||, the test reads as a later month, or the same month and a later day. For example,
            // birth month 9 day 20, today month 6 day 10, with years 34 apart, gives 33.
            if (birthday.get(Calendar.MONTH) > now.get(Calendar.MONTH) || birthday.get(Calendar.MONTH) == now.get(Calendar.MONTH) && birthday.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH)) {
                res--;
            }
        }

        return res;
    }

    public boolean isFacebookUser() {
        // The check ignores case, so an account type of "fb" also counts.
        return accountType.equalsIgnoreCase(FB);
    }

    public boolean isComplete() {
        // All three of birthday, height and gender must be set.
        return birthday != null && height != 0 && gender != Gender.NotSet;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccountType(String accountType) {
        // A null type is ignored, which keeps the current one ("Local" unless changed before).
        if (accountType != null)
            this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }
}
