/*
 * Holds one equalizer parameter set. parse reads the preset and the band values from a JSON object
 * into fields and returns the same object, and a getter per band reads each value back.
 */
package jp.selvedex.avsoft.android.btapp.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "params" of one eq entry in Effect.json: the equalizer preset number and the eight band
 * values rawValue0 (125 Hz) to rawValue7 (16 kHz), all as decimal strings.
 */
public class EqualizerParams {
	final SoundSettings owner;
	private int eqPreset;
	/**
	 * Band i comes from the key "rawValue" + i, and the length of 8 fixes how many keys are read.
	 */
	private final int[] rawValues = new int[8];

	public EqualizerParams(SoundSettings parent) {
		owner = parent;
	}

	/**
	 * A missing key stops the read there and leaves the rest at 0. A value that is not an integer
	 * throws NumberFormatException.
	 */
	EqualizerParams parse(JSONObject object) {
		try {
			eqPreset = Integer.parseInt(object.getString("eqPreset"));
			for (int i = 0; i < rawValues.length; i++) {
				// Example: a missing "rawValue3" keeps bands 0 to 2 and leaves bands 3 to 7 at 0.
				rawValues[i] = Integer.parseInt(object.getString("rawValue" + i));
			}
		} catch(JSONException e) { e.printStackTrace(); }
		return this;
	}

	public int getEqPreset() { return eqPreset; }
	public int getRawValue0() { return rawValues[0]; }
	public int getRawValue1() { return rawValues[1]; }
	public int getRawValue2() { return rawValues[2]; }
	public int getRawValue3() { return rawValues[3]; }
	public int getRawValue4() { return rawValues[4]; }
	public int getRawValue5() { return rawValues[5]; }
	public int getRawValue6() { return rawValues[6]; }
	public int getRawValue7() { return rawValues[7]; }
}
