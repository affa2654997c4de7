/*
 * Checks WavIO.save byte by byte. Two chunks holding four samples in all, with a byteCount of 8,
 * must give a 44-byte header plus 8 data bytes, read back little-endian.
 */
package com.dalvedor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WavIOTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** A 44-byte PCM header (44100 Hz, mono, 16-bit, the data size given) and the samples in order, little-endian. */
	@Test
	public void writesPcmHeaderThenSamples() throws Exception {
		String target = new File(dir.getRoot(), "v.wav").getPath();
		new WavIO(target).save(target, Arrays.asList(new short[] { 1, -2, 0x1234 }, new short[] { -32768 }), 8, 1.35f);
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(target).toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(52, b.limit());
		assertEquals("RIFF", text(b, 0));
		// The RIFF size is 36 plus byteCount: 36 + 8 = 44.
		assertEquals(44, b.getInt(4));
		assertEquals("WAVE", text(b, 8));
		assertEquals("fmt ", text(b, 12));
		assertEquals(16, b.getInt(16));
		assertEquals(1, b.getShort(20));
		assertEquals(1, b.getShort(22));
		assertEquals(44100, b.getInt(24));
		// The byte rate is 44100 samples times 2 bytes.
		assertEquals(88200, b.getInt(28));
		assertEquals(2, b.getShort(32));
		assertEquals(16, b.getShort(34));
		assertEquals("data", text(b, 36));
		assertEquals(8, b.getInt(40));
		assertEquals(1, b.getShort(44));
		assertEquals(-2, b.getShort(46));
		assertEquals(0x1234, b.getShort(48));
		// -32768 checks that the sign survives when each sample is split low byte first.
		assertEquals(-32768, b.getShort(50));
	}

	private static String text(ByteBuffer b, int at) {
		// Reads straight from the backing array, so the buffer's position and byte order play no
		// part.
		return new String(b.array(), at, 4, java.nio.charset.StandardCharsets.US_ASCII);
	}
}
