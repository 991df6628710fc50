/*
 * Holder for a listener that receives an integer progress value.
 */
package com.telnora.net;

public class Callbacks {
	public interface ProgressListener {
		public void onProgress(int progress);
	}
}
