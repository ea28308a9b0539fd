package com.bellemex.internal.managers;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.EnumMap;

/**
 * Results are computed once in the constructor. Permission changes made later are not reflected.
 */
public class WSPermissionManager
{
	private EnumMap<PermissionCategory, Boolean> permissionMap;
	private Context permissionContext;
	
	
	
	/** Permission categories */
	public static enum PermissionCategory
	{
		ESSENTIAL,
		STORAGE,
		GPS,
		CALENDAR,
		WIFI,
		NVA
	}
	
	/** Permissions */
	private enum EssentialPermission
	{
		INTERNET,
		READ_PHONE_STATE;
	}
	
	private enum StoragePermission
	{
		WRITE_EXTERNAL_STORAGE;
	}
	
	private enum GPSPermission
	{
		/**
		 * ACCESS_NETWORK_STATE is part of this group, so the GPS category also needs it.
		 */
		ACCESS_NETWORK_STATE,
		ACCESS_FINE_LOCATION;
	}
	
	private enum CalendarPermission
	{
		WRITE_CALENDAR,
		READ_CALENDAR;
	}
	
	private enum WIFIPermission
	{
		ACCESS_WIFI_STATE;
	}
	
	private enum NVAPermission
	{
		RECORD_AUDIO;
	}
	
	/** Constructor */
	public WSPermissionManager(Context context)
	{
		// Every category is filled by initializePermissionManager, so get() never returns null for
		// a PermissionCategory.
		permissionMap = new EnumMap<PermissionCategory, Boolean>(PermissionCategory.class);
		permissionContext = context;
		initializePermissionManager();
	}
	
	/**
	 * Checks the given permission against the permission manifest.
	 * 
	 * Generic metod must receive a reference to an enum containing all permissions to be verified.
	 * The enum should respect the convention according to which each enum typed constant must represent a SINGLE permission.
	 * In addition the enum constant name must match the corresponding permission name string from the manifest. 
	 * 
	 */
	private <T extends Enum<T>> Boolean checkPermission(Class<T> permissionEnum)
	{
		// A category is true only if every constant is granted. An enum with no constants would
		// give true.
		Boolean result = true;
		T[] permissionArray = permissionEnum.getEnumConstants();
		
		for (T permission : permissionArray)
		{
			// Constant names become "android.permission.<NAME>", so renaming a constant changes
			// which permission is checked.
			result = (result && 
					(permissionContext.getPackageManager().checkPermission("android.permission." + permission.toString(), 
					permissionContext.getPackageName()) == PackageManager.PERMISSION_GRANTED));
		}

		return result;
	}
	
	/** Validates all permission categories */
	private void initializePermissionManager()
	{
		// Iterate over all permission categories, to validate each one individually
		for (PermissionCategory category : PermissionCategory.values())
		{
			processPermissionCategory(category);
		}
	}
	
	/** Validates a single permission category */
	private void processPermissionCategory(PermissionCategory permissionCategory)
	{
		switch (permissionCategory)
		{
			case ESSENTIAL:
				permissionMap.put(permissionCategory, checkPermission(EssentialPermission.class));
				break;
				
			case STORAGE:
				permissionMap.put(permissionCategory, checkPermission(StoragePermission.class));
				break;
				
			case GPS:
				permissionMap.put(permissionCategory, checkPermission(GPSPermission.class));
				break;
				
			case CALENDAR:
				permissionMap.put(permissionCategory, checkPermission(CalendarPermission.class));
				break;
				
			case WIFI:
				permissionMap.put(permissionCategory, checkPermission(WIFIPermission.class));
				break;
				
			case NVA:
				permissionMap.put(permissionCategory, checkPermission(NVAPermission.class));
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Checks if ALL required permissions are declared into the manifest file.
	 * Checks only essential, GPS and WI-FI permissions
	 * 
	 * @return true if ALL permissions are declared in the manifest, false for any other cases
	 */
	public boolean isAllRequiredPermissionsGranted()
	{
		// Only ESSENTIAL, GPS and WIFI count. STORAGE, CALENDAR and NVA are computed but do not
		// affect this result.
		return (permissionMap.get(PermissionCategory.ESSENTIAL) && 
			permissionMap.get(PermissionCategory.GPS) && 
			permissionMap.get(PermissionCategory.WIFI));
	}
}
