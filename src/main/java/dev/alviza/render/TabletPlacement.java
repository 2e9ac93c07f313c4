/*
 * Names the two mounting forms that a tablet surface transform distinguishes: standing or wall.
 */
package dev.alviza.render;

public enum TabletPlacement {
	STANDING,
	WALL
}
