/*
 * Serves a fixed list of fragments to a view pager, with one page per list entry.
 */
package myTV.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class myTVPagerAdapter extends FragmentPagerAdapter {
  
	ArrayList<Fragment> Fragments;
    /**
     * Captured once in the constructor, so later changes to the list do not change getCount.
     */
    int Count;
  
    public myTVPagerAdapter(FragmentManager fm, ArrayList<Fragment> Fragments) {
        super(fm);
        this.Fragments = Fragments;
        this.Count = Fragments.size();
    }
  
    @Override
    public Fragment getItem(int num) {
    	// Positions past the end of the list return null instead of throwing.
    	return Fragments.size() > num ? Fragments.get(num) : null;    
    }
  
    @Override
    public int getCount() {
        return this.Count;
    }
}
