/*
 * Base activity that attaches ads and a finishing animation to each screen. onCreate picks an ad
 * page type and native and interstitial slot indices from the concrete subclass. For the listed
 * classes it creates an AdController wired to a main-looper handler. When the CleanOKView reports
 * its animation end, message 10 is posted 800 ms later; it slides the result and content views up,
 * then shows a ready interstitial and attaches the native ad. Messages 6000 and 7000 call the
 * onPageShown and onPageHidden hooks. Subclasses must call bindViews first, since the animation
 * and ad steps use the views it looks up.
 */
package best.game.global.joy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.activity.BBCPUActivity;
import best.game.global.joy.activity.BBChargeActivity;
import best.game.global.joy.activity.BBClipboardActivity;
import best.game.global.joy.activity.BBLockerActivity;
import best.game.global.joy.activity.BBLockerGuideActivity;
import best.game.global.joy.activity.BBLockerPhotosActivity;
import best.game.global.joy.activity.BBLockerSelfActivity;
import best.game.global.joy.activity.BBLockerSetPwdActivity;
import best.game.global.joy.activity.BBNotifiActivity;
import best.game.global.joy.activity.BBPkgPermissionActivity;
import best.game.global.joy.activity.BBRubbishActivity;
import best.game.global.joy.activity.BBUnInsPkgDetailActivity;
import best.game.global.joy.activity.BBUnlockCleanActivity;
import best.game.global.joy.activity.BBatteryActivity;
import best.game.global.joy.activity.BBoostActivity;
import best.game.global.joy.activity.MainActivity;
import best.game.global.joy.bbconstant.BBAdValues;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.browser.BBPrivacyActivity;
import best.game.global.joy.clean.AdController;
import best.game.global.joy.exad.BBSNotiActivity;
import best.game.global.joy.exad.BBWifiActivity;
import best.game.global.joy.listener.AnimListener;
import best.game.global.joy.view.CleanOKView;

public class BaseActivity extends AppCompatActivity {
    protected ActionBar actionBar;
    protected CleanOKView cleanOkView;
    protected Context appContext;
    protected LinearLayout contentLayout;
    protected TextView titleView;
    protected AdController adLoader;
    protected ScrollView scrollView;
    protected LinearLayout adLayout;
    protected LinearLayout lockerButton,privacyButton;

    /**
     * The what code for the delayed exit step. It must stay distinct from 6000 and 7000, which the
     * same handler also handles.
     */
    private final int refreshMessageId=10;

    /**
     * Waits a further 800 ms after the result view's own animation ends before running the exit
     * step.
     */
    private AnimListener animListener=new AnimListener() {
        @Override
        public void onAnimEnd() {
            //显示广告
            handler.sendEmptyMessageDelayed(refreshMessageId, 800);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // appContext backs the intents built in startPage and the stored-password lookup in the
        // click listener.
        appContext=getApplicationContext();
        initAdPage();
    }

    /**
     * The first branch whose instanceof matches wins. An index of -1 means that kind of ad is not
     * loaded: the app lock screens load only a native ad, each at its own slot from 0 to 3.
     * Unlisted activities return with adLoader still null, so the ad methods below skip their ad
     * steps.
     */
    private void initAdPage() {
        try{
            int nativeIndex=-1;
            int interstitialIndex=-1;
            BBAdValues.PAGES pageType=null;
            if(this instanceof BBRubbishActivity){
                pageType= BBAdValues.PAGES.JUNK;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBoostActivity){
                pageType= BBAdValues.PAGES.BOOST;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBatteryActivity){
                pageType= BBAdValues.PAGES.BATTERY;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBCPUActivity){
                pageType= BBAdValues.PAGES.CPU;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBNotifiActivity){
                pageType= BBAdValues.PAGES.NOTIFI;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBPkgPermissionActivity){
                pageType= BBAdValues.PAGES.EXTRA_INS;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBUnInsPkgDetailActivity){
                pageType= BBAdValues.PAGES.EXTRA_UNINS;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBLockerActivity){
                pageType= BBAdValues.PAGES.APPLOCK;
                nativeIndex=0;
            }
            else if(this instanceof BBLockerPhotosActivity){
                pageType= BBAdValues.PAGES.APPLOCK;
                nativeIndex=1;
            }
            else if(this instanceof BBLockerSetPwdActivity){
                pageType=BBAdValues.PAGES.APPLOCK;
                nativeIndex=2;
            }
            else if(this instanceof BBLockerSelfActivity){
                pageType=BBAdValues.PAGES.APPLOCK;
                nativeIndex=3;
            }
            else if(this instanceof BBPrivacyActivity){
                pageType=BBAdValues.PAGES.BROWSER;
                nativeIndex=0;
            }
            else if(this instanceof MainActivity){
                pageType= BBAdValues.PAGES.HOME;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBClipboardActivity ||
                    this instanceof BBSNotiActivity){
                pageType= BBAdValues.PAGES.CLIPBOARD;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBUnlockCleanActivity){
                pageType= BBAdValues.PAGES.UNLOCK;
                interstitialIndex=1;
                nativeIndex=0;
            }
            else if(this instanceof BBChargeActivity ||
                    this instanceof BBWifiActivity){
                pageType= BBAdValues.PAGES.CHARGE;
                interstitialIndex=1;
                nativeIndex=0;
            }
            if(pageType==null){
                return;
            }

            // The handler field is initialised with the instance, before onCreate runs, so it is
            // non-null when passed here.
            adLoader=new AdController(this,pageType);
            adLoader.setHandler(handler);
            if(nativeIndex>-1){
                adLoader.loadNativeAd(nativeIndex);
            }

            if(interstitialIndex>-1){
                adLoader.loadInterstitial(interstitialIndex);
            }

        }catch (Exception e){ErrorLog.logException(e);}
    }

    /**
     * The intent is built from the application context but started from this activity, so no
     * new-task flag is needed.
     */
    protected void startPage(Class destClass){
        Intent intent=new Intent(appContext, destClass);
        startActivity(intent);
    }

    /**
     * Bound to the main looper, so messages sent from other threads run their UI steps on the UI
     * thread. Unknown codes are ignored.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case refreshMessageId:
                    playExitAnimation();
                    return;

                case 6000:
                    onPageShown();
                    return;

                case 7000:
                    onPageHidden();
                    return;
            }
        }
    };

    /**
     * cleanOkView, contentLayout and titleView come from containView; the rest are looked up in
     * the whole activity layout. A missing view throws at its first use, which is caught, so later
     * steps such as setting the animation listener are skipped. The privacy button is hidden below
     * API 21.
     */
    protected void bindViews(View containView){
        try{
            cleanOkView=containView.findViewById(R.id.bl);
            contentLayout=containView.findViewById(R.id.hz);
            titleView=containView.findViewById(R.id.bj);
            scrollView=findViewById(R.id.bi);
            adLayout=findViewById(R.id.gb);
            lockerButton=findViewById(R.id.d1);
            privacyButton=findViewById(R.id.d0);

            lockerButton.setOnClickListener(clickListener);
            privacyButton.setOnClickListener(clickListener);
            cleanOkView.setAnimListener(animListener);
            if(Build.VERSION.SDK_INT<21){
                privacyButton.setVisibility(View.GONE);
            }
        }catch (Exception e){ErrorLog.logException(e);}
    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.d0:
                    startPage(BBPrivacyActivity.class);
                    break;

                case R.id.d1:
                    // An empty or absent stored lock password sends the user to the setup guide;
                    // otherwise the user goes to the lock screen.
                    String pwd=PrefsStore.getString(appContext, "sha_app_lock_pwd","");
                    if(TextUtils.isEmpty(pwd)){
                        startPage(BBLockerGuideActivity.class);
                    }
                    else {
                        startPage(BBLockerSelfActivity.class);
                    }
                    break;
            }
        }
    };

    /**
     * 200 dp is converted to pixels, so the upward slide covers the same physical distance on any
     * screen density. A single animation instance drives both views.
     */
    public void playExitAnimation() {
        try{
            if(getApplicationContext()==null)return;

            float distance=UiUtils.dpToPx(200f);
            TranslateAnimation animation=new TranslateAnimation(0,0,0,-distance);
            animation.setDuration(600);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(cleanOkView!=null)cleanOkView.setVisibility(View.GONE);
                    dismissAd();
                    showAdIfReady();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            cleanOkView.startAnimation(animation);
            contentLayout.startAnimation(animation);
        }catch (Exception e){ErrorLog.logException(e);}
    }

    /**
     * Returns true only for the four cleaning screens whose stored last-clean time is within five
     * minutes (300000 ms). For example, a clean 120000 ms ago gives true and one 400000 ms ago
     * gives false. A stored time later than now gives a negative difference and also counts as
     * recent. Other activities leave pref empty and return false.
     */
    protected boolean isRecentlyCleaned(){
        try{
            String pref= "";
            long time = 0;
            if(this instanceof BBoostActivity){
                pref= "sha_last_c_boo";
                time=PrefsStore.getLong(this,"sha_last_c_boo");
            }
            else if(this instanceof BBRubbishActivity){
                pref= "sha_last_c_rub";
                time=PrefsStore.getLong(this, "sha_last_c_rub");
            }
            else if(this instanceof BBCPUActivity){
                pref="sha_last_c_cpu";
                time=PrefsStore.getLong(this, "sha_last_c_cpu");
            }
            else if(this instanceof BBatteryActivity){
                pref="sha_last_batt";
                time=PrefsStore.getLong(this,"sha_last_batt");
            }
            if(TextUtils.isEmpty(pref))return false;

            long recentWindow= 5 * 60 * 1000;
            if(System.currentTimeMillis()-time>recentWindow)return false;
            return true;
        }catch (Exception e){
            ErrorLog.logException(e);
        }
        return false;
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar. The resulting exception
     * is caught and the remaining styling is skipped.
     */
    protected void setupActionBar() {
        try{
            actionBar=getSupportActionBar();
            actionBar.setElevation(0);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.d5));
            actionBar.setIcon(R.drawable.l);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }catch (Exception e){ErrorLog.logException(e);}
    }

    /**
     * A null class only finishes this activity.
     */
    protected void startPageAndFinish(Class<?> clazz){
        if(clazz!=null)
            startPage(clazz);
        finish();
    }

    /**
     * A positive "from" extra opens MainActivity before finishing. Otherwise finishing returns to
     * whatever lies below in the back stack.
     */
    protected void backToMain() {
        int from=getIntent().getIntExtra("from",0);
        if(from>0)
            startPageAndFinish(MainActivity.class);
        else finish();
    }

    /**
     * Shows the interstitial when one exists and reports ready; otherwise it does nothing.
     */
    protected void dismissAd() {
        try{
            if(adLoader==null)return;
            if(adLoader.getInterstitial()==null)return;
            if(adLoader.getInterstitial().isReady())
            adLoader.getInterstitial().show();
        }catch (Exception e){ErrorLog.logException(e);}
    }

    protected void showAdIfReady() {
        attachAd(adLoader,scrollView,adLayout);
    }

    /**
     * emptyView is made visible before the guards, so it appears even when no ad is ready.
     * removeAllViews clears any previous attach, so re-adding the same ad view does not fail
     * because it already has this parent.
     */
    protected void attachAd(AdController adLoader,View emptyView,LinearLayout adLayout) {
        try{
            if(emptyView!=null)emptyView.setVisibility(View.VISIBLE);
            if(adLoader==null)return;
            if(adLoader.getNativeAd()==null)return;
            if(!adLoader.isAdLoaded())return;
            if(adLayout==null)return;

            adLayout.removeAllViews();
            adLayout.setVisibility(View.VISIBLE);
            adLayout.addView(adLoader.getNativeAd());
        }catch (Exception e){ErrorLog.logException(e);}
    }

    /**
     * Empty hooks for subclasses, run for handler messages 6000 and 7000.
     */
    protected void onPageShown(){}
    protected void onPageHidden(){}

    /**
     * Asks the controller to show its native ad. Without a controller this does nothing.
     */
    protected void requestAd() {
        if(adLoader!=null){
            adLoader.showNativeAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending exit step and releases the ad controller that was created in
        // initAdPage.
        handler.removeCallbacksAndMessages(null);
        if(adLoader!=null)adLoader.release();
    }
}
