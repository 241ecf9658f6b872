/*
 * Declares an interface with two methods that take no arguments and return nothing.
 */
package android.support.v7.d;

public interface a {
   void a();

   void b();
}
