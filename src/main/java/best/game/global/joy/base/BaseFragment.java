/*
 * Base fragment that shows a native ad inside a container view. onCreate takes the context and,
 * for the two app-manager fragments, creates an AdController for slot 0 wired to this fragment's
 * handler. Message 6000 on that handler calls refreshAd. refreshAd places the ad view in the
 * container only once bindViews has found the container and the ad is loaded.
 */
package best.game.global.joy.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import best.game.global.joy.R;
import best.game.global.joy.bbconstant.BBAdValues;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.clean.AdController;
import best.game.global.joy.fragment.AppPkgFragment;
import best.game.global.joy.fragment.InstallAppFragment;

public class BaseFragment extends Fragment {
    protected Context context;
    protected AdController adLoader;
    protected LinearLayout container;
    protected View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context=getContext();
        setupAd();
    }

    protected void bindViews(View containView){
        try{
            container=containView.findViewById(R.id.lm);
            emptyView=containView.findViewById(R.id.ln);
        }catch (Exception e){ErrorLog.logException(e);}
    }

    private void setupAd() {
        try{
            int nativeIndex=-1;
            BBAdValues.PAGES pageType=null;

            if(this instanceof AppPkgFragment){
                pageType= BBAdValues.PAGES.APP_MANAGER;
                nativeIndex=0;
            }
            else if(this instanceof InstallAppFragment){
                pageType= BBAdValues.PAGES.APP_MANAGER;
                nativeIndex=0;
            }
            if(pageType==null){
                return;
            }

            adLoader=new AdController(context,pageType);
            adLoader.setHandler(handler);

            if(nativeIndex>-1){
                adLoader.loadNativeAd(nativeIndex);
            }

        }catch (Exception e){ErrorLog.logException(e);}
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 6000:
                    refreshAd();
                    break;
            }
        }
    };

    /**
     * Unlike the activity version, emptyView is shown only after every guard passes. Removing
     * existing children lets a repeated 6000 message replace the ad view rather than stack a
     * second copy.
     */
    protected void refreshAd() {
        try{
            if(container==null)return;
            if(adLoader==null)return;
            if(adLoader.getNativeAd()==null)return;
            if(!adLoader.isAdLoaded())return;
            if(emptyView!=null)emptyView.setVisibility(View.VISIBLE);

            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(adLoader.getNativeAd());
        }catch (Exception e){ErrorLog.logException(e);}
    }
}
