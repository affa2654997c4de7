package com.ffmpeg;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native ffmpeg library: hands the same work to the machine's ffmpeg program.
 */
public class FFMPEGInterface {

	/** Returns ffmpeg's exit code, or -1 if it could not be run. */
	public static int jpgToVideo(String audioFile, String imageFilePattern, String fps, String frameSize, String vcodec, String outFile) {
		// ffmpeg rejects a frame rate of 0, which the caller gives when little was recorded.
		String rate = fps;
		try {
			if (Integer.parseInt(fps.trim()) < 1) {
				rate = "1";
			}
		} catch (NumberFormatException e) {
		}
		List<String> cmd = Arrays.asList("ffmpeg", "-nostdin", "-y", "-framerate", rate, "-i", imageFilePattern,
				"-i", audioFile, "-map", "0:v", "-map", "1:a", "-s", frameSize, "-vcodec", vcodec,
				"-pix_fmt", "yuv420p", "-c:a", "aac", outFile);
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			return p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
