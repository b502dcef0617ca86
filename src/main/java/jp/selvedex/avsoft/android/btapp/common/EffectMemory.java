/*
 * Holds one effect memory slot as typed preferences, each with its own key and default, plus
 * getters and setters over them. getItems hands the params array to RestorableGroup. Equalizer
 * bands exist in two forms: rawValues, an untyped list filled from bytes or from storage, and
 * eqValue, whose EqValueMemory hooks copy between the two on read and write. copyFrom clones a
 * whole memory, while copyFromPreset renames the slot and takes only the effect levels and effect
 * switches.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.ArrayList;

public class EffectMemory extends RestorableGroup {

	private final StringPreference nameParam = new StringPreference("EffectParamMemoryName", "Default");
	private final BooleanPreference clubSoundParam = new BooleanPreference("EffectParamMemoryClubSound", false);
	private final IntPreference effectLevel = new IntPreference("EffectParamMemoryEffectLevel", 0);
	private final IntPreference effectLevel1 = new IntPreference("EffectParamMemoryEffectLevel1", 1);
	private final IntPreference effectLevel2 = new IntPreference("EffectParamMemoryEffectLevel2", 4);
	private final IntPreference effectLevel3 = new IntPreference("EffectParamMemoryEffectLevel3", 8);
	private final BooleanPreference attack = new BooleanPreference("EffectParamMemoryAttack", true);
	private final BooleanPreference illusion = new BooleanPreference("EffectParamMemoryIllusion", true);
	private final BooleanPreference expander = new BooleanPreference("EffectParamMemoryExpander", false);
	private final BooleanPreference compL = new BooleanPreference("EffectParamMemoryCompL", true);
	private final BooleanPreference compH = new BooleanPreference("EffectParamMemoryCompH", false);
	private final BooleanPreference wow = new BooleanPreference("EffectParamMemoryWow", false);
	private final BooleanPreference ellusion = new BooleanPreference("EffectParamMemoryEllusion", false);
	private final BooleanPreference eq = new BooleanPreference("EffectParamMemoryEq", false);
	private final BooleanPreference hpf = new BooleanPreference("EffectParamMemoryHpf", true);
	private final IntPreference hpfFreq = new IntPreference("EffectParamMemoryHpfFreq", 50);
	private final BooleanPreference equalizer = new BooleanPreference("EffectParamMemoryEqualizer", true);
	private final IntPreference eqPreset = new IntPreference("EffectParamMemoryEqPreset", 0);
	private final BooleanPreference asr = new BooleanPreference("EffectParamMemoryASR", false);
	private final BooleanPreference eco = new BooleanPreference("EffectParamMemoryEco", false);
	/**
	 * Linked to this instance, so its read and write hooks move bands between the stored array and
	 * rawValues; the default is eight null slots.
	 */
	private final IntegerArrayPreference eqValue = new EqValueMemory(this, "EffectParamMemoryEqValue", new Integer[8], 0);

	/**
	 * Only preferences listed here are returned by getItems; a new field must be added here to
	 * join the group.
	 */
	private PrefSyncable[] params = { nameParam, clubSoundParam, effectLevel,
			effectLevel1, effectLevel2, effectLevel3, attack, illusion,
			expander, compL, compH, wow, ellusion, eq, hpf, hpfFreq,
			equalizer, eqPreset, eqValue, asr, eco };

	/**
	 * Working list of equalizer bands as Integer objects, shared by setRawValues, getRawValues and
	 * EqValueMemory.
	 */
	ArrayList rawValues = new ArrayList();

	public String getName() {
		return nameParam.getValue();
	}

	public void setEffectLevel(int value) {
		// Values above 3 fall back to 0, so 5 stores 0 and 3 stores 3; values below 0 are not
		// clamped.
		if(value > 3)
			effectLevel.setValue(0);
		else
			effectLevel.setValue(value);
	}

	public void setName(String name) {
		nameParam.setValue(name);
	}

	/**
	 * Copies every preference listed in params, then the raw band list, so the result matches the
	 * source in both band forms.
	 */
	public void copyFrom(EffectMemory memory) {
		nameParam.setValue(memory.getName());
		clubSoundParam.setValue(memory.isClubSound());
		effectLevel.setValue(memory.getEffectLevel());
		effectLevel1.setValue(memory.getEffectLevel1());
		effectLevel2.setValue(memory.getEffectLevel2());
		effectLevel3.setValue(memory.getEffectLevel3());
		attack.setValue(memory.isAttack());
		illusion.setValue(memory.isIllusion());
		expander.setValue(memory.isExpander());
		compL.setValue(memory.isCompL());
		compH.setValue(memory.isCompH());
		wow.setValue(memory.isWow());
		ellusion.setValue(memory.isEllusion());
		eq.setValue(memory.isEq());
		hpf.setValue(memory.isHpf());
		hpfFreq.setValue(memory.getHpfFreq());
		equalizer.setValue(memory.isEqualizer());
		eqPreset.setValue(memory.getEqPreset());
		asr.setValue(memory.isAsr());
		eco.setValue(memory.isEco());
		eqValue.setValue((Integer[])memory.getEqValues());
		// The bands live in rawValues, which beforeWrite turns back into eqValue.
		// Copied first, since a memory may be copied onto itself (EffectSetActivity.saveCurrentEffect).
		ArrayList bands = new ArrayList(memory.rawValues);
		rawValues.clear();
		rawValues.addAll(bands);
	}

	public void copyFromPreset(EffectMemory source, int presetIndex) {
		// Indexes below 3 name the slot "Custom" plus the index (2 gives "Custom2"); 3 and above
		// give "Manual".
		if(presetIndex < 3)
			nameParam.setValue("Custom" + presetIndex);
		else
			nameParam.setValue("Manual");
		// Club sound, effect level, equalizer, EQ preset, ASR, eco and all band values are left
		// untouched here.
		effectLevel1.setValue(source.getEffectLevel1());
		effectLevel2.setValue(source.getEffectLevel2());
		effectLevel3.setValue(source.getEffectLevel3());
		attack.setValue(source.isAttack());
		illusion.setValue(source.isIllusion());
		expander.setValue(source.isExpander());
		compL.setValue(source.isCompL());
		compH.setValue(source.isCompH());
		wow.setValue(source.isWow());
		ellusion.setValue(source.isEllusion());
		eq.setValue(source.isEq());
		hpf.setValue(source.isHpf());
		hpfFreq.setValue(source.getHpfFreq());
	}
	
	public void setAttack(boolean value) {
		attack.setValue(value);
	}
	
	/**
	 * Replaces the whole list, widening each signed byte, so a byte of -16 is stored as the
	 * Integer -16.
	 */
	public void setRawValues(byte[] rawValues) {
		this.rawValues.clear();
		for(byte value : rawValues)
			this.rawValues.add((Integer)(int)value);
	}
	
	public void setEffectLevel1(int value) {
		// Values above 10 reset to 0, e.g. 11 stores 0 while 10 is kept.
		if(value > 10)
			effectLevel1.setValue(0);
		else
			effectLevel1.setValue(value);
	}
	
	public void setIllusion(boolean isOn) {
		illusion.setValue(isOn);
	}

	public boolean isClubSound() { return clubSoundParam.getValue(); }
	public int getEffectLevel() { return effectLevel.getValue(); }
	
	public void setEffectLevel2(int value) {
		// Same rule as setEffectLevel1: values above 10 become 0.
		if(value > 10)
			effectLevel2.setValue(0);
		else
			effectLevel2.setValue(value);
	}
	
	public void setExpander(boolean isOn) {
		expander.setValue(isOn);
	}

	public int getEffectLevel1() { return effectLevel1.getValue(); }

	public void setEffectLevel3(int value) {
		// Same rule as setEffectLevel1: values above 10 become 0.
		if(value > 10)
			effectLevel3.setValue(0);
		else
			effectLevel3.setValue(value);
	}
	
	public void setCompL(boolean isOn) {
		compL.setValue(isOn);
	}
	
	public int getEffectLevel2() { return effectLevel2.getValue(); }

	public void setCompH(boolean isOn) {
		compH.setValue(isOn);
	}
	
	public void setHpfFreq(int hz) {
		hpfFreq.setValue(hz);
	}

	public int getEffectLevel3() { return effectLevel3.getValue(); }

	public void setWow(boolean isOn) {
		wow.setValue(isOn);
	}

	public void setEqPreset(int value) { eqPreset.setValue(value); }
	public boolean isAttack() { return attack.getValue(); }

	public void setEllusion(boolean isOn) {
		ellusion.setValue(isOn);
	}

	public boolean isIllusion() { return illusion.getValue(); }

	public void setEq(boolean isOn) {
		eq.setValue(isOn);
	}

	public boolean isExpander() { return expander.getValue(); }

	public void setHpf(boolean isOn) {
		hpf.setValue(isOn);
	}

	public boolean isCompL() { return compL.getValue(); }

	public void setAsr(boolean isOn) {
		asr.setValue(isOn);
	}

	public boolean isCompH() { return compH.getValue(); }
	public boolean isWow() { return wow.getValue(); }
	public boolean isEllusion() { return ellusion.getValue(); }
	public boolean isEq() { return eq.getValue(); }
	public boolean isHpf() { return hpf.getValue(); }
	public int getHpfFreq() { return hpfFreq.getValue(); }
	public boolean isEqualizer() { return equalizer.getValue(); }
	public int getEqPreset() { return eqPreset.getValue(); }

	public byte[] getRawValues() {
		// Always returns eight bytes, with unused slots zero, so rawValues must hold at most eight
		// entries. Narrowing back to byte undoes the widening in setRawValues, so a -16 comes back
		// as -16.
		byte[] values = new byte[8];
		int count = 0;
		for(Object i : rawValues) {
			values[count++] = (byte)(int)(Integer)i;
		}
		return values;
	}
	
	public Integer[] getEqValues() {
		return eqValue.getValue();
	}
	
	public boolean isAsr() { return asr.getValue(); }
	public boolean isEco() { return eco.getValue(); }

	@Override
	protected PrefSyncable[] getItems() {
		return params;
	}
}
