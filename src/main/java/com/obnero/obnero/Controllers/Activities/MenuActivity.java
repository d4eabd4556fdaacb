/*
 * Hosts the main tabbed screen: a five-item bottom bar, a content_area frame that holds one
 * fragment at a time, and a floating camera button. afterViews asks for notification permission,
 * builds the menu, opens the first screen chosen by whiskyId or friendId, and sets the tab
 * listener, which pushes a new fragment only when the current one lacks that tab's marker
 * interface. The inCameraview flag is shared by the camera button, the permission callback, the
 * back handler and a fragment result listener, and it decides whether a tap takes a photo or opens
 * the camera. onBackPressed pops first, then selects the tab from the fragment that is left.
 */
package com.obnero.obnero.Controllers.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.obnero.obnero.Controllers.Fragments.ActivityFragment;
import com.obnero.obnero.Controllers.Fragments.ActivityFragment_;
import com.obnero.obnero.Controllers.Fragments.BaseFragment;
import com.obnero.obnero.Controllers.Fragments.CameraFragment;
import com.obnero.obnero.Controllers.Fragments.CameraFragment_;
import com.obnero.obnero.Controllers.Fragments.FriendRequestListFragment;
import com.obnero.obnero.Controllers.Fragments.FriendRequestListFragment_;
import com.obnero.obnero.Controllers.Fragments.Interfaces.ActivityItem;
import com.obnero.obnero.Controllers.Fragments.Interfaces.CameraItem;
import com.obnero.obnero.Controllers.Fragments.Interfaces.ProfileItem;
import com.obnero.obnero.Controllers.Fragments.Interfaces.SearchItem;
import com.obnero.obnero.Controllers.Fragments.Interfaces.TopItem;
import com.obnero.obnero.Controllers.Fragments.ProfileFragment_;
import com.obnero.obnero.Controllers.Fragments.TopListFragment;
import com.obnero.obnero.Controllers.Fragments.TopListFragment_;
import com.obnero.obnero.Controllers.Fragments.WhiskyDetailFragment;
import com.obnero.obnero.Controllers.Fragments.WhiskyDetailFragment_;
import com.obnero.obnero.Controllers.Fragments.WhiskySearchListFragment;
import com.obnero.obnero.Controllers.Fragments.WhiskySearchListFragment_;
import com.obnero.obnero.R;

public class MenuActivity extends BaseActivity
{

	/**
	 * Tab order is 0 activity, 1 search, 2 camera, 3 top list, 4 profile; every setCurrentItem
	 * call in this class uses these indices.
	 */
	AHBottomNavigation bottomNavigation;

	FrameLayout contentArea;

	ConstraintLayout clMain;

    /**
     * Set from launch extras before afterViews reads it; it must hold a decimal integer because
     * afterViews parses it with Integer.parseInt.
     */
    String whiskyId;

    String friendId;

    /**
     * True while the camera fragment is showing, so the next camera button tap calls takePhoto
     * instead of opening the camera again.
     */
    private boolean inCameraview = false;

    private final ActivityResultLauncher<String> notificationPermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });

    private final ActivityResultLauncher<String> cameraPermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // When granted, the camera opens as a replace on the back stack, so Back returns
                // to the previous screen.
                if(isGranted){
                    bottomNavigation.setCurrentItem(2);
                    inCameraview = true;
                    CameraFragment cFrag = CameraFragment_.builder().build();
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, cFrag).commit();
                }else if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    showRationale();
                }
            });

    private void showRationale(){
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.camera_permission))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Launches the same request again, so its outcome goes back through the
                    // cameraPermission callback.
                    cameraPermission.launch(Manifest.permission.CAMERA);
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

	protected void afterViews()
    {
        // POST_NOTIFICATIONS needs a runtime request only from API 33 (TIRAMISU); older versions
        // skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS);
        }

        // Clears the camera flag when a fragment posts the "inCameraFragment" result, so the
        // button stops taking photos.
        getSupportFragmentManager().setFragmentResultListener("inCameraFragment", this, (requestKey, bundle) -> {
            inCameraview = false;
        });

        // Must run before the setCurrentItem calls below, because the bar has no items until
        // initMenu adds them.
        initMenu();

        if(whiskyId != null)
        {
            // A value that is not a decimal integer throws NumberFormatException here; for "42",
            // the detail fragment gets id 42.
            int w = Integer.parseInt(whiskyId);
            bottomNavigation.setCurrentItem(0, false);
            ActivityFragment fragment = ActivityFragment_.builder().build();
            // Two separate back-stack transactions put the detail above the activity list, so one
            // Back press shows the list.
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_area, fragment).commit();
            WhiskyDetailFragment whiskyDetailFragment = WhiskyDetailFragment_.builder().id(w).build();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_area, whiskyDetailFragment).commit();
        }
        else if(friendId != null)
        {
            // Profile replaces the container content, then the friend request list is added above
            // it, so Back leads to the profile.
            bottomNavigation.setCurrentItem(4, false);
            ProfileFragment_ profileFragment = new ProfileFragment_();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, profileFragment).commit();
            FriendRequestListFragment friendRequestListFragment = FriendRequestListFragment_.builder().build();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_area, friendRequestListFragment).commit();
        }
        else
        {
            bottomNavigation.setCurrentItem(0, false);
            ActivityFragment fragment = ActivityFragment_.builder().build();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_area, fragment).commit();
        }

		bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {

            closeBigImage();

            // Casts whatever sits in content_area, which is the top-most fragment there.
            BaseFragment currentFragment =
                    (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_area);
            if(currentFragment == null)
                return true;
            switch (position)
            {
                case 0:
                    // Tab 0 adds instead of replacing, so the previous fragment stays in the
                    // container beneath the new one.
                    if(!(currentFragment instanceof ActivityItem))
                    {
                        ActivityFragment fragment = ActivityFragment_.builder().build();
                        inCameraview = false;
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_area, fragment).commit();
                    }
                    break;
                case 1:
                    if(!(currentFragment instanceof  SearchItem))
                    {
                        WhiskySearchListFragment searchListFragment = WhiskySearchListFragment_.builder().build();
                        inCameraview = false;
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, searchListFragment).commit();
                    }
                    break;
                case 2:
                    // Camera tab is disabled in initMenu; the floating button opens the camera
                    // instead.
                    break;
                case 3:
                    if(!(currentFragment instanceof TopItem))
                    {
                        TopListFragment topFragment = TopListFragment_.builder().build();
                        inCameraview = false;
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, topFragment).commit();
                    }
                    break;
                case 4:
                    if(!(currentFragment instanceof ProfileItem))
                    {
                        ProfileFragment_ profileFragment = new ProfileFragment_();
                        inCameraview = false;
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, profileFragment).commit();
                    }
                    break;
            }
            return true;
		});

        initCameraButton();
	}

    private void initCameraButton()
    {
        // Checks that initMenu has already added items; the button is inflated without a parent
        // and then added to clMain so that it keeps its layout params.
        if(bottomNavigation.getItemsCount() > 0)
        {
            View v = LayoutInflater.from(this).inflate(R.layout.camera_button, clMain,false);
            clMain.addView(v);

            v.setOnClickListener(view -> {
                closeBigImage();

                if(inCameraview)
                {
                    BaseFragment currentFragment =
                            (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_area);
                    // Takes a photo only when the top fragment really is the camera fragment, even
                    // if the flag is set.
                    if(currentFragment instanceof CameraFragment_)
                    {
                        ((CameraFragment)currentFragment).takePhoto();
                    }
                }
                else
                {
                    // An Internet connection is required before the permission request; when
                    // permission is already granted, the callback opens the camera at once.
                    if(isInternetAvailable())
                    {
                        cameraPermission.launch(Manifest.permission.CAMERA);
                    }
                    else
                    {
                        showNoInternet();
                    }
                }
            });
            // A large Z translation keeps the button drawn above the bottom bar and the other
            // children of clMain.
            ViewCompat.setTranslationZ(v, 9990);
        }
    }

    private void initMenu()
    {
		//Menueitem erstellen
		AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.tab_1, R.drawable.icon_activity, R.color.white);
		AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab_2, R.drawable.icon_search, R.color.white);
		AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_3, R.drawable.icon_camera, R.color.colorPrimary);
		AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.tab_4, R.drawable.icon_star, R.color.white);
		AHBottomNavigationItem item5 = new AHBottomNavigationItem(R.string.tab_5, R.drawable.icon_profile, R.color.white);

        //Menue erstellen
		bottomNavigation.addItem(item1);
		bottomNavigation.addItem(item2);
		bottomNavigation.addItem(item3);
		bottomNavigation.addItem(item4);
		bottomNavigation.addItem(item5);

		//Farben des Menus festlegen
		bottomNavigation.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
		bottomNavigation.setBehaviorTranslationEnabled(false);
		bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.white));
		bottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.menuInactiveItem));
		bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
		bottomNavigation.setColored(false);

		//Start Menuepunkt setzen
		bottomNavigation.setCurrentItem(0);

		//Gibt die Position vom Ausgewaehlten MeneuItem
		bottomNavigation.setOnNavigationPositionListener(y ->
		{
			;
		});

		// Item 2 only holds a place under the floating camera button, so tapping that tab does
		// nothing.
		bottomNavigation.disableItemAtPosition(2);
	}

    @Override
    public void onBackPressed()
    {
        // Pops first, so the checks below see the fragment that is now on top.
        super.onBackPressed();
        closeBigImage();

        BaseFragment currentFragment =
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_area);
        // Default when the remaining fragment has no marker interface; the camera flag is reset
        // and set again below only for a CameraItem.
        bottomNavigation.setCurrentItem(2, false);
        inCameraview = false;
        // An empty container means the last screen was popped: Yes runs the base back handling
        // again, and No rebuilds the activity list on tab 0.
        if(currentFragment == null)
        {
            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(getString(R.string.exit_app))
                    .setIcon(R.drawable.icon_exit)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        super.onBackPressed();
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        bottomNavigation.setCurrentItem(0, false);
                        ActivityFragment fragment = ActivityFragment_.builder().build();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_area, fragment).commit();
                    })
                    .show();
        }

        // These checks are separate ifs, not else-ifs, so a fragment with several marker
        // interfaces ends on the last matching tab.
        if(currentFragment instanceof ActivityItem)
        {
            bottomNavigation.setCurrentItem(0, false);
        }
        if(currentFragment instanceof SearchItem)
        {
            bottomNavigation.setCurrentItem(1, false);
        }
        if(currentFragment instanceof CameraItem)
        {
            inCameraview = true;
            bottomNavigation.setCurrentItem(2, false);
        }
        if(currentFragment instanceof TopItem)
        {
            bottomNavigation.setCurrentItem(3, false);
        }
        if(currentFragment instanceof ProfileItem)
        {
            bottomNavigation.setCurrentItem(4, false);
        }
    }

    public AHBottomNavigation getBottomNavigation()
    {
        return bottomNavigation;
    }

    public void setBottomNavigation(AHBottomNavigation bottomNavigation)
    {
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    protected void onResume() {
        super.onResume();

        BaseFragment currentFragment =
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_area);

        // Lets the visible fragment refresh its data each time the activity returns to the
        // foreground.
        if(currentFragment != null)
            currentFragment.onReload();
    }
}
