/*
 * Holds a display name fixed at construction, together with the EqualizerActivity it belongs to;
 * getName returns the constructor's string.
 */
package jp.selvedex.avsoft.android.btapp.activity;

public class NameHolder{

    public NameHolder(EqualizerActivity _a, String _name){
        this.activity = _a;
        this.name = _name;
    }

    public String getName(){
        return this.name;
    }

    /** --- Property Declarations --- */

    final EqualizerActivity activity;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String name;
}
