/*
 * A compound header that inflates its own layout into this horizontal LinearLayout and shows a
 * profile's name and photo.
 */
package net.jalvavo.tta.core.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.user.UserProfile;

public class UserBodySummaryHeader extends LinearLayout
{
    TextView  name;
    ImageView photo;
    LinearLayout details; 
    
    public UserBodySummaryHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.setOrientation(LinearLayout.HORIZONTAL);
        
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.fragment_userbody_header, this, true);
        
        this.name = (TextView) this.findViewById(R.id.username);
        this.photo = (ImageView) this.findViewById(R.id.profile_image);
        this.details = (LinearLayout) this.findViewById(R.id.profile_details);
    }
    
    /**
     * The listener goes to the details area only, not to the header itself or its other children.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        details.setOnClickListener(l);
    }

    /**
     * Name and photo are replaced only when present. A null value keeps whatever the view showed
     * before, which matters when the header is refreshed with another profile.
     */
    public void setUserProfile(UserProfile userProfile)
    {
        if (userProfile.getName() != null) {
            name.setText(userProfile.getName() + "");
        }
        
        Bitmap bitmap = userProfile.getPhoto();
        if (bitmap != null) {
            photo.setImageBitmap(bitmap);
        }
    }

}
