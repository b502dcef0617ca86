/*
 * PagerAdapter over a fixed Vector of views built ahead of time. Instantiating a page adds its
 * view to the container and destroying it removes the view again; the view itself is the key the
 * pager gets back. Titles come from string resources by position.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

import jp.selvedex.avsoft.android.btapp.R;

public class TabPagerAdapter extends PagerAdapter {
	private Vector<View> views;
    private Context context;

    public TabPagerAdapter(Context context, Vector<View> views) {
        this.context = context;
        this.views = views;
    }     

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) 
    {
        View view = this.views.get(position);
        // The stored view is attached as it is, with no copy, so the same View object is reused
        // every time the page comes back.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) 
    {        
        // The key returned by instantiateItem is the view, so matching is by the view itself.
        return view.equals(object);
    }     
    
    @Override
    public CharSequence getPageTitle(int position) {        
        String title = "";
        
        switch(position)
        {            
	           case 0:
	        	    title = context.getResources().getString(R.string.musiclibrary_tab_album);
	                break;
	           case 1:
	        	   title =  context.getResources().getString(R.string.musiclibrary_tab_artist);
	                break;
	           case 2:
	        	   title =  context.getResources().getString(R.string.musiclibrary_tab_track);
	                break;
	           case 3:
	        	   title =  context.getResources().getString(R.string.musiclibrary_tab_genre);
	                break;
	           // Position 4 and any higher position get the playlist title.
	           default:
	        	   title =  context.getResources().getString(R.string.musiclibrary_tab_playlist);
	                break;
        }
        return title;
    }    

}
