/*
 * Holds one club sound parameter set read from a JSON object: four effect levels, nine on/off
 * flags and the HPF frequency. parse fills the fields and returns the same object, so a caller can
 * construct and parse in one expression, and the getters then expose the values. Before parse
 * runs, and for keys it never reaches, ints are 0 and flags are false.
 */
package jp.selvedex.avsoft.android.btapp.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "params" of one club_sound entry in Effect.json. Values are strings, as for OnFlag: levels
 * and the HPF frequency are decimal integers, and a flag is on only for the exact string "true".
 */
public class ClubSoundParams {
	/**
	 * The SoundSettings that created this object. This class only stores it.
	 */
	final SoundSettings owner;
	private int effectLevel;
	private int effectLevel1;
	private int effectLevel2;
	private int effectLevel3;
	private boolean attack;
	private boolean illusion;
	private boolean expander;
	private boolean compL;
	private boolean compH;
	private boolean wow;
	private boolean ellusion;
	private boolean eq;
	private boolean hpf;
	private int hpfFreq;

	public ClubSoundParams(SoundSettings parent) {
		owner = parent;
	}

	/**
	 * Keys are read in order; a missing key stops the read there and leaves the rest at 0 or
	 * false. A level that is not an integer throws NumberFormatException.
	 */
	ClubSoundParams parse(JSONObject object) {
		try {
			// Example: "12" gives 12. "12.5" throws NumberFormatException, which is not caught
			// here and leaves every later field unset.
			effectLevel = Integer.parseInt(object.getString("effectLevel"));
			effectLevel1 = Integer.parseInt(object.getString("effectLevel1"));
			effectLevel2 = Integer.parseInt(object.getString("effectLevel2"));
			effectLevel3 = Integer.parseInt(object.getString("effectLevel3"));
			// The comparison is exact and case-sensitive, so "True" or "1" gives false.
			attack = object.getString("attack").equals("true");
			illusion = object.getString("illusion").equals("true");
			expander = object.getString("expander").equals("true");
			compL = object.getString("compL").equals("true");
			compH = object.getString("compH").equals("true");
			wow = object.getString("wow").equals("true");
			ellusion = object.getString("ellusion").equals("true");
			eq = object.getString("eq").equals("true");
			hpf = object.getString("hpf").equals("true");
			// Read last, so a missing earlier key leaves it 0.
			hpfFreq = Integer.parseInt(object.getString("hpfFreq"));
		} catch(JSONException e) { e.printStackTrace(); }
		return this;
	}

	public int getEffectLevel() { return effectLevel; }
	public int getEffectLevel1() { return effectLevel1; }
	public int getEffectLevel2() { return effectLevel2; }
	public int getEffectLevel3() { return effectLevel3; }
	public boolean isAttack() { return attack; }
	public boolean isIllusion() { return illusion; }
	public boolean isExpander() { return expander; }
	public boolean isCompL() { return compL; }
	public boolean isCompH() { return compH; }
	public boolean isWow() { return wow; }
	public boolean isEllusion() { return ellusion; }
	public boolean isEq() { return eq; }
	public boolean isHpf() { return hpf; }
	public int getHpfFreq() { return hpfFreq; }
}
