package com.galdador.emkit.plugin.googleaccounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.external.DataDicitionary;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;
import com.google.api.client.apache.ApacheHttpTransport;
import com.google.api.client.googleapis.GoogleTransport;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.xml.atom.AtomParser;
import com.google.api.data.picasa.v2.atom.PicasaWebAlbumsAtom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user select the Google account to be used by the application and obtains an auth token for it,
 * falling back to the OAuth web dialog when no account or token is available.
 * @see GADialog
 * 
 */
public class GoogleAuthFromNativeApp 
{

	private String authToken;
	private String postLink;
	private static final String PREF = "MyPrefs";
	private final String TAG= this.getClass().getSimpleName();
	private static String accName = null;
	/**
	 * Request code sent with the account manager's permission intent, so the result reaches
	 * mainActivity's onActivityResult under this code.
	 */
	public static final int REQUEST_AUTHENTICATE = 9988;
	private GoogleTransport transport = null;
	private Activity mainActivity = null;
	/**
	 * This is the only mode, and gotAccount switches on it.
	 */
	private static AuthType AUTH_TYPE = AuthType.ACCOUNT_MANAGER;
	private boolean callfromGAdialog	= false;
	private String accType;
	private ActivityManager actMgr;
	private WidgetHolder wiHolder;
	private DataDicitionary dataDicitionary;
	private String authType;
	GADialog dialog; 
	
	enum AuthType 
	{
		ACCOUNT_MANAGER,
	}
	
	/**
	 * To authenticate and get the access token for google applications.
	 * @param mainActivity :Native return mainActivity
	 * @param actMgr :From Holder  So that it can used after getting the accessToken in order to provide the callback action id index.
	 * @param wiHolder :From Holder  So that it can used after getting the accessToken in order to provide the callback action id index.
	 * @param accType :the widget id index.
	 * @param authType :Used to get the information if its from youtube or Picasa
	 */
	public GoogleAuthFromNativeApp(Activity mainActivity, ActivityManager actMgr, WidgetHolder wiHolder,String accType,String authType) 
	{
		transport = new GoogleTransport();
		this.mainActivity = mainActivity;
		this.actMgr = actMgr;
		this.wiHolder=wiHolder;
		this.accType = accType;
		this.authType = authType;
		dataDicitionary = actMgr.getDataDicitionary();
		transport.applicationName = "google-picasaandroid-1.0";
		accName = mainActivity.getSharedPreferences(PREF, Activity.MODE_PRIVATE).getString("accountName", null);
		// Responses are parsed as Atom with the Picasa namespaces, and the low-level transport
		// setting is process-wide.
		HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
		AtomParser parser = new AtomParser();
		parser.namespaceDictionary = PicasaWebAlbumsAtom.NAMESPACE_DICTIONARY;
		transport.addParser(parser);
		// Constructing the object starts authentication at once.
		gotAccount();
	}

	/**
	 * When an account name was saved, the stored token is invalidated and every Google account on
	 * the device is tried, and then the saved name is cleared. The account chooser is shown
	 * afterwards in every case.
	 */
	public void gotAccount() 
	{
		switch (AUTH_TYPE) 
		{
			case ACCOUNT_MANAGER:
				
				String oldAuthtoken=null;
				SharedPreferences prefs = mainActivity.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
				String auth = prefs.getString("auth", null);
				oldAuthtoken = auth;
				if (accName != null) 
				{
					AccountManager manager = AccountManager.get(mainActivity);
					Account[] accounts = manager.getAccountsByType("com.google");
					int size = accounts.length;
					for (int i = 0; i < size; i++) 
					{
						Account account = accounts[i];
						// Invalidating the old token makes getAuthToken fetch a fresh one instead
						// of returning the cached token.
						manager.invalidateAuthToken("com.google",oldAuthtoken);
						gotAccount(manager, account);
					}
					accName = null;
				} 
				showDialog();
				break;
		}
	}

	private void gotAccount(AccountManager manager, final Account account) 
	{
		// The result is read in the callback, on the main thread, once the request has completed.
		manager.getAuthToken(account, authType, true, new AccountManagerCallback<Bundle>()
		{
		@Override
		public void run(AccountManagerFuture<Bundle> future)
		{
		try 
		{
			Bundle bundle = future.getResult();
			// A KEY_INTENT result means the user must first grant access, and a KEY_AUTHTOKEN
			// result carries the token itself.
			if (bundle.containsKey(AccountManager.KEY_INTENT)) 
			{
				SharedPreferences settings =mainActivity.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = settings.edit();
	    		// Saving the name makes the next construction invalidate the stored token and
	    		// retry.
	    		editor.putString("accountName", account.name);
	    		editor.commit();
	    		accName = account.name;
				Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
				int flags = intent.getFlags();
				// Without NEW_TASK, startActivityForResult can deliver a real result; with the
				// flag set the result comes back cancelled at once.
				flags &= ~Intent.FLAG_ACTIVITY_NEW_TASK;
				intent.setFlags(flags);
				mainActivity.startActivityForResult(intent, REQUEST_AUTHENTICATE);
			} 
			else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) 
			{
	    		SharedPreferences settings =mainActivity.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = settings.edit();
	    		// The account name is rewritten unchanged, and the token is saved under "auth" so
	    		// the next run can invalidate it.
	    		editor.putString("accountName", settings.getString("accountName", null));
	    		editor.putString("auth", bundle.getString(AccountManager.KEY_AUTHTOKEN));
	    		editor.commit();
				authenticatedClientLogin(bundle.getString(AccountManager.KEY_AUTHTOKEN));
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// A failed token request or album fetch runs the failure action, menuHolder[1].
			int errId=Utility.getIntVal(wiHolder.getErridref());
			actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[errId-1].menuHolder[1],0,false);
		}
		}
		}, null);
	}

	/**
	 * Sets the authentication token on the transport, then stores the album ids in the Data Dictionary.
	 * @param authToken
	 */
	private void authenticatedClientLogin(String authToken) 
	{
		  callfromGAdialog = false;
		  this.authToken = authToken;
		  transport.setClientLoginToken(authToken); 
		  // A null token falls back to the web dialog.
		  if (authToken != null) 
		  {
			  String userAlbumDetails = executeAlbums();
			  if (userAlbumDetails != null) 
			  {
				  // On success the album ids are stored under accType and menuHolder[0] fires, and
				  // a null result fires menuHolder[1] (errId is one-based).
				  actMgr.updateDataDic( accType, 1, userAlbumDetails);
				  int errId=Utility.getIntVal(wiHolder.getErridref());
				  actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[errId-1].menuHolder[0],0,false);
			  } 
			  else 
			  {
				  int errId=Utility.getIntVal(wiHolder.getErridref());
				  actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[errId-1].menuHolder[1],0,false);
			  }
		  } 
		  else 
		  {
			  gADialog();
		  }
	  }
	
	private String executeAlbums() 
	{
		  UserFeed userFeed;
		  String userAlbumIds = null;
		  List<AlbumEntry> albums = new ArrayList<AlbumEntry>();
		  albums.clear();
		  try 
		  {
			  PicasaUrl url = PicasaUrl.fromRelativePath("feed/api/user/default");
			  do 
			  {
				  userFeed = UserFeed.executeGet(transport, url);
				  // The post link of the last page fetched supplies the leading part of the
				  // result.
				  postLink=userFeed.getPostLink();
				  if (userFeed.albums != null) 
				  {
					  albums.addAll(userFeed.albums);
				  }
				  String nextLink = userFeed.getNextLink();
				  if (nextLink == null) 
				  {
					  break;
				  }
				  url = new PicasaUrl(nextLink);
			  } 
			  while (true);
			  if(postLink.lastIndexOf("/") != -1 && !callfromGAdialog)
			  {
				  // The text after the last slash becomes the first entry, so ".../user/12345"
				  // gives "12345".
				  userAlbumIds=postLink.substring(postLink.lastIndexOf("/")+1);
				  if(userAlbumIds.length()<=0 || userAlbumIds==" ")
				  {
					  gADialog();
				  }
			  }
			  else
				  if(!callfromGAdialog)
			  {
				  gADialog();
			  }
			  int numAlbums = albums.size();
			  String[] ss = new String[numAlbums];
			  // With no albums the result ends in "^empty".
			  if(numAlbums <=0 )
			  {
				  userAlbumIds += "^empty";
				  return userAlbumIds;
			  }
			  for (int i = 0; i < numAlbums; i++) 
			  {
				  List<Link> link=albums.get(i).links;
				  for(int j = 0;j < link.size(); j++)
				  {
					  if(link.get(j).rel.equals("http://schemas.google.com/g/2005#feed"))
					  {
						  String albumid = link.get(j).href;
						  // Eight characters past "albumid" skips "albumid/", so ".../albumid/987"
						  // gives "987". With an authkey query the id stops before "?", so
						  // ".../albumid/987?authkey=x" also gives "987".
						  if(albumid.indexOf("authkey") == -1 )
						  {
							  albumid = albumid.substring(albumid.indexOf("albumid")+8);
							  // Each id is appended after '^', for example "12345^987^654".
							  userAlbumIds +="^"+ albumid; 
						  }
						  else
						  {
							  albumid = albumid.substring(albumid.indexOf("albumid")+8 , albumid.indexOf("?"));
							  userAlbumIds +="^"+ albumid;
						  } 
					  }
				  }
			  }
		  }
		  catch (HttpResponseException e) 
		  {
			  Logger.d(TAG, "Exception  "+ e.getMessage());
		  }
		  catch (IOException e) 
		  {
			  Logger.d(TAG, "Exception  "+ e.getMessage());
		  }
		  // The flag is reset on every exit path except the empty-album return.
		  callfromGAdialog = false;
		  return userAlbumIds;
	  }	

	/**
	 * Shows the alert from which user can select the Google account that user wants to use for Google applications
	 */
	public void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("Select a Google account");
		final AccountManager manager = AccountManager.get(mainActivity);
	    	final Account[] accounts = manager.getAccountsByType("com.google");
		final int size = accounts.length;
		String[] names = new String[size];
		for (int i = 0; i < size; i++) 
		{
	        names[i] = accounts[i].name;
	    }
		// With no Google accounts on the device, the web dialog is opened instead of the chooser.
		if(size <= 0)
		{
			gADialog();
		}
		else
		{
			builder.setItems(names, new DialogInterface.OnClickListener() 
			{
			        @Override
			        public void onClick(DialogInterface dialog, int which) 
			        {
			            gotAccount(manager, accounts[which]);
			        }
			});
			builder.create();
			builder.show();
		}
	}
	
	/**
	 * Opens the OAuth web dialog, with the Picasa scope for account type 553 and the YouTube scope otherwise.
	 */
	public void gADialog()
	{
		// accType selects the scope, Picasa for "553" and YouTube otherwise.
		if("553".equals(accType))
			dialog = new GADialog(mainActivity,actMgr,accType, "http://picasaweb.google.com/data/",wiHolder);
		else
			dialog = new GADialog(mainActivity,actMgr,accType, "http://gdata.youtube.com",wiHolder);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
}
