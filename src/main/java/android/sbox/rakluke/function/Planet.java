package android.sbox.rakluke.function;

/**
 * The type of Signup1's planet list fields, which nothing fills or reads.
 */
public class Planet {
}
