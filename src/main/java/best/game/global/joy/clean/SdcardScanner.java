package best.game.global.joy.clean;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileTypeChecker;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.listener.OnResultListener;
import best.game.global.joy.model.ItemGroup;
import best.game.global.joy.model.SdcardMediaModel;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SdcardScanner {

    private static SdcardScanner instance = null;
    private final static Object lock=new Object();

    private SdcardScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SdcardScanner getInstance(Context context) {
        synchronized (lock){
            if(instance==null){
                instance=new SdcardScanner(context);
            }
        }
        return instance;
    }

    /**
     * Root is depth 0. Subdirectories are entered only while curDepth < maxDepth, so depth 5 is
     * the deepest listed.
     */
    private final int maxDepth=5;

    private Context context = null;

    private ItemGroup firstGroup  = null; //0
    private ItemGroup fourthGroup = null;
    private ItemGroup thirdGroup  = null;
    private ItemGroup secondGroup = null;
    private long firstGroupSize=0;
    private long fourthGroupSize=0;
    private long thirdGroupSize=0;
    private long secondGroupSize=0;
    private boolean scanning;
    private OnResultListener listener=null;
    private final int listMessage=10;
    private final int itemMessage=20;
    /**
     * Runs on the main thread. arg1 is the group index: 0 images, 1 videos, 2 archives and APKs, 3
     * audio. The what constants must stay compile-time constants to be used as case labels.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // A listener cleared after these messages were queued takes none of them.
            if(listener==null)return;
            switch (msg.what){
                case listMessage:{
                    int index=msg.arg1;
                    List<ItemGroup> itemGroupList= (List<ItemGroup>) msg.obj;
                    listener.onItemsLoaded(index,itemGroupList);
                    break;
                }
                case itemMessage:{
                    int index=msg.arg1;
                    ItemGroup itemGroup= (ItemGroup) msg.obj;
                    // The running totals are only added to here on the main thread. A listener
                    // reading the getters from another thread may see stale values.
                    listener.onProgress(index,accumulateSize(index,itemGroup));
                    break;
                }
            }
        }
    };

    /**
     * Always replaces the listener, but starts a scan only when none is running. scanning is set
     * synchronously in resetCounters before the task is queued, so a second call during a scan
     * just redirects callbacks.
     */
    public void setListener(OnResultListener listener) {
        this.listener = listener;
        if(scanning)return;
        resetCounters();
        //start scanning
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                scanStorage();
                // Reached even when scanning fails, because scanStorage catches its own
                // exceptions.
                scanning=false;
            }
        });
    }

    /**
     * Drops the listener of a page that closes, unless a newer page has set its own since.
     */
    public void removeListener(OnResultListener listener) {
        if(this.listener==listener)this.listener=null;
    }

    private void resetCounters(){
        scanning=true;
        firstGroupSize=0;
        fourthGroupSize=0;
        thirdGroupSize=0;
        secondGroupSize=0;
    }
    private void scanStorage(){
        try {
            createGroups();
            File root = Environment.getExternalStorageDirectory();
            if (root != null) {
                scanDirectory(root,0);
            }
            // Lists are sorted and sent only after the whole tree is walked. Progress before that
            // comes only through item messages.
            sortAndSend();
        }catch (Exception e ){
            ErrorLog.logException(e);
        }
    }

    private void createGroups(){
        //create groups
        firstGroup = new ItemGroup();
        fourthGroup = new ItemGroup();
        thirdGroup = new ItemGroup();
        secondGroup = new ItemGroup();
    }

    /**
     * Requires ItemGroup to be Comparable. The group lists themselves are handed to the main
     * thread, not copies.
     */
    private void sortAndSend(){
        try{
            // sort all groups and send.
            Collections.sort(firstGroup.getChildren());
            sendListMessage(0,firstGroup.getChildren());
            Collections.sort(secondGroup.getChildren());
            sendListMessage(1,secondGroup.getChildren());
            Collections.sort(thirdGroup.getChildren());
            sendListMessage(2,thirdGroup.getChildren());
            Collections.sort(fourthGroup.getChildren());
            sendListMessage(3,fourthGroup.getChildren());
        }catch (Exception e){
            ErrorLog.logException(e);
        }
    }

    private void scanDirectory(File targetDirectory,int curDepth){
        if(isScanLimitReached(targetDirectory,curDepth))return;
        File[] files=targetDirectory.listFiles();
        if(files!=null){
            long total=files.length;
            long step=10;
            // postEach is ceil(total / 10). For example, 25 files give postEach 3 and posts at
            // indexes 0, 3, …, 24. An empty directory gives 0, but the loop body never runs, so
            // there is no modulo by zero.
            long postEach=(total/step);
            if(total%step!=0)postEach++;
            long index=0;
            for (File file:files) {
                if(index%postEach==0){
                    //post the current path about ten times per directory
                    postMediaScanned(file.getPath());
                }
                index++;
                //handle file
                if(file.isFile()){
                    scanFile(file);
                    continue;
                }
                //directory
                if(curDepth<maxDepth){
                    scanDirectory(file,curDepth+1);
                }
            }
        }
    }

    /**
     * The first matching type wins. Archives and APKs share group 2, and unmatched files are
     * ignored.
     */
    private void scanFile(File file){
        try {
            if(FileTypeChecker.isImage(file)){
                addToFirstGroup(file,null);
                return;
            }
            if(FileTypeChecker.isArchive(file))
            {
                addToThirdGroup(file,null);
                return;
            }
            if(FileTypeChecker.isApk(file)){
                addToThirdGroup(file,null);
                // APK files are saved as SdcardMediaModel records with type 0. The path column is
                // unique, so a path found again keeps its one row.
                SdcardMediaModel mediaModel=new SdcardMediaModel();
                mediaModel.setName(file.getName());
                mediaModel.setPath(file.getAbsolutePath());
                mediaModel.setType(0);
                mediaModel.save();
                return;
            }
            if(FileTypeChecker.isVideo(file)){
                addToSecondGroup(file,null);
                return;
            }
            if(FileTypeChecker.isAudio(file)){
                addToFourthGroup(file,null);
            }
        }catch (Exception e){
            ErrorLog.logException(e);
        }
    }
    private void addToFirstGroup(File file,ItemGroup dir){
        try{
            ItemGroup imageInfo=toMediaInfo(file);
            imageInfo.setOrder(AppConstants.indices[0]);
            if(!containsDuplicate(firstGroup,imageInfo)){
                firstGroup.getChildren().add(imageInfo);
            }
            // This keeps a running size total per group that also counts entries that were not
            // added.
            firstGroup.setSize(firstGroup.getSize()+imageInfo.getSize());
            sendItemMessage(imageInfo,0);
        }catch (Exception e){
            ErrorLog.logException(e);
        }
    }
    private void addToThirdGroup(File file,ItemGroup dir){
        ItemGroup archiveInfo=toMediaInfo(file);
        if(!containsDuplicate(thirdGroup,archiveInfo)){
            thirdGroup.getChildren().add(archiveInfo);
        }
        thirdGroup.setSize(thirdGroup.getSize()+archiveInfo.getSize());
        archiveInfo.setOrder(AppConstants.indices[2]);
        sendItemMessage(archiveInfo,2);
    }
    private void addToSecondGroup(File file,ItemGroup dir){
        ItemGroup videoInfo=toMediaInfo(file);
        videoInfo.setOrder(AppConstants.indices[1]);
        if(!containsDuplicate(secondGroup,videoInfo)){
            secondGroup.getChildren().add(videoInfo);
        }
        secondGroup.setSize(secondGroup.getSize()+videoInfo.getSize());
        sendItemMessage(videoInfo,1);
    }
    private void addToFourthGroup(File file,ItemGroup dir){
        ItemGroup audioInfo=toMediaInfo(file);
        audioInfo.setOrder(AppConstants.indices[3]);
        if(!containsDuplicate(fourthGroup,audioInfo)){
            fourthGroup.getChildren().add(audioInfo);
        }
        fourthGroup.setSize(fourthGroup.getSize()+audioInfo.getSize());
        sendItemMessage(audioInfo,3);
    }

    private boolean isScanLimitReached(File targetDirectory,int curDepth){
        if(targetDirectory==null)return true;
        if(!targetDirectory.exists())return true;
        if(curDepth>maxDepth)return true;
        return  false;
    }

    private boolean containsDuplicate(ItemGroup group,ItemGroup vInfo){
        try {
            for (int i=0;i<group.getChildren().size();i++) {
                ItemGroup existing=group.getChildren().get(i);
                if(existing.getPath().equalsIgnoreCase(vInfo.getPath()))return true;
            }
            return  false;
        }catch (Exception e){
            ErrorLog.logException(e);
        }
        return  false;
    }


    private void postMediaScanned(String path){
        EventBus.getDefault().post(path);
    }

    private void sendListMessage(int i, List<ItemGroup> groupList){
        if(listener==null)return;
        Message msg=new Message();
        msg.what=listMessage;
        msg.arg1=i;
        msg.obj=groupList;
        handler.sendMessage(msg);
    }

    private void sendItemMessage(ItemGroup itemGroup,int index){
        if(listener==null)return;
        Message msg=new Message();
        msg.what=itemMessage;
        msg.arg1=index;
        msg.obj=itemGroup;
        handler.sendMessage(msg);
    }

    /**
     * The file length is stored as the item's size, which the group totals and accumulateSize
     * read.
     */
    private ItemGroup toMediaInfo(File file){
        ItemGroup info=new ItemGroup();
        info.setSize(file.length());
        info.setPath(file.getAbsolutePath());
        info.setName(file.getName());
        return info;
    }

    private long accumulateSize(int groupIndex,ItemGroup item){
        try {
            switch (groupIndex){
                case 0:{
                    firstGroupSize+=item.getSize();
                    return firstGroupSize;
                }
                case 1:{
                    secondGroupSize+=item.getSize();
                    return secondGroupSize;
                }
                case 2:{
                    thirdGroupSize+=item.getSize();
                    return thirdGroupSize;
                }
                case 3:{
                    fourthGroupSize+=item.getSize();
                    return fourthGroupSize;
                }
            }
            return 0;
        }catch (Exception e){
            ErrorLog.logException(e);
        }
        return 0;
    }

    public long getFirstGroupSize() {
        return firstGroupSize;
    }

    public long getSecondGroupSize() {
        return secondGroupSize;
    }

    public long getThirdGroupSize() {
        return thirdGroupSize;
    }

    public long getFourthGroupSize() {
        return fourthGroupSize;
    }
}
