/*
 * Exposes one shared DefaultState instance, created when the class first loads.
 */
package app.feed;

public abstract class Defaults {
   public static final DefaultState INSTANCE = new DefaultState();
}
