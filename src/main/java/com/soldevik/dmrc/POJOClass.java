/*
 * Holds one preferences object and its editor in public static fields, reachable from anywhere in
 * the app.
 */
package com.soldevik.dmrc;

import android.content.SharedPreferences;

public class POJOClass
{
public static SharedPreferences.Editor pref;
public static SharedPreferences preferences;
}
