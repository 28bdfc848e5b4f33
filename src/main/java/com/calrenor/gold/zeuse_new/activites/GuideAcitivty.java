/*
 * Lets the user browse program listings: a category grid, then a list of that category's
 * archive-enabled channels, then a fetch of the chosen channel's events. onCreate fills the grid
 * from MyApp.category_datas and starts a thread that refreshes the clock text every second until
 * onDestroy interrupts it. A category tap builds FullEpgModel entries from MyApp.fullModels and
 * swaps the grid for the channel list. A channel tap starts a GetArrayAsyncTask with this screen
 * as listener. onGetArrayResultsData turns each listing into an EventModel, stores them on the
 * selected channel, publishes it as MyApp.fullEpgModel and opens GuideDetailActivity. The back key
 * first returns from the list to the grid, then needs two presses to exit.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.adapters.GuidGridAdapter;
import com.calrenor.gold.zeuse_new.adapters.GuidListAdapter;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.asyncs.GetArrayAsyncTask;
import com.calrenor.gold.zeuse_new.models.CoountModel;
import com.calrenor.gold.zeuse_new.models.EventModel;
import com.calrenor.gold.zeuse_new.models.FullEpgModel;
import com.calrenor.gold.zeuse_new.models.FullModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.strings.EncryptedStrings;

public class GuideAcitivty extends AppCompatActivity implements
        AdapterView.OnItemClickListener,
        GetArrayAsyncTask.OnGetArrayResultsListener{
   public GridView category_grid;
    public ListView channel_list;
    /**
     * Index of the last tapped category in the grid; the matching entry in MyApp.fullModels sits
     * at category_pos + 2.
     */
    public int category_pos;
    public TextView   txt_time;

    public GuidGridAdapter guidGridAdapter;
    public GuidListAdapter guidListAdapter;
    public List<FullModel> fullModelList;
    /**
     * Rebuilt on every category tap and indexed by channel-list position, so it only holds
     * channels that passed the archive filter.
     */
    public List<FullEpgModel> fullEpgModelList;
    public List<EventModel> eventModelList;
    public FullEpgModel selectedChannel;
    /**
     * Set by the first back press at grid level and cleared by a delayed task 2000 ms later; a
     * second press while it is true finishes the screen.
     */
    public boolean doubleBackToExitPressedOnce = false;
    public Thread myThread;
   public SimpleDateFormat sdf = new SimpleDateFormat(EncryptedStrings.getListingDatePattern());
    public SimpleDateFormat time = new SimpleDateFormat(EncryptedStrings.getClockPattern());
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
       {
           getCurrentFocus();
           switch (event.getAction()) {
               case KeyEvent.ACTION_DOWN:
                   switch (event.getKeyCode()) {
                       case KeyEvent.KEYCODE_BACK:
                           // With the channel list showing, back only returns to the category grid
                           // and consumes the event, so it never counts toward the exit
                           // double-press.
                           if (channel_list.getVisibility() == View.VISIBLE) {
                               channel_list.setVisibility(View.GONE);

                               category_grid.setVisibility(View.VISIBLE);

                               return true;
                           }
                           if (doubleBackToExitPressedOnce) {
                               finish();
                           } else {
                               this.doubleBackToExitPressedOnce = true;
                               Toast.makeText(this, EncryptedStrings.getExitPrompt(), Toast.LENGTH_SHORT).show();

                               // The Handler is created on the main thread, so the reset runs
                               // there. A second press 1500 ms after the first exits; one at 2500
                               // ms finds the flag cleared and shows the prompt again.
                               new Handler().postDelayed(new Runnable() {

                                   @Override
                                   public void run() {
                                       doubleBackToExitPressedOnce = false;
                                   }
                               }, 2000);

                               return true;
                           }

                           // Reached only on the second press, after finish(), so that event also
                           // goes on to super.
                           break;

                   }
           }
           return super.dispatchKeyEvent(event);
       }
   }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmPolicy =
                new StrictMode.VmPolicy.Builder()
                        .penaltyLog()
                        .detectAll()
                        .build();
        StrictMode.setVmPolicy(vmPolicy);
        category_grid = (GridView)findViewById(R.id.grid_category);
        channel_list = (ListView)findViewById(R.id.list_channel);
        txt_time = (TextView) findViewById(R.id.txt_time);
        // The clock runs on its own thread so the one-second sleep never blocks the UI; onDestroy
        // interrupts it.
        Runnable runnable = new CountDownRunner();
        myThread = new Thread(runnable);
        myThread.start();

        // The category names the start-up chain lists in fullModels' order from entry 2.
        List<String> countModel = MyApp.category_datas;


        guidGridAdapter = new GuidGridAdapter(this, countModel);
        category_grid.setAdapter(guidGridAdapter);
        category_grid.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myThread.interrupt();
    }

    /**
     * Loops until its thread is interrupted, posting a clock update and then sleeping one second.
     */
    public class CountDownRunner implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the interrupt flag, so it is set again
                    // here; otherwise the while test would keep looping after onDestroy.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    public void doWork() {
        // The text is set through runOnUiThread because this runs on the clock thread, and views
        // may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    txt_time.setText(time.format(new Date()));
                } catch (Exception e) {
                }
            }
        });
    }
   @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
       if (parent == category_grid) {
           category_pos = i;
           guidGridAdapter.notifyDataSetChanged();
          // Hiding the grid and showing the list here is what the back-key handler reverses.
          category_grid.setVisibility(View.GONE);
           fullModelList = MyApp.fullModels;
           fullEpgModelList = new ArrayList();
           // The +2 skips the first two entries of fullModels: tapping the first category (i = 0)
           // reads fullModels.get(2), the third category reads fullModels.get(4).
           for (int k = 0; k < fullModelList.get(category_pos+2).channels.size(); k++)
           {
               // Only channels whose tv_archive equals the archive value, ignoring case, enter the
               // list, so the list can be shorter than the category.
               if (fullModelList.get(category_pos+2).channels.get(k).tv_archive.equalsIgnoreCase(EncryptedStrings.getArchiveOnValue())){
                   FullEpgModel epgModel = new FullEpgModel();
                   epgModel.name = fullModelList.get(category_pos+2).channels.get(k).name;
                   epgModel.image= fullModelList.get(category_pos+2).channels.get(k).stream_icon;
                   epgModel.stream_id=fullModelList.get(category_pos+2).channels.get(k).stream_id;
                   fullEpgModelList.add(epgModel);
               }
           }
           channel_list.setVisibility(View.VISIBLE);
           guidListAdapter = new GuidListAdapter(this, fullEpgModelList);
           channel_list.setAdapter(guidListAdapter);
           channel_list.setOnItemClickListener(this);
       } else if (parent == channel_list) {
           // i is a position in the filtered fullEpgModelList, not in the category's full channel
           // list.
           selectedChannel = fullEpgModelList.get(i);
           String strsteam=selectedChannel.stream_id;
           // The tag 100 is passed back in the callback, which does not check it.
           GetArrayAsyncTask getListingsTask = new GetArrayAsyncTask(this, 100);

           // The request is built by plain concatenation: base URL, API path, user, password
           // parameter, password, listings parameter, then the channel's stream_id.
           getListingsTask.execute(Constants.GetBaseURL(this) + EncryptedStrings.getPlayerApiPath() + MyApp.user + EncryptedStrings.getPasswordParam() +                  MyApp.pass + EncryptedStrings.getListingsParam() + strsteam);
           getListingsTask.listener = this;

       }




       }

    @Override
    public void onGetArrayResultsData(Map results, int tag) {
        // startkey reads each event's start time and enkey its stop time.
        String startkey=EncryptedStrings.getStartKey();
        String enkey=EncryptedStrings.getStopKey();
       if (results != null) {


            List<Map<String, Object>> items = (List<Map<String, Object>>) results.get(EncryptedStrings.getListingsKey());
            // A failed fetch or a channel without listings opens nothing, as a null result.
            if (items == null || items.isEmpty()) return;
           // A fresh list for each fetch, so events from a previously chosen channel never carry
           // over.
           eventModelList = new ArrayList<>();
            for(int i = 0;i<items.size();i++)
            {
                Map<String, Object> infoMap = items.get(i);
                EventModel eventModel = null;
                // Any exception within one item, such as a missing key or bad Base64, drops only
                // that item, because it is added to the list as the last step.
                try {
                    eventModel = new EventModel();
                    String s = (String) infoMap.get(EncryptedStrings.getEpgIdKey());
                    eventModel.epg_id=s;
                    // event times get the panel's clock offset, as the live bar's do
                    String date = infoMap.get(enkey).toString();
                    long time;
                    try {
                        // A parse failure leaves the value at 0.
                        time = sdf.parse(date).getTime() + Constants.SEVER_OFFSET;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        time = 0;
                    }
                    // Starts at 0 so a failed parse of the start time leaves it 0, matching the
                    // stop-time handling above.
                    long time1 = 0;
                    String date1 = infoMap.get(startkey).toString();
                    try {
                        time1 = sdf.parse(date1).getTime() + Constants.SEVER_OFFSET;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    infoMap.get(enkey).toString();
                    infoMap.get(startkey).toString();


                    // The title and description come Base64-encoded and are decoded into strings
                    // with the platform default charset.
                    byte[] data = Base64.decode(infoMap.get(EncryptedStrings.getTitleKey()).toString(), Base64.DEFAULT);
               s = new String(data);
                    eventModel.title=s;

                    byte[] data1 = Base64.decode(infoMap.get(EncryptedStrings.getDescriptionKey()).toString(), Base64.DEFAULT);
                     s = new String(data1);

                    eventModel.dec=s;
                    eventModel.start_time=time1;
                    eventModel.stop_time = time;
                    eventModelList.add(eventModel);
                } catch (Exception e) {
                    Log.e(EncryptedStrings.getLogTag(), EncryptedStrings.getLogMessage());
                }
            }
            // The events go on the selected channel, and it is published through
            // MyApp.fullEpgModel before GuideDetailActivity starts, since no data travels in the
            // Intent.
            selectedChannel.models = eventModelList;
           MyApp.fullEpgModel = selectedChannel;
            Intent intent = new Intent(this, GuideDetailActivity.class);
            startActivity(intent);
        }
    }

}
