/*
 * Runs a timed multiplication quiz in which each question shows two random factors and nine
 * buttons. One button carries the product and the other eight show distinct random decoys. A
 * background MemoryThread posts an empty message every second to a Handler on the UI thread, which
 * counts nTimerValue down on the progress bar and label. The UI thread sets the volatile flags
 * mCanRunFlag and isWait to end or pause that loop. onCreate starts the clock and opens
 * StartDialogActivity, and its RESULT_OK reply resets the clock and asks the first question. A
 * round ends when the clock hits zero or nMaxinumCount answers are in; ShowResultPopup then pauses
 * the clock and music and opens CustomAlertDialog, whose reply restarts the round or closes the
 * screen.
 */
package com.rennovan.nineteentimestable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

/**
 * Views and counters are changed only on the UI thread, through click handlers, the tick Handler
 * and activity callbacks; the two volatile flags are the only state MemoryThread reads.
 */
public class MemoryActivity extends Activity {

       private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
       /**
        * Request codes for startActivityForResult, which onActivityResult uses to tell the start
        * dialog's reply from the result dialog's.
        */
       private static final int FIRST_ACTIVITY = 1;
       private static final int SECOND_ACTIVITY = 2;
       private AdView adView;
       
       /**
        * Answer buttons, which SetButtonValue fills in order from btn1 to btn9; each button's
        * number is the position its click handler compares with mAnswerIndex.
        */
       Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
       /**
        * Product of the current question, set with each new question; clicks are judged by
        * mAnswerIndex, the button position, and not by this value.
        */
       int mAnswerValue = 0; 
       /**
        * Position, from 1 to 9, of the button that shows the product.
        */
       int mAnswerIndex = 0;
       /**
        * Wrong and right counts for the round; after each click their sum is compared with
        * nMaxinumCount, and resetGame sets both back to 0.
        */
       int txtFalseCountValue;
       int txtTrueCountValue;
       
       ProgressBar mProgressBar;
       /**
        * Tick thread, whose own monitor is also the one that PauseNResume notifies and run waits
        * on.
        */
       MemoryThread mThread;
       /**
        * Initializers run in declaration order, so nTimerValue below starts at this 100. The start
        * dialog's return and resetGame restore it from here.
        */
       int nTimerValueInitValue = 100;
       /**
        * Answers per round: once right plus wrong reaches 20, a click opens the result dialog
        * instead of drawing a new question.
        */
       int nMaxinumCount = 20;
       /**
        * Seconds left. Only the Handler decrements it, once per tick after showing it, so between
        * ticks it sits one below the number on screen.
        */
       int nTimerValue = nTimerValueInitValue;
       final Context memContext = this;
       /**
        * Written on the UI thread and read by MemoryThread on each loop pass; volatile so the
        * thread sees changes without a lock. Clearing mCanRunFlag ends run after its current
        * sleep, and a true isWait makes run block in wait until PauseNResume is called again.
        */
       public volatile boolean mCanRunFlag = true;
       public volatile boolean isWait = false;
       
       TextView txtProgressValue;
       TextView txtTrueCount;
       TextView txtFalseCount;
       
       MediaPlayer mBackgroundSound;
       SoundPool mSoundPool;
       int mTrueSoundID;
       int mFalseSoundID;
       int mResultSoundID;
       /**
        * Set only when onPause itself paused the music, so onResume restarts just that.
        * ShowResultPopup pauses the music before its dialog's onPause runs, so that music stays
        * paused until resetGame.
        */
       boolean mMusicPausedByPause;
       
       @Override
       protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.activity_memory);
             
             // Create the adView
             adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
             
             // Get early value
             mProgressBar = (ProgressBar)findViewById(R.id.pbInMemory);
             txtProgressValue = (TextView)findViewById(R.id.txtSecond_Memory);

             txtTrueCount = (TextView)findViewById(R.id.txtTrueCount_Memory);
             txtFalseCount = (TextView)findViewById(R.id.txtFalseCount_Memory);
             
             // Create sound
             mBackgroundSound = MediaPlayer.create(this, R.raw.bgsound);
             // The looping track first starts when the start dialog returns RESULT_OK, not here.
             mBackgroundSound.setLooping(true);
             // Up to three effects can play at once on the music stream; load returns the IDs that
             // processTrueAnswer and processFalseAnswer pass to play.
             mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
             mTrueSoundID = mSoundPool.load(this, R.raw.truesound, 1);
             mFalseSoundID = mSoundPool.load(this, R.raw.falsesound, 1);
             mResultSoundID = mSoundPool.load(this, R.raw.resultsound, 1);
             
             // create handlers
             ImageButton btnHome = (ImageButton)findViewById(R.id.btnHome_Memory);
             btnHome.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                          // Stops the music and clears mCanRunFlag so the tick loop exits instead
                          // of running on after the screen closes.
                          mBackgroundSound.stop();
                          mCanRunFlag = false;
                          finish();
                    }
             });
             
             // Built on the UI thread with no looper argument, so every tick from MemoryThread is
             // handled on that thread, where views may be touched.
             Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage( Message msg )
                    {
                          // The guard keeps negative values off screen; the decrement below still
                          // runs, so after 0 the value drops to -1 until resetGame or the start
                          // dialog restores it.
                          if (nTimerValue >= 0){
                                 mProgressBar.setProgress(nTimerValue);
                                 txtProgressValue.setText(String.valueOf(nTimerValue));
                          }
                          // Example: the previous tick showed 1 and left 0, so this tick shows 0,
                          // opens the result dialog and leaves -1. The thread, asleep since
                          // posting, finds isWait set when it wakes and waits without posting
                          // again.
                          if (nTimerValue == 0){
                                 ShowResultPopup();
                          }
                          nTimerValue--;
                    }
             };

             // The clock starts here, before the start dialog is answered; onActivityResult puts
             // nTimerValue back to its start value when that dialog returns RESULT_OK.
             mThread = new MemoryThread( mHandler );
             mThread.setDaemon(true);
             mThread.start();
             
             btn1 = (Button)findViewById(R.id.btnAnswer_1_Memory);
          // Each of the nine handlers follows one pattern: compare its own position with
          // mAnswerIndex, score the answer, then either end the round or ask the next question.
          btn1.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 1)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       // Example: after 12 right and 8 wrong the sum is 20, so the result dialog
                       // opens and no new question is drawn. The equality test works because each
                       // click raises the sum by exactly one.
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });
          
          btn2 = (Button)findViewById(R.id.btnAnswer_2_Memory);
          // Same flow as btn1, matching position 2.
          btn2.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 2)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });
          
          btn3 = (Button)findViewById(R.id.btnAnswer_3_Memory);
          btn3.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 3)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });

          btn4 = (Button)findViewById(R.id.btnAnswer_4_Memory);
          // Same flow again, matching position 4; only the compared number differs between the
          // nine handlers.
          btn4.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 4)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });

          btn5 = (Button)findViewById(R.id.btnAnswer_5_Memory);
          btn5.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 5)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });

          btn6 = (Button)findViewById(R.id.btnAnswer_6_Memory);
          btn6.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 6)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });

          btn7 = (Button)findViewById(R.id.btnAnswer_7_Memory);
          btn7.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 7)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });

          btn8 = (Button)findViewById(R.id.btnAnswer_8_Memory);
          btn8.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 8)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });

          btn9 = (Button)findViewById(R.id.btnAnswer_9_Memory);
          btn9.setOnClickListener(new View.OnClickListener()
          {
                 public void onClick(View v)
                 {
                       if (mAnswerIndex == 9)
                       {
                             processTrueAnswer();
                       }
                       else
                       {
                             processFalseAnswer();
                       }
                       if( (txtFalseCountValue + txtTrueCountValue ) == nMaxinumCount )
                       {
                             confirmFinish();
                       }
                       else
                       {
                             setNextQuestion();
                       }
                 }
          });
          
          // Lookup your LinearLayout assuming it’s been given
          // the attribute android:id="@+id/mainLayout"
          LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);

          // Add the adView to it
          layout.addView(adView);

          // Initiate a generic request to load it with an ad
          adView.loadAd(new AdRequest());
          
          // Opens the start dialog on top; the first question waits for its reply in
          // onActivityResult.
          ShowStartPopup();
       }
       
       @Override
          public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Only the key-down of KEYCODE_HOME stops the music here; every key, that one
                // included, still goes to the default handling.
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {

                      switch (keyCode) {
                      case KeyEvent.KEYCODE_HOME:
                             mBackgroundSound.stop();
                             break;
                      }
                }
                return super.onKeyDown(keyCode, event);
          }
       
       private void processTrueAnswer()
       {
          // Plays the right-answer effect at full volume on both channels, priority 1, no loop and
          // normal rate. The count and its label change together so the label always matches the
          // count.
          mSoundPool.play(mTrueSoundID, 1,1,1,0,1);
          txtTrueCountValue++;
          txtTrueCount.setText(Integer.toString(txtTrueCountValue));
       }
       
       private void processFalseAnswer()
       {
          // Same as processTrueAnswer, but with the wrong-answer effect and counter.
          mSoundPool.play(mFalseSoundID,1,1,1,0,1);
          txtFalseCountValue++;
          txtFalseCount.setText(Integer.toString(txtFalseCountValue));
       }
       
       private void setNextQuestion()
       {
          // GetAnswerValue also writes the two factors to the screen, and its product must reach
          // SetButtonValue so the decoys can be kept off it.
          long result =  GetAnswerValue();
          mAnswerValue = (int)result;
          SetButtonValue(result);
       }

       private void confirmFinish()
       {
          // Ending after the last answer uses the same dialog and pause as the timeout.
          ShowResultPopup();
       }

       private void resetGame()
       {
          // Called when the result dialog returns 1. The buttons keep the previous question, since
          // no new one is drawn here.
          nTimerValue = nTimerValueInitValue;
          txtFalseCountValue = 0;
          txtFalseCount.setText(Integer.toString(txtFalseCountValue));
          txtTrueCountValue = 0;
          txtTrueCount.setText(Integer.toString(txtTrueCountValue));
      
          mBackgroundSound.start();
          // Resuming last wakes the thread, which posts at once, so the first tick after a restart
          // shows the full start value.
          mThread.PauseNResume(false);
       }
       
       @Override
       protected void onPause()
       {
          super.onPause();
          // Leaving the screen, by the home key among others, pauses music that is playing.
          if (mBackgroundSound.isPlaying())
          {
             mBackgroundSound.pause();
             mMusicPausedByPause = true;
          }
       }
       
       @Override
       protected void onResume()
       {
          super.onResume();
          if (mMusicPausedByPause)
          {
             mBackgroundSound.start();
             mMusicPausedByPause = false;
          }
       }
       
       @Override
       public void onDestroy()
       { 
          mBackgroundSound.stop();
          mBackgroundSound.release();
          mSoundPool.release();
          // The flag is cleared and a paused loop woken, so the tick loop exits instead of posting
          // to a destroyed activity.
          mCanRunFlag = false;
          // Clearing the flag before waking the thread means the woken loop fails its condition
          // and returns.
          mThread.PauseNResume(false);
          super.onDestroy();
       }
       
       public long GetAnswerValue()
       {
          // Math.random is in [0,1), so this value is in [1,19) and rounds to 1..19. For example,
          // 0.5 gives 10.0 and rounds to 10, and 0.99 gives 18.82 and rounds to 19. The ends 1 and
          // 19 each cover only half a unit, so they come up about half as often as the other
          // values.
          double rndfirstNumber = 1 + (Math.random() * ((18 - 1) + 1));
          double rndsecondNumber = 1 + (Math.random() * ((18 - 1) + 1));
          
          long first = Math.round(rndfirstNumber);
          long second = Math.round(rndsecondNumber);
          
          // Each call writes the factors to the two question labels, so it changes the screen as
          // well as returning a value.
          TextView txtQ1 = (TextView)findViewById(R.id.txtQ_Memory);
          txtQ1.setText(String.valueOf(first));
          TextView txtQ2 = (TextView)findViewById(R.id.txtQ2_Memory);
          txtQ2.setText(String.valueOf(second));
          
          // The largest product is 19 × 19 = 361.
          return first*second;
       }
       
       /**
        * Fills btn1..btn9 in order, each from a fresh draw not used by earlier buttons nor equal to
        * the product, and records the answer's button in mAnswerIndex.
        */
       public void SetButtonValue(long resultanswer)
       {
          boolean flag = true;
          int index = 1;
          // Raw list of boxed Long values; contains compares them by value, so a draw equal to any
          // earlier entry is found.
          ArrayList MyArrList = new ArrayList(); 
          
          // random*9 is in [0,9), so rounding gives 0..9, and 0 is moved to 1; for example, 0.3
          // rounds to 0 and becomes 1. Position 1 thus covers [0,1.5) and position 9 only [8.5,9),
          // which makes 1 three times as likely as 9.
          double rndIndex = Math.random() * 9;
          long anserindex = Math.round(rndIndex);
          mAnswerIndex = (int)anserindex;
          
          if( mAnswerIndex == 0 )
          {
             mAnswerIndex = 1;
             anserindex = 1;
          }
          if( mAnswerIndex > 9 )
          {
             mAnswerIndex = 9;
             anserindex = 9;
          }
          
          // The product goes in first, so no decoy can show it too.
          MyArrList.add(resultanswer);
          // Fill each button with a distinct random value; the chosen one shows the answer
          while(flag && index <= 9 )
          {  
             long numbervalue;
             if(index == 1)
             {
                // 1 + random*361 is in [1,362), so decoys round to 1..362, a range that covers
                // every product up to 361.
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   // continue skips the index++ at the end of the loop, so the same button draws
                   // again until it gets an unused value.
                   continue; 
                }
                else
                {
                   // The answer's position also records its draw, which only narrows later draws;
                   // that button shows the product instead.
                   MyArrList.add(numbervalue);
                   if(anserindex == 1)
                   {
                      btn1.setText(String.valueOf(resultanswer));   
                   }
                   else
                   {
                      btn1.setText(String.valueOf(numbervalue));
                   }
                }
             }
             else if(index == 2)
             {
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   continue; 
                }
                else
                {
                   MyArrList.add(numbervalue);
                   if(anserindex == 2)
                   {
                      btn2.setText(String.valueOf(resultanswer));
                   }
                   else
                   {
                      btn2.setText(String.valueOf(numbervalue));
                   }
                }
             }
             else if(index == 3)
             {
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   continue; 
                }
                else
                {
                   MyArrList.add(numbervalue);
                   if(anserindex == 3)
                   {
                      btn3.setText(String.valueOf(resultanswer));
                   }
                   else
                   {
                      btn3.setText(String.valueOf(numbervalue));
                   }
                }
             }
             else if(index == 4)
             {
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   continue; 
                }
                else
                {
                   MyArrList.add(numbervalue);
                   if(anserindex == 4)
                   {
                      btn4.setText(String.valueOf(resultanswer));
                   }
                   else
                   {
                      btn4.setText(String.valueOf(numbervalue));
                   }
                }
             }
             else if(index == 5)
             {
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   continue; 
                }
                else
                {
                   MyArrList.add(numbervalue);
                   if(anserindex == 5)
                   {
                      btn5.setText(String.valueOf(resultanswer));
                   }
                   else
                   {
                      btn5.setText(String.valueOf(numbervalue));
                   }
                }
             }
             else if(index == 6)
             {
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   continue; 
                }
                else
                {
                   MyArrList.add(numbervalue);
                   if(anserindex == 6)
                   {
                      btn6.setText(String.valueOf(resultanswer));
                   }
                   else
                   {
                      btn6.setText(String.valueOf(numbervalue));
                   }
                }
             }
             else if(index == 7)
             {
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   continue; 
                }
                else
                {
                   MyArrList.add(numbervalue);
                   if(anserindex == 7)
                   {
                      btn7.setText(String.valueOf(resultanswer));
                   }
                   else
                   {
                      btn7.setText(String.valueOf(numbervalue));
                   }
                }
             }
             else if(index == 8)
             {
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   continue; 
                }
                else
                {
                   MyArrList.add(numbervalue);
                   if(anserindex == 8)
                   {
                      btn8.setText(String.valueOf(resultanswer));
                   }
                   else
                   {
                      btn8.setText(String.valueOf(numbervalue));
                   }
                }
             }
             else if(index == 9)
             {
                numbervalue = Math.round(1 + (Math.random()*((361-1)+1)));
                if(MyArrList.contains(numbervalue))
                {
                   continue; 
                }
                else
                {
                   MyArrList.add(numbervalue);
                   if(anserindex == 9)
                   {
                      btn9.setText(String.valueOf(resultanswer));
                   }
                   else
                   {
                      btn9.setText(String.valueOf(numbervalue));
                   }
                }
             } 
             // Advances only after a button has been filled, so nine fills end the loop.
             index++;
          }
       }
       
       public void ShowStartPopup()
       {
          Intent int1 = new Intent(getApplicationContext(), StartDialogActivity.class);
          // Request code FIRST_ACTIVITY sends the reply to the first branch of onActivityResult.
          startActivityForResult(int1, FIRST_ACTIVITY);   
       }
       
       @Override
       protected void onActivityResult(int requestCode, int resultCode, Intent intent)
       {
          super.onActivityResult(requestCode, resultCode, intent);
          
          if(requestCode == FIRST_ACTIVITY)
          {
             // The first question and the music start only once the start dialog returns
             // RESULT_OK, and the clock starts again from nTimerValueInitValue, whatever ticked
             // while the dialog was read. Otherwise the buttons keep their layout text.
             if (resultCode == RESULT_OK)
             {
                nTimerValue = nTimerValueInitValue;
                mBackgroundSound.start();
                long result =  GetAnswerValue(); 
                mAnswerValue = (int)result;
                SetButtonValue(result);
             }
          }
          else if(requestCode == SECOND_ACTIVITY)
          {
             // Result dialog reply: 1 restarts the round and 2 closes this screen. Any other code,
             // RESULT_CANCELED (0) included, leaves the clock paused and the screen as it was.
             if (resultCode == 1)
             {
                resetGame();
             }
             else if(resultCode == 2)
             {
                finish();
             }
          }
       }
       
       public void ShowResultPopup()
       {
          // isWait is set before the dialog opens, so the thread blocks at its next check and the
          // clock stays stopped while the results show.
          mThread.PauseNResume(true);
          mBackgroundSound.pause();
         
          Intent in = new Intent(this,CustomAlertDialog.class);
          in.putExtra("TRUECOUNT",String.valueOf(txtTrueCountValue));
          in.putExtra("FALSECOUNT",String.valueOf(txtFalseCountValue));
          // Between ticks nTimerValue sits one below the shown number, so adding 1 reports the
          // time on screen when clicks end the round: 57 shown means nTimerValue is 56 and
          // TIMEVALUE is "57". All three extras are put as String values.
          in.putExtra("TIMEVALUE",String.valueOf(nTimerValue + 1));
          startActivityForResult(in,SECOND_ACTIVITY);
          
       }
       
       /**
        * An inner, non-static class, so run reads the activity's mCanRunFlag and isWait directly.
        */
       public class MemoryThread extends Thread
       {
          Handler mMainHandler;
            
          MemoryThread(Handler handler)
          {
             mMainHandler = handler;
          }
          
          /**
           * Sets the flag, then notifies while holding this thread's monitor, as wait and notify
           * require. If the thread is not waiting when a resume is called, the notify is lost, but
           * isWait is already false, so run will not block.
           */
          public void PauseNResume(boolean value)
          {
             isWait = value;
              synchronized (this) {
                  notify();
              }
          }
          
          @Override
          public void run() {
              // Ticks once per second; blocks while paused
              while( mCanRunFlag ) {
                  // The message goes out before the sleep, so the first tick arrives at once and
                  // each later one a second apart.
                  mMainHandler.sendEmptyMessage(0);
                  // An interrupt only cuts the sleep short; the loop carries on.
                  try { Thread.sleep( 1000 ); } catch( InterruptedException e ) { e.printStackTrace(); }                  
                  synchronized (this) {
                    // isWait is tested once after each sleep. A resume wakes the wait, and the
                    // loop goes straight on to post the next tick if mCanRunFlag is still set.
                    if (isWait){ 
                        try { 
                        wait();
                    } catch (Exception e) {
                        
                    }
                  }
                 }
              }
          }
       }
}
