/*
 * Gives activities a shared start-up. onCreate sets the layout whose id getContentView returns,
 * and onCreateOptionsMenu inflates the menu resource from getMenuResource and returns true so the
 * menu is shown. Each subclass supplies both ids.
 */
package com.selvifen.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Sets the content view and inflates the options menu from the resources a subclass names.
 */
public abstract class BaseActivity extends Activity
{
    protected abstract int getContentView();

    protected abstract int getMenuResource();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
    }//onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(getMenuResource(), menu);
        return true;
    }//onCreateOptionsMenu
}//class
