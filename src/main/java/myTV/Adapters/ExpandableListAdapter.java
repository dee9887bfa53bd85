/*
 * Presents a two-level list built from Poster objects: each outer Poster is a group, and its
 * PosterCollection holds the children. Group and child rows both display the bcright text. Views
 * are reused through small holder objects kept in each view's tag. Every accessor catches and logs
 * exceptions and falls back to an empty string, zero, null or the unbound view, so a bad index or
 * missing collection yields an empty entry.
 */
package myTV.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Objects.Poster;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	
	private Context mContext;
	/**
	 * This is the caller's list, stored by reference, and group positions index directly into it.
	 */
	private ArrayList<Poster> mGroupCollection;
	
	public ExpandableListAdapter(Context pContext, ArrayList<Poster> pGroupCollection){
		mContext = pContext;
		mGroupCollection = pGroupCollection;
	}
	
	@Override
    public String getChild(int groupPosition, int childPosition) {
        String shortdescriptionline1 = "";
        try{
        	shortdescriptionline1 = mGroupCollection.get(groupPosition).PosterCollection.get(childPosition).shortdescriptionline1;
        }catch(Exception e){ MyTV.LogException(e); }
        return shortdescriptionline1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so the first child of group 0 and the first child of group 1
        // both get id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
    	
    	try{
    		ChildHolder childHolder;
    		if (convertView == null){
    			// The holder caches the title lookup, so later reuse of this view skips
    			// findViewById.
    			convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_group_item, null);
    			childHolder = new ChildHolder();
    			childHolder.title = (TextView) convertView.findViewById(R.id.item_title);
    			convertView.setTag(childHolder);
    		}else{
    			childHolder = (ChildHolder) convertView.getTag();
    		}
    		childHolder.title.setText(mGroupCollection.get(groupPosition).PosterCollection.get(childPosition).bcright);
    	}catch(Exception e){
    		MyTV.LogException(e);
    	}
    	
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	int retval = 0;
    	try{
    		// A bad group index or a null PosterCollection throws here and is reported as zero
    		// children.
    		retval = mGroupCollection.get(groupPosition).PosterCollection.size();
    	}catch(Exception e){ MyTV.LogException(e); }
        return retval;
    }

    @Override
    public Object getGroup(int groupPosition) {
    	Object o = null;
    	try{
    		o = mGroupCollection.get(groupPosition);
    	}catch(Exception e){ MyTV.LogException(e); }
        return o;
    }

    @Override
    public int getGroupCount() {
    	int retval = 0;
    	try{
    		retval = mGroupCollection.size();
    	}catch(Exception e){ MyTV.LogException(e); }
        return retval;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
    	try{
    		GroupHolder groupHolder;
        	
        	if (convertView == null) {
    			convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_group, null);
            	groupHolder = new GroupHolder();
            	groupHolder.title = (TextView) convertView.findViewById(R.id.group_title);
    			convertView.setTag(groupHolder);
    		}else{
    			groupHolder = (GroupHolder) convertView.getTag();
    		}

    		// The group row shows the group Poster's bcright, the same field each child row shows
    		// for its own Poster.
    		groupHolder.title.setText(mGroupCollection.get(groupPosition).bcright);
        	
    	}catch(Exception e){
    		MyTV.LogException(e);
    	}
    	
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    
    /**
     * Holders live in view tags, and the view methods cast the tag back, so each inflated layout
     * must only carry its own holder type.
     */
    class GroupHolder {
        TextView title;
        ImageView img;
    }    
    
    class ChildHolder {
        TextView title;		
    }
}
