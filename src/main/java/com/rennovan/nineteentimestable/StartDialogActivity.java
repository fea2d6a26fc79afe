/*
 * Shows the game-start layout and closes with a result code when its start button is pressed.
 */
package com.rennovan.nineteentimestable;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Dialog shown before a round. Its start button returns RESULT_OK to MemoryActivity.
 */
public class StartDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_gamestart);

		Button btnStart = (Button)findViewById(R.id.btnStart_GameStart);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setResult must come before finish, as the result is delivered on finishing;
				// closing any other way leaves RESULT_CANCELED, and no data intent is sent.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
