/*
 * Tests the upload of a round's score. The first test enters a name through MainActivity, opens
 * the result screen from MemoryActivity and waits for ScoreServer on loopback port 80 to receive
 * one form post carrying name, date, counts, time and score. The second holds port 80 with a
 * socket that never answers and checks that OK still closes the result screen within 5 seconds.
 */
package com.rennovan.nineteentimestable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import scores.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreUploadTest {

	@Before
	public void hostKnowsTheSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void roundEndPostsItsScore() throws Exception {
		// ScoreServer binds loopback port 80 when built; stopping it in finally frees the port
		// even when an assertion fails, so the other test can bind it.
		ScoreServer server = new ScoreServer();
		try {
			// The id is cleared as on a fresh start, then the name Kim7 is entered and confirmed
			// so the post carries a userName.
			MainActivity.mIDValue = null;
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			((TextView)main.findViewById(R.id.txtID)).setText("Kim7");
			main.findViewById(R.id.imgBtnStart).performClick();

			MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class).setup().get();
			// The counts are set directly before ShowResultPopup asks for the result screen; 12
			// and 8 must come back in the post.
			memory.txtTrueCountValue = 12;
			memory.txtFalseCountValue = 8;
			memory.ShowResultPopup();
			Intent request = shadowOf(memory).getNextStartedActivityForResult().intent;
			Activity result = Robolectric.buildActivity(CustomAlertDialog.class, request).setup().get();

			// The post arrives asynchronously, so the test polls up to 500 times every 10 ms,
			// about 5 s, for the first score.
			for (int wait = 0; server.scores.isEmpty() && wait < 500; wait++) {
				Thread.sleep(10);
			}
			assertEquals(1, server.scores.size());
			Map<String, String> score = server.scores.get(0);
			assertEquals("Kim7", score.get("userName"));
			// The keys are the field names exactly as posted; the date is today's, in LocalDate's
			// yyyy-MM-dd form.
			assertEquals(LocalDate.now().toString(), score.get("wirteDate"));
			assertEquals("12", score.get("trueCount"));
			assertEquals("8", score.get("falsCount"));
			// The time and total score posted must equal what the result screen shows.
			assertEquals(text(result, R.id.txtSecondCount_Dialog), score.get("timeValue"));
			assertEquals(text(result, R.id.txtScore_Dialog), score.get("totalScore"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void resultScreenWorksWhileTheServerNeverAnswers() throws Exception {
		// The kernel takes the connection into the backlog; nothing reads the post or answers it.
		try (ServerSocket silent = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
			// The clock starts before the screen is built, so the 5 s bound covers both building
			// it and pressing OK.
			long opened = System.nanoTime();
			Intent intent = new Intent().putExtra("TRUECOUNT", "12").putExtra("FALSECOUNT", "8")
					.putExtra("TIMEVALUE", "30");
			Activity result = Robolectric.buildActivity(CustomAlertDialog.class, intent).setup().get();
			result.findViewById(R.id.btnOK).performClick();
			// 1 is RESULT_FIRST_USER; OK must set it even though the server never answers.
			assertEquals(1, shadowOf(result).getResultCode());
			// The bound fails the test if building the screen or pressing OK waits on the silent
			// socket.
			assertTrue(System.nanoTime() - opened < 5_000_000_000L);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
}
