/*
 * Shows the results of a round that the launching screen passes as the string extras TRUECOUNT,
 * FALSECOUNT and TIMEVALUE, and computes a score from them. It then starts a background upload of
 * the player name, the date and the four values through HttpPostAsyncTask. The name comes from
 * MainActivity's static mIDName, which is set when the player saves a name there. OK and Cancel
 * each put actionValue on the received intent and return it with result code 1 or 2, so the caller
 * can tell the two apart.
 */
package com.rennovan.nineteentimestable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomAlertDialog extends Activity {
	
	Button btnok,btncancel;
	
	TextView txtTrue,txtFalse,txtScore,txtTime;
	
	/**
	 * Keeps the launching intent; both button handlers reuse it as the result data.
	 */
	Intent mIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);

		
		btnok = (Button)findViewById(R.id.btnOK);
		btncancel = (Button)findViewById(R.id.btnCancel);	
		
		txtTrue = (TextView)findViewById(R.id.txtTrueCount_Dialog);
		txtFalse = (TextView)findViewById(R.id.txtFalseCount_Dialog);
		txtScore = (TextView)findViewById(R.id.txtScore_Dialog);
		txtTime = (TextView)findViewById(R.id.txtSecondCount_Dialog);	
		
		mIntent = getIntent();
		if(mIntent != null){
			// TRUECOUNT and TIMEVALUE must hold decimal integers, because Integer.parseInt below
			// throws NumberFormatException on null or non-numeric text; FALSECOUNT is only
			// displayed.
			String truecount = mIntent.getStringExtra("TRUECOUNT");
			String falsecount = mIntent.getStringExtra("FALSECOUNT");
			String timevalue = mIntent.getStringExtra("TIMEVALUE");	
					
			txtTrue.setText(truecount);
			txtFalse.setText(falsecount);
			txtTime.setText(timevalue);
			
			// Score is right × (right / 2, rounded down) × time × 95 in int arithmetic. For 7
			// right and time 30 that is 7 × 3 × 30 × 95 = 59850. Fewer than 2 right gives 0, and
			// large inputs wrap past Integer.MAX_VALUE.
			int divedecount = Integer.parseInt(truecount)/2;
			int result =Integer.parseInt(truecount)*divedecount*Integer.parseInt(timevalue)*95;
			txtScore.setText(String.valueOf(result));
			
			String strCurDate = getCurrentDate();
			
			// execute runs the upload on a background thread, so a slow or absent server never
			// holds up this screen.
			HttpPostAsyncTask task = new HttpPostAsyncTask();
			// The arguments follow the order HttpPostAsyncTask reads them: name, date, right,
			// wrong, time, score. The counts are read back from the text views just filled.
			task.execute(MainActivity.mIDName, strCurDate, txtTrue.getText().toString(), txtFalse.getText().toString(),
					txtTime.getText().toString(),txtScore.getText().toString());
			
		}
		// START with code 1 and CANCEL with code 2 both return the received intent, so its
		// original extras travel back as well.
		btnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIntent.putExtra("actionValue", "START");
                setResult(1,mIntent); 
                finish(); 				
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				mIntent.putExtra("actionValue", "CANCEL");
                setResult(2,mIntent); 
                finish(); 				
			}
		});
	}
	
	/**
	 * Formats the current moment in the device's default time zone as zero-padded yyyy-MM-dd text,
	 * the form sent as wirteDate.
	 */
	public String getCurrentDate()
	{
		long now = System.currentTimeMillis();

		Date date = new Date(now);

		SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return CurDateFormat.format(date);
	}
	
	/**
	 * Sends the same six form fields as HttpPostAsyncTask, but on the calling thread, with the
	 * body encoded as EUC-KR. An IOException ends it without the toast.
	 */
	public void HttpPostData()
	{
		try
		{
			// permitAll lifts StrictMode's network check for this thread, which would otherwise
			// throw once the connection is used on the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 

			StrictMode.setThreadPolicy(policy); 

			URL Url = new URL("http://scores.example/NineteenGame/receiveScore.php");
			HttpURLConnection httpCon = (HttpURLConnection) Url.openConnection();

			httpCon.setDefaultUseCaches(false);
			httpCon.setDoInput(true) ;
			httpCon.setDoOutput(true) ;
			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			String strCurDate = getCurrentDate();

			// The fields are joined as name=value pairs separated by &, the
			// application/x-www-form-urlencoded shape declared above.
			StringBuffer buffer = new StringBuffer();
			buffer.append("userName").append("=").append(MainActivity.mIDName).append("&");
			buffer.append("wirteDate").append("=").append(strCurDate).append("&");
			buffer.append("trueCount").append("=").append(txtTrue.getText().toString()).append("&");
			buffer.append("falsCount").append("=").append(txtFalse.getText().toString()).append("&");
			buffer.append("timeValue").append("=").append(txtTime.getText().toString()).append("&");
			buffer.append("totalScore").append("=").append(txtScore.getText().toString());
			
			
			OutputStreamWriter outStream = new OutputStreamWriter(httpCon.getOutputStream(), "EUC-KR");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();

			Toast.makeText(getApplicationContext(), "웹서버 전송 성공", Toast.LENGTH_SHORT).show(); 


		} catch(MalformedURLException ex) {
		}catch(IOException e) { 
		} 
	}
	
	/**
	 * These setters only change the displayed text; the score is not recomputed from them.
	 */
	public void setTrueCount(String value)
	{	
		txtTrue.setText(value);		
	}
	public void setFalseCount(String value)
	{	
		txtFalse.setText(value);		
	}
	public void setScoreCount(String value)
	{	
		txtScore.setText(value);		
	}
	public void setTimeValue(String value)
	{	
		txtTime.setText(value);		
	}
}
