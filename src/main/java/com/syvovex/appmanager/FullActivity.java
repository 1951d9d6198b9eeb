/*
 * Splash screen that reads "full_switch" and "full_AD" from Umeng online config, then either opens
 * MainActivity at once or shows a full-screen ad image with a seconds countdown. initAD parses
 * full_AD as JSON. A switch value of "1" shows the ad and, when AD and endTime are set, starts the
 * countdown; "0" goes straight on. handlerAd ticks once per second and opens MainActivity when the
 * count reaches zero. Tapping the ad cancels the countdown and opens both MainActivity and the
 * ad's link, and onDestroy drops any pending tick.
 */
package com.syvovex.appmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovex.stronguninstall.R;
import com.squareup.picasso.Picasso;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FullActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView fullAd;
    /**
     * Parsed with Boolean.parseBoolean, so only "true" in any letter case enables the ad; null or
     * any other text skips it.
     */
    private String adSwitch;
    private String fullAD;
    private TextView fullSecond;
    /**
     * Seconds left in the countdown, shown in fullSecond as "Ns".
     */
    private int time;
    private static final int FULL_TIME_COUNT_DOWN=0;
    private JSONObject fullJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);

        // Must run before the adSwitch check, which reads the field set here.
        initUmeng();

        if (Boolean.parseBoolean(adSwitch)) {
            try {
                initAD();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Without a countdown, as with an empty or broken ad config, the splash moves on at once.
            if (!handlerAd.hasMessages(FULL_TIME_COUNT_DOWN) && !isFinishing()) {
                // isFinishing is already true when initAD handled switch "0", which keeps
                // MainActivity from being started twice.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    private void initUmeng() {

        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        fullAD =OnlineConfigAgent.getInstance().getConfigParams(this, "full_AD");
        adSwitch = OnlineConfigAgent.getInstance().getConfigParams(this, "full_switch");
        OnlineConfigAgent.getInstance().setDebugMode(false);

    }

    private void initAD() throws JSONException {

        // An empty config skips parsing and leaves no countdown, so onCreate moves on.
        if(!fullAD.equals("")){
            fullJson=new JSONObject(fullAD);
            if(fullJson.getString("switch").equals("1")){

                // Only "1" shows the ad; "0" and any other value lead to MainActivity.
                showFullAd();

                if(!fullJson.getString("AD").equals("") && !fullJson.getString("endTime").equals("")){
                    Picasso.with(this).load(fullJson.getString("AD")).into(fullAd);

                    // Integer division: "5000" gives 5 and shows "5s"; "2500" gives 2.
                    time=Integer.parseInt(fullJson.getString("endTime"))/1000;
                    fullSecond.setText(time+"s");

                    Message msg=handlerAd.obtainMessage(FULL_TIME_COUNT_DOWN);
                    // The first tick comes one second after the ad appears.
                    handlerAd.sendMessageDelayed(msg, 1000);
                }

            }else if(fullJson.getString("switch").equals("0")) {

                startActivity(new Intent(this, MainActivity.class));
                finish();

            }


        }

    }


    private void showFullAd() {

        fullAd = (ImageView) findViewById(R.id.fullAd);
        fullAd.setOnClickListener(this);
        fullSecond=(TextView)findViewById(R.id.fullSecond);

    }


    private Handler handlerAd=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FULL_TIME_COUNT_DOWN:
                    // Example: time 3 shows 2, 1, then 0, and on the tick that reaches 0 the label
                    // is hidden and MainActivity opens, about 3 seconds after start. A starting
                    // value of 0 goes to -1 and moves on at the first tick.
                    time--;
                    fullSecond.setText(time + "s");

                    if (time > 0) {

                        Message msg2=handlerAd.obtainMessage(FULL_TIME_COUNT_DOWN);
                        handlerAd.sendMessageDelayed(msg2, 1000);
                    }else {
                        fullSecond.setVisibility(View.GONE);
                        startActivity(new Intent(FullActivity.this, MainActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A splash left during the countdown must not open MainActivity later.
        handlerAd.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fullAd:
                try {

                    // With an empty url the tap does nothing and the countdown continues.
                    if(!fullJson.getString("url").equals("")){

                        Uri uri = Uri.parse("http://" + fullJson.getString("url"));
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);

                        // stop the countdown so it does not open MainActivity a second time
                        handlerAd.removeMessages(FULL_TIME_COUNT_DOWN);
                        // MainActivity is started before the link, so the link's activity ends up
                        // in front.
                        startActivity(new Intent(this,MainActivity.class));
                        startActivity(it);

                        finish();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

        }

    }

}
