/*
 * Hosts the game as one full-screen Android activity whose native library drives play through
 * MainView, and bridges it to the bfg purchase, ads, rating and reporting services. onCreate
 * stores the instance in a static field, passes file folders and a mapped language code to native
 * code, then sets up the bfg services and notification observers; the static helpers post,
 * showKeyboard and hideKeyboard depend on that having run. Native code sends string commands into
 * onArgoCommand, which toggles menu overlays and ads or opens secondary screens. Commands such as
 * cm:GamePurchased go back through MainView.NativeSendArgoCommand, and lifecycle callbacks pause
 * and resume native code, the purchase service and the animation manager together.
 */
package com.ralratec.shiverpo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralratec.animation.AnimationManager;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgGameReporting;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgPurchase;
import com.telvator.bfglib.bfgRating;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgSplash;
import com.telvator.bfglib.bfgStrings;
import com.telvator.shiverpoltergeistgoogfull.R;
import com.mobileapptracker.MobileAppTracker;

import java.util.Locale;

public class ArgoApp extends Activity {
	public MainView mView;
	public AssetManager mAssetManager;
	public Handler mHandler;
	private boolean mRunningNewProfile;
	public MobileAppTracker mMobileAppTracker;

	/**
	 * Menu state from native events: -1 until the first menu event, 1 while in the main menu, 0
	 * after leaving it; it decides which purchase-screen report is logged.
	 */
	public int mInMainMenu = -1;
	boolean m_adsVisible;
	/**
	 * Guard against launching a second secondary screen before the first returns; set when one is
	 * started and cleared only in onResume, when this activity is back in front.
	 */
	boolean m_secondaryActivityOpen;

	final AnimationManager mAnimationManager = new AnimationManager();

	/**
	 * Set in onCreate; getInstance returns null before that, so the static helpers must not run
	 * earlier.
	 */
	private static ArgoApp ourInstance = null;

	static {
		// Loads the native library when the class is loaded, before any MainView native method is
		// called.
		System.loadLibrary("ArgoApp");
	}

	public static ArgoApp getInstance() {
		return ourInstance;
	}

	/**
	 * Queues r on the Handler created in onCreate, so it runs on the thread that created the
	 * activity.
	 */
	public static void post(Runnable r) {
		getInstance().mHandler.post(r);
	}
	/**
	 * Releases the bfg services first, then kills the process without further lifecycle callbacks.
	 */
	public static void forceShutdown() {
		destroyBfg();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("ARGO", "==onCreate");

		// Handler() binds to the looper of the calling thread, which for onCreate is the
		// activity's main thread.
		mHandler = new Handler();
		super.onCreate(savedInstanceState);

		ourInstance = this;
		mAssetManager = getAssets();

		String apkpath = getPackageResourcePath();
		String filesdir = getFilesDir().getAbsolutePath();
		String language = getResources().getConfiguration().locale
				.getLanguage();
		Log.v("ARGO", "==PackageResourcePath " + apkpath);
		Log.v("ARGO", "==FilesDir " + filesdir);

		// Map system language codes to the game's locale names
		String fixedLanguage = language;
		// Only the language part of the locale is used, so for example both zh_CN and zh_TW become
		// "ch".
		if (language.equals("zh")) {
			fixedLanguage = "ch";
		}
		if (language.equals("ja")) {
			fixedLanguage = "jp";
		}
		if (language.equals("pt")) {
			fixedLanguage = "pt_br";
		}
		// Korean on Amazon builds falls back to English.
		if (language.equals("ko") && getPackageName().contains("amzn")) {
			fixedLanguage = "en";
			// Resets the default locale and the resource configuration as well, so later resource
			// lookups also resolve to US English and not only the native locale name.
			Locale.setDefault(Locale.US);
			Configuration config = new Configuration();
			config.locale = Locale.US;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}

		Log.v("ARGO", "==Locale " + language + "  " + fixedLanguage);

		// Native code receives its folders and locale name before the layout and view are created.
		MainView.NativeSetFolders(filesdir, apkpath, fixedLanguage, mAssetManager);

		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		mView = findViewById(R.id.main_view);
		// For package names containing "googf", the downloader screen is opened when expansion
		// files are missing; onRestart repeats the same check.
		if (getPackageName().contains("googf")
				&& !DownloaderActivity.expansionFilesDelivered(this)) {
			startActivity(new Intent(this, DownloaderActivity.class));
		}


		initBFG(savedInstanceState);
		mMobileAppTracker = new MobileAppTracker(getBaseContext(), "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");
		mMobileAppTracker.trackInstall();
		// With no setting the empty default is passed to trackAction unchanged.
		String mat_install_event = bfgSettings.getString("mat_install_event", "");
		Log.v("Poltergeist", "mat_install_event "+mat_install_event);
		mMobileAppTracker.trackAction(mat_install_event);
	}

	@Override
	public void onResume() {
		Log.v("ARGO", "==onResume");
		// Resumes the purchase service and bfg manager before the view, then unpauses native code
		// with 0.
		bfgPurchase.sharedInstance().resumeUsingService();
		bfgManager.resume(getClass());
		super.onResume();
		mView.onResume();
		MainView.NativePause(0);

		// Overlays stay hidden once their action is done, even if the menu would otherwise show
		// them.
		if (bfgSplash.getNewsletterSent()) {
			findViewById(R.id.isplash).setVisibility(View.GONE);
		}
		if (bfgSettings.getBoolean("kbfgRatingRatedCurrentVersion", false)) {
			findViewById(R.id.openRateThis).setVisibility(View.GONE);
		}
		// Paid builds, and free builds with a purchase, tell native code the game is unlocked on
		// every resume.
		if (!getInstance().isFreeVersion()
				|| bfgPurchase.sharedInstance().isPurchased()) {
			MainView.NativeSendArgoCommand("cm:GamePurchased", "");
		}
		
		mAnimationManager.start();
		// Clears the launch guard because any secondary screen has returned by the time this
		// activity resumes.
		m_secondaryActivityOpen = false;
		
		
	}

	@Override
	public void onPause() {
		Log.v("ARGO", "==onPause");

		// Native code is paused with 1 before the view pauses, mirroring the resume order in
		// reverse.
		MainView.NativePause(1);
		super.onPause();

		mView.onPause();
				 

		bfgPurchase.sharedInstance().stopUsingService();
		bfgManager.pause(getClass());
		
		mAnimationManager.stop();
	}

	@Override
	public void onDestroy() {
		Log.v("ARGO", "==onDestroy");
		super.onDestroy();

		// Observers registered in initBFG are removed before the bfg services are torn down.
		NSNotificationCenter.defaultCenter().removeObserver(this);
		destroyBfg();

	}

	@Override
	public void onStart() {
		Log.v("ARGO", "==onStart");
		super.onStart();
		// Paired with stopUsingService in onStop; onPause and onResume stop and resume the same
		// service as well.
		bfgPurchase.sharedInstance().startUsingService();
	}

	@Override
	public void onRestart() {
		Log.v("ARGO", "==onRestart");
		super.onRestart();
		if (getPackageName().contains("googf")
				&& !DownloaderActivity.expansionFilesDelivered(this)) {
			Log.d("ARGO", "Restart DownloaderActivity");
			startActivity(new Intent(this, DownloaderActivity.class));
		}
	}

	@Override
	public void onStop() {
		Log.v("ARGO", "==onStop");
		super.onStop();
		bfgPurchase.sharedInstance().stopUsingService();
	}

	/**
	 * Commands not matched below are ignored; param is only read by cm:GotoUrl and
	 * cm:OpenNewProfileDialog.
	 */
	public void onArgoCommand(String commandID, String param) {
		Log.d("ARGO", "onArgoCommand( " + commandID + ", " + param + " )");
		if (commandID.equals("ev:MainMenuEnter")
				|| commandID.equals("cm:ToMainmenu")) {
			showSplash();
			showAds();
			mInMainMenu = 1;
		} else if (commandID.equals("ev:MainMenuLeave")
				|| commandID.equals("cm:ToSubmenu")) {
			hideSplash();
			hideAds();
			mInMainMenu = 0;
		} else if (commandID.equals("cm:MoreGames")) {
			bfgManager.sharedInstance().showMoreGames();
		} else if (commandID.equals("cm:iSplash")) {
			bfgSplash.displayNewsletter(this);
		} else if (commandID.equals("cm:TellAFriend")) {
			displayTellAFriendMail();
		} else if (commandID.equals("cm:GotoUrl")) {
			bfgManager.sharedInstance().showWebBrowser(param);
		} else if (commandID.equals("cm:ToOptionsMenu")) {
			bfgGameReporting.sharedInstance().logOptionsShown();
		} else if (commandID.equals("cm:GotoSupportUrl")) {
			bfgManager.sharedInstance().showSupport();
		} else if (commandID.equals("cm:GotoPrivacyUrl")) {
			bfgManager.sharedInstance().showPrivacy();
		} else if (commandID.equals("cm:GotoTermsUrl")) {
			bfgManager.sharedInstance().showTerms();
		} else if (commandID.equals("cm:Purchase")
				|| commandID.equals("cm:PurchasePayWall")) {
			// mInMainMenu 1 logs the main-menu purchase screen; both 0 and the initial -1 log it
			// as the paywall.
			if (mInMainMenu == 1) {
				bfgGameReporting.sharedInstance().logPurchaseMainMenuShown();
			} else {
				bfgGameReporting.sharedInstance().logPurchasePayWallShown(
						"paywall");
			}
			// The screen is opened from a posted runnable that first sleeps 100 ms, and only if no
			// other secondary screen is open.
			post(new Runnable() {
				
				@Override
				public void run() {
					try {
                        Thread.sleep(100);
				    } catch(InterruptedException ex) {
				        ex.printStackTrace();
				    }				
					if (!m_secondaryActivityOpen) {
						m_secondaryActivityOpen = true;
						startActivity(new Intent(ArgoApp.getInstance(),
								UnlockNowActivity.class));
					}
				}
			});
		} else if (commandID.equals("cm:RateGame")) {
			post(new Runnable() {
				
				@Override
				public void run() {
					try {
                        Thread.sleep(100);
				    } catch(InterruptedException ex) {
				        ex.printStackTrace();
				    }				
					if (!m_secondaryActivityOpen) {
						m_secondaryActivityOpen = true;
						startActivity(new Intent(ArgoApp.getInstance(),
								RatingActivity.class));
					}
				}
			});
		} else if (commandID.equals("cm:BFGRateGame")) {
			bfgRating.userDidSignificantEvent(true);
			bfgRating.userDidSignificantEvent(true);
			bfgRating.userDidSignificantEvent(true);
		} else if (commandID.startsWith("ev:chapter_complete_")) {
			// The prefix "ev:chapter_complete_" is 20 characters, so "ev:chapter_complete_3"
			// yields the level ID "3".
			String levelID = commandID.substring(20);
			Log.d("Shiver", "chapter_complete " + levelID);
			bfgGameReporting.sharedInstance().logLevelFinished(levelID);
		} else if (commandID.equals("cm:OpenNewProfileDialog")) {
			openNewProfileDialog(param);
		}

	}

	/**
	 * Free builds are recognised only by a package name ending in "free".
	 */
	private boolean isFreeVersion() {
		return getPackageName().endsWith("free");
	}

	/**
	 * Called once from onCreate after setContentView, since it looks up the overlay views by ID.
	 */
	private void initBFG(Bundle savedInstanceState) {
		bfgManager.initializeWithActivity(this, savedInstanceState);
		bfgManager.activityCreated(this);
		bfgPurchase.sharedInstance().setupService(this);
		bfgStrings.loadStringFile("ralratec.bfgstrings");
		findViewById(R.id.isplash).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bfgSplash.displayNewsletter(ArgoApp.this);
			}
		});
		findViewById(R.id.openRateThis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!m_secondaryActivityOpen) {
					m_secondaryActivityOpen = true;
					startActivity(new Intent(ArgoApp.this, RatingActivity.class));
				}
			}
		});
		// Observers are registered by method name, so the notification_ methods below must keep
		// these exact names and stay public.
		NSNotificationCenter.defaultCenter()
				.addObserver(
						this,
						"notification_purchase_succeeded",
						"NOTIFICATION_PURCHASE_SUCCEEDED", null);
		NSNotificationCenter.defaultCenter()
				.addObserver(this, "notification_purchase_failed",
						"NOTIFICATION_PURCHASE_FAILED", null);
		NSNotificationCenter.defaultCenter()
				.addObserver(
						this,
						"notification_purchase_restored",
						"NOTIFICATION_RESTORE_SUCCEEDED",
						null);
		NSNotificationCenter.defaultCenter()
				.addObserver(this, "notification_restore_failed",
						"NOTIFICATION_RESTORE_FAILED", null);
		
		NSNotificationCenter.defaultCenter()
		.addObserver(this, "_handleMainMenu",
				"BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
		
	}


	public void notification_purchase_succeeded(NSNotification notification) {
		Log.d("Shiver", "notification_purchase_succeeded");
		MainView.NativeSendArgoCommand("cm:GamePurchased", "");
		// Successful purchases are reported only when the app_store setting is "google", but
		// native code is told of the unlock in every case.
		if (bfgSettings.getString("app_store", "").equals("google")) {
			bfgGameReporting.sharedInstance().logPurchaseSuccessful();
		}
		String mat_unlock_event = bfgSettings.getString("mat_unlock_event", "");
		Log.v("Poltergeist", "mat_unlock_event "+mat_unlock_event);
		mMobileAppTracker.trackAction(mat_unlock_event);
	}

	/**
	 * Only a confirmed purchase unlocks; a restore notification alone does not.
	 */
	public void notification_purchase_restored(NSNotification notification) {
		Log.d("Shiver", "notification_purchase_restored");
		if (bfgPurchase.sharedInstance().isPurchased()) {
			MainView.NativeSendArgoCommand("cm:GamePurchased", "");
		} else {
			Log.d("Shiver",
					"game is not purchased in notification_purchase_restored");
		}
	}

	/**
	 * Even after a failed restore an earlier purchase still unlocks the game.
	 */
	public void notification_restore_failed(NSNotification notification) {
		Log.d("Shiver", "notification_restore_failed");
		if (bfgPurchase.sharedInstance().isPurchased()) {
			MainView.NativeSendArgoCommand("cm:GamePurchased", "");
		}
	}

	public void notification_purchase_failed(NSNotification notification) {
		Log.d("Shiver", "notification_purchase_failed");
		// The error dialog is shown only for package names containing "googf"; other builds just
		// log the failure.
		if (getPackageName().contains("googf")) {
			post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ArgoApp.getInstance());
					builder.setCancelable(true);
					builder.setTitle("Error");
					builder.setMessage("Could not purchase");
					builder.setInverseBackgroundForced(true);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					builder.show();
				}
			});

		}
	}

	/**
	 * Static so forceShutdown can call it without an instance; stops the purchase service before
	 * cleaning it up, then destroys the manager.
	 */
	private static void destroyBfg() {
		bfgPurchase.sharedInstance().stopUsingService();
		bfgPurchase.sharedInstance().cleanupService();
		bfgManager.destroy();
	}

	private void displayTellAFriendMail() {
		// Shares the secondary-screen guard, so a second tap is ignored until onResume clears it.
		if (!m_secondaryActivityOpen) {
			m_secondaryActivityOpen = true;
			
			Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			
			
			String link = (getPackageName().contains("googf") ? "https://play.google.com/store/apps/details?id="
					: "http://www.amazon.com/gp/mas/dl/android?p=")
					+ getPackageName();
			String bfgAppName = bfgStrings.stringFromKey("ralratec/tellafriend_gamename");
			String caption = bfgStrings.stringFromKey("ralratec/tellafriend_subj");
			String bodyText = bfgStrings.stringFromKey("ralratec/tellafriend_body");
			// The body string is used as a format with three arguments: link, game name, link
			// again.
			String formattedBodyText = String.format(bodyText, link, bfgAppName, link);

			emailIntent.setType("text/html");
			
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					String.format(caption, bfgAppName));
			
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					Html.fromHtml(formattedBodyText));
			// A chooser lets the user pick the mail app; 1101 is the request code for the result.
			startActivityForResult(Intent.createChooser(emailIntent,
					"Send mail..."), 1101);
		}
	}

	/**
	 * Called on main-menu entry; also logs each main-menu display for reporting.
	 */
	void showAds() {
		bfgManager.startAds(2);
		bfgManager.sharedInstance().showAds();
		m_adsVisible = true;
		bfgGameReporting.sharedInstance().logMainMenuShown();
	}

	/**
	 * Each overlay is shown only if its action has not already been done.
	 */
	void showSplash() {
		if (!bfgSettings.getBoolean("kbfgRatingRatedCurrentVersion", false)) {
			findViewById(R.id.openRateThis).setVisibility(View.VISIBLE);
		}
		if (!bfgSplash.getNewsletterSent()) {
			findViewById(R.id.isplash).setVisibility(View.VISIBLE);
		}
	}

	void hideAds() {
		bfgManager.sharedInstance().hideAds();
		bfgManager.stopAds();
		m_adsVisible = false;
	}

	/**
	 * Both overlays are hidden unconditionally when leaving the main menu.
	 */
	void hideSplash() {
		findViewById(R.id.openRateThis).setVisibility(View.GONE);
		findViewById(R.id.isplash).setVisibility(View.GONE);
	}
	public void openNewProfileDialog(String name) {
		// mRunningNewProfile keeps a second dialog from opening until OK or Cancel clears it; the
		// dialog is not cancellable, so only those buttons reset it.
		if (!mRunningNewProfile) {
			mRunningNewProfile = true;
			Log.d("Poltergeist", "openNewProfileDialog()");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			final EditText input = new EditText(this);
			// Rejects a whole inserted chunk if any character is not an ASCII letter, e.g. typing
			// or pasting "AB1" inserts nothing and shows an error; returning null keeps the input
			// as typed.
			InputFilter filter = new InputFilter() {

			    @Override
			    public CharSequence filter(CharSequence source, int start,
			            int end, Spanned dest, int dstart, int dend) {
			        for (int i = start; i < end; i++) {
			            if (!(Character.toString(source.charAt(i)).matches("[A-Za-z]+"))) {
			            	input.setError(getString(R.string.only_letters_allowed));
			                return "";
			            }
			        }
			        return null;
			    }

			};
			input.setText(name);
			input.selectAll();
			InputFilter[] filterArray = new InputFilter[2];
			filterArray[0] = filter;
			// Filters run in array order: letters-only first, then at most 10 characters.
			filterArray[1] = new InputFilter.LengthFilter(10);
			input.setSingleLine();
			input.setFilters(filterArray);
			input.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			builder.setView(input);
			builder.setMessage(R.string.enter_player_name);
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					mRunningNewProfile = false;
					// The name is upper-cased before sending, e.g. "bob" becomes "BOB".
					final String username = input.getText().toString().toUpperCase();
					// Native calls are queued through the view rather than made directly from the
					// dialog's click handler.
					mView.queueEvent(new Runnable() {
						
						@Override
						public void run() {
							MainView.NativeSendArgoCommand("cm:NewProfileName", username);
							Log.d("Poltergeist", "NewProfileName " + username);
							if (!getInstance().isFreeVersion()
									|| bfgPurchase.sharedInstance().isPurchased()) {
								MainView.NativeSendArgoCommand("cm:GamePurchased", "");
							}
						}
					});

				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					mRunningNewProfile=false;
				}
			});
			builder.show();
			// Posted after the dialog is shown, so a free build without a purchase asks for a
			// restore while the player types a name.
			post(new Runnable() {
				
				@Override
				public void run() {
					if (getInstance().isFreeVersion()
							&& !bfgPurchase.sharedInstance().isPurchased()) {
						bfgPurchase.sharedInstance().restorePurchase();
						Log.d("Poltergeist", "bfgPurchase.sharedInstance().restorePurchase()");
					}					
				}
			});
		}
	}
	/**
	 * Besides showing the soft keyboard for the game view, it also triggers a purchase restore for
	 * unpurchased free builds.
	 */
	public static void showKeyboard() {
		post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager mgr = (InputMethodManager) getInstance()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(getInstance().mView, 0);
				if (getInstance().isFreeVersion()
						&& !bfgPurchase.sharedInstance().isPurchased()) {
					bfgPurchase.sharedInstance().restorePurchase();
					Log.d("Shiver", "bfgPurchase.sharedInstance().restorePurchase()");
				}
			}
		});
	}

	public static void hideKeyboard() {
		post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager mgr = (InputMethodManager) getInstance()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(getInstance().mView
						.getWindowToken(), 0);
				// Re-sends the unlock when the keyboard closes, using the same entitlement test as
				// onResume.
				if (!getInstance().isFreeVersion()
						|| bfgPurchase.sharedInstance().isPurchased()) {
					MainView.NativeSendArgoCommand("cm:GamePurchased", "");
				}
			}
		});
	}

}
