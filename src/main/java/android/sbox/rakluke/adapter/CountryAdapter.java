/*
 * Declares an empty class; it has no fields or methods of its own.
 */
package android.sbox.rakluke.adapter;

public class CountryAdapter {
    
}
