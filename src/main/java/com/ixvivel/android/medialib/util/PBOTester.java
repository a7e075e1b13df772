/*
 * Compares average frame-read times for the PBO path and the plain path. The caller stamps the
 * start with testPBOReadPixels or testReadPixels and records the elapsed time with the matching
 * count method. Counters start at -1, so each path's first sample is discarded as warm-up. The
 * three samples that follow are averaged.
 */
package com.ixvivel.android.medialib.util;

public class PBOTester {

	private final static int MAX_TEST_COUNT = 3;
	private int pboTime;
	private int time;
	private int pboCount = -1;
	private int count = -1;
	private long now;

	public static PBOTester test(){
		return new PBOTester();
	}

	public long countPBOTime(){
		pboCount++;
		long t = System.currentTimeMillis() - now;
		if(pboCount > 0) {
			pboTime += t;
		}
		return t;
	}

	public long countTime(){
		count++;
		long t = System.currentTimeMillis() -  now;
		if(count > 0) {
			time += t;
		}
		return t;
	}

	public boolean enablePBO(){
		ZLog.e(pboTime / pboCount + " : " + time / count);
		// Example: PBO samples totaling 24 ms over 3 and plain totaling 36 ms over 3 give 8 < 12,
		// so PBO is chosen.
		return (float)pboTime / pboCount < (float)time / count;
	}

	public boolean testFinish(){
		return !testPBOReadPixels() && !testReadPixels();
	}

	public boolean testPBOReadPixels(){
		now = System.currentTimeMillis();
		return pboCount < MAX_TEST_COUNT;
	}

	public boolean testReadPixels(){
		now = System.currentTimeMillis();
		return count < MAX_TEST_COUNT;
	}

}
