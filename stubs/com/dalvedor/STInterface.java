package com.dalvedor;

/**
 * Stand-in for the native SoundTouch library's Java interface, written from RecordAndPlay's
 * calls: it keeps the settings and raises the pitch in process().
 */
public class STInterface {
	int channels = 1;
	int sampleRate = 44100;
	float rateChange = 1f;
	float tempoChange = 0f;
	float pitchSemiTones = 0f;
	int aaFilter, quickSeek, speech;

	public void createSoundTouch() {
	}

	public String getVersion() {
		return "STInterface stand-in 1.0";
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	/** Read as a plain factor: 1.35f means 1.35 times as fast. */
	public void setRateChange(float rateChange) {
		this.rateChange = rateChange;
	}

	public void setTempoChange(float tempoChange) {
		this.tempoChange = tempoChange;
	}

	public void setPitchSemiTones(float pitchSemiTones) {
		this.pitchSemiTones = pitchSemiTones;
	}

	public void setSettingAAFILTER(int aaFilter) {
		this.aaFilter = aaFilter;
	}

	public void setSettingQUICKSEEK(int quickSeek) {
		this.quickSeek = quickSeek;
	}

	public void setSettingSpeech(int speech) {
		this.speech = speech;
	}

	/**
	 * Rewrites samples[0..count) in place, reading the input at a step of
	 * rate x 2^(semitones / 12) with linear interpolation; the read position wraps within
	 * [0, count), so the count stays the same.
	 */
	public void process(short[] samples, int count) {
		if (count <= 0) {
			return;
		}
		short[] in = new short[count];
		System.arraycopy(samples, 0, in, 0, count);
		double step = rateChange * Math.pow(2, pitchSemiTones / 12.0);
		for (int i = 0; i < count; i++) {
			double pos = (i * step) % count;
			int a = (int) pos;
			int b = (a + 1) % count;
			double frac = pos - a;
			samples[i] = (short) Math.round(in[a] + (in[b] - in[a]) * frac);
		}
	}
}
