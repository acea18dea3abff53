/*
 * Adapts the user's exercises for a list. reload reads them all from UserExercisesDb, closes the
 * database and hands a new list to setContent. Each row uses an ExerciseListItemPrototype: it
 * looks up its image and text views once, when the row content is created, and fills them for each
 * exercise it shows.
 */
package net.jalvavo.tta.core.exercises;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.list.EnhancedListAdapter;
import net.jalvavo.tta.core.utils.list.ListItemPrototype;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.db.UserExercisesDb;

public class CustomExerciseListAdapter extends EnhancedListAdapter<Exercise>{

	public CustomExerciseListAdapter(Activity activity) {
		super(activity);
		// Loads at construction time, so the list has content as soon as it is attached.
		reload();
	}

	@Override
	public ListItemPrototype createPrototype( Exercise o) {
		// Every exercise gets the same kind of prototype; the item argument plays no part in the
		// choice.
		ExerciseListItemPrototype prototype= new ExerciseListItemPrototype(this);
		return prototype;
	}

	public void reload() {
		UserExercisesDb userDB = new UserExercisesDb();
		userDB.openDb(getActivity());
		// The rows are copied into a new list before the database is closed.
		List<Exercise> exs = new ArrayList<Exercise>(userDB.getExercises());
		userDB.close();
		setContent(exs);
		
	}
	
	
	public static class ExerciseListItemPrototype extends ListItemPrototype{

		
		ImageView image;

		TextView textView;
		
		public ExerciseListItemPrototype(EnhancedListAdapter<?> listAdapter) {
			super(listAdapter, R.layout.card_exercise);
		}

		@Override
		public void onContentCreated(View view) {
			// Looked up once here and reused by doUpdateView, which relies on this method having
			// run first.
			image = (ImageView) view.findViewById(R.id.img);
			textView = (TextView) view.findViewById(R.id.titre);
		}

		@Override
		public void doUpdateView(View view, Object item) {
			Exercise exercise = (Exercise) item;
			textView.setText(exercise.getLabel());
			AssetManager am = getActivity().getAssets();
			try {
				// A bitmap held on the exercise is used first; otherwise the asset thumbnail
				// images/<thumbnail>.png is decoded.
				Bitmap bitmap = exercise.getImageBitmap();
				if(bitmap == null){
					BufferedInputStream buf = new BufferedInputStream(am.open("images/"+exercise.getThumbnail()+".png"));
					bitmap = BitmapFactory.decodeStream(buf);
					buf.close();
				}
				
				image.setImageBitmap(bitmap);
				
			} catch (IOException e) {
				e.printStackTrace();
				// A recycled row shows no image rather than another exercise's.
				image.setImageBitmap(null);
			}
			
		}
		
	}
		
}
