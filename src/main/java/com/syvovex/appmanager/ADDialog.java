/*
 * Shows a dialog that rotates up to three banner images taken from a JSON object and opens the web
 * link of whichever image is showing when it is tapped. onCreate sets the layout and calls initAD,
 * which binds the views, loads AD1 and schedules the next slot. After that, handlerAD's messages
 * step AD1 to AD2 to AD3 and back to AD1, each waiting "endTime" milliseconds, and a slot whose
 * key is empty stops the chain. insertNow records the slot on screen so onClick can choose url1,
 * url2 or url3. onStop clears pending messages, and the close button dismisses the dialog.
 */
package com.syvovex.appmanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syvovex.stronguninstall.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ADDialog extends Dialog implements View.OnClickListener{

    private ImageView insertView;
    private ImageView  insertButton;
    private int insertNow;// 每一次循环广告位的类型
    /**
     * These three values serve both as Handler message codes (msg.what) and as the values stored
     * in insertNow.
     */
    private static final int INSERT_TIME_ROUND_SHOW_AD1=1;
    private static final int INSERT_TIME_ROUND_SHOW_AD2=2;
    private static final int INSERT_TIME_ROUND_SHOW_AD3=3;
    /**
     * Keys read here: AD1–AD3 hold image addresses, url1–url3 hold link targets without a scheme,
     * and endTime holds the per-slot delay in milliseconds as a string; getString throws
     * JSONException for a missing key.
     */
    private JSONObject insertJson;

    public ADDialog(Context context, int theme, JSONObject insert) {
        super(context, theme);
        this.insertJson=insert;
    }

    public ADDialog(Context context, JSONObject insert) {
        super(context);
        this.insertJson=insert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so the order of
        // these two calls matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad_insert);

        // A missing key ends initAD at that point; the exception is only printed and the dialog
        // stays open with whatever was already set up.
        try {
            initAD();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with AD2 "b.png" and endTime "3000", AD1 shows now and AD2 replaces it 3 seconds
     * later; with AD2 empty, AD1 stays and no rotation starts. endTime must parse as an int.
     */
    private void initAD() throws JSONException{

        // Must run first, because it assigns insertView, which Picasso loads into on the next
        // line.
        showInsert();

        Picasso.with(getContext()).load(insertJson.getString("AD1")).into(insertView);
        insertNow=INSERT_TIME_ROUND_SHOW_AD1;

        if(!insertJson.getString("AD2").equals("")){

            Message msg=handlerAD.obtainMessage(INSERT_TIME_ROUND_SHOW_AD2);
            handlerAD.sendMessageDelayed(msg,Integer.parseInt(insertJson.getString("endTime")));

        }

    }


    private void showInsert() {

        insertView = (ImageView) findViewById(R.id.insert_AD);
        insertButton = (ImageView) findViewById(R.id.insertAdSwitch );

        insertView.setOnClickListener(this);
        insertButton.setOnClickListener(this);

    }


    /**
     * Each case loads its image, records insertNow, and posts the next slot's message only when
     * that slot's key is non-empty. AD3 posts AD1 again, so with all three keys set the images
     * cycle until onStop removes the messages.
     */
    private Handler handlerAD = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //循环显示广告的开关
                case INSERT_TIME_ROUND_SHOW_AD1:
                    try {
                        Picasso.with(getContext()).load(insertJson.getString("AD1")).into(insertView);
                        insertNow=INSERT_TIME_ROUND_SHOW_AD1;
                        if(!insertJson.getString("AD2").equals("")){

                            Message msg1=handlerAD.obtainMessage(INSERT_TIME_ROUND_SHOW_AD2);
                            handlerAD.sendMessageDelayed(msg1,Integer.parseInt(insertJson.getString("endTime")));

                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                case INSERT_TIME_ROUND_SHOW_AD2:
                    try {
                        Picasso.with(getContext()).load(insertJson.getString("AD2")).into(insertView);
                        insertNow=INSERT_TIME_ROUND_SHOW_AD2;
                        // Only AD3 is checked here, so an empty AD3 leaves AD2 on screen and ends
                        // the rotation.
                        if(!insertJson.getString("AD3").equals("")){

                            Message msg2=handlerAD.obtainMessage(INSERT_TIME_ROUND_SHOW_AD3);
                            handlerAD.sendMessageDelayed(msg2,Integer.parseInt(insertJson.getString("endTime")));

                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                case INSERT_TIME_ROUND_SHOW_AD3:
                    try {
                        Picasso.with(getContext()).load(insertJson.getString("AD3")).into(insertView);
                        insertNow=INSERT_TIME_ROUND_SHOW_AD3;
                        if(!insertJson.getString("AD1").equals("")){
                            Message msg3=handlerAD.obtainMessage(INSERT_TIME_ROUND_SHOW_AD1);
                            handlerAD.sendMessageDelayed(msg3,Integer.parseInt(insertJson.getString("endTime")));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onStop() {
        // A dismissed dialog stops its rotation.
        handlerAD.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.insert_AD:
                switch (insertNow){
                    case INSERT_TIME_ROUND_SHOW_AD1:
                        try {
                            Uri uri = Uri.parse("http://" + insertJson.getString("url1"));
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            getContext().startActivity(it);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        break;
                    case INSERT_TIME_ROUND_SHOW_AD2:
                        try {
                            Uri uri1 = Uri.parse("http://" + insertJson.getString("url2"));
                            Intent it1 = new Intent(Intent.ACTION_VIEW, uri1);
                            getContext().startActivity(it1);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        break;
                    case INSERT_TIME_ROUND_SHOW_AD3:
                        try {
                            Uri uri2 = Uri.parse("http://" + insertJson.getString("url3"));
                            Intent it2 = new Intent(Intent.ACTION_VIEW, uri2);
                            getContext().startActivity(it2);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        break;
                }

                break;
            // The close control only dismisses; onStop then cancels the pending rotation.
            case R.id.insertAdSwitch:
                dismiss();
                break;

        }

    }

}
