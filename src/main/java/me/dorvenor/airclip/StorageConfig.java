/*
 * Output directory for clips: an air-clip folder at the external storage root.
 */
package me.dorvenor.airclip;

import android.os.Environment;

public class StorageConfig {
	public static final String CLIP_DIR =
			Environment.getExternalStorageDirectory() + "/air-clip";
}
