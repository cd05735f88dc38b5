/*
 * Names which of the toolbar's three image buttons a call targets.
 */
package de.dallavex.identityvideo.sdk;

/**
 * The three image buttons of the app toolbar, as BaseActivity.setMenuButton addresses them.
 */
public enum ToolbarButton {
    LEFT, RIGHT, ADDITIONAL
}
