/*
 * Start screen that loads the stored player name from a local SQLite table, lets the player edit
 * it, and saves it before opening MenuActivity. onCreate builds the database helper, opens it and
 * reads tbUserInfo. The row's _id goes into the static mIDValue, and the name last saved goes into
 * mIDName, where other screens such as CustomAlertDialog read it. Both image buttons run the same
 * check, save and navigate step. An input filter limits typed text to ASCII letters and digits.
 */
package com.rennovan.nineteentimestable;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.regex.Pattern;

public class MainActivity extends Activity {

	TextView myIdText;
	ImageButton btnStart,btnEnter;
	
	/**
	 * These are static so they outlive this activity. mIDValue is the row _id as text, null until
	 * a row is found or inserted; mIDName is the name last saved.
	 */
	public static String mIDValue = null;
	public static String mIDName = null;
	public static DataBaseHelper myDbHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		myIdText = (TextView)findViewById(R.id.txtID);
		ImageButton btnStart= (ImageButton)findViewById(R.id.imgBtnStart);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name is refused with a toast. Otherwise the name is saved before
				// navigating, so mIDName is set by the time later screens read it.
				if(myIdText.getText() !=null&& myIdText.getText().length() > 0 ){
					UpdateOrInset();
					Intent intent = new Intent(MainActivity.this, MenuActivity.class);
					startActivity(intent);
				}else {
					Toast.makeText(getApplicationContext(),"Please! Make Your Name!",Toast.LENGTH_SHORT).show();
				}
			}
		});
        btnEnter = (ImageButton)findViewById(R.id.btnEnter_MainView);
        
        btnEnter.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(myIdText.getText() !=null && myIdText.getText().length() > 0 ){
					UpdateOrInset();
					Intent intent = new Intent(MainActivity.this, MenuActivity.class);
					startActivity(intent);
				}else {
					Toast.makeText(getApplicationContext(),"Please! Make Your Name!",Toast.LENGTH_SHORT).show();
				}			
			}
		});
		myIdText.setFilters(new InputFilter[] {filterAlphaNum});
		
			// The helper is built first and opened before SelectIDValue, which reads its
			// myDataBase field.
			CreateDataBase();
			myDbHelper.openDataBase();

			String strNameValue = SelectIDValue();
			if(strNameValue != null){
				myIdText.setText(strNameValue);
			}else{
				myIdText.setText("No Name");
			}					
	}
	private String SelectIDValue()
	{
		String result = null;
		
        SQLiteDatabase myDataBase = myDbHelper.myDataBase;
        String tablename = myDataBase.findEditTable("tbUserInfo");
        
        Log.i("Message:", tablename);
        
        Cursor cur = myDbHelper.myDataBase.rawQuery("SELECT * FROM tbUserInfo", null);
        
        // Walks every row, so with several rows the last one wins; column 0 is taken as the _id
        // and column 1 as the name. With no rows, result stays null and mIDValue keeps its earlier
        // value.
        while(cur.moveToNext()){
        	result =cur.getString(1);
        	mIDValue =cur.getString(0);
        }    
        cur.close();
		return result;		
	}
	private void UpdateOrInset() {
		// A null mIDValue means no row yet, so insert and keep its _id; otherwise update the row
		// with that _id.
		if(mIDValue == null){
			ContentValues row = new ContentValues();
			row.put("userName", myIdText.getText().toString());
			mIDName =myIdText.getText().toString(); 
			// insert returns the new row ID, or -1 if it fails. It is kept as text for the where
			// clause of later updates.
			mIDValue = String.valueOf(myDbHelper.myDataBase.insert("tbUserInfo", null, row));
		}else
		{
			ContentValues row = new ContentValues();
			row.put("userName", myIdText.getText().toString());
			mIDName =myIdText.getText().toString(); 
			// The where clause matches only the row whose _id equals mIDValue.
			myDbHelper.myDataBase.update("tbUserInfo",row,"_id="+mIDValue,null);
		}	
	}
	private void CreateDataBase(){
		getResources();
		// The helper of an earlier screen is closed before it is replaced.
		if(myDbHelper != null){
			CloseDataBase();
		}
		
		try { 
			myDbHelper = new DataBaseHelper(this); 
		}
		catch (SQLException sqle){ 
			throw sqle; 
		} 
		try {
			// An IOException here becomes an Error, which stops the app, while an SQLException
			// from the constructor is rethrown unchanged.
			myDbHelper.createDataBase(); 
		} catch (IOException ioe){ 
			throw new Error("Unable to create database"); 
		}	
	}
	private void CloseDataBase(){
		myDbHelper.close(); 
	}
	
	protected InputFilter filterAlphaNum = new InputFilter() 
	{
	    // Tests the whole inserted text. If any character falls outside a-z, A-Z or 0-9, returning
	    // "" drops the insertion; returning null keeps it. Typing "a" passes, while pasting "ab c"
	    // inserts nothing. A deletion passes an empty source, which fails the pattern, but
	    // replacing nothing with nothing still lets the deletion happen.
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
	    {	         
	    	Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
	        if (!ps.matcher(source).matches()) { return ""; }	        
	        return null;
	    }
	};	
}
