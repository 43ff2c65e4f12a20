/*
 * Shows the help screens as a swipeable pager with one page per entry of
 * BDAplicacion.mImagesAyudaIds. Each page shows that image and the description at the same index
 * of BDAplicacion.mImagesDescripciones. onCreate sets the adapter on the ViewPager and then
 * attaches the circle indicator to the pager. The adapter builds each page's fragment and passes
 * it only its index, in the arguments.
 */
package com.telsano.tuhogar.ayuda;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsano.tuhogar.R;
import com.telsano.tuhogar.aplicacion.BDAplicacion;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Esta es la clase motora de la Ayuda de la aplicación. Aqui se muestran textos y fotos informativas
 * */
public class Ayuda extends ActionBarActivity {
	
	private CirclePageIndicator indicator;
	private ViewPager mPager;
    private AyudaPagerAdapter mAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayuda);

		mAdapter = new AyudaPagerAdapter(getSupportFragmentManager());
		
		mPager = (ViewPager)findViewById(R.id.pager_ayuada);
		mPager.setAdapter(mAdapter);
		
		indicator = (CirclePageIndicator) findViewById(R.id.indicator_ayuda);
		// The indicator takes its page count and current page from the pager, so it is attached
		// only after the pager already has its adapter.
		indicator.setViewPager(mPager);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);//ActionBar Comun
	}

	/**
	 * Static, with a no-argument constructor, so the framework can recreate it; its only input is
	 * the position argument set by getItem.
	 */
	public static class AyudaFragment extends Fragment{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			View rootView = inflater.inflate(R.layout.fragment_activity_ayuda, container, false);
			int position = getArguments().getInt("position");
			
			TextView textView = (TextView)rootView.findViewById(R.id.tvTextoFragmentAyuda);
			// Both arrays are read at the same position, so mImagesDescripciones needs at least as
			// many entries as mImagesAyudaIds, whose length sets the page count.
			textView.setText(BDAplicacion.mImagesDescripciones[position]);
			textView.setTextSize(17);
			textView.setTextColor(Color.WHITE);
			
			ImageView imageView = (ImageView)rootView.findViewById(R.id.ivFotoFragmentAyuda);
			imageView.setImageResource(BDAplicacion.mImagesAyudaIds[position]);
			
			return rootView;
		}
	}
	
        private class AyudaPagerAdapter extends FragmentPagerAdapter{
       	 public AyudaPagerAdapter(FragmentManager fm){
       		 super(fm);
       		 }

			@Override
			public Fragment getItem(int position){
            	Fragment fragment = new AyudaFragment();
                Bundle args = new Bundle();
                args.putInt("position", position);
                fragment.setArguments(args);
                return fragment;
			}

			@Override
			public int getCount(){
				
				return BDAplicacion.mImagesAyudaIds.length;
			}
    }
        
}
