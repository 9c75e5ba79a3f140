/*
 * Measures how fast external storage writes and reads, and shows the storage card's identification
 * fields alongside the results. onCreate binds the views and device info, then starts a worker
 * thread. The speed methods never touch views; they post progress and results to the handler as
 * Bundle data under "progress", "Sdcard_WriteSpeed" and "Sdcard_ReadSpeed". When storage is
 * mounted, measureWriteSpeed ends by calling measureReadSpeed, which reads back and deletes the
 * same test file, so the two run in that order. The volatile cancelled flag, set in onDestroy, is
 * the state shared with the worker loops and stops them early.
 */
package com.belvatro.safe.advancedtools;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import unnamed.BatteryUtil;
import unnamed.SDCardTestBackListener;
import unnamed.SDCardTestHandler;
import unnamed.SDCardTestThread;
import unnamed.SdCardInfo;

public class SDCardWriteReadTest extends AbstractActivity{	
	private TextView writeTitle, readTitle;		//写入与读取标题	 
	private LinearLayout writeLayout,readLayout;		//写入与读取布局
	
	private TextView writeSpeedText,readSpeedText;		//写入和读取速度
    private ProgressBar progressBar;		//进度条
    
    //设备信息
	private TextView nameText;
	private TextView modelText;
	private TextView oemIdText;
	private TextView serialText;
	private TextView cidText;
	private TextView csdText;
	private TextView scrText;
	/**
	 * Set only by onDestroy and polled by both I/O loops on the worker thread; volatile makes the
	 * write visible there without locking. Once it is true the loops stop, but the write path
	 * still computes a speed from the partial file and the read step still runs.
	 */
	private volatile boolean cancelled = false;
	private MyTitleView titleView;
	/**
	 * Progress percentages posted by the tests: writing moves the bar from 5 up to 70, and reading
	 * starts at 85 and goes through literal values up to 100.
	 */
	private static final int	PROGRESS_5				= 5;
	private static final int	PROGRESS_10				= 10;
	private static final int	PROGRESS_20				= 20;
	private static final int	PROGRESS_15				= 15;
	private static final int	PROGRESS_25				= 25;
	private static final int	PROGRESS_30				= 30;
	private static final int	PROGRESS_35				= 35;
	private static final int	PROGRESS_45				= 45;
	private static final int	PROGRESS_50				= 50;
	private static final int	PROGRESS_55				= 55;
	private static final int	PROGRESS_60				= 60;
	private static final int	PROGRESS_70				= 70;
	private static final int	PROGRESS_40				= 40;
	private static final int	PROGRESS_85				= 85;
    
    /**
     * Receives every progress and result message from the test methods, which run on the worker
     * thread and only post Bundles here.
     */
    private Handler handler=new SDCardTestHandler(this);
    
    /**
     * Static accessors hand the activity's private views to code outside the class; they return
     * null until onCreate has run its findViewById calls.
     */
    public static TextView getReadSpeedText(SDCardWriteReadTest activity) {
    	return activity.readSpeedText;
    }
    
    public static TextView getWriteSpeedText(SDCardWriteReadTest activity) {
    	return activity.writeSpeedText;
    }
    
    public static ProgressBar getProgressBar(SDCardWriteReadTest activity) {
    	return activity.progressBar;
    }
	/**
	 * 
	 * 绑定页面数据
	 * 
	 */
	private void bindDeviceInfo() {
		// Each SdCardInfo field is optional: a null value hides its row with GONE so no empty
		// label remains, while the model row is always filled.
		String name = SdCardInfo.get("name");
		if (name != null) {
			nameText.setText(this.getString(R.string.phone_name, name));
		} else {
			nameText.setVisibility(View.GONE);
		}
		modelText.setText(this.getString(R.string.phone_model, BatteryUtil
				.format(BatteryUtil.read())));

		String oemid = SdCardInfo.get("oemid");
		if (oemid != null) {
			oemIdText.setText(this.getString(R.string.oemid, oemid));
		} else {
			oemIdText.setVisibility(View.GONE);
		}

		String serial = SdCardInfo.get("serial");
		if (serial != null) {
			serialText.setText(this.getString(R.string.serial_number, serial));
		} else {
			serialText.setVisibility(View.GONE);
		}

		String scr = SdCardInfo.get("scr");
		if (scr != null) {
			scrText.setText(this.getString(R.string.scr, scr));
		} else {
			scrText.setVisibility(View.GONE);
		}

		String csd = SdCardInfo.get("csd");
		if (csd != null) {
			csdText.setText(this.getString(R.string.csd, csd));
		} else {
			csdText.setVisibility(View.GONE);
		}

		String cid = SdCardInfo.get("cid");
		if (cid != null) {
			cidText.setText(this.getString(R.string.cid, cid));
		} else {
			cidText.setVisibility(View.GONE);
		}
	}
    public static TextView getReadTitle(SDCardWriteReadTest activity){
        return activity.readTitle;
    }
    
    public static TextView getWriteTitle(SDCardWriteReadTest activity) {
    	return activity.writeTitle;
    }
    
    public static LinearLayout getReadLayout(SDCardWriteReadTest activity) {
    	return activity.readLayout;
    }
    public static LinearLayout getWriteLayout(SDCardWriteReadTest activity) {
    	return activity.writeLayout;
    }
    //计算写速度
    public double measureWriteSpeed(){
        // Writes a fixed phrase 120000 times to MyTestFile.txt in the external storage root and
        // returns the rate in MB/s; the result stays 0 when storage isn't mounted or when an
        // exception comes before the result is computed.
        double dWriteSpeed=0;
        // When storage isn't mounted, neither the write test nor the read test runs.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            FileOutputStream fos=null;
            try{
                File sdDir=Environment.getExternalStorageDirectory();
                
                File testFile=new File(sdDir.getAbsolutePath()+File.separator+"MyTestFile.txt");
                
                // Removing any leftover file and recreating it means the length measured
                // afterwards comes only from this run's writes.
                if(!testFile.exists()){
                    testFile.createNewFile();
                }else{
                    testFile.delete();
                    testFile.createNewFile();
                }
                fos=new FileOutputStream(testFile);
                Long lBeginTime=System.currentTimeMillis();
                
                // getBytes uses the platform default charset, so the bytes per write, and hence
                // the file size, follow that encoding.
                byte[] bTest="这是一个SD卡读写速度的测试，通过这个测试来获取您手机内存卡的读写速度，这是一个测试文件，用于暂时保存读写测试的数据。".getBytes();
                Message msg;
                Bundle bundle;
                // Progress is posted only when i hits one of the listed counts, so this loop sends
                // at most 13 messages; i==100 posts 5, and i==119999, the final pass, posts 70.
                for(int i=0;i<120000;i++){
                    // A cancel stops writing early but still falls through to flush, close and the
                    // speed calculation on the shorter file.
                    if(cancelled){
                        break;
                    }
                    fos.write(bTest);
                    if(i==100){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_5);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==500){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_10);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==1000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_15);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==5000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_20);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==7000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_25);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==10000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_30);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==30000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_35);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==50000){
                        msg=new Message();
                        bundle=new Bundle();
                        msg.what=8;
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_40);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==70000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_45);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==100000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_50);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==110000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_55);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==111000){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_60);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }else if(i==119999){
                        msg=new Message();
                        bundle=new Bundle();
                        bundle.putInt("progress", SDCardWriteReadTest.PROGRESS_70);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } 
                }
                // Closing before the end time is read keeps the close inside the timed span.
                fos.flush();
                fos.close();
                
                Long lEndTime=System.currentTimeMillis();
                // Bytes per millisecond are scaled to MB/s: a 24,000,000-byte file written in 2000
                // ms gives 24000000*1000/(2000*1048576) ≈ 11.44. The divisor is long arithmetic
                // promoted to double, so an elapsed time of 0 ms yields Infinity rather than an
                // exception.
                dWriteSpeed=1.00*testFile.length()*1000/((lEndTime-lBeginTime)*1024*1024);
                msg=new Message();
                bundle=new Bundle();
                // The write result travels as its own message, with no progress key.
                bundle.putDouble("Sdcard_WriteSpeed", dWriteSpeed);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                // The stream is closed here as well because an exception in the try can skip the
                // close above; on the normal path this is a second close.
                if(fos!=null){
                    try{
                        fos.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // Calling the read test from finally means it runs after every mounted write
                // attempt, even one that threw, and it runs on the same thread as the write.
                measureReadSpeed();
            }
        }
        
        return dWriteSpeed;
    }

    //计算读速度
    public double measureReadSpeed(){
        // Reads MyTestFile.txt back in 1 KB chunks, times the read and returns MB/s; when the file
        // is absent it posts nothing and returns 0.
        double dRedSpeed=0;
        // One Bundle accumulates state; each interim message gets a copy, so later puts don't
        // change a message still in the queue.
        Bundle progressData=new Bundle();
        File sdDir=Environment.getExternalStorageDirectory();
        File testFile=new File(sdDir.getAbsolutePath()+File.separator+"MyTestFile.txt");
        // The length used for the speed is taken once, before reading, so it reflects the file as
        // the write test left it.
        long llength=testFile.length();
        if(testFile.exists()){
            FileInputStream fis=null;
            try{
                Message msg=new Message();
                progressData.putInt("progress", SDCardWriteReadTest.PROGRESS_85);
                msg.setData(new Bundle(progressData));
                handler.sendMessage(msg);

                Long lBeginTime=System.currentTimeMillis();
                fis=new FileInputStream(testFile);
                // Each read fills only the first 1024 bytes of the 2 KB buffer; the data is
                // discarded, and only the chunk count drives progress.
                byte[] bBytes=new byte[2*1024];
                int nCnt=0;
                while(fis.read(bBytes, 0, 1024)!=-1){
                    if(cancelled){
                        break;
                    }
                    nCnt++;
                    // Progress is posted only when nCnt equals one of the listed chunk counts; a
                    // file with fewer chunks never reaches the later ones.
                    if(nCnt==100){
                        msg=new Message();
                        progressData.putInt("progress", 86);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==500){
                        msg=new Message();
                        progressData.putInt("progress", 87);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==1000){
                        msg=new Message();
                        progressData.putInt("progress", 88);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==2000){
                        msg=new Message();
                        progressData.putInt("progress", 89);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==3000){
                        msg=new Message();
                        progressData.putInt("progress", 90);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==40000){
                        msg=new Message();
                        progressData.putInt("progress", 91);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==50000){
                        msg=new Message();
                        progressData.putInt("progress", 92);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==60000){
                        msg=new Message();
                        msg.what=8;
                        progressData.putInt("progress", 93);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==70000){
                        msg=new Message();
                        progressData.putInt("progress", 94);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==100000){
                        msg=new Message();
                        progressData.putInt("progress", 95);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==11000){
                        msg=new Message();
                        progressData.putInt("progress", 96);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==12000){
                        msg=new Message();
                        progressData.putInt("progress", 97);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }else if(nCnt==13000){
                        msg=new Message();
                        progressData.putInt("progress", 99);
                        msg.setData(new Bundle(progressData));
                        handler.sendMessage(msg);
                    }
                }//end while
                fis.close();
                Long lEndTime=System.currentTimeMillis();
                // Same formula as the write speed: 24,000,000 bytes read in 500 ms gives
                // 24000000*1000/(500*1048576) ≈ 45.78 MB/s.
                dRedSpeed=1.00*llength*1000/((lEndTime-lBeginTime)*1024*1024);
                progressData.putDouble("Sdcard_ReadSpeed", dRedSpeed);
                
                // The final message sends the accumulating Bundle itself, so progress 100 arrives
                // together with Sdcard_ReadSpeed.
                progressData.putInt("progress", 100);
                msg=new Message();
                msg.setData(progressData);
                handler.sendMessage(msg);
                // Deletion is reached only when no exception was thrown; an exception leaves
                // MyTestFile.txt in place, and the next write test deletes and recreates it.
                testFile.delete();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(fis!=null){
                    try{
                        fis.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return dRedSpeed;
    }
    
    /**
     * requestWindowFeature comes before setContentView because Android rejects window features
     * requested after the content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rtest_card);
        
        titleView = (MyTitleView) findViewById(R.id.tv_title);
        titleView.setTitleResource(R.string.flash_storage_test);
		titleView.setBackClickListener(new SDCardTestBackListener(this));
		titleView.setIconContainerVisibility(View.GONE);
		
      //设备信息
        nameText = (TextView) findViewById(R.id.name);
        modelText = (TextView) findViewById(R.id.model);
        oemIdText = (TextView) findViewById(R.id.oem_id);
        serialText = (TextView) findViewById(R.id.serial);
        cidText = (TextView) findViewById(R.id.cid);
        csdText = (TextView) findViewById(R.id.csd);
        scrText = (TextView) findViewById(R.id.scr);
        bindDeviceInfo();
        
        // All views are looked up before the worker thread is started, so they are set before the
        // worker can post anything.
        progressBar=(ProgressBar)findViewById(R.id.readWriteProgress);
        readTitle=(TextView)findViewById(R.id.readTitle);
        writeTitle=(TextView)findViewById(R.id.writeTitle);
        writeLayout=(LinearLayout)findViewById(R.id.writeSpeedLayout);
        readLayout=(LinearLayout)findViewById(R.id.readSpeedLayout);
        writeSpeedText=(TextView)findViewById(R.id.writeSpeedText);
        readSpeedText=(TextView)findViewById(R.id.readSpeedText);
        
        //计算写速度及读速度
        new SDCardTestThread(this, null).start();
    }

    
    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so the worker loops stop at their next check; the
        // thread isn't joined, so a write or read call already in progress still completes.
        cancelled = true;
    	super.onDestroy();
    }
    
    /**
     * Pause and resume leave the test running; only destroy cancels it.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }
    
}
