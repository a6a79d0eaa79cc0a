/*
 * Hosts the libGDX game on Android and supplies its platform services: in-app billing through
 * IabHelper, Play Games sign-in, leaderboard, achievements and snapshot saves through
 * GoogleApiClient, AdMob interstitial and banner ads, and Firebase screen events. onCreate builds
 * everything in order: preferences, billing setup and the inventory query, the API client,
 * localized strings, the game view, and then the ads laid over it in a RelativeLayout. showAds and
 * showBanner post to two Handlers, so the view work runs on the main thread. Sign-in state lives
 * in autosignin, mSignOut and two resolution flags, and autosignin is persisted in
 * SharedPreferences. Purchases and saved-game loads are kept in flags that the game reads once
 * through hasPurchased and loadGamedata.
 */
package com.nornetra.mahjong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.nornetra.mahjong.util.IabHelper;
import com.nornetra.mahjong.util.IabResult;
import com.nornetra.mahjong.util.Inventory;
import com.nornetra.mahjong.util.Purchase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler, IBannerRequestHandler, ActionResolver, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "com.nornetra.mahjong";
    private static final String gametag = "YOUR_GTM_CONTAINER_ID";
    /**
     * Static so that getIntent, which runs before the activity exists, can set it. onCreate and
     * the banner handler read it when they build ad requests; null means the requests carry no
     * network extras.
     */
    private static Bundle adextras;
    /**
     * Message codes for handler; showAds maps true and false onto them.
     */
    private final int SHOW_ADS  = 1;
    private final int HIDE_ADS = 0;
    private static final String admobappid = "YOUR_ADMOB_APP_ID";
    private static final String bannerid = "YOUR_BANNER_AD_UNIT_ID";
    private static final String rectangleid = "YOUR_RECTANGLE_AD_UNIT_ID";
    private static final String interstitialid = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String leaderboardstring = "YOUR_LEADERBOARD_ID";
    /**
     * Snapshot name shared by saveGame and loadGame, so both work on the same saved game.
     */
    private static final String savedgamename = "mahjong";

    // Request code to use when launching the resolution activity
    private static int RC_SIGN_IN = 9001;

    /**
     * Platform codes; only genericAndroid is passed to the game here.
     */
    private static final int PC = 0;
    private static final int genericAndroid = 1;
    private static final int fireTV = 2;
    private static final int OUYAdevice = 3;

    /**
     * True while a sign-in resolution activity is open, so onConnectionFailed does not start a
     * second one. It is cleared in onActivityResult, or at once when no resolution could be
     * launched.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Allows one automatic resolution attempt; onConnectionFailed uses it up and loginGPGS sets it
     * again.
     */
    private boolean mAutoStartSignInflow = true;
    /**
     * True from logoutGPGS until the next onConnected; getSignedInGPGS reports false while it is
     * set.
     */
    private boolean mSignOut = false;
    /**
     * Read from preferences in loadprefs. When false, onStart does not connect and sign-in waits
     * for loginGPGS.
     */
    private boolean autosignin = true;
    /**
     * Set by the loadGame callback and cleared by loadGamedata, so the game receives each
     * successful read once.
     */
    private boolean gameloaded = false;

    private static final String CONSENT = "consent";

    private InterstitialAd interstitial;
    private AdView adView;
    /**
     * True once a banner request was issued or a banner loaded; it keeps bhandler from requesting
     * a new banner on every show.
     */
    private boolean bannerloaded;
    private FirebaseAnalytics mFirebaseAnalytics;
    private GameLang lang;

    private GoogleApiClient mGoogleApiClient;

    private static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    IabHelper billingHelper;
    private BuyApp appbuy;
    /**
     * Set true in onCreate and dropped to false when Play services are missing or billing setup
     * fails; no shown code sets it back to true.
     */
    private boolean billingavailable;

    private SharedPreferences settings;
    /**
     * Shared editor; each write is followed by apply, which stores the change asynchronously.
     */
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);

        MobileAds.initialize(this,admobappid);

        lang = new GameLang();
        settings = getSharedPreferences("videopokerads",MODE_PRIVATE);
        editor = settings.edit();
        // Must come after lang and settings are created, because loadprefs reads settings and
        // writes into lang.
        loadprefs();

        appbuy = new BuyApp("mahjong");
        // Setup finishes asynchronously, so isBillingAvailable can return true before a failing
        // setup callback has run.
        billingavailable = true;

        if (!isGooglePlayAvailable()) {
            billingavailable = false;
        }
        else {
            billingHelper = new IabHelper(this, base64EncodedPublicKey);

            billingHelper.enableDebugLogging(true);
            // The inventory query starts only after setup succeeds, and it can set
            // appbuy.purchased for an earlier purchase of the product.
            billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        billingavailable =false;
                        // Oh noes, there was a problem.
                        Log.d(TAG, "In-app Billing setup failed: " + result);
                    }
                    else {
                        Log.d(TAG, "In-app Billing is set up OK");
                        billingHelper.queryInventoryAsync(mReceivedInventoryListener);
                    }
                }
            });

            if (isGooglePlayAvailable()) {
                // The client is built but not connected here; onStart connects it when autosignin
                // is set, and loginGPGS connects it on request.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
            }
        }

        // Strings go into lang before the game is constructed with it.
        lang.game = getResources().getString(R.string.game);
        lang.exitgame = getResources().getString(R.string.exitgame);
        lang.leaveboard = getResources().getString(R.string.leaveboard);
        lang.mainmenu = getResources().getString(R.string.mainmenu);
        lang.leaderboard = getResources().getString(R.string.leaderboard);
        lang.achievements = getResources().getString(R.string.achievements);
        lang.signout = getResources().getString(R.string.signout);
        lang.congratulations = getResources().getString(R.string.congratulations);
        lang.leaderboardpoints = getResources().getString(R.string.leaderboardpoints);
        lang.besttime = getResources().getString(R.string.besttime);
        lang.novalidmoves = getResources().getString(R.string.novalidmoves);
        lang.nomoreundo = getResources().getString(R.string.nomoreundo);
        lang.allhintsused = getResources().getString(R.string.allhintsused);
        lang.level = getResources().getString(R.string.level);
        lang.unlocked = getResources().getString(R.string.unlocked);
        lang.playgame = getResources().getString(R.string.playgame);
        lang.introtext = getResources().getString(R.string.introtext);
        lang.removeads = getResources().getString(R.string.removeads);
        // The standard resource must hold a decimal integer; otherwise parseInt throws
        // NumberFormatException and onCreate fails.
        lang.standard = Integer.parseInt(getResources().getString(R.string.standard));

        final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.hideStatusBar = true;
        cfg.useImmersiveMode = true;
        final View gameView;

        gameView = initializeForView(new Mahjong(this, this, this,  lang, genericAndroid), cfg);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(interstitialid);
        // The request is kept in the adRequest field so onAdClosed can reuse it. Extras are
        // present only if getIntent ran earlier in this process.
        if (adextras != null) {
            adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addNetworkExtrasBundle(AdMobAdapter.class, adextras).build();
        }
        else {
            adRequest  = new AdRequest
                .Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        }
        // Loaded ahead of time; the SHOW_ADS case shows it only once loading has finished.
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
            }

            @Override
            public void onAdClosed() {
                // Reloading after each close keeps a fresh interstitial ready for the next
                // showAds(true).
                interstitial.loadAd(adRequest);
            }
        });

        layout.addView(gameView);
        RelativeLayout.LayoutParams adParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pixel height from bannerHeight; only the smart-banner branch below uses it.
        int barheight = bannerHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float pixelsvertical = metrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // Height in density-independent pixels. For example, 1920 px at density 3.0 gives 640 dp,
        // which takes the rectangle branch.
        float screenHeightInDP = pixelsvertical / density;

        // Tall screens get a medium rectangle, smaller ones a smart banner
        if (screenHeightInDP > 500) {
            adView = new AdView(this);
            adView.setAdUnitId(rectangleid);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            int rwidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
            int rheight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
            // Centers the 300x250 dp rectangle horizontally and on the line three quarters down
            // the screen. At 1080x1920 px and density 3, rwidth is 900 and rheight is 750, so left
            // is 540-450=90 and top is 1920/4*3-375=1065.
            adParams.setMargins(metrics.widthPixels/2-(rwidth/2), ((metrics.heightPixels/4*3)-(rheight/2)), 0, 0);
        }
        else {
            adView = new AdView(this);
            adView.setAdUnitId(bannerid);
            adView.setAdSize(AdSize.SMART_BANNER);
            int dbwidth = 0;
            // bannerHeight already answers pixels.
            barheight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, barheight, getResources().getDisplayMetrics());
            // The left margin is 0, and the banner is centered on the same three-quarter line. For
            // example, a 720 px tall screen at density 1.5 is 480 dp, so barheight is 50*1.5=75
            // and top is 540-37=503.
            adParams.setMargins(dbwidth, ((metrics.heightPixels/4*3)-(barheight/2)), 0, 0 );
        }

        // Reset before the listener is attached; a later onAdLoaded also sets it.
        bannerloaded = false;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerloaded = true;
            }
        });

        layout.addView(adView, adParams);
        setContentView(layout);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        adView.setBackgroundColor(0x00000000);
        // The banner stays hidden until showBanner(true) posts to bhandler.
        adView.setVisibility(View.GONE);
    }

    /**
     * Runs after billing setup succeeds. A failed query returns early and leaves appbuy.purchased
     * unchanged; an owned product sets the flag that hasPurchased reports later.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
        = new IabHelper.QueryInventoryFinishedListener() {

        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Billing Query inventory finished.");
            if (result.isFailure()) {
                Log.d(TAG, "Billing Query inventory failure " + result);
                return;
            }

            Purchase checkPurchase;
            checkPurchase = inventory.getPurchase(appbuy.sku);
            if (checkPurchase!=null) {
                Log.d(TAG, "Billing Query inventory success.");
                appbuy.purchased = true;
            }
            else {
                Log.d(TAG, "Billing checkPurchase==null");
            }
        }
    };

    /**
     * Receives the outcome of launchPurchaseFlow. Failures are only logged, and a success for
     * another product is ignored.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
        = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Billing : Purchase finished - " + result + ", purchase: "
                + purchase);

            if (result.isFailure()) {
                Log.d(TAG, "Billing : onIabPurchaseFinished failed: " + result);
                return;
            }

            if (purchase.getSku().equals(appbuy.sku)) {
                Log.d(TAG, "Billing : onIabPurchaseFinished Success "+purchase.getSku());
                // indicate we have the item
                appbuy.purchased = true;
            }
        }
    };

    /**
     * Starts the purchase flow with request code 10001, and the result comes back through
     * onActivityResult, which hands it to billingHelper first. With no helper, because Play
     * services are missing or onDestroy ran, nothing happens. An IllegalStateException from the
     * helper is caught and the purchase is dropped.
     */
    public void buyItem(String sku) {
        Log.d(TAG, "Billing : Purchase started - " + sku);
        if (billingHelper!=null) {
            try {
                billingHelper.launchPurchaseFlow(this, sku, 10001,
                    mPurchaseFinishedListener, "mahjongtoken");
            } catch (java.lang.IllegalStateException e) {
            }
        }
    }

    /**
     * Reports a recorded purchase once. It returns true and clears appbuy.purchased, so the next
     * call returns false until another purchase or inventory result sets the flag again.
     */
    public boolean hasPurchased(int purchase) {
        boolean sku1;

        sku1 = false;
        if (appbuy.purchased) {
            appbuy.purchased = false;
            sku1 = true;
        }
        return (sku1);
    }

    public boolean isBillingAvailable() {
        return(billingavailable);
    }

    /**
     * Created along with the activity on the main thread, so showAds can be called from any thread
     * while the interstitial is touched only on the main thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ADS: {
                    // An ad that has not finished loading is skipped, not waited for.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                    break;
                }
                case HIDE_ADS: {
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            // Nulling the helper afterwards turns later buyItem calls into no-ops.
            billingHelper.dispose();
        }
        billingHelper = null;
    }

    public void showAds(boolean show) {
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            // Connects only when auto sign-in is on; after a logout, sign-in needs loginGPGS.
            if (autosignin) {mGoogleApiClient.connect();}
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            // Disconnects while stopped; onStart reconnects if autosignin is still set.
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);

        // Pass on the activity result to the helper for handling; handle sign-in results it does not take
        if (!billingHelper.handleActivityResult(request, response, data) && request == RC_SIGN_IN) {
            // Cleared whatever the outcome, so onConnectionFailed no longer returns early; only
            // RESULT_OK reconnects.
            mResolvingConnectionFailure = false;
            if (response == RESULT_OK) {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Determine if the user is connected to Google Play Games
     *
     * @return true if the user has signed in to Google Play Games
     */
    public boolean isSignedIn() {
        boolean out=false;
        if(mGoogleApiClient!=null) {
            out=mGoogleApiClient.isConnected();
        }
        return out;
    }

    public boolean getSignedInGPGS() {
        // mSignOut covers the time between a logout and the next connection.
        return isSignedIn() && !mSignOut;
    }

    public void loginGPGS() {
        // Acts only when the user signed out or auto sign-in is off. Setting mAutoStartSignInflow
        // again lets a failed connect launch the sign-in resolution.
        if (isGooglePlayAvailable() && (mSignOut || !autosignin)) {
            if (mGoogleApiClient != null) {
                mAutoStartSignInflow = true;
                mGoogleApiClient.connect();
            }
        }
    }

    public void logoutGPGS() {
        if (isGooglePlayAvailable()) {
            // When not connected nothing happens, so mSignOut and autosignin keep their values.
            if (isSignedIn()) {
                // signOut uses the client, so it runs before disconnect. autosignin=false keeps
                // onStart from reconnecting, and stored it keeps the sign-out across launches.
                Games.signOut(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                mSignOut = true;
                autosignin = false;
                editor.putBoolean("autosignin",false);
                editor.apply();
            }
        }
    }

    public void submitScoreGPGS(long score) {
        if (isGooglePlayAvailable()) {
            // Scores submitted while signed out are dropped, not queued.
            if (isSignedIn()) {
                Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardstring, score);
                Log.d(TAG, "Leaderboard" +" : "+score);
            }
        }
    }

    public void unlockAchievementGPGS(String achievementId) {
        if (isGooglePlayAvailable()) {
            if (isSignedIn()) {
                Games.Achievements.unlock(mGoogleApiClient, achievementId);
                Log.d(TAG, "Achievement" +" : "+achievementId);
            }
        }
    }

    /**
     * Request codes 123456 and 12345 are not RC_SIGN_IN, so onActivityResult does nothing more
     * with these results after billingHelper.
     */
    public void getLeaderboardGPGS() {
        if (isGooglePlayAvailable()) {
            if (isSignedIn()) {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardstring), 123456);
            }
        }
    }

    public void getAchievementsGPGS() {
        if (isGooglePlayAvailable()) {
            if (isSignedIn()) {
                startActivityForResult(
                    Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    12345);
            }
        }
    }

    /**
     * Reports only whether Play services are available, not the sign-in state.
     */
    public boolean isPlusAvailable() {
        return (isGooglePlayAvailable());
    }

    /**
     * Writes level, experience, leaderboard points and ads-off into the Play Games saved game while
     * signed in. cgamedata keeps the copy being committed.
     */
    public void saveGame(final SaveVars gamevars){
        // The data is stored as comma-separated text in the order leaderpoints, level, experience,
        // showads. For example, 1200, 3, 450 and false give "1200,3,450,false", and loadGame
        // splits it in the same order.
        if (!isSignedIn()) return;
        cgamedata.leaderpoints = gamevars.leaderpoints;
        cgamedata.level = gamevars.level;
        cgamedata.experience = gamevars.experience;
        cgamedata.showads = gamevars.showads;
        final byte[] data = (cgamedata.leaderpoints + "," + cgamedata.level + "," + cgamedata.experience + "," + cgamedata.showads).getBytes();
        // Opened with create set to true, so the first save creates the snapshot. If opening
        // fails, nothing is written and nothing retries.
        Games.Snapshots.open(mGoogleApiClient, savedgamename, true).setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
            @Override
            public void onResult(Snapshots.OpenSnapshotResult result) {
                if (!result.getStatus().isSuccess()) return;
                result.getSnapshot().getSnapshotContents().writeBytes(data);
                // Committed with no metadata change; the contents carry all the data.
                Games.Snapshots.commitAndClose(mGoogleApiClient, result.getSnapshot(), SnapshotMetadataChange.EMPTY_CHANGE);
            }
        });
    }

    /**
     * Filled by the loadGame callback and returned by loadGamedata. The same object is reused, so
     * a later load overwrites the one the game was given.
     */
    private SaveVars rgamedata = new SaveVars();

    private SaveVars cgamedata = new SaveVars();

    /**
     * Hands over the saved game read by loadGame once, then null until it is read again.
     */
    public SaveVars loadGamedata() {
        if (!gameloaded) return (null);
        gameloaded = false;
        return (rgamedata);
    }

    public boolean isGooglePlayAvailable() {
        // Any status other than SUCCESS, such as missing, outdated or disabled services, counts as
        // unavailable; the check runs again on every call.
        int val = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if ( val == ConnectionResult.SUCCESS ) return true; else return false;
    }

    /**
     * Reads the Play Games saved game into rgamedata; runs once signed in.
     */
    public void loadGame(){
        // Called from onConnected, so the client is connected when the open starts.
        Games.Snapshots.open(mGoogleApiClient, savedgamename, true).setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
            @Override
            public void onResult(Snapshots.OpenSnapshotResult result) {
                if (!result.getStatus().isSuccess()) return;
                try {
                    String[] values = new String(result.getSnapshot().getSnapshotContents().readFully()).split(",");
                    // Any count other than exactly four fields leaves rgamedata and gameloaded
                    // untouched; empty contents split into a single field and are ignored.
                    if (values.length != 4) return;
                    rgamedata.leaderpoints = Long.parseLong(values[0]);
                    rgamedata.level = Integer.parseInt(values[1]);
                    rgamedata.experience = Long.parseLong(values[2]);
                    // parseBoolean gives true only for "true" in any letter case; any other text
                    // reads as false.
                    rgamedata.showads = Boolean.parseBoolean(values[3]);
                    // Set only after all four fields have parsed.
                    gameloaded = true;
                } catch (IOException e) {
                    Log.d(TAG, "Saved game not read: " + e);
                }
            }
        });
    }
    @Override
    public boolean haveFocus() {return true;}

    @Override
    public void setScreenName(String screenname) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screenname);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        Log.d(TAG, "screenname" +" : "+screenname);
    }

    /**
     * Same threading as handler. Message 0 hides the banner, and message 1 shows it and requests
     * an ad the first time.
     */
    protected Handler bhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    adView.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    if (!bannerloaded) {
                        // Set before loading, so repeated shows reuse the current banner instead
                        // of sending new requests.
                        bannerloaded = true;
                        AdRequest adRequest;
                        if (adextras!=null) {
                            // Unlike the interstitial request, this one adds no test device.
                            adRequest  = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, adextras)
                                .build();
                        }
                        else {
                            adRequest  = new AdRequest.Builder().build();
                        }
                        adView.loadAd(adRequest);
                    }
                    adView.setBackgroundColor(0x00000000);
                    adView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };

    @Override
    public void showBanner(boolean show) {
        bhandler.sendEmptyMessage(show ? 1 : 0);
    }

    /**
     * Picks 32, 50 or 90 dp by screen height in dp, then converts to pixels with the density and
     * truncates. At 1920 px and density 3, 640 dp falls in the inclusive 400-720 range, giving 50
     * dp = 150 px; 399 dp gives 32 and 721 dp gives 90.
     */
    public int bannerHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeightInDP = (int) ((metrics.heightPixels) / (metrics.density));
        int ret;

        if (screenHeightInDP < 400) {
            ret = 32;
        }
        else {
            if ((screenHeightInDP >= 400) && (screenHeightInDP <= 720)) {
                ret=50;
            }
            else {
                ret = 90;
            }
        }
        return (int) (ret * metrics.density);
    }

    /**
     * Missing keys fall back to auto sign-in, no exit ad, a 45-second interstitial delay and at most 5
     * interstitials.
     */
    public void loadprefs() {
        autosignin = settings.getBoolean("autosignin",true);
        lang.exitad = settings.getBoolean("exitad",false);
        lang.interstitialdelaysecs = settings.getInt("interstitialdelaysecs",45);
        lang.maxinterstitials = settings.getInt("maxinterstitials",5);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Attempt to resolve the failed connection

        if (mResolvingConnectionFailure) {
            // Do not attempt to resolve a
            // connection failure if the user is already resolving it.
            return;
        }

        // Launch the default sign in flow if the user wants us to handle errors
        if (mAutoStartSignInflow) {
            // Uses up the one automatic attempt, and the resolving flag blocks re-entry until
            // onActivityResult clears it.
            mAutoStartSignInflow = false;
            mResolvingConnectionFailure = true;

            // When no resolution could be launched, the flag is cleared at once.
            // mAutoStartSignInflow stays false, so only loginGPGS can allow another attempt.
            if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, "Error Signing In To Google Play")) {
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mSignOut = false;
        // A successful connection clears any sign-out and sets and persists auto sign-in again.
        autosignin = true;
        editor.putBoolean("autosignin",true);
        editor.apply();
        // Reads the saved game on every connection, including reconnects after
        // onConnectionSuspended.
        loadGame();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away after a suspension.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Built in onCreate and reused by onAdClosed for each interstitial reload.
     */
    AdRequest adRequest;
    /**
     * Builds the launch intent and sets the static ad extras. It must run before the activity's
     * onCreate for ad requests to carry the consent choice. Each call replaces adextras, so a
     * later call with consent true drops an earlier npa entry.
     */
    public static Intent getIntent(Context context, boolean consent) {
        Log.d(TAG, "consent : "+consent);
        adextras = new Bundle();
        // Request non-personalized ads when consent was not given
        if (!consent) adextras.putString("npa", "1");
        Intent intent = new Intent(context, AndroidLauncher.class);
        intent.putExtra(CONSENT, consent);
        return intent;
    }

    }
