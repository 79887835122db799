// Stand-in for Anko's AnkoLogger (library not served by Maven Central).
package org.jetbrains.anko;

/** Marks a class that logs; the app implements it and calls none of its helpers. */
public interface AnkoLogger {
}
