package com.bellemex.internal.managers;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * Class will be used to process Location data.
 * All location logic should be placed here along with any other required logic.
 */
public final class WSLocationManager
{
	/**
	 * Hints passed to requestLocationUpdates: 1000 m of movement and 600,000 ms (10 minutes)
	 * between updates.
	 */
	private static final long LOCATION_MIN_UPDATE_DISTANCE = 1000;
	private static final long LOCATION_MIN_UPDATE_TIME = 1000 * 60 * 10;
	/**
	 * 120,000 ms. Fixes further apart than this are judged by time alone.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	/**
	 * Static, so it is shared by every instance, and cleanUp on any instance clears it.
	 */
	private static Location currentBestLocation;
	public static final String TAG = "WSLocationManager";
	
	private Context locationContext;
	private LocationManager locationManager;
	private Criteria criteria;
	private WSLocationListener wsLocationListener;
	
	private WSLocationListener locationUpdateListener = new WSLocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			// Updates reach the listener only when better than currentBestLocation. This path
			// never updates currentBestLocation, so each update is compared with the last-known
			// fix.
			if (wsLocationListener != null && location != null && isBetterLocation(location, currentBestLocation))
			{
				wsLocationListener.onLocationChanged(location);
			}
		}
	};

	public WSLocationManager(Context context)
	{
		locationContext = context;
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
	}
	
	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2)
	{
	    // Two null providers count as the same; null never equals a named provider.
	    if (provider1 == null) 
	    {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}
	
	public void cancelLocationUpdates()
	{
		if (locationManager != null)
		{
			locationManager.removeUpdates(locationUpdateListener);
		}
	}
	
	public void cleanUp()
	{
		cancelLocationUpdates();
		setLocationListener(null);
		locationManager = null;
		currentBestLocation = null;
		locationContext = null;
	}
	
	/** Determines whether one Location reading is better than the current Location fix
	  * @param location  The new Location that you want to evaluate
	  * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	  */
	protected boolean isBetterLocation(Location location, Location currentBestLocation)
	{
		boolean isBetter = false;
		
		if (currentBestLocation == null)
		{
	    // A new location is always better than no location
	    isBetter = true;
		}
		else
		{
			// Check whether the new location fix is newer or older
		    long timeDelta = location.getTime() - currentBestLocation.getTime();
		    // For example, a delta of 150,000 ms is significantly newer and wins regardless of
		    // accuracy, while -150,000 ms always loses.
		    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		    boolean isNewer = timeDelta > 0;
	    
	    
		    if (isSignificantlyNewer)
		    {
		        // If it's been more than two minutes since the current location, use the new location
		        // because the user has likely moved
		    	isBetter = true;
		    }
		    else if (isSignificantlyOlder)
		    {
		        // If the new location is more than two minutes older, it must be worse
		    	isBetter = false;
		    }
		    else
		    {
			    // Check whether the new location fix is more or less accurate
			    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			    // Accuracy is a radius in metres, so smaller is better. The delta is truncated to
			    // int, so 10.0 against 10.7 gives 0, which counts as neither more nor less
			    // accurate.
			    boolean isLessAccurate = accuracyDelta > 0;
			    boolean isMoreAccurate = accuracyDelta < 0;
			    // For example, a new fix of 250 m against a current 40 m gives 210, which is
			    // significantly less accurate.
			    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
			    boolean isFromSameProvider = isSameProvider(location.getProvider(),
			        currentBestLocation.getProvider());
			    
			    // Determine location quality using a combination of timeliness and accuracy
			    if (isMoreAccurate) 
			    {
			      isBetter = true;
			    } 
			    else if (isNewer && !isLessAccurate)
			    {
			      isBetter = true;
			    }
			    else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
			    {
			      // A newer fix up to 200 m less accurate is accepted only from the same provider.
			      isBetter = true;
			    }
		    }
		}
		
		return isBetter;
	}
	
	public void requestLocationUpdate()
	{
		String provider = null;
		Location newLocation = null;
		// locationContext is null after cleanUp, so this must not be called afterwards.
		locationManager = (LocationManager) locationContext.getSystemService(Context.LOCATION_SERVICE);
		
		if (locationManager != null)
		{
			// Get the last known values from both providers,
			// using a provider only if reading its last known location did not fail

			boolean gpsProviderAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean networkProviderAvailable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			
			if (gpsProviderAvailable)
			{
				try
				{
					// The GPS last-known fix is preferred. The network provider is asked only when
					// GPS gave none.
					newLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					provider = LocationManager.GPS_PROVIDER;
				}
				catch (Exception e) 
	            {
					// GPS provider not usable, keep looking
				}
			}
			
			if (newLocation == null && networkProviderAvailable)
			{
				try
				{
					newLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					provider = LocationManager.NETWORK_PROVIDER;
				}
				catch (Exception e) 
	            {
					// Network provider not usable, keep the previous choice
				}
			}
			
			if (provider == null)
			{
				// Falls back to the best enabled provider for coarse, low-power use. If this is
				// null, no updates are registered.
				provider = locationManager.getBestProvider(criteria, true);
			}
			
			if (provider != null)
			{
				// Removes any earlier registration so repeated calls keep a single one.
				cancelLocationUpdates();
				locationManager.requestLocationUpdates(provider, LOCATION_MIN_UPDATE_TIME, LOCATION_MIN_UPDATE_DISTANCE,
						locationUpdateListener);
			}
			
			// Report the last known location right away
			if (newLocation != null && wsLocationListener != null)
			{
				// The last-known fix is reported without the isBetterLocation check. It becomes
				// currentBestLocation only when a listener is set.
				wsLocationListener.onLocationChanged(newLocation);
				currentBestLocation = newLocation;
			}
		}
	}
	
	public void setLocationListener(WSLocationListener wsLocationListener)
	{
		this.wsLocationListener = wsLocationListener;
	}
}
