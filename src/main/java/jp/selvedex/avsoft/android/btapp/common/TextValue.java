/*
 * Reads the text of each element in a NodeList into a new TextValue and returns them as an array
 * in list order. The calling instance acts only as a factory.
 */
package jp.selvedex.avsoft.android.btapp.common;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TextValue
{
    final ColorVariParser parser;

    private String value;

    /**
     * コンストラクタ
     */
    public TextValue(final ColorVariParser paser)
    {
        this.parser = paser;
        this.value = "";
    }

    /**
     * valueを取得
     * @return value
     */
    public String getValue(){
        return value;
    }

    /**
     * 要素の一覧からテキストを解析し格納
     * @param textValues 要素の一覧
     * @return TextValue
     */
    TextValue[] parseValues(NodeList textValues){

        // An empty list gives an empty array.
        TextValue[] textValue = new TextValue[textValues.getLength()];

        for (int i = 0; i < textValues.getLength(); i++) {
            textValue[i] = new TextValue(parser);
            Element textValueListElement = (Element) textValues.item(i);
            // Only the first child is read. An empty element throws NullPointerException, and a
            // first child that is an element gives null.
            String value = textValueListElement.getFirstChild().getNodeValue();
            textValue[i].value = value;
        }
        return textValue;
    }
}
