/*
 * Lets classes in this package use MediaStore's audio column-name constants under one package
 * type.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.provider.MediaStore;

public interface AudioMediaColumns extends MediaStore.Audio.AudioColumns {
}
