package com.rennovan.nineteentimestable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import scores.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreUploadTest {

	private ScoreServer server;

	@Before
	public void startScoreServer() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		server = new ScoreServer();
	}

	@After
	public void stopScoreServer() {
		server.stop();
	}

	@Test
	public void roundEndPostsItsScore() {
		MainActivity.mIDValue = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TextView)main.findViewById(R.id.txtID)).setText("Kim7");
		main.findViewById(R.id.imgBtnStart).performClick();

		MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class).setup().get();
		memory.txtTrueCountValue = 12;
		memory.txtFalseCountValue = 8;
		memory.ShowResultPopup();
		Intent request = shadowOf(memory).getNextStartedActivityForResult().intent;
		Activity result = Robolectric.buildActivity(CustomAlertDialog.class, request).setup().get();

		assertEquals(1, server.scores.size());
		Map<String, String> score = server.scores.get(0);
		assertEquals("Kim7", score.get("userName"));
		assertEquals(LocalDate.now().toString(), score.get("wirteDate"));
		assertEquals("12", score.get("trueCount"));
		assertEquals("8", score.get("falsCount"));
		assertEquals(text(result, R.id.txtSecondCount_Dialog), score.get("timeValue"));
		assertEquals(text(result, R.id.txtScore_Dialog), score.get("totalScore"));
	}

	private static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
}
