/*
 * Declares an Activity subclass with no members, so Activity's default behavior applies unchanged.
 */
package com.calrofen.PaoMian;

import android.app.Activity;

public class WBShareActivity extends Activity {
}
