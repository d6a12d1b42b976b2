/*
 * Runs the app's main screen: a 13-page ViewPager of menu lists, a row of image buttons and a row
 * of dots that both follow the current page, and a title that shows the current section label. A
 * button moves the pager in onClick. Each page change comes back through onPageSelected, which
 * resets every button and dot and then highlights the one for the new position, so the page order
 * in MainPagerAdapter.getItem, onClick and onPageSelected must stay the same. The list fragments
 * call back into the open* methods. When the layout shows an output frame, these replace it with a
 * detail fragment; otherwise they start a phone activity with the chosen position as the
 * "position" extra. The startup page, orientation and section label come from default shared
 * preferences, the label survives recreation through the saved state, and a favourites database
 * adapter stays open from button setup until onDestroy.
 */
package com.welvoza.rfcalculatorpro.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.welvoza.rfcalculatorpro.R;

import java.util.ArrayList;
import java.util.List;

import calculator.CalculatorFragment;
import database.FavouritesAdapter;
import database.RfDatabaseAdapter;
import preferences.PreferencesFragment;
import menus.ConvertersFragment;
import menus.FavouritesFragment;
import menus.IndexFragment;
import menus.InfoFragment;
import menus.LossesFragment;
import menus.RadarFragment;
import menus.RadiationFragment;
import menus.ReferenceFragment;
import menus.RfBaseFragment;
import menus.RfLinkFragment;
import menus.SearchFragment;

import tools.ConverterFifthFragment;
import app.conversion.PowerConversionFragment;
import app.conversion.FieldStrengthFragment;
import app.conversion.VoltageConversionFragment;
import tools.ConverterSixthFragment;
import app.conversion.ConversionTermFragment;
import tools.LossesFifthFragment;
import app.calc.wavelength.MismatchLossFragment;
import tools.LossesFourthFragment;
import app.calc.wavelength.ReturnLossFragment;
import tools.LossesThirdFragment;
import app.calc.wavelength.RadarMaxRangeFragment;
import app.calc.wavelength.PowerDensityFragment;
import tools.RadiationFifthFragment;
import app.calc.wavelength.ErpCalcFragment;
import tools.RadiationFourthFragment;
import app.calc.wavelength.WavelengthFragment;
import tools.RadiationThirdFragment;
import app.lorvanix.AbbreviationsFragment;
import app.lorvanix.PhoneticAlphabetFragment;
import app.lorvanix.QCodesFragment;
import app.lorvanix.AmateurBandsFragment;
import app.lorvanix.SiUnitFragment;
import app.lorvanix.DecibelSuffixesFragment;
import app.lorvanix.AiruRegionFragment;
import app.calc.wavelength.PropDelayFragment;
import app.calc.wavelength.DowntiltCoverageFragment;
import tools.RfBaseSecondFragment;
import app.calc.wavelength.DowntiltAngleFragment;
import app.calc.wavelength.FresnelZoneFragment;
import app.calc.wavelength.LinkBudgetFragment;
import tools.RfLinkThirdFragment;

/**
 * Acts as the host for every menu fragment's Callbacks interface and as the pager's page listener,
 * so the fragments and the pager reach navigation only through the methods below.
 */
public class MainMenuActivity extends FragmentActivity implements OnClickListener, IndexFragment.Callbacks,
		RfLinkFragment.Callbacks, RfBaseFragment.Callbacks, RadarFragment.Callbacks, RadiationFragment.Callbacks,
		LossesFragment.Callbacks, ConvertersFragment.Callbacks, ReferenceFragment.Callbacks,
		PreferencesFragment.Callbacks, OnPageChangeListener, SearchFragment.Callbacks, FavouritesFragment.Callbacks {
	
	/**
	 * Each button stands for one pager page; the page index each one selects is fixed in onClick.
	 */
	private ImageButton indexButton;
	private ImageButton searchButton;
	private ImageButton favoritesButton;
	private ImageButton settingsButton;
	private ImageButton rfLinkButton;
	private ImageButton rfBaseButton;
	private ImageButton radarButton;
	private ImageButton radiationButton;
	private ImageButton lossesButton;
	private ImageButton referenceButton;
	private ImageButton converterButton;
	private ImageButton pocketCalculatorButton;
	private ImageButton infoButton;
	private TextView titleLabel;
    /**
     * Holds one dot per pager page, filled by setupDots; onPageSelected indexes it by page
     * position, so its length must equal the adapter count.
     */
    private ImageView[] dotViews;
	/**
	 * Application context, set at the start of initButtons; setupDots and setupDatabase rely on
	 * it, so it must be assigned before they run.
	 */
	private Context context;
	private ViewPager viewPager = null;
	/**
	 * Supplies the 13 pages; setupDots reads its count, so it must exist before initButtons runs.
	 */
	private MainPagerAdapter pagerAdapter;
	/**
	 * Stays open from setupDatabase until onDestroy; openFavourite looks up fragment class names
	 * through it.
	 */
	private FavouritesAdapter database;
	
	/**
	 * Section titles read from string resources in onCreate; initButtons matches currentLabel
	 * against them by string equality to pick the highlighted button.
	 */
	private String indexLabel;
	private String searchLabel;
	private String favouritesLabel;
	private String rfLinkLabel;
	private String rfBaseLabel;
	private String radarLabel;
	private String radiationLabel;
	private String lossesLabel;
	private String convertersLabel;
	private String referenceLabel;
	private String calculatorLabel;
	private String settingsLabel;
	/**
	 * Label of the section now shown; it comes from preferences or the saved state, is updated by
	 * each select method, and is saved in onSaveInstanceState.
	 */
	private String currentLabel;
	private String infoLabel;
	/**
	 * Number of pager pages, copied from the adapter in setupDots and used as the dot loop bound
	 * in onPageSelected.
	 */
	private int pageCount;
	/**
	 * True only when the layout has a visible output frame; it decides whether the open* methods
	 * show fragments in place or start phone activities.
	 */
	private boolean dualPane;
	
	// Configure buttons for viewing
	private void initButtons() {
		
		// Assigned first because the drawable lookups in setupDots and both database adapters use
		// it.
		context = getApplicationContext();
		
		indexButton = (ImageButton) findViewById(R.id.mainIndexButton);
		searchButton = (ImageButton) findViewById(R.id.mainSearchButton);
		favoritesButton = (ImageButton) findViewById(R.id.mainFavoritesButton);
		rfLinkButton = (ImageButton) findViewById(R.id.rfLinkButton);
		rfBaseButton = (ImageButton) findViewById(R.id.rfBaseButton);
		radarButton = (ImageButton) findViewById(R.id.radarButton);
		radiationButton = (ImageButton) findViewById(R.id.radiationButton);
		lossesButton = (ImageButton) findViewById(R.id.lossesButton);
		converterButton = (ImageButton) findViewById(R.id.converterButton);
		referenceButton = (ImageButton) findViewById(R.id.referenceButton);
		pocketCalculatorButton = (ImageButton) findViewById(R.id.pocketCalculatorButton);
		settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		infoButton = (ImageButton) findViewById(R.id.infoButton);
		
		// Every button reports to this activity's onClick, which dispatches on the view id.
		indexButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		favoritesButton.setOnClickListener(this);
		rfLinkButton.setOnClickListener(this);
		rfBaseButton.setOnClickListener(this);
		radarButton.setOnClickListener(this);
		radiationButton.setOnClickListener(this);
		lossesButton.setOnClickListener(this);
		converterButton.setOnClickListener(this);
		referenceButton.setOnClickListener(this);
		pocketCalculatorButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		
		// The checks below compare currentLabel with each label in turn; a match sets that button
		// pressed and sets the title. For example, a restored label equal to the radar string
		// highlights radarButton and shows that label. If no label matches, no button is
		// highlighted and the title keeps its layout text.
		if (currentLabel.equals(indexLabel)) {
			indexButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(indexLabel);
		}
		
		if (currentLabel.equals(searchLabel)) {
			searchButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(searchLabel);
		}
		
		if (currentLabel.equals(favouritesLabel)) {
			favoritesButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(favouritesLabel);
		}
		
		if (currentLabel.equals(radiationLabel)) {
			radiationButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(radiationLabel);
		}
		
		if (currentLabel.equals(rfLinkLabel)) {
			rfLinkButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(rfLinkLabel);
		}
		
		if (currentLabel.equals(rfBaseLabel)) {
			rfBaseButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(rfBaseLabel);
		}
		
		if (currentLabel.equals(radarLabel)) {
			radarButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(radarLabel);
		}
		
		if (currentLabel.equals(lossesLabel)) {
			lossesButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(lossesLabel);
		}
		
		if (currentLabel.equals(convertersLabel)) {
			converterButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(convertersLabel);
		}
		
		if (currentLabel.equals(referenceLabel)) {
			referenceButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(referenceLabel);
		}
		
		if (currentLabel.equals(calculatorLabel)) {
			pocketCalculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(calculatorLabel);
		}
		
		if (currentLabel.equals(settingsLabel)) {
			settingsButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(settingsLabel);
		}
		
		if (currentLabel.equals(infoLabel)) {
			infoButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(infoLabel);
		}
		
		// Database setup and dot creation run last, after context is set and the labels have been
		// checked.
		setupDatabase();
		setupDots();
	}
	
	/**
	 * Builds one dot ImageView per adapter page inside the viewPagerCountDots layout and marks the
	 * first one as selected.
	 */
	private void setupDots() {
		
		pageCount = pagerAdapter.getCount();
		// Sized from the adapter count, which is 13, so dotViews indexes 0 to 12 line up with page
		// positions.
		dotViews = new ImageView[pageCount];
		
		LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
		
		for (int i = 0; i < pageCount; i++) {
			dotViews[i] = new ImageView(this);
			dotViews[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_non_selected));
			
			LayoutParams params = 
					new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Left and right margins of 8 pixels each, since setMargins takes pixel values, put 16
			// pixels between neighbouring dots.
			params.setMargins(8, 0, 8, 0);
			
			dotsLayout.addView(dotViews[i], params);
		}
		
		// Marks page 0 at creation; a later page selection moves the mark through onPageSelected.
		dotViews[0].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_selected));
	}
	
	// Enable button when list view is selected
	private void selectIndex() {
		
		titleLabel.setText(indexLabel);
		currentLabel = indexLabel;
		indexButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectRfLink() {
		
		titleLabel.setText(rfLinkLabel);
		currentLabel = rfLinkLabel;
		rfLinkButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectSearch() {
		
		titleLabel.setText(searchLabel);
		currentLabel = searchLabel;
		searchButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectRfBase() {
		
		titleLabel.setText(rfBaseLabel);
		currentLabel = rfBaseLabel;
		rfBaseButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectSettings() {
		
		titleLabel.setText(settingsLabel);
		currentLabel = settingsLabel;
		settingsButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectRadiation() {
		
		titleLabel.setText(radiationLabel);
		currentLabel = radiationLabel;
		radiationButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectInfo() {
		
		titleLabel.setText(infoLabel);
		currentLabel = infoLabel;
		infoButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectReference() {
		
		titleLabel.setText(referenceLabel);
		currentLabel = referenceLabel;
		referenceButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectFavourites() {
		
		titleLabel.setText(favouritesLabel);
		currentLabel = favouritesLabel;
		favoritesButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectRadar() {
		
		titleLabel.setText(radarLabel);
		currentLabel = radarLabel;
		radarButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectConverters() {
		
		titleLabel.setText(convertersLabel);
		currentLabel = convertersLabel;
		converterButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectCalculator() {
		
		titleLabel.setText(calculatorLabel);
		currentLabel = calculatorLabel;
		pocketCalculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	private void selectLosses() {
		
		titleLabel.setText(lossesLabel);
		currentLabel = lossesLabel;
		lossesButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
	
	/**
	 * Makes sure the RF database exists and can be opened for reading, then closes that helper
	 * while the favourites adapter stays open.
	 */
	private void setupDatabase() {
		
		RfDatabaseAdapter databaseHelper = new RfDatabaseAdapter(context);             

        database = new FavouritesAdapter(context);
        
        // Any Error from createDatabaseIfMissing is replaced by an Error with a fixed message,
        // which ends activity creation.
        try {
 
        	databaseHelper.createDatabaseIfMissing();
 
        } catch (Error e) {
        	
            throw new Error("Unable to create database");
        }
 
        try {
        	
        	// An SQLException from either open call becomes an Error; the finally block closes the
        	// helper in both cases.
        	databaseHelper.openReadable();
        	database.open();
 
        } catch(SQLException sqle) {
        	
            throw new Error("Unable to open database");
            
        } finally { 
        	
        	// Only the RF database is closed here. The FavouritesAdapter stays open until
        	// onDestroy, because openFavourite reads class names through it.
        	databaseHelper.close();
        }
	}
	
	// This listener controls the view pager
	@Override
	public void onClick(View v) {
		
		// Each case moves the pager to its page and then applies the matching highlight. Setting
		// the page also notifies onPageSelected, which resets all buttons; the explicit select
		// call keeps the title and highlight right even when no page change is reported.
		switch (v.getId()) {
		
		case R.id.mainIndexButton:
			{
				// Page indexes here must match the positions in MainPagerAdapter.getItem, for
				// example 3 is RadiationFragment and 12 is InfoFragment.
				viewPager.setCurrentItem(0);
				selectIndex(); 
				break;
			}
		case R.id.mainSearchButton:
			{ 
				viewPager.setCurrentItem(1);
				selectSearch(); 
				break;
			}
		case R.id.mainFavoritesButton:
			{ 
				viewPager.setCurrentItem(2);
				selectFavourites(); 
				break;
			}
		case R.id.radiationButton:
			{ 
				viewPager.setCurrentItem(3);
				selectRadiation(); 
				break;
			}
		case R.id.rfLinkButton: 
			{ 
				viewPager.setCurrentItem(4);
				selectRfLink(); 
				break;
			}
		case R.id.rfBaseButton: 
			{ 
				viewPager.setCurrentItem(5); 
				selectRfBase(); 
				break;
			}
		case R.id.radarButton:
			{ 
				viewPager.setCurrentItem(6); 
				selectRadar(); 
				break;
			}
		case R.id.lossesButton: 
			{ 
				viewPager.setCurrentItem(7);
				selectLosses(); 
				break;
			}
		case R.id.converterButton: 
			{ 
				viewPager.setCurrentItem(8);
				selectConverters(); 
				break;
			}
		case R.id.referenceButton: 
			{ 
				viewPager.setCurrentItem(9);
				selectReference(); 
				break;
			}
		case R.id.pocketCalculatorButton: 
			{ 
				viewPager.setCurrentItem(10);
				selectCalculator(); 
				break;
			}
		case R.id.settingsButton: 
			{ 
				viewPager.setCurrentItem(11);
				selectSettings(); 
				break;
			}
		case R.id.infoButton: 
			{ 
				viewPager.setCurrentItem(12);
				selectInfo(); 
				break;
			}
		default:
			break;
		}
	}
	
	@SuppressLint("SourceLockedOrientationActivity") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The steps below depend on their order: the window feature is requested before
		// setContentView, and the pager, title view and labels are set up before initButtons reads
		// them.
		super.onCreate(savedInstanceState);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The platform requires window features to be requested before content is set, so this
		// call stays above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Get startup page from preferences
		int startupPage = prefs.getInt("startup", 0);
		
		// Get orientation setting from preferences
		int orientation = prefs.getInt("selectedView", -1);
		
		// Use device settings
		if (orientation == -1)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
		// Use landscape
		if (orientation == 0)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// Use portrait
		if (orientation == 1)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
		setContentView(R.layout.main_menu_activity);
		
		
		viewPager = (ViewPager) findViewById(R.id.mainListContainer);
        // The adapter must exist before initButtons, because setupDots reads its page count.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Registers this activity so each page change updates the dots, button highlights and
        // title in onPageSelected.
        viewPager.addOnPageChangeListener(this);
        
        titleLabel = (TextView) findViewById(R.id.tvMainMenuLabel);
		
		// Labels are read before currentLabel is set, because the default startup label is
		// indexLabel and initButtons compares against all of them.
		indexLabel = getString(R.string.index);
		searchLabel = getString(R.string.search);
		favouritesLabel = getString(R.string.favourites);
		rfLinkLabel = getString(R.string.rf_link);
		rfBaseLabel = getString(R.string.rf_base_station);
		radarLabel = getString(R.string.radar);
		radiationLabel = getString(R.string.radiation);
		lossesLabel = getString(R.string.losses);
		convertersLabel = getString(R.string.converters);
		referenceLabel = getString(R.string.reference);
		calculatorLabel = getString(R.string.calculator);
		settingsLabel = getString(R.string.action_settings);
		infoLabel = getString(R.string.info);
		
		// Get startup label from preferences
		String labelFromPrefs = prefs.getString("startupString", indexLabel);
		
		// Preferences give the first value, and a saved state from an earlier instance replaces it
		// below.
		currentLabel = labelFromPrefs;
		
		// Get label from bundle if available
		if (savedInstanceState != null)
			
			currentLabel = savedInstanceState.getString("label");
		
		// Needs titleLabel, the labels, currentLabel and pagerAdapter, all assigned above.
		initButtons();
		
		// Any resulting page change goes through onPageSelected, which sets the dots and button
		// highlight for the startup page.
		viewPager.setCurrentItem(startupPage);
		
	    FrameLayout outputFrame = (FrameLayout) findViewById(R.id.outputFrame);
		
		// A layout without the output frame, or with it hidden, leaves dualPane false, so every
		// list selection opens a phone activity.
		if (outputFrame != null) {
			
			if (outputFrame.getVisibility() == View.VISIBLE) {
				
				dualPane = true;
				
				FrameLayout calculatorFrame = (FrameLayout) findViewById(R.id.calculatorFragment);
				
				if (calculatorFrame != null) {
					
					// In dual pane, a visible calculator frame also gets its own
					// CalculatorFragment, separate from the calculator page in the pager.
					if (calculatorFrame.getVisibility() == View.VISIBLE) {
						
				        FragmentManager fragmentManager = getSupportFragmentManager();
				        CalculatorFragment calculatorFragment = new CalculatorFragment();
				        
				        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				        fragmentTransaction.replace(R.id.calculatorFragment, calculatorFragment);
				        fragmentTransaction.commit();
					}
				}
			}	
		}
	}
	
	// Identify currently select list view element
	@Override 
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		// Read back under the same "label" key in onCreate, so the highlighted section survives
		// recreation.
		outState.putString("label", currentLabel);
	}
	
	// setupDatabase opens the favourites on each creation, so each destruction closes them
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// setupDatabase opened the favourites adapter in onCreate; closing it here pairs each open
		// with one close.
		database.close();
	}
	
	// Class which stores the fragments for the view pager
	class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
        	
            // With this behaviour only the page currently shown reaches the resumed state; the
            // other pages stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
        	
            // Must equal the number of cases in getItem; setupDots sizes its dot array from this
            // value.
            return 13;
        }

        @Override
        public Fragment getItem(int position) {
        	
        	// Positions outside 0 to 12 fall to the default branch and return null.
        	Fragment fragment = null;
        	
        	switch (position) {
        	
			case 0: 
				fragment = new IndexFragment();
				break;
				
			case 1: 
				fragment = new SearchFragment();
				break;
				
			case 2: 
				fragment = new FavouritesFragment();
				break;
				
			case 3: 
				fragment = new RadiationFragment();
				break;
				
			case 4: 
				fragment = new RfLinkFragment();
				break;
				
			case 5: 
				fragment = new RfBaseFragment();
				break;
				
			case 6: 
				fragment = new RadarFragment();
				break;
				
			case 7: 
				fragment = new LossesFragment();
				break;
				
			case 8: 
				fragment = new ConvertersFragment();
				break;
				
			case 9: 
				fragment = new ReferenceFragment();
				break;
				
			case 10: 
				fragment = new CalculatorFragment();
				break;
				
			case 11: 
				fragment = new PreferencesFragment();
				break;
				
			case 12: 
				fragment = new InfoFragment();
				break;
				
			default: 
			    break;
			}
			
			return fragment;
        }
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	/**
	 * Clears every dot and button background, then highlights the dot for this position and calls
	 * the select method for the same page. For example, position 7 marks dot 7, sets lossesButton
	 * pressed and shows the losses label.
	 */
	@Override
	public void onPageSelected(int position) {
		
		// Loops over pageCount, so it expects setupDots to have run and position to lie below
		// pageCount.
		for (int i = 0; i < pageCount; i++) {
			
			dotViews[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_non_selected));
		}
		
		dotViews[position].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_selected));
		
		indexButton.setBackgroundResource(R.drawable.listview_background);
		searchButton.setBackgroundResource(R.drawable.listview_background);
		favoritesButton.setBackgroundResource(R.drawable.listview_background);
		rfLinkButton.setBackgroundResource(R.drawable.listview_background);
		rfBaseButton.setBackgroundResource(R.drawable.listview_background);
		radarButton.setBackgroundResource(R.drawable.listview_background);
		radiationButton.setBackgroundResource(R.drawable.listview_background);
		lossesButton.setBackgroundResource(R.drawable.listview_background);
		converterButton.setBackgroundResource(R.drawable.listview_background);
		referenceButton.setBackgroundResource(R.drawable.listview_background);
		pocketCalculatorButton.setBackgroundResource(R.drawable.listview_background);
		settingsButton.setBackgroundResource(R.drawable.listview_background);
		infoButton.setBackgroundResource(R.drawable.listview_background);
		
		// A position outside 0 to 12 leaves all buttons cleared and the title and currentLabel
		// unchanged.
		switch (position) {

		case 0: { selectIndex(); break; }
		case 1: { selectSearch(); break; }
		case 2: { selectFavourites(); break; }
		case 3: { selectRadiation(); break; }
		case 4: { selectRfLink(); break; }
		case 5: { selectRfBase(); break; }
		case 6: { selectRadar(); break; }
		case 7: { selectLosses(); break; }
		case 8: { selectConverters(); break; }
		case 9: { selectReference(); break; }
		case 10: { selectCalculator(); break; }
		case 11: { selectSettings(); break; }
		case 12: { selectInfo(); break; }
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
	
	// Apply the requested screen orientation
	@Override
	public void setOrientation(int orientation) {

		// Called from the preferences fragment; the value is passed straight to
		// setRequestedOrientation.
		setRequestedOrientation(orientation);
	}
	
	// Make the search list view in dual pane set the output fragment
	@Override
	public void openSearch(int position) {
		
		// Built in both branches, but committed only in dual pane; the phone branch never uses it.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		if (dualPane) {
			
			Fragment fragment = null;
			// Search result positions index this list, so the entries must keep the order used by
			// the search list. For example, position 0 opens AbbreviationsFragment and position 19
			// opens the lorvanix ReferenceFragment. Every call builds all 33 and keeps only the
			// one picked.
			List<Fragment> searchFragments = new ArrayList<Fragment>();
			
			searchFragments.add(new AbbreviationsFragment());
			searchFragments.add(new RadiationFifthFragment());
			searchFragments.add(new AiruRegionFragment());
			searchFragments.add(new AmateurBandsFragment());
			searchFragments.add(new QCodesFragment());
			searchFragments.add(new DowntiltAngleFragment());
			searchFragments.add(new DowntiltCoverageFragment());
			searchFragments.add(new MismatchLossFragment());
			searchFragments.add(new ConversionTermFragment());
			searchFragments.add(new DecibelSuffixesFragment());
			searchFragments.add(new ConverterSixthFragment());
			searchFragments.add(new RfBaseSecondFragment());
			searchFragments.add(new ErpCalcFragment());
			searchFragments.add(new ConverterFifthFragment());
			searchFragments.add(new FresnelZoneFragment());
			searchFragments.add(new RfLinkThirdFragment());
			searchFragments.add(new LinkBudgetFragment());
			searchFragments.add(new PowerDensityFragment());
			searchFragments.add(new LossesFifthFragment());
			searchFragments.add(new app.lorvanix.ReferenceFragment());
			searchFragments.add(new PowerConversionFragment());
			searchFragments.add(new RadarMaxRangeFragment());
			searchFragments.add(new WavelengthFragment());
			searchFragments.add(new RadiationFourthFragment());
			searchFragments.add(new LossesThirdFragment());
			searchFragments.add(new RadiationThirdFragment());
			searchFragments.add(new LossesFourthFragment());
			searchFragments.add(new PhoneticAlphabetFragment());
			searchFragments.add(new SiUnitFragment());
			searchFragments.add(new FieldStrengthFragment());
			searchFragments.add(new PropDelayFragment());
			searchFragments.add(new VoltageConversionFragment());
			searchFragments.add(new ReturnLossFragment());
			
			// A position outside 0 to 32 makes List.get throw IndexOutOfBoundsException before
			// anything is committed.
			fragment = searchFragments.get(position);
			
			fragmentTransaction.replace(R.id.outputFrame, fragment).commit();
			
		} else { // ...otherwise, start a new activity
			
			// The phone activity gets the same position value and has to map it to a screen by
			// itself.
			Intent searchPhoneIntent = new Intent(this, SearchPhoneActivity.class);
			searchPhoneIntent.putExtra("position", position);
			startActivity(searchPhoneIntent);
		}
	}
	
	// Move the view pager to the page picked in the index list
	@Override
	public void goToPage(int selection) {
		
		// Index list entries start at page 1, because page 0 is the index itself. For example,
		// selection 2 scrolls smoothly to page 3, the radiation menu.
		viewPager.setCurrentItem(selection + 1, true); // position is offset by 1
	}
	
	// Make the favourite list view in dual pane set the output fragment
	@Override
	public void openFavourite(long selection) {
		
		Fragment fragment = null;
			
		try {
				
			// Any failure, such as an unknown id, a missing class or a class that is not a
			// Fragment, is printed and leaves fragment null.
			fragment = (Fragment) Class.forName(database.getFavClassById(selection)).newInstance();
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}
			
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
		// When creation failed, neither branch runs, so the tap does nothing in either layout.
		if (dualPane && fragment != null) {
				
			fragmentTransaction.replace(R.id.outputFrame, fragment);

			fragmentTransaction.commit();
				
		} else if (dualPane == false && fragment != null) { // ...otherwise, start a new activity

			Intent favouritesPhoneIntent = new Intent(this, FavouritesPhoneActivity.class);
			// Passed as a long extra holding the favourite id, unlike the other open methods,
			// which pass an int list position.
			favouritesPhoneIntent.putExtra("position", selection);
				
			startActivity(favouritesPhoneIntent);
		}
	}
	
	// Make the rf link list view in dual pane set the output fragment
	@Override
	public void openRfLink(int selection) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		if (dualPane) {
			
			Fragment fragment = null;
			
			switch (selection) {
			
			case 0:
				
				fragment = new FresnelZoneFragment();
				break;
				
			case 1:
				
				fragment = new LinkBudgetFragment();
				break;
				
			case 2:
				
				fragment = new RfLinkThirdFragment();
				break;
				
			default:
				
				return;
			}
			
			fragmentTransaction.replace(R.id.outputFrame, fragment);
			
			fragmentTransaction.commit();
			
		} else { // ...otherwise, start a new activity
			
			// The phone branch does not check the range; the selection goes through unchanged.
			Intent rfLinkPhoneIntent = new Intent(this, RfLinkPhoneActivity.class);
			rfLinkPhoneIntent.putExtra("position", selection);
			startActivity(rfLinkPhoneIntent);
		}
	}
	
	// Make the base station list view in dual pane set the output fragment
	@Override
	public void openRfBase(int selection) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		if (dualPane) {
			
			Fragment fragment = null;
			
			switch (selection) {
			
			case 0:
				
				fragment = new PropDelayFragment();
				break;
				
			case 1:
				
				fragment = new RfBaseSecondFragment();
				break;
				
			case 2:
				
				fragment = new DowntiltAngleFragment();
				break;
				
			case 3:
				
				fragment = new DowntiltCoverageFragment();
				break;
				
			default:
				
				return;
			}
			
			fragmentTransaction.replace(R.id.outputFrame, fragment);
			
			fragmentTransaction.commit();
			
		} else { // ...otherwise, start a new activity
			
			Intent rfBasePhoneIntent = new Intent(this, RfBasePhoneActivity.class);
			rfBasePhoneIntent.putExtra("position", selection);
			startActivity(rfBasePhoneIntent);
		}
	}
	
	// Make the radiation list view in dual pane set the output fragment
	@Override
	public void openRadiation(int selection) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		if (dualPane) {
			
			Fragment fragment = null;
			
			switch (selection) {
			
			case 0:
				
				fragment = new ErpCalcFragment();
				break;
				
			case 1:
				
				fragment = new WavelengthFragment();
				break;
				
			case 2:
				
				fragment = new RadiationThirdFragment();
				break;
				
			case 3:
				
				fragment = new RadiationFourthFragment();
				break;
				
			case 4:
				
				fragment = new RadiationFifthFragment();
				break;
				
			default:
				
				return;
			}
			
			fragmentTransaction.replace(R.id.outputFrame, fragment);
			
			fragmentTransaction.commit();
			
		} else { // ...otherwise, start a new activity
			
			Intent radiationPhoneIntent = new Intent(this, RadiationPhoneActivity.class);
			radiationPhoneIntent.putExtra("position", selection);
			startActivity(radiationPhoneIntent);
		}
	}
	
	// Make the radar list view in dual pane set the output fragment
	@Override
	public void openRadar(int selection) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		if (dualPane) {
			
			Fragment fragment = null;
			
			switch (selection) {
			
			case 0:
				
				fragment = new RadarMaxRangeFragment();
				break;
				
			case 1:
				
				fragment = new PowerDensityFragment();
				break;
				
			default:
				
				return;
			}
			
			fragmentTransaction.replace(R.id.outputFrame, fragment);
			
			fragmentTransaction.commit();
			
		} else { // ...otherwise, start a new activity
			
			Intent radarPhoneIntent = new Intent(this, RadarPhoneActivity.class);
			radarPhoneIntent.putExtra("position", selection);
			startActivity(radarPhoneIntent);
		}
	}
	
	// Make the losses list view in dual pane set the output fragment
	@Override
	public void openLosses(int selection) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		if (dualPane) {
			
			Fragment fragment = null;
			
			switch (selection) {
			
			case 0:
				
				fragment = new MismatchLossFragment();
				break;
				
			case 1:
				
				fragment = new ReturnLossFragment();
				break;
				
			case 2:
				
				fragment = new LossesThirdFragment();
				break;
				
			case 3:
				
				fragment = new LossesFourthFragment();
				break;
				
			case 4:
				
				fragment = new LossesFifthFragment();
				break;
				
			default:
				
				return;
			}
			
			fragmentTransaction.replace(R.id.outputFrame, fragment);
			
			fragmentTransaction.commit();
			
		} else { // ...otherwise, start a new activity
			
			Intent lossesPhoneIntent = new Intent(this, LossesPhoneActivity.class);
			lossesPhoneIntent.putExtra("position", selection);
			startActivity(lossesPhoneIntent);
		}
	}
		
	// Make the converters list view in dual pane set the output fragment
	@Override
	public void openConverter(int selection) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		if (dualPane) {
			
			Fragment fragment = null;
			
			switch (selection) {
			
			case 0:
				
				fragment = new PowerConversionFragment();
				break;
				
			case 1:
				
				fragment = new VoltageConversionFragment();
				break;
				
			case 2:
				
				fragment = new ConversionTermFragment();
				break;
				
			case 3:
				
				fragment = new FieldStrengthFragment();
				break;
				
			case 4:
				
				fragment = new ConverterFifthFragment();
				break;
				
			case 5:
				
				fragment = new ConverterSixthFragment();
				break;
				
			default:
				
				return;
			}
			
			fragmentTransaction.replace(R.id.outputFrame, fragment);
			
			fragmentTransaction.commit();
			
		} else { // ...otherwise, start a new activity
			
			Intent converterPhoneIntent = new Intent(this, ConverterPhoneActivity.class);
			converterPhoneIntent.putExtra("position", selection);
			startActivity(converterPhoneIntent);
		}
	}
	
	// Make the reference list view in dual pane set the output fragment
	@Override
	public void openReference(int selection) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		Fragment fragment = null;
		
		if (dualPane) {
			
			switch (selection) {
			
			case 0:
				
				fragment = new PhoneticAlphabetFragment();
				break;
				
			case 1:
				
				fragment = new AmateurBandsFragment();
				break;
				
			case 2:
				
				fragment = new AiruRegionFragment();
				break;
				
			case 3:
				
				fragment = new QCodesFragment();
				break;
				
			case 4:
				
				fragment = new app.lorvanix.ReferenceFragment();
				break;
				
			case 5:
				
				fragment = new DecibelSuffixesFragment();
				break;
				
			case 6:
				
				fragment = new SiUnitFragment();
				break;
				
			case 7:
				
				fragment = new AbbreviationsFragment();
				break;
				
			default:
				
				return;
			}
			
			fragmentTransaction.replace(R.id.outputFrame, fragment);
			
			fragmentTransaction.commit();
			
		} else { // ...otherwise, start a new activity
			
			Intent referencePhoneIntent = new Intent(this, ReferencePhoneActivity.class);
			referencePhoneIntent.putExtra("position", selection);
			startActivity(referencePhoneIntent);
		}
	}
	
}
