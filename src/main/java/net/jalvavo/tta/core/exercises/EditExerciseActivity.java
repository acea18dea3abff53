/*
 * Lets the user create or edit one user exercise: its name and, optionally, a photo. The database
 * opens in doCreate and stays open until onDestroy. If the intent extras carry an EXERCISE_ID
 * other than -1, that exercise is loaded into the form; otherwise a new Exercise starts with the
 * default raw "custom" image. A picked photo is scaled and stored on the exercise. OK saves the
 * exercise and returns its id as the result, and cancel finishes with no result.
 */
package net.jalvavo.tta.core.exercises;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.db.UserExercisesDb;

public class EditExerciseActivity extends TTAActivity {

	/**
	 * One key serves both for the id passed in and for the id returned in the result.
	 */
	public static final String EXERCISE_ID = "EXERCISE_ID";

	/**
	 * Also used by CustomExercicesListFragment as its request code when it starts this activity.
	 */
	public static final int CREATE_MODE = 0;
	
	public static final int EDIT_MODE = 1;
	
	private EditText titleInput;

	private ImageView image; 
	
	private Exercise exercise;

	private UserExercisesDb exercisesDb;


	@Override
	protected void doCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_exercise);
		titleInput = (EditText) findViewById(R.id.exercise_name);
		image = (ImageView) findViewById(R.id.exercise_image);
		// An android.resource URI that points to the raw resource named "custom".
		String defaultImageUri = ContentResolver.SCHEME_ANDROID_RESOURCE +"://"+getPackageName()+"/raw/custom";
		image.setImageURI(Uri.parse(defaultImageUri));
		exercisesDb = new UserExercisesDb();
		exercisesDb.openDb(this);
		exercise = new Exercise();
		Bundle extras = getIntent().getExtras();
		
		if(extras != null){
			
			// getLong returns 0 when the key is absent, so only an explicit -1 leaves the new
			// blank exercise in place.
			long id = extras.getLong(EXERCISE_ID);
			if(id != -1){
				exercise = exercisesDb.getExercise(id);
				titleInput.setText(exercise.getLabel());
				// A stored photo takes priority over the raw resource named by getImage.
				Bitmap b = exercise.getImageBitmap();
				if(b != null){
					image.setImageBitmap(b);
				}else{
					String uri = ContentResolver.SCHEME_ANDROID_RESOURCE +"://"+getPackageName()+"/raw/"+exercise.getImage();
					image.setImageURI(Uri.parse(uri));
				}
			}
		}
		
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveExercise();
			}
		});
		
		Button cancel = (Button) findViewById(R.id.cancel);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				discard();
			}
		});
	}
	
    public void selectPhoto (View button) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction( Intent.ACTION_GET_CONTENT);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(Intent.createChooser(intent , "Select Picture") , 1 );
    }

    @Override
    protected void onActivityResult(final int requestCode , final int resultCode ,final Intent data) {
         // Runs only for the photo request, and only when the result carries a content URI.
         if (requestCode == 1 && data!= null && data.getData() !=null) {
         try {
                 InputStream is = getContentResolver() .openInputStream(data.getData());
                 Bitmap rawPhoto = BitmapFactory.decodeStream(is);
                 is.close();
                 if (rawPhoto != null) {
                	 // Scale the photo to a fixed height, keeping its aspect ratio
                	 int h = 480;
                     // For example, a 960 by 1280 photo gives hratio 0.375 and w 360, so the
                     // scaled image is 360 by 480.
                     double hratio = h*1.0 / rawPhoto.getHeight();
                     double w = rawPhoto.getWidth()*hratio;
                	 Bitmap photo = Bitmap.createScaledBitmap(rawPhoto, (int)w, h, false);
                	 
                	 if(photo != null){
                         // Kept on the exercise so that saveExercise stores it along with the
                         // label.
                         exercise.setImageBitmap(photo);
                         image.setImageBitmap(photo);
                	 }
                 }
         } catch (IOException e) {
                 e.printStackTrace();
                 // On a read failure, the previous image stays on screen and on the exercise.
                 Toast.makeText(this, "Error loading photo", Toast.LENGTH_LONG).show();
         }
    }
         super .onActivityResult(requestCode , resultCode , data);
 }
	
	protected void discard() {
		finish();
	}

	@Override
	protected void onDestroy() {
			// Closes the database opened in doCreate, which stays open for the activity's whole
			// life.
			exercisesDb.close();
		super.onDestroy();
	}

	protected void saveExercise() {
		// Appending "" turns the Editable into a String.
		String text = titleInput.getText() + "";
		exercise.setLabel(text);
		exercise.setStorage(Storage.UserDB);			
		// Every saved user exercise gets the image name "custom", so any photo it has is carried
		// only by its bitmap.
		exercise.setImage("custom");
		long id = exercisesDb.save(exercise);
		Intent resultIntent = new Intent();
		// The id returned by save is sent back so the list fragment can load and show the new
		// exercise.
		resultIntent.putExtra(EXERCISE_ID, id);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

}
