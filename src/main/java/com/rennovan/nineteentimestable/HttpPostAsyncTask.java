/*
 * Uploads one score record to a web server as a form POST on AsyncTask's background thread. The
 * caller passes six strings in a fixed order, which become the form fields userName, wirteDate,
 * trueCount, falsCount, timeValue and totalScore, encoded as UTF-8. The response body, if any, is
 * written to the log, and the task hands back no result.
 */
package com.rennovan.nineteentimestable;

import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostAsyncTask extends AsyncTask<String, Integer, Long>{

	@Override
	protected Long doInBackground(String... params) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy); 
		
		// params must hold at least six strings in this order; fewer throws
		// ArrayIndexOutOfBoundsException before any network work starts.
		String userName    = params[0];
        String wirteDate   = params[1];
        String trueCount   = params[2];
        String falsCount   = params[3];
        String timeValue   = params[4];
        String totalScore  = params[5];
		
		
		try {    
            HttpClient client = new DefaultHttpClient();                    
            // A server that can't be reached, or never answers, frees the task after 10 seconds.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
    
            String postURL = "http://scores.example/NineteenGame/receiveScore.php";
            HttpPost post = new HttpPost(postURL);
    

            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("userName", userName));
            params2.add(new BasicNameValuePair("wirteDate", wirteDate));
            params2.add(new BasicNameValuePair("trueCount", trueCount));
            params2.add(new BasicNameValuePair("falsCount", falsCount));
            params2.add(new BasicNameValuePair("timeValue", timeValue));
            params2.add(new BasicNameValuePair("totalScore", totalScore));

            // UTF-8 percent-encoding keeps characters such as & or a space inside a value from
            // breaking the field boundaries.
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params2,HTTP.UTF_8);

            post.setEntity(ent);
        
            // execute blocks this worker thread until a response arrives or one of the timeouts
            // above fires. Failures surface as an IOException caught below.
            HttpResponse responsePOST = client.execute(post);    
        
            HttpEntity resEntity = responsePOST.getEntity();                        
                
            if (resEntity != null) {    
                // EntityUtils.toString reads the whole body and so consumes the entity.
                Log.w("Response",EntityUtils.toString(resEntity)); 
            } 
		} catch (MalformedURLException e) {
		} catch (IOException e) {           
		} 

		// Always null: the Long result type carries nothing, and no onPostExecute is defined here.
		return null;
	}
    
}
