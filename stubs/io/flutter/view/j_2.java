/* Stand-in for a Flutter interface that ComponentFactory implements; nothing calls through it. */
package io.flutter.view;

public interface j_2 {}
