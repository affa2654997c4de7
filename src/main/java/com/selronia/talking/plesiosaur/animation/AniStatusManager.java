/*
 * A single shared instance drives the current animation frame by frame, plays its timed sound
 * effects, and can record the names of the shown frames to replay them or save them as a video.
 * Each tick of checkUpdata moves currentStep according to the helper's status, fires any sound due
 * at that step, and appends the shown texture name while recording. Every switch of animation goes
 * through setAniHelper: the filter test against the current helper, then the recorder change, then
 * the new helper's fields. The RecordAndPlay callbacks swap in the listen, speak and speak-end
 * animations, and saveVedio turns the recorded names into JPEG frames and an MP4.
 */
package com.selronia.talking.plesiosaur.animation;

import android.graphics.Bitmap;
import android.util.Log;

import com.ffmpeg.FFMPEGInterface;
import com.selronia.talking.plesiosaur.layer.GameCameraLayer;
import com.selronia.talking.plesiosaur.manager.LocalDataManager;
import com.selronia.talking.plesiosaur.manager.SoundManager;
import com.selronia.talking.plesiosaur.scene.GameMainScene;
import com.selronia.talking.plesiosaur.util.CreatDirectory;
import com.selronia.talking.plesiosaur.util.Game;
import com.dalvedor.RecordAndPlay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.nodes.CCDirector;

public class AniStatusManager implements  RecordAndPlay.RPListener {

	/**
	 * Created on the first call to sharedAniManager; backToInit reaches the running instance
	 * through this field.
	 */
	private static  AniStatusManager manager;
	/**
	 * One-based frame number, reset to 1 by init; getCurrentTexture pads it to three digits.
	 */
	private int currentStep;
	private int maxStep;
	private String aniName;
	private boolean isListeing;
	private boolean isRepeating;
	private int aniId;
	private AniDataHelper.AniStatus anistatus;
	/**
	 * Zero-based frame numbers at which sounds start, compared with currentStep-1; setHelper
	 * replaces the array with the helper's own.
	 */
	private int[] soundStep;
	/**
	 * Cursor into soundStep, and also the step number handed to SoundHelper.getSoundId.
	 */
	private int currentsoundstep;
	/**
	 * Last sound effect chosen; it is stopped when a new helper arrives and in end.
	 */
	private int soundId;
	private AniDataHelper anihelper;
	
	//暂停动画更新
	private boolean pauseAni;
	//正在回放vedio
	private boolean isPlayVedio;
	

	private int currentIdleIndex=0;
	public  RecordAndPlay mRap=new RecordAndPlay(this);
	
	/**
	 * vedio
	 */
	private ArrayList<String> vedioList;
	/**
	 * Playback position in vedioList, advanced once per getCurrentTexture call.
	 */
	private int vediocurrentStep;
	private boolean isSaveVedioList;
	/**
	 * Frame count fixed by stopVedio; playback and saveVedio read only this many entries.
	 */
	private int vediolistTotalSize;
	/**
	 * Sum of the tick times while recording, in seconds; saveVedio divides the frame count by it
	 * to get the frame rate.
	 */
	private float vediototaltime;
	
	private int vediolistencount;
	
	private Random random;

	public static AniStatusManager sharedAniManager()
	{
		if (manager==null) {
			manager=new AniStatusManager();
		}
		return manager;
	}
	
	/**
	 * initSound must run before init, because init fills the soundStep array that initSound
	 * creates.
	 */
	private   AniStatusManager() {
		random=new Random();
		initVedioList();
		initSound();
		init();
	}
	
	private void initVedioList()
	{
		vedioList=new ArrayList<String>();
		isSaveVedioList=false;
		isPlayVedio=false;
		vediolistencount=0;
		vediototaltime=0.0f;
		vediocurrentStep=0;
		vediolistTotalSize=0;
	}
	
	private void initSound()
	{
		soundStep=new int[3];
		soundId=SoundManager.Sound_prologue;
	}
	
	private void init() {
		for (int i = 0; i < soundStep.length; i++) {
			soundStep[i]=-1;
		}
		currentsoundstep=0;
		currentStep=1;
			
		pauseAni=false;
	}
	
	/**
	 * When the new helper is filtered, the current animation keeps playing, but isFilter has
	 * already stopped the current sound effect.
	 */
	public void setAniHelper(AniDataHelper helper)
	{
		if (!isFilter(helper)) {
			checkAniStatus(helper.getAniId());
			setHelper(helper);
		}				
	}
	
	/**
	 * init runs first so the step and sound cursor start over at 1 and 0 for every new helper.
	 */
	private void  setHelper(AniDataHelper helper)
	{
		init();
		anihelper=helper;
		aniId=helper.getAniId();
		anistatus=helper.getAnistatus();
		aniName=helper.getAniName();		
		maxStep=helper.getMaxStep();
		soundStep=helper.getSoundStep();
	}
	
	/**
	 * 检测是否过滤当前动画
	 */
	private boolean isFilter(AniDataHelper helper)
	{
		// Filtering needs a current helper, so the first helper is always accepted. Example: a
		// filter mask of 6 and an index of 4 give 6&4 = 4 > 0, so the new animation is dropped.
		boolean ret=false;   //默认不过滤
		if (anihelper!=null) {
			SoundManager.sharedSoundManager().stopEffect(soundId);
			int currentindex=anihelper.getFilterId();
			int nextindex=helper.getIndexId();
			if ((currentindex&nextindex)>0) {   //为真的话表否
				ret=true;
			}
		}
		return ret;	
	}


	/**
	 * 检测动画状态
	 */
	private void checkAniStatus(int index)
	{
		// The idle animations fall through to start recording, and listen leaves the recorder as
		// it is. Any other id stops audio recording. The recorder changes before the new helper is
		// installed.
		switch (index) {
		case AniFactory.Ani_Idle1:
			
		case AniFactory.Ani_Idle2:

		case AniFactory.Ani_Idle3:
			startRecord();
			break;
		case AniFactory.Ani_Listen:

			break;
		default:
			stopAudioRecord();
			break;
		}	
	}
	
	/**
	 * Nothing advances while pauseAni is set. In stay status the step holds, but sounds and frame
	 * recording still run each tick.
	 */
	public void checkUpdata(float dt)
	{

		if (!pauseAni) {
				if (anistatus==AniDataHelper.AniStatus.normal) {
					currentStep+=1;					
					if (currentStep>maxStep) {
						// Example: with maxStep 20, step 21 brings in a random idle helper, which
						// resets the step to 1 before checkSounds runs.
						changXianzhi();
					}
				}
				else if (anistatus==AniDataHelper.AniStatus.loop) {
					currentStep+=1;
					if (currentStep>maxStep) {
						currentStep=1;
					}
				}
				else if (anistatus==AniDataHelper.AniStatus.stay) {
					
				}	
				// Runs after the step change, so a sound listed at frame k plays on the tick when
				// currentStep becomes k+1.
				checkSounds();		
				checkVedioList(dt);
		}
		
	}
	
	private void checkVedioList(float dt)
	{
		if (isSaveVedioList) {
			String aniName=getCurrentTexture();
			// Listen records the cycling speak frames in place of its own, and speak records
			// nothing.
			if (aniId==AniFactory.Ani_Listen) {
				aniName=replaceListenpic();
			}
			else if (aniId==AniFactory.Ani_Speak) {
				return;
			}	
			vedioList.add(aniName);
			vediototaltime+=dt;
			// Recording stops once accumulated frame time passes maxVedioTime, 15 seconds.
			if (vediototaltime>Game.maxVedioTime) {
				GameMainScene scene=(GameMainScene)CCDirector.sharedDirector().getRunningScene();
				scene.stopVedio();
			}
		}
		
	}
	
	/**
	 * The counter runs 1 to 30, then wraps to 0: after reaching 30, the next call gives
	 * "speak/Speak_000.png".
	 */
	private String replaceListenpic()
	{
		vediolistencount++;
		if (vediolistencount>30) {
			vediolistencount=0;
		}
		return "speak/Speak_"+String.format("%03d.png", vediolistencount);
		
	}
	
	/**
	 * The cursor stops at the last index, so in a looping animation the last listed frame fires
	 * again on every cycle. A -1 entry never matches, because currentStep-1 stays at 0 or above
	 * unless setCurrentStep lowers it. Example: soundStep {0, 12, -1} plays step 0 on frame 1 and
	 * step 1 on frame 13. A negative id from SoundHelper is stored but plays nothing.
	 */
	private void checkSounds()
	{
		if (currentStep-1==soundStep[currentsoundstep]) {
			Log.e("currentsoundstep", currentsoundstep+"  ");
			soundId=SoundHelper.getSoundId(aniId, currentsoundstep);
			Log.e("soundID", "soundId"+soundId);
			if (currentsoundstep<soundStep.length-1) {
				currentsoundstep++;
			}
			if (soundId>=0) {
				SoundManager.sharedSoundManager().playEffect(soundId);
			}
		}
	}
	
	/**
	 * Draws idle indices in [0, IdleCount) until one differs from the last idle, so the same idle
	 * never plays twice in a row. It installs the idle through setAniHelper, so the filter and
	 * recorder rules still apply.
	 */
	private void changXianzhi()
	{
		int tempId;
		do {
			tempId=random.nextInt(AniFactory.IdleCount);
		} while (currentIdleIndex==tempId);
		currentIdleIndex=tempId;
		AniDataHelper helper=AniFactory.AniXianZhi(tempId);
		setAniHelper(helper);
	}
	
	public String getAniName() {
		return aniName;
	}

	public void setAniName(String aniName) {
		this.aniName = aniName;
	}

	public int getMaxStep() {
		return maxStep;
	}

	public void setMaxStep(int maxStep) {
		this.maxStep = maxStep;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	public boolean isListeing() {
		return isListeing;
	}

	public void setListeing(boolean isListeing) {
		this.isListeing = isListeing;
	}

	public boolean isRepeating() {
		return isRepeating;
	}

	public void setRepeating(boolean isRepeating) {
		this.isRepeating = isRepeating;
	}

	
	
	/**
	 * The listen id leaves the recorder alone in checkAniStatus, so recording goes on while the
	 * listen frames show.
	 */
	@Override
	public void RP_OnStartRecord() {//录音
		AniDataHelper helper= AniFactory.AniDataFactory(AniFactory.Ani_Listen);
		setAniHelper(helper);
		
	}

	@Override
	public void RP_OnStopRecord() {
		
	}

	/**
	 * The speak id falls to the default branch of checkAniStatus, which also stops audio
	 * recording.
	 */
	@Override
	public void RP_OnStartPlay() {//开始回放
		mRap.stopRecordAnVedio();
		AniDataHelper helper= AniFactory.AniDataFactory(AniFactory.Ani_Speak);
		setAniHelper(helper);
		if(mRap!=null)
		{
			mRap.startSpeak();
		}
	}

	@Override
	public void RP_OnStopPlay() {
		mRap.stopRecordAnVedio();
		AniDataHelper helper= AniFactory.AniDataFactory(AniFactory.Ani_SpeakEnd);
		setAniHelper(helper);
		if(mRap!=null)
		{
			mRap.endSpeak();
		}
		
	}

	@Override
	public void RP_OnError() {
		
	}
	
	public  void startRecord()
	{
		if(null!=mRap)
		{
			mRap.startRecord();
		}
		
	}
	
	public  void stopAudioRecord()
	{
		if(null!=mRap)
			mRap.StopRecord();
	}
	
	
	/**
	 * Stops the current effect and clears the recorder's stored audio and video data.
	 */
	public void end()
	{
		SoundManager.sharedSoundManager().stopEffect(soundId);
		mRap.stopRecordAnVedio();
		mRap.clearRecordData();
		mRap.clearVedioData();
	}
	
	/**
	 * Resets the frame list, the counters and the elapsed time, so checkVedioList starts a fresh
	 * recording. Nothing changes when mRap is null.
	 */
	public void startVedio() {

		if(null!=mRap)
		{
			mRap.starVedio();
			isSaveVedioList=true;
			vedioList.clear();
			vediocurrentStep=0;
			vediolistTotalSize=0;
			vediototaltime=0;
			
			vediolistencount=0;
		}		
	}
	
	public void stopVedio() {

		if(null!=mRap)
		{
			isSaveVedioList=false;
			vediolistTotalSize=vedioList.size();
			mRap.stopVedio();
		}
	}
	
	/**
	 * Outside playback the name is aniName plus the padded step; for example, aniName "X" at step
	 * 5 gives "X005.png".
	 */
	public String getCurrentTexture() {
		String vediotexture;
		if (isPlayVedio) {
			// Each call shows the next recorded frame from index 0. When the step reaches the
			// recorded size it shows the prologue frame and swaps the scene layers.
			if (vediocurrentStep==vediolistTotalSize) {
				isPlayVedio=false;
				vediocurrentStep=0;
				GameMainScene scene=(GameMainScene)CCDirector.sharedDirector().getRunningScene();
				scene.showVedioLayer();
				scene.hideControlLayer();
				vediotexture= "prologue/Prologue_000.png";
			}
			else {
				vediotexture= vedioList.get(vediocurrentStep++);
			}		
		}
		else {
			vediotexture= getAniName()+String.format("%03d.png", getCurrentStep());
		}

		return vediotexture;
	}
	
	/**
	 * init resets the step and sound cursor before the first idle animation is installed, and then
	 * the video layer is swapped back for the controls.
	 */
	public void backToInit()
	{
		mRap.clearVedioData();
		init();
		AniDataHelper helper= AniFactory.AniDataFactory(AniFactory.Ani_Idle1);
		manager.setAniHelper(helper);
		GameMainScene scene=(GameMainScene)CCDirector.sharedDirector().getRunningScene();
		scene.hideVedioLayer();
		scene.showControlLayer();
	}
	
	/**
	 * From the next getCurrentTexture call on, the recorded frames are shown in place of the live
	 * animation while the recorded sound plays.
	 */
	public void playVedio()
	{
		this.mRap.stopRecordAnVedio();
		isPlayVedio=true;
		mRap.playVedioSound();
	}
	
	public void aniStatusPause()
	{
		pauseAni=true;
	}
	
	/**
	 * The recorder is stopped and updates are paused first, so no tick adds to vedioList while it
	 * is being written out.
	 */
	public void saveVedio()
	{
		
        mRap.stopRecordAnVedio();
        aniStatusPause();

		File musicdir=new File(Game.externalStorag);
		if (!musicdir.exists()) {
			CreatDirectory.creatPath(musicdir);
		}
		String audioFile=Game.externalStorag+"vediovoice.wav";
		try {
			mRap.SaveAudioFile(audioFile, 0);
		} catch (Exception e) {
			e.printStackTrace();
			// With no sound file there is no video to make.
			return;
		}
		

		// Used as the index for both the frame loop and the cleanup loop.
		int i;   
		
		try {
			for (i = 0; i < vediolistTotalSize; i++) {
				String fileName=vedioList.get(i);
				if (fileName==null) {
					break;
				}
				// The zero-padded names match the "vedioaction%03d.jpg" pattern given to FFMPEG
				// below.
				String bitmapfile=Game.externalStorag + String.format("vedioaction%03d.jpg", i);
				File f = new File(bitmapfile);
					try {
						f.createNewFile();
					} catch (IOException e) {
				
					}
				FileOutputStream fOut=null;
				try {
					fOut = new FileOutputStream(f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// A frame that cannot be written ends the save: no video is made or counted.
					return;
				}
				Bitmap back=GameCameraLayer.initBitmap("BG.jpg");
				Bitmap front = GameCameraLayer.initBitmap(fileName);
				// Each recorded frame is laid over the same background image before it is written
				// as a full-quality JPEG.
				Bitmap all=GameCameraLayer.createBitmap(back, front);

				all.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				
					fOut.flush();            //刷新此缓冲的输出流
				fOut.close();            //关闭此输出流并释放与此流有关的所有系统资源
			
			}
		} catch (IOException e1) {
				e1.printStackTrace();
		}

		// The stored count is increased by one to name the file: with a stored count of 2, the
		// output ends in "3.mp4". The new count is written back after encoding.
		int currentvedioc=(Integer)LocalDataManager.getInstance().readSetting("vediocount", 0);
		currentvedioc+=1;
		
		// Integer truncation: for example, 300 frames over 15.2 seconds gives 19.7, and the rate
		// passed on is 19.
		int fps=(int)(vediolistTotalSize/vediototaltime);
		
		String imageFiles=Game.externalStorag+ "vedioaction%03d.jpg";
		String fpsText=String.valueOf(fps);
		String frameSize="320x480";
		String vcodec="mpeg4";
		
		String outfile=Game.externalStorag+ Game.VedioName+String.format("%d.mp4", currentvedioc);
		
		FFMPEGInterface.jpgToVideo(audioFile, imageFiles, fpsText, frameSize, vcodec, outfile);
		
		LocalDataManager.getInstance().writeSetting("vediocount", currentvedioc);

		// Deletes every .jpg and .wav file in the storage directory, not only the ones this save
		// wrote.
		File f=new File(Game.externalStorag);
		File[] files = f.listFiles();         // 遍历path下的文件和目录，放在File数组中
		for (i = 0; i < files.length; i++) {  // 遍历File[]数组
			if (files[i].toString().endsWith(".jpg")||files[i].toString().endsWith(".wav")) {
			boolean done=files[i].delete();
				if (!done) {
					Log.d("vediostatus", "delete fail");
				}
			}
		}
        
		
	}
	
}
