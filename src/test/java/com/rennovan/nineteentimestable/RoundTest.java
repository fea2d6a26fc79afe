/*
 * Robolectric tests of a round in MemoryActivity. One walks from the menu through the start
 * dialog, answers, the result screen, a new round and a cancel; others cover the home button, the
 * nine answer buttons, the clock reaching zero and the score rule of CustomAlertDialog. Helpers
 * hand clock ticks in by hand and pass each dialog's result back, since Robolectric only records
 * the activities a screen starts.
 */
package com.rennovan.nineteentimestable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * No score server listens during these tests, so each result screen also shows that it works
 * when its upload finds no server.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

	/**
	 * The nine answer buttons in screen order; mAnswerIndex counts from 1 into this order.
	 */
	private static final int[] ANSWER_BUTTONS = {
		R.id.btnAnswer_1_Memory, R.id.btnAnswer_2_Memory, R.id.btnAnswer_3_Memory,
		R.id.btnAnswer_4_Memory, R.id.btnAnswer_5_Memory, R.id.btnAnswer_6_Memory,
		R.id.btnAnswer_7_Memory, R.id.btnAnswer_8_Memory, R.id.btnAnswer_9_Memory };

	@Before
	public void hostKnowsTheSounds() {
		// Each sound gets a 1000 ms length and no preparation delay, so the shadow player can
		// start it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void roundFromMenuToResultAndAgain() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.imgBtn_game).performClick();
		// The menu's own intent is reused, so the game starts as the button launched it.
		ActivityController<MemoryActivity> game = Robolectric.buildActivity(MemoryActivity.class,
				shadowOf(menu).getNextStartedActivityForResult().intent).setup();
		MemoryActivity memory = game.get();
		LinearLayout mainLayout = memory.findViewById(R.id.mainLayout);
		assertTrue(mainLayout.getChildAt(mainLayout.getChildCount() - 1) instanceof AdView);
		// Music must wait until the start dialog is answered.
		assertFalse(memory.mBackgroundSound.isPlaying());

		// A tick arrives while the dialog is still open; the timer must still read 100 once start
		// is pressed.
		tick(memory); // while the start dialog is read
		press(memory, open(memory), R.id.btnStart_GameStart);
		assertEquals(100, memory.nTimerValue);
		tick(memory);
		assertTrue(memory.mBackgroundSound.isPlaying());
		// Pausing and resuming the activity must stop and restart the background music.
		game.pause();
		assertFalse(memory.mBackgroundSound.isPlaying());
		game.resume();
		assertTrue(memory.mBackgroundSound.isPlaying());

		// One right and one wrong answer, each checked by its counter and by the sound played from
		// mSoundPool.
		answer(memory, true);
		assertEquals("1", text(memory, R.id.txtTrueCount_Memory));
		assertTrue(shadowOf(memory.mSoundPool).wasResourcePlayed(R.raw.truesound));
		answer(memory, false);
		assertEquals("1", text(memory, R.id.txtFalseCount_Memory));
		assertTrue(shadowOf(memory.mSoundPool).wasResourcePlayed(R.raw.falsesound));

		// 17 more answers, 6 right and 11 wrong, bring the total to 19 with no result yet; the
		// 20th, wrong, opens it: right 1 + 6 = 7, wrong 1 + 11 + 1 = 13.
		for (int i = 0; i < 17; i++) {
			answer(memory, i < 6);
		}
		assertNull(shadowOf(memory).getNextStartedActivityForResult());
		answer(memory, false);
		// The seconds on screen are read before the result opens and must equal its TIMEVALUE
		// extra.
		String secondShown = text(memory, R.id.txtSecond_Memory);
		Activity result = open(memory);
		assertEquals("7", result.getIntent().getStringExtra("TRUECOUNT"));
		assertEquals("13", result.getIntent().getStringExtra("FALSECOUNT"));
		assertEquals(secondShown, result.getIntent().getStringExtra("TIMEVALUE"));
		assertFalse(memory.mBackgroundSound.isPlaying());

		// OK sends actionValue START back, which must zero both counters, reset the timer to 100,
		// clear isWait and restart the music.
		press(memory, result, R.id.btnOK);
		assertEquals("START", shadowOf(result).getResultIntent().getStringExtra("actionValue"));
		assertEquals("0", text(memory, R.id.txtTrueCount_Memory));
		assertEquals("0", text(memory, R.id.txtFalseCount_Memory));
		assertEquals(100, memory.nTimerValue);
		assertFalse(memory.isWait);
		assertTrue(memory.mBackgroundSound.isPlaying());

		// Twenty right answers end the second round too, so a round ends after 20 answers whatever
		// their mix.
		for (int i = 0; i < 20; i++) {
			answer(memory, true);
		}
		result = open(memory);
		assertEquals("20", result.getIntent().getStringExtra("TRUECOUNT"));
		// Cancel sends CANCEL and finishes the game; destroying it must end mThread within 3 s and
		// take the player to END.
		press(memory, result, R.id.btnCancel);
		assertEquals("CANCEL", shadowOf(result).getResultIntent().getStringExtra("actionValue"));
		assertTrue(memory.isFinishing());
		game.destroy();
		memory.mThread.join(3000);
		assertFalse(memory.mThread.isAlive());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(memory.mBackgroundSound).getState());
	}

	@Test
	public void homeButtonStopsMusicAndClockAndCloses() {
		// Home mid-round must stop the music, clear the clock's run flag and finish the activity.
		MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class).setup().get();
		press(memory, open(memory), R.id.btnStart_GameStart);
		memory.findViewById(R.id.btnHome_Memory).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(memory.mBackgroundSound).getState());
		assertFalse(memory.mCanRunFlag);
		assertTrue(memory.isFinishing());
	}

	@Test
	public void productStandsOnExactlyOneOfNineDifferentButtons() {
		MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class).setup().get();
		// 2000 drawn questions: both factors lie in 1..19, the nine labels all differ, and only
		// the button at mAnswerIndex shows the product.
		for (int question = 0; question < 2000; question++) {
			long product = memory.GetAnswerValue();
			memory.SetButtonValue(product);
			int first = Integer.parseInt(text(memory, R.id.txtQ_Memory));
			int second = Integer.parseInt(text(memory, R.id.txtQ2_Memory));
			assertTrue(first >= 1 && first <= 19 && second >= 1 && second <= 19);
			assertEquals(first * second, product);
			Set<String> shown = new HashSet<>();
			int holding = 0;
			for (int id : ANSWER_BUTTONS) {
				shown.add(text(memory, id));
				if (text(memory, id).equals(String.valueOf(product))) {
					holding++;
				}
			}
			assertEquals(9, shown.size());
			assertEquals(1, holding);
			assertEquals(String.valueOf(product), text(memory, ANSWER_BUTTONS[memory.mAnswerIndex - 1]));
		}
	}

	@Test
	public void clockReachingZeroOpensTheResultOnce() {
		MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class).setup().get();
		press(memory, open(memory), R.id.btnStart_GameStart);
		// A timer of 0 plus one tick must show 0 and open the result, with TIMEVALUE 1; isWait is
		// then set.
		memory.nTimerValue = 0;
		tick(memory);
		assertEquals("0", text(memory, R.id.txtSecond_Memory));
		Activity result = open(memory);
		assertEquals(CustomAlertDialog.class, result.getClass());
		assertEquals("1", result.getIntent().getStringExtra("TIMEVALUE"));
		assertTrue(memory.isWait);

		// While isWait holds, a further tick must open no second result.
		tick(memory);
		assertNull(shadowOf(memory).getNextStartedActivityForResult());
	}

	@Test
	public void scoreRuleAtItsEdges() {
		// Four fixed cases pin the shown score: a mixed round, one with a single right answer, one
		// with none, and a perfect round.
		assertEquals("19950", score("7", "13", "10"));
		assertEquals("0", score("1", "19", "50"));
		assertEquals("0", score("0", "20", "100"));
		assertEquals("1900000", score("20", "0", "100"));
	}

	/**
	 * Passes the three values as string extras, the form the result intent carries, and reads the
	 * score the dialog shows.
	 */
	private static String score(String right, String wrong, String time) {
		Intent intent = new Intent().putExtra("TRUECOUNT", right).putExtra("FALSECOUNT", wrong)
				.putExtra("TIMEVALUE", time);
		return text(Robolectric.buildActivity(CustomAlertDialog.class, intent).setup().get(), R.id.txtScore_Dialog);
	}

	/** Presses the right button, or another one, for the question on screen. */
	private static void answer(MemoryActivity memory, boolean right) {
		String product = String.valueOf(Integer.parseInt(text(memory, R.id.txtQ_Memory))
				* Integer.parseInt(text(memory, R.id.txtQ2_Memory)));
		for (int id : ANSWER_BUTTONS) {
			// With right true this clicks the first button showing the product, otherwise the
			// first one not showing it; as each question has nine different labels, both kinds
			// always exist.
			if (text(memory, id).equals(product) == right) {
				memory.findViewById(id).performClick();
				return;
			}
		}
	}

	/** Opens the screen that the activity asked a result of. */
	private static Activity open(Activity from) {
		Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
		// Only two screens are asked for a result here, so any request not for CustomAlertDialog
		// is taken as the start dialog.
		Class<? extends Activity> screen = CustomAlertDialog.class.getName().equals(request.getComponent().getClassName())
				? CustomAlertDialog.class : StartDialogActivity.class;
		return Robolectric.buildActivity(screen, request).setup().get();
	}

	/** Presses a button of the opened screen and hands its result back, as Robolectric does. */
	private static void press(Activity from, Activity screen, int buttonId) {
		screen.findViewById(buttonId).performClick();
		assertTrue(screen.isFinishing());
		// receiveResult matches the request by the screen's intent and calls the caller's
		// onActivityResult with the code and data the pressed button set.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Hands the screen one tick of its clock, as MemoryThread does each second. */
	private static void tick(MemoryActivity memory) {
		// An empty message 0 to the thread's handler is one tick; idling the main looper handles
		// it before the test reads the screen.
		memory.mThread.mMainHandler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
}
