/*
 * Shows one weight entry of the current user on a form, with BMI, body fat, BMR and ideal-weight
 * results, and saves it when the entry is dated today. doCreate picks the entry from the
 * EXTRA_ITEM_ID extra. The create sentinel copies the user's latest entry, or a default one, and
 * redates it to now; any other id loads that entry. All handlers share the entry and userProfile
 * fields, and updateResults and saveEntry copy profile data into the entry before computing or
 * storing. Entries from other days are read-only, and the save button then only closes the screen.
 */
package net.jalvavo.tta.core.weight;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import java.util.GregorianCalendar;

import net.jalvavo.tta.core.AppCache;
import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.user.EditProfileActivity;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.user.db.UsersDB;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.Dialogs;
import net.jalvavo.tta.core.utils.PickerListener;
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.utils.views.OnChangeListener;
import net.jalvavo.tta.core.utils.views.SectionHeader;
import net.jalvavo.tta.core.utils.views.WeightInputView;
import net.jalvavo.tta.core.utils.views.WeightUnit;
import net.jalvavo.tta.core.weight.db.WeightDB;

public class EditWeightEntryActivity extends TTAActivity
{
	public static final String EXTRA_ITEM_ID      = "WeightEntryId";
	public static final long   EXT_VALUE_CREATE   = -1;
	
	WeightInputView weightInput;
	SectionHeader   dateHeader;
	Button          okButton;
	
	/**
	 * Both are set in doCreate and read by every handler. loadProfile and onResume may replace
	 * userProfile, while entry stays the same object for the activity's life.
	 */
	UserProfile  userProfile;
	WeightEntry  entry;

	@Override
	protected void doCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_edit_weight);

		okButton = (Button)findViewById(R.id.save);
		// loadProfile must run before the entry lookup, because the create path needs the user's
		// id.
		userProfile = loadProfile();
		UserBodySummaryHeader userProfileSummary = (UserBodySummaryHeader)findViewById(R.id.profileSummary);
		userProfileSummary.setUserProfile(userProfile);
        userProfileSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                editProfile(); 
            }});
        
		dateHeader = (SectionHeader) findViewById(R.id.date_header);
		
        SectionHeader resultsHeader = (SectionHeader) findViewById(R.id.results_header);
        resultsHeader.setTitle(R.string.results);

        weightInput = (WeightInputView)findViewById(R.id.weight_input);
        weightInput.setOnChangeListener(new OnChangeListener(){
            @Override
            public void valueChanged(View view)
            {
                updateResults(weightInput.getCurrentWeight()); 
            }});
        
        // an id of EXT_VALUE_CREATE means a new entry is created
        long entryId = this.getIntent().getExtras().getLong(EXTRA_ITEM_ID);
        
        // The database is opened just for the lookup and closed before the form is filled from the
        // entry.
        WeightDB db = new WeightDB();
        db.open(this);
        
        if (entryId == EXT_VALUE_CREATE) {
	        // A new entry starts from the user's latest one, so its values are prefilled. With no
	        // earlier entry, the WeightEntry defaults apply.
	        entry = db.getLatestEntry(userProfile.getId());
	        if (entry == null) {
	        	entry = new WeightEntry();
	        }
        	// Resetting the id and setting the date to now keeps only the values. The copy no
        	// longer carries the latest entry's id, and it counts as today's entry for updateView,
        	// updateResults and saveEntry.
        	entry.setId(0);
        	
        	GregorianCalendar date = new GregorianCalendar();
        	entry.setDate(date);
        } else {
        	entry = db.getEntry(entryId);
        }

        db.close();
        updateView(entry);
        
        okButton.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View v)
		        {
		            saveEntry();
		        }});
        setTitle("");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.md_back);
        ab.setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Opens a picker holding a separate WeightInputView seeded from the inline one. done writes
	 * the picked weight back and recomputes the results; edit reseeds the picker view from the
	 * inline weight.
	 */
	public void editWeight(View view)
	{
         // show edit view
    WeightInputView weightInputView = new WeightInputView(this);
    weightInputView.setWeight(weightInput.getCurrentWeight());
      PickerListener<WeightInputView> pickerListener = new PickerListener<WeightInputView>(){
        @Override
        public void done(WeightInputView view)
        {
          weightInput.setWeight(view.getCurrentWeight());
          // after done, update results
          updateResults(view.getCurrentWeight());
        }
  
        @Override
        public void edit(WeightInputView view)
        {
          view.setWeight(weightInput.getCurrentWeight());
        }};
  
       Pickers.showPicker(this, this.getResources().getString(R.string.weight), weightInputView, pickerListener);
	}

	/**
	 * @return The currently logged user
	 */
	private UserProfile loadProfile()
	{
		// Besides returning the profile, this assigns the userProfile field. With no stored
		// profile, a blank one with that id stands in, as on the profile screen.
		AppCache appCache = new AppCache(this);
		String userId = appCache.getLastUserId();
		
        UsersDB usersDB = new UsersDB();
        usersDB.open(this);
        userProfile = usersDB.loadUserProfile(userId);
        usersDB.close();
        if (userProfile == null) {
            userProfile = new UserProfile();
            userProfile.setId(userId);
        }
		
        UserBodySummaryHeader userProfileSummary = (UserBodySummaryHeader)findViewById(R.id.profileSummary);
        userProfileSummary.setUserProfile(userProfile);
        
        return userProfile;
	}
	
    /**
     * Runs again whenever the screen comes back to the front, for example from the profile editor,
     * so profile changes reach the header. An incomplete profile raises a dialog: confirming opens
     * the profile editor, and the other choice closes this screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        userProfile = loadProfile();
        if (!userProfile.isComplete()) {
            Dialogs.showConfirmHtmlDialog(this, R.string.user_profile_not_set, 
                    getResources().getString(R.string.user_profile_missing_html),
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) { editProfile(); }},
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) { finish(); }});
        }
    }

    protected void editProfile()
    {
        Intent intent = new Intent(EditWeightEntryActivity.this, EditProfileActivity.class);
        intent.putExtra(UserProfile.USER_ID_INTENT_KEY, userProfile.getId());
        startActivityForResult(intent, EditProfileActivity.EDIT_PROFILE_ACTION);
    }
    
	protected void updateResults(double weight)
	{
		BodyResultLine bmiValue = (BodyResultLine) findViewById(R.id.bmi); 
		BodyResultLine bfiValue = (BodyResultLine) findViewById(R.id.bfi); 
		BodyResultLine bmrValue = (BodyResultLine) findViewById(R.id.bmr); 
		BodyResultLine idealWeightValue = (BodyResultLine) findViewById(R.id.ideal_weight);
		
		// Only today's entry with a complete profile takes the given weight and the current
		// profile data. For other entries the stored values are shown and the weight argument is
		// ignored.
		if (CalendarUtil.isToday(entry.getDate()) && userProfile.isComplete()) {
			entry.setWeight(weight);
			entry.setHeight(userProfile.getHeight());
			entry.setAge(userProfile.getAge());
			entry.setGender(userProfile.getGender());
		}
		
        // Example: weight 70 and height 1.7 give 70 / 2.89, shown as "24.22". The interpretation
        // supplies the label text and a color resource.
        double bmi = entry.getBmi();
        BMIInterpretation interpretation = BMIInterpretation.interpret(bmi);
        
        bmiValue.setValue(String.format("%.02f", entry.getBmi()));
        bmiValue.setInterpretation(interpretation.getText(), getResources().getColor(interpretation.getColor()));
        
        bfiValue.setValue(String.format("%.02f %%", entry.getBfi()));
        
        bmrValue.setValue(String.format("%.0f kcal", entry.getBmr()));
        
        // The range spans the lower and higher of the two ideal-weight formulas in the preferred
        // unit. A woman of 1.7 m aged 30 gets "62.0-65.7" followed by the unit name.
        WeightUnit unit = WeightUnit.getPreferedUnit(this);
        idealWeightValue.setValue(
                String.format("%.01f-%.01f %s", 
                        entry.getMinIdealWeight(unit), entry.getMaxIdealWeight(unit), 
                        unit.name()));
	}

    @Override
    public void onBackPressed()
    {
    	// Marks the exit as cancelled before the base class finishes the activity.
    	setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }	

    protected void discard()
    {
       finish();
    }
    
    protected void saveEntry()
    {
    	// only entries of today are stored
    	if (CalendarUtil.isToday(entry.getDate())) {
        	// The entry is refreshed from the inline weight and the current profile so that what
        	// is stored matches what was shown.
        	double weight =  weightInput.getCurrentWeight();
        	
        	entry.setUserId(userProfile.getId());
        	entry.setHeight(userProfile.getHeight());
        	entry.setAge(userProfile.getAge());
        	entry.setGender(userProfile.getGender());
        	entry.setWeight(weight);
        	
	        WeightDB db = new WeightDB();
	        db.open(this);
	        db.store(entry);
	        db.close();
    	}
    	
    	// RESULT_OK is returned even for past entries, where nothing was stored and the button
    	// reads close.
    	setResult(RESULT_OK, new Intent());
    	finish();
    }

	/**
	 * Fills the form from the entry. A past date makes the weight input untouchable and relabels
	 * the save button, whose handler then stores nothing.
	 */
	private void updateView(WeightEntry entry)
	{
		weightInput.setWeight(entry.getWeight());
    	dateHeader.setTitle(CalendarUtil.format(entry.getDate()));
		if (!CalendarUtil.isToday(entry.getDate())) {
	    	// disable editing
			weightInput.setTouchEnabled(false);
			okButton.setText(R.string.close);
		}
	}
}
