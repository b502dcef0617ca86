/*
 * Starts an activity chosen by an integer screen id, using a context held in a static field that
 * every constructor call overwrites. Ids 0 to 8 open MusicLibraryActivity, 9 AlbumInGenreActivity,
 * 10 PlayerActivity, 20 to 22 the effect screens and 30 TempoPlayerActivity.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.content.Intent;

public class ActivityNavigator {
    /**
     * Static, so all instances share whichever context was passed most recently.
     */
    private static Context appContext;

    public ActivityNavigator(Context applicationContext) {
        appContext = applicationContext;
    }

    public void openScreen(int screenId) {      
        // Fallback for ids that no case matches; for example, 11 or 25 opens PortalActivity.
        Class <?>destination = PortalActivity.class;
        switch (screenId) {
    		case 0:
    		case 1:
    		case 2:
    		case 3:
    		case 4:
    			destination = MusicLibraryActivity.class;
    			break;		

    		case 5:
    			destination = MusicLibraryActivity.class;
    			break;

    		case 6:
    			destination = MusicLibraryActivity.class;
    			break;

    		case 7:
    			destination = MusicLibraryActivity.class;
    			break;

    		case 8:
    			destination = MusicLibraryActivity.class;
    			break;
    			
    		case 9:
    			destination = AlbumInGenreActivity.class;
    			break;
    			
    		case 10:
    			destination = PlayerActivity.class;
    			break;
    			
    		case 20:
    			destination = EffectSetActivity.class;
    			break;

    		case 21:
    			destination = BassBoostActivity.class;
    			break;
    			
    		case 22:
    			destination = EqualizerActivity.class;
    			break;
                
    		case 30:
    			destination = TempoPlayerActivity.class;
    			break;
    			
    		default:    			
    			break;
        }

        Intent intent = new Intent(appContext, destination);
        // Only the two player screens, ids 10 and 30, receive setMusicSelectFlag set to false.
        if((screenId == 10)||(screenId == 30))
        	intent.putExtra("setMusicSelectFlag",false);
        // Android requires this flag when an activity is started from a context that is not itself
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
