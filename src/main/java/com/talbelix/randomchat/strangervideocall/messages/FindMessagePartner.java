/*
 * Runs the screen where the user starts a search for a random chat partner and waits until one is
 * paired. onCreate picks interstitial and banner networks from stored integers, loads the ads,
 * builds the spinner and registers one receiver for two local broadcast actions. A tap on the
 * button either shows a loaded interstitial, on alternate taps tracked by the "adshownpref" flag,
 * or queues a partner request to a server URL built from stored, decrypted settings. When a
 * broadcast brings the partner's JSON, the receiver saves the partner to the "users" table,
 * creates that partner's message table and opens ChatScreen. onPause sends a second request while
 * requestPending is set, and onResume counts visits to run a periodic server check that sets the
 * stored block flag the tap handler reads.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.talbelix.randomchat.strangervideocall.R;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import app.common.ads.request.AdRequestProvider;
import app.randomchat.handlers.utils.AppUtils;
import backend.QueryJsonObjectRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.randomchat.handlers.dialogs.AdDialogs.AdDelayTimer;
import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.UrlCrypto;
import app.chat.ChatApplication;
import app.chat.FindPartnerRequest;
import app.chat.FindPartnerRetryRequest;
import app.chat.PartnerErrorHandler;
import app.chat.PartnerErrorListener;
import app.chat.PartnerResponseHandler;
import app.chat.PartnerResponseListener;
import app.chat.UsersDbHelper;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity owns all ad objects, views and preference handles; the ad callbacks, click
 * listener, handler runnables and broadcast receiver are inner classes that read and replace these
 * fields directly.
 */
public class FindMessagePartner extends AppCompatActivity
{
  //ANIMATION AND ASSOCIATED VIEWS AND ADPATERS
  public RotateAnimation spinAnimation;
  /**
   * searchIcon spins while a search runs; onPause hides it and clears its animation, so the idle
   * and searching views are always swapped together.
   */
  public ImageView searchIcon;
  public LinearLayout searchButtonLayout;
  public TextView searchingText, infoText;
  public Button splashButton;
  /**
   * Shared editor for the "adshownpref" flag; onCreate writes with apply, while the click paths
   * use commit, so the flag is written before the click handler returns.
   */
  public SharedPreferences.Editor prefsEditor;
  public LinearLayout bannerContainer;
  /**
   * Assigned in onCreate before the click listener can run; the listener reads "adshownpref"
   * through it to alternate between showing an ad and searching.
   */
  public SharedPreferences prefs = null;

  //CROSS REQUEST SERVER RELATED
  public String serverUrl;


  //AD RELATED
  public AdNetworkMode adNetworkMode;
  public com.google.android.gms.ads.AdView medBannerView;
  /**
   * Set only by the mediation load path and cleared to null whenever the ad is shown, dismissed or
   * fails to show, so a non-null value means an unshown ad is ready.
   */
  public com.google.android.gms.ads.interstitial.InterstitialAd medInterstitialAd;
  /**
   * Filled by adxLoadCallback; the mediation branch of the click handler also shows it when no
   * mediation ad is ready.
   */
  public com.google.android.gms.ads.interstitial.InterstitialAd adxInterstitialAd;
  /**
   * Each full-screen callback nulls its interstitial field so an ad is shown once; the dismiss
   * handlers also start the next load.
   */
  public FullScreenContentCallback medFullScreenCallback, adxFullScreenCallback;
  public InterstitialAdLoadCallback medLoadCallback, adxLoadCallback;
  /**
   * Audience Network interstitial; onClick shows it only when isAdLoaded() reports true.
   */
  public InterstitialAd fanInterstitialAd;
  public com.facebook.ads.AdView fanBannerView;
  /**
   * Dialog shown during the 1250 ms wait before a delayed interstitial; onPause and onDestroy
   * dismiss it when it still exists.
   */
  public AdDelayTimer adDelayTimer;
  /**
   * handler and adRunnable keep the pending delayed ad show so onPause and onDestroy can cancel it
   * with removeCallbacks.
   */
  public Handler handler;
  public Runnable adRunnable;


  /**
   * Checked by onPause to decide whether to send the second server request; both receiver branches
   * reset it to false once a partner is paired.
   */
  public boolean requestPending = false;

  /**
   * Returns an anchored adaptive banner size sized to the container's width in density-independent
   * pixels, so the ad fits the current orientation.
   */
  public final AdSize getBannerAdSize()
  {
    // Determine the screen width (less decorations) to use for the ad width.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics( outMetrics );

    float density = outMetrics.density;

    // In onCreate the container has not been laid out yet, so getWidth() returns 0 and the screen
    // width is used instead.
    float adWidthPixels = bannerContainer.getWidth();

    // If the ad hasn't been laid out, default to the full screen width.
    if ( adWidthPixels == 0 )
    {
      adWidthPixels = outMetrics.widthPixels;
    }

    // Pixels are converted to dp because the adaptive size API takes dp; for example 1080 px at
    // density 2.75 gives 392.7, truncated to 392.
    int adWidth = ( int ) ( adWidthPixels / density );
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( this, adWidth );
  }

  /**
   * Replaces whatever the container held with a fresh banner view for the given unit id and starts
   * its load; onPause, onResume and onDestroy act on this same medBannerView.
   */
  public final void loadBannerAd(String id){
    AdRequest adRequest;
    // Create a new ad view.
    medBannerView = new com.google.android.gms.ads.AdView( this );
    medBannerView.setAdUnitId( id );
    //Remove all views from container and add ad view to container
    bannerContainer.removeAllViews();
    // The view is added to the container before the size is set, so the container's width is what
    // getBannerAdSize measures once layout happens.
    bannerContainer.addView( medBannerView );

    // Use the adaptive banner size for the container width.
    medBannerView.setAdSize( getBannerAdSize() );

    // Start loading the ad in the background.
    adRequest = new AdRequest.Builder()
            .build();

    // The load runs asynchronously; no listener is attached, so a failed load leaves the empty ad
    // view in the container.
    medBannerView.loadAd( adRequest );
  }

  /**
   * Queues the partner search on TransferThreadPool; the response and error handlers receive this
   * activity so they can act on it when the server replies.
   */
  private void updateMatchRequest( final String uuid )
  {
    try
    {
      // The base address is read from private preferences under a key from CipherClient (with a
      // CipherClient default), decrypted, and a CipherClient suffix is appended; onPause and
      // onResume build their URLs the same way with different suffixes.
      serverUrl = UrlCrypto.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip()))+CipherClient.cturlg();

      // Any exception, including a failed decryption, is only printed, so nothing is queued and
      // the searching views stay as the click handler set them.
      TransferThreadPool.getInstance(this)
          .add( new FindPartnerRequest( this, Request.Method.GET, serverUrl, null, new PartnerResponseHandler( this ), new PartnerErrorHandler( this ) ) );
    }
    catch( Exception e ){e.printStackTrace();}
  }

  /**
   * Replies to a partner who started a connection: the stored profile is copied into
   * ChatApplication's static fields and sent with "c" set to "ack" to the partner's uuid through
   * Service_Mqtt.
   */
  public String sendAck( String uuid )
  {
    // Profile values are reread from storage on every call so edits made elsewhere are sent;
    // gender defaults to "1", name and country to empty strings.
    ChatApplication.userName = AppUtils.getString( getApplicationContext(), "nm", "" );
    ChatApplication.gender = AppUtils.getString( getApplicationContext(), "gndr", "1" );
    ChatApplication.country = AppUtils.getString( getApplicationContext(), "ctr", "" );

    // The JSON carries this device's uniqueId, not the partner's, so the receiver can tell who
    // sent it.
    JSONObject ackObject = new JSONObject();
    String payLoad = "";
    try
    {
      ackObject.put( "c", "ack" );
      ackObject.put( "uuid", ChatApplication.uniqueId );
      ackObject.put( "nm", ChatApplication.userName );
      ackObject.put( "ctr", ChatApplication.country );
      ackObject.put( "gndr", ChatApplication.gender );

      // payLoad is assigned before publishing, so when publish throws the full JSON is still
      // returned; only a JSONException leaves the empty string.
      payLoad = ackObject.toString();

      Service_Mqtt.publish(uuid, payLoad, 1, false);
    }
    catch( JSONException e ){e.printStackTrace();}
    catch( Exception e ){e.printStackTrace();}

    // The returned JSON is not used by the receiver code in this activity.
    return payLoad;
  }

  /**
   * Same as sendAck except the command field is "new", marking a fresh request instead of a reply.
   */
  public String sendNewRequest( String uuid )
  {
    ChatApplication.userName = AppUtils.getString( getApplicationContext(), "nm", "" );
    ChatApplication.gender = AppUtils.getString( getApplicationContext(), "gndr", "1" );
    ChatApplication.country = AppUtils.getString( getApplicationContext(), "ctr", "" );

    JSONObject ackObject = new JSONObject();
    String payLoad = "";
    try
    {
      // Only the value of "c" separates this message from the acknowledgement; the other four keys
      // are identical.
      ackObject.put( "c", "new" );
      ackObject.put( "uuid", ChatApplication.uniqueId );
      ackObject.put( "nm", ChatApplication.userName );
      ackObject.put( "ctr", ChatApplication.country );
      ackObject.put( "gndr", ChatApplication.gender );

      payLoad = ackObject.toString();

      Service_Mqtt.publish(uuid, payLoad, 1, false);
    }
    catch( JSONException e ){e.printStackTrace();}
    catch( Exception e ){e.printStackTrace();}

    return payLoad;
  }

  /**
   * Setup order matters: the views and the banner container must be found before the banner code
   * calls getBannerAdSize, and connectionReceiver must exist before it is registered.
   */
  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.findmessagepartner );

    //Ad type
    int type = getSharedPreferences( getPackageName(), Context.MODE_PRIVATE ).getInt( "ad_type_full", 1 );
    // Any stored value other than 0 or 2 falls to the ADX branch through the shared case 1 and
    // default label; for example 7 selects ADX_WATERFALL.
    switch( type )
    {
      case 0:
        adNetworkMode = AdNetworkMode.FAN_WATERFALL;
        break;
      case 1:
      default:
        adNetworkMode = AdNetworkMode.ADX_WATERFALL;
        break;
      case 2:
        adNetworkMode = AdNetworkMode.MEDIATION_NETWORK;
        break;
    }
    //Ads
    String medBanId = getSharedPreferences( getPackageName(), MODE_PRIVATE ).getString( "MED_BANNER", getResources().getString( R.string.med_banid ) );
    // Each ad unit id can be overridden in preferences; the string resources are only defaults
    // when the key is absent.
    String medIntId = getSharedPreferences( getPackageName(), MODE_PRIVATE ).getString( "MED_FULL", getResources().getString( R.string.med_intid ) );
    String adxBanId = getSharedPreferences( getPackageName(), MODE_PRIVATE ).getString( "ADX_BANNER", getResources().getString( R.string.banid ) );
    String adxIntId = getSharedPreferences( getPackageName(), MODE_PRIVATE ).getString( "ADX_FULL", getResources().getString( R.string.intid ) );

    // Views
    searchIcon = ( ImageView ) findViewById( R.id.rvcfg );
    // searchButtonLayout is the idle state and searchingText with the spinning icon the busy
    // state; the click handler and onPause switch between them.
    searchButtonLayout = ( LinearLayout ) findViewById( R.id.searchbutt );
    searchingText = ( TextView ) findViewById( R.id.searching );
    splashButton = ( Button ) findViewById( R.id.splashimage );
    infoText = ( TextView ) findViewById( R.id.info );
    // The flag is reset on each creation so the first tap in a new screen offers an interstitial
    // before any search.
    prefs = getSharedPreferences( getPackageName(), Context.MODE_PRIVATE );
    prefsEditor = prefs.edit();
    // apply writes asynchronously, which is enough here since the flag is only read later on a
    // click.
    prefsEditor.putBoolean( "adshownpref", false );
    prefsEditor.apply();
    // Must be assigned before the banner switch further down, which measures and fills this
    // container.
    bannerContainer = ( LinearLayout ) findViewById( R.id.fabbancontainer );

    // Seeds the shared static profile for code that reads ChatApplication before any message is
    // sent.
    ChatApplication.userName = AppUtils.getString( getApplicationContext(), "nm", "" );
    ChatApplication.gender = AppUtils.getString( getApplicationContext(), "gndr", "1" );
    ChatApplication.country = AppUtils.getString( getApplicationContext(), "ctr", "" );

    // Interstitials
    switch( adNetworkMode )
    {
      // Mediation loads its own unit first; the load callback is a PartnerAdLoadFallback
      // constructed with the ADX unit id.
      case MEDIATION_NETWORK:
        // Set a listener to handle load and show events.
        // Load state
        medFullScreenCallback = new FullScreenContentCallback() {
          // After dismissal the next mediation ad is loaded with the same callback, so one is
          // usually ready for the next ad tap.
          @Override
          public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            Log.d("TAG", "The ad was dismissed.");
            // Make sure to set your reference to null so you don't
            // show it a second time.
            medInterstitialAd = null;
            // Reloading happens here rather than on show, so a new request is not made while the
            // current ad is still on screen.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(FindMessagePartner.this, medIntId, AdRequestProvider.newAdRequest(), medLoadCallback);
          }

          @Override
          public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
            // Called when fullscreen content failed to show.
            // Make sure to set your reference to null so you don't
            // show it a second time.
            medInterstitialAd = null;
            Log.d("TAG", "The ad failed to show.");
          }

          @Override
          public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            medInterstitialAd = null;
            Log.d("TAG", "The ad was shown.");
          }
        };
          // Assigned before the load call below so the dismissal handler above reuses the same
          // object for each reload.
          medLoadCallback =
                  new PartnerAdLoadFallback(FindMessagePartner.this, adxIntId);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(FindMessagePartner.this, medIntId, AdRequestProvider.newAdRequest(),medLoadCallback);
        break;

      // ADX uses its own load and full-screen callbacks, so only adxInterstitialAd is ever set in
      // this mode.
      case ADX_WATERFALL:
        // Set a listener to handle load and show events.
        // Load state
        adxFullScreenCallback = new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            Log.d("TAG", "The ad was dismissed.");
            // Make sure to set your reference to null so you don't
            // show it a second time.
            adxInterstitialAd = null;
            // The reload runs only after dismissal; when showing fails, the field is nulled and no
            // new load is made.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(FindMessagePartner.this, adxIntId, AdRequestProvider.newAdRequest(), adxLoadCallback);
          }

          @Override
          public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
            // Called when fullscreen content failed to show.
            // Make sure to set your reference to null so you don't
            // show it a second time.
            adxInterstitialAd = null;
            Log.d("TAG", "The ad failed to show.");
          }

          @Override
          public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            adxInterstitialAd = null;
            Log.d("TAG", "The ad was shown.");
          }
        };
        // The load callback is the only place adxInterstitialAd becomes non-null, and it attaches
        // the full-screen callback so dismissal triggers the next load.
        adxLoadCallback =
                new InterstitialAdLoadCallback() {
                  @Override
                  public void onAdLoaded(final com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    adxInterstitialAd = ad;
                    // Without this callback the field would not be cleared after showing, and the
                    // same ad object would be shown again.
                    adxInterstitialAd.setFullScreenContentCallback(adxFullScreenCallback);
                    Log.i("TAG", "onAdLoaded");
                  }

                  @Override
                  public void onAdFailedToLoad(final LoadAdError adError) {
                    Log.i("TAG", adError.getMessage());
                    // A failed load leaves no ad, so the click handler skips showing and goes on
                    // to search.
                    adxInterstitialAd = null;
                  }
                };
        // The first load starts during onCreate so an ad can be ready by the first tap.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(FindMessagePartner.this, adxIntId, AdRequestProvider.newAdRequest(), adxLoadCallback);
      break;

      // The Audience Network placement id also comes from preferences, with a string resource as
      // the default.
      case FAN_WATERFALL:
         fanInterstitialAd = new InterstitialAd( this, getSharedPreferences( getPackageName(), MODE_PRIVATE ).getString( "WFAud_FULL", getResources().getString( R.string.fanintid ) ) );
        fanInterstitialAd.loadAd();
        // Set a listener to handle load and show events.
        fanInterstitialAd.buildLoadAdConfig().withAdListener( new InterstitialAdListener()
        {
          @Override
          public void onInterstitialDisplayed( Ad ad )
          {

          }

          @Override
          public void onInterstitialDismissed( Ad ad )
          {
          }

          @Override
          public void onError( Ad ad, AdError adError )
          {
          }

          @Override
          public void onAdLoaded( Ad ad )
          {
          }

          @Override
          public void onAdClicked( Ad ad )
          {
          }

          @Override
          public void onLoggingImpression( Ad ad )
          {
          }
        } );
    }

    // Banners
    type = getSharedPreferences( getPackageName(), Context.MODE_PRIVATE ).getInt( "ad_type_banner", 1 );
    // Starts as ADX so any stored value other than 0, 1 or 2 keeps ADX, matching the interstitial
    // switch's default.
    AdNetworkMode bmpt = AdNetworkMode.ADX_WATERFALL;
    // Banner and interstitial networks are chosen independently, from "ad_type_banner" and
    // "ad_type_full".
    switch( type )
    {
      case 0:
        bmpt = AdNetworkMode.FAN_WATERFALL;
        break;
      case 1:
        bmpt = AdNetworkMode.ADX_WATERFALL;
        break;
      case 2:
        bmpt = AdNetworkMode.MEDIATION_NETWORK;
        break;
    }
    // Both Google modes reserve the banner's height first, so the layout does not jump when the ad
    // arrives.
    switch( bmpt )
    {
      case MEDIATION_NETWORK:
        // Create the banner
        bannerContainer.setMinimumHeight( getBannerAdSize().getHeightInPixels( this ) );
        // Mediation and ADX banners share loadBannerAd and differ only in the unit id.
        loadBannerAd(medBanId);
        break;

      case ADX_WATERFALL:
        // Create the banner
        bannerContainer.setMinimumHeight( getBannerAdSize().getHeightInPixels( this ) );
        loadBannerAd(adxBanId);
        break;

      case FAN_WATERFALL:
       // The Audience Network banner uses the fixed 90 dp height size instead of the adaptive
       // size.
       fanBannerView = new com.facebook.ads.AdView( this, getSharedPreferences( getPackageName(), MODE_PRIVATE ).getString( "WFAud_BANNER", getResources().getString( R.string.fanbanid ) ), com.facebook.ads.AdSize.BANNER_HEIGHT_90 );
        // The banner is added to the container only once it has loaded, so a failed load leaves
        // the container as it was.
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener()
        {
          @Override
          public void onError( Ad ad, AdError adError ) {

          }

          @Override
          public void onAdLoaded( Ad ad )
          {
                          bannerContainer.removeAllViews();
                          bannerContainer.addView( fanBannerView );
          }

          @Override
          public void onAdClicked( Ad ad ) {

          }

          @Override
          public void onLoggingImpression( Ad ad ) {

          }
        };
        // The listener is attached through the load config, so onAdLoaded fires for this request.
        fanBannerView.loadAd( fanBannerView.buildLoadAdConfig().withAdListener( adListener ).build() );
        break;
    }

    // Rotates a full turn about the view's own centre (0.5, 0.5 relative to itself).
    spinAnimation = new RotateAnimation( 0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
    // One turn every 2000 ms, repeating until onPause clears it.
    spinAnimation.setDuration( 2000 );
    spinAnimation.setRepeatCount( Animation.INFINITE );
    // Linear interpolation keeps a constant speed, so there is no pause between turns.
    spinAnimation.setInterpolator( new LinearInterpolator() );

    // Each tap runs, in order: a network check, an MQTT restart if needed, an optional
    // interstitial that ends the tap, the block check, and finally the search.
    splashButton.setOnClickListener( new View.OnClickListener()
    {
      @Override
      public void onClick( View view )
      {
        // The tap does nothing while isNetworkConnected returns false.
        if( !MainApplication.instance.isNetworkConnected() )
        {
          // Returning here leaves the views untouched, so the button stays enabled for another
          // try.
          return;
        }

        // Restarting the service when there is no connected client gives the partner's reply a
        // channel to arrive on before the search starts.
        if (Service_Mqtt.client == null || !Service_Mqtt.client.isConnected()) {
          try {
            // A failure to start is only printed; the search still goes ahead.
            ChatApplication.instance.startMqttService(true);
          }
          catch (Exception e){e.printStackTrace();}
        }

        // Alternation: with the flag false a ready ad is shown and the flag set true; the next tap
        // sees true, resets it and searches. With no ready ad the flag stays false and this tap
        // searches.
        if( !prefs.getBoolean( "adshownpref", false ) )
        {
          // Showing an ad skips the search for this click.
          switch( adNetworkMode )
          {
            // Mediation prefers its own ad shown after a delay and falls back to a ready ADX ad
            // shown at once; with neither, the switch ends and the search runs.
            case MEDIATION_NETWORK:
              // Checked on the UI thread at tap time; the runnable reads medInterstitialAd again
              // 1250 ms later.
              if (medInterstitialAd != null)
              {
                // The timer dialog covers the wait before the ad so the screen does not appear
                // frozen.
                adDelayTimer = new AdDelayTimer( FindMessagePartner.this );
                adDelayTimer.active = false;
                adDelayTimer.show();
                // A new Handler each time replaces the field, so cancelling affects only the most
                // recent pending runnable.
                handler = new Handler();
                // Runs on the main looper after the delay: dismiss the dialog, show the ad, then
                // mark the ad as shown.
                adRunnable = new Runnable()
                {
                  @Override
                  public void run()
                  {
                    if( adDelayTimer != null )
                      adDelayTimer.dismiss();
                    // medInterstitialAd is read again after the delay; the field is only changed
                    // by the full-screen callbacks.
                    medInterstitialAd.show(FindMessagePartner.this);

                    // The flag is committed only when the runnable runs, so if onPause cancels it
                    // first, the next tap offers the ad again.
                    prefsEditor.putBoolean( "adshownpref", true );
                    prefsEditor.commit();
                  }
                };
                // The delay is 1250 ms.
                handler.postDelayed( adRunnable, 1250 );
                // Returning means this tap never starts a search; the next tap will.
                return;
              } else if (adxInterstitialAd != null)
              {
                // The ADX fallback shows immediately, without the delay dialog.
                adxInterstitialAd.show(FindMessagePartner.this);
                prefsEditor.putBoolean( "adshownpref", true );
                prefsEditor.commit();
                return;
              }
            // No ad was ready, so execution continues past the switch to the block check and
            // search.
            break;

            case ADX_WATERFALL:
              // ADX shows with no delay dialog, unlike the mediation and Audience Network paths.
              if (adxInterstitialAd != null)
              {
                adxInterstitialAd.show(FindMessagePartner.this);
                prefsEditor.putBoolean( "adshownpref", true );
                prefsEditor.commit();
                return;
              }break;

            case FAN_WATERFALL:
              // Both a non-null object and a loaded ad are required, since the object is created
              // in onCreate before loading finishes.
              if( fanInterstitialAd != null && fanInterstitialAd.isAdLoaded() )
              {
                // Same delay-and-dialog pattern as the mediation path, with the same 1250 ms wait.
                adDelayTimer = new AdDelayTimer( FindMessagePartner.this );
                adDelayTimer.active = false;
                adDelayTimer.show();
                handler = new Handler();
                adRunnable = new Runnable()
                {
                  @Override
                  public void run()
                  {
                    if( adDelayTimer != null )
                      adDelayTimer.dismiss();
                    // Immediately after showing, a new load is started whose listener loads again
                    // when the ad is dismissed.
                    fanInterstitialAd.show();
                    // Set a listener to handle load and show events.
                    fanInterstitialAd.loadAd( fanInterstitialAd.buildLoadAdConfig().withAdListener( new InterstitialAdListener()
                    {
                      @Override
                      public void onInterstitialDisplayed( Ad ad )
                      {
                      }

                      @Override
                      public void onInterstitialDismissed( Ad ad )
                      {
                        // Load the interstitial
                        fanInterstitialAd.loadAd();
                      }

                      @Override
                      public void onError( Ad ad, AdError adError )
                      {
                      }

                      @Override
                      public void onAdLoaded( Ad ad )
                      {
                      }

                      @Override
                      public void onAdClicked( Ad ad )
                      {
                      }

                      @Override
                      public void onLoggingImpression( Ad ad )
                      {
                      }
                    } ).build() );

                    // As in the mediation path, the flag changes only when the delayed show
                    // actually runs.
                    prefsEditor.putBoolean( "adshownpref", true );
                    prefsEditor.commit();
                  }
                };
                // Cancelled by onPause and onDestroy if the screen goes away before it fires.
                handler.postDelayed( adRunnable, 1250 );
                return;
              }
              break;
          }
        }
        else
        {
          // The second tap clears the flag so the tap after it offers an interstitial again.
          prefsEditor.putBoolean( "adshownpref", false );
          prefsEditor.commit();
        }
        // The flag stored under this CipherClient key is written by onResume from the server's
        // "error" field; while it is true the tap shows a notice instead of searching.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false))
        {
          // The notice uses the string resources vio_title and vio_description with an "OK"
          // button, and the views stay idle.
          MainApplication.instance.showHeaderDialog
                  (FindMessagePartner.this,
                          getResources().getString(R.string.vio_title),
                          getResources().getString(R.string.vio_description), "OK"
                  );
        }
        else {

          // Disabling the button prevents a second request while one is in progress; onPause
          // enables it again.
          splashButton.setEnabled( false );
          searchingText.setVisibility( View.VISIBLE );
          searchButtonLayout.setVisibility( View.GONE );
          searchIcon.setVisibility( View.VISIBLE );
          searchIcon.startAnimation( spinAnimation );
          // The search's result is not handled here; pairing completes only when the receiver gets
          // a connection broadcast.
          updateMatchRequest( ChatApplication.uniqueId );
        }

      }
    } );

    // Created before registration; onDestroy unregisters this same instance once.
    connectionReceiver = new ConnectionReceiver();

    // CONNECTION_ESTABLISH carries a partner that initiated pairing; this side answers with an
    // ack.
    IntentFilter establishFilter = new IntentFilter("CONNECTION_ESTABLISH");
    registerConnectionReceiver( establishFilter );    // Registed the broadcast recevier on creation.

    // CONNECTION_ACKNOWLEDGE carries a partner's reply, so no further ack is sent.
    IntentFilter acknowledgeFilter = new IntentFilter("CONNECTION_ACKNOWLEDGE");
    registerConnectionReceiver( acknowledgeFilter );    // Registed the broadcast recevier on creation.


    // On open, the MQTT service is started when online and there is no connected client.
    if (MainApplication.instance.isNetworkConnected())
    {
      // Connecting during creation means the MQTT link is usually up before the first tap.
      if ((Service_Mqtt.client == null || !Service_Mqtt.client.isConnected() ))
      {
        try
        {
          // Failures are only printed; the click handler tries again on each tap.
          ChatApplication.instance.startMqttService(true);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Ad views are destroyed before super.onDestroy, and the receiver and any pending ad runnable
   * are removed so nothing runs against this finished activity.
   */
  @Override
  public void onDestroy()
  {
    // Each destroy is guarded because only the ad objects chosen by the stored settings are
    // created.
    if(medBannerView != null){
      medBannerView.destroy();
    }
    if(fanBannerView != null){
      fanBannerView.destroy();
    }
    if(fanInterstitialAd != null){
      fanInterstitialAd.destroy();
    }
    // The receiver is unregistered after super.onDestroy; it was registered in onCreate, so it is
    // always registered at this point.
    super.onDestroy();

    // Without this, broadcasts arriving later would still reach a finished activity and start
    // ChatScreen.
    unregisterReceiver( connectionReceiver );
    // Removing the runnable stops a delayed interstitial from showing once the screen is gone.
    if( handler != null && adRunnable != null )
      handler.removeCallbacks( adRunnable );
    // Dismissing the dialog here avoids it outliving its activity.
    if( adDelayTimer != null )
      adDelayTimer.dismiss();

  }

  @Override
  public void onPause()
  {
    // Pausing the banner stops ad refreshes while the screen is hidden; onResume resumes it.
    if(medBannerView != null){
      medBannerView.pause();
    }

    // IronSource is told about the pause alongside the activity lifecycle, matching the onResume
    // call.
    super.onPause();
    // IronSource is informed of each pause, matched by the IronSource.onResume call in onResume.
    IronSource.onPause( this );

    // Only when a search is marked pending is the second request sent, built from the same stored
    // base with a different suffix.
    if( requestPending )
    {
      /*
       * Send a remove request of the remaining requests
       * that any possible users can find this user.
       */
      try
      {
        // Like updateMatchRequest, but appends CipherClient.cturld() and uses the retry request
        // with PartnerResponseListener and PartnerErrorListener.
        serverUrl = UrlCrypto.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip()))+CipherClient.cturld();
        // Failures are only printed; the views are reset below whether or not the request was
        // queued.
        TransferThreadPool.getInstance(this)
            .add( new FindPartnerRetryRequest( this, Request.Method.GET, serverUrl, null, new PartnerResponseListener( this ), new PartnerErrorListener( this ) ) );
      }
      catch( Exception e ){e.printStackTrace();}
    }

    // Set all views to it's default
    searchingText.setVisibility( View.GONE );
    // Views go back to the idle state so returning to the screen, for example from ChatScreen,
    // shows the search button again.
    splashButton.setEnabled( true );
    searchButtonLayout.setVisibility( View.VISIBLE );
    searchIcon.setVisibility( View.GONE );
    infoText.setVisibility( View.INVISIBLE );
    // clearAnimation is needed in addition to hiding, because an infinite animation keeps its
    // state and would resume when the icon is shown again.
    searchIcon.clearAnimation();  // Clear the spinning animation of the view.
    // A delayed ad that has not fired yet is dropped; since it never set "adshownpref", the next
    // tap offers an ad again.
    if( handler != null && adRunnable != null )
      handler.removeCallbacks( adRunnable );
    if( adDelayTimer != null )
      adDelayTimer.dismiss();

  }

  @Override
  public void onResume()
  {
    // super.onResume and IronSource.onResume come first, mirroring the reverse order in onPause.
    super.onResume();
    IronSource.onResume( this );

    if(medBannerView != null){
      medBannerView.resume();
    }

    // A visit counter: visits increment it from 0 to 5, and the visit that finds 5 or more runs
    // the check and resets to 0. Starting at 0, resumes one to five count up and the sixth runs
    // the check.
    if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("call_interval", 0) >= 5)
    {
      try
      {
        // If decryption throws, the request below still uses whatever serverUrl held before.
        serverUrl = UrlCrypto.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip()))+CipherClient.iub2();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      // A GET request sending this device's uniqueId through getParams; the response's "error"
      // boolean becomes the stored block flag.
      TransferThreadPool.getInstance(this).add(new QueryJsonObjectRequest(Request.Method.GET, serverUrl, null, new Response.Listener() {
        @Override
        public void onResponse(Object response)
        {
          // The response is cast to JSONObject, so the listener expects the request class to
          // deliver one.
          JSONObject jb = (JSONObject) response;
          // Stays false only as a local default; when "error" is missing, the exception skips the
          // write and the stored flag is unchanged.
          boolean blocked = false;
          try
          {
            // A true "error" value marks this user as blocked, and the tap handler then shows the
            // notice instead of searching.
            blocked = jb.getBoolean("error");
            // apply stores the flag asynchronously; the next tap reads it through
            // getSharedPreferences.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), blocked).apply();
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError)
        {}
      }) {
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
          // The only parameter is "uuid", holding ChatApplication.uniqueId.
          Map<String, String> params = new HashMap<>();
          params.put("uuid", ChatApplication.uniqueId);
          return params;
        }
      });
      // The counter resets when the request is queued, not when it succeeds, so a failed check
      // waits for the next cycle.
      getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("call_interval", 0).apply();
    }
    else
    {
      // Reads the current value again and writes it plus one; the key defaults to 0 when it has
      // never been written.
      getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("call_interval", getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("call_interval", 0) + 1).apply();
    }
  }

  /**
   * Registered once in onCreate for both actions and unregistered in onDestroy.
   */
  public ConnectionReceiver connectionReceiver;   // Define the broadcast receiver object.

  /**
   * Registers connectionReceiver for one filter; onCreate calls it once per action.
   */
  private void registerConnectionReceiver( IntentFilter filter )
  {
    // The flag exists from API 33. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out;
    // on older versions the app's own signature permission, which only its senders hold, does.
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
    {
      // Only broadcasts from this app reach the receiver on these versions.
      registerReceiver( connectionReceiver, filter, Context.RECEIVER_NOT_EXPORTED );
    }
    else
    {
      // The fourth argument is a null scheduler, so onReceive runs on the main thread.
      registerReceiver( connectionReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null );
    }
  }

  /**
   * Inner class, so it can call sendAck, clear requestPending and start ChatScreen on the
   * enclosing activity.
   */
  public class ConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive( Context context, Intent intent )
    {

        // Both actions carry the same JSON with "uuid", "nm", "ctr" and "gndr"; the branches
        // differ only in whether an ack is sent back.
        String payLoad;
        String uuid;
        String name;
        String country;
        String gender;
        String time;

        // getAction() is one of the two registered actions, since the receiver was registered only
        // for those filters.
        if (intent.getAction().equals("CONNECTION_ESTABLISH")) {
          Bundle bundle = intent.getExtras();
          // Intents without a "data" extra are ignored and leave the screen searching.
          if (bundle != null && bundle.containsKey("data")) {
            payLoad = bundle.getString("data");
            try {
              // Any missing key throws inside the try, so nothing is stored and no chat opens; the
              // catch only prints the error.
              JSONObject dataObject = new JSONObject(payLoad);
              // uuid is the partner's id as sent in the payload.
              uuid = dataObject.get("uuid").toString();
              name = dataObject.get("nm").toString();
              country = dataObject.get("ctr").toString();
              gender = dataObject.get("gndr").toString();

              // The pairing time is stored as epoch milliseconds converted to text, for example
              // "1700000000000".
              time = System.currentTimeMillis() + "";
              // The helper and database are opened and closed around each step instead of being
              // held by the receiver.
              UsersDbHelper mDbHelper = new UsersDbHelper(context);
              SQLiteDatabase db = mDbHelper.getWritableDatabase();

              // The new row starts with an empty message, since no text has been exchanged yet.
              ContentValues values = new ContentValues();
              values.put("fuuid", uuid);
              values.put("fname", name);
              values.put("fgender", gender);
              values.put("fcountry", country);
              values.put("time", time);
              values.put("message", "");

              // Delete any saves of this user and Insert the new row
              db.delete("users", "fuuid = ?", new String[]{uuid});
              // Deleting first keeps exactly one "users" row per partner uuid, even when the same
              // partner pairs again.
              db.insert("users", null, values);
              db.close();
              mDbHelper.close();


              // Send an establish request.
              sendAck(uuid);

              // The context is switched to the application context for the second helper.
              context = getApplicationContext();
              // Each partner gets its own message table named "user" followed by the uuid.
              String table = "user" + uuid;
              // The helper is reopened so the table creation runs on a fresh connection after the
              // previous close.
              mDbHelper = new UsersDbHelper(context);
              db = mDbHelper.getWritableDatabase();
              // The table name comes from a remote user, so it is quoted as an identifier.
              String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS \"" + table.replace("\"", "\"\"") + "\" (id INTEGER PRIMARY KEY," +
                  "type INTEGER," +
                  "message TEXT," +
                  "time TEXT," +
                  "delivery INTEGER," +
                  "isread INTEGER DEFAULT 0)";
              // IF NOT EXISTS keeps earlier messages from a previous pairing with the same uuid.
              db.execSQL(SQL_CREATE_ENTRIES);
              db.close();
              mDbHelper.close();

              // Cleared before leaving the screen so the onPause that follows does not send the
              // second server request.
              requestPending = false;

              // Start the chat activity.
              Intent intent_chat = new Intent( FindMessagePartner.this, ChatScreen.class );
              // ChatScreen gets the partner's uuid, name, country and gender as extras under the
              // same keys as the JSON.
              intent_chat.putExtra( "uuid", uuid );    // Put all the required data to a set of intent since the chatActivity requires these information.
              intent_chat.putExtra( "nm", name );
              intent_chat.putExtra( "ctr", country );
              intent_chat.putExtra( "gndr", gender );
              // Starting ChatScreen triggers onPause here, which resets the search views for when
              // the user returns.
              startActivity( intent_chat );        // Start the chat activity.

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }else if (intent.getAction().equals("CONNECTION_ACKNOWLEDGE")) {
          // Same extras check as the establish branch; a missing bundle or key means nothing
          // happens.
          Bundle bundle = intent.getExtras();
          // Without a "data" extra, the broadcast is ignored and the search continues.
          if (bundle != null && bundle.containsKey("data")) {
            payLoad = bundle.getString("data");
            {
              /** Response from remote user that he/she accepted the request. */
              try {
                // Parsing and key lookup match the establish branch, so a partial payload is
                // ignored the same way.
                JSONObject dataObject = new JSONObject(payLoad);
                // The JSON's "uuid" is the partner's uniqueId, as sendAck sends it.
                uuid = dataObject.get("uuid").toString();
                name = dataObject.get("nm").toString();
                country = dataObject.get("ctr").toString();
                gender = dataObject.get("gndr").toString();

                // Same storage steps as the establish branch: replace the "users" row, then ensure
                // the per-partner table exists.
                time = System.currentTimeMillis() + "";
                UsersDbHelper mDbHelper = new UsersDbHelper(context);
                SQLiteDatabase db = mDbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("fuuid", uuid);
                values.put("fname", name);
                values.put("fgender", gender);
                values.put("fcountry", country);
                values.put("time", time);
                values.put("message", "");

                // Delete any saves of this user and Insert the new row
                db.delete("users", "fuuid = ?", new String[]{uuid});
                // Delete then insert keeps one row per partner, as in the establish branch.
                db.insert("users", null, values);
                db.close();
                mDbHelper.close();

                // No sendAck here: this broadcast is itself the partner's acknowledgement, so
                // pairing is complete on both sides.
                context = getApplicationContext();
                String table = "user" + uuid;
                mDbHelper = new UsersDbHelper(context);
                db = mDbHelper.getWritableDatabase();
                // The table name comes from a remote user, so it is quoted as an identifier.
                String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS \"" + table.replace("\"", "\"\"") + "\" (id INTEGER PRIMARY KEY," +
                    "type INTEGER," +
                    "message TEXT," +
                    "time TEXT," +
                    "delivery INTEGER," +
                    "isread INTEGER DEFAULT 0)";
                // Creating the table on the acknowledging side too means both devices have a
                // message table before ChatScreen opens.
                db.execSQL(SQL_CREATE_ENTRIES);
                db.close();
                mDbHelper.close();

                // Cleared before ChatScreen starts, so the onPause that follows sends no second
                // request.
                requestPending = false;

                // Start the chat activity.
                Intent intent_chat = new Intent(FindMessagePartner.this, ChatScreen.class);
                // Extras match the establish branch, so ChatScreen gets the same data whichever
                // side started pairing.
                intent_chat.putExtra("uuid", uuid);
                intent_chat.putExtra("nm", name);
                intent_chat.putExtra("ctr", country);
                intent_chat.putExtra("gndr", gender);
                // As in the other branch, starting ChatScreen pauses this screen and resets its
                // views.
                startActivity(intent_chat);

              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }


        }

    }
  }
}
