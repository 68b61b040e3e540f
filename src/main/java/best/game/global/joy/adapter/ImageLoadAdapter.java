/*
 * Supplies icons for list rows and toggles item selection. bindHolder clears the row's ImageView,
 * tags it with the item path, and then does one of three things: sets a fixed resource, builds a
 * file icon directly, or uses a cached image. On a cache miss it runs the load on PoolTaskRunner.
 * Each loader stores its result in a shared LruCache keyed by path and posts message 10 to the
 * handler given through setHandler; the message carries an {ImageView, image} pair in the form
 * setImage accepts. Without a handler, sendMessage throws, which is caught and logged, so nothing
 * is posted.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileIconLoader;
import best.game.global.joy.bestutils.FileTypeChecker;
import best.game.global.joy.executor.PoolTaskRunner;
import best.game.global.joy.listener.OnSelectionListener;
import best.game.global.joy.model.ItemGroup;

import java.io.File;

public class ImageLoadAdapter {
    /**
     * Clicks flip the ItemGroup's selected flag through toggleSelection, so the new state comes
     * from the model's flag, not from the CheckBox's checked state.
     */
    protected void bindCheckBox(CheckBox checkBox,final ItemGroup itemGroup){
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(itemGroup);
            }
        });
    }

    /**
     * Inverts the selected flag and notifies the listener with the matching callback. It then
     * posts message 20 so the handler can redraw. The listener and the handler may each be null,
     * and that step is then skipped.
     */
    private void toggleSelection(ItemGroup itemGroup)
    {
        try{
            if(itemGroup.isSelected()){
                itemGroup.setSelected(false);
                if(selectionListener!=null){
                    selectionListener.onDeselected(itemGroup);
                }
            }
            else
            {
                itemGroup.setSelected(true);
                if(selectionListener!=null){
                    selectionListener.onSelected(itemGroup);
                }
            }
            if(handler!=null){
                handler.sendEmptyMessage(20);
            }
        }catch (Exception e){ErrorLog.logException(e);}
    }

    /**
     * The order value picks the icon source. Order 2 gets a fixed resource and order 3 a file icon
     * built on the calling thread, and both return before the cache. Orders 0 and 1 get a
     * placeholder and then go through the cache and the async load. Any other order gets no
     * placeholder but still reaches the cache lookup.
     */
    protected void bindHolder(ChildAdapter.ChildViewHolder holder,ItemGroup itemGroup){
        if(holder==null||itemGroup==null)return;

        int itemType=itemGroup.getOrder();
        try{
            // The image is cleared and the view is tagged with the current path, so a late async
            // load can check whether the row still shows this item after it was recycled.
            holder.icon.setImageBitmap(null);
            holder.icon.setTag(itemGroup.getPath());

            if(itemType==2){
                holder.icon.setImageResource(R.drawable.x);
                return;
            }
            if(itemType==3){
                loadFile(holder.icon,itemGroup.getPath());
                return;
            }
            if(itemType==0)
                holder.icon.setImageResource(R.drawable.fp);
            else if(itemType==1)
                holder.icon.setImageResource(R.drawable.g8);
        }catch (Exception e){ErrorLog.logException(e);}

        // This point is also reached when a placeholder step threw, since that exception is caught
        // above.
        final String path=itemGroup.getPath();
        Object cacheImage=cache.get(path);

        //如果缓存中有，且不为空
        if(cacheImage!=null){
            setImage(cacheImage,holder.icon);
            return;
        }

        loadAsync(holder,itemType,path);
    }

    /**
     * The tag check runs on the worker before loading. If the view was rebound to another path, or
     * lost its tag, while the task was queued, the stale load is skipped.
     */
    private void loadAsync(final ChildAdapter.ChildViewHolder holder,final int itemType,final String path) {

        PoolTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    ImageView iv=holder.icon;
                    String tag = (String) iv.getTag();
                    if(TextUtils.isEmpty(tag))return;
                    if(!tag.equals(path))return;

                    loadByType(itemType,iv,path);
                    return;
                }catch (Exception e){ErrorLog.logException(e);}
            }
        });
    }

    /**
     * Order values other than 0, 1 and 3 match no case and load nothing. Each case logs its own
     * failure.
     */
    private void loadByType(int itemType,ImageView iv,String path) {
        switch (itemType){
            case 0:
                try{
                    loadDrawable(path,iv);
                    return;
                }catch (Exception e){ErrorLog.logException(e);}
                break;

            case 1:
                try{
                    loadBitmap(path,iv);
                    return;
                }catch (Exception e){ErrorLog.logException(e);}
                break;

            case 3:
                try{
                    loadFile(iv,path);
                    return;
                }catch (Exception e){ErrorLog.logException(e);}
                break;
        }
    }

    /**
     * The APK icon is cached before posting, so a row rebound to the same path is served from the
     * cache without reading the package again.
     */
    private void loadDrawable(String path,ImageView iv){
        Drawable de=AppUtils.getApkIcon(context,path);

        cache.put(path,de);
        android.os.Message msg=new android.os.Message();
        msg.what=10;
        msg.obj=new Object[]{iv,de};
        handler.sendMessage(msg);
    }

    /**
     * The thumbnail is requested at 60 by 60. When none comes back, the g8 resource id is cached
     * instead, so later binds for that path skip the decode.
     */
    private void loadBitmap(String path,ImageView iv){
        try{
            Bitmap bt= AppUtils.decodeThumbnail(path,60,60, MediaStore.Video.Thumbnails.MICRO_KIND);
            android.os.Message msg=new android.os.Message();
            msg.what=10;
            if(bt!=null){
                msg.obj=new Object[]{iv,bt};
                cache.put(path,bt);
            }
            else {
                msg.obj=new Object[]{iv,R.drawable.g8};
                cache.put(path,R.drawable.g8);
            }

            handler.sendMessage(msg);
        }catch (Exception e){ErrorLog.logException(e);}
    }

    /**
     * The type checks run in order: APK, image, video or audio, then anything else. A file
     * matching several takes the first. Results are cached even when they are plain resource ids.
     */
    private void loadFile(ImageView iv,String path){
        try{
            File file=new File(path);
            android.os.Message msg=new android.os.Message();
            msg.what=10;
            Object objRes;

            if( FileTypeChecker.isApk(file)){
                objRes=AppUtils.getApkIcon(context,path);
                msg.obj=new Object[]{iv,objRes};
            }

            else if(FileTypeChecker.isImage(file)){
                objRes= FileIconLoader.loadIcon(context,path);
                msg.obj=new Object[]{iv,objRes};
            }

            else if(FileTypeChecker.isVideo(file)||FileTypeChecker.isAudio(file)){
                objRes=R.drawable.fq;
                msg.obj=new Object[]{iv, R.drawable.fq};
            }
            else{
                objRes=R.drawable.x;
                msg.obj=new Object[]{iv, R.drawable.x};
            }

            cache.put(path,objRes);
            handler.sendMessage(msg);

        }catch (Exception e){
            ErrorLog.logException(e);
        }
    }



    /**
     * Dispatches on the runtime type of a cached or posted image. A null or any other type leaves
     * the view unchanged.
     */
    protected void setImage(Object obj,ImageView iv){
        try{
            if(obj instanceof Drawable){
                Drawable de= (Drawable) obj;
                iv.setImageDrawable(de);
            }
            else if(obj instanceof Bitmap){
                Bitmap bitmap= (Bitmap) obj;
                iv.setImageBitmap(bitmap);
            }
            else if(obj instanceof Integer){
                Integer resId= (Integer) obj;
                iv.setImageResource(resId);
            }
        }catch (Exception e){ErrorLog.logException(e);}
    }

    /**
     * Caps the cache at a quarter of the heap in bytes: a bitmap counts its byte size, a
     * resource id 1. For example, a 256 MB heap allows 64 MB of bitmaps.
     */
    private int maxMemory= (int) Runtime.getRuntime().maxMemory();
    private int cacheSize=maxMemory/4;
    private LruCache<String,Object> cache=new LruCache<String,Object>(cacheSize){
        @Override
        protected int sizeOf(String key, Object value) {
            // A BitmapDrawable, such as an APK icon may be, is weighed by its bitmap, and other
            // drawables count 1. For example, a 60 by 60 bitmap at 4 bytes per pixel weighs 14400.
            if(value instanceof BitmapDrawable && ((BitmapDrawable) value).getBitmap()!=null){
                value=((BitmapDrawable) value).getBitmap();
            }
            return value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
        }
    };
    private Context context;
    private OnSelectionListener selectionListener;
    private Handler handler;

    protected void setHandler(Handler handler){
        this.handler=handler;
    }

    protected void setSelectionListener(OnSelectionListener listener){
        this.selectionListener=listener;
    }

    public ImageLoadAdapter(Context context){
        this.context=context;
    }
}
