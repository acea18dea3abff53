/*
 * Home screen: TTAActivity.onCreate calls doCreate. doCreate uses the workout count to decide
 * whether to open the rating screen and records start events. It then inflates the drawer and its
 * header, starts a text-to-speech readiness check, binds the local user profile to the main and
 * drawer views, and fills a two-column grid whose taps open the tapped item's activity. The drawer
 * header must be inflated before updateView runs, because applyProfileValues writes into it.
 * Profile views are refreshed whenever a started activity returns a result, and the invite helper
 * is started and stopped with the activity's visibility.
 */
package net.jalvavo.tta.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import net.jalvavo.tta.core.backup.BackupRestoreActivity;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.home.GridRecyclerViewAdapter;
import net.jalvavo.tta.core.home.HomeItem;
import net.jalvavo.tta.core.invite.GAppInvite;
import net.jalvavo.tta.core.user.EditProfileActivity;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.user.db.UsersDB;
import net.jalvavo.tta.core.utils.views.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTWAActivity extends TTAActivity {

    /**
     * Sent as the label of the AppStart/Market analytics event.
     */
    public static final String MARKET = "google";
    public static final boolean DEBUG = false;

    DrawerLayout mDrawerLayout;
	View drawerHeaderView;
	NavigationView navigationView;
	
    /**
     * Set by updateView to the local user id; used to load the profile shown in the views and
     * passed to the profile editor.
     */
    String currentUserId;

	GAppInvite gAppInvite;
    private TextToSpeech textToSpeech;

    @Override
	public void doCreate(Bundle savedInstanceState) {
		AdManager.init(getApplicationContext());
		
		gAppInvite = new GAppInvite(this, savedInstanceState);
		
		trackActivity("Main");
		// TTAActivity.onCreate reads this flag only after doCreate returns, so clearing it here
		// keeps banners off this screen.
		showBanners = false;
		
		AppCache.checkInstall(this);
		AppCache cache = new AppCache(this);
		
		boolean showRate = false;
		
		// The datasource is opened, read once and closed right away; only the count is kept for
		// the rating check.
		DiaryDatasource ds = new DiaryDatasource(this);
		ds.open();
		int workouts = ds.getWorkoutsCount();
		ds.close();
				
		// All three conditions must hold: rating not yet done, at least seven logged workouts, and
		// the cache's frequency gate clear. For example, six workouts never open the rating screen
		// even when the other two hold.
		if(!cache.isRatingDone() && workouts >= 7 && cache.isRatingFrequencyCleared()) {
			showRate = true;
		}
		
		if(showRate) showRateDialog();
		
		// TTAActivity.onCreate refreshes the static pro flag before calling doCreate, so this
		// label reflects the current state.
		String type = "free";
		if(isProVersion()) type = "pro";
		trackEvent("AppStart", "Open", type);
		trackEvent("AppStart", "Market", MARKET);

        setContentView(R.layout.activity_home);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		
		// The header is inflated only when the layout has a navigation view, and updateView relies
		// on drawerHeaderView having been set here.
		if(navigationView != null) {
			setupDrawerContent(navigationView);
			
			LayoutInflater inflater = getLayoutInflater();
	        // attachToRoot is false because addHeaderView attaches the header itself.
	        drawerHeaderView = inflater.inflate(R.layout.drawer_header, navigationView, false);
			navigationView.addHeaderView(drawerHeaderView);
		}
		
		checkTTSDataAvailability();

        // Must run after setContentView, since it looks up the profile image view.
        initializeActions();
		
		updateView();

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        final GridRecyclerViewAdapter recyclerViewAdapter = new GridRecyclerViewAdapter();
        recyclerViewAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped child view is mapped back to its adapter position to find the
                // matching HomeItem.
                int pos = recyclerView.getChildAdapterPosition(v);
                HomeItem item = recyclerViewAdapter.getItem(pos);

                startActivity(item.getActivity());
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
	}

    @Override
	protected void onStart() {
		super.onStart();
		gAppInvite.start();
	}
	
    @Override
    protected void onStop() {
    	super.onStop();
    	gAppInvite.stop();
    }
    	
    /**
     * Public and taking a View so a layout click attribute can call it.
     */
    public void openDrawer(View v) {
    	mDrawerLayout.openDrawer(Gravity.LEFT);
    }
    
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
        		new NavigationView.OnNavigationItemSelectedListener() {
	                @Override
	                public boolean onNavigationItemSelected(MenuItem menuItem) {
	                    menuItem.setChecked(true);
	                    mDrawerLayout.closeDrawers();
	                    return true;
	                }
	            }
        );
        navigationView.setNavigationItemSelectedListener(
        		new NavigationView.OnNavigationItemSelectedListener() {
	                @Override
	                public boolean onNavigationItemSelected(MenuItem menuItem) {
	                	// Dispatches by menu id. Any other id only closes the drawer, and every
	                	// path returns true.
	                	if(menuItem.getItemId() == R.id.drawer_settings) {
		                	Intent myIntent = new Intent(MainTWAActivity.this, TimerPreferences.class);
							MainTWAActivity.this.startActivity(myIntent);
	                	}
	                	else if(menuItem.getItemId() == R.id.drawer_contact) {
	                		contact();
	                	}
	                	else if(menuItem.getItemId() == R.id.drawer_invite) {
	                		inviteFriends();
	                	}
	                	else if(menuItem.getItemId() == R.id.drawer_backup) {
	                		backup();
	                	}
	                    mDrawerLayout.closeDrawers();
	                    return true;
	                }
	            }
        );
    }

    private void backup() {
    	Intent i = new Intent(MainTWAActivity.this, BackupRestoreActivity.class);
    	// onActivityResult does not test code 12, so this result only reaches the invite handler
    	// and the profile refresh there.
    	startActivityForResult(i, 12);
	}
    
	private void inviteFriends() {
    	gAppInvite.sendInvite();
	}
    
    private void contact() {
    	String message = "";
    	
    	String title = getResources().getString(R.string.send_mail);
    	String subject = "Circuit Training App";
    	
    	// For example, the subject becomes "Circuit Training App [PRO]" when the pro flag is set.
    	if(isProVersion()) subject = subject + " [PRO]";
 
		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, message);
		// If no app can take the intent, a short snackbar on the navigation view shows the
		// send-mail error instead.
		try {
		    startActivity(Intent.createChooser(i, title));
		} catch (android.content.ActivityNotFoundException ex) {
			String error = getResources().getString(R.string.send_mail_error);
        	Snackbar
        		.make(navigationView, error, Snackbar.LENGTH_SHORT)
        		.show();
		}
    }
    
	private void initializeActions() {
        CircleImageView circleImageView = (CircleImageView) findViewById(R.id.profileImage);
		circleImageView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editProfile();
					}
				});
        
	}

	/**
	 * The result comes back to onActivityResult with EDIT_PROFILE_ACTION, which reloads the
	 * profile views.
	 */
	public void editProfile() {
		Intent intent = new Intent(this, EditProfileActivity.class);
		intent.putExtra(UserProfile.USER_ID_INTENT_KEY, currentUserId);
		startActivityForResult(intent, EditProfileActivity.EDIT_PROFILE_ACTION);
	}

	private void updateView() {
		// The user is always the local one, and it is recorded as the last user in AppCache before
		// the views are filled.
		currentUserId = UserProfile.LOCAL_USER_ID;
		AppCache appCache = new AppCache(this);
		appCache.setLastUser(currentUserId);
		applyProfileValues();
	}
	
	protected void logout() {
		
	}
	
	public void login() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		new AppCache(getApplicationContext());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
		
	/**
	 * If no profile is stored for currentUserId, a default one is created and saved, so the views
	 * below never receive a null profile. The photo views are left as they are when the profile
	 * has no photo.
	 */
	private void applyProfileValues() {
		UsersDB userDB = new UsersDB();
		userDB.open(this);
		UserProfile profile = userDB.loadUserProfile(currentUserId);
		if(profile == null) {
			profile = new UserProfile();
			userDB.storeProfile(profile);
		}
		userDB.close();

		TextView userNameView = (TextView) this.findViewById(R.id.username);
		userNameView.setText(profile.getName());

		TextView drawerUserNameView = (TextView) drawerHeaderView.findViewById(R.id.drawer_user_name);
		drawerUserNameView.setText(profile.getName());

		Bitmap photo = profile.getPhoto();
		if(photo!=null) {
			CircleImageView imageView = (CircleImageView) this.findViewById(R.id.profileImage);
			imageView.setImageBitmap(photo);

			CircleImageView circleImageView = (CircleImageView) drawerHeaderView.findViewById(R.id.profile_image);
			circleImageView.setImageBitmap(photo);
		}
	}
	
	/**
	 * Shares plain text made of the app description, a space and the app URL, under the app's
	 * publish name.
	 */
	public void share(View v) {
		String title = getResources().getString(R.string.app_name_publish);
		String description = getResources().getString(R.string.app_description);
		String appUrl = getResources().getString(R.string.app_url);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, description + " " + appUrl);
		startActivity(Intent.createChooser(intent, title));
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every result is offered to the invite helper first, whatever its request code.
    	gAppInvite.handleInviteResult(requestCode, resultCode, data);
    	
    	if(requestCode == EditProfileActivity.EDIT_PROFILE_ACTION) {
    		applyProfileValues();
    	}
    	
        applyProfileValues();
    }
    
	private void checkTTSDataAvailability() {
		// The engine is created only to probe the default locale. onInit runs later, which is why
		// textToSpeech is read inside the callback.
		textToSpeech=new TextToSpeech(this,new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if(textToSpeech!=null) {
					// For example, LANG_MISSING_DATA (a supported language whose data is not
					// installed) reaches the install intent below.
					int checkResult = textToSpeech.isLanguageAvailable(Locale.getDefault());
					// offer the TTS data install unless the default language is usable or unsupported
				    if (checkResult != TextToSpeech.LANG_COUNTRY_AVAILABLE &&
				        checkResult != TextToSpeech.LANG_AVAILABLE &&
				        checkResult != TextToSpeech.LANG_NOT_SUPPORTED) {
				      Intent installTts = new Intent();
				      installTts.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				      MainTWAActivity.this.startActivity(installTts);
				    }
				}
			}
		});
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
       
        switch (item.getItemId()) {
            case android.R.id.home:
                // This replaces the base class behaviour, where home finishes the activity; here
                // it opens the drawer instead.
                mDrawerLayout.openDrawer(GravityCompat.START);
                handled = true;
                break;
        }
 
        return handled ? true : super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Releases the engine created in checkTTSDataAvailability.
    	if(textToSpeech!=null) textToSpeech.shutdown();
    }
    
	/**
	 * The target activity is started only inside the adClosed callback, so navigation waits until
	 * the interstitial listener fires.
	 */
	public void startActivity(final Class<?> activity) {
		final Context context = this;
		AdManager.showInterstitialAd(new InterstitialAdListener() {
			@Override
			public void adClosed() {
		    	Intent intent = new Intent(context, activity);
		    	context.startActivity(intent);
			}
		});
	}

	/**
	 * Starts the activity directly with no ad; the rating screen uses this path.
	 */
	public void startActivityWithoutAd(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		this.startActivity(intent);
	}
	
	protected void showRateDialog() {		
		startActivityWithoutAd(RateAppActivity.class);
	}
	
	
	/**
	 * Fetches a user's picture in two requests. The first is a JSON lookup by id[0] that returns
	 * the image address under data.url; the second fetches the image itself, which is decoded,
	 * stored for that id in UsersDB and returned.
	 */
	public class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... id) {
			Bitmap bm = null;
		    try {

		        URL imgGraphRequest = new URL("http://graph.facebook.com/" + id[0] + "/picture?type=large&redirect=false");

		        BufferedInputStream bis = new BufferedInputStream(imgGraphRequest.openStream());
		        ByteArrayOutputStream bos = new ByteArrayOutputStream();
		        
		        // n starts as the buffer size and is then reused as the byte count of each read.
		        int n = 1024; 
		        byte[] buffer = new byte[n];
		        try {
		            while( (n=bis.read(buffer))!=-1 ) { 
		                bos.write(buffer,0,n); 
		            }
		        } finally {
		            bis.close();
		        }
		        // The platform default charset is used to turn the response bytes into JSON text.
		        String result = new String(bos.toByteArray());
		        
		        bos.close();

		        JSONObject json = new JSONObject(result).getJSONObject("data"); 
		        if(json == null) return bm;

		        URL imageURL = new URL(json.getString("url")); 

		        InputStream imageStream = imageURL.openStream();
		        try {
		            bm = BitmapFactory.decodeStream(imageStream);
		        } finally {
		            imageStream.close();
		        }
		        // When the stream cannot be decoded as an image, the method returns null without
		        // storing anything.
		        if(bm == null) return bm;

		        // save this user's photo
		        UsersDB userDB = new UsersDB();
		        userDB.open(getApplicationContext());
		        userDB.storePhoto(id[0], bm);
		        userDB.close();

		        return bm;

		    } catch (MalformedURLException e1) {
		        e1.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread, and refreshes the views only when a photo was fetched.
			if(result!=null) applyProfileValues();
		}
	}

}
