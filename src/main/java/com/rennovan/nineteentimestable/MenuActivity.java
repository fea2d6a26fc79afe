/*
 * Shows the menu layout and gives only its game button a listener, which starts MemoryActivity;
 * the menu stays on the back stack beneath it.
 */
package com.rennovan.nineteentimestable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Menu screen opened from MainActivity. Its game button opens MemoryActivity.
 */
public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		ImageButton btnGame = (ImageButton)findViewById(R.id.imgBtn_game);
		btnGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The explicit intent names MemoryActivity by class, which the tests check; plain
				// startActivity asks no result back.
				Intent intent = new Intent(MenuActivity.this, MemoryActivity.class);
				startActivity(intent);
			}
		});
	}
}
