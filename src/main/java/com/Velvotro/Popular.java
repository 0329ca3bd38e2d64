/*
 * Declares an activity with no behaviour beyond what it inherits.
 */
package com.Velvotro;

import android.app.Activity;

public class Popular extends Activity {
}
