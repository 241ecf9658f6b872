/*
 * Displays the help layout and sends feedback through ServiceLauncher when onClickFeedback is
 * invoked. It adds no menu items and passes every menu selection to the superclass.
 */
package com.torrovia.packagedisabler;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torrovia.packagedisabler.startup.ServiceLauncher;

public class HelpColorActivity extends Activity {

	private void initViews() {
	}  
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_color);
		
		initViews();
	}
 
	public void onClickFeedback(View view)
	   {
		ServiceLauncher.sendFeedback(this);

	   }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with nothing inflated, so the options menu is empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
