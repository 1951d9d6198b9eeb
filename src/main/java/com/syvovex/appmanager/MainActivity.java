/*
 * Main screen that shows the installed-app list and a top bar, and shows ads in one of two ways
 * chosen by remote config. onCreate runs the init steps in a fixed order and reads the config keys
 * in initUmeng before the branch that uses them. When ad_switch is not "true", the AdManager SDK
 * shows the ads. Otherwise JSON strings from the config drive a bottom banner, an interstitial
 * dialog and a floating image, all timed through handlerAd. onClick opens the url of whatever ad
 * is on screen, and onDestroy unregisters the package receiver and drops all pending handler work.
 */
package com.syvovex.appmanager;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.syvovex.adlib.AdManager;
import com.syvovex.appmanager.app.BaseFragmentActivity;
import com.syvovex.appmanager.app.IButtonController;
import com.syvovex.appmanager.util.AppUtil;
import com.syvovex.stronguninstall.R;
import com.squareup.picasso.Picasso;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the config ad views, and TopBarFragment.CallBack, which
 * TopBarFragment requires of its host in onAttach.
 */
public class MainActivity extends BaseFragmentActivity implements OnClickListener, TopBarFragment.CallBack {
	
    /**
     * Message codes for handlerAd. A COUNT_DOWN code hides a banner or the floating ad, and a
     * ROUND_SHOW code loads one slot (AD1 to AD3) into a banner.
     */
    private static final int BANNER_TOP_TIME_COUNT_DOWN = 0x0000; 
    private static final int BANNER_END_TIME_COUNT_DOWN = 0x0001; 
    private static final int BANNER_TOP_TIME_ROUND_SHOW_AD1 = 0x0002; 
    private static final int BANNER_TOP_TIME_ROUND_SHOW_AD2 = 0x0003;
    private static final int BANNER_TOP_TIME_ROUND_SHOW_AD3 = 0x0004;
    private static final int BANNER_END_TIME_ROUND_SHOW_AD1 = 0x0005; 
    private static final int BANNER_END_TIME_ROUND_SHOW_AD2 = 0x0006;
    private static final int BANNER_END_TIME_ROUND_SHOW_AD3 = 0x0007; 
    private static final int FLOAT_TIME_COUNT_DOWN = 0x0008;
    
    private PackageReceiver mReceiver;
    private ImageView bannerTopAd;
    private ImageView bannerTopSwitch;
    private ImageView bannerEndAd;
    private ImageView bannerEndSwitch;
    private ImageView floatAd;
    private ImageView floatSwitch;
    private AdManager mAdManager;
    /**
     * Parsed copies of the config strings. handleMessage and onClick read bannerEndJson and
     * floatJson after onCreate returns, so these must stay set while messages are pending.
     */
    private JSONObject bannerTopJson;
    private JSONObject bannerEndJson;
    private JSONObject insertJson;
    private JSONObject floatJson;
    /**
     * Hold the ROUND_SHOW code of the slot last loaded into each banner, and onClick uses
     * bannerEndNow to pick url1, url2 or url3. Both start at 0, which matches no end-banner slot
     * code, so a click before any load opens nothing.
     */
    private int bannerTopNow;
    private int bannerEndNow;
    /**
     * Raw JSON strings from the remote config, filled by initUmeng; an empty string means that ad
     * is not configured.
     */
    private String bannerTop;
    private String bannerEnd;
    private String insertAD;
    private String floatAD;
    /**
     * Compared in onCreate: only a value that Boolean.parseBoolean reads as true selects the
     * config ads.
     */
    private String adSwitch;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_main);

        // initUmeng must run before the branch below, because it fills adSwitch and the ad strings
        // that the branch parses.
        initApp();
        initData();
        initView();
        initReceiver();
        initUmeng();
        
        // parseBoolean is true only for "true" in any letter case. So "TRUE" picks the config ads,
        // while "1", "yes" or an empty value fall back to the SDK ads.
        if(adSwitch.equals("")||!Boolean.parseBoolean(adSwitch)){
        	initAd();
        }else if(Boolean.parseBoolean(adSwitch)){
        	try{
        		// The bottom banner is scheduled first. The interstitial and the float below are
        		// independent of it, and each needs its own "switch" value equal to the string
        		// "1".
        		initAD();
        		if(!insertAD.equals("")){
        			insertJson=new JSONObject(insertAD);
        			if(insertJson.getString("switch").equals("1")){
        				// beginTime is a delay in milliseconds: "3000" shows the dialog three
        				// seconds after onCreate. The dialog is skipped if AD1 is empty when the
        				// delay ends.
        				handlerAd.postDelayed(new Runnable(){
        					public void run(){
        						try{
        							if(!insertJson.getString("AD1").equals("")){
        								ADDialog dialog=new ADDialog(MainActivity.this, R.style.AdDialog,insertJson);
        								dialog.show();
        							}
            		
        						}catch(Exception e){
        							e.printStackTrace();
        						}
        					}
        				},Integer.parseInt(insertJson.getString("beginTime")));
        			}
        		}
        		if(!floatAD.equals("")){
        			floatJson=new JSONObject(floatAD);
        			if(floatJson.getString("switch").equals("1")){//floatAD && floatSwitch
        				handlerAd.postDelayed(new Runnable(){
    	    				public void run(){
    	    					try{
    	    						if(!floatJson.getString("AD").equals("")){
    	    							// showFloatAd must run before the Picasso load, because it
    	    							// is what assigns the floatAd field.
    	    							showFloatAd();
    	    							Picasso.with(MainActivity.this).load(floatJson.getString("AD")).into(floatAd);
	    		
	    		    					// After endTime milliseconds, FLOAT_TIME_COUNT_DOWN hides
	    		    					// the float and its close button. For example, beginTime
	    		    					// "2000" and endTime "10000" keep the float on screen from
	    		    					// 2 s to about 12 s after onCreate.
	    		    					Message message = handlerAd.obtainMessage(FLOAT_TIME_COUNT_DOWN);
	    		    					handlerAd.sendMessageDelayed(message, Integer.parseInt(floatJson.getString("endTime")));
    	    						}
    	    					}catch(Exception e){
    	    						e.printStackTrace();
    	    					}
    	    				}
    	    			},Integer.parseInt(floatJson.getString("beginTime")));
        			}
        		}
        	}catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }
    
    
    /**
     * Reads the five ad keys from OnlineConfigAgent into the string fields that onCreate and
     * initAD parse.
     */
    private void initUmeng(){
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		bannerTop=OnlineConfigAgent.getInstance().getConfigParams(this, "banner_top");
		bannerEnd=OnlineConfigAgent.getInstance().getConfigParams(this, "banner_under");
		insertAD=OnlineConfigAgent.getInstance().getConfigParams(this, "insert_AD");
		floatAD=OnlineConfigAgent.getInstance().getConfigParams(this, "float_AD");
		adSwitch=OnlineConfigAgent.getInstance().getConfigParams(this, "ad_switch");
		OnlineConfigAgent.getInstance().setDebugMode(true);
	}
    
    /**
     * Schedules the bottom banner from the banner_under JSON. After beginTime it shows AD1, then
     * either starts rotation to AD2 or, if AD2 is empty, hides the banner after endTime. Errors
     * parsing the string itself go to the catch in onCreate.
     */
    private void initAD() throws JSONException{
    	if(!bannerEnd.equals("")){//bannerEndAd && bannerEndSwitcher
    		bannerEndJson=new JSONObject(bannerEnd);
    		if(bannerEndJson.getString("switch").equals("1")){
    			handlerAd.postDelayed(new Runnable(){
    				public void run(){
    					try{
    			    		if(!bannerEndJson.getString("AD1").equals("")){
    			    			showEndAd();
    			    			Picasso.with(MainActivity.this).load(bannerEndJson.getString("AD1")).into(bannerEndAd);
	    						bannerEndNow=BANNER_END_TIME_ROUND_SHOW_AD1;
	    						// With AD2 set, handleMessage continues the chain AD1 → AD2 → AD3
	    						// → AD1, each slot lasting endTime ms. The chain stops at the
	    						// first empty next slot and leaves the last image showing.
	    						if(!bannerEndJson.getString("AD2").equals("")){
		    						Message message = handlerAd.obtainMessage(BANNER_END_TIME_ROUND_SHOW_AD2);
		    						handlerAd.sendMessageDelayed(message, Integer.parseInt(bannerEndJson.getString("endTime")));
	    						}else{
	    							Message message = handlerAd.obtainMessage(BANNER_END_TIME_COUNT_DOWN);
			    					handlerAd.sendMessageDelayed(message, Integer.parseInt(bannerEndJson.getString("endTime")));
	    							bannerEndNow=BANNER_END_TIME_ROUND_SHOW_AD1;
	    						}
    			    		}
    					}catch (JSONException e){
							e.printStackTrace();
						}
    				}
    			},Integer.parseInt(bannerEndJson.getString("beginTime")));
    		}
    	}
    }
    
    /**
     * Looks the views up, makes them visible and sets this activity as their click listener. The
     * handler's end-banner cases use these fields, so this must run before any of them.
     */
    public void showEndAd() {
        bannerEndAd = (ImageView) findViewById(R.id.bannerEndAd);
        bannerEndSwitch = (ImageView) findViewById(R.id.bannerEndSwitch);
        bannerEndAd.setVisibility(View.VISIBLE);
        bannerEndSwitch.setVisibility(View.VISIBLE);
        bannerEndAd.setOnClickListener(this);
        bannerEndSwitch.setOnClickListener(this);
    }
    
    /**
     * Does the same for the floating image and its close button, which FLOAT_TIME_COUNT_DOWN and
     * onClick then use.
     */
    public void showFloatAd() {
        floatAd = (ImageView) findViewById(R.id.floatAD);
        floatSwitch = (ImageView) findViewById(R.id.floatSwitch);
        floatAd.setVisibility(View.VISIBLE);
        floatSwitch.setVisibility(View.VISIBLE);
        floatAd.setOnClickListener(this);
        floatSwitch.setOnClickListener(this);
    }
    
    
	/**
	 * Created on the main thread, so every ad view change in handleMessage runs on the UI thread.
	 * It also carries the ads' delayed starts, so onDestroy can drop them all.
	 */
	private Handler handlerAd = new Handler() {  
        // Each ROUND_SHOW case loads its slot and records it in bannerTopNow or bannerEndNow. If
        // the next slot's string is not empty, it then schedules that slot after endTime. Any
        // exception, such as a missing key or a non-numeric endTime, is printed and ends the
        // chain.
        public void handleMessage(Message msg) {  
            switch(msg.what){
                // The COUNT_DOWN cases only hide views, so the matching show method must already
                // have assigned them.
                case BANNER_TOP_TIME_COUNT_DOWN: 
                	bannerTopAd.setVisibility(View.GONE);
        			bannerTopSwitch.setVisibility(View.GONE);
                	break;
                case BANNER_END_TIME_COUNT_DOWN: 
                	bannerEndAd.setVisibility(View.GONE);
            		bannerEndSwitch.setVisibility(View.GONE);
            		break;
                case BANNER_TOP_TIME_ROUND_SHOW_AD1:
                	try{
                		Picasso.with(MainActivity.this).load(bannerTopJson.getString("AD1")).into(bannerTopAd);		                		
                		bannerTopNow=BANNER_TOP_TIME_ROUND_SHOW_AD1;
                		if(!bannerTopJson.getString("AD2").equals("")){
                			Message message = handlerAd.obtainMessage(BANNER_TOP_TIME_ROUND_SHOW_AD2);
	   						handlerAd.sendMessageDelayed(message, Integer.parseInt(bannerTopJson.getString("endTime")));
                		}
                	}catch (Exception e) {
						e.printStackTrace();
					}
                	break;
                case BANNER_TOP_TIME_ROUND_SHOW_AD2:
                	try{
                		Picasso.with(MainActivity.this).load(bannerTopJson.getString("AD2")).into(bannerTopAd);
                		bannerTopNow=BANNER_TOP_TIME_ROUND_SHOW_AD2;
                		if(!bannerTopJson.getString("AD3").equals("")){
                			Message message = handlerAd.obtainMessage(BANNER_TOP_TIME_ROUND_SHOW_AD3);
	   						handlerAd.sendMessageDelayed(message, Integer.parseInt(bannerTopJson.getString("endTime")));
                		}
                	}catch (Exception e) {
						e.printStackTrace();
					}
                	break;
                case BANNER_TOP_TIME_ROUND_SHOW_AD3:
                	try{
                		Picasso.with(MainActivity.this).load(bannerTopJson.getString("AD3")).into(bannerTopAd);                		
                		bannerTopNow=BANNER_TOP_TIME_ROUND_SHOW_AD3;
                		if(!bannerTopJson.getString("AD1").equals("")){
                			Message message = handlerAd.obtainMessage(BANNER_TOP_TIME_ROUND_SHOW_AD1);
	   						handlerAd.sendMessageDelayed(message, Integer.parseInt(bannerTopJson.getString("endTime")));
                		}
                	}catch (Exception e) {
						e.printStackTrace();
					}
                	break;
                case BANNER_END_TIME_ROUND_SHOW_AD1:
                	try{
                		Picasso.with(MainActivity.this).load(bannerEndJson.getString("AD1")).into(bannerEndAd);		                		
                		bannerEndNow=BANNER_END_TIME_ROUND_SHOW_AD1;
                		if(!bannerEndJson.getString("AD2").equals("")){
                			Message message = handlerAd.obtainMessage(BANNER_END_TIME_ROUND_SHOW_AD2);
	   						handlerAd.sendMessageDelayed(message, Integer.parseInt(bannerEndJson.getString("endTime")));
                		}
                	}catch (Exception e) {
						e.printStackTrace();
					}
                	break;
                case BANNER_END_TIME_ROUND_SHOW_AD2:
                	try{
                		Picasso.with(MainActivity.this).load(bannerEndJson.getString("AD2")).into(bannerEndAd);
                		bannerEndNow=BANNER_END_TIME_ROUND_SHOW_AD2;
                		if(!bannerEndJson.getString("AD3").equals("")){
                			Message message = handlerAd.obtainMessage(BANNER_END_TIME_ROUND_SHOW_AD3);
	   						handlerAd.sendMessageDelayed(message, Integer.parseInt(bannerEndJson.getString("endTime")));
                		}
                	}catch (Exception e) {
						e.printStackTrace();
					}
                	break;
                case BANNER_END_TIME_ROUND_SHOW_AD3:
                	try{
                		Picasso.with(MainActivity.this).load(bannerEndJson.getString("AD3")).into(bannerEndAd);                		
                		bannerEndNow=BANNER_END_TIME_ROUND_SHOW_AD3;
                		if(!bannerEndJson.getString("AD1").equals("")){
                			Message message = handlerAd.obtainMessage(BANNER_END_TIME_ROUND_SHOW_AD1);
	   						handlerAd.sendMessageDelayed(message, Integer.parseInt(bannerEndJson.getString("endTime")));
                		}
                	}catch (Exception e) {
						e.printStackTrace();
					}
                	break;
                case FLOAT_TIME_COUNT_DOWN:
                	floatAd.setVisibility(View.GONE);
                	floatSwitch.setVisibility(View.GONE);
                	break;
                default:
                    break; 
            }  		
        }  
    };  
	
    /**
     * init DataManager and ConfigManager which contain the information of the installed apps and the promote
     * configure of AppManager.
     */
    private void initApp() {
        // 1. create the short cut on first run.
        if (ConfigManager.getInstance().isFirstRun(getApplicationContext())) {
            // A shortcut is created only when ConfigManager reports a first run.
            AppUtil.createShortCut(getApplicationContext(), getClass(), getString(R.string.app_name),
                    R.drawable.ic_launcher);
        }
        // 2. load promote configure
        AppManager.getInstance().update(this);
    }

    @Override
    protected void initData() {
        ConfigManager.getInstance().updateOnline(this);
    }

    @Override
    protected void initView() {
        // 1. set fragment
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content);
        // init runs before bindData. The cast requires the fragment at R.id.content to be an
        // AppListFragment, or a ClassCastException is thrown.
        DataManager.getInstance().init(getApplicationContext());// init DataManager
        DataManager.getInstance().bindData((AppListFragment) f);// bind the data to the AppListFragment
        // 2. create the top bar with its recommended button controller.
        TopBarFragment topBar = new TopBarFragment();
        // The controller has to be set before the fragment's view is created, since TopBarFragment
        // reads it only in onViewCreated; setting it before commit ensures that.
        topBar.addRecommendedButtonController(new IButtonController() {
            @Override
            public boolean isShown() {
                return ConfigManager.getInstance().isRecommendedShown(MainActivity.this.getApplicationContext());
            }

            @Override
            public String getText() {
                return ConfigManager.getInstance().getTextOfRecommended(MainActivity.this.getApplicationContext());
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.top_bar_container, topBar).commit();
    }

    /**
     * init PackageReceiver
     */
    private void initReceiver() {// receive the event of uninstall and install by registering
        mReceiver = new PackageReceiver();
        mReceiver.setOnPackageListener(new PackageReceiver.OnPackageListener() {
            @Override
            public void onUninstall(String pkg) {
                // Any install or removal reinitialises the whole DataManager; the package name is
                // not used.
                DataManager.getInstance().init(getApplicationContext());
            }

            @Override
            public void onInstall(String pkg) {
                DataManager.getInstance().init(getApplicationContext());
            }
        });

        IntentFilter filter = new IntentFilter();
        // install intent
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // uninstall intent
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        // register
        registerReceiver(mReceiver, filter);
    }

    private void disposeReceiver() {
        // Skips unregistering when initReceiver never ran.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);// unregister from system
        }
    }

    /**
     * Runs only when the config ads are off. Otherwise mAdManager stays null, which cleanAd
     * checks.
     */
    private void initAd() {
        mAdManager = AdManager.getInstance();
        mAdManager.init(this);
        mAdManager.showBannerAd(this, (ViewGroup) findViewById(R.id.ad_layout));
        mAdManager.showInsertAd(this);
        mAdManager.showInsertAds(this, 0);
    }

    private void cleanAd() {
        if (mAdManager != null) {
            mAdManager.clean(this);
        }
    }

    @Override
    protected void onDestroy() {
        disposeReceiver();
        cleanAd(); // clean ad
        handlerAd.removeCallbacksAndMessages(null); // stop the config ads' delays and rotation
        super.onDestroy();
    }

    /*
     * call when click top bar
     */
    @Override
    public void onRecommendedClicked() {
        // Called by TopBarFragment when its button is tapped.
        Intent i = new Intent(getApplicationContext(), SpreadActivity.class);
        startActivity(i);
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.floatAD:
			try{
				Uri uri=Uri.parse("http://"+floatJson.getString("url"));
				Intent intent=new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				floatAd.setVisibility(View.GONE);
            	floatSwitch.setVisibility(View.GONE);
			}catch(JSONException e){
				e.printStackTrace();
			}
			break;
		case R.id.floatSwitch:
			floatAd.setVisibility(View.GONE);
        	floatSwitch.setVisibility(View.GONE);
			break;
		case R.id.bannerEndAd:
			try{
				// Picks the url of the slot on screen: after the first rotation, bannerEndNow
				// holds the AD2 code, so url2 opens. An empty url makes the tap do nothing.
				switch(bannerEndNow){
				case BANNER_END_TIME_ROUND_SHOW_AD1:
					if(!bannerEndJson.getString("url1").equals("")){
						Uri uri=Uri.parse("http://"+bannerEndJson.getString("url1"));
						Intent intent=new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
					break;
				case BANNER_END_TIME_ROUND_SHOW_AD2:
					if(!bannerEndJson.getString("url2").equals("")){
						Uri uri=Uri.parse("http://"+bannerEndJson.getString("url2"));
						Intent intent=new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
					break;
				case BANNER_END_TIME_ROUND_SHOW_AD3:
					if(!bannerEndJson.getString("url3").equals("")){
						Uri uri=Uri.parse("http://"+bannerEndJson.getString("url3"));
						Intent intent=new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
					break;
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			break;
		case R.id.bannerEndSwitch:
			// Hides the bottom banner only; rotation messages already queued for it stay in
			// handlerAd.
			bannerEndSwitch.setVisibility(View.GONE);
    		bannerEndAd.setVisibility(View.GONE);
    		break;
		}
	}
}
