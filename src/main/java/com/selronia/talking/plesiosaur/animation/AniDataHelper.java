/*
 * Holds one animation's playback settings as plain mutable fields, which AniFactory fills from
 * fixed tables.
 */
package com.selronia.talking.plesiosaur.animation;

public class AniDataHelper {
	private int aniId;
	/**
	 * Asset path prefix such as idle1/Idle1_, as set by AniFactory.
	 */
	private String AniName;
	
	/**
	 * 最大的动画帧
	 */
	private int MaxStep;
	/**
	 * 声音触发点
	 */
	private int[] SoundStep;
	
	/**
	 * 动画数据的索引
	 */
	private int indexId;
	
	/**
	 * 动画触发范围
	 */
	private int filterId;
	/**
	 * Decides how playback ends; AniFactory gives loop only to Listen and Speak.
	 */
	private AniStatus anistatus;
	
	/**
	 * Stores soundStep without copying, so the caller's array and this object share entries.
	 */
	public AniDataHelper(int aniId, String aniName, int maxStep,
			int[] soundStep, int indexId, int filterId, AniStatus anistatus) {
		super();
		this.aniId = aniId;
		AniName = aniName;
		MaxStep = maxStep;
		SoundStep = soundStep;
		this.indexId = indexId;
		this.filterId = filterId;
		this.anistatus = anistatus;
	}
	public String getAniName() {
		return AniName;
	}
	public void setAniName(String aniName) {
		AniName = aniName;
	}
	public int getMaxStep() {
		return MaxStep;
	}
	public void setMaxStep(int maxStep) {
		MaxStep = maxStep;
	}
	public int getIndexId() {
		return indexId;
	}
	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}
	public int getFilterId() {
		return filterId;
	}
	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}
	public AniStatus getAnistatus() {
		return anistatus;
	}
	public void setAnistatus(AniStatus anistatus) {
		this.anistatus = anistatus;
	}
	public int getAniId() {
		return aniId;
	}
	public void setAniId(int aniId) {
		this.aniId = aniId;
	}
	/**
	 * Returns the stored array itself, so writes through it change this helper.
	 */
	public int[] getSoundStep() {
		return SoundStep;
	}
	public void setSoundStep(int[] soundStep) {
		SoundStep = soundStep;
	}
	/**
	 * 动画一直播放或者是正常播放到最后一帧 stay 然后转为loop播放
	 */
	public enum AniStatus{
		normal,
		stay,
		loop
	}
	
}
