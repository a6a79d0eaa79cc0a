package com.nornetra.mahjong;

import static com.nornetra.mahjong.MenuTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.snapshot.Snapshots;
import com.nornetra.mahjong.util.IabHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class ServicesTest {

	/**
	 * Counts the messages logged under a tag that contain part anywhere.
	 */
	static int logged(String tag, String part) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(part)) n++;
		return n;
	}

	/**
	 * Writes to the "videopokerads" preferences the game reads its ad settings from; only Boolean
	 * and Integer values are handled, and any other type fails its cast.
	 */
	static void adPrefs(String key, Object value) {
		android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("videopokerads", 0).edit();
		if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
		else e.putInt(key, (Integer) value);
		e.commit();
	}

	@Test
	public void removeAdsAnswersUnpaidUnlessATestBoughtIt() {
		Device d = Device.start();
		SharedVariables var = d.game().var;
		// With the store empty the purchase fails, so ads stay on and the button stays.
		assertTrue(d.tapOn("removeadsen"));
		d.frames(3);
		assertTrue(var.showads);
		assertEquals(1, count(d.show(), "removeadsen "));

		// Putting "mahjong" in the store makes the purchase succeed; ads-off is then saved to the
		// preferences and to the cloud save, whose last field is false.
		IabHelper.store.add("mahjong");
		assertTrue(d.tapOn("removeadsen"));
		d.frames(3);
		assertFalse(var.showads);
		assertFalse(var.prefs.getBoolean("showads", true));
		assertTrue(new String(Snapshots.saved.get("mahjong")).endsWith(",false"));
		assertEquals(0, count(d.show(), "removeadsen "));

		d.reinstall();
		assertFalse(d.game().var.showads);
		assertEquals(0, count(d.show(), "removeadsen "));
	}

	@Test
	public void playGamesSignsInOpensItsPanelAndRemembersASignOut() {
		Device d = Device.start();
		// A new player is signed in to Play Games straight after start.
		assertTrue(d.activity.getSignedInGPGS());
		assertTrue(d.tapOn("googleplus"));
		d.waitSeconds(1);
		assertEquals(1, count(d.show(), "\"Achievements\""));
		assertTrue(d.tapOn("leaderboard"));
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", shadowOf(d.activity).getNextStartedActivity().getAction());
		// The leaderboard tap logs one analytics event for it.
		assertEquals(1, logged("Analytics", "item_id=Leaderboard"));
		assertTrue(d.tapOn("achievements"));
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(d.activity).getNextStartedActivity().getAction());
		assertTrue(d.tapOn("\"Main Menu\""));
		assertEquals(0, count(d.show(), "\"Achievements\""));

		d.tapOn("googleplus");
		d.waitSeconds(1);
		// Back closes the panel rather than quitting the game.
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, count(d.show(), "\"Achievements\""));
		assertFalse(d.activity.isFinishing());

		d.tapOn("googleplus");
		d.waitSeconds(1);
		// Sign-out is remembered: neither going to the background nor a restart signs in again;
		// only a tap on the icon does.
		assertTrue(d.tapOn("signout"));
		assertFalse(d.activity.getSignedInGPGS());
		assertEquals(0, count(d.show(), "\"Sign Out\""));
		d.background();
		assertFalse(d.activity.getSignedInGPGS());

		d.restart();
		assertFalse(d.activity.getSignedInGPGS());
		assertTrue(d.tapOn("googleplus"));
		d.frames(2);
		assertTrue(d.activity.getSignedInGPGS());
		d.background();
		assertTrue(d.activity.getSignedInGPGS());
	}

	@Test
	public void aConnectionFailureStartsItsResolutionAndItsResultSignsIn() {
		Device d = Device.start();
		d.activity.logoutGPGS();
		PendingIntent signin = PendingIntent.getActivity(d.activity, 0, new Intent("signin"), PendingIntent.FLAG_IMMUTABLE);
		d.activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signin));
		// The resolution is started with request code 9001, and a RESULT_OK answer to that code
		// signs in.
		assertEquals(9001, shadowOf(d.activity).getLastIntentSenderRequest().requestCode);
		d.activity.onActivityResult(9001, Activity.RESULT_OK, null);
		d.frames(2);
		assertTrue(d.activity.getSignedInGPGS());
	}

	@Test
	public void theCloudSaveBringsBackTheHigherValuesAfterAReinstall() {
		Device d = Device.start();
		SharedVariables var = d.game().var;
		var.level = 5;
		var.experience = 30;
		var.leaderpoints = 700;
		var.showads = false;
		d.reinstall();
		var = d.game().var;
		assertEquals(5, var.level);
		assertEquals(30, var.experience);
		assertEquals(700, var.leaderpoints);
		assertFalse(var.showads);
	}

	@Test
	public void loadedCloudDataKeepsEachHigherValueAndAdsOffOnce() {
		Device d = Device.start();
		SharedVariables var = d.game().var;
		var.level = 4;
		var.experience = 10;
		var.leaderpoints = 500;
		// Judging by the assertions, the fields run leaderpoints, level, experience, showads: 6
		// beats level 4, while experience 10 and leaderpoints 500 beat the loaded 5 and 300.
		Snapshots.saved.put("mahjong", "300,6,5,false".getBytes());
		d.activity.loadGame();
		d.frames(1);
		var.checkLoadData();
		assertEquals(6, var.level);
		assertEquals(10, var.experience);
		assertEquals(500, var.leaderpoints);
		assertFalse(var.showads);
		assertEquals(6, var.prefs.getInteger("level", 0));
		// Once checkLoadData has used the loaded data, none is left to load again.
		assertNull(d.activity.loadGamedata());
	}

	@Test
	public void interstitialsShowOnLeavingAGameButNotOnTheFirstRunNorPastTheirNumber() {
		// No delay and at most one interstitial in all.
		adPrefs("interstitialdelaysecs", 0);
		adPrefs("maxinterstitials", 1);
		Device d = Device.start();
		for (int game = 0; game < 3; game++) {
			// The first game runs in the first session, where no interstitial shows; after the
			// restart one shows, and the third game adds none because the limit is 1.
			if (game == 1) d.restart();
			GameTest.open(d);
			d.key(KeyEvent.KEYCODE_BACK);
			d.waitSeconds(1.2f);
			d.tapOn("ok");
			d.waitSeconds(1.3f);
			assertEquals(game == 0 ? 0 : 1, logged("Ads", "Interstitial shown"));
		}
		assertEquals(1, logged("Analytics", "item_id=InterStitial"));
	}

	@Test
	public void theInterstitialWaitsItsDelayCountsToItsNumberAndNeedsAdsOn() {
		Device d = Device.start();
		MasterClass m = d.game();
		m.var.firsttimenoads = false;
		m.var.sourcemode = 1;
		m.var.lang.interstitialdelaysecs = 45;
		m.var.lang.maxinterstitials = 2;
		// An adtime of now is inside the 45 s delay, so no ad; 46 s back passes it, and only the
		// first two passes show, the limit being 2.
		m.adtime = System.currentTimeMillis();
		m.showAd();
		assertFalse(m.showmyad);
		for (int shown = 1; shown <= 3; shown++) {
			m.showmyad = false;
			m.adtime = System.currentTimeMillis() - 46000;
			m.showAd();
			assertEquals(shown <= 2, m.showmyad);
		}
		// With the count reset and ads off, no ad shows, but the call still counts to 1.
		m.adcount = 0;
		m.var.showads = false;
		m.adtime = System.currentTimeMillis() - 46000;
		m.showAd();
		assertFalse(m.showmyad);
		assertEquals(1, m.adcount);
	}

	@Test
	public void withoutConsentEveryAdRequestIsNotPersonalised() throws Exception {
		// adextras is a static field; getIntent with false fills it, and it is reset to null in
		// finally so later tests don't inherit it.
		Field extras = AndroidLauncher.class.getDeclaredField("adextras");
		extras.setAccessible(true);
		try {
			AndroidLauncher.getIntent(RuntimeEnvironment.getApplication(), false);
			adPrefs("exitad", true);
			Device d = Device.start();
			d.key(KeyEvent.KEYCODE_BACK);
			d.frames(2);
			// Back with the exit ad loads one banner, and every ad load message must carry npa=1.
			assertEquals(1, logged("Ads", "banner load"));
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
				if (item.msg.contains("load")) assertTrue(item.msg, item.msg.contains("npa=1"));
		} finally {
			extras.set(null, null);
		}
	}

	@Test
	public void eachScreenChangeLogsItsName() {
		Device d = Device.start();
		// Start logs the main menu's screen name once, and opening a game logs "Game".
		assertEquals(1, logged("Analytics", "item_id=Main Menu"));
		GameTest.open(d);
		assertEquals(1, logged("Analytics", "item_id=Game"));
	}
}
