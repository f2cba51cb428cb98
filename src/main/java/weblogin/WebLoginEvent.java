/*
 * Empty marker interface; it declares no members for implementers.
 */
package weblogin;

public interface WebLoginEvent {}
