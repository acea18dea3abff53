/*
 * Base class for an achievement that builds a display message and may carry an optional reward
 * made of a headline, an id and an image. The image is kept as PNG bytes rather than a Bitmap so
 * the object stays Serializable. Each read decodes it into a new Bitmap.
 */
package net.jalvavo.tta.core.achievements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public abstract class Achievement implements Serializable {
    public static final int ACHIEVEMENT_ACTION = 42;

    private final String actionName;
    private String headline;
    private String rewardId;
    private byte[] rewardImage;

    public Achievement(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Compresses the bitmap to PNG. PNG is lossless, so the quality argument of 0 does not lower
     * the image quality.
     */
    public void setRewardImage(Bitmap rewardImage) {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        rewardImage.compress(Bitmap.CompressFormat.PNG, 0, blob);
        this.rewardImage = blob.toByteArray();
    }

    public void setRewardHeadline(String headline) {
        this.headline = headline;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getHeadline() {
        return headline;
    }

    public String getRewardId() {
        return rewardId;
    }

    public Bitmap getRewardImage() {
        return rewardImage != null ? BitmapFactory.decodeByteArray(rewardImage, 0, rewardImage.length) : null;
    }

    private String getActionName() {
        return actionName;
    }

    public abstract CharSequence getMessage(Context context);

    /**
     * True only after all three reward parts have been set. Any one left null means no reward.
     */
    public boolean hasRewards() {
        return (headline != null) && (rewardId != null) && (rewardImage != null);
    }
}
