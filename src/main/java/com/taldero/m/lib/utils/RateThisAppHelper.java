package com.taldero.m.lib.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentManager;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.IBaseActivity;
import com.taldero.m.lib.R;
import com.taldero.m.lib.mail.Mail;
import com.taldero.m.lib.mail.MailCallback;
import com.taldero.m.lib.ui.fragments.RateThisAppDialogFragment;
import com.taldero.m.lib.utils.PreferencesUtil.PreferenceKey;
import com.taldero.utils.Data;

/**
 * This class manage the rate this app message and then send a recomendation if
 * its needed
 */
public class RateThisAppHelper extends Handler
{
	/**
	 * Message codes handled by handleMessage and sent to this handler by the dialog fragment.
	 */
	public static final int MSG_SHOW_RATE_APP_ALERT = 0;
	public static final int MSG_SEND_TO_RATE_APP = 1;
	public static final int MSG_SHOW_ASK_SEND_COMMENT_ALERT = 2;
	public static final int MSG_SHOW_LATER = 3;
	public static final int MSG_SHOW_SEND_COMMENT_VIEW = 4;

	/**
	 * Time that wait to show again the alert view is request a rate
	 * */
	private static final int TIME_RETRY_SHOW_ALERT = 30000;
	/**
	 * Time that wait to show the alert view on launch
	 * */
	private static final int TIME_SHOW_ALERT = 90000;
	/**
	 * Instance of this class
	 * */
	private static RateThisAppHelper _instance = null;

	/**
	 * Controls the pop up visibility
	 * */
	private boolean showPopUp = false;
	/**
	 * The alert view that ask about the rate of the app
	 * */
	private RateThisAppDialogFragment rateThisAppAlert;
	/**
	 * The controller of the alertview to show the alert
	 * */
	private IBaseActivity initActivity;

	// ////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Private constructor in order to apply singleton pattern
	 * */
	private RateThisAppHelper()
	{
		// Only device type "m" reads the stored flag; for any other type showPopUp stays false and
		// no alert is ever scheduled.
		if (AppEnvironment.getInstance().getDeviceType().equalsIgnoreCase("m"))
		{
			// Any stored value other than "true" (ignoring case) turns the prompt off.
			showPopUp = Boolean.valueOf(PreferencesUtil.readPref(PreferenceKey.SHOW_RATE_THIS_APP_MESSAGE, "true"));
		}
		if (showPopUp)
		{
			// The first alert is posted 90 seconds after the singleton is created, not after an
			// activity is set.
			sendEmptyMessageDelayed(MSG_SHOW_RATE_APP_ALERT, TIME_SHOW_ALERT);
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// ** PUBLIC **
	// ////////////////////////////////////////////////////////////////////////
	// -------------------------- GETTERS/SETTERS ---------------------------
	/**
	 * Static method to obtain the unique instance of this class
	 * 
	 * @return the unique instance of this class
	 */
	public static synchronized RateThisAppHelper getInstance()
	{
		if (_instance == null)
		{
			// The constructor posts a delayed message, so creating the instance already schedules
			// the alert.
			_instance = new RateThisAppHelper();
		}
		return _instance;
	}

	public void setController(IBaseActivity controller)
	{
		// Once the prompt is turned off, controllers are ignored, and later messages find
		// initActivity null and do nothing.
		if (showPopUp)
		{
			this.initActivity = controller;
		}
	}

	// ------------------------------ METHOS --------------------------------
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case MSG_SHOW_RATE_APP_ALERT:
				showRateThisAppAlert();
				break;
			case MSG_SEND_TO_RATE_APP:
				sendToMarket();
				break;
			case MSG_SHOW_ASK_SEND_COMMENT_ALERT:
				showAskToSendCommentAlert();
				break;
			case MSG_SHOW_LATER:
				// "Later" only stops the prompt for this process; nothing is written to
				// preferences, so it can show again on the next launch.
				showPopUp = false;
				initActivity = null;
				break;
			case MSG_SHOW_SEND_COMMENT_VIEW:
				showSendCommentView();
				break;
		}
	}


	public void reviewSent() {
		showPopUp = false;
		initActivity = null;
		// Persists the opt-out so the prompt is not scheduled on later launches.
		markDialogAsSeen();
		ViewUtil.showToast(R.string.ok_comment);
	}

	public static void sendComment(String text, String email) {
		buildMail(text, email).send();
	}

	public static void sendComment(String text, String email, MailCallback callback) {
		buildMail(text, email).send(callback);
	}

	private static Mail buildMail(String text, String email) {
		Mail mail = new Mail();
		mail.setSubject("Android Review");
		mail.setHtmlBody(getEmailMessage(text, email));
		mail.addToAddress(Data.getData6());
		return mail;
	}

	private static String getEmailMessage(String text, String email) {
		// An empty email is shown as "N/A"; a null email throws a NullPointerException.
		return String.format("<p>Email: %s</p><p>Mensaje: %s</p>", email.isEmpty() ? "N/A" : email, text);
	}

	/**
	 * Utility method to show the rate this app alert view
	 * */
	private void showRateThisAppAlert()
	{
		if (initActivity != null)
		{
			try {
				FragmentManager fragmentManager = initActivity.getSupportFragmentManager();
				RateThisAppDialogFragment dialogFragment = getRateThisAppFragment();
				dialogFragment.setDialogType(RateThisAppDialogFragment.TYPE_RATE_APP_DIALOG);
				// The same fragment instance is reused for both dialog types.
				dialogFragment.show(fragmentManager, "RateThisAppDialogFragment");
			} catch (Exception ex) {
				// If showing fails, for example while no fragment manager can take it, the alert
				// is retried every 30 seconds for as long as the prompt is still enabled.
				if (showPopUp)
				{
					sendEmptyMessageDelayed(MSG_SHOW_RATE_APP_ALERT, TIME_RETRY_SHOW_ALERT);
				}
			}
		}
	}
	
	/**
	 * Utility method to show the ask to send a comment view
	 * */
	private void showAskToSendCommentAlert()
	{
		if (initActivity != null)
		{
			FragmentManager fragmentManager = initActivity.getSupportFragmentManager();
			RateThisAppDialogFragment dialogFragment = getRateThisAppFragment();
			dialogFragment.setDialogType(RateThisAppDialogFragment.TYPE_SEND_COMMENT_DIALOG);
			dialogFragment.show(fragmentManager, "RateThisAppDialogFragment");
		}
	}

	/**
	 * Utility method that shows the send comment screen.
	 */
	private void showSendCommentView()
	{
		Class<?> sendAppReviewClass = AppEnvironment.getInstance().getSendAppReviewActivity();
		if (sendAppReviewClass != null)
		{
			// Unlike the other handlers, this does not check initActivity for null.
			Intent intent = new Intent(initActivity, sendAppReviewClass);
			initActivity.startActivity(intent);
		}
	}
	
	/**
	 * Utility method to send the user to the store page of the app
	 * */
	private void sendToMarket()
	{
		if (initActivity != null)
		{
			String packageName = ContextUtil.getPackageName();
			Uri uri = Uri.parse( "market://details?id=" + packageName );
			Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );
			goToMarket.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY |
			                         Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
			                         Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
			try
			{
				// Marked as seen before launching, so the opt-out is stored even if the store app
				// is missing.
				markDialogAsSeen();
				initActivity.startActivity( goToMarket );
			}
			catch ( ActivityNotFoundException e )
			{
				// When no app handles the market scheme, the store's web page is opened instead.
				initActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
			}
			
			showPopUp = false;
			initActivity = null;
		}
	}
	
	/**
	 * Build and return the rateThisAppAlert for user
	 * @return the dialog fragment that asks the user to rate the app
	 */
	private RateThisAppDialogFragment getRateThisAppFragment()
	{
		// Created once and bound to this handler so its buttons post messages back here.
		if (rateThisAppAlert == null)
		{
			rateThisAppAlert = new RateThisAppDialogFragment();
			rateThisAppAlert.setHandler(this);
		}
		return rateThisAppAlert;
	}
	/**
	 * Mark on the preferences the dialog as shown. It won't be shown again.
	 */
	private void markDialogAsSeen() {
		PreferencesUtil.savePref(PreferenceKey.SHOW_RATE_THIS_APP_MESSAGE, "false");
	}
}
