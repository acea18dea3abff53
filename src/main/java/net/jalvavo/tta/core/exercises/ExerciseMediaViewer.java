/*
 * A compound view that shows either a looping video or an image, with both held in one
 * ViewSwitcher. currentMediaMode records which child is on screen, and showNext is called only
 * when the requested kind differs from it. Switching to an image stops any video that is playing.
 * Videos and named images are loaded as raw resources from the app package by name.
 */
package net.jalvavo.tta.core.exercises;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import net.jalvavo.tta.core.R;

public class ExerciseMediaViewer extends LinearLayout {

	private ImageView imageView;
	private VideoView videoView;

	private ViewSwitcher mediaSwitcher;

	/**
	 * The switcher's first child is treated as the video view; each showNext below flips this mode
	 * to keep it in step.
	 */
	private MediaMode currentMediaMode = MediaMode.video;
	
	private enum MediaMode{
		video, image
	}

	public ExerciseMediaViewer(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cpd_exercise_media_viewer, this, true);
		videoView = (VideoView) findViewById(R.id.video);
		imageView = (ImageView) findViewById(R.id.image);
		mediaSwitcher = (ViewSwitcher) findViewById(R.id.media_switcher);
	}

	public void showVideo(String video) {
		if(currentMediaMode == MediaMode.image){
			mediaSwitcher.showNext();
			currentMediaMode = MediaMode.video;
		}
		
		// Stops the old clip before the new path is loaded.
		if(videoView.isPlaying()) videoView.stopPlayback();
		String uri = ContentResolver.SCHEME_ANDROID_RESOURCE +"://"+getContext().getPackageName()+"/raw/"+video;
		videoView.setVideoPath(uri);
		videoView.setOnPreparedListener( new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Looping is set in onPrepared because the MediaPlayer is only given to the
					// listener once playback is prepared.
					mp.setLooping(true);
				}
			});
		videoView.start();
		
	}

	public void showImage(String image) {
		
		if(currentMediaMode == MediaMode.video){
			mediaSwitcher.showNext();
			currentMediaMode = MediaMode.image;
			// The hidden video is stopped so it does not keep playing behind the image.
			if(videoView.isPlaying()) videoView.stopPlayback();
		}
		String uri = ContentResolver.SCHEME_ANDROID_RESOURCE +"://"+getContext().getPackageName()+"/raw/"+image;
		imageView.setImageURI(Uri.parse(uri));
	}
	
	public void showImage(Bitmap image) {
		
		if(currentMediaMode == MediaMode.video){
			mediaSwitcher.showNext();
			currentMediaMode = MediaMode.image;
			if(videoView.isPlaying()) videoView.stopPlayback();
		}
		imageView.setImageBitmap(image);
	}

	public void stopVideo() {
		// In image mode the video has already been stopped, so nothing is done here.
		if(currentMediaMode == MediaMode.video){
			if(videoView.isPlaying()) videoView.stopPlayback();
		}
	}

	
}
