/*
 * Shows a category list and, in a second slot, the channel list of one chosen category, switching
 * between them with a ViewSwitcher that slides left and right. onCreateView inflates the layout,
 * wires the animations and back button, then installs one FragmentData child per slot through the
 * child fragment manager. Callers then use Bind to fill the category list and ShowCategoryChannels
 * to fill the channel list and slide it into view. Both methods rely on onCreateView having
 * created the child fragments first: before that, Bind does nothing.
 */
package myTV.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import myTV.Framework.GlobalVar;
import myTV.Objects.Category;

import peldeNor.Android.R;

public class FragmentCategories extends Fragment
{
	FragmentData fragmentCategories;
	FragmentData fragmentCategoryChannels;
	
	Button btnViewCategories;
	ViewSwitcher viewswitcher;
	
	Animation slide_in_left;
	Animation slide_out_right;
	
	/**
	 * Grid size used when the device is not a phone: 4 rows by 4 columns.
	 */
	int Categories_NumberOfRows = 4;
	int Categories_NumberOfColumns = 4;
	
	/**
	 * Phone layout: one column with a row count of 999 instead of the 4 by 4 grid.
	 */
	int Categories_NumberOfRowsForPhone = 999;
	int Categories_NumberOfColumnsForPhone = 1;
		
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        
        // Views are bound before the children are added, so the switcher and button exist when the
        // child fragments attach.
        BindLayout(rootView);
        AddCategoriesFragment();
        AddCategorychannelsFragment();
        
	    return rootView;
    }
    
    private void BindLayout(View v)
    {
    	
    	btnViewCategories = (Button)v.findViewById(R.id.btnViewCategories);
    	
    	viewswitcher = (ViewSwitcher)v.findViewById(R.id.viewswitcher);
    	
    	slide_in_left = AnimationUtils.loadAnimation(getActivity(),android.R.anim.slide_in_left);
    	slide_out_right = AnimationUtils.loadAnimation(getActivity(),android.R.anim.slide_out_right);

    	// The layout may lack the switcher or button, so each is set up only when found.
    	if( viewswitcher != null )
    	{
    		viewswitcher.setInAnimation(slide_in_left);
    		viewswitcher.setOutAnimation(slide_out_right);
		}
    	    	
    	if( btnViewCategories != null )
    	{
    		btnViewCategories.setOnClickListener(new View.OnClickListener()
    		{                  
                @Override
                public void onClick(View v)
                {
                	// Returns from the channel list to the category list; ShowCategoryChannels is
                	// the only code here that moves forward.
                	viewswitcher.showPrevious();                                
                }
    		});
		}
    	
    }

    private void AddCategoriesFragment()
    {
   	 	FragmentManager fragmentManager = getChildFragmentManager();
	 	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	 	
	 	fragmentCategories = new FragmentData();
	 	fragmentCategories.SetHeader(getString(R.string.Categories));
	 	// On a phone this gives 1 column and 999 rows; otherwise 4 columns and 4 rows.
	 	fragmentCategories.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Categories_NumberOfColumnsForPhone : Categories_NumberOfColumns;
	 	fragmentCategories.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Categories_NumberOfRowsForPhone : Categories_NumberOfRows;
	 	fragmentCategories.IsMultiline = true;
	 	fragmentCategories.IsMainLevel = true;
	 	// The message area is shown only on non-phone devices.
	 	fragmentCategories.ShowMessage = ( GlobalVar.getInstance().IsPhone() ) ? false : true;
	 	fragmentCategories.Message = "";
	 	// replace swaps out whatever child already sits in the container, so a recreated view does
	 	// not stack a second list on the first. The field is assigned before commit, so Bind can
	 	// reach it even though the commit runs later.
	 	fragmentTransaction.replace(R.id.fragmentCategories, fragmentCategories);
	    fragmentTransaction.commit();		        	
   	}
	    
    private void AddCategorychannelsFragment()
    {
   	 	FragmentManager fragmentManager = getChildFragmentManager();
	 	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	 	
	 	// Configured the same way as the category list, apart from its header, container and the
	 	// data it is later given.
	 	fragmentCategoryChannels = new FragmentData();
	 	fragmentCategoryChannels.SetHeader(getString(R.string.LiveChannels));
	 	fragmentCategoryChannels.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Categories_NumberOfColumnsForPhone : Categories_NumberOfColumns;
	 	fragmentCategoryChannels.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Categories_NumberOfRowsForPhone : Categories_NumberOfRows;
	 	fragmentCategoryChannels.IsMultiline = true;
	 	fragmentCategoryChannels.IsMainLevel = true;
	 	fragmentCategoryChannels.ShowMessage = ( GlobalVar.getInstance().IsPhone() ) ? false : true;
	 	fragmentCategoryChannels.Message = "";
	 	fragmentTransaction.replace(R.id.fragmentCategoryChannels, fragmentCategoryChannels);
	    fragmentTransaction.commit();		        	
   	}

    public void Bind(ArrayList<Category> Categories)
    {
    	// A null list is turned into an empty one so the child always receives a list and shows no
    	// rows.
    	if( Categories == null )
    	{
    		Categories = new ArrayList<Category>();
		}
    	
    	if( fragmentCategories != null )
    	{
    		fragmentCategories.setCategoryDataSource(Categories);
        	fragmentCategories.Bind();
		}
    }
    
       
    public void ShowCategoryChannels(Category category)
    {
    	// Binding before showNext means the channel list is already filled when it slides in.
    	BindChannelCategory(category);
    	viewswitcher.showNext();
			
    }  
   
    private void BindChannelCategory(Category category)
    {
    	// category and its Channels list are passed straight through with no null check, so the
    	// caller must supply a loaded category.
    	fragmentCategoryChannels.setChannelDataSource(category.Channels);
    	fragmentCategoryChannels.Bind();
    }
}
