package com.galdador.emkit.plugin.notifier;

/*******************************************************************
* Interface to communicate between Library and Application. Used to
* inform the Application about completion/failure of the 
* Facebook Login
********************************************************************/
public interface ShareFacebookCallback {

	/***************************************************************
	 * Abstract method to handle Facebook Login Completion by user.
	 *
	 * @param userId : It is Facebook UserId returned on 
	 *            Facebook Login completion by the user
	 * @param fbToken : It is Facebook Access Token returned on 
	 *            Facebook Login completion by the user           
	 ***************************************************************/
	   public void setFacebookLoginCompleted(String userId,String fbToken);
	   
	 /**************************************************************
	 * Abstract method to handle scenario when there is failure in  
	 * Facebook login 
	 **************************************************************/
	   public void setFacebookLoginFailed();
	}
