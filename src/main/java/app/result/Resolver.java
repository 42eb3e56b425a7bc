/*
 * Contract for turning two strings into a ResolveResult.
 */
package app.result;

public interface Resolver {
    ResolveResult resolve(String s, String s2);
}
