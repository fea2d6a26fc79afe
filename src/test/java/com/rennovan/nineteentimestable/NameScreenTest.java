/*
 * Robolectric tests of the name screen and the menu. The first test drives MainActivity through
 * refusing an empty name with a toast, saving a name and opening the menu, showing that name on a
 * second start, and rewriting it into tbUserInfo as its only row; the second checks that the
 * menu's game button opens MemoryActivity.
 */
package com.rennovan.nineteentimestable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NameScreenTest {

	/**
	 * MainActivity keeps the id and name in static fields, which outlive one activity; clearing
	 * them before each test gives a fresh start.
	 */
	@Before
	public void newProcess() {
		MainActivity.mIDValue = null;
		MainActivity.mIDName = null;
	}

	@Test
	public void nameIsAskedForSavedShownAndUpdated() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView name = first.findViewById(R.id.txtID);
		assertEquals("", name.getText().toString());

		first.findViewById(R.id.imgBtnStart).performClick();
		assertEquals("Please! Make Your Name!", ShadowToast.getTextOfLatestToast());
		// No started activity shows the refused name kept the user on this screen.
		assertNull(shadowOf(first).getNextStartedActivity());

		name.setText("Kim7");
		first.findViewById(R.id.imgBtnStart).performClick();
		assertOpensMenu(first);
		assertEquals("Kim7", MainActivity.mIDName);

		// The second start has the statics set by the first and must fill txtID with the saved
		// name.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		name = again.findViewById(R.id.txtID);
		assertEquals("Kim7", name.getText().toString());

		// The loaded name is expected to ignore an appended edit, while setText below still
		// replaces it.
		name.append(" x");
		assertEquals("Kim7", name.getText().toString());

		name.setText("Lee42");
		// The Enter button must open the menu just as the start image button does.
		again.findViewById(R.id.btnEnter_MainView).performClick();
		assertOpensMenu(again);
		// A count of 1 shows the new name rewrote the stored row instead of adding one.
		Cursor rows = MainActivity.myDbHelper.myDataBase.rawQuery("SELECT userName FROM tbUserInfo", null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("Lee42", rows.getString(0));
		rows.close();
	}

	@Test
	public void menuGameButtonOpensTheGame() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.imgBtn_game).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(MemoryActivity.class.getName(), next.getComponent().getClassName());
	}

	private static void assertOpensMenu(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
	}
}
