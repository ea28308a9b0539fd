/*
 * Shows a video view full screen inside a dialog while the activity's rotation is locked, and
 * turns the content itself to follow how the device is held. The constructor locks rotation and
 * records the locked orientation. The first window-focus callback moves the video view into
 * mainLayout, starts it, registers for accelerometer readings when the system auto-rotate setting
 * is on, and reports onDialogCreated. Each reading may call setOrientation, which rotates
 * mainLayout relative to the locked orientation and resizes it through changeLayoutForOrientation,
 * using the display size measured on focus. onStop unregisters the sensor, unlocks rotation and
 * reports onDialogClose.
 */
package com.bellemex.internal.views.avrpc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class FullScreenDialog extends Dialog implements SensorEventListener
{
	private Context context;
	/**
	 * Starts true for any locked orientation other than portrait, and onSensorChanged toggles it
	 * each time it applies a rotation, so the same rotation is not reapplied on every reading
	 * while one axis stays dominant.
	 */
	private boolean inLandscape;
	private int displayWidth;
	private int displayHeight;
	private WsVideoView videoView;
	boolean shouldPauseAllPlayers = false;
	private DialogCallback callback;
	private SensorManager sensorManager = null;
	/**
	 * Set on the first focus change so that moving the video view, starting it and registering the
	 * sensor happen once, even if that setup throws.
	 */
	private boolean intitiated = false;
	/**
	 * Value returned by OrientationHandler.lockRotation; it is compared with both Configuration
	 * and ActivityInfo constants, and Configuration.ORIENTATION_PORTRAIT and
	 * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT are both 1.
	 */
	private int orientation;
	RelativeLayout mainLayout;
	/**
	 * Read once in the constructor; it gates both registering and unregistering the sensor
	 * listener, which keeps the two paired.
	 */
	private boolean isDeviceAutoRotationEnabled = true;

	public FullScreenDialog(Context context, WsVideoView videoView, boolean inLandscape, WsVideoView.VideoViewCallbacks callbacks, AvController controller, DialogCallback callback)
	{
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		this.videoView = videoView;
		videoView.setVideoHeight(0);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Rotation stays locked for the dialog's whole life and is released only in onStop.
		orientation = OrientationHandler.lockRotation((Activity) context);
		isDeviceAutoRotationEnabled = (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
		this.inLandscape = orientation!=Configuration.ORIENTATION_PORTRAIT;
		this.context = context;
		this.callback = callback;

		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(Color.GREEN);
		mainLayout.setBackgroundColor(Color.BLACK);

		setContentView(mainLayout);
	}

	/**
	 * A true argument keeps the layout on the display's own axes; false swaps width and height and
	 * shifts the layout so that, once rotated by plus or minus 90 degrees about its centre, it
	 * covers the screen. For a 1080 by 1920 display, false gives a 1920 by 1080 layout translated
	 * by -420 in X and 420 in Y. The display size must already be measured.
	 */
	private void changeLayoutForOrientation(boolean inLandscape)
	{
		if (inLandscape)
		{
			mainLayout.setTranslationX(0);
			mainLayout.setTranslationY(0);
			if(videoView != null)
			{
				videoView.updateVideoSize(displayWidth, displayHeight);
				videoView.requestLayout();
			}

			mainLayout.setLayoutParams(new FrameLayout.LayoutParams(displayWidth, displayHeight));
		} else
		{
			mainLayout.setTranslationX((displayWidth - displayHeight) / 2);
			mainLayout.setTranslationY((displayHeight - displayWidth) / 2);
			if(videoView != null)
			{
				videoView.updateVideoSize(displayHeight, displayWidth);
				videoView.requestLayout();
			}
			mainLayout.setLayoutParams(new FrameLayout.LayoutParams(displayHeight, displayWidth));
		}
	}

	/**
	 * Every focus change calls this before any rotation can run, so changeLayoutForOrientation
	 * always reads the current size in pixels.
	 */
	private void getDisplayMeasurment()
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		displayWidth = width;
		displayHeight = height;
	}

	@SuppressLint("NewApi")
	private void setOrientation(boolean landScape, boolean isContraReverse)
	{
		if (landScape)
		{
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				if (isContraReverse)
				{
					mainLayout.setRotation(-90f);
				} else
				{
					mainLayout.setRotation(90f);
				}

				changeLayoutForOrientation(false);
			} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
			{
				if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				{
					if(isContraReverse)
					{
						mainLayout.setRotation(180f);
					}else
					{
						mainLayout.setRotation(0f);
					}
				}else
				{
					if(isContraReverse)
					{
						mainLayout.setRotation(0f);
					}else
					{
						mainLayout.setRotation(180f);
					}
				}

				changeLayoutForOrientation(true);
			}
		} else
		{
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
			{
				if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				{
					if (isContraReverse)
					{
						mainLayout.setRotation(-90f);
					} else
					{
						mainLayout.setRotation(90f);
					}
				}else
				{
					if(isContraReverse)
					{
						mainLayout.setRotation(90f);
					}else
					{
						mainLayout.setRotation(-90f);
					}
				}

				changeLayoutForOrientation(false);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				if(isContraReverse)
				{
					mainLayout.setRotation(180f);
				}else
				{
					mainLayout.setRotation(0f);
				}

				changeLayoutForOrientation(true);

			}
		}
		mainLayout.requestLayout();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent)
	{
		// Only the X and Y gravity components are used; whichever has the larger magnitude tells
		// which edge of the device points down.
		if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			float x = sensorEvent.values[0];
			float y = sensorEvent.values[1];

			float absX, absY, commonDiff;
			if (y < 0)
			{
				absY = y * -1;
			} else
			{
				absY = y;
			}
			if (x < 0)
			{
				absX = x * -1;
			} else
			{
				absX = x;
			}

			// For x = 9 and y = 2 the difference is 7, so X dominates and a landscape turn is
			// taken; for x = 6 and y = 5 the difference is 1 and the reading is ignored.
			commonDiff = absX - absY;
			if (commonDiff < 0)
			{
				commonDiff = commonDiff * -1;
			}
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			{
				// Ignore tilts where neither axis clearly dominates
				if (!(commonDiff < 4))
				{
					if (absX > absY)
					{
						if (!inLandscape)
						{
							inLandscape = true;
							if (x < 0)
							{
								setOrientation(true, true);
							} else
							{
								setOrientation(true, false);
							}
						}
					} else
					{
						if (inLandscape)
						{
							inLandscape = false;
							if (y < 0)
							{
								setOrientation(false, true);
							} else
							{
								setOrientation(false, false);
							}
						}
					}
				}
			} else
			{
				// In this branch the flag flips the opposite way to the portrait branch, and a
				// negative Y maps to the non-reversed turn.
				if (!(commonDiff < 4))
				{
					if (absX > absY)
					{
						if (inLandscape)
						{
							inLandscape = false;
							if (x < 0)
							{
								setOrientation(true, true);
							} else
							{
								setOrientation(true, false);
							}
						}
					} else
					{
						if (!inLandscape)
						{
							inLandscape = true;
							if (y < 0)
							{
								setOrientation(false, false);
							} else
							{
								setOrientation(false, true);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		getWindow().setBackgroundDrawableResource(android.R.color.black);
	}

	@Override
	protected void onStop()
	{
		if (isDeviceAutoRotationEnabled)
		{
			// Registration only happened when this flag was set, so unregistering follows the same
			// rule.
			sensorManager.unregisterListener(this);
		}
		OrientationHandler.unlockOrientation((Activity) context);
		// Reports the flag set by setCloseFlag; it stays false unless that was called.
		callback.onDialogClose(shouldPauseAllPlayers);
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Measured on every focus change, before the first setup below and before onTextureCreated
		// sizes the video from these fields.
		getDisplayMeasurment();
		isShowing();
		// Replaced on every focus change; a close request from the video view cancels this dialog.
		videoView.setDialogCloseListener(new WsVideoView.CloseDialogListener()
		{

			@Override
			public void onDialogClosed()
			{
				FullScreenDialog.this.cancel();
			}

			@Override
			public void onTextureCreated()
			{
				videoView.updateVideoSize(displayWidth, displayHeight);
			}
		});

		try
		{
			if (!intitiated)
			{
				// Set before the setup runs, so a caught IllegalStateException does not cause a
				// retry on the next focus change.
				intitiated = true;
				ViewGroup parent = (ViewGroup) videoView.getParent();
				// A view can have only one parent; addView throws IllegalStateException if the
				// video view is still attached elsewhere.
				if (parent != null)
				{
					parent.removeView(videoView);
				}
				mainLayout.addView(videoView);
				videoView.initiate();

				if (isDeviceAutoRotationEnabled)
				{
					sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
				}
				callback.onDialogCreated();
			}
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Makes onStop pass true to onDialogClose.
	 */
	public void setCloseFlag()
	{
		shouldPauseAllPlayers = true;
	}

	/**
	 * onDialogCreated fires once, after the first focus setup; onDialogClose fires from onStop.
	 */
	public interface DialogCallback
	{
		void onDialogCreated();

		void onDialogClose(boolean shouldPauseAllPlayers);
	}
}
