/*
 * Base for the app's screens. onCreate is final: it refreshes the pro flag, routes volume keys to
 * the music stream, hands over to the subclass's doCreate, and only afterwards adds a banner to
 * the mainLayout view, unless the app is pro or the subclass cleared showBanners. Analytics calls
 * are forwarded to the CTAApp application object, and the banner is freed on destroy.
 */
package net.jalvavo.tta.core;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

public abstract class TTAActivity extends AppCompatActivity {
	/**
	 * Static, so the value is shared by every screen and read through isProVersion.
	 */
	public static boolean proVersion = false;
	
	private AdView adView;
	protected boolean showBanners = true;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		AppCache.checkProVersion(this);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		doCreate(savedInstanceState);
		
		// This check runs after doCreate, so a subclass can turn banners off by clearing
		// showBanners there.
		if(!isProVersion() && showBanners) {
			createAds();
		} 
	}

	protected abstract void doCreate(Bundle savedInstanceState);

	protected void trackActivity(String activity) {
		CTAApp application = (CTAApp) getApplication();		                
		application.trackPage(activity);
	}
	
	protected void trackEvent(String category, String action, String label) {
		CTAApp application = (CTAApp) getApplication();		                
		application.trackEvent(category, action, label);
	}
	
	public static boolean isProVersion() {
		return proVersion;
	}
	
	protected void createAds() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainLayout);
		if(linearLayout!=null) {
			adView = AdManager.createBanner();
			if(adView!=null) linearLayout.addView(adView);
		}
	}

    @Override
    protected void onDestroy() {
    	// adView is non-null only if createAds found the layout and got a banner.
    	if(adView!=null) {
			adView.removeAllViews();
			adView.destroy();
    	}
    	
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
       
        switch (item.getItemId()) {
            case android.R.id.home:
                // By default the up arrow closes the screen; subclasses can override this.
                finish();
                handled = true;
                break;
        }
 
        return handled ? true : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
	}

    @Override
    protected void onStop() {
        super.onStop();
	}
	
}
