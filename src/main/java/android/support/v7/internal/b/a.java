/*
 * Provides one static method that accepts a ViewGroup and does nothing with it.
 */
package android.support.v7.internal.b;

import android.view.ViewGroup;

public class a {
   public static void a(ViewGroup group) {
   }
}
