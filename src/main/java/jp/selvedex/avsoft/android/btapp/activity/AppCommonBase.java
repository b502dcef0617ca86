/*
 * Adds nothing to MemoryController; it is a package-local subclass of it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.MemoryController;

class AppCommonBase extends MemoryController {
}
