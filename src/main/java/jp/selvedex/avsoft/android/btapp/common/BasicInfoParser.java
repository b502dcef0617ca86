/*
 * Reads four integer versions from an XML DOM tree and keeps each in its own map, keyed by the tag
 * it came from and wrapped in an entry that points back to this parser. The maps stay empty until
 * parse runs, and the getters hand out these same live maps.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BasicInfoParser {
	private HashMap basicInfo = new HashMap();
	private HashMap colorVariInfo = new HashMap();
	private HashMap effectInfo = new HashMap();
	private HashMap selectProductInfo = new HashMap();

	public void parse(Document xmlDocument) {
		Element root = xmlDocument.getDocumentElement();
		
		//------ BasicInfoVersion ------//
		BasicInfoVersionEntry information = new BasicInfoVersionEntry(this);
		// getElementsByTagName searches all descendants, so the first match in document order is
		// used. A missing or empty tag throws NullPointerException and text that is not an integer
		// throws NumberFormatException, which leaves the later maps untouched.
		int version = Integer.parseInt(((Element)root.getElementsByTagName("BasicInfoVersion").item(0)).getFirstChild().getNodeValue());
		information.setVersion(version);
		basicInfo.put("BasicInfoVersion", information);
		
		//------ ColorVariVersion ------//
		ColorVariationVersionEntry info = new ColorVariationVersionEntry(this);
		version = Integer.parseInt(((Element)root.getElementsByTagName("ColorVariVersion").item(0)).getFirstChild().getNodeValue());
		info.setVersion(version);
		colorVariInfo.put("ColorVariVersion", info);
		
		//------ EffectVersion ------//
		EffectVersionEntry info2 = new EffectVersionEntry(this);
		version = Integer.parseInt(((Element)root.getElementsByTagName("EffectVersion").item(0)).getFirstChild().getNodeValue());
		info2.setVersion(version);
		effectInfo.put("EffectVersion", info2);
		//------ SelectProductVersion ------//
		SelectProductVersionEntry info3 = new SelectProductVersionEntry(this);
		version = Integer.parseInt(((Element)root.getElementsByTagName("SelectProductVersion").item(0)).getFirstChild().getNodeValue());
		info3.setVersion(version);
		// Because the keys are fixed, a second parse replaces each entry rather than adding one.
		selectProductInfo.put("SelectProductVersion", info3);
	}
	
	public HashMap getBasicInfo() {
		return basicInfo;
	}
	public HashMap getColorVariInfo() {
		return colorVariInfo;
	}
	public HashMap getEffectInfo() {
		return effectInfo;
	}
	
	public HashMap getSelectProductInfo() {
		return selectProductInfo;
	}
}
