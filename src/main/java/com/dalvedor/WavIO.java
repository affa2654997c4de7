package com.dalvedor;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Writes recorded 16-bit mono 44100 Hz chunks as a PCM WAV file. */
public class WavIO {
	final static int SAMPLE_RATE = 44100;

	String path;

	public WavIO(String path) {
		this.path = path;
	}

	/** byteCount is the data size in bytes (samples x 2); rateChange is not used. */
	public void save(String target, List<short[]> chunks, int byteCount, float rateChange) {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(target)))) {
			out.writeBytes("RIFF");
			writeInt(out, 36 + byteCount);
			out.writeBytes("WAVE");
			out.writeBytes("fmt ");
			writeInt(out, 16);
			writeShort(out, 1);				// PCM
			writeShort(out, 1);				// mono
			writeInt(out, SAMPLE_RATE);
			writeInt(out, SAMPLE_RATE * 2);	// byte rate
			writeShort(out, 2);				// block align
			writeShort(out, 16);			// bits per sample
			out.writeBytes("data");
			writeInt(out, byteCount);
			for (short[] chunk : chunks) {
				for (short s : chunk) {
					writeShort(out, s);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void writeInt(DataOutputStream out, int v) throws IOException {
		out.writeByte(v);
		out.writeByte(v >> 8);
		out.writeByte(v >> 16);
		out.writeByte(v >> 24);
	}

	private static void writeShort(DataOutputStream out, int v) throws IOException {
		out.writeByte(v);
		out.writeByte(v >> 8);
	}
}
