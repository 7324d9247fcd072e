/*
 * Shows the about screen and fills its message template with the app's own version name and code,
 * joined as "name - code", e.g. "1.0 - 3".
 */
package com.evvilor.gosafelifecam100;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends GoSafeBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gosafe_about);
		
		try
		{
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			
			TextView tv = (TextView)findViewById(R.id.tvAboutMessage);
			tv.setText(String.format(this.getString(R.string.app_about_message), info.versionName + " - " + String.valueOf(info.versionCode)));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, the text view keeps whatever text the layout set.
			e.printStackTrace();
		}
	}
}
