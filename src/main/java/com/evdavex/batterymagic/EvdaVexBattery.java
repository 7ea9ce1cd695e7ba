/*
 * Settings screen that switches the battery notification on and off by enabling or disabling two
 * receivers through the package manager. onCreate loads the preference XML and attaches change
 * listeners to the two check boxes. It then sets each box from its receiver's current enabled
 * state. Turning the main box on also enables the boot receiver and sends an immediate broadcast;
 * turning it off disables both receivers and clears notification id 0, the id UpdateService posts
 * under. Two more entries open the market page and send an email invite.
 */
package com.evdavex.batterymagic;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.evdavex.sdk.EvdaVexSDK;

public class EvdaVexBattery extends PreferenceActivity
{
	/**
	 * Fetched once in onCreate and shared by every listener below.
	 */
	PackageManager packageMananger;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		EvdaVexSDK.initialize(this);
		
		packageMananger = getPackageManager();
	
		// Every key looked up below must exist in this XML; findPreference returns null for a
		// missing key, and the next call on it then throws.
		addPreferencesFromResource(R.xml.preference_settings);
		
		PreferenceScreen prefScreen = (PreferenceScreen)findPreference("pref_screen");
		PreferenceCategory cat1 = (PreferenceCategory)prefScreen.findPreference("cat_main");
		
		final CheckBoxPreference checkBoxUsePreference = (CheckBoxPreference)cat1.findPreference("check_use");
		final CheckBoxPreference checkBoxBootPreference = (CheckBoxPreference)cat1.findPreference("check_onBoot");
		
		// Returning true lets the preference store and show the new value.
		checkBoxUsePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
	
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				boolean result = false;
				
				if((Boolean)newValue)
				{
					ComponentName compName = new ComponentName(
							EvdaVexBattery.this, 
							BatteryUpdateReceiever.class);
					
					// DONT_KILL_APP keeps this process running while the component state changes.
					packageMananger.setComponentEnabledSetting(
							compName, 
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
					
					// An explicit broadcast lets the newly enabled receiver run right away.
					EvdaVexBattery.this.sendBroadcast(new Intent(EvdaVexBattery.this, BatteryUpdateReceiever.class));
					
					// setChecked does not run the boot box's listener, so it is called to match the receiver.
					checkBoxBootPreference.getOnPreferenceChangeListener().onPreferenceChange(checkBoxBootPreference, true);
					checkBoxBootPreference.setChecked(true);
					result = true;
				}
				else if(!(Boolean)newValue)
				{
					ComponentName compName = new ComponentName(
							EvdaVexBattery.this, 
							BatteryUpdateReceiever.class);
					// A disabled component receives no broadcasts, including explicit ones such as
					// the one the boot receiver sends.
					packageMananger.setComponentEnabledSetting(
							compName, 
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
					
					checkBoxBootPreference.getOnPreferenceChangeListener().onPreferenceChange(checkBoxBootPreference, false);
					checkBoxBootPreference.setChecked(false);
					
					// Post and cancel an empty notification to clear the status bar entry
					Notification notification = new Notification(0, null, 1);
					String ns = Context.NOTIFICATION_SERVICE;
					NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);
					notification.flags = 0;
					// Id 0 is the same id UpdateService posts with, so this cancel also removes
					// the battery notification.
					mNotificationManager.notify(0, notification);
					mNotificationManager.cancel(0);
					
					result = true;
				}
				
				return result;
			}
			
		});
		
// Toggles only the boot receiver. The main box's listener also calls this listener directly, so it
// must be attached before the user can change the main box; setting both listeners in onCreate
// ensures that.
checkBoxBootPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				
				boolean result = false;
				
				if((Boolean)newValue == true)
				{
					ComponentName compName = new ComponentName(
								EvdaVexBattery.this, 
								BatteryBootReceiver.class);
					
					packageMananger.setComponentEnabledSetting(
							compName, 
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
					result = true;
				}
				else if((Boolean)newValue == false)
				{
					ComponentName compName = new ComponentName(
							EvdaVexBattery.this, 
							BatteryBootReceiver.class);
					packageMananger.setComponentEnabledSetting(
							compName, 
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
					result = true;
				}
				
				return result;
			}
		});		
		
		// Only an explicit ENABLED state checks the box, so a receiver still in its DEFAULT state,
		// never set by this screen, shows as unchecked whatever the manifest declares.
		ComponentName compName = new ComponentName(this, BatteryUpdateReceiever.class);
		int compState = packageMananger.getComponentEnabledSetting(compName);
		
		boolean enabled = false;
		if(compState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
		{
			enabled = true;
		}
		else
		{
			enabled = false;
		}
		
		if(enabled == true)
		{
			checkBoxUsePreference.setChecked(true);
		}
		else
		{
			checkBoxUsePreference.setChecked(false);
		}
		
		// The boot box is synced from its own receiver's state, not from the main box, so the two
		// boxes can show different values.
		ComponentName compNameBoot = new ComponentName(this, BatteryBootReceiver.class);
		int compStateBoot = packageMananger.getComponentEnabledSetting(compNameBoot);
		
		boolean enabledBoot = false;
		if(compStateBoot == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
		{
			enabledBoot = true;
		}
		else
		{
			enabledBoot = false;
		}
		
		if(enabledBoot == true)
		{
			checkBoxBootPreference.setChecked(true);
		}
		else
		{
			checkBoxBootPreference.setChecked(false);
		}
		
		PreferenceCategory cat2 = (PreferenceCategory)prefScreen.findPreference("cat_evdavex");
		
		Preference prefApp = cat2.findPreference("pref_gotoappredeem");
		
		// Opens the market listing for the given id through an ACTION_VIEW intent.
		prefApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://details?id=com.evdavex"));
				
				startActivity(marketIntent);
				return true;
			}

			
		});
		
		Preference prefSend = cat2.findPreference("pref_sendinvite");
		
		prefSend.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Passes this activity as the context for the invite intent.
				EmailHelper.sendEmailInvite(EvdaVexBattery.this);
				return true;
			}

		});
	}
}
