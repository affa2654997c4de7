/*
 * Captures 16-bit mono microphone audio at 44100 Hz on a background thread and uses it in two
 * modes that can run together. In listening mode, loud buffers and the quiet ones just after them
 * are collected; once 500 ms pass after the last loud buffer, they go through soundtouch and play
 * on the track. In video mode, buffers read while isSpeaking is clear are kept as chunks, with
 * quiet ones stored as silence, for playVedioSound or SaveAudioFile. Volatile flags set by the
 * public start and stop methods steer the thread, and a lock object keeps the two players off the
 * track at the same time.
 */
package com.dalvedor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordAndPlay {
/**
 * frequency below takes the first entry, 44100 Hz, for both the recorder and the track.
 */
final private static int[] SAMPLE_RATES = new int[] { 44100, 22050, 11025, 8000};
	
	//采样率
	final static int frequency = SAMPLE_RATES[0];

	//声道配置
	final static int channelConfiguration_Record = AudioFormat.CHANNEL_IN_MONO;

	final static int channelConfiguration_Track = AudioFormat.CHANNEL_OUT_MONO;
	//量子化的精度
	final static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
	
	//缓冲区字节大小
	int recBufSize,playBufSize;

	public STInterface soundtouch;

	/**
	 * Thresholds on a buffer's peak sample: above 4000 counts as speech in listening mode, and
	 * above 2500 is kept as real sound in video mode. For example, a peak of 3000 is saved for
	 * video but does not start speech.
	 */
	private final int SpeakTag=4000;
	private final int vedioTag=2500;

	/**
	 * Set from caller threads and read by the capture thread on each pass. isReadyRecord keeps
	 * that thread alive, canRecording turns on listening, canToSave turns on video capture, and
	 * isSpeaking holds back video saving.
	 */
	private volatile boolean isReadyRecord,canRecording,isSpeaking,canToSave,canplayVedio;

	/**
	 * Time in ms of the last loud buffer; -1 means no utterance is waiting to be played.
	 */
	private volatile long dtStopSpeek;
	
	/**
	 * Replaced by a new array before every read, so arrays already held in mReadData are never
	 * overwritten by later reads.
	 */
	short[] bufferRead;
	
	RPListener mListener = null;
	int maxSampleValue=0;
	int PCMSize=0;
	/**
	 * Chunks for SaveAudioFile and playVedioSound; PCMSize holds their total sample count. The
	 * capture thread adds while others read, so readers go over a snapshot.
	 */
	List<short[]> arrayPCMDataToSave;
	/**
	 * Buffers of the current utterance. The capture thread fills and empties it, and startRecord
	 * also clears it.
	 */
	ArrayList<short[]> mReadData = new ArrayList<short []>();
	
	public enum RPState {
		R_INITIALIZING, R_READY, R_RECORDING, R_ERROR, R_STOPPED, P_INITIALIZING, P_READY, P_RECORDING, P_ERROR, P_STOPPED
	};
	
	RPState				curState;					// Recorder state

	/**
	 * Counts listening buffers skipped before speech detection starts; it is reset to 0 after each
	 * playback.
	 */
	private int timeCount = 0;	
	//音频录制
	AudioRecord audioRecord;	
	//音频播放
	AudioTrack audioTrack;    

	/**
	 * Lock held around every play, write and stop on audioTrack.
	 */
	private final Object obj = new Object();

	/**
	 * The capture thread calls RP_OnStartRecord, RP_OnStartPlay, RP_OnStopPlay and RP_OnError, so
	 * those callbacks run off the caller's thread.
	 */
	public interface RPListener {
		void RP_OnStartRecord();	
		void RP_OnStopRecord();
		void RP_OnStartPlay();
		void RP_OnStopPlay();
		void RP_OnError();
	}
	
	public RecordAndPlay(RPListener _Listener){
		mListener = _Listener;

	    // getMinBufferSize returns bytes, but the reads below ask for recBufSize 16-bit samples,
	    // so each read covers twice the minimum buffer's worth of audio.
	    recBufSize =  AudioRecord.getMinBufferSize(frequency, channelConfiguration_Record, audioEncoding);  
	    playBufSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration_Track, audioEncoding);  
	    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration_Record, audioEncoding, recBufSize);
	    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfiguration_Track, 
	                audioEncoding, playBufSize, AudioTrack.MODE_STREAM);
	    arrayPCMDataToSave = new CopyOnWriteArrayList<short[]>();
	    //初始化，如果初始化不成功返回。
	    if(AudioRecord.STATE_INITIALIZED != audioRecord.getState()) {     
			Log.d("Error", "new AudioRecod");
	        // Returning here leaves soundtouch null; the track and the saved chunks, empty, are
	        // there, so a video's frames still play, with no sound.
	        return;  
	    }
	    
	    // Mono at 44100 Hz to match the recorder, with rate 1.35, tempo change 0 and pitch raised
	    // by 9.37 semitones.
	    soundtouch = new STInterface();
	    soundtouch.createSoundTouch();
	    soundtouch.getVersion();
	    soundtouch.setChannels(1);
	    soundtouch.setSampleRate(frequency);
	    soundtouch.setRateChange(1.35f);		//1.35
		soundtouch.setTempoChange(0.00f);		
		soundtouch.setPitchSemiTones(9.37f);	//9.37
		soundtouch.setSettingAAFILTER(0);
		soundtouch.setSettingQUICKSEEK(0);
		soundtouch.setSettingSpeech(1);
	    
	    initStatus();
	    initPlayThread();
	}
	
	/**
	 * Passes ten zero-filled buffers of recBufSize samples through soundtouch.process. It needs
	 * soundtouch to be set, so it runs only after the recorder check passes, and it leaves
	 * bufferRead pointing at the last of these buffers.
	 */
	private void initPlayThread() {
		for(int i = 0; i < 10; i++){
			bufferRead = new short[recBufSize];
			soundtouch.process(bufferRead, recBufSize);
		}
	}
	
	private void initStatus() {
		isReadyRecord = false;
		canRecording = false;
		canToSave = false;
		canplayVedio = false;
		isSpeaking = false;
	}
	
	/**
	 * Each call starts a new capture thread; startRecord and starVedio call it only when isRunning
	 * is false.
	 */
	public void ReadyRecordAndPlay(){
		isReadyRecord = true;
		new RecordAndPlayThread().start();
	}
	
	public void canListen(){
		canRecording = true;
	}
	
	public void canSave(){
		canToSave = true;
	}
	
	/**
	 * With isReadyRecord cleared, the capture thread leaves its loop at the next check and stops
	 * the recorder and the track.
	 */
	public void stopRecordAnVedio(){
		isReadyRecord = false;
		canRecording = false;
		canToSave = false;
	}
	
	/**
	 * Setting dtStopSpeek to -1 means quiet buffers are ignored until the first loud one arrives.
	 */
	public void startRecord(){
		if (!isRunning()){
			ReadyRecordAndPlay();
		}
		setCanRecording(true);
		dtStopSpeek = -1;
		mReadData.clear();
	}
	
	/**
	 * If video capture is still on, the thread stays alive for it and only listening stops;
	 * otherwise the whole capture ends.
	 */
	public void StopRecord(){
		if (!isCanToSave()){
			stopRecordAnVedio();
		}
		setCanRecording(false);
	}
	
	/**
	 * Drops chunks from any earlier video, so a save counts only samples from this start on.
	 */
	public void starVedio(){
		if (!isRunning()){
			ReadyRecordAndPlay();
		}
		setCanToSave(true);
		if(arrayPCMDataToSave != null){
			arrayPCMDataToSave.clear();
		}
		PCMSize = 0;
	}
	
	/**
	 * The mirror of StopRecord: the thread survives only if listening is still on.
	 */
	public void stopVedio(){
		if (!isCanRecording()){
			stopRecordAnVedio();
		}
		setCanToSave(false);
	}
	
	public RPState getCurState(){
		return curState;
	}
	
	public boolean isRunning(){
		return isReadyRecord;
	}
	
	public boolean isCanRecording() {
		return canRecording;
	}
	
	public void setCanRecording(boolean canRecording) {
		this.canRecording = canRecording;
	}
	
	public boolean isCanToSave() {
		return canToSave;
	}
	
	public void setCanToSave(boolean canToSave) {
		this.canToSave = canToSave;
	}
	
	//将录制的数据保存为音频文件
	public void SaveAudioFile(String target, float rateChange){
		// Samples are 16-bit, so doubling converts the count to bytes, e.g. 44100 samples become
		// 88200 bytes. The field keeps the sample count, so a second save writes the same size.
		WavIO wavIO = new WavIO(target);
		wavIO.save(target, arrayPCMDataToSave,PCMSize*2, rateChange);
	}
	
	public void startSpeak(){
		isSpeaking = true;
	}
	
	public void endSpeak(){
		isSpeaking = false;
	}

	/**
	 * Starts a player thread that writes every saved chunk once to the track.
	 */
	public void playVedioSound(){
		canplayVedio = true;
		new initPlayVedioThread().start();
	}
	
	private class initPlayVedioThread extends Thread{
		@Override
		public void run(){
			while(canplayVedio){
				// One thread at a time plays, writes and stops the track.
				synchronized(obj){
			    audioTrack.play();  
				// The size is read once, so chunks added during playback are not played in this
				// pass.
				int size=arrayPCMDataToSave.size();
				for(int nIndex=0;nIndex<size;nIndex++){
					short[] data=arrayPCMDataToSave.get(nIndex);
					int buffersize = data.length;
					audioTrack.write(data, 0, buffersize);
				}
				// Clearing the flag makes the while loop end after a single pass.
				setCanplayVedio(false);
				audioTrack.flush();
				audioTrack.stop();
				}
			}
		}
	}
	
	public void setCanplayVedio(boolean canplayVedio) {
		this.canplayVedio = canplayVedio;
	}
	
	//清理录制数据
	public void clearVedioData(){
		if(arrayPCMDataToSave != null){
			arrayPCMDataToSave.clear();
		}
		PCMSize=0;
	}
	
	/**
	 * Does the same as clearVedioData; mReadData is left as it is.
	 */
	public void clearRecordData(){
		if(arrayPCMDataToSave != null){
			arrayPCMDataToSave.clear();
		}
		PCMSize=0;
	}
	
	//录放
	class RecordAndPlayThread extends Thread {
		/**
		 * Runs until isReadyRecord is cleared, a read returns nothing, or something is thrown.
		 * While neither mode is on, the loop keeps checking without reading and the recorder stays
		 * started.
		 */
		@Override
		public void run() {
	        try {
 
	            audioRecord.startRecording();//开始录制  
 
	            while(isReadyRecord) {
	                if(canToSave||canRecording){
		            	bufferRead = new short[recBufSize];
		            	int bufferReadResult=0;
	                	try{
		                    bufferReadResult = audioRecord.read(bufferRead, 0, recBufSize);  
		                    // A zero or negative result ends capture: the loop is left, the track and
		                    // recorder stop, and the next start begins a new capture thread.
		                    if (bufferReadResult<=0) {
		        				Log.e("RecordAndPlayThread", "Exception");
		        				isReadyRecord = false;
		        				break;
		        			}
	                	}
	                	catch(Exception e){
	                		Log.e("RecordAndPlayThread", "Exception");
	                	}
	                	// The peak is taken over the even-indexed samples in the first half of the
	                	// buffer and counts only positive values, because it starts at 0.
	                	maxSampleValue=0;
    					for (int i = 0; i <(bufferRead.length /2); i++){
    						short curSample = bufferRead[i*2];
    						if( curSample > maxSampleValue ){
    							maxSampleValue = curSample;
    						}
    					}
	                	// Chunks are trimmed copies of the read length, so PCMSize grows by
	                	// exactly what is stored. For example, a read of 1024 samples adds a
	                	// 1024-sample chunk and 1024 to PCMSize.
	                	if(canToSave&&!isSpeaking){
	                		if(maxSampleValue > vedioTag){
	                			// When listening is also on, the buffer goes through
	                			// soundtouch.process before it is copied.
	                			if (canRecording){
				                	soundtouch.process(bufferRead, bufferReadResult);
	                			}
	                			short[] byteNull = new short[bufferReadResult];
	                			System.arraycopy(bufferRead, 0, byteNull, 0,bufferReadResult); 
		                		arrayPCMDataToSave.add(byteNull);
		            			PCMSize += bufferReadResult;
	                		}
	                		else{
		                		// A new short array is all zeros, so a quiet buffer is kept as
		                		// silence of the same length and the saved audio keeps its timing.
		                		short[] byteNull = new short[bufferReadResult];
		                		arrayPCMDataToSave.add(byteNull);
		            			PCMSize += bufferReadResult;
	                		}
	                	}
		            	if(canRecording){
	    					// The first 10 listening buffers, and the first 10 after each
	    					// playback, are not checked for speech.
	    					if(timeCount < 10){
	    						timeCount++;
	    					}
	    					else{
		    					// Each loud buffer joins the utterance and moves dtStopSpeek
		    					// forward; the first one also fires RP_OnStartRecord.
		    					if (maxSampleValue>SpeakTag){   // 说话
		    						if (mReadData.size()==0){
		    							if (mListener!=null){
		    								mListener.RP_OnStartRecord();
		    							}
		    							mReadData.add(bufferRead);
		    						}
		    						else
		    							mReadData.add(bufferRead);
		    						dtStopSpeek = System.currentTimeMillis();
		    					}
		    					else
		    					{
		    						if (dtStopSpeek!=-1){   // 刚从说话中换成静音
		    							long curTime = System.currentTimeMillis();
		    							// For example, a loud buffer at 1000 ms and a quiet one at
		    							// 1300 ms keep collecting, while a quiet buffer at 1600 ms
		    							// starts playback.
		    							if (curTime-dtStopSpeek<500){  // 0.5S之内，都是说话中
		    								mReadData.add(bufferRead);
		    							}
		    							else
		    							{
		    								if (mListener!=null){
		    									mListener.RP_OnStartPlay();
		    								}		    								
		    							
		    								// Playback runs on this thread, so no reads happen
		    								// until every held buffer has been written and the
		    								// track is stopped.
		    								synchronized(obj){
		    								audioTrack.play();//开始播放
		    								 
		    							   	for (int nIndex = 0; nIndex<mReadData.size();nIndex++){
		    							   		short[] data = mReadData.get(nIndex);
		    							   		soundtouch.process(data, bufferReadResult);
	                		                	try{
	                		                		audioTrack.write(data, 0, bufferReadResult);
	                		                	}catch(Exception e){
	                		                		e.printStackTrace();
	                		                	}
		    							   	}
	                		                audioTrack.flush();
		    							   	audioTrack.stop(); 
		    								}
		    						       
				    						// Resets so the next loud buffer starts a new
				    						// utterance after another 10 skipped buffers.
				    						dtStopSpeek = -1;
				    						timeCount = 0;
			     							mReadData.clear();
		    								if (mListener!=null){
		    									mListener.RP_OnStopPlay();
		    								}
		    							}
		    						}
		    					}
	     					}
		            	}
	                }
	            } 
 
	            // Reached when isReadyRecord is cleared or a read fails. The recorder stops at once;
	            // the track waits for a video's sound that may be playing on it.
	            audioRecord.stop(); 
	            synchronized(obj){
	            audioTrack.stop();  
	            }
	        } 
	        catch (Throwable t) {  
	    		Log.d(t.getMessage(), "W―Throwable");
	    		Log.i("LW","Throw a new error"+t.getMessage());
	    		// A failed capture is over: the next start begins a new one.
	    		isReadyRecord = false;
	    		if (mListener!=null){
	    			mListener.RP_OnError();
	    		}
	        }  
		}
	}
}
