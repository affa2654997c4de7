package com.dalvedor;

/**
 * Stand-in for the native SoundTouch library's Java interface, written from RecordAndPlay's
 * calls: it keeps the settings and raises the pitch in process().
 */
public class STInterface {
	int channels = 1;
	int sampleRate = 44100;
	float rateChange = 0f;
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

	/** A percent change of the playback rate, as SoundTouch takes it: 1.35f means 1.35 % faster. */
	public void setRateChange(float rateChange) {
		this.rateChange = rateChange;
	}

	/**
	 * A percent change of the tempo; it changes only the length, which process() keeps, so it has
	 * no effect here.
	 */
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
	 * Rewrites samples[0..count) in place with the pitch raised by (1 + rate / 100) x
	 * 2^(semitones / 12): the chunk is rebuilt from pieces of 40 ms, each starting 20 ms after the
	 * last and faded in and out, each read at the raised speed around the same place in the input
	 * (linear interpolation, held at the ends). The count, and the order of what is said, stay.
	 */
	public void process(short[] samples, int count) {
		if (count <= 0) {
			return;
		}
		short[] in = new short[count];
		System.arraycopy(samples, 0, in, 0, count);
		double step = (1 + rateChange / 100.0) * Math.pow(2, pitchSemiTones / 12.0);
		int piece = Math.max(2, sampleRate / 25);
		int hop = piece / 2;
		double[] out = new double[count];
		for (int start = -hop; start < count; start += hop) {
			for (int j = 0; j < piece; j++) {
				int i = start + j;
				if (i < 0 || i >= count) {
					continue;
				}
				double pos = Math.min(count - 1, Math.max(0, start + piece / 2.0 + (j - piece / 2.0) * step));
				int a = (int) pos;
				int b = Math.min(a + 1, count - 1);
				double fade = 0.5 - 0.5 * Math.cos(2 * Math.PI * j / piece);
				out[i] += fade * (in[a] + (in[b] - in[a]) * (pos - a));
			}
		}
		for (int i = 0; i < count; i++) {
			samples[i] = (short) Math.round(out[i]);
		}
	}
}
