/*
 * Static helpers for the slot-machine screens: a registry of open dialogs, a per-install ID kept
 * in a file, decoding of the three drawn symbols and of win amounts into result types, bitmap
 * helpers, and routing of push messages into the game. The dialog list and currentDialog are
 * shared state: addDialog sets both, removeDialog only shrinks the list, and isShowingNetAlert and
 * dismissNetAlert read both. covertLotteryNum must run before getWinCoinsType, which reads the
 * array it fills.
 */
package com.veldania.souyue.slotmachine.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.module.PushInfo;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;
import com.veldania.souyue.slotmachine.widget.ISlotDialog;
import com.veldania.souyue.utils.VeldaNiaActivityMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.UUID;

public class SlotMachineUtil {
    public static final int ID_BTN_DUIHUAN=1001;
    public static String SHARED_URL = "http://api2.slot.example/d3api2/slot.groovy";
    /**
     * Always the most recently added dialog; removeDialog does not reset it.
     */
    public static ISlotDialog currentDialog;//注意：只针对与网络断开弹出框相关操作使用
	private static LinkedList<ISlotDialog> dialogList=new LinkedList<ISlotDialog>();
	public static void addDialog(ISlotDialog d){
		currentDialog = d;
		dialogList.add(d);
	}
	public static boolean removeDialog(ISlotDialog d){
		if(dialogList!=null&&dialogList.size()>0){
		 // Removes the first matching entry and reports whether one was found.
		 return dialogList.remove(d);
		}
		return false;
	}
	public static int dialogSize(){
		return dialogList==null?-1:dialogList.size();
	}

	
   private static String sID = null;  
   private static final String INSTALLATION = "INSTALLATION";  
   /**
    * Synchronized so that concurrent first calls don't both create the file. The ID is cached in
    * sID after the first read, and any I/O failure is rethrown unchecked.
    */
   public synchronized static String id(Context context) {  
       if (sID == null)  {    
           File installation = new File(context.getFilesDir(), INSTALLATION ); 
           try {  
               // The file is written only once, so later launches return the same random UUID
               // until app data is cleared.
               if (!installation.exists())  
                   writeInstallationFile(installation);  
               sID = readInstallationFile(installation);  
           } catch (Exception e) { 
               throw new RuntimeException(e);  
           }  
       }  
       return sID;  
   }  
   private static String readInstallationFile(File installation) throws IOException {  
       RandomAccessFile f = new RandomAccessFile(installation, "r");  
       // Reads the whole file; its length fits an int since it holds one UUID string.
       byte[] bytes = new byte[(int) f.length()];  
       f.readFully(bytes);  
       f.close(); 
       return new String(bytes);  
   }  
   private static void writeInstallationFile(File installation) throws IOException {  
       FileOutputStream out = new FileOutputStream(installation); 
       String id = UUID.randomUUID().toString();  
       out.write(id.getBytes());  
       out.close();  
   }
   
   /**
    * Fixed at three slots, one per drawn symbol, and overwritten by each covertLotteryNum call.
    */
   public static float[] lotteryNums=new float[3];
   /**
    * 转换开奖数字
    * @param lotteryInfo
    */
   public static void covertLotteryNum(String[] lotteryInfo){
	   // At most three entries are allowed, since each index writes into lotteryNums. Fewer
	   // entries leave the remaining slots holding values from the previous call.
	   for(int i=0;i<lotteryInfo.length;i++){
		   // An entry with an underscore keeps its first part plus ".5". So "3_2" becomes 3.5 and
		   // "1_4" becomes 1.5, which no longer counts as a 1 below.
		   String lotteryInfoItem = lotteryInfo[i].contains("_")?(lotteryInfo[i].split("_")[0]+".5"):lotteryInfo[i];
		   lotteryNums[i]=Float.parseFloat(lotteryInfoItem);
	   }
   }
   /**
    * 1.3个图标相等：
    * 1_1_1 2_2_2 为1倍积分  
    * 9_9_9 3个读条 为2倍积分 
    * 其余为-1
    * 2.有两个相等，或含有1或2：为2倍积分
    * @return -1:error;1:积分值为1;2:积分值为2
    */
   public static int getWinCoinsType(){
	   //第一种情况
	   if(lotteryNums==null){
		   return -1;
	   }
	   // Checks run in order: all three equal, then any pair, then any 1 or 2. For 9, 9, 9 the
	   // result is 2; for 3, 3, 4 it is 2 from the pair; for 3, 4, 1 it is 2 from the 1; for 3, 4,
	   // 5 it is -1.
	   if(lotteryNums[0] == lotteryNums[1] && lotteryNums[0] == lotteryNums[2]
			&& lotteryNums[1] == lotteryNums[2]){
		   if(lotteryNums[0]==1||lotteryNums[0]==2){
			   return 1;
		   }else	if(lotteryNums[0] == 9){
				 //3个读条
			   return 2;
		   }
		   // Three equal symbols other than 1, 2 or 9 return -1 without reaching the pair check.
		   return -1;
	   }else if(lotteryNums[0] == lotteryNums[1] || lotteryNums[0] == lotteryNums[2]
			|| lotteryNums[1] == lotteryNums[2]){
			return 2;
	   }else {
		   for(float item:lotteryNums){
			   if(item == 1 || item==2){
				   return 2;
			   } 
		   }
	   }
	   return -1;
   }
   
   /**
    * 根据中奖金币数得到中奖类型
    * @return -1:空或0;5:50的倍数;3:10的倍数;2:3或5;1:其余正数;0:其余
    */
   public static int getWinCoinType(String winCoins){
	   int winCoinsInt=-1;
	   if(!TextUtils.isEmpty(winCoins)){
		   // A non-numeric string throws NumberFormatException here.
		   winCoinsInt = Integer.parseInt(winCoins);
		   if (winCoinsInt==0) {
			   return -1;
		   }else if(winCoinsInt%50==0){
			   return 5;
		   }else if(winCoinsInt%10==0){
			   return 3;
		   }else if(winCoinsInt==3||winCoinsInt==5){
			   return 2;
		   }else if(winCoinsInt>0){
			   return 1;
		   }
		   return 0;
	   }
	   return -1;
   }

   public static void clearDialogList(){
	   try {
		// Each entry must be a Dialog; an exception from any cast or dismiss is printed and skips
		// the clear below.
		for(int i=0;i<dialogList.size();i++)	{
		   ((Dialog)dialogList.get(i)).dismiss();
		}
		dialogList.clear();
	} catch (Exception e) {	
		e.printStackTrace();
	}
	   
   }
 
   /**
    * 对targetAct窗体进行截屏
    * @param targetAct
    * @return
    */
   public static Bitmap takeScreenShot(Activity targetAct){
		View view = (View)targetAct.getWindow().getDecorView();   
		view.setDrawingCacheEnabled(true);   
		// The decor view's cache covers the whole window, and the status bar strip is cut from it
		// below.
		view.buildDrawingCache();   
		Bitmap bitmap = view.getDrawingCache();  
       Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the status bar height, which is cropped off the top of
        // the capture.
        int stautsHeight = frame.top;
        Log.d("slotdev","状态栏的高度为:" + stautsHeight);
        int width = targetAct.getWindowManager().getDefaultDisplay().getWidth();
		bitmap = Bitmap.createBitmap(bitmap, 0, stautsHeight, width, targetAct.getWindowManager().getDefaultDisplay().getHeight()-stautsHeight);
		Log.e("shot", "bitmap = "+bitmap);
		return bitmap;
   }
   
   public static boolean isShowingNetAlert(Context ctx){
	   boolean isShowingNetAlert=false;
	   if(currentDialog!=null){
		   String noConnText=ctx.getString(R.string.tg_dialog_noconn);
		   String conentText = currentDialog.getContentText();
		   // True only when at least one dialog is registered and the latest one's text equals the
		   // no-connection string.
		   if(dialogSize()>0&&!TextUtils.isEmpty(conentText)&&noConnText.equals(conentText)){
			   isShowingNetAlert=true;
		   }
	   }
	   return isShowingNetAlert;
   }
   
   public static void dismissNetAlert(Context ctx){
	   if(isShowingNetAlert(ctx)){
		   ((Dialog)currentDialog).dismiss();
	   }
   }
   
   public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPX) {
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;  
		final Paint paint = new Paint();  
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);

		paint.setColor(color);
		paint.setAntiAlias(true);
		// The canvas starts fully transparent, then an opaque rounded rectangle is drawn as a
		// mask.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
		// SRC_IN keeps source pixels only where the mask is opaque, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
  } 
	public static boolean isSlotMsg(String data){
		boolean isSlot=false;
		try {
            // Any parse failure leaves the result false.
            JSONObject object  = JSON.parseObject(data);
            isSlot = "tiger".equals(object.getString("t"));
        }catch (Exception e){
        }
        return isSlot;
	}
    private static String getUpId(String data){
    	String id = "";
        try {
            JSONObject object  = JSON.parseObject(data);
            // A parse failure returns the empty string.
            id = object.getString("recordId");
        }catch (Exception e){
        }
        return id;
    }
	
	public static void startSlotAct(Context context,String intentJson) {
		Intent intent = new Intent();
        // When the app is running, it returns to the home screen and opens the game directly with
        // the record ID. SINGLE_TOP reuses a game screen already on top, and NEW_TASK lets a
        // non-Activity context start it.
        if(MainApplication.getInstance().isRunning()){
            VeldaNiaActivityMgr.getInstance().goHome();
            intent.putExtra("record_id",getUpId(intentJson));
            intent.setClass(context,TigerGameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}else{
            // Otherwise the home activity starts with a PushInfo marked as slot and carrying the
            // record ID, and CLEAR_TOP drops activities above an existing home instance.
            PushInfo pushInfo = new PushInfo();
            pushInfo.setSlot("slot");
            pushInfo.pushId_$eq(getUpId(intentJson));
            intent.setClass(context,HomeActivity.class);
            intent.putExtra("push_info",pushInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
        // The transition override applies only when the context is an Activity.
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
	}
}
