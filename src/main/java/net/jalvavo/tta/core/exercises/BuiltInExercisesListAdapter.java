/*
 * Fills a sectioned list with the built-in exercises. The constructor reads them from
 * BuiltInExercisesDb one type at a time and adds a section header and then that type's exercises.
 * Separator views show the type's title, and item views show each exercise's label and thumbnail.
 */
package net.jalvavo.tta.core.exercises;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.List;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.list.ListWithSectionAdapter;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.db.BuiltInExercisesDb;

public class BuiltInExercisesListAdapter extends ListWithSectionAdapter{

	BuiltInExercisesListFragment fragment;
	
	public BuiltInExercisesListAdapter(BuiltInExercisesListFragment fr) {
		super(fr.getActivity());
		fragment = fr;
		
		BuiltInExercisesDb db = new BuiltInExercisesDb();
		db.openDb(fr.getActivity());
		// The order of this array sets the order of the sections; Custom is not included.
		for (ExerciseType type : new ExerciseType[]{ExerciseType.Full, ExerciseType.Upper, ExerciseType.Core, ExerciseType.Lower,ExerciseType.Kb,ExerciseType.Os}) {
			addSection(type);
			List<Exercise> exercises = db.getExercises(type);
			for (Exercise exercise : exercises) {
				addItem(exercise);
			}
		}
	}


	@Override
	public int getItemViewLayout() {
		return R.layout.card_exercise;
	}

	@Override
	public int getSeparatorViewLayout() {

		return R.layout.list_section_title;
	}
	
	@Override
	public void updateSeparatorView(Object item, View view) {
		TextView textView = (TextView) view.findViewById(R.id.title);
		// Separator items are the ExerciseType values passed to addSection.
		ExerciseType e = (ExerciseType) item;
		// getText returns a string resource id, so the int overload of setText looks up the text.
		textView.setText(e.getText());
	}
	
	@Override
	public void updateItemView(Object item, View view) {
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		TextView textView = (TextView) view.findViewById(R.id.titre);
		
		Exercise exercise = (Exercise) item;
		textView.setText(exercise.getLabel());
		AssetManager am = fragment.getActivity().getAssets();
		try {
			// A bitmap held on the exercise is used first; otherwise the asset
			// images/<thumbnail>.png is decoded. If that asset cannot be read, the error is logged
			// and the image view keeps whatever it showed before.
			Bitmap bitmap = exercise.getImageBitmap();
			if(bitmap == null){
				BufferedInputStream buf = new BufferedInputStream(am.open("images/"+exercise.getThumbnail()+".png"));
				bitmap = BitmapFactory.decodeStream(buf);
				buf.close();
			}
			imageView.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
    
 

}
