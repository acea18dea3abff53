/*
 * Shows the current exercise of a running workout as a header above a looping video or a still
 * image. Two header views sit in headerSwitcher and take turns: each change flips viewIndex
 * between 0 and 1, fills the header at viewsId[viewIndex], then calls showNext so the switcher
 * slides that header in. mediaSwitcher holds the video and the image, and currentMediaMode records
 * which one is showing, so the switcher flips only when the mode really changes.
 */
package net.jalvavo.tta.core.workout.runtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.Exercise;

public class RuntimeExerciseView extends LinearLayout {

  /**
   * Index into viewsId of the header being shown, always 0 or 1; it must change exactly once per
   * headerSwitcher.showNext to stay in step with the switcher.
   */
  int viewIndex;

  private final ViewSwitcher mediaSwitcher;

  /**
   * Starts as video, so the first showImage flips mediaSwitcher and the first startVideo does not.
   */
  private MediaMode currentMediaMode = MediaMode.video;

  private enum MediaMode {
    video, image;
  }

  private final ImageView imageView;

  private final ViewSwitcher headerSwitcher;

  private RuntimeExerciseHeader currentHeader;

  String restString;

  int[] viewsId = { R.id.view1, R.id.view2 };

  private final VideoView videoView;

  public RuntimeExerciseView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.cpd_runtime_exercise, this, true);

    headerSwitcher = (ViewSwitcher) findViewById(R.id.header_switcher);
    videoView = (VideoView) findViewById(R.id.video);
    imageView = (ImageView) findViewById(R.id.image);
    mediaSwitcher = (ViewSwitcher) findViewById(R.id.media_switcher);

    // viewIndex is still 0 at this point, so the first header starts as current.
    currentHeader = (RuntimeExerciseHeader) findViewById(viewsId[viewIndex]);

    restString = context.getResources().getString(R.string.rest);
  }

  /**
   * Writes to whichever header is current, so right after a switch it updates the incoming header.
   */
  public void setRepOrTimeText(CharSequence repOrTime) {
    currentHeader.setRepOrTimeText(repOrTime);
  }

  public void setNextExercise(Exercise ex, String repOrTime) {
    headerSwitcher.setInAnimation(this.getContext(), R.anim.slide_in_left);
    headerSwitcher.setOutAnimation(this.getContext(), R.anim.slide_out_right);

    setExercise(ex, repOrTime);

  }

  /**
   * Like setExercise, but the incoming header gets the rest label, and the upcoming exercise's
   * label goes to enableRestMode. The next-exercise banners are left as they are, and the forward
   * slide animations are always used.
   */
  public void setRestMode(Exercise ex, String repOrTime) {
    headerSwitcher.setInAnimation(this.getContext(), R.anim.slide_in_left);
    headerSwitcher.setOutAnimation(this.getContext(), R.anim.slide_out_right);

    viewIndex++;
    if (viewIndex == 2) {
      viewIndex = 0;
    }

    currentHeader = (RuntimeExerciseHeader) findViewById(viewsId[viewIndex]);
    currentHeader.setContent(restString, repOrTime);
    currentHeader.enableRestMode(ex.getLabel());
    setRepOrTimeText(repOrTime);
    invalidate();

    headerSwitcher.showNext();


    if (ex.isVideoAvailable()) {
      startVideo(ex.getVideo());
    } else {
      showImage(ex);
    }

  }

  public void setPrevExercise(Exercise ex, String repOrTime) {
    headerSwitcher.setInAnimation(this.getContext(), R.anim.slide_in_right);
    headerSwitcher.setOutAnimation(this.getContext(), R.anim.slide_out_left);

    setExercise(ex, repOrTime);

  }

  /**
   * Shared by the next and previous variants, which set the animations first because showNext
   * plays whatever animations are set at that moment.
   */
  private void setExercise(Exercise ex, String repOrTime) {

    viewIndex++;
    if (viewIndex == 2) {
      viewIndex = 0;
    }

    // Clears the banner on both headers, the outgoing one included, so neither keeps a banner once
    // an exercise is shown.
    for (int id : viewsId) {
      RuntimeExerciseHeader header = (RuntimeExerciseHeader) findViewById(id);
      header.hideNextExerciseBanner();
    }

    currentHeader = (RuntimeExerciseHeader) findViewById(viewsId[viewIndex]);
    currentHeader.setContent(ex.getLabel(), repOrTime);

    setRepOrTimeText(repOrTime);

    headerSwitcher.showNext();
    invalidate();

    // Video wins when one is available; otherwise the image is shown.
    if (ex.isVideoAvailable()) {
      startVideo(ex.getVideo());
    } else {
      showImage(ex);
    }

  }

  /**
   * Leaves video mode once and stops playback so the hidden clip does not keep running. Later
   * calls while in image mode only replace the picture.
   */
  private void showImage(Exercise exercise) {

    if (currentMediaMode == MediaMode.video) {
      mediaSwitcher.showNext();
      currentMediaMode = MediaMode.image;

      if (videoView.isPlaying()) {
        videoView.stopPlayback();
      }
    }

    Bitmap bitmap = exercise.getImageBitmap();
    if (bitmap == null) {
      String uri = "android.resource://" + getContext().getPackageName() + "/raw/" + exercise.getImage();
      imageView.setImageURI(Uri.parse(uri));
    } else {
      imageView.setImageBitmap(bitmap);
    }
  }

  private void startVideo(String video) {

    if (currentMediaMode == MediaMode.image) {
      mediaSwitcher.showNext();
      currentMediaMode = MediaMode.video;
    }
    // Stopping first means switching exercises always restarts playback on the new resource.
    if (videoView.isPlaying()) {
      videoView.stopPlayback();
    }
    String uri = "android.resource://" + getContext().getPackageName() + "/raw/" + video;
    videoView.setVideoPath(uri);
    // Sets looping on each prepared player, so every clip repeats until the next switch.
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

      @Override
      public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
      }
    });
    videoView.start();
  }

}
