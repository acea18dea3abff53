/*
 * Shows a user profile and lets each field be edited in place, saving after every change. doCreate
 * wires each ValuePair row to an editor view and a PickerListener: edit seeds the editor from
 * userProfile, and done writes the value back and calls updateData. doCreate then loads the
 * profile named by the intent from UsersDB. updateData stores the whole profile and re-runs
 * updateViews, which redraws the rows from it. Photos come from a system chooser and are scaled
 * before saving. close can chain into weight entry and pass that screen's result back.
 */
package net.jalvavo.tta.core.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.user.db.UsersDB;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.Dialogs;
import net.jalvavo.tta.core.utils.PickerListener;
import net.jalvavo.tta.core.utils.Utils;
import net.jalvavo.tta.core.utils.views.DatePicker;
import net.jalvavo.tta.core.utils.views.EnumSelector;
import net.jalvavo.tta.core.utils.views.HeightInputView;
import net.jalvavo.tta.core.utils.views.HeightUnit;
import net.jalvavo.tta.core.utils.views.ValuePair;
import net.jalvavo.tta.core.weight.EditWeightEntryActivity;

public class EditProfileActivity extends TTAActivity {

    public static final int EDIT_PROFILE_ACTION = 1;
    public static final int EDIT_BODY_COMP_ACTION = 2;
    /**
     * These private request codes are what onActivityResult tells apart.
     */
    private static final int PICK_IMAGE = 1;
    private static final int EDIT_WEIGHT = 2;
    ImageView profileImage;
    ValuePair nameEditor;
    ValuePair emailEditor;
    ValuePair heightEditor;
    ValuePair genderEditor;
    ValuePair birthdayEditor;
    UserProfile userProfile;
    String profileId;
    /**
     * When true, close opens weight entry instead of finishing.
     */
    private boolean enterWeight = false;

    /**
     * The listeners read userProfile only when invoked, so they can be wired before the profile is
     * loaded further down.
     */
    @Override
    protected void doCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_edit_profile);
        trackActivity("Profile");

        setTitle(R.string.profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.md_back);
        ab.setDisplayHomeAsUpEnabled(true);

        // If no id is passed, nothing is loaded below and userProfile is not assigned here.
        profileId = getIntent().getStringExtra(UserProfile.USER_ID_INTENT_KEY);
        enterWeight = getIntent().getBooleanExtra(UserProfile.ENTER_WEIGHT_INTENT_KEY, false);

        profileImage = (ImageView) findViewById(R.id.profileImage);

        nameEditor = (ValuePair) findViewById(R.id.name);
        // edit copies the current name into the field before it is shown, and done saves the typed
        // text.
        nameEditor.setEdit(new EditText(this), new PickerListener<EditText>() {

            @Override
            public void edit(EditText editText) {
                editText.setText(userProfile.getName());
            }

            @Override
            public void done(EditText editText) {
                userProfile.setName(editText.getText().toString());
                updateData();
            }
        });

        emailEditor = (ValuePair) findViewById(R.id.email);
        EditText emailEditText = new EditText(this);
        // Combines the text class with the email variation flag.
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditText.setHint("your@email");
        emailEditor.setEdit(emailEditText, new PickerListener<EditText>() {
            @Override
            public void edit(EditText editText) {
                editText.setText(userProfile.getEmail());
            }

            @Override
            public void done(EditText editText) {
                userProfile.setEmail(editText.getText().toString());
                updateData();
            }
        });

        heightEditor = (ValuePair) findViewById(R.id.height);
        heightEditor.setEdit(new HeightInputView(this), new PickerListener<HeightInputView>() {

            @Override
            public void done(HeightInputView view) {
                userProfile.setHeight(view.getCurrentHeight());
                updateData();
            }

            @Override
            public void edit(HeightInputView view) {
                // A stored height of 0 means not set, so the picker opens at 1.65 instead.
                double h = userProfile.getHeight();
                if (h == 0)
                    h = 1.65;
                view.setHeight(h);
            }
        });

        genderEditor = (ValuePair) findViewById(R.id.gender);
        final EnumSelector<Gender> genderSelector = new EnumSelector<>(this, Gender.class);
        // Only Female and Male are offered, so NotSet can't be picked here.
        genderSelector.setAvailableValues(new Gender[]{Gender.Female, Gender.Male});
        genderEditor.setEdit(genderSelector, new PickerListener<EnumSelector<Gender>>() {
            @Override
            public void done(EnumSelector<Gender> view) {
                userProfile.setGender(view.getSelectedItem());
                updateData();
            }

            @Override
            public void edit(EnumSelector<Gender> view) {
                view.setSelectedItem(userProfile.getGender());
            }
        });

        birthdayEditor = (ValuePair) findViewById(R.id.birthdate);
        DatePicker picker = new DatePicker(this);
        picker.setMinYears(10);
        birthdayEditor.setEdit(picker, new PickerListener<DatePicker>() {
            @Override
            public void done(DatePicker view) {
                userProfile.setBirthday(view.getValue());
                updateData();
            }

            @Override
            public void edit(DatePicker view) {
                view.setValue(userProfile.getBirthday());
            }
        });

        // The database is opened only for the load and closed straight after.
        if (profileId != null) {
            UsersDB usersDB = new UsersDB();
            usersDB.open(this);
            userProfile = usersDB.loadUserProfile(profileId);
            if (userProfile == null) {
                // A missing record gets a fresh default profile whose id is LOCAL_USER_ID, not
                // profileId.
                userProfile = new UserProfile();
            }
            usersDB.close();
            updateViews();
        }

        TextView privacyAction = (TextView) findViewById(R.id.privacy_button);
        SpannableString content = new SpannableString(getResources().getString(R.string.privacy));
        // The underline spans the whole privacy label text.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        privacyAction.setText(content);
        privacyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showHtmlDialog(EditProfileActivity.this, R.string.privacy, getResources().getString(R.string.privacy_html));
            }
        });
    }

    /**
     * Update UI elements with userProfile info
     */
    private void updateViews() {

        // For these profiles, the photo and name become read-only. Nothing here turns them back
        // on.
        if (userProfile.isFacebookUser()) {
            profileImage.setClickable(false);
            nameEditor.setEditable(false);
        }

        String name = userProfile.getName();
        // A null name leaves whatever the row already shows.
        if (name != null)
            nameEditor.setValue(name);

        String email = userProfile.getEmail();
        // An empty or null email hides the row. updateViews never makes it visible again.
        if (email != null && !email.isEmpty())
            emailEditor.setValue(email);
        else
            emailEditor.setVisibility(View.GONE);

        Bitmap photo = userProfile.getPhoto();
        if (photo != null)
            profileImage.setImageBitmap(photo);

        // There are three cases. Height 0 shows "??? " plus the unit name. Metres show two
        // decimals, so 1.75 becomes "1.75 m". Any other unit shows feet and inches. String.format
        // uses the default locale, so the decimal separator can vary.
        HeightUnit unit = HeightUnit.getPreferedUnit(this);
        if (userProfile.getHeight() == 0)
            heightEditor.setValue("??? " + unit.name());
        else if (unit == HeightUnit.m)
            heightEditor.setValue(String.format("%.02f %s", userProfile.getHeight(unit), unit.name()));
        else {
            // Feet are the whole-number part of the converted value. Inches come from
            // Utils.getDecimal with 2 digits, and the result is shown as ft'in".
            double inFtIn = userProfile.getHeight(unit);
            int ft = (int) inFtIn;
            int in = Utils.getDecimal(inFtIn, 2);
            heightEditor.setValue(String.format("%d'%d\"", ft, in));
        }

        // getText gives a string resource id, not literal text.
        genderEditor.setValue(userProfile.getGender().getText());
        GregorianCalendar birthday = userProfile.getBirthday();
        if (birthday != null) {
            // The empty-string prefix makes the row receive text.
            birthdayEditor.setValue("" + CalendarUtil.format(birthday));
        }
    }

    /**
     * This changes the row and the in-memory profile but does not store anything. The next
     * updateData saves it.
     */
    public void setUserName(String userName) {
        nameEditor.setValue(userName);
        userProfile.setName(userName);
    }

    /**
     * Every editor's done calls this, so each single edit opens the database, writes the whole
     * profile, closes, and refreshes all rows.
     */
    private void updateData() {
        UsersDB usersDB = new UsersDB();
        usersDB.open(this);
        usersDB.storeProfile(userProfile);
        usersDB.close();
        updateViews();
    }

    /**
     * Takes a View so it can serve as a click handler. In weight mode it passes the profile id and
     * the create marker, then waits for the EDIT_WEIGHT result.
     */
    public void close(View view) {
        if (enterWeight) {
            Intent intent = new Intent(this, EditWeightEntryActivity.class);
            intent.putExtra(UserProfile.USER_ID_INTENT_KEY, userProfile.getId());
            intent.putExtra(EditWeightEntryActivity.EXTRA_ITEM_ID, EditWeightEntryActivity.EXT_VALUE_CREATE);
            startActivityForResult(intent, EDIT_WEIGHT);
        } else {
            finish();
        }
    }

    /**
     * Lets the user pick any image type through a chooser. The result comes back under PICK_IMAGE.
     */
    public void selectPhoto(View view) {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick with no data or URI falls through without changes.
        if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {

            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for content it can't decode, and that case is checked
                // below.
                Bitmap rawPhoto = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (rawPhoto != null) {
                    // Scales to 200 px high and keeps the aspect ratio. For example, a 1000 by 800
                    // image gives a ratio of 0.25 and a width of 250, so it becomes 250 by 200.
                    int h = 200;
                    double hratio = h * 1.0 / rawPhoto.getHeight();
                    double w = rawPhoto.getWidth() * hratio;
                    Bitmap photo = Bitmap.createScaledBitmap(rawPhoto, (int) w, h, false);
                    if (photo != null) {
                        userProfile.setPhoto(photo);
                        updateData();
                    }
                }
            } catch (IOException e) {
                // Covers failures from opening the URI as well as from closing the stream.
                e.printStackTrace();
                Toast.makeText(this, "Error loading photo", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == EDIT_WEIGHT) {
            // Forwards the weight screen's result code as this screen's own. Only RESULT_OK
            // finishes, so a cancel returns to the profile.
            setResult(resultCode, new Intent());
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

        // Called for every request code after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
